/*
 * Shows the reward records for the signed-in user's site in a CustomListView with pull-to-refresh
 * and load-more, requesting them page by page with brand "0". onActivityCreated starts the first
 * load and then registers the listeners, and each listener calls loadPageData with a load type.
 * Every load runs a new AsyncRequestServiceBank task, and its end callback parses the page,
 * creates or updates the adapter and closes the matching footer. currPage and rowsCount are shared
 * by the listeners and the callback, and together they decide whether another page is requested.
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
import com.cf.anm.adapter.Areward_RecordAdp;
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

public class Rewards_RecordFragment extends Fragment {

	private LinearLayout layoutNodata;
	private SysApplication sysApplication;
	private AsyncRequestServiceBank asyncRequestServiceBank;
	private Dialog proDialog;
	/**
	 * Page number sent with the next request. Besides the listeners, the response's currentPage
	 * overwrites it, and completeFooter lowers it after a load-more that appends nothing.
	 */
	private int currPage = 1;
	private CustomListView list_rewards;
	private Areward_RecordAdp adapter;
	/**
	 * Static, so every instance of this fragment shares it. A refresh clears it, and each
	 * successful page replaces it with the newly parsed rows.
	 */
	private static List<Areward_BusinessBean> requestContextDSls = new ArrayList<Areward_BusinessBean>();
	private int rowsCount = 0;
	private JSONObject paramsJson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rewards_record2, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up in the host activity, not in this fragment's inflated view, so the
		// activity's layout must hold these ids.
		list_rewards = (CustomListView) getActivity().findViewById(
				R.id.lv_rewardss);
		sysApplication = (SysApplication) getActivity().getApplication();
		proDialog = DialogTwoTools.createLoadingDialog(getActivity(), "加载中!");
		proDialog.setCancelable(true);
		layoutNodata = (LinearLayout) getActivity().findViewById(
				R.id.layoutNodata4);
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
				// Pages of 15 are rounded up: rowsCount 31 gives 31 / 15 = 2 with remainder 1, so
				// 3 pages, and from currPage 2 one more page is fetched. Once currPage reaches the
				// page count, the footer closes without a request.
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
			paramsJson.put("siteId", sysApplication.getUserinfo().getSiteId());
			paramsJson.put("currPage", currPage);
			paramsJson.put("brand", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new task is built on each call because an AsyncTask can be executed only once.
		asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_MYBIZSERVIC_SERVER());
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
						proDialog.show();
						layoutNodata.setVisibility(View.GONE);
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						proDialog.dismiss();

						// Rows are handled only for code "1000" with a true result. Any other code
						// shows a failure toast, and both failure paths only close the footer.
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
								// currentPage is read only when totalResult is present, and it
								// then replaces the local page counter.
								if (jsonObject.getString("totalResult") != null) {
									rowsCount = Integer.parseInt(jsonObject
											.getString("totalResult"));
									currPage = Integer.parseInt(jsonObject
											.getString("currentPage"));
								}

								requestContextDSls = JSONObject.parseArray(
										ewbIssueArrayJson,
										Areward_BusinessBean.class);
								if (requestContextDSls != null
										&& requestContextDSls.size() > 0) {

									// A new adapter is made on the first load or when none exists
									// yet, and completeFooter then closes whichever footer the
									// load type opened.
									if (argType.equals(Constants.LIST_DATA_INIT)
											|| adapter == null) {
										adapter = new Areward_RecordAdp(
												getActivity(),
												requestContextDSls);
										list_rewards.setAdapter(adapter);
										completeFooter(argType);
									} else {
										if (argType
												.equals(Constants.LIST_DATA_REFRESH)) {
											if (requestContextDSls != null
													&& requestContextDSls
															.size() > 0) {
												adapter.rewardRecordVOs = requestContextDSls;
												adapter.notifyDataSetChanged();
											}
											list_rewards.onRefreshComplete();
										} else if (argType
												.equals(Constants.LIST_DATA_MORE)) {
											adapter.rewardRecordVOs
													.addAll(requestContextDSls);
											adapter.notifyDataSetChanged();
											list_rewards.onLoadMoreComplete();
										}
									}

									// Load-more stays on only while the total is at least
									// Constants.PAGE_SIZE.
									if (rowsCount < Constants.PAGE_SIZE) {
										list_rewards.setCanLoadMore(false);
									} else {
										list_rewards.setCanLoadMore(true);
									}
								} else {
									// An empty page shows the no-data view for every load type,
									// and the refresh or load-more footer is closed on this
									// path.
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
		asyncRequestServiceBank.execute(paramsJson.toString());
	}

	/**
	 * Closes the footer for the load type. Refresh ends the refresh header, load-more also steps
	 * currPage back so the same page is requested again, and init does nothing.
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
		// Only the latest task is held, so only it is cancelled, and cancel(true) lets its thread
		// be interrupted.
		if (asyncRequestServiceBank != null
				&& asyncRequestServiceBank.getStatus() != AsyncTask.Status.FINISHED) {
			asyncRequestServiceBank.cancel(true);
		}
	}
}
