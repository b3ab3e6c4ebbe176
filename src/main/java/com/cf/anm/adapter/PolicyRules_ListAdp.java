/*
 * Lists policy rules with a title, a publisher name and a yyyy-MM-dd creation date. Tapping the
 * feedback area or the title opens PolicyRules_DetailsAty with the same four strings in a Bundle:
 * title, publisher, formatted date and body text, the body under the key "context".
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
import com.cf.anm.activity.PolicyRules_DetailsAty;
import com.cf.anm.entity.PolicyRules_ListBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class PolicyRules_ListAdp extends BaseAdapter {
    /**
     * Reassigned on every getView; click handlers read the field when they run, so they use the
     * most recently made formatter, which has the same pattern.
     */
    SimpleDateFormat formatter;

    private Activity mContext;
    public List<PolicyRules_ListBean> policyRulesBean;

    public PolicyRules_ListAdp(Activity context, List<PolicyRules_ListBean> list) {
        this.mContext = context;
        this.policyRulesBean = list;

    }

    @Override
    public int getCount() {
        // Always equal to the list size; an empty list gives 0.
        return policyRulesBean.size() > 0 ? policyRulesBean.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the index, not the bean; the bean is read from policyRulesBean in getView.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // Each call inflates a new row and drops convertView, so the listeners below are new for
        // each bind.
        view = LayoutInflater.from(mContext).inflate(R.layout.policy_rules_listview, null);
        viewHolder = new ViewHolder();

        viewHolder.policy_name = (TextView) view.findViewById(R.id.policy_name);
        viewHolder.policy_time = (TextView) view.findViewById(R.id.policy_time);
        viewHolder.main_name = (TextView) view.findViewById(R.id.main_name);
        viewHolder.advice_feedback1 = (LinearLayout) view.findViewById(R.id.feedback1);
        view.setTag(viewHolder);

        // Final so both click handlers capture this row's bean.
        final PolicyRules_ListBean policyRules = policyRulesBean.get(i);
        viewHolder.main_name.setText(policyRules.getRegname());
        viewHolder.policy_name.setText(policyRules.getReuser());
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // SimpleDateFormat.format takes a Date or a Number; any other type throws
        // IllegalArgumentException.
        viewHolder.policy_time.setText(formatter.format(policyRules.getCreatetime()));


        // Both click targets build the same Bundle, so a change to the extras has to be made in
        // both handlers.
        viewHolder.advice_feedback1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                bundle.putString("regname", policyRules.getRegname());
                bundle.putString("reuser", policyRules.getReuser());
                bundle.putString("createtime", formatter.format(policyRules.getCreatetime()));
                bundle.putString("context", policyRules.getRedtl());
                intent.putExtras(bundle);
                intent.setClass(mContext, PolicyRules_DetailsAty.class);

                // mContext is an Activity, so the intent starts without needing a new-task flag.
                mContext.startActivity(intent);


            }
        });
        viewHolder.main_name.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                bundle.putString("regname", policyRules.getRegname());
                bundle.putString("reuser", policyRules.getReuser());
                bundle.putString("createtime", formatter.format(policyRules.getCreatetime()));
                bundle.putString("context", policyRules.getRedtl());
                intent.putExtras(bundle);
                intent.setClass(mContext, PolicyRules_DetailsAty.class);

                mContext.startActivity(intent);


            }
        });
        return view;
    }

    static class ViewHolder {
        TextView policy_name;
        TextView policy_time;
        TextView main_name;
        LinearLayout advice_feedback1;


    }

}
