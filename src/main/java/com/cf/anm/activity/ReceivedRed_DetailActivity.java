/*
 * Shows the received red-envelope detail layout and has no behavior of its own.
 */
package com.cf.anm.activity;

import android.os.Bundle;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;

/**
 * 已收到红包 activity
 */
public class ReceivedRed_DetailActivity extends BaseAty {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emitred_received_detail);
    }
}
