/*
 * Lists the reward records for the signed-in user's site in a CustomListView with pull-to-refresh
 * and load-more, requesting them page by page with brand "1". After the activity is created, the
 * first load starts and the refresh and load-more listeners are registered, and each listener
 * calls loadPageData with a load type. The end callback of each per-load AsyncRequestServiceBank
 * task parses the page, builds or updates the adapter and closes the open footer. currPage is kept
 * on the client only, while rowsCount comes from the response and bounds load-more.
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
import com.cf.anm.adapter.Areward_RecordTwoAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.custom.CustomListView;
import com.cf.anm.entity.Areward_BusinessBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class Rewards_RecordFragment1 extends Fragment {

	private LinearLayout layoutNodata;
	private SysApplication sysApplication;
	private AsyncRequestServiceBank asyncRequestServicBank;
	private Dialog proDialog;
	/**
	 * Next page to request. Refresh sets it to 1, load-more raises it first, and completeFooter
	 * lowers it again when that load appends no rows.
	 */
	private int currPage = 1;
	private CustomListView list_rewards;
	private Areward_RecordTwoAdp adapter;
	/**
	 * Static, so it is shared by every instance of this fragment. It is cleared on refresh and
	 * replaced by each parsed page.
	 */
	private static List<Areward_BusinessBean> requestContextDSls = new ArrayList<Areward_BusinessBean>();
	private int rowsCount = 0;
	private JSONObject paramsJson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.rewards_record, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both views come from the host activity's layout, not from the view inflated in
		// onCreateView.
		list_rewards = (CustomListView) getActivity().findViewById(
				R.id.lv_rewardss2);
		sysApplication = (SysApplication) getActivity().getApplication();
		proDialog = DialogTwoTools.createLoadingDialog(getActivity(), "加载中！");
		proDialog.setCancelable(true);
		layoutNodata = (LinearLayout) getActivity().findViewById(
				R.id.layoutNodata3);
		loadPageData(Constants.LIST_DATA_INIT);
		init();
	}

	public void init() {

		list_rewards
				.setOnRefreshListener(new CustomListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						proDialog.dismiss();
						currPage = 1;
						loadPageData(Constants.LIST_DATA_REFRESH);
					}
				});
		list_rewards.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page count is rowsCount over 15, rounded up: 45 rows give exactly 3 pages
				// and 46 give 3 plus 1. While currPage is below the count the next page is loaded;
				// otherwise the footer closes at once.
				int page = rowsCount / 15;
				int tempRows = rowsCount % 15;
				if (tempRows > 0) {
					page++;
				}
				if (page > currPage) {
					currPage++;
					loadPageData(Constants.LIST_DATA_MORE);
				} else {
					list_rewards.onLoadMoreComplete();
				}
			}
		});
	}

	private void loadPageData(final String argType) {
		paramsJson = new JSONObject();
		try {
			// If reading the site id throws, the exception is printed and the request goes out
			// without the fields after it.
			paramsJson.put("siteId", sysApplication.getUserinfo().getSiteId());
			paramsJson.put("currPage", currPage);
			paramsJson.put("brand", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncRequestServicBank = new AsyncRequestServiceBank(
				Constants.URL_MYBIZSERVIC_SERVER());
		asyncRequestServicBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
						proDialog.show();
						layoutNodata.setVisibility(View.GONE);
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						proDialog.dismiss();

						if ("1000".equals(resultMsg.getResultCode())) {
							if (resultMsg.getResult()) {
								if (argType.equals(Constants.LIST_DATA_REFRESH)) {
									requestContextDSls.clear();
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
								JSONObject jsonObject = (JSONObject) resultMsg
										.getResultInfo();

								String ewbIssueArrayJson = jsonObject
										.getString("businessRewardList");
								// Only the total is taken from the response. currentPage is not
								// read, so the page counter stays as the listeners left it.
								if (jsonObject.getString("totalResult") != null) {
									rowsCount = Integer.parseInt(jsonObject
											.getString("totalResult"));

								}

								requestContextDSls = JSONObject.parseArray(
										ewbIssueArrayJson,
										Areward_BusinessBean.class);
								if (requestContextDSls != null
										&& requestContextDSls.size() > 0) {

									// On the first load a new adapter is created and no footer is
									// closed.
									if (argType.equals(Constants.LIST_DATA_INIT)) {
										adapter = new Areward_RecordTwoAdp(
												getActivity(),
												requestContextDSls);
										list_rewards.setAdapter(adapter);
									} else {
										if (argType
												.equals(Constants.LIST_DATA_REFRESH)) {
											if (requestContextDSls != null
													&& requestContextDSls
															.size() > 0) {
												// A refresh that arrives before any adapter exists
												// creates one instead of updating it.
												if (adapter == null) {
													adapter = new Areward_RecordTwoAdp(
															getActivity(),
															requestContextDSls);
													list_rewards.setAdapter(adapter);
												} else {
													adapter.rewardRecordVOs = requestContextDSls;
													adapter.notifyDataSetChanged();
												}
											}
											list_rewards.onRefreshComplete();
										} else if (argType
												.equals(Constants.LIST_DATA_MORE)) {
											// Load-more appends the page to the adapter's current
											// rows.
											adapter.rewardRecordVOs
													.addAll(requestContextDSls);
											adapter.notifyDataSetChanged();
											list_rewards.onLoadMoreComplete();
										}
									}

									// Load-more is enabled only while the total is at least
									// Constants.PAGE_SIZE.
									if (rowsCount < Constants.PAGE_SIZE) {
										list_rewards.setCanLoadMore(false);
									} else {
										list_rewards.setCanLoadMore(true);
									}
								} else {
									// No rows shows the empty view and closes the refresh or
									// load-more footer.
									layoutNodata.setVisibility(View.VISIBLE);
									completeFooter(argType);
								}
							} else {
								completeFooter(argType);
							}
						} else {
							ToastTools.show(getActivity(), "获取数据失败");
							completeFooter(argType);
						}
					}
				});
		asyncRequestServicBank.execute(paramsJson.toString());
	}

	/**
	 * Refresh ends the refresh header. Load-more steps currPage back, undoing the raise in
	 * onLoadMore, before closing its footer, and init closes nothing.
	 */
	private void completeFooter(String argType) {
		if (argType.equals(Constants.LIST_DATA_REFRESH)) {
			list_rewards.onRefreshComplete();
		} else if (argType.equals(Constants.LIST_DATA_MORE)) {
			currPage--;
			list_rewards.onLoadMoreComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the most recent task can be cancelled here, with interruption allowed, and only if
		// it has not finished.
		if (asyncRequestServicBank != null
				&& asyncRequestServicBank.getStatus() != AsyncTask.Status.FINISHED) {
			asyncRequestServicBank.cancel(true);
		}
	}
}
