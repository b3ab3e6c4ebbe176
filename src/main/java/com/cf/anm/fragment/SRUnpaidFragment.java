/*
 * Shows a paged grid of cart entries, requested from a shop service with status 1 and a page
 * index, with pull-to-refresh and load-more on scrolling to the end. onCreateView builds the
 * views, binds an empty adapter and starts a refresh for page 1. onActivityCreated then binds
 * another empty adapter. A reply counts only with result code "1000", a true result and non-null
 * info. A refresh replaces adapter.mDatas with the new page and a load-more appends to it, so the
 * adapter's own list is the loaded data. Scrolling to the end with at least six items starts a
 * load-more, guarded by bLoad.
 */
package com.cf.anm.fragment;

import android.app.Activity;
import android.app.Fragment;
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
import com.cf.anm.adapter.ShoopCar_ListAdp;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.ShoppCar_TwoBean;
import com.cf.anm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 未付款
 */
public class SRUnpaidFragment extends Fragment implements AbsListView.OnScrollListener,SwipeRefreshLayout.OnRefreshListener{
	/**
	 * Holds the latest request; each loadPageData call replaces it.
	 */
	private AsyncRequestServiceShop asyncRequestService;
	private ShoopCar_ListAdp adapter;
	private JSONObject paramsJson;
	/**
	 * Page index sent as "index"; it advances only after a page that had rows and goes back to 1
	 * on refresh.
	 */
	private int currPage = 1;
	List<ShoppCar_TwoBean> rewardRecordVOs;
	private GridView listData;
	private LinearLayout layoutNodata;
	private RelativeLayout load_rl;
	private TextView text;

