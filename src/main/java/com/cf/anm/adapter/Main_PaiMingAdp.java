/*
 * Ranks dispatch sites by their service fee, each row showing a rank, a site name and an amount.
 * The count argument picks the mode: 1 is the home-page summary, which shows at most three rows
 * and marks them with medal backgrounds instead of rank text; any other value shows every row with
 * its rank text.
 */
package com.cf.anm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.Areward_SendSiteBean;

import java.util.List;

/**
 * 派单排名adapter
 */
public class Main_PaiMingAdp extends BaseAdapter {
    private Activity mContext;
    public List<Areward_SendSiteBean> rewardRecordVOs;
    /**
     * 1 selects the capped home-page mode; any other value shows the whole list.
     */
    private int count;

    //构造器
    public Main_PaiMingAdp(Activity context, List<Areward_SendSiteBean> rewardRecordVOs, int count) {
        this.mContext = context;
        this.rewardRecordVOs = rewardRecordVOs;
        this.count = count;

    }

    @Override
    public int getCount() {
        //count代表是否要全部展示，1代表首页展示个数
        int i = 3;
        // In home-page mode the row count is min(size, 3): five sites give 3 rows, two sites give
        // 2.
        if (count == 1) {
            if (rewardRecordVOs.size() >= 3) {
                i = 3;
            } else {
                i = rewardRecordVOs.size();
            }
        } else {
            i = rewardRecordVOs.size();
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; callers read rewardRecordVOs directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // convertView is ignored and a fresh row is inflated each time, so nothing from an earlier
        // row carries over.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.main_paiming_adapter, null);
        viewHolder = new ViewHolder();

        viewHolder.moeny = (TextView) convertView.findViewById(R.id.ds_moeny);
        viewHolder.num = (TextView) convertView.findViewById(R.id.ds_num);
        viewHolder.name = (TextView) convertView.findViewById(R.id.ds_name);
        convertView.setTag(viewHolder);
        //设置前三名的背景与其他名次的背景与其他不同
        if (count == 1) {
            if (position == 0) {
                viewHolder.num.setBackgroundResource(R.drawable.ds_pm1);
            }
            if (position == 1) {
                viewHolder.num.setBackgroundResource(R.drawable.ds_pm2);
            }
            if (position == 2) {
                viewHolder.num.setBackgroundResource(R.drawable.ds_pm3);
            }
        }
        //展示每个条目的[排名、网点名称、服务费用]
        if (count != 1) {
            // Rank text is set only outside home-page mode; in home mode the medal background
            // alone marks the place.
            viewHolder.num.setText(rewardRecordVOs.get(position).getRank());
        }
        viewHolder.name.setText(rewardRecordVOs.get(position).getDispatchsiteName());
        // Concatenated with "" so that a numeric amount is passed as text, not as a resource id.
        viewHolder.moeny.setText(rewardRecordVOs.get(position).getMoney() + "");

        return convertView;
    }

    static class ViewHolder {
        TextView num;
        TextView name;
        TextView moeny;
    }
}
