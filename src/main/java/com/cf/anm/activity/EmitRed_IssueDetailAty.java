/*
 * Shows who grabbed one red packet, paged 6 at a time, under a header built from the extras passed
 * in by the sent-packet list. onCreate binds an adapter to the empty Alldetails list and starts
 * the first load through onRefresh, so the first page arrives in REFRESH state. Scrolling to the
 * bottom goes through onScrollStateChanged and loadData to a MORE request. Each response passes
 * through AsyncRequestEnd, which stores the counters and the page in fields, calls setData and
 * then advances currentPage. bLoad and the swipe layout's enabled state keep a second request from
 * starting while one runs.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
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

public class EmitRed_IssueDetailAty extends BaseAty implements AbsListView.OnScrollListener,SwipeRefreshLayout.OnRefreshListener {
	private TextView name;
	private ImageView header;
	private TextView num;
	private TextView money;
	/**
	 * Every grab record received so far; this same list backs the adapter, so changes show after
	 * notifyDataSetChanged.
	 */
	private List<GrapResultLists> Alldetails = new ArrayList<GrapResultLists>();
	private List<GrapResultLists> details;
	private RedDetailAdapter adapter;
	private ListView mListView;
	private ImageView iv_back;
	private String strHeader;
	private String strName;
	private String strNum;
	private String strMoney;
	private int totalResult;
	private int totalPage;
	/**
	 * Cleared after the first execute(), so only a start callback that runs before that point
	 * shows the loading dialog.
	 */
	private Boolean isFirst=true;
	private int currentPage=1;
	private Dialog progressDialog = null;
	private RelativeLayout load_rl;
	private boolean bLoad;
	private TextView text;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personred_main);
		initWeiget();
		
		// 根据界面显示个人头像等信息
		strName = (String) getIntent().getExtras().get("userName");
		strHeader = (String) getIntent().getExtras().get("picUrl");
		strNum = (String) getIntent().getExtras().get("redTotalNum");
		strMoney = (String) getIntent().getExtras().get("acceptMoney");
		
		// The adapter exists before any request, so both MORE and REFRESH can notify it directly.
		adapter = new RedDetailAdapter(EmitRed_IssueDetailAty.this, Alldetails);
		mListView.setAdapter(adapter);
    	mListView.setOnScrollListener(this);
		//初次请求数据并显示在界面
		onRefresh();
		
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish(); 
			}
		});
	}
	
	public void initWeiget(){
		name = (TextView)findViewById(R.id.tv_name_detail);
		header = (ImageView)findViewById(R.id.circle_imageview);
		num = (TextView)findViewById(R.id.tv_redNum_detail);
		money = (TextView)findViewById(R.id.tv_money_detail);
		mListView  = (ListView)findViewById(R.id.mylist);
		mListView.setSelector(new ColorDrawable(0));
		iv_back = (ImageView)findViewById(R.id.iv_back);
		
		load_rl = (RelativeLayout) findViewById(R.id.load_layout);
		text = (TextView)findViewById(R.id.text);
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2, R.color.swiperefresh_color3,
				R.color.swiperefresh_color4);	
	}
	
	public void showRedDetail(final String ListViewStates) {
		JSONObject params = new JSONObject();
		// The packet id that EmitRed_IssueActivity put under "id" for the clicked row.
		params.put("redId", getIntent().getExtras().get("id"));
		params.put("currentPage", currentPage);		//currentPage表示当前页
		params.put("showCount", 6);
		
		
		
		String postUrl = Constants.URL_QUERY_ONERED_DETAIL();
		
		AsyncRequestServiceBank mRequest = new AsyncRequestServiceBank(postUrl);
		mRequest.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			
			@Override
			public void AsyncRequestStart() {
				
				// 获取加载动画、等待窗设置实例化
				progressDialog = DialogTwoTools.createLoadingDialog(
						EmitRed_IssueDetailAty.this, "请求数据中……");
				
				if(isFirst){
					// 获取加载动画、等待窗启动加载
					progressDialog.show();
				}
			}
			
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// Dismissed on every response, whether or not it was shown.
				progressDialog.dismiss();
				//判断是否返回数据
				if (resultMsg.getResult()) {
					if (!TextUtils.isEmpty(resultMsg.getResultInfo().toString())) {
						Log.i("test", "结果"+resultMsg.getResultInfo().toString());
						//string转jsonobj对象
						JSONObject jsonArray=JSON.parseObject(resultMsg.getResultInfo().toString());
						currentPage = jsonArray.getIntValue("currentPage");
						totalPage = jsonArray.getIntValue("totalPage");
						totalResult = jsonArray.getIntValue("totalResult");
						//解析列表数据:grapResultList
						try {
							// Any parse failure becomes an empty page, so setData reports that
							// there is no data instead of stopping.
							details = JSONArray.parseArray(jsonArray.getString("grapResultList"),GrapResultLists.class);
						} catch (Exception e) {
							details = new ArrayList<GrapResultLists>();
						}
						
						//设置显示数据
						setData(ListViewStates);
						// Advanced after setData, so the next MORE asks for the following page.
						// Example: a refresh sends page 1, the server echoes 1, and currentPage
						// becomes 2.
						currentPage++;
					} else {
						ToastTools.show(EmitRed_IssueDetailAty.this, "未查询到数据!");
						finish();
					}
				} else {
					// On failure currentPage is not advanced, so the next load-more asks for the
					// same page again.
					ToastTools.show(EmitRed_IssueDetailAty.this, resultMsg.getReason());
					if (ListViewStates.equals(Constants.LIST_DATA_REFRESH)) {
						executeOnLoadFinish();
					} else if (ListViewStates.equals(Constants.LIST_DATA_MORE)) {
						bLoad = false;
						setFooterViewLoading("");
					}
				}
			}
		});
		//执行服务器请求
		mRequest.execute(params.toString());
		isFirst = false;
		
	}
	
	private void setData(String ListViewStates){
		//设置头像等显示数据
		if (details == null) {
			ToastTools.show(this, "暂无数据!");
		} else {
			// The header comes from the intent extras, not from the response.
			name.setText(strName+"的红包");
			money.setText(strMoney);
			num.setText(strNum+"个红包，22秒被抢完");
			ImageLoader.getInstance().displayImage(Constants.doMain+strHeader, header);
		}
		
		// A refresh ends here whatever it brought, so the spinner stops and the list can be pulled
		// again.
		if (ListViewStates.equals(Constants.LIST_DATA_REFRESH)) {
			executeOnLoadFinish();
		}
		//列表设置数据
		if (details == null || details.size() == 0) {
			ToastTools.show(this, "暂无数据!");
			// Only a load-more has footer state to reset; a refresh has already been ended above.
			if (ListViewStates.equals(Constants.LIST_DATA_MORE)) {
				bLoad = false;
				setFooterViewLoading("");
			}
		} else {
			// In this class showRedDetail is called with REFRESH or MORE only.
			if (ListViewStates.equals(Constants.LIST_DATA_INIT)) {
				// 初始化时不处理
			}else if (ListViewStates.equals(Constants.LIST_DATA_MORE)) {
				Alldetails.addAll(details);
				adapter.notifyDataSetChanged();
				// 刷新等待图标停止设置
				bLoad = false;
				setFooterViewLoading("");
			} else if (ListViewStates.equals(Constants.LIST_DATA_REFRESH)) {//刷新页面
				// A refresh replaces the rows with the first page.
				Alldetails.clear();
				Alldetails.addAll(details);
				adapter.notifyDataSetChanged();
			}	
		}
	}
	

	/**
	 * 解析服务器返回数据的Json到实体
	 */
	public RedDetail getRedDetail(String json) {
		// Builds a RedDetail with the same fields AsyncRequestEnd reads; any exception returns
		// null.
		RedDetail detail;
		try {
			detail = new RedDetail();
			JSONObject jsonObject = JSONObject.parseObject(json);
			detail.setCurrentPage(jsonObject.getIntValue("currentPage"));
			detail.setTotalPage(jsonObject.getIntValue("totalPage"));
			detail.setTotalResult(jsonObject.getIntValue("totalResult"));
			detail.setGrapResultList(JSON.parseArray(jsonObject.getString("grapResultList"), GrapResultLists.class));
		} catch (Exception e) {
			e.printStackTrace();
			detail = null;
		}
		return detail;
	}

	@Override
	public void onRefresh() {
		setSwipeRefreshLoadingState();
		//刷新时不使其响应鼠标操作
		mListView.setEnabled(false);
		// Restarts paging; AsyncRequestEnd will then set the page to 2 for the next load-more.
		currentPage=1;
		showRedDetail(Constants.LIST_DATA_REFRESH);
	}
	
	/**
	 * 获取更多数据
	 */
	private void loadData() {
		// Example: totalResult 10 with 6 rows shown requests the page already stored in
		// currentPage; with 10 shown no request is made and the footer hides after one second.
		if ((totalResult == adapter.getCount())) {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(1000);
						// Views are changed only on the UI thread, so the worker thread posts the
						// reset back there.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								bLoad = false;
								setFooterViewLoading("");
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}.start();
		} else {
			showRedDetail(Constants.LIST_DATA_MORE);
		}

	}
	
	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		//可以正常滚动
		mListView.setEnabled(true);
	}

	private void setSwipeRefreshLoadingState() {
		if (null != mSwipeRefreshLayout) {
			mSwipeRefreshLayout.setRefreshing(true);
			// Disable the SwipeRefresh if the loading not complete
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	private void setSwipeRefreshLoadedState() {
		if (null != mSwipeRefreshLayout) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With fewer than 6 rows, that is less than one page, there is nothing further to load.
		if (adapter == null || adapter.getCount() < 6) {
			return;
		}
		boolean scrollEnd = false;
		try {
			// The end is reached when the last visible position is the final row, e.g. 6 rows with
			// last visible position 5.
			if (adapter.getCount() == view.getLastVisiblePosition() + 1)
				scrollEnd = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (scrollEnd) {
			// Stops a second scroll-end from starting another load before this one clears bLoad.
			if (bLoad) {
				return;
			}
			bLoad = true;
			
			// Example: 10 in total with 6 shown gives the text 共有10条数据，已加载6条.
			String cont = "共有"+totalResult+"条数据，已加载"+adapter.getCount()+"条";
			if (totalResult == adapter.getCount()) {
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

	public void setFooterViewLoading(String loadMsg) {
		// The footer is visible and the list disabled exactly while bLoad is true; an empty
		// message keeps the previous text.
		load_rl.setVisibility((bLoad) ? View.VISIBLE : View.INVISIBLE);
		mListView.setEnabled(!bLoad);
		if(!StringUtils.isEmpty(loadMsg)){
			text.setText(loadMsg);
		}
	}
}
