/*
 * Shows the user's reward records in a CustomListView with pull-to-refresh and load-more.
 * onActivityCreated finds the views, builds a cancelable loading dialog, requests the first page
 * and then registers the refresh and load-more listeners. Each request posts userId, siteId, flag,
 * pageIndex and a page size of 6 to the business service. Depending on the request type, the
 * callback creates the adapter, replaces its list or appends to it. endLoading closes the refresh
 * or load-more state after an empty or failed reply, and onDestroy cancels a request that has not
 * finished.
 */
package com.cf.anm.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.adapter.Areward_RewardAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.custom.CustomListView;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.ZBusinessRewardDTOBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

/**显示打赏列表
 */
public class DaShangFragment extends Fragment{
	
	private SysApplication sysApplication;

	private	 	int currPage = 1,rowsCount=0;								//定义当前页、总条数	
	private LinearLayout		layoutNodata; 								//定义内容为空布局
	/**
	 * Static, so one list is shared by every instance and outlives the fragment. After each
	 * successful reply it is replaced by the newly parsed page.
	 */
	private     static List<ZBusinessRewardDTOBean> requestContextDSls = new ArrayList<ZBusinessRewardDTOBean>();
	private AsyncRequestServiceBank asyncRequestServiceBank;
	private JSONObject paramsJson;
	private Dialog proDialog;
	private CustomListView list_rewards;
	private Areward_RewardAdp adapter ;

	public DaShangFragment() {
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rewards_dashang,
				container, false);//注意此处，rewards_dashang.xml文件是个view
		return view;//此处记住是view哟
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		list_rewards = (CustomListView) getActivity().findViewById(R.id.lv_rewards);
		
