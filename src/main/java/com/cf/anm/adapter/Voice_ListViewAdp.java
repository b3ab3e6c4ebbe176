/*
 * Builds the rows of a push-message list. The first row uses a large-image layout, and every later
 * row uses a compact layout. Each row shows the message text and, when a photo path is present, an
 * image that the shared ImageLoader loads from Constants.doMain plus that path. The list kept in
 * data is the same one handed to ArrayAdapter, so both read the same items by position.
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

//语音推送列表适配器
public class Voice_ListViewAdp extends ArrayAdapter<VoicePushMsgBean>{
	private List<VoicePushMsgBean> data;
	private LayoutInflater lInflater  ;
	private Context mContext;

	public Voice_ListViewAdp(Context context,
			List<VoicePushMsgBean> list) {
		super(context, -1, list);
		mContext = context;
		data = list;
		lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder and a new row are made on every call and convertView is replaced, so a
		// recycled row of the other layout is never reused at the wrong position.
		ViewHolder viewHolder = new ViewHolder();

		if (position ==0) {
			convertView = lInflater.inflate(R.layout.voice_web_item2, null);
			viewHolder.push_context2=(TextView)convertView.findViewById(R.id.voice_web_2_text);
			viewHolder.push_img2=(ImageView)convertView.findViewById(R.id.voice_web_2_img);
			viewHolder.push_context2.setText(data.get(position).getVoicePushMsg_context());
			// An empty or null photo path skips loading, and the image view stays as the layout
			// defines it.
			if (!TextUtils.isEmpty(data.get(position).getVoicePushMsg_photoUrl())) {
				ImageLoader.getInstance().displayImage(Constants.doMain+data.get(position).getVoicePushMsg_photoUrl(),viewHolder.push_img2);//加载展示大图
			}
		}else {
			convertView = lInflater.inflate(R.layout.voice_web_item, null);
			viewHolder.push_context=(TextView)convertView.findViewById(R.id.push_context);
			viewHolder.push_img=(ImageView)convertView.findViewById(R.id.push_img);
			viewHolder.push_context.setText(data.get(position).getVoicePushMsg_context());
			if (!TextUtils.isEmpty(data.get(position).getVoicePushMsg_photoUrl())) {
				ImageLoader.getInstance().displayImage(Constants.doMain+data.get(position).getVoicePushMsg_photoUrl(),viewHolder.push_img);//加载展示图片
			}
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView push_context,push_context2;
		ImageView push_img,push_img2;
	}
}
