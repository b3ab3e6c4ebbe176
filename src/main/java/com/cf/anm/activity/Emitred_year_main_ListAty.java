/*
 * Main list of red packets. mainList requests them from Api.showRed and either shows them through
 * Emitred_year_ShowRedAdapter or shows the placeholder image in place of the list. A swipe or a
 * tap on the placeholder calls onRefresh, which locks the swipe layout and the list until
 * executeOnLoadFinish unlocks them. A row tap opens the detail screen with that entry, and the
 * list reloads when that screen returns -1.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.Emitred_year_ShowRedAdapter;
import com.cf.anm.common.Api;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.YearEmiredEntity;
import com.cf.anm.utils.NetWorkTools;
import com.cf.anm.utils.Progress;
import com.cf.anm.utils.ToastTools;

import java.util.Date;
import java.util.List;

public class Emitred_year_main_ListAty extends BaseAty implements
		View.OnClickListener,AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener {
	private static final int SELECT_ITEM=1001;
	private TextView  mReciver;
	private ListView	mListview;
	private ImageView mBack,mImageview;
	private float touchDown;
	private List<YearEmiredEntity> mYearEntity;
	private Emitred_year_ShowRedAdapter mShowAdapter;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private int name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emitred_main_list);
		initView();
		// name 0 means no completion toast. onRefresh sets it to 1 and onActivityResult resets it
		// to 0, so only a manual refresh shows the toast.
		name=0;
		Progress.showProgress(this, "");
		mainList();
	}
public void initView(){
	mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
    		R.color.swiperefresh_color2, R.color.swiperefresh_color3,
    		R.color.swiperefresh_color4);
	mBack=(ImageView) findViewById(R.id.iv_setup_back);
	mReciver=(TextView) findViewById(R.id.emitred_qiang);
	mListview=(ListView) findViewById(R.id.emitred_list);
	// ColorDrawable(0) is fully transparent, so a touched row shows no selector highlight.
	mListview.setSelector(new ColorDrawable(0));
	mImageview=(ImageView) findViewById(R.id.listimage);
	mBack.setOnClickListener(this);
	mReciver.setOnClickListener(this);
	mListview.setOnItemClickListener(this);
	mImageview.setOnClickListener(this);
	findViewById(R.id.emitred).setOnClickListener(this);
	
}
public void mainList(){
	Log.i(TAG, "date" + "  " + new Date());
	Api.showRed(sysApplication.getUserinfo().getUserId(), new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			try {
				ResultMsgBean bean = JSONObject.parseObject(response,
						ResultMsgBean.class);
				Log.i(TAG, "bean.getReason()" + bean.getReason()
						+ " bean.getResult()" + bean.getResult()
						+ " bean.getResultCode()" + bean.getResultCode()
						+ " bean.getResultInfo()" + bean.getResultInfo());
				// Code 1000 shows the list. Code 400 or any exception shows the placeholder. Any
				// other code leaves the current visibility as it is.
				if ("1000".equals(bean.getResultCode())) {
					
				
					JSONObject info = JSONObject.parseObject(bean
							.getResultInfo().toString());
					
					String s=info.getString("redList");
     			mYearEntity=JSONArray.parseArray(s, YearEmiredEntity.class);
                    mShowAdapter=new Emitred_year_ShowRedAdapter(mYearEntity, Emitred_year_main_ListAty.this);
                    
                    mListview.setAdapter(mShowAdapter);
                    mImageview.setVisibility(View.GONE);
                    mListview.setVisibility(View.VISIBLE);
				}else if("400".equals(bean.getResultCode())){
					
					mImageview.setVisibility(View.VISIBLE);
					mListview.setVisibility(View.GONE);

				}
			} catch (Exception e) {

				mImageview.setVisibility(View.VISIBLE);
				mListview.setVisibility(View.GONE);
				e.printStackTrace();
			}
			// This runs after every response that reaches onResponse, so the progress dialog and
			// the swipe state are cleared even when parsing failed.
			Progress.dismissProgress();
			executeOnLoadFinish(); 
			if(name==1){
				ToastTools.show(Emitred_year_main_ListAty.this, "刷新完成");
				}

		}
	}, new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			

			Log.i(TAG, error.toString()+"  "+new   Date());
			executeOnLoadFinish();
			Progress.dismissProgress();
			ToastTools.show(Emitred_year_main_ListAty.this, "访问人数太多请稍后再试");
		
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
			// The back icon opens Main_Activity and then finishes this screen.
			startActivity(new Intent(
					this, Main_Activity.class));
			finish();
		
			break;
		case R.id.emitred_qiang:
			Intent in=new Intent();
			in.setClass(this, Emitred_year_My.class);
			
			startActivity(in);
			break;
		case R.id.emitred:
			startActivity(new Intent(this, Emitred_year_RulerAty.class));
			break;
		case R.id.listimage:
			Progress.showProgress(this, "");
			// Tapping the placeholder goes through the same refresh path as a swipe, after showing
			// a progress dialog.
			onRefresh();
			break;
		default:
		break;
	
		}
	}
}
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	if(NetWorkTools.NetWorkState(this)){
	// Status "0" or "1" passes only the entry. Any other status also passes bRedStatus true, so
	// the detail screen shows the ended text and never attaches the grab listener.
	if(mYearEntity.get(position).getRedStatus().equals("0")||mYearEntity.get(position).getRedStatus().equals("1")){
		Intent in=new Intent();
		in.putExtra("mYenitiy", mYearEntity.get(position));
		
		in.setClass(this, Emitred_year_MainAty.class);
		startActivityForResult(in,SELECT_ITEM);
	}else{
		Intent in=new Intent();
		in.putExtra("bRedStatus",true);
		in.putExtra("mYenitiy", mYearEntity.get(position));
		in.setClass(this, Emitred_year_MainAty.class);
		startActivityForResult(in,SELECT_ITEM);
	
	}
	}
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {
	case SELECT_ITEM:
		// A -1 result reloads the list with name reset to 0, so no refresh toast is shown.
		if(resultCode==-1){
			name=0;
			mainList();
		}
		
		break;

	default:
		break;
	}
}
@Override
public void onRefresh() {
	setSwipeRefreshLoadingState();
	// The list stays disabled until executeOnLoadFinish, so rows from the old data can't be tapped
	// while the reload is running.
	mListview.setEnabled(false);
	name=1;
	mainList();
}
protected void executeOnLoadFinish() {

	setSwipeRefreshLoadedState();
	mListview.setEnabled(true);
}
private void setSwipeRefreshLoadingState() {
	// This runs only while the layout is enabled. Disabling it keeps a second pull from starting
	// another request before the first one finishes.
	if (mSwipeRefreshLayout.isEnabled()) {
		mSwipeRefreshLayout.setRefreshing(true);
		mSwipeRefreshLayout.setEnabled(false);
	}
}
private void setSwipeRefreshLoadedState() {
	// The null check lets this run even when the layout was never found.
	if (mSwipeRefreshLayout != null) {
		mSwipeRefreshLayout.setRefreshing(false);
		mSwipeRefreshLayout.setEnabled(true);
	}
}
@SuppressLint("NewApi")
@Override
public void onBackPressed() {
	// The back key is routed through onClick, so it also needs a network. Without one, pressing
	// back does nothing.
	mBack.callOnClick();
	
}
}
