/*
 * Shows a history of voice messages, one row per VoiceMsgBean, with the send time, the duration
 * and an icon chosen by the message's animation flag. Rows are recycled: on first inflation the
 * holder is stored as the view's tag, and later calls read it back instead of looking the views up
 * again.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.VoiceMsgBean;

import java.util.List;

/**
 * 
 * 语音消息历史记录适配器
 */

public class Voice_MsgHistoryAdp extends ArrayAdapter<VoiceMsgBean>{
	Context mContext;
	List<VoiceMsgBean> mdata;
	LayoutInflater lInflater;

	public Voice_MsgHistoryAdp(Context context, List<VoiceMsgBean> msgList) {
		super(context, -1, msgList);
		mdata = msgList;
		mContext = context;
		lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView==null) {
			// Inflating against parent with attach set to false gives the row the parent's layout
			// params and leaves adding the row to the list.
			convertView = lInflater.inflate(R.layout.voice_history_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.sendtime = (TextView) convertView.findViewById(R.id.voice_history_sendTime);
			viewHolder.timer = (TextView) convertView.findViewById(R.id.voice_history_timer_tv);
			viewHolder.voiceAnim = (TextView) convertView.findViewById(R.id.voice_history_volume_carousel);
			viewHolder.ProgressBar = (ProgressBar) convertView.findViewById(R.id.voice_history_progressbar);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.sendtime.setText(updateTime(mdata.get(position).getVoice_date()));
		// The duration is followed by two apostrophes, so 12 is shown as 12''.
		viewHolder.timer.setText(mdata.get(position).getMessage_time()+"''");
		
		if (mdata.get(position).isVoice_anim()) {
			viewHolder.voiceAnim.setBackgroundResource(R.drawable.cartoon_03);
		}else {
			viewHolder.voiceAnim.setBackgroundResource(R.drawable.cartoon_03_2);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ProgressBar ProgressBar;
		TextView timer;
		TextView voiceContext;
		TextView voiceAnim;
		TextView sendtime;
	}

    /**
     * Drops everything up to and including the first 年, so "ab年cd" returns "cd". A 年 at index 0,
     * or no 年 at all, returns the input unchanged, and a null date throws.
     */
    public String updateTime(String date) {
        String result = date;
        int index = date.indexOf("年");
        if (index > 0) {
            result = date.substring(index + 1);
        }
        return result;
    }
}
