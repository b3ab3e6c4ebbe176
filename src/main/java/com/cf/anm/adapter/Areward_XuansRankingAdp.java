/*
 * Shows a bounty ranking of Areward_SendSiteBean sites in rewards_listview_item rows, each with
 * its rank, site name and money amount. The mode field i limits the list: at 0 no more than the
 * first three sites are shown, and at any other value all of them are. setI only stores the mode,
 * so the new count applies once the list view asks for getCount again. Each bind inflates a new
 * row, so nothing carries over from a recycled view.
 */
package com.cf.anm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.Areward_SendSiteBean;

import java.util.List;

/**
 * 赏金排行榜adapter
 */
public class Areward_XuansRankingAdp extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater minflater;
    private List<Areward_SendSiteBean> sendSiteBean;
    /**
     * Reassigned on every getView call, so it refers only to the most recently bound row.
     */
    private ViewHolder holder = null;
    /**
     * The display mode: 0 caps the list at three rows, and any other value shows every site.
     */
    private int i ;
    static class ViewHolder {
        TextView paiming, rank, dispatchsiteName, money;
        LinearLayout layout;
    }


    public Areward_XuansRankingAdp(Activity context,
                                   List<Areward_SendSiteBean> sendSiteBean,int i) {
        this.mContext = context;
        this.sendSiteBean = sendSiteBean;
        this.minflater = LayoutInflater.from(context);
        this.i = i;
    }
    public void setI(int i){
        this.i = i;
    }
    @Override
    public int getCount() {
        // With 5 sites, mode 0 gives 3 rows and another mode gives 5; with 2 sites, either mode
        // gives 2.
        if(i == 0){
            if(sendSiteBean.size() <= 3){
                return sendSiteBean.size();
            }else{
                return 3;
            }
        }else{
            return sendSiteBean.size();
        }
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
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.rewards_listview_item, null);
        holder = new ViewHolder();
        convertView = minflater.inflate(R.layout.rewards_listview_item, null);
        holder.rank = convertView.findViewById(R.id.rank);
        holder.money = convertView.findViewById(R.id.money);
        holder.dispatchsiteName = convertView
                .findViewById(R.id.dispatchsiteName);
        holder.paiming = convertView.findViewById(R.id.paiming);
        holder.layout = convertView.findViewById(R.id.hideshow);
        // The hidden layout and the money view are gone in this list, and the amount is shown in
        // the paiming view instead.
        holder.layout.setVisibility(View.GONE);
        holder.money.setVisibility(View.GONE);
        // Concatenating with "" turns the amount into text whatever its type.
        holder.paiming.setText("" + sendSiteBean.get(position).getMoney());
        // 设置排名
        holder.rank.setText(sendSiteBean.get(position).getRank());
        holder.dispatchsiteName.setText(sendSiteBean.get(position)
                .getDispatchsiteName());
        return convertView;
    }
}