	/**
	 * Server-side total, updated only from a successful reply and compared with
	 * adapter.getCount().
	 */
	private int rowsCount = 0;
	/**
	 * True while the load-more footer is shown; it blocks new load-more triggers.
	 */
	private boolean bLoad;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replaces the adapter set in onCreateView with a fresh one over a new empty list.
		initPageControls();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.header_order_list_item, null);
		layoutNodata = (LinearLayout) view.findViewById(R.id.layoutNodataOrder);
		listData = (GridView) view.findViewById(R.id.listDataOrder);
		listData.setSelector(new ColorDrawable(Color.TRANSPARENT));
		load_rl = (RelativeLayout) view.findViewById(R.id.load_layout);// 加载更多
		text = (TextView) view.findViewById(R.id.text);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);//设置下拉刷新颜色

		initPageControls();
		// The first page comes from this refresh alone. Its reply fills the adapter that
		// onActivityCreated binds to the grid.
		onRefresh();
		return view;
	}

	private void initPageControls() {
		rewardRecordVOs = new ArrayList<ShoppCar_TwoBean>();
		adapter = new ShoopCar_ListAdp(getActivity(), rewardRecordVOs, "SRUnpaidFragment");
		listData.setAdapter(adapter);
		listData.setOnScrollListener(this);
	}

	/**
	 * 初始化获取数据
	 */
	private void loadPageData(final String argType) {
		paramsJson = new JSONObject();
		try {		
			// The request body is this object sent as a JSON string: a fixed status of 1 plus the
			// current page.
			paramsJson.put("status", 1);
			paramsJson.put("index", currPage);//当前页
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncRequestService = new AsyncRequestServiceShop(Constants.URL_SHOPCART_OBLIGATION());
		asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {
			}
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// A refresh ends here whatever it brought, so the spinner stops and the grid works.
				if (argType.equals(Constants.LIST_DATA_REFRESH)) {
					executeOnLoadFinish();
				} else if (argType.equals(Constants.LIST_DATA_MORE)) {
					bLoad = false;
					setFooterViewLoading("");
				}
				if ("1000".equals(resultMsg.getResultCode()) && resultMsg.getResult()
						&& resultMsg.getResultInfo() != null) {
					// A failed reply leaves the previous total in place.
					rowsCount = resultMsg.getCount();
					rewardRecordVOs = JSONArray.parseArray(
							resultMsg.getResultInfo().toString(), ShoppCar_TwoBean.class);
					if (rewardRecordVOs != null	&& rewardRecordVOs.size() > 0) {
						listData.setVisibility(View.VISIBLE);
						layoutNodata.setVisibility(View.GONE);
						if (argType.equals(Constants.LIST_DATA_INIT)) {
							// 初次加载不更新适配器
						} else if (argType.equals(Constants.LIST_DATA_REFRESH)) {
							if (rewardRecordVOs != null && rewardRecordVOs.size() > 0) {
								// A refresh swaps in the new page as the adapter's list; for
								// example, 30 rows shown and a 10-row page gives a count of 10.
								adapter.mDatas = rewardRecordVOs;
								adapter.notifyDataSetChanged();
							}
						} else if (argType.equals(Constants.LIST_DATA_MORE)) {
							// A load-more appends to the adapter's list in place, so the count
							// grows; for example, 10 plus 10 gives 20.
							adapter.mDatas.addAll(rewardRecordVOs);
							adapter.notifyDataSetChanged();
							bLoad = false;
							setFooterViewLoading("");
						}
						// An empty page leaves currPage unchanged, so the next load-more asks for
						// the same page again.
						currPage++;
					} else if (argType.equals(Constants.LIST_DATA_REFRESH)) {
						// An empty refresh empties the adapter and shows the no-data panel in
						// place of the grid.
						adapter.mDatas.clear();
						adapter.notifyDataSetChanged();
						listData.setVisibility(View.GONE);
						layoutNodata.setVisibility(View.VISIBLE);
					}
				} else if (!argType.equals(Constants.LIST_DATA_MORE)) {
					// A failed first load or refresh hides the grid; a later reply with rows shows
					// it again. A failed load-more keeps the loaded rows.
					listData.setVisibility(View.GONE);
					layoutNodata.setVisibility(View.VISIBLE);
				}
			}
		});
		asyncRequestService.execute(paramsJson.toString());
	}

	@Override
	public void onRefresh() {
		setSwipeRefreshLoadingState();
		listData.setEnabled(false);
		currPage = 1;
		loadPageData(Constants.LIST_DATA_REFRESH);// 加载数据
	}

	private void loadData() {
		// The "all loaded" check compares the adapter's item count with the server's total.
		if(rowsCount == adapter.getCount()) {//数据已全部加载
			final Activity activity = getActivity();
			new Thread() {
				public void run() {
					try {
						sleep(1000);
						activity.runOnUiThread(new Runnable() {
							public void run() {
								bLoad = false;
								setFooterViewLoading("");// 设置加载状态
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			loadPageData(Constants.LIST_DATA_MORE);// 加载数据
		}
	}

	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		listData.setEnabled(true);
	}

	/**
	 * 设置刷新状态
	 */
	private void setSwipeRefreshLoadingState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			// 防止多次重复刷新
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	/**
	 * 设置加载状态
	 */
	private void setSwipeRefreshLoadedState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With fewer than six items, scrolling never starts a load-more.
		if (adapter == null) {
			return;
		} else if (adapter.getCount() < 6) {
			return;
		}

		// 判断是否滚到最后一行
		boolean scrollEnd = false;
		try {
			// The end is reached when the last visible position plus one equals the item count.
			if (adapter.getCount() == view.getLastVisiblePosition() + 1) {
				scrollEnd = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (scrollEnd) {
			if (!bLoad) {
				bLoad = true;
				// Example: rowsCount 40 with 20 items gives "共有40条数据，已加载20条".
				String cont = "共有"+rowsCount+"条数据，已加载"+adapter.getCount()+"条";
				if (rowsCount == adapter.getCount()) {//数据已全部加载
					cont = "共有"+rowsCount+"条数据，已全部加载";
				}
				setFooterViewLoading(cont);
				loadData(); // 加载更多
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 底部加载loading
	 */
	public void setFooterViewLoading(String loadMsg) {
		// 底部加载更多
		load_rl.setVisibility(bLoad ? View.VISIBLE : View.INVISIBLE);
		// The grid is disabled while the footer is shown.
		listData.setEnabled(!bLoad);
		// An empty message keeps the footer's previous text.
		if (StringUtils.isEmpty(loadMsg) == false) {
			text.setText(loadMsg);
		}
	}

}
