/*
 * Shows Areward_BusinessBean records as rows of rewards_listview_item and opens
 * Areward_RecordItemAty for the row that is tapped. getCount takes its size from the
 * rewardRecordVOs field. getView binds by position: a 1-based rank, the delivery department, the
 * order number, the creation date and time, and a status label chosen from the business status
 * code. Rows are recycled through a ViewHolder stored in the view's tag, so every text and the
 * click listener are set again on each bind.
 */
package com.cf.anm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.Areward_RecordItemAty;
import com.cf.anm.entity.Areward_BusinessBean;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class Areward_RecordTwoAdp extends BaseAdapter {
    private Activity mContext;
    /**
     * Kept by reference, not copied, so changes made to this list show up on the next bind.
     */
    public List<Areward_BusinessBean> rewardRecordVOs;

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        TextView dispatchsiteName;
        TextView record_end;
        TextView danhao;
        TextView count;
        TextView date;
        LinearLayout rewards_record_item;
    }

    public Areward_RecordTwoAdp(Activity context,
                                List<Areward_BusinessBean> rewardRecordVOs) {
        this.mContext = context;
        this.rewardRecordVOs = rewardRecordVOs;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 rows and a null list throws here.
        return rewardRecordVOs.size() > 0 ? rewardRecordVOs.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are reused: a recycled row has its status text cleared before the new status is
        // shown.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.rewards_listview_item, null);
            holder = new ViewHolder();
            holder.count = convertView.findViewById(R.id.rank);
            holder.dispatchsiteName = convertView
                    .findViewById(R.id.dispatchsiteName);
            holder.record_end = convertView.findViewById(R.id.money);
            holder.rewards_record_item = convertView.findViewById(R.id.rewards_record_item);
            holder.danhao = convertView.findViewById(R.id.danhao_);
            holder.date = convertView.findViewById(R.id.date_);
            // Storing the holder in the tag lets the else branch recover it when the list view
            // hands back a recycled row.
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        final Areward_BusinessBean zbusinessrewardto = rewardRecordVOs
                .get(position);
        // The rank is 1-based: position 0 shows "1", position 4 shows "5".
        holder.count.setText(position + 1 + "");
        holder.dispatchsiteName.setText(zbusinessrewardto
                .getDeliveryDepartment());
        // The order number, prefixed with "单号：", goes into the view whose id is money.
        holder.record_end.setText("单号：" + zbusinessrewardto.getOrderNumber());
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
        // A null creation time throws here; it is formatted as HH:mm:ss in the device's default
        // time zone.
        Long ddlong1 = zbusinessrewardto.getCreateTime().getTime();
        String today1 = sdf1.format(ddlong1);
        Date t4 = new Date(zbusinessrewardto.getCreateTime().getTime());
        // java.sql.Date.toString gives yyyy-mm-dd, so splitting on "-" yields year, month and day,
        // which are joined back and followed by a space and the time, e.g. "yyyy-mm-dd HH:mm:ss".
        String[] aa1 = t4.toString().split("-");
        holder.danhao.setText((aa1[0] + "-" + aa1[1] + "-" + aa1[2] + "" + " " + today1).toString());
        String record = zbusinessrewardto.getBusinessStatus();
        holder.date.setText("");
        // Codes other than "0" to "3" leave the label blank, and a null status throws at the first
        // equals.
        if (record.equals("0")) {
            holder.date.setText("未接收");
        }
        if (record.equals("1")) {
            holder.date.setText("进行中");

        }
        if (record.equals("2")) {
            holder.date.setText("已完成");
        }
        if (record.equals("3")) {
            holder.date.setText("未完成");
        }
        // A new listener replaces the previous one on each bind, so a recycled row opens the
        // record it now shows, not the one it showed before.
        holder.rewards_record_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Only the business id is passed; the detail screen receives it under the key
                // "businessId".
                bundle.putString("businessId", zbusinessrewardto.getBusinessId());
                intent.putExtras(bundle);
                intent.setClass(mContext, Areward_RecordItemAty.class);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

}
