/*
 * Shows the current user's charity records in a paged grid with pull-to-refresh and
 * load-on-scroll-to-bottom. Once the activity exists, onActivityCreated looks the views up through
 * the activity, wires the swipe and scroll listeners and requests the first page. Each request
 * posts userId and currPage to the charity server. The callback appends the returned rows to
 * charityRecordVOsAll, which the adapter shows directly, and takes rowsCount and currPage from the
 * reply. The bLoad flag is shared by the scroll handler, loadData and the callback: it is set when
 * a bottom load starts and cleared when it ends, and setFooterViewLoading reads it to show or hide
 * the footer.
 */
package com.cf.anm.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.Commonweal_MainAty;
import com.cf.anm.adapter.AccountInfo_CharityRecordAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.entity.Commonweal_RecordVOBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class CharityRecordFrament extends Fragment implements SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener{
	
	/**应用全局对象，用于获取当前用户信息**/
	private SysApplication sysApplication;
	
	/*列表视图控件*/
	private 	GridView listData;
	
	/* 用户上滑、刷新视图控件 */
	private		SwipeRefreshLayout	mSwipeRefreshLayout;
	
	/**
	 * rowsCount holds the server's totalResult, and loadData compares it with the accumulated list
	 * size to decide whether another page exists. Both fields are overwritten from each successful
	 * reply.
	 */
	private int currPage = 1,rowsCount=0;		//定义当前页、总条数
	private AsyncRequestServiceBank asyncRequestServiceBank;
	private JSONObject paramsJson;
	private	LinearLayout layoutNodata;
	private AccountInfo_CharityRecordAdp charityRecordAdapter;
	/**
	 * Holds only the page parsed from the latest reply, while charityRecordVOsAll accumulates
	 * every page the grid shows.
	 */
	List<Commonweal_RecordVOBean> charityRecordVOs;
	/*列表底部视图控件*/
	private	RelativeLayout load_rl;
	/**
	 * text is the footer's message label; textView opens Commonweal_MainAty when tapped.
	 */
	private TextView text,textView;
	
	// 是否加载，防止重复加载锁
    private boolean bLoad;
	
	/*定义一个集合用于存储所有数据对象，对象类型是Commonweal_RecordVOBean */
	List<Commonweal_RecordVOBean> charityRecordVOsAll = new ArrayList<Commonweal_RecordVOBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.charity_record,
				container, false);//注意此处，charity_record.xml文件是个view
		 
		return view;//此处记住是view哟
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are found through getActivity() rather than the inflated view, so initPageControls
		// can only run from here, after the activity's content includes this layout.
		super.onActivityCreated(savedInstanceState);//注意， fragment是通过getActivity()来获取view对象的。这个view即上面的view
		
		sysApplication = (SysApplication)getActivity().getApplication();

		initPageControls();						//初始化界面控件事件
		loadPageData(Constants.LIST_DATA_INIT);			//初始化数据
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	/*获取界面控件资源对象，并且定义相关的界面事件方法*/
	private void initPageControls() {
		
		mSwipeRefreshLayout =(SwipeRefreshLayout)getActivity().findViewById(R.id.swiperefreshlayout);		
		listData = (GridView) getActivity().findViewById(R.id.listData);	
		listData.setSelector(new ColorDrawable(Color.TRANSPARENT));		  //去除点击背景

		layoutNodata = (LinearLayout) getActivity().findViewById(R.id.layoutNodata);
		
		
		/*初始化列表底部视图控件*/	
		load_rl =(RelativeLayout) getActivity().findViewById(R.id.load_layout);
		text = (TextView) getActivity().findViewById(R.id.text);
		
		
		textView = (TextView) getActivity().findViewById(R.id.textView_cishan);
		// Tapping the label starts Commonweal_MainAty with no extras; this screen stays on the
		// back stack.
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), Commonweal_MainAty.class);
				startActivity(intent);
			}
		});
		
		// 为下拉刷新的部件，添加 数据刷新的事件
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);
		
		// 添加 数据加载的事件
		listData.setOnScrollListener(this);			//添加到滚动控件中
	}
	
	/*从后台获取系统数据对象*/
	private void loadPageData(final String argType){		
		// A new parameter object is built per call, so each request carries currPage as it is at
		// call time.
		paramsJson=new JSONObject();								//将查询参数，准备封装到paramsJson中嘛
		try{
			// If reading the user info throws, the trace is printed and the request is still sent
			// with whichever keys were already put.
			paramsJson.put("userId",sysApplication.getUserinfo().getUserId());//获取客户端传送服务器的key-value键值对
			paramsJson.put("currPage",currPage);				
		}catch(Exception e){
			e.printStackTrace();			
		}

		// A new task is created for every load, because an AsyncTask instance can execute only
		// once.
		asyncRequestServiceBank=new AsyncRequestServiceBank(Constants.URL_CHARITY_SERVER());				//声明后台服务For数据库查询
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack(){

			@Override
			public void AsyncRequestStart() {	
				layoutNodata.setVisibility(View.GONE);
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {				
				if (resultMsg.getResult()) {
					JSONObject resultInfo = (JSONObject)resultMsg.getResultInfo();
					// Example: a reply with totalResult 15 and currentPage 2 sets rowsCount to 15
					// and currPage to 2, whatever currPage was before.
					rowsCount  =resultInfo.getInteger("totalResult");//总条数 	
					currPage = resultInfo.getInteger("currentPage");//当前页
					charityRecordVOs =  JSONArray.parseArray(resultInfo.getString("personCarityArray"), Commonweal_RecordVOBean.class);
					
					// A refresh clears the accumulated rows before the new page is added, so
					// afterwards the grid holds page 1 only.
					if (argType.equals(Constants.LIST_DATA_REFRESH)) {//刷新时清空集合所有数据						
						charityRecordVOsAll.clear();		
						executeOnLoadFinish(); //刷新完成
					} else {//加载
						bLoad = false;// 设置加载未完成标志
						setFooterViewLoading("");
					}	
					
					// A null page leaves the accumulated list unchanged and falls through to the
					// empty-page branch below.
					if (charityRecordVOs != null) {
						charityRecordVOsAll.addAll(charityRecordVOs);//把查询到的数据添加连个集合
					}
					if (charityRecordVOs != null	&& charityRecordVOs.size() > 0) {
						listData.setVisibility(View.VISIBLE);
						layoutNodata.setVisibility(View.GONE);						
						// Only the INIT path creates the adapter; REFRESH and MORE call
						// notifyDataSetChanged on it and need one created by an earlier non-empty
						// INIT reply.
						if (argType.equals(Constants.LIST_DATA_INIT)) {
							charityRecordAdapter = new AccountInfo_CharityRecordAdp(getActivity(),charityRecordVOsAll);
							listData.setAdapter(charityRecordAdapter);		
							// 设置加载未完成标志
							bLoad = false;							
							setFooterViewLoading("");							
						} else if (argType.equals(Constants.LIST_DATA_REFRESH)) {
							if (charityRecordVOs != null	&& charityRecordVOs.size() > 0) {								
								charityRecordAdapter.notifyDataSetChanged();
								executeOnLoadFinish();									
							}
						} else if (argType.equals(Constants.LIST_DATA_MORE)) {							
							charityRecordAdapter.notifyDataSetChanged();
							// 设置加载未完成标志
							bLoad = false;
							
							setFooterViewLoading("");
						}						
					} else if (charityRecordVOsAll.isEmpty()) {
						// With no rows at all the whole swipe layout is hidden, so pull-to-refresh
						// is no longer reachable from this screen.
						if (charityRecordAdapter != null) {
							charityRecordAdapter.notifyDataSetChanged();
						}
						layoutNodata.setVisibility(View.VISIBLE);
						mSwipeRefreshLayout.setVisibility(View.GONE);
					}		
				} else {					
					// A failed MORE request rolls currPage back, so the next bottom scroll asks
					// for the same page again. INIT and REFRESH failures only stop the refresh
					// animation and re-enable the grid.
					if (argType.equals(Constants.LIST_DATA_MORE)) {
						currPage--;
						bLoad = false;
						setFooterViewLoading("");
					} else {
						executeOnLoadFinish();
					}
					if (charityRecordVOsAll.isEmpty()) {
						layoutNodata.setVisibility(View.VISIBLE);
						mSwipeRefreshLayout.setVisibility(View.GONE);
					}
					ToastTools.show(getActivity(), resultMsg.getReason());				
				}				
			}			
		});		
		asyncRequestServiceBank.execute(paramsJson.toString());	
	}
	
	@Override
	public void onRefresh() {
		
		// 设置刷新状态，防止快速刷新。和， 如果重复加载将，无法永久显示 刷新动画
		setSwipeRefreshLoadingState();
		// The grid stays disabled until executeOnLoadFinish runs in the request callback, on
		// success or failure.
		listData.setEnabled(false);//刷新时候，后面的东西不可点击
		currPage      = 1;
		loadPageData(Constants.LIST_DATA_REFRESH);
		
	}
	
	/**
	 * Example: with rowsCount 15 and 15 rows loaded, no request is sent and the "all loaded"
	 * footer stays for one second. With 10 rows loaded, currPage goes up by one and a MORE request
	 * is sent.
	 */
	private void loadData(){
		// 如果已加载的数量 >= 获取到的记录总数，则不加载了。
		if (rowsCount - charityRecordVOsAll.size()<= 0) { //当前数据加载完毕 
			
			final Activity activity = getActivity();
			// The background sleep keeps the footer message visible for about a second. Then, back
			// on the UI thread, bLoad is cleared and the footer is hidden.
			new Thread() {// 新建一个线程,传入要在这个线程执行的任务，当任务执行完后自动销毁
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						// The activity is captured before the sleep, so a detach during the
						// sleep does not leave it null here.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 设置加载未完成标志
								bLoad = false;								
								setFooterViewLoading("");
							}
						});
					} catch (InterruptedException e) { //当中断被阻塞中的线程时抛出
						e.printStackTrace();
					}
				}
			}.start(); // 调用线程的start()方法使该线程开始执行；
							// Java虚拟机调用该线程的 run() 方法。
		} else {
			currPage++;
			loadPageData(Constants.LIST_DATA_MORE);
		}
	}
	
	/**
	 * Stops the refresh animation and re-enables both the swipe gesture and the grid. This undoes
	 * onRefresh's loading state.
	 */
	protected void executeOnLoadFinish() {
		// 重置刷新状态
		setSwipeRefreshLoadedState();
		listData.setEnabled(true);
	}
	
	@SuppressLint("NewApi")
	private void setSwipeRefreshLoadingState() {
		// 显示刷新动画
		if (mSwipeRefreshLayout != null) {
			// setEnabled(false) blocks a second pull while this refresh is running;
			// setSwipeRefreshLoadedState turns it back on.
			mSwipeRefreshLayout.setRefreshing(true);
			// 防止多次重复刷新
			mSwipeRefreshLayout.setEnabled(false);
		}
	}
	
	@SuppressLint("NewApi")
	private void setSwipeRefreshLoadedState() {
		// 隐藏刷新动画
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部后自动加载，判断listview加载最后一项，且没有加载完成
		if (charityRecordAdapter != null&&charityRecordAdapter.getCount()>=6) {	//当列表项>=6，才启用自动加载功能		
			// 是否滑动到最后一行				
			boolean scrollEnd = false;			
			try {
				// Example: with 10 items, a last visible position of 9 gives 9 + 1 = 10, which
				// equals the count, so the end is reached.
				if (charityRecordAdapter.getCount() == view.getLastVisiblePosition()+1) {
					
					scrollEnd = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}						
			// bLoad blocks a second load while one is pending. The footer shows the total and
			// loaded counts, or the all-loaded text when they are equal, before loadData decides
			// whether to request more.
			if ( scrollEnd && (!bLoad)) {				
				bLoad = true;	
				String cont = "共有" + rowsCount + "条数据，已加载" + charityRecordVOsAll.size() + "条";
				if (rowsCount == charityRecordVOsAll.size()) {
					cont = "共有" + rowsCount + "条数据，已全部加载";
				} 
				
				setFooterViewLoading(cont);
				loadData();
			}
				
		}
	}

	/**
	 * Left empty: loading is decided only when the scroll state changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {	
		
	}

	/**加载底部数据加载中视图
	 * loadMsg表示加载完成后的消息内容
	 */
	public void setFooterViewLoading(String loadMsg){
		// The footer's visibility and the grid's enabled state follow bLoad, so callers must set
		// bLoad first. An empty message keeps the previous footer text.
		load_rl.setVisibility(this.bLoad ? View.VISIBLE : View.INVISIBLE);
		listData.setEnabled(!this.bLoad);
		if (!StringUtils.isEmpty(loadMsg)) {
			text.setText(loadMsg);
		}
	}
	
}
