/*
 * Builds the tree for the person picker in two steps. getSortedNodes reads annotated fields from
 * each bean by reflection, links the nodes by parent id, and flattens them from each root
 * depth-first, expanding the top levels. filterVisibleNode then keeps the nodes the list should
 * show and sets their arrow icons. Call filterVisibleNode again after any expand or collapse,
 * since visibility and icons are worked out only there.
 */
package com.cf.anm.entity;

import com.cf.anm.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树的辅助类：把带 TreeNodeId/TreeNodePid/TreeNodeLabel/TreeNodeLevelId 注解的 bean 转成节点树，并筛出可见节点
 */
public class TreeHelper {

	/**
	 * 转成排好序的节点：每个节点后面紧跟它的子孙（先序），同级保持原顺序；深度小于 defaultExpandLevel 的节点展开
	 */
	public static <T> List<Node> getSortedNodes(List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException {
		List<Node> result = new ArrayList<Node>();
		// Nodes keep the input order, so siblings come out in the order the beans were given.
		List<Node> nodes = convetData2Node(datas);
		for (Node node : nodes) {
			if (node.isRoot()) {
				// Roots start at currentLevel 1, so defaultExpandLevel 0 expands nothing, 1 only
				// roots, and 2 roots and their children. Nodes in a parent-id cycle have no root
				// and are left out.
				addNode(result, node, defaultExpandLevel, 1);
			}
		}
		return result;
	}

	/**
	 * 可见节点：所有祖先都已展开的节点（根节点总是可见），顺带设置图标
	 */
	public static List<Node> filterVisibleNode(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			if (isVisible(node)) {
				setNodeIcon(node);
				result.add(node);
			}
		}
		return result;
	}

	private static boolean isVisible(Node node) {
		// Walks every ancestor, unlike Node.isParentExpand, which checks only the direct parent.
		for (Node p = node.getParent(); p != null; p = p.getParent()) {
			if (!p.isExpand()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 按注解读出 id、pId、名称、层级生成节点，再按 pId 连接父子；找不到父节点的就是根
	 */
	private static <T> List<Node> convetData2Node(List<T> datas)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		for (T t : datas) {
			String id = null;
			String pId = null;
			String label = null;
			int levelId = 0;
			// getDeclaredFields sees only fields declared in the bean's own class, not inherited
			// ones; a bean with no annotated field leaves that value null, or 0 for levelId.
			for (Field f : t.getClass().getDeclaredFields()) {
				if (f.getAnnotation(TreeNodeId.class) != null) {
					f.setAccessible(true);
					// String.valueOf turns an int id such as 12 into "12", so ids and parent ids
					// compare as text.
					id = String.valueOf(f.get(t));
				}
				if (f.getAnnotation(TreeNodePid.class) != null) {
					f.setAccessible(true);
					pId = String.valueOf(f.get(t));
				}
				if (f.getAnnotation(TreeNodeLabel.class) != null) {
					f.setAccessible(true);
					// The cast requires the label field to be a String, or a ClassCastException is
					// thrown.
					label = (String) f.get(t);
				}
				if (f.getAnnotation(TreeNodeLevelId.class) != null) {
					f.setAccessible(true);
					// getInt needs an int-compatible field, or an IllegalArgumentException is
					// thrown.
					levelId = f.getInt(t);
				}
			}
			nodes.add(new Node(id, pId, label, levelId));
		}

		// Each node scans the whole list for the node whose id equals its parent id, which is
		// quadratic in the node count. break keeps only the first match when ids repeat, and m !=
		// n stops a node from becoming its own parent. A parent id with no match, such as "0",
		// leaves the node a root. E.g. beans (id 1, pid 0) and (id 2, pid 1) make node 2 a child
		// of node 1.
		for (Node m : nodes) {
			for (Node n : nodes) {
				if (m != n && m.getpId() != null && m.getpId().equals(n.getId())) {
					m.setParent(n);
					n.getChildren().add(m);
					break;
				}
			}
		}
		return nodes;
	}

	private static void addNode(List<Node> result, Node node,
			int defaultExpandLevel, int currentLevel) {
		result.add(node);
		// Only ever sets expanded to true, so deeper nodes keep their default collapsed state.
		if (defaultExpandLevel >= currentLevel) {
			node.setExpand(true);
		}
		// The parent is added before its children, which gives the pre-order that keeps each
		// subtree right after its parent.
		for (Node child : node.getChildren()) {
			addNode(result, child, defaultExpandLevel, currentLevel + 1);
		}
	}

	/**
	 * 有子节点的显示展开/收起图标，叶子不显示（-1）
	 */
	private static void setNodeIcon(Node node) {
		// Uses the node's own expand flag; leaves get -1 whether expanded or not.
		if (node.isLeaf()) {
			node.setIcon(-1);
		} else if (node.isExpand()) {
			node.setIcon(R.drawable.records_xiala);
		} else {
			node.setIcon(R.drawable.arrow_right);
		}
	}
}
