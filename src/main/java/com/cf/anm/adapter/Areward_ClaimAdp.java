/*
 * ListView adapter for pending reward rows. Each row shows the delivery department, the order
 * number, the weight in kg, the freight in yuan, the reward amount with a ¥ sign and the creation
 * time. When the business status is "2", the button is relabelled "通知" and has no click listener.
 * For any other status, the button opens Areward_LingShangAty with the record's fields passed as
 * string extras. getView inflates a new row on every call and ignores convertView.
 */
package com.cf.anm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.Areward_LingShangAty;
import com.cf.anm.entity.Areward_BusinessBean;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 待领赏
 */
public class Areward_ClaimAdp extends BaseAdapter {

    private Activity mContext;
    public List<Areward_BusinessBean> rewardRecordVOs;

    public Areward_ClaimAdp(Activity context, List<Areward_BusinessBean> rewardRecordVOs) {
        this.mContext = context;
        this.rewardRecordVOs = rewardRecordVOs;
    }

    public int getCount() {
        // A list size is never negative, so this returns the size, which is 0 for an empty list.
        return (rewardRecordVOs.size() > 0 ? rewardRecordVOs.size() : 0);
    }

    public Object getItem(int position) {
        // Returns the position itself, not the record.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.rewards_ls_items, null);
        ViewHolder holder = new ViewHolder();
        holder.area = (TextView) view.findViewById(R.id.rewards_area_ls);
        holder.num = (TextView) view.findViewById(R.id.rewards_num_ls);
        holder.price = (TextView) view.findViewById(R.id.rewards_price_ls);
        holder.weight = (TextView) view.findViewById(R.id.rewards_weight_ls);
        holder.time = (TextView) view.findViewById(R.id.rewards_time_ls);
        holder.moeny = (TextView) view.findViewById(R.id.rewards_money_ls);
        holder.btn_ls = (Button) view.findViewById(R.id.btn_ls);
        view.setTag(holder);
        // Declared final so the click listener below can capture this row's record.
        final Areward_BusinessBean zbusinessrewardto = rewardRecordVOs.get(position);
        holder.area.setText(zbusinessrewardto.getDeliveryDepartment());
        holder.num.setText(zbusinessrewardto.getOrderNumber());
        holder.weight.setText(zbusinessrewardto.getCommodityWeight() + "kg");
        holder.price.setText(zbusinessrewardto.getFreightCharge() + "元");
        holder.moeny.setText("￥" + zbusinessrewardto.getRewardAmount());

        DateFormat format = DateFormat.getTimeInstance();
        // HH gives the hour on a 24-hour clock, so an afternoon time prints as, say, 14:05:09.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String today = df.format(zbusinessrewardto.getCreateTime().getTime());
        // java.sql.Date.toString prints yyyy-mm-dd. Splitting on "-" gives year, month and day,
        // which are joined again with "-", then a space, then the clock time.
        String tim = new Date(zbusinessrewardto.getCreateTime().getTime())
                .toString();
        String[] aa = tim.split("-");
        // 时间格式化
        holder.time.setText(aa[0] + "-" + aa[1] + "-" + aa[2] + " " + today);
        // The status is compared as a string, so a null status throws here.
        if(zbusinessrewardto.getBusinessStatus().equals("2")){
            // Only the label changes and no listener is attached, so tapping this button does
            // nothing.
            holder.btn_ls.setText("通知");
        }else{
            holder.btn_ls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Every extra is a String; the toString calls throw if the amount, freight or
                    // weight is null.
                    bundle.putString("rewardAmount",
                            zbusinessrewardto.getRewardAmount().toString());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    // Arrival time gets the same treatment as creation time: the date part from
                    // java.sql.Date plus the HH:mm:ss clock time.
                    String today = simpleDateFormat.format(zbusinessrewardto
                            .getArrivalTime().getTime());
                    String tim = new Date(zbusinessrewardto.getArrivalTime().getTime()).toString();
                    String[] aa = tim.split("-");
                    bundle.putString("arrivalTime", aa[0] + "-" + aa[1] + "-" + aa[2] + " " + today);
                    bundle.putString("orderNumber", zbusinessrewardto.getOrderNumber());
                    bundle.putString("commodityName", zbusinessrewardto.getCommodityName());
                    bundle.putString("commodityNumber", zbusinessrewardto.getCommodityNumber());
                    bundle.putString("freightCharge", zbusinessrewardto.getFreightCharge().toString());
                    bundle.putString("remarks", zbusinessrewardto.getRemarks());
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                    String today1 = df.format(zbusinessrewardto
                            .getCreateTime().getTime());
                    String tim1 = new Date(zbusinessrewardto.getCreateTime().getTime()).toString();
                    String[] aa1 = tim1.split("-");
                    bundle.putString("createTime", aa1[0] + "-" + aa1[1] + "-" + aa1[2] + " " + today1);
                    bundle.putString("commodityWeight", zbusinessrewardto.getCommodityWeight().toString());
                    // The type is passed through as given, with no conversion.
                    bundle.putString("type", zbusinessrewardto.getType());

                    intent.putExtras(bundle);
                    intent.setClass(mContext, Areward_LingShangAty.class);
                    // This starts from the Activity context, so no new-task flag is needed.
                    mContext.startActivity(intent);  //启动
                }
            });
        }
        return view;

    }

    static class ViewHolder {
        TextView area;
        TextView num;
        TextView price;
        TextView weight;
        TextView moeny;
        TextView time;
        Button btn_ls;
    }

}
