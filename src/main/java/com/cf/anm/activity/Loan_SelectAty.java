/*
 * Lists the user's loan application records for the kind named by the "type" extra. "car" queries
 * URL_SELECT_CARLOANAPPLY and parses the result into Loan_DetailBean; "flow" queries
 * URL_SELECT_MONEYLOANAPPLY into Loan_FlowDetailBean. The parsed list is kept in mList or mList2
 * and handed to Loan_ListViewAdp. Tapping a row packs the type and the selected bean into a Bundle
 * and opens Loan_DetailAty.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.Loan_ListViewAdp;
import com.cf.anm.async.AsyncRequestServiceObj;
import com.cf.anm.async.AsyncRequestServiceObj.AsyncRequestCallBack;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.Loan_DetailBean;
import com.cf.anm.entity.Loan_FlowDetailBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;

import java.util.List;

public class Loan_SelectAty extends BaseAty{
	ListView mListView;
	Loan_ListViewAdp adapter;
	/**
	 * Car records; mList2 holds flow records. Only one list is filled per screen, chosen by type.
	 */
	List<Loan_DetailBean> mList;
	List<Loan_FlowDetailBean> mList2;
	AsyncRequestServiceObj asyncRequestService ;
	String type;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_select);
		mListView = (ListView)findViewById(R.id.loanListview);
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loan_MainAty sends "car" or "flow"; any other value sends no request and leaves the list
		// empty.
		type = getIntent().getStringExtra("type");
		if(type.equals("car")){
			selectSchedule(Constants.URL_SELECT_CARLOANAPPLY()+"?obj="+sysApplication.GetUserID());
		}else if(type.equals("flow")){
			selectSchedule(Constants.URL_SELECT_MONEYLOANAPPLY()+"?obj="+sysApplication.GetUserID());
		}
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(Loan_SelectAty.this,Loan_DetailAty.class);
				Bundle data = new Bundle();
				
				data.putString("type", type);
				
				// The same type test picks the list, so the tapped position indexes the list the
				// adapter is showing.
				if(type.equals("car")){
					data.putSerializable("value", mList.get(position));
				}else{
					data.putSerializable("value", mList2.get(position));
				}
				// The detail screen receives a nested Bundle under "data" with the keys "type" and
				// "value".
				it.putExtra("data", data);
				startActivity(it);
			}
		});
	}
	
	/**
	 * 查询贷款申请记录
	*/
	public void selectSchedule(String url){
		// No start-phase UI is shown, and each call replaces the stored request object.
		asyncRequestService = new AsyncRequestServiceObj(url);
       	asyncRequestService.setAsyncRequestCallBack(new AsyncRequestCallBack() {
       		@Override
       		public void AsyncRequestStart() {
       		}
       		@Override
       		public void AsyncRequestEnd(ResultMsgBean resultMsg) {
       			// On a false result nothing is shown and the list stays empty.
       			if (resultMsg.getResult()) {
       				if(type.equals("car")){
       					// The result info is turned into text by string concatenation before
       					// parsing; a null parse result shows a no-data toast instead of an
       					// adapter.
       					mList = (List<Loan_DetailBean>) JSONArray.parseArray(resultMsg.getResultInfo()+"", Loan_DetailBean.class);
       					if(mList != null){
       						adapter = new Loan_ListViewAdp(Loan_SelectAty.this, mList);
       						mListView.setAdapter(adapter);
       					}else{
       						ToastTools.show(Loan_SelectAty.this, "没有数据!");
       					}
       				}else{
       					// The flow branch uses the same parse and no-data handling with
       					// Loan_FlowDetailBean.
       					mList2 = (List<Loan_FlowDetailBean>) JSONArray.parseArray(resultMsg.getResultInfo()+"", Loan_FlowDetailBean.class);
       					if(mList2 != null){
       						adapter = new Loan_ListViewAdp(Loan_SelectAty.this, mList2);
       						mListView.setAdapter(adapter);
       					}else{
       						ToastTools.show(Loan_SelectAty.this, "没有数据!");
       					}
       				}
       			}
       		}
       	});
       	asyncRequestService.execute("");
	}
}
