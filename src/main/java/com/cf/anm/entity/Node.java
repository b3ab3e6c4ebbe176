/*
 * Holds one node of the person-picker tree: its id, parent id, name and levelId, plus parent and
 * child links and the expand, select and icon state that a tree list shows. Collapsing and
 * selecting pass down the children list recursively. Depth and visibility are worked out on each
 * call by walking the parent links, so parent and children must be kept consistent with each
 * other.
 */
package com.cf.anm.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的节点（选择人员）；层级 levelId: 273 省, 274 分部, 275 网点, 276 个人
 */
public class Node {
	private String id;
	private String pId;// 根节点为 "0"
	private String name;
	private int levelId;
	private int icon = -1;// -1 不显示图标
	private boolean isExpand = false;
	private boolean selectedState = false;
	private Node parent;
	/**
	 * Starts as an empty list, so isLeaf and the recursive setters work before any child is added;
	 * setChildren replaces the list reference.
	 */
	private List<Node> children = new ArrayList<Node>();

	public Node() {
	}

	public Node(String id, String pId, String name, int levelId) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.levelId = levelId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public boolean isSelectedState() {
		return selectedState;
	}

	/**
	 * 设置选中状态；levelId 以下的子节点随之改变
	 */
	public void setSelectedState(boolean selectedState, int levelId) {
		this.selectedState = selectedState;
		for (Node child : children) {
			// Only children whose levelId is greater than the argument change, and recursion stops
			// at a child that fails the test, so that child's subtree keeps its state. E.g. with
			// argument 274, descendants at 275 and 276 follow this node.
			if (child.getLevelId() > levelId) {
				child.setSelectedState(selectedState, levelId);
			}
		}
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public void setChildren(List<Node> children) {
		this.children = children;
	}

	public boolean isExpand() {
		return isExpand;
	}

	/**
	 * 展开或收起；收起时子节点一并收起
	 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		// Collapsing recurses, so a reopened subtree shows its descendants closed; expanding
		// changes only this node.
		if (!isExpand) {
			for (Node child : children) {
				child.setExpand(false);
			}
		}
	}

	/**
	 * 在树中的深度，根节点为 0
	 */
	public int getLevel() {
		// Recounted up the parent chain on every call: a root gives 0, its grandchild 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		return children.size() == 0;
	}

	/**
	 * 父节点是否展开（根节点总是显示）
	 */
	public boolean isParentExpand() {
		// Checks only the direct parent, not higher ancestors.
		if (parent == null) {
			return true;
		}
		return parent.isExpand();
	}
}
