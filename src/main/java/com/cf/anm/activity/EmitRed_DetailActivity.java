/*
 * Shows one red packet's details: a header built from the sender name, packet count and money
 * passed in the intent extras, and a paged list of grab records fetched from the server. onCreate
 * binds the adapter to Alldetails and calls onRefresh, which resets to page 1 and calls
 * showRedDetail in refresh mode. The request callback parses the paging fields and the grab list,
 * then setData replaces or extends Alldetails in place. Scrolling to the last row sets bLoad and
 * calls loadData, which asks for the next page or, once every row is loaded, just hides the
 * footer. bLoad, the swipe state and the list's enabled flag together keep a second load from
 * starting while one is running.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.RedDetailAdapter;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.GrapResultLists;
import com.cf.anm.entity.RedDetail;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmitRed_DetailActivity extends BaseAty implements View.OnClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener{
	private List<GrapResultLists> details;
	private ListView mListView;
	private RelativeLayout load_rl;
	/**
	 * True only until the first request has been started, so only the first request shows the
	 * blocking progress dialog.
	 */
	private Boolean isFirst = true;
	private RedDetailAdapter adapter;
	/**
	 * True while a load-more is in progress; set in onScrollStateChanged and cleared on success,
	 * on an empty page, on failure, or after the one-second delay in loadData.
	 */
	private boolean bLoad;
	/**
	 * Backs the adapter, so it is only cleared and refilled in place, never reassigned.
	 */
	private List<GrapResultLists> Alldetails = new ArrayList<GrapResultLists>();
	private ImageView iv_back;
	private int currentPage = 1; // 当前页，默认为1
	private Dialog progressDialog = null; 	//获取数据的提示框
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private int totalPage;
	/**
	 * Server-reported total row count; loadData compares it with the adapter count to decide
	 * whether another page exists.
	 */
	private int totalResult;
	private TextView text;
	
	private String strName;
	private String strHeader;
	private String strNum;
	private String strMoney;
	private TextView name;
	private TextView num;
	private TextView money;
	private ImageView header;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personred_main);
		initWeiget();

		// Header values are read once here and only written to the views in setData, after a
		// response arrives.
		strName = (String) getIntent().getExtras().get("userName");
		strHeader = (String) getIntent().getExtras().get("picUrl");
		strNum = (String) getIntent().getExtras().get("redTotalNum");
		strMoney = (String) getIntent().getExtras().get("acceptMoney");
		
		//adapter初始为空列表
		adapter = new RedDetailAdapter(this, Alldetails);   
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		// A fully transparent selector, so tapped rows show no highlight.
		mListView.setSelector(new ColorDrawable(0));
		//刷新数据
		onRefresh();	
		iv_back.setOnClickListener(this);
	}
	/**
	 * 初始化控件
	 */
	public void initWeiget(){
		name = (TextView) findViewById(R.id.tv_name_detail);
		header = (ImageView) findViewById(R.id.circle_imageview);
		num = (TextView) findViewById(R.id.tv_redNum_detail);
		money = (TextView) findViewById(R.id.tv_money_detail);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mListView = (ListView) findViewById(R.id.mylist);
		//加载更多的布局
		load_rl = (RelativeLayout) findViewById(R.id.load_layout);
		//加载更多框中的文字
		text = (TextView) findViewById(R.id.text);
		//下拉刷新
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2, R.color.swiperefresh_color3,
				R.color.swiperefresh_color4);
	}
	/**
	 * 获取红包详情
	 */
	public void showRedDetail(final String ListViewStates){
		// 请求参数
		JSONObject params = new JSONObject();
		
		// The packet id comes from the "id" extra on every call, and currentPage must already be
		// set by onRefresh or loadData.
		params.put("redId", getIntent().getExtras().get("id"));
		params.put("currentPage", currentPage);
		// Six rows per page; onScrollStateChanged uses the same 6 as the minimum row count before
		// it tries to page.
		params.put("showCount", 6);
		
		/**------提交业务数据------*/
		String postUrl = Constants.URL_QUERY_ONERED_DETAIL();
		AsyncRequestServiceBank bank = new AsyncRequestServiceBank(postUrl);
		bank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {
				// A dialog is created on every request but shown only on the first;
				// AsyncRequestEnd dismisses it either way.
				progressDialog = DialogTwoTools.createLoadingDialog(EmitRed_DetailActivity.this, 
						"请求数据中……");
				//输出提示信息
				if(isFirst){
					progressDialog.show();
				}
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				progressDialog.dismiss();
				if (resultMsg.getResult()) {
					if (!TextUtils.isEmpty(resultMsg.getResultInfo().toString())) {
						JSONObject jsonObj =  JSON.parseObject(resultMsg.getResultInfo().toString());
						// currentPage takes the server's value, so the next loadData increments
						// from the page the server reports.
						currentPage = jsonObj.getIntValue("currentPage");
						totalPage = jsonObj.getIntValue("totalPage");
						totalResult = jsonObj.getIntValue("totalResult");
						try {
							// A grab list that fails to parse becomes an empty list, which setData
							// treats as "no data".
							details = JSONArray.parseArray(jsonObj.getString("grapResultList"), GrapResultLists.class);
						} catch (Exception e) {	details = new ArrayList<GrapResultLists>();	}

						setData(ListViewStates);
					} else {
						ToastTools.show(EmitRed_DetailActivity.this, "未查询到数据!");
						// An empty successful response closes the screen instead of showing an
						// empty list.
						finish();
					}
				} else {
					ToastTools.show(EmitRed_DetailActivity.this, resultMsg.getReason());
					// On a failed request the swipe and list are re-enabled and the footer is
					// hidden, so the user can pull or scroll again.
					executeOnLoadFinish();
					bLoad = false;
					setFooterViewLoading("");
				}
			}
		});
		bank.execute(params.toString());
		
		// Cleared once the request has been started, so later refreshes and pages run without the
		// dialog.
		isFirst = false;
	}
	/**
	 * 设置数据
	 * @param ListViewStates
	 */
	private void setData(String ListViewStates) {
		/************************************** 有数据 ***************************************/
		if (details == null) {
			ToastTools.show(this, "暂无数据!");
		} else {
			name.setText(strName + "的红包");
			money.setText(strMoney);
			num.setText(strNum + "个红包，22秒被抢完");
			// 加载头像
			ImageLoader.getInstance().displayImage(
			Constants.doMain + strHeader, header);
		}
		
		// An empty page ends the refresh or load-more, and the rows already shown are kept even in
		// refresh mode.
		if(details==null || details.size()==0){
			ToastTools.show(this, "暂无数据!");
			executeOnLoadFinish();
			bLoad = false;
			setFooterViewLoading("");
		} else if (!ListViewStates.equals(Constants.LIST_DATA_INIT)) {// 更多
			if (ListViewStates.equals(Constants.LIST_DATA_MORE))
			{
				// More mode appends the new page to the rows already shown.
				Alldetails.addAll(details);
				adapter.notifyDataSetChanged();
				bLoad = false;
				setFooterViewLoading("");
			}
			else if(ListViewStates.equals(Constants.LIST_DATA_REFRESH))// 刷新
			{
				// Refresh mode replaces all rows, then re-enables the swipe and the list.
				Alldetails.clear();
				Alldetails.addAll(details);
				adapter.notifyDataSetChanged();
				executeOnLoadFinish();
			}
		}
	}
	
	/**
	 * 解析红包详情
	 * @return
	 */
	public RedDetail getRedDetail(String json) {
		// Builds a RedDetail from the same paging fields and grab list that the request callback
		// reads, and returns null if any step throws.
		RedDetail redDetail;
		try {
			redDetail = new RedDetail();
			JSONObject jsonObject = JSONObject.parseObject(json);

			redDetail.setCurrentPage(jsonObject.getIntValue("currentPage"));
			redDetail.setTotalPage(jsonObject.getIntValue("totalPage"));
			redDetail.setTotalResult(jsonObject.getIntValue("totalResult"));
		
			redDetail.setGrapResultList(JSON.parseArray(jsonObject.getString("grapResultList"), GrapResultLists.class));
		} catch (Exception e) {
			e.printStackTrace();
			redDetail = null;
		}
		return redDetail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The swipe and the list are disabled first and the page is reset to 1, so a refresh
		// always refetches from the start.
		setSwipeRefreshLoadingState();
		mListView.setEnabled(false);
		currentPage = 1;
		showRedDetail(Constants.LIST_DATA_REFRESH);
	}
	/**
	 * 加载数据
	 */
	private void loadData()
	{
		// When every row is loaded, no request is sent. After 1 s the footer hides, so the "all
		// loaded" text stays visible that long. Example: totalResult 12 with 12 rows stops here,
		// but with 6 rows currentPage goes to 2.
		if(totalResult == adapter.getCount())
		{					
			new Thread()
			{
				@Override
				public void run() {
					
					try {
						Thread.sleep(1000);
						// bLoad and the footer views are only changed on the UI thread.
						EmitRed_DetailActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								bLoad = false;
								setFooterViewLoading("");
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				};
			}.start();
			
		}else{
			// 请求下一页
			currentPage++;
			showRedDetail(Constants.LIST_DATA_MORE);
		}
	}
	
	protected void executeOnLoadFinish()
	{
		setSwipeRefreshLoadedState();
		mListView.setEnabled(true);
	}
	
	private void setSwipeRefreshLoadingState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			// 防止多次重复刷新
			mSwipeRefreshLayout.setEnabled(false);
		}
	}
	// SwipeRefreshLayout设置成刷新加载完成的状态
	private void setSwipeRefreshLoadedState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fewer than six rows means one page is not full, so there is nothing more to page.
		if(null == adapter || adapter.getCount()<6){
			return;
		}
		boolean scrollEnd = false;
		try {
			// The end is reached when the last visible position is the last row; for example, 6
			// rows with last visible position 5.
			if (adapter.getCount() == view.getLastVisiblePosition()+1) {
				scrollEnd = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// bLoad blocks repeated scroll-state events from starting overlapping loads.
		if(scrollEnd && !bLoad)
		{
			bLoad = true;
			// Example: totalResult 20 with 6 rows shows "共有20条数据，已加载6条".
			String cont = "共有"+totalResult+"条数据，已加载"+adapter.getCount()+"条";
			
			if(totalResult == adapter.getCount()){
				cont = "共有"+totalResult+"条数据，已全部加载";
			}
			
			setFooterViewLoading(cont);
			loadData();
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	/**
	 * 设置加载更多提示
	 * @param loadMsg
	 */
	public void setFooterViewLoading(String loadMsg) {
		// Footer visibility and the list's enabled state both follow bLoad; an empty message keeps
		// the previous footer text.
		load_rl.setVisibility((bLoad? View.VISIBLE : View.INVISIBLE));
		mListView.setEnabled(!bLoad);
		if(!StringUtils.isEmpty(loadMsg)){
			
			text.setText(loadMsg);
		}
	}
}
