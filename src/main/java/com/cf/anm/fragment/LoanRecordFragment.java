/*
 * Shows the signed-in user's loan records as a paged list with pull-to-refresh and load-more. Each
 * load posts the user id and current page, then the callback acts on argType. An initial load
 * builds a new adapter, a refresh replaces the adapter's list, and a load-more appends to it.
 * currPage, rowsCount and totalPage are shared between the list listeners and the callback, and
 * every successful response overwrites them with the server's values. The loading and no-data
 * layouts are toggled around each request.
 */
package com.cf.anm.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.adapter.Loan_RecordAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.custom.CustomListView;
import com.cf.anm.entity.Loan_RecordVOBean;
import com.cf.anm.entity.ResultMsgBean;

import java.util.List;

public class LoanRecordFragment extends Fragment {
	
		private SysApplication sysApplication;
		private AsyncRequestServiceBank asyncRequestServiceBank;
		private JSONObject paramsJson;
		private LinearLayout layoutLoading ,layoutNodata;
		private Loan_RecordAdp loanRecordAdapter;
		private CustomListView listData;// 列表对象
		/**
		 * One-based page index. Refresh resets it to 1, load-more raises it by one, and each
		 * successful response replaces it with the server's currentPage.
		 */
		private int currPage = 1;// 显示第几页
		private int rowsCount = 0; // 总记录数
		private int totalPage = 0;  	 
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				View v = inflater.inflate(R.layout.loan_records, container, false);
				return v;
		}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
				super.onResume();
				sysApplication = (SysApplication) getActivity().getApplication();
				initPageControls();
				initAnim();
				loadPageData(Constants.LIST_DATA_INIT);
		}
		/**
		 * 初始化页面控件
		 */
		private void initPageControls() {
				// 列表
				listData = (CustomListView) getActivity().findViewById(R.id.listData);
				layoutLoading = (LinearLayout) getActivity().findViewById(R.id.layoutLoading);
				layoutNodata = (LinearLayout) getActivity().findViewById(R.id.layoutNodata);
				 //禁止自动加载更多
				listData.setAutoLoadMore(false);
						
				// listView顶部下拉刷新监听程序
				listData.setOnRefreshListener(new CustomListView.OnRefreshListener() {
						public void onRefresh() {
								currPage = 1;
								loadPageData(Constants.LIST_DATA_REFRESH);
						}
				});
				//加载更多监听
				listData.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
								// Page count is rowsCount divided by PAGE_SIZE, rounded up; with a
								// page size of 10, 25 rows give 2 pages plus 1 for the remainder,
								// so 3.
								int pages = rowsCount / Constants.PAGE_SIZE;
								int mods = rowsCount % Constants.PAGE_SIZE;
								if (mods > 0) {
										pages += 1;
								}
								// A new page is requested only while pages remain; otherwise the
								// footer is completed so the load-more indicator stops.
								if (pages > currPage) {
										currPage = currPage + 1;
										loadPageData(Constants.LIST_DATA_MORE);
								} else {
										listData.onLoadMoreComplete();
								}
						}
				});
				
		}
		/**
		 * Starts the loading animation on the image inside the loading layout.
		 */
		private void initAnim(){
				ImageView spaceshipImage = (ImageView) getActivity().findViewById(R.id.layoutLoading_img);
				Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.drawable.loading_animation);
				spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		}
		
		
		private void loadPageData(final String argType) {
				// A fresh parameter object per call, so only userId and the current currPage are
				// sent.
				paramsJson= new JSONObject();
				try {
						paramsJson.put("userId", sysApplication.getUserinfo().getUserId());
						paramsJson.put("currPage", currPage);
				} catch (Exception e) {
						e.printStackTrace();
				}
				String postJson = paramsJson.toString();
				// A new request object is created for each load, and the callback is bound to this
				// call's argType.
				asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_LOAD_ACCOUNT_SERVER());
				asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
						@Override
						public void AsyncRequestStart() {
								// The list is hidden only for the initial request, and shown again
								// only when records arrive.
								if (argType.equals(Constants.LIST_DATA_INIT)) {
										listData.setVisibility(View.GONE);
								}
								layoutLoading.setVisibility(View.VISIBLE);
								layoutNodata.setVisibility(View.GONE);
						}
						@Override
						public void AsyncRequestEnd(ResultMsgBean resultMsg) {
								layoutLoading.setVisibility(View.GONE);
								if (resultMsg.getResult()) {
										JSONObject resultObj = (JSONObject) resultMsg.getResultInfo();
										// Server paging values replace the local ones, and the
										// load-more and can-load-more checks use them.
										rowsCount = resultObj.getInteger("totalResult");
										currPage = resultObj.getInteger("currentPage");
										totalPage = resultObj.getInteger("totalPage");
										List<Loan_RecordVOBean> loanRecordVOs = JSONArray.parseArray(resultObj.getString("personLoanArray"),Loan_RecordVOBean.class);
										if (loanRecordVOs != null && loanRecordVOs.size() > 0) {
												listData.setVisibility(View.VISIBLE);
												layoutNodata.setVisibility(View.GONE);
												if (argType.equals(Constants.LIST_DATA_INIT)) {
														loanRecordAdapter = new Loan_RecordAdp(getActivity(), loanRecordVOs);
														listData.setAdapter(loanRecordAdapter);
												}else if (argType.equals(Constants.LIST_DATA_REFRESH)) {
														if (loanRecordVOs != null&& loanRecordVOs.size() > 0) {
																loanRecordAdapter.loanRecordVOs = loanRecordVOs;
																loanRecordAdapter.notifyDataSetChanged();
														}
														listData.onRefreshComplete();
												} else if (argType.equals(Constants.LIST_DATA_MORE)) {
														// Appends to the adapter's existing list, so
														// load-more keeps earlier pages on screen.
														loanRecordAdapter.loanRecordVOs.addAll(loanRecordVOs);
														loanRecordAdapter.notifyDataSetChanged();
														listData.onLoadMoreComplete();
												}
												// On the last page, for example currentPage 3 of
												// totalPage 3, load-more is switched off; otherwise
												// it is switched back on.
												if (currPage == totalPage) {
														listData.setCanLoadMore(false);
												} else {
														listData.setCanLoadMore(true);
												}
										} else {
												// An empty page hides nothing else; refresh and load
												// more keep the loaded list visible.
												finishEmptyRequest(argType);
										}
								} else {
										// A failed request is handled the same way as an empty
										// page.
										finishEmptyRequest(argType);
								}
						}
				});
				asyncRequestServiceBank.execute(postJson);
		}
		/**
		 * Only the initial load shows the no-data layout. Refresh and load-more just complete
		 * their list indicator.
		 */
		private void finishEmptyRequest(String argType) {
				if (argType.equals(Constants.LIST_DATA_INIT)) {
						layoutNodata.setVisibility(View.VISIBLE);
				} else if (argType.equals(Constants.LIST_DATA_REFRESH)) {
						listData.onRefreshComplete();
				} else if (argType.equals(Constants.LIST_DATA_MORE)) {
						listData.onLoadMoreComplete();
				}
		}	
}
