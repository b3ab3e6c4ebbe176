/*
 * A static share screen whose only behaviour is a back row that finishes the activity.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;

/**
 * 分享
 */
public class About_ShareAty extends BaseAty implements View.OnClickListener {

    private LinearLayout iv_pay_orders_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_share);
        iv_pay_orders_back = (LinearLayout) this.findViewById(R.id.iv_pay_orders_back);
        iv_pay_orders_back.setOnClickListener(this);
    }

    /**
     * Only the back row is registered, so every other id reaches the empty default branch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_orders_back:
                finish();
                break;
            default:
                break;
        }
    }
}
