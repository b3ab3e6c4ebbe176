/*
 * Shows the current user's grabbed red packets: a header with count, total and avatar, and a paged
 * list with pull-to-refresh and scroll-to-bottom paging. showMyGrapRecord posts the user id and
 * page, then stores the page counters, the page's rows and the summary object. It then hands off
 * to setData, which fills the header and adds the rows to mAllRedLists according to the list
 * state: first load, next page or refresh. Scrolling to the last row calls loadData, which either
 * requests the next page or, when every row is loaded, hides the footer after a second. bLoad
 * marks a page load in progress and controls the footer and whether the list is enabled.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.MyRedListAdapter;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.CircleImageView;
import com.cf.anm.custom.MyListView;
import com.cf.anm.entity.MyGrapTotal;
import com.cf.anm.entity.MyRedList;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 已抢到红包
 */
public class EmitRed_Activity extends BaseAty implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	/** 头部控件 **/
	private ImageView gd_close;// close按钮
	private TextView tv_name;// 个人账号、电话
	private TextView tv_num;// 已抢到X个红包
	private TextView tv_totalMoney;// 共￥XXX.XXX元
	private CircleImageView iv_user_header;// 个人头像

	/** list数据 **/
	private MyListView mListView;//ListView
	private int totalPage;//总页数
	private int currentPage = 1;//当前页
	private int totalResult;//总数据数
	/**
	 * Every row shown so far; the adapter is built on this list, so changing it and notifying the
	 * adapter updates the screen, and item clicks index into it.
	 */
	private List<MyRedList> mAllRedLists = new ArrayList<MyRedList>();
	/**
	 * Rows from the latest response only; each reply replaces them.
	 */
	private List<MyRedList> myRedLists;
	private MyRedListAdapter myRedListAdapter;
	private MyGrapTotal myGrapTotal;
	/**
	 * Summary object from the latest response; item clicks read its picUrl at the moment of the
	 * tap.
	 */
	private JSONObject datas;
	
	/** 下拉刷新 **/
	private SwipeRefreshLayout mSwipeRefreshLayout;
	
	/** 加载更多 **/
	private RelativeLayout load_rl;
	private TextView text;
	/**
	 * True while a next-page load is under way; it blocks further loads and keeps the footer
	 * visible.
	 */
	private boolean bLoad;
	
	/** 右上角图文按钮 **/
	private ImageView imgView_received_red;

	private Dialog progressDialog = null;
	/**
	 * Limits the loading dialog to the first request; later loads use the footer or the refresh
	 * spinner instead.
	 */
	private Boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emitred_received);

		initWeiget();

		load_rl = (RelativeLayout) findViewById(R.id.load_layout);
		text = (TextView) findViewById(R.id.text);

		//下拉刷新
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2, R.color.swiperefresh_color3,
				R.color.swiperefresh_color4);
		mListView.setOnScrollListener(this);
		mListView.setSelector(new ColorDrawable(0));
		// Requests the first page; no adapter exists until this returns rows.
		showMyGrapRecord(Constants.LIST_DATA_INIT);
		//返回
		gd_close.setOnClickListener(this);
		imgView_received_red.setOnClickListener(this);
		iv_user_header.setOnClickListener(this);
	}
	
	/**
	 * 初始化控件
	 */
	public void initWeiget() {
		imgView_received_red = (ImageView) findViewById(R.id.imgView_received_red);// 右上角
		iv_user_header = (CircleImageView) findViewById(R.id.iv_user_header);// 左上角头像
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
		gd_close = (ImageView) findViewById(R.id.gd_close);
		mListView = (MyListView) findViewById(R.id.mylist);
	}
	
	/**
	 *已抢到红包记录请求 
	 */
	public void showMyGrapRecord(final String ListViewStates) {
		JSONObject params = new JSONObject();
		params.put("userId", sysApplication.GetUserID());
		params.put("currentPage", currentPage);
		// Six rows per page, matching the six-row threshold in onScrollStateChanged.
		params.put("showCount", 6);
		String postUrl = Constants.URL_MY_GRAP_RECORD();
		AsyncRequestServiceBank bank = new AsyncRequestServiceBank(postUrl);
		bank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {
				// A dialog is created on every start but shown only while isFirst is still true,
				// which is cleared just after execute returns; it is dismissed when the request
				// ends either way.
				progressDialog = DialogTwoTools.createLoadingDialog(EmitRed_Activity.this, "请求数据中……");
				if (isFirst) {
					progressDialog.show();
				}
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				progressDialog.dismiss();
				if (resultMsg.getResult()) {
					// An empty result body skips setData and only shows a message.
					if (!TextUtils.isEmpty(resultMsg.getResultInfo().toString())) {
						JSONObject jsonObj = JSON.parseObject(resultMsg.getResultInfo().toString());

						// The server's page counters replace the local ones, so currentPage
						// follows the page actually returned.
						currentPage = jsonObj.getIntValue("currentPage");
						totalPage = jsonObj.getIntValue("totalPage");
						totalResult = jsonObj.getIntValue("totalResult");

						myRedLists = JSONArray.parseArray(jsonObj.getString("myRedList"), MyRedList.class);

						datas = jsonObj.getJSONObject("myGrapTotal");

						setData(ListViewStates);
					} else {
						ToastTools.show(EmitRed_Activity.this, "未查询到数据!");
					}
				} else {
					ToastTools.show(EmitRed_Activity.this, resultMsg.getReason());
				}
				// Refresh and load-more states are closed here even when the request failed, so
				// the spinner and footer do not stay on.
				if (ListViewStates.equals(Constants.LIST_DATA_REFRESH)) {
					executeOnLoadFinish();
				} else if (ListViewStates.equals(Constants.LIST_DATA_MORE)) {
					bLoad = false;
					setFooterViewLoading("");
				}
				/**
				 * 点击每条红包记录
				 */
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(EmitRed_Activity.this, EmitRed_DetailActivity.class);
						// The row is looked up in mAllRedLists at click time, so it follows the
						// list as it stands when tapped; the amount is passed as text.
						intent.putExtra("id", mAllRedLists.get(position).getId());
						intent.putExtra("userName", mAllRedLists.get(position).getUserName());
						intent.putExtra("acceptMoney", mAllRedLists.get(position).getAcceptMoney().toString());
						intent.putExtra("redTotalNum", mAllRedLists.get(position).getRedTotalNum() + "");
						// The avatar address comes from the latest summary, not from the row.
						intent.putExtra("picUrl", datas.getString("picUrl"));
						startActivity(intent);
					}
				});
			}
		});
		bank.execute(params.toString());
		isFirst = false;
	}
	
	/**
	 * 设置布局
	 */
	private void setData(String ListViewStates) {
		// Header and list are handled separately: a missing summary leaves the header unchanged,
		// but rows are still shown.
		if (datas == null) {
			ToastTools.show(EmitRed_Activity.this, "暂无数据!");
		} else {
			tv_num.setText(datas.getString("num"));
			tv_totalMoney.setText(datas.getString("totalMoney"));
			tv_name.setText(datas.getString("userName"));
			ImageLoader.getInstance().displayImage(Constants.doMain + datas.getString("picUrl"), iv_user_header);
		}

		if (myRedLists == null || myRedLists.size() == 0) {
			ToastTools.show(EmitRed_Activity.this, "暂无数据!");
		} else {
			// The first load builds the adapter on mAllRedLists; later pages and refreshes reuse
			// it and only notify.
			if (ListViewStates.equals(Constants.LIST_DATA_INIT)) {
		        mAllRedLists.addAll(myRedLists);
		        myRedListAdapter = new MyRedListAdapter(EmitRed_Activity.this, mAllRedLists);
				mListView.setAdapter(myRedListAdapter);
				bLoad = false;
				setFooterViewLoading("");
			} else if (ListViewStates.equals(Constants.LIST_DATA_MORE)) {
		        mAllRedLists.addAll(myRedLists);
		        myRedListAdapter.notifyDataSetChanged();
				bLoad = false;
				setFooterViewLoading("");
			} else if (ListViewStates.equals(Constants.LIST_DATA_REFRESH)) {
		        // The adapter was built on this list: refill it so the refreshed rows show and clicks
		        // read the same rows.
		        mAllRedLists.clear();
		        mAllRedLists.addAll(myRedLists);
				myRedListAdapter.notifyDataSetChanged();
				// showMyGrapRecord also ends the refresh after this returns; the second call only
				// sets the same states again.
				executeOnLoadFinish();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gd_close:
			finish();
			break;
		case R.id.imgView_received_red:
			startActivity(new Intent(this, ReceivedRed_DetailActivity.class));
			break;
		case R.id.iv_user_header:
			startActivity(new Intent(this, PersonRedActivity.class));
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		setSwipeRefreshLoadingState();
		mListView.setEnabled(false);
		// A refresh restarts at page one.
		currentPage = 1;
		// With nothing loaded no request is made, and the refresh ends at once.
		if(mAllRedLists.size()>0) {
			showMyGrapRecord(Constants.LIST_DATA_REFRESH);
		} else {
			executeOnLoadFinish();
		}
		
	}
	
	 // 加载下一页数据并在加载完毕后刷新listview
 	private void loadData() {
 		// Rows still on the server; for example, 14 in total with 12 loaded leaves 2, so page
 		// currentPage + 1 is requested.
 		int ss = totalResult - mAllRedLists.size(); // 总数减去现在在填充的数据
 		if (ss <= 0) {
 			// With nothing left, a background thread waits one second and then clears bLoad on the
 			// UI thread, so the all-loaded footer message stays visible briefly.
 			new Thread() {
 				@Override
 				public void run() {
 					try {
 						Thread.sleep(1000);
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
 			// 还有数据加载
 			currentPage = currentPage + 1;
 			showMyGrapRecord(Constants.LIST_DATA_MORE);
 		}
     }
	
	
	/**
	 * Ends a refresh: stops the spinner and re-enables both the pull gesture and list taps.
	 */
	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		mListView.setEnabled(true);
	}
	
	/**
	 * 开始更新的时候，禁用SwipeRefreshLayout的手势，并显示刷新状态
	 */
	private void setSwipeRefreshLoadingState(){
		//进行判空和判断，防止BUG
		if(null!=mSwipeRefreshLayout){
			mSwipeRefreshLayout.setRefreshing(true);
			//关键，在取数据时，禁止SwipeRefreshLayout的手势操作  
			mSwipeRefreshLayout.setEnabled(false); 
		}
	}
	/**
	 * 结束刷新的时候，恢复SwipeRefreshLayout的手势，并停止刷新状态
	 */
	private void setSwipeRefreshLoadedState(){
				if(null!=mSwipeRefreshLayout){
					mSwipeRefreshLayout.setRefreshing(false);
					mSwipeRefreshLayout.setEnabled(true); 
				}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, final int scrollState) {

		// Paging is checked only once the list holds at least one full page of six rows.
		if (myRedListAdapter != null && myRedListAdapter.getCount() >= 6) {
			boolean ss = false;
			try {
				// True when the last row is visible; for example, 12 rows with last visible
				// position 11.
				ss = myRedListAdapter.getCount() == view.getLastVisiblePosition() + 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ss) { // 判断最后一个item是否当前显示
				// bLoad stops repeated scroll events from starting a second load before the first
				// finishes.
				if (!bLoad) {
					bLoad = true;
					// 显示信息
					int nowCount = mAllRedLists.size();
					// The footer reports totalResult and the loaded count, and switches to the
					// all-loaded wording when the two match.
					String cont = "共有" + totalResult + "条数据，已加载" + nowCount + "条";
					if (totalResult == nowCount)
						cont = "共有" + totalResult + "条数据，已全部加载";
					setFooterViewLoading(cont);
					// 更新UI
					loadData();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 底部刷新动画
	 */
	public void setFooterViewLoading(String loadMsg) {
		// The list is disabled while a load is in progress; an empty message keeps the previous
		// footer text.
		load_rl.setVisibility(bLoad ? View.VISIBLE : View.INVISIBLE);
		mListView.setEnabled(!bLoad);
		if (!StringUtils.isEmpty(loadMsg))
			text.setText(loadMsg);
	}
}
