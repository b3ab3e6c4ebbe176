/*
 * Renders the nodes of a tree list held by TreeListViewAdapter, picking a layout from each node's
 * level id. Only nodes of level 276 show a checkbox. Toggling it stores the state on the node,
 * hands the full node list to the checkUpdate callback and redraws. addExtraNode inserts a new
 * node just after a visible node, attached to that node as a child, then recomputes the visible
 * list.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.Node;
import com.cf.anm.entity.TreeHelper;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {
	public static final String DIVISION_IDENTIFICATION = "fw";
	private checkUpdate checkUpdate;

	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(final Node node, final int position, View convertView,
			ViewGroup viewGroup) {
		// Levels 273 to 276 each inflate a new row, with 275 and 276 sharing one layout. For any
		// other level the incoming convertView is kept as it is.
		switch (node.getLevelId()) {
		case 273:
			convertView = mInflater.inflate(R.layout.netdots_list_sheng, viewGroup, false);
			break;
		case 274:
			convertView = mInflater.inflate(R.layout.header_item_fbo, viewGroup, false);
			break;
		case 275:
			convertView = mInflater.inflate(R.layout.netdots_list_item, viewGroup, false);
			break;
		case 276:
			convertView = mInflater.inflate(R.layout.netdots_list_item, viewGroup, false);
			break;
		default:
			break;
		}

		// A new holder is made on every call, so the tag is only written here and never read back
		// in this method.
		SimpleTreeAdapter<T>.ViewHolder vHolder = new ViewHolder();
		vHolder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
		vHolder.label = (TextView) convertView.findViewById(R.id.item_text);
		vHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		convertView.setTag(vHolder);

		vHolder.checkBox.setVisibility(View.VISIBLE);
		
		// An icon value of -1 means no icon. INVISIBLE still keeps the icon's space in the row.
		if (node.getIcon() == -1) {
			vHolder.icon.setVisibility(View.INVISIBLE);
		} else {
			vHolder.icon.setVisibility(View.VISIBLE);
			vHolder.icon.setImageResource(node.getIcon());
		}

		if (node.getLevelId() != 276) {
				vHolder.checkBox.setVisibility(View.GONE);
		}

		vHolder.label.setText(node.getName());
		// The state is restored before the listener is attached, so this setChecked does not
		// trigger the callback.
		vHolder.checkBox.setChecked(node.isSelectedState());

		vHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// checkUpdate must be set before any checkbox is toggled, because it is called
				// without a null check.
				node.setSelectedState(isChecked, node.getLevelId());
				checkUpdate.checkU(mAllNodes);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView label;
		CheckBox checkBox;
	}

	/**
	 * position indexes the visible mNodes. The new node goes into mAllNodes right after its anchor
	 * and takes the anchor's selected state and pId, while its parent is set to the anchor itself.
	 * For example, an anchor at index 4 puts the new node at 5, ahead of the anchor's existing
	 * children.
	 */
	public void addExtraNode(String id, int position, String name, int levelId) {
		Node node = mNodes.get(position);
		int indexPosition = mAllNodes.indexOf(node);
		Node extraNode = new Node(id, node.getpId(), name, levelId);
		extraNode.setSelectedState(node.isSelectedState(), levelId);
		extraNode.setParent(node);
		node.getChildren().add(extraNode);
		mAllNodes.add(indexPosition + 1, extraNode);
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		notifyDataSetChanged();
	}

	public checkUpdate getCheckUpdate() {
		return checkUpdate;
	}

	public void setCheckUpdate(checkUpdate checkUpdate) {
		this.checkUpdate = checkUpdate;
	}

	public interface checkUpdate {
		public void checkU(List<Node> node);
	}
}
