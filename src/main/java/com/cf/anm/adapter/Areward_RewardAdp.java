/*
 * Lists ZBusinessRewardDTOBean waybills in rewards_gv_items cells, showing the dispatch site,
 * waybill number, weight, freight and date. Each cell also has a button that opens
 * Areward_RewardReleaseAty with the waybill's fields so a reward can be released for it. getView
 * inflates a new cell for every position and ignores the recycled view, so no state carries over
 * between waybills. A waybill whose remark is "0" shows its button as "已打赏" and disabled.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.Areward_RewardReleaseAty;
import com.cf.anm.entity.ZBusinessRewardDTOBean;

import java.util.List;

public class Areward_RewardAdp extends BaseAdapter {
    private Activity mContext;
    /**
     * Kept by reference, not copied, so changes made to this list show up on the next bind.
     */
    public List<ZBusinessRewardDTOBean> rewardRecordVOs;

    static class ViewHolder {
        TextView area, time, num, weight, price;
        Button bt_rewards;
    }

    public Areward_RewardAdp(Activity context,
                             List<ZBusinessRewardDTOBean> rewardRecordVOs) {
        this.mContext = context;
        this.rewardRecordVOs = rewardRecordVOs;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 cells and a null list throws here.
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
        // Because the cell is always new, the disabled state set further down can never leak into
        // another waybill's cell.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.rewards_gv_items, null);
        ViewHolder holder = new ViewHolder();
        holder.area = convertView.findViewById(R.id.rewards_area);
        holder.num = convertView.findViewById(R.id.rewards_num);
        holder.price = convertView.findViewById(R.id.rewards_price);
        holder.weight = convertView.findViewById(R.id.rewards_weight);
        holder.time = convertView.findViewById(R.id.rewards_time);
        holder.bt_rewards = convertView.findViewById(R.id.bt_rewards);
        convertView.setTag(holder);
        final ZBusinessRewardDTOBean zbusinessrewardto = rewardRecordVOs.get(position);
        holder.area.setText(zbusinessrewardto.getDispatchSiteId());
        holder.num.setText(zbusinessrewardto.getEwbNo());
        // Units are appended as text: a weight of "12" shows "12kg" and a freight of "30" shows
        // "30元".
        holder.weight.setText(zbusinessrewardto.getWeight() + "kg");
        holder.price.setText(zbusinessrewardto.getFreightCharge() + "元");
        String data = zbusinessrewardto.getEwbDate();
        // The waybill date arrives as JSON text and only its "date" member is shown; text that is
        // not a JSON object fails the cast, and an absent member shows as "null".
        JSONObject json = (JSONObject) JSON.parse(data);
        holder.time.setText(json.get("date") + "");
        // A null remark throws; any remark other than "0" leaves the button enabled, with the
        // layout's own text.
        if (zbusinessrewardto.getRemark().equals("0")) {
            holder.bt_rewards.setText("已打赏");
            holder.bt_rewards.setEnabled(false);

        }
        //打赏
        holder.bt_rewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The account type sent from this screen is always "5".
                bundle.putString("accountType", "5");
                bundle.putString("receivePhone",
                        zbusinessrewardto.getReceivePhoneSms());
                bundle.putString("dispatchSiteId",
                        zbusinessrewardto.getDispatchSiteId());
                bundle.putString("dispatchSiteNo",
                        zbusinessrewardto.getDispatchSiteNo());
                bundle.putString("price", zbusinessrewardto.getFreightCharge());
                bundle.putString("ewbNo", zbusinessrewardto.getEwbNo());
                bundle.putString("weight", zbusinessrewardto.getWeight());
                // The unparsed JSON text is passed under "EwbDate", so the release screen receives
                // the whole text and not just the date member.
                bundle.putString("EwbDate", zbusinessrewardto.getEwbDate());
                bundle.putString("piece", zbusinessrewardto.getPiece());
                bundle.putString("goodsTypeId",
                        zbusinessrewardto.getGoodsTypeId());
                bundle.putString("goodName", zbusinessrewardto.getGoodName());
                bundle.putString("receiveCustomerId",
                        zbusinessrewardto.getReceiveCustomerId());
                bundle.putString("sendSiteId",
                        zbusinessrewardto.getSendSiteId());
                // The send site number travels under the key "sendSite_Id", while the send site id
                // goes under "sendSiteId".
                bundle.putString("sendSite_Id",
                        zbusinessrewardto.getSendSiteNo());
                bundle.putString("goodsExplain",
                        zbusinessrewardto.getGoodsExplain());
                bundle.putString("issueTime",
                        zbusinessrewardto.getIssueTime());
                bundle.putString("receiveCustomerId",
                        zbusinessrewardto.getReceiveCustomerId());
                bundle.putString("goodsExplain",
                        zbusinessrewardto.getGoodsExplain());
                bundle.putString("goodVol", zbusinessrewardto.getGoodVol());
                intent.putExtras(bundle);
                intent.setClass(mContext, Areward_RewardReleaseAty.class);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
}
