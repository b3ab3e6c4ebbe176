/*
 * Shows a tree as a flat ListView. mAllNodes holds every node in the order TreeHelper gives.
 * mNodes, the rows, is recomputed from it with TreeHelper.filterVisibleNode whenever an expand
 * flag changes. Tapping a row whose node has children flips its flag, and then the optional click
 * listener is told. Subclasses build each row in getConvertView, and getView indents it by depth.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cf.anm.entity.Node;
import com.cf.anm.entity.TreeHelper;

import java.util.List;

/**
 * 树形 ListView 的通用适配器：点击有子节点的行展开/收起，子类只管每行的视图
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/** 全部节点（先序排好） */
	protected List<Node> mAllNodes;
	/** 当前可见的节点，即 ListView 的行 */
	protected List<Node> mNodes;
	protected LayoutInflater mInflater;
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);
	}

	public void setOnTreeNodeClickListener(
			OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	/**
	 * @param defaultExpandLevel 默认展开的层数，0 表示全部收起
	 */
	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException {
		mContext = context;
		mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		mInflater = LayoutInflater.from(context);

		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mNodes is read at tap time, so the position matches the rows last shown.
				Node node = mNodes.get(position);
				// 叶子节点没有可展开的，只通知监听者（例如去加载子节点）
				if (!node.isLeaf()) {
					expandOrCollapse(position, !node.isExpand());
				}
				if (onTreeNodeClickListener != null) {
					// Called after the toggle, so for a parent node the visible rows have already
					// changed; node is still the tapped one.
					onTreeNodeClickListener.onClick(node, position);
				}
			}
		});
	}

	/**
	 * 把 position 行的节点置为展开(true)或收起(false)，收起时子孙一并收起，然后刷新可见行
	 */
	public void expandOrCollapse(int position, boolean isExpand) {
		Node node = mNodes.get(position);
		node.setExpand(isExpand);
		// Visible rows are rebuilt from the full list rather than patched, so positions after the
		// toggled node shift.
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 按深度缩进
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	/**
	 * Must return a non-null view for the node; getView sets its padding right after.
	 */
	public abstract View getConvertView(Node node, int position,
			View convertView, ViewGroup parent);
}
