/*
 * Lists the current user's grabbed red packets. myEmitred requests the records through
 * Api.myRedRecord, then shows the total amount in mCoin and hands the parsed list to judge, which
 * fills in the count text and the adapter. Tapping a row opens the result screen for that record.
 * A -1 result from that screen triggers a fresh load.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.YearMyAdapter;
import com.cf.anm.common.Api;
import com.cf.anm.custom.MyListView;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.YearBorrowEntity;
import com.cf.anm.utils.NetWorkTools;
import com.cf.anm.utils.ToastTools;

import java.text.DecimalFormat;
import java.util.List;

public class Emitred_year_My  extends BaseAty implements View.OnClickListener{
	private static final int SELECT_ITEM=1001;
	private MyListView mGridview;
	private Double mEmitredCount;
	private TextView mCoin,mYearSize;
	private ImageView mBack;
	private List<YearBorrowEntity>	mYearMy;
private JSONArray mYearMy1;
	private ScrollView mScrollView;
	

	YearMyAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emitred_my);
		initView();
		myEmitred();
		
	}
public void initView(){
	mCoin=(TextView) findViewById(R.id.emitred_monty);
	mBack=(ImageView)findViewById(R.id.iv_setup_back);
	mBack.setOnClickListener(this);
	mGridview=(MyListView) findViewById(R.id.my_shop_grid);
	mYearSize=(TextView) findViewById(R.id.emitred_count);
	 mScrollView=(ScrollView) findViewById(R.id.scrollView);
	 mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(NetWorkTools.NetWorkState(Emitred_year_My.this)){
					Intent in=new Intent();
					// The position indexes mYearMy, the same list the adapter was built from. The
					// extra "name" 1 is passed along with the tapped record.
					in.putExtra("yearborrow", mYearMy.get(position));
					in.putExtra("name", 1);
					in.setClass(Emitred_year_My.this, EmitRed_year_ResultAty.class);
					startActivityForResult(in,SELECT_ITEM);
				}
			}

	});
}
public void myEmitred(){
	Api.myRedRecord(sysApplication.getUserinfo().getUserId(), new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			
			ResultMsgBean bean = JSONObject.parseObject(response,
					ResultMsgBean.class);
			Log.i(TAG, "bean.getReason()" + bean.getReason() + " bean.getResult()"
					+ bean.getResult() + " bean.getResultCode()"
					+ bean.getResultCode() + " bean.getResultInfo()"
					+ bean.getResultInfo());
			// Any code other than 1000 is only logged, and the screen keeps what it already shows.
			if ("1000".equals(bean.getResultCode())) {
				try {
					JSONObject info = JSONObject.parseObject(bean.getResultInfo()
							.toString());
					// the list arrives with escaped, quoted JSON objects; strip that before parsing
					String s = info.getString("myRedList").replace("\\","").replace("}\"", "}").replace("\"{","{");
					Log.i(TAG,s);
				mEmitredCount=info.getDouble("myMoney");
				
					// The "0.00" pattern always gives two decimals, so a myMoney of 12.5 shows as
					// "12.50".
					DecimalFormat df = new DecimalFormat("0.00");
					String db=df.format(mEmitredCount);
					mCoin.setText(db);
					// judge runs only after both the amount and the list have been parsed. Any
					// exception before it is caught, and the view stays as it was.
					mYearMy=JSONArray.parseArray(s, YearBorrowEntity.class);
					judge();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	},new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// A failed request is only logged. The user sees no message.
			Log.i(TAG,error.toString());
			
		}
	});
}

	@Override
	public void onClick(View v) {
		if (!NetWorkTools.NetWorkState(this)) {
			return;
		} else {
			switch (v.getId()) {
			case R.id.iv_setup_back:
				finish();
			break;
			default:
			break;
		
			}
		}
	}
	public void judge(){
		
		if(mEmitredCount==null){
			ToastTools.show(this, "亲，你还没有抢到红包哦");
		}
		
		
		// A null or empty list shows "共0份" and a toast. Otherwise, for example, 3 records show
		// "(共3份)" and a new adapter replaces the old one.
		if(mYearMy==null||mYearMy.size()==0){
			mYearSize.setText("共0份");
			ToastTools.show(this, "亲，你还没有抢到红包哦");
		}else{
	mYearSize.setText("(共"+mYearMy.size()+"份)");
	 adapter=new YearMyAdapter(mYearMy, this);
	 mGridview.setAdapter(adapter);
	 // After the list is filled in, the scroll view goes back to the top.
	 mScrollView.smoothScrollTo(0, 0);
	}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_ITEM:
			// A -1 result from the result screen reloads both the records and the total.
			if(resultCode==-1){
				myEmitred();
			}
			
			break;

		default:
			break;
		}
	}

}
