/*
 * Shows a grid of shop-cart items fetched with status "8", with swipe-to-refresh and a load-more
 * footer that scrolling to the end triggers. onCreateView wires the views, creates the adapter
 * over an empty list and calls onRefresh, so even the first load is a refresh. loadPageData runs
 * an AsyncRequestServiceShop task, and its end callback replaces or appends rows, restores the
 * refresh and footer state and advances currPage. The bLoad flag is shared by the scroll listener,
 * the footer and the callback, and it keeps a second load-more from starting while one runs.
 */
package com.cf.anm.fragment;

import android.app.Activity;
import android.app.Fragment;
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
import com.cf.anm.adapter.ShoopCar_ListAdp;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.ShoppCar_TwoBean;
import com.cf.anm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SRAssessFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	/**
	 * True while a load-more runs or its footer is showing. It decides whether the footer is
	 * visible and whether the grid is enabled.
	 */
	private boolean bLoad;
	private LinearLayout layoutNodata;
	private GridView listData;
	private RelativeLayout load_rl;
	private TextView text;

	private AsyncRequestServiceShop asyncRequestService;
	/**
	 * Next page to request. A refresh resets it to 1, and it rises by 1 after every page that
	 * brings rows.
	 */
	private int currPage = 1;
	private ShoopCar_ListAdp adapter;
	private JSONObject paramsJson;
	/**
	 * Total from the last successful response. It is compared with the adapter's item count to
	 * tell when all rows are loaded.
	 */
	private int rowsCount = 0;
	List<ShoppCar_TwoBean> rewardRecordVOs;
	private LinearLayout layoutLoading;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	public SRAssessFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.header_order_list_item, null);

		layoutNodata = (LinearLayout) view.findViewById(R.id.layoutNodataOrder);

		listData = (GridView) view.findViewById(R.id.listDataOrder);

		listData.setSelector(new ColorDrawable(0));

		load_rl = (RelativeLayout) view.findViewById(R.id.load_layout);

		text = (TextView) view.findViewById(R.id.text);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swiperefreshlayout);
		// 设置下拉刷新监听器
		mSwipeRefreshLayout.setOnRefreshListener(this);

		// 设置下拉刷新进度条的颜色
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);
		initPageControls();
		// The first load runs as a refresh, so the spinner shows and paging starts at 1.
		onRefresh();
		return view;
	}

	private void initPageControls() {
		rewardRecordVOs = new ArrayList<ShoppCar_TwoBean>();
		adapter = new ShoopCar_ListAdp(getActivity(), rewardRecordVOs,
				"SRAssessFragment");
		listData.setAdapter(adapter);

		listData.setOnScrollListener(this);
	}

	private void loadPageData(final String argType) {
		paramsJson = new JSONObject();
		try {
			paramsJson.put("index", currPage);
			paramsJson.put("status", "8");// 8 待评价
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncRequestService = new AsyncRequestServiceShop(
				Constants.URL_SHOPCART_BE_EVALUATED());
		asyncRequestService
				.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						// A refresh ends here whatever it brought, so the spinner stops and the grid
						// works.
						if (argType.equals(Constants.LIST_DATA_REFRESH)) {
							executeOnLoadFinish();
						}
						// A load-more ends here too, so the footer is hidden and the grid
						// re-enabled before the result is checked.
						if (argType.equals(Constants.LIST_DATA_MORE)) {
							bLoad = false;
							setFooterViewLoading("");
						}
						if ("1000".equals(resultMsg.getResultCode())) {
							if (resultMsg.getResult()) {
								if (resultMsg.getResultInfo() != null) {
									rowsCount = resultMsg.getCount();
									rewardRecordVOs = JSONArray
											.parseArray(
													resultMsg.getResultInfo()
															.toString(),
													ShoppCar_TwoBean.class);
									if (rewardRecordVOs != null
											&& rewardRecordVOs.size() > 0) {
										listData.setVisibility(View.VISIBLE);
										layoutNodata.setVisibility(View.GONE);
										// A refresh replaces the adapter's rows and a load-more
										// appends to them. Init is never requested here, since
										// every load starts as a refresh or a load-more.
										if (!argType
												.equals(Constants.LIST_DATA_INIT)) {
											if (argType
													.equals(Constants.LIST_DATA_REFRESH)) {
												if (rewardRecordVOs != null
														&& rewardRecordVOs
																.size() > 0) {
													adapter.mDatas = rewardRecordVOs;
													adapter.notifyDataSetChanged();
												}
											} else if (argType
													.equals(Constants.LIST_DATA_MORE)) {
												adapter.mDatas
														.addAll(rewardRecordVOs);
												adapter.notifyDataSetChanged();

												bLoad = false;
												setFooterViewLoading("");
											}
										}
										// Raised only after a page with rows. With currPage 1, a
										// successful refresh leaves 2 for the next load-more,
										// while an empty page keeps the same number.
										currPage++;
									} else if (argType
											.equals(Constants.LIST_DATA_REFRESH)) {
										// An empty refresh shows the no-data view, while an empty
										// load-more keeps the rows already shown.
										listData.setVisibility(View.GONE);
										layoutNodata.setVisibility(View.VISIBLE);
									}
								} else if (!argType
										.equals(Constants.LIST_DATA_MORE)) {
									// A missing result, a false result or another code shows the
									// no-data view unless the load was a load-more, which keeps
									// the current grid.
									listData.setVisibility(View.GONE);
									layoutNodata.setVisibility(View.VISIBLE);
								}
							} else if (!argType.equals(Constants.LIST_DATA_MORE)) {
								listData.setVisibility(View.GONE);
								layoutNodata.setVisibility(View.VISIBLE);
							}
						} else if (!argType.equals(Constants.LIST_DATA_MORE)) {
							listData.setVisibility(View.GONE);
							layoutNodata.setVisibility(View.VISIBLE);
						}
					}
				});
		asyncRequestService.execute(paramsJson.toString());
	}

	@Override
	public void onRefresh() {
		// The spinner is shown and locked and the grid disabled until executeOnLoadFinish undoes
		// both when the response arrives.
		setSwipeRefreshLoadingState();
		listData.setEnabled(false);
		currPage = 1;
		loadPageData(Constants.LIST_DATA_REFRESH);
	}

	private void loadData() {
		// When every row is already shown, no request is made. A background thread waits 1 second
		// so the all-loaded footer stays visible, then clears bLoad and hides the footer on the UI
		// thread. It skips this step if the fragment has lost its activity.
		if (rowsCount == adapter.getCount()) {
			new Thread() {
				public void run() {
					try {
						sleep(1000);
						Activity activity = getActivity();
						if (activity != null)
						activity.runOnUiThread(new Runnable() {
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
		} else
			loadPageData(Constants.LIST_DATA_MORE);
	}

	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		listData.setEnabled(true);
	}

	private void setSwipeRefreshLoadingState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	private void setSwipeRefreshLoadedState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (adapter == null)
			return;

		// Grids with fewer than 6 items never trigger load-more.
		if (adapter.getCount() < 6)
			return;

		boolean scrollEnd = false;
		try {
			// The end is reached when the zero-based last visible position is the last item; for
			// example, 20 items with position 19 visible.
			if (adapter.getCount() == view.getLastVisiblePosition() + 1)
				scrollEnd = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// bLoad is set before loadData, so later scroll events are ignored until the load or the
		// delayed reset clears it.
		if (scrollEnd && !bLoad) {
			bLoad = true;

			String cont = "共有" + rowsCount + "条数据，已加载"
					+ adapter.getCount() + "条";
			// Compares against all rows shown, so the message reports when everything is loaded.
			if (rowsCount == adapter.getCount())
				cont = "共有" + rowsCount + "条数据，已全部加载";

			setFooterViewLoading(cont);

			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public void setFooterViewLoading(String loadMsg) {
		// The footer shows and the grid is disabled exactly while bLoad is true, and an empty
		// message keeps the text already shown.
		load_rl.setVisibility(bLoad ? View.VISIBLE : View.INVISIBLE);

		listData.setEnabled(!bLoad);

		if (!StringUtils.isEmpty(loadMsg))
			text.setText(loadMsg);
	}
}
