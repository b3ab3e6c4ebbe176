/*
 * Renders a chat-style message list in which each Voice_MsgBean's type picks the row. Type 1 is a
 * voice message, type 2 is a text message shown with the current user's avatar, and type 3 is a
 * block of push items parsed from JSON and shown in a nested ListView. setListViewHeight sizes the
 * nested list to its full content so it does not scroll inside the row. Tapping one of its items
 * opens Advertisement_Aty with that item. Rows are inflated fresh on each call, so a change of
 * type between positions never reuses a view of the wrong layout.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.Advertisement_Aty;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.entity.Advertisement_MsgBean;
import com.cf.anm.entity.VoicePushMsgBean;
import com.cf.anm.entity.Voice_MsgBean;
import com.cf.anm.utils.imgcache.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Voice_MyMsgAdp extends ArrayAdapter<Voice_MsgBean>{
	private int resourceId;
	Context mContext;
	List<Voice_MsgBean> mDatas;
	private LayoutInflater lInflater  ;

	/**
	 * Supplies the logged-in user's info, whose remark is used as the avatar path in text rows.
	 */
	SysApplication sysApplication;
	public Voice_MyMsgAdp(Context context, List<Voice_MsgBean> msgList,
			SysApplication sysApplication) {
		super(context, -1, msgList);
		this.mContext = context;
		this.mDatas = msgList;
		this.sysApplication = sysApplication;
		
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics disPlay = new DisplayMetrics(); 
		wm.getDefaultDisplay().getMetrics(disPlay);

		lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ViewHolder_char viewHolder_char;
		ViewHolder_web viewHolder_web;
		// Read through ArrayAdapter, which holds the same list stored in mDatas.
		final Voice_MsgBean msg = getItem(position);
		
		switch (msg.getMsgType()) {
		case 1: // 语音消息
			convertView = lInflater.inflate(R.layout.voice_my_msg_adapter, parent, false); 
			viewHolder = new ViewHolder();
			viewHolder.sendtime = (TextView) convertView.findViewById(R.id.from_sendTime);
			viewHolder.timer = (TextView) convertView.findViewById(R.id.from_timer_tv);
			viewHolder.dian = (ImageView) convertView.findViewById(R.id.dian_image1);
			viewHolder.voiceAnim = (TextView) convertView.findViewById(R.id.from_volume_carousel);
			
			viewHolder.sendtime.setText(updateTime(msg.getVoiceMsg().getVoice_date()));
			viewHolder.timer.setText(msg.getVoiceMsg().getMessage_time()+"''");
			
			// The content view stays as the layout defines it unless the message carries text, and
			// only then is it made visible.
			if (msg.getVoiceMsg().getMsgContext()!=null) {
				viewHolder.voiceContext = (TextView) convertView.findViewById(R.id.msgcontext);
				viewHolder.voiceContext.setVisibility(View.VISIBLE);
				viewHolder.voiceContext.setText(msg.getVoiceMsg().getMsgContext());
			}

			if (msg.getVoiceMsg().isVoice_anim()) {
				viewHolder.voiceAnim.setBackgroundResource(R.drawable.cartoon_03);
			}else {
				viewHolder.voiceAnim.setBackgroundResource(R.drawable.cartoon_03_2);
			}
			
			// A read message clears the dot image, while an unread one keeps whatever the layout
			// shows.
			if (msg.getVoiceMsg().getReader()) {
				viewHolder.dian.setImageBitmap(null);
			}
			break;

		case 2: // 文字消息
			convertView = lInflater.inflate(R.layout.voice_adapter_item, parent, false); 
			viewHolder_char = new ViewHolder_char();
			viewHolder_char.characters = (TextView) convertView.findViewById(R.id.to_volume_carousel);
			viewHolder_char.to_image = (ImageView) convertView.findViewById(R.id.to_head_image);
			viewHolder_char.toSendTime = (TextView) convertView.findViewById(R.id.to_sendTime);
			viewHolder_char.touxianga = (CircularImage) convertView.findViewById(R.id.touxianga);
			convertView.setTag(viewHolder_char);

			viewHolder_char.characters.setText(msg.getVoiceCharactersMsg().getCharactersMsgContext());
			viewHolder_char.toSendTime.setText(updateTime(msg.getVoiceCharactersMsg().getSendTime()));
			// The avatar always comes from the current user's info rather than from the message,
			// and getUserinfo() is dereferenced directly.
			ImageLoader.getInstance().displayImage(Constants.doMain+sysApplication.getUserinfo().getRemark(), viewHolder_char.touxianga);
			
			break;
		case 3: // 推送消息
			convertView = lInflater.inflate(R.layout.voice_web, parent, false); 
			viewHolder_web = new ViewHolder_web();
			viewHolder_web.myListView = (ListView) convertView.findViewById(R.id.voiceListView);
			
			List<VoicePushMsgBean> data =new ArrayList<VoicePushMsgBean>();
			// The push body is parsed as a JSON array: each element's msgurl becomes the item
			// text, imgurl the photo path, msgdtl the web link and createtime the timestamp. Any
			// exception, including a missing key whose get yields null before toString, is
			// swallowed. Items parsed before the failure are kept and the rest are dropped, so a
			// bad body shows an empty or partial list.
			try {
				  //解析推送消息
				JSONArray jsonArray = JSON.parseArray(msg.getVoicePushMsg().getVoicePushMsg_context());
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject json = (JSONObject) jsonArray.get(i);
					VoicePushMsgBean temp = new VoicePushMsgBean();
					temp.setVoicePushMsg_context(json.get("msgurl").toString());
					temp.setVoicePushMsg_photoUrl(json.get("imgurl").toString());
					temp.setVoicePushMsg_webUrl(json.get("msgdtl").toString());
					temp.setCreatetime(json.getTimestamp("createtime"));
					data.add(temp);
				}
			} catch (Exception e) {
			
			}
			// Copied to a final local so the click listener reads the same list that the nested
			// adapter shows.
			final List<VoicePushMsgBean> list_temp = data;
			
			viewHolder_web.myListView.setAdapter(new Voice_ListViewAdp(mContext, list_temp));
			
			// This has to run after setAdapter, because it measures each row through the adapter
			// it gets from the list view.
			setListViewHeight(viewHolder_web.myListView);//动态设置listview的高度
			
			viewHolder_web.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View listItemView,
						final int position, long id) {
					Intent it = new Intent();
					it.setClass(mContext, Advertisement_Aty.class);
					Bundle bundle = new Bundle();
					Advertisement_MsgBean newMsg = new Advertisement_MsgBean();
					// The item text becomes the advertisement title and its web link becomes the
					// content, and the bean is passed under the key "data".
					newMsg.setAdverisementTitle(list_temp.get(position).getVoicePushMsg_context());
					newMsg.setAdverisementContent(list_temp.get(position).getVoicePushMsg_webUrl());
					newMsg.setCreateTime(list_temp.get(position).getCreatetime());
					
					bundle.putSerializable("data", newMsg);
					it.putExtras(bundle);
					mContext.startActivity(it);
				}
			});
			
			break;

		// An unknown type leaves convertView as passed in, which may be null or a recycled row of
		// any type.
		default:
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Sums the measured height of every item plus the dividers between them. For example, 3 items
	 * of 100px with 2px dividers give 300 + 2*2 = 304. With no items the divider term is
	 * zero.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}
	
	class ViewHolder{
		TextView timer;
		TextView voiceContext;
		TextView voiceAnim;
		TextView sendtime;
		ImageView dian;
	}
	class ViewHolder_char{
		TextView characters;
		ImageView to_image;
		TextView toSendTime;
		CircularImage touxianga;
	}
	class ViewHolder_web{
		TextView push_title1,push_contex1;
		ListView myListView;
	}
	
	 /** 
     *  截取简单时间
     * @param date
     * @return
     */
    public String updateTime(String date) {
        
        
        // Uses the same rule as in the history adapter: it returns the text after the first 年 when
        // that index is above 0, so "ab年cd" gives "cd".
        String result = date;
        int index = date.indexOf("年");
        if (index > 0) {
           result = date.substring(index + 1);
        }
        return result;
    }
}
