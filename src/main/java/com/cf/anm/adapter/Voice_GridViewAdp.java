/*
 * Shows pushed voice messages in a grid, each with text and an optional picture. Position 0 uses
 * its own layout and every other position uses another. Every call inflates a new view and ignores
 * convertView, so a recycled view of one layout is never bound as the other.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.VoicePushMsgBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Voice_GridViewAdp extends ArrayAdapter<VoicePushMsgBean> {
	private Context mContext;
	private LayoutInflater lInflater;
	private List<VoicePushMsgBean> data;

	public Voice_GridViewAdp(Context context, List<VoicePushMsgBean> mData) {
		super(context, -1, mData);
		mContext = context;
		data = mData;
		lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is only used within this call and is never set as the view's tag.
		ViewHolder holder = new ViewHolder();
		if (position == 0) {
			convertView = lInflater.inflate(R.layout.voice_web_item2, null);
			holder.push_context2 = (TextView) convertView.findViewById(R.id.voice_web_2_text);
			holder.push_img2 = (ImageView) convertView.findViewById(R.id.voice_web_2_img);
			holder.push_context2.setText(data.get(position).getVoicePushMsg_context());
			// The picture loads only when its path is non-empty, from Constants.doMain plus the
			// path. When the path is empty, the new view keeps whatever image its layout defines.
			if (!TextUtils.isEmpty(data.get(position).getVoicePushMsg_photoUrl())) {
				ImageLoader.getInstance().displayImage(
						Constants.doMain + data.get(position).getVoicePushMsg_photoUrl(),
						holder.push_img2);
			}
		} else {
			convertView = lInflater.inflate(R.layout.voice_web_item, null);
			holder.push_context = (TextView) convertView.findViewById(R.id.push_context);
			holder.push_img = (ImageView) convertView.findViewById(R.id.push_img);
			holder.push_context.setText(data.get(position).getVoicePushMsg_context());
			if (!TextUtils.isEmpty(data.get(position).getVoicePushMsg_photoUrl())) {
				ImageLoader.getInstance().displayImage(
						Constants.doMain + data.get(position).getVoicePushMsg_photoUrl(),
						holder.push_img);
			}
		}
		return convertView;
	}

	/**
	 * The fields form two pairs, one per layout, and each call fills only the pair for the layout
	 * it inflated.
	 */
	class ViewHolder {
		TextView push_context;
		ImageView push_img;
		TextView push_context2;
		ImageView push_img2;
	}
}
