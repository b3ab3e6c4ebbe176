/*
 * Shows the signed-in user's sent red packets as a paged list, with a header of totals and a row
 * click that opens the detail screen. onCreate issues the first request in INIT state; scrolling
 * to the bottom goes through onScrollStateChanged and loadData to a MORE request, and pulling down
 * goes through onRefresh to a REFRESH request. Each response lands in AsyncRequestEnd, which
 * stores the paging counters, the page rows and the header object in fields, then calls setData.
 * setData uses the state to create, append to or replace mAllSendRed. The bLoad flag and the swipe
 * layout's enabled state are the two guards that stop a second request while one is running.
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
import com.cf.anm.adapter.SendRedListAdapter;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.CircleImageView;
import com.cf.anm.custom.MyListView;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.SendRedPacketEntity;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmitRed_IssueActivity extends BaseAty implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener{
	private List<SendRedPacketEntity> mSendRed;	//显示发出红包列表
	/**
	 * Every row received so far; this same list is handed to the adapter, so addAll followed by
	 * notifyDataSetChanged updates the screen, and item clicks index into it by position.
	 */
	private List<SendRedPacketEntity> mAllSendRed = new ArrayList<SendRedPacketEntity>();
	private int totalResult;	//红包总条数
	private int totalPage;		//发出总页数
	
	private SendRedListAdapter mAdapter;
	private CircleImageView headImg;	//用户头像
	private boolean bLoad;				//加载更多状态
	/**
	 * Sent as the page number; each successful response overwrites it with the server's page, and
	 * loadData advances it before a MORE request.
	 */
	private int currentPage=1;			//当前页
	private Dialog progressDialog = null;
	/**
	 * Cleared right after the first execute(), so only a start callback that runs before that
	 * point shows the loading dialog.
	 */
	private Boolean isFirst = true;
	private ImageView dataYear_icon,gd_close;
	private MyListView mListView;
	private JSONObject datas;
	private TextView dataYear;

	private RelativeLayout load_rl;
	private TextView text;
	private TextView tv_name, sumMoney, sumCount;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emitred_lssue);
		// 初始化组件
		initWeiget();

		// 显示数据
		showRedPacket(Constants.LIST_DATA_INIT);
		
		// These views are assigned after the first request has started; the response callbacks
		// reach them through setFooterViewLoading and executeOnLoadFinish and rely on them being
		// set by then.
		load_rl = (RelativeLayout) findViewById(R.id.load_layout);
		text = (TextView)findViewById(R.id.text);
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2, R.color.swiperefresh_color3,
				R.color.swiperefresh_color4);	
		mListView.setOnScrollListener(this);
		// A colour value of 0 is fully transparent, so pressed rows show no highlight.
		mListView.setSelector(new ColorDrawable(0));
	}
	
	public void initWeiget() {
		headImg = (CircleImageView) findViewById(R.id.headImg);
		dataYear_icon = (ImageView) findViewById(R.id.dataYear_icon);
		gd_close = (ImageView) findViewById(R.id.gd_close);
		tv_name = (TextView) findViewById(R.id.tv_name);
		sumMoney = (TextView) findViewById(R.id.sumMoney);
		sumCount = (TextView) findViewById(R.id.sumCount);
		dataYear = (TextView) findViewById(R.id.dataYear);
		
		gd_close.setOnClickListener(this);
		mListView = (MyListView) findViewById(R.id.mylist_received);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gd_close:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 请求网络数据
	 */
	public void showRedPacket(final String ListViewStates) {
		JSONObject params = new JSONObject();

		params.put("userId", sysApplication.GetUserID());// 获取登录人id
		params.put("currentPage", currentPage);
		// Page size of 6; onScrollStateChanged uses the same 6 as the least row count before it
		// tries to load more.
		params.put("showCount", 6);
		String postUrl = Constants.URL_SHOW_MY_SENDRECORD();
		// 服务器请求类
		AsyncRequestServiceBank asyncRequestServiceBank = new AsyncRequestServiceBank(postUrl);
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
						// 获取加载动画、等待窗设置实例化
						progressDialog = DialogTwoTools.createLoadingDialog(
								EmitRed_IssueActivity.this, "请求数据中……");
						
						if(isFirst){
							// 获取加载动画、等待窗启动加载
							progressDialog.show();
						}
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						// Dismissed on every response, whether or not it was shown.
						progressDialog.dismiss();
						if (resultMsg.getResult()) {
							if (!TextUtils.isEmpty(resultMsg.getResultInfo().toString())) {
								JSONObject jsonObj=JSON.parseObject(resultMsg.getResultInfo().toString());
								// Replacing the local page with the server's page means loadData
								// increments from the page that was actually returned.
								currentPage = jsonObj.getIntValue("currentPage");
								totalPage = jsonObj.getIntValue("totalPage");
								totalResult = jsonObj.getIntValue("totalResult");
								mSendRed = JSONArray.parseArray(jsonObj.getString("mySendRedList"),SendRedPacketEntity.class);
								// The header totals, read by setData and by the row click
								// listener.
								datas = jsonObj.getJSONObject("myGrapTotal");
								setData(ListViewStates);
							} else {
								ToastTools.show(EmitRed_IssueActivity.this,"未查询到数据!");
								// An empty result body closes the screen.
								finish();
							}
						} else {
							ToastTools.show(EmitRed_IssueActivity.this,resultMsg.getReason());
							// On failure the load-more flag is cleared, the footer hidden and any
							// refresh ended, so both scrolling and pulling work again.
							bLoad = false;
							setFooterViewLoading("");
							executeOnLoadFinish();
						}
						
						// Set again on every response; the click reads datas from the latest
						// response and the row from mAllSendRed at the clicked position.
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
								Intent intent = new Intent(EmitRed_IssueActivity.this,EmitRed_IssueDetailAty.class);
								intent.putExtra("id", mAllSendRed.get(position).getId());
								intent.putExtra("userName",datas.getString("userName"));
								// Every extra is put as a String, because the detail screen casts
								// each one back to String.
								intent.putExtra("acceptMoney",mAllSendRed.get(position).getRedTotalMoney().toString());
								intent.putExtra("redTotalNum",mAllSendRed.get(position).getRedTotalNum()+"");
								intent.putExtra("picUrl", datas.getString("picUrl"));
								startActivity(intent);
							}
						});
					}
				});
		asyncRequestServiceBank.execute(params.toString());
		isFirst = false;
	}

	/**
	 * 设置数据
	 */
	private void setData(String ListViewStates) {
		//头部设置数据
		if (datas == null) {
			ToastTools.show(this, "暂无数据!");
		} else {
			sumCount.setText(datas.getString("num"));
			sumMoney.setText(datas.getString("totalMoney"));
			tv_name.setText(datas.getString("userName"));
			ImageLoader.getInstance().displayImage(Constants.doMain+datas.getString("picUrl"), headImg);
		}
		
		//列表设置数据
		if (mSendRed == null || mSendRed.size() == 0) {
			ToastTools.show(this, "暂无数据!");
			bLoad = false;
			setFooterViewLoading("");
			executeOnLoadFinish();
		} else {
			// 添加
			if (ListViewStates.equals(Constants.LIST_DATA_INIT)) {
				mAllSendRed.addAll(mSendRed);
				// Only INIT creates the adapter that MORE and REFRESH notify. A REFRESH request is
				// sent only when mAllSendRed already has rows, and MORE is reached only from a
				// scroll that returns early on a null adapter.
				mAdapter = new SendRedListAdapter(this, mAllSendRed);
				mListView.setAdapter(mAdapter);
				// 刷新等待图标停止设置
				bLoad = false;
				setFooterViewLoading("");
			}else if (ListViewStates.equals(Constants.LIST_DATA_MORE)) {
				mAllSendRed.addAll(mSendRed);
				mAdapter.notifyDataSetChanged();
				// 刷新等待图标停止设置
				bLoad = false;
				setFooterViewLoading("");
			} else if (ListViewStates.equals(Constants.LIST_DATA_REFRESH)) {//刷新页面
				// A refresh replaces the whole list with page 1 instead of appending to it.
				mAllSendRed.clear();
				mAllSendRed.addAll(mSendRed);
				mAdapter.notifyDataSetChanged();
				executeOnLoadFinish();
			}	
		}
	}

	@Override
	public void onRefresh() {
		setSwipeRefreshLoadingState();
		//刷新时不使其响应鼠标操作
		mListView.setEnabled(false);
		currentPage=1;
		// A refresh is sent only once some rows exist (the first page comes from INIT); with none
		// it ends at once.
		if (mAllSendRed.size() > 0) {
			showRedPacket(Constants.LIST_DATA_REFRESH);
		} else {
			executeOnLoadFinish();
		}
	}

	/**
	 * 获取更多数据
	 */
	private void loadData() {
		// Example: totalResult 14 with 12 rows held leaves 2, so currentPage goes from 2 to 3;
		// with 14 held the difference is 0 and no request is made.
		if ((totalResult - mAllSendRed.size()) <= 0) {
			// Waits one second on a worker thread so the "all loaded" footer stays visible, then
			// posts back to the UI thread, because the views must be changed there.
			new Thread() {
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
			currentPage++;
			showRedPacket(Constants.LIST_DATA_MORE);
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
		if (mAdapter == null || mAdapter.getCount() < 6) {
			return;
		}
		boolean scrollEnd = false;
		try {
			// The end is reached when the last visible position is the final row, e.g. 12 rows
			// with last visible position 11.
			if (mAdapter.getCount() == view.getLastVisiblePosition() + 1)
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
			
			// Example: 14 in total with 12 held gives the text 共有14条数据，已加载12条.
			String cont = "共有"+totalResult+"条数据，已加载"+mAllSendRed.size()+"条";
			if (totalResult == mAllSendRed.size()) {
				cont = "共有"+totalResult+"条数据，已全部加载";
			}
			setFooterViewLoading(cont);
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新等待图标设置
	 */
	public void setFooterViewLoading(String loadMsg) {
		// The footer is visible and the list disabled exactly while bLoad is true.
		load_rl.setVisibility((bLoad) ? View.VISIBLE : View.INVISIBLE);
		mListView.setEnabled(!bLoad);
		// An empty message leaves the previous footer text in place.
		if(!StringUtils.isEmpty(loadMsg)){
			text.setText(loadMsg);
		}
	}
}