		sysApplication = (SysApplication) getActivity().getApplication();
		proDialog = DialogTwoTools.createLoadingDialog(getActivity(), "加载中！");
		proDialog.setCancelable(true);
		layoutNodata 		= (LinearLayout)getActivity().findViewById(R.id.layoutNodata);
		loadPageData(Constants.LIST_DATA_INIT);
		init();
	}

	public void init(){
		//下拉刷新
		list_rewards.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {		
				currPage = 1;
				loadPageData(Constants.LIST_DATA_REFRESH);		
			}	
		});
		//上拉加载
		list_rewards.setOnLoadListener(new CustomListView.OnLoadMoreListener(){

			@Override
			public void onLoadMore() {
				// The page count is rowsCount divided by PAGE_SIZE, rounded up. For example, if
				// PAGE_SIZE is 6, then 14 rows give 2 full pages plus 1, so 3.
				int page = rowsCount/Constants.PAGE_SIZE;		//得计算页数，如果不能整除就+1						
				int tempRows = rowsCount%Constants.PAGE_SIZE;				
				if (tempRows > 0) {
					page++;
				}
				// Requests the next page only if one exists; otherwise the load-more footer is
				// closed right away.
				if (page > currPage) 
				{
					currPage++; 							
				    loadPageData(Constants.LIST_DATA_MORE);		
				}else {
					list_rewards.onLoadMoreComplete();
				}
				
			}

		});
		
	}
	private void loadPageData(final String argType){
		paramsJson = new JSONObject();
		try {
			paramsJson.put("userId", sysApplication.getUserinfo().getUserId());
			paramsJson.put("siteId", sysApplication.getUserinfo().getSiteId());
			paramsJson.put("flag", "1");
			paramsJson.put("pageIndex", currPage);
			paramsJson.put("pageSize", "6");
		} catch (Exception e) {
			e.printStackTrace();			
		}

		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_BIZSERVICE());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {
				proDialog.show();
				layoutNodata.setVisibility(View.GONE);
			}
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// The dialog is dismissed first, so it closes whatever the reply turns out to be.
				proDialog.dismiss();//关闭进度条				
				// Only code "1000" counts as a reply; any other code shows a failure toast, and a
				// 1000 with result false only ends the loading state.
				if("1000".equals(resultMsg.getResultCode())){//判断请求服务器结果编码
					if (resultMsg.getResult()) {								
						 //服务器有返回值
						if (argType.equals(Constants.LIST_DATA_REFRESH)) {//argType刷新时清空集合所有数据	
							requestContextDSls.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						JSONObject  jsonObject =  (JSONObject) resultMsg.getResultInfo();
						//商家打赏记录信息
						String ewbIssueArrayJson = jsonObject.getString("ewbIssueArray");
						
						// The counters are updated only when totalResult is present; otherwise
						// rowsCount and currPage keep their previous values.
						if (jsonObject.getString("totalResult") != null) {
							rowsCount =  Integer.parseInt(jsonObject.getString("totalResult"));//总条数
							currPage = Integer.parseInt(jsonObject.getString("currentPage"));//当前页
						
						}						
						requestContextDSls = JSONObject.parseArray(ewbIssueArrayJson, ZBusinessRewardDTOBean.class);
								if (requestContextDSls != null	&& requestContextDSls.size() > 0) {											
									if (argType.equals(Constants.LIST_DATA_INIT)) {//初始化数据
										adapter = new Areward_RewardAdp(getActivity(),
												requestContextDSls);	
										list_rewards.setAdapter(adapter);																				
									} else if (argType.equals(Constants.LIST_DATA_REFRESH)) {//下拉刷新数据
										if (requestContextDSls != null	&& requestContextDSls.size() > 0) {	
											if (adapter == null) {
												adapter = new Areward_RewardAdp(getActivity(), requestContextDSls);
												list_rewards.setAdapter(adapter);
											} else {
												// A refresh swaps in the new page as the adapter's
												// whole list, which drops rows that load-more had
												// appended.
												adapter.rewardRecordVOs = requestContextDSls;
												adapter.notifyDataSetChanged();
											}
											
										}
										list_rewards.onRefreshComplete();
									} else if (argType.equals(Constants.LIST_DATA_MORE)) {//上划拉加载数据
										// Load-more appends to the adapter's own list and needs an
										// adapter created by an earlier INIT or REFRESH reply.
										adapter.rewardRecordVOs.addAll(requestContextDSls);
										adapter.notifyDataSetChanged();
										list_rewards.onLoadMoreComplete();
									}	
									// Example: if PAGE_SIZE is 6 and the server reports 4 rows in
									// total, load-more is switched off; a total of 6 or more keeps
									// it on.
									if (rowsCount < Constants.PAGE_SIZE) { 				//获取到的记录数量，小于每次请求的数量PAGE_SIZE，把底部视图移除
										list_rewards.setCanLoadMore(false);		//停止上滑加载
									}else{
										list_rewards.setCanLoadMore(true);		//允许上滑加载
									}
							
								}else {//requestContextDSls记录为null									
									//没数据记录，显示无内容布局
									layoutNodata.setVisibility(View.VISIBLE);
									// On an empty page the no-data layout is shown, and a
									// load-more request also rolls currPage back.
									endLoading(argType, true);
								} 
								
				      }else{
				    	  // Code 1000 with a false result gets no toast; the loading state is
				    	  // simply closed.
				    	  endLoading(argType, true);
				      }
			}else{
				//请求失败
				ToastTools.show(getActivity(),"获取数据失败");
				endLoading(argType, true);
			}
			}
		});
		asyncRequestServiceBank.execute(paramsJson.toString());			
	}
	/**
	 * For REFRESH, ends the pull animation. For MORE, it closes the footer and, when failed is
	 * true and currPage is above 1, decrements currPage so the same page is asked for next time.
	 * INIT needs nothing here. Every call in this class passes true.
	 */
	private void endLoading(String argType, boolean failed) {
		if (argType.equals(Constants.LIST_DATA_REFRESH)) {
			list_rewards.onRefreshComplete();
		} else if (argType.equals(Constants.LIST_DATA_MORE)) {
			if (failed && currPage > 1) {
				currPage--;
			}
			list_rewards.onLoadMoreComplete();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a request that is still pending or running; cancel(true) also interrupts the
		// AsyncTask's worker thread.
		if(asyncRequestServiceBank != null && asyncRequestServiceBank.getStatus() != AsyncTask.Status.FINISHED){
			asyncRequestServiceBank.cancel(true);
		}
	}
}
