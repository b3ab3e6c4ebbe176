/*
 * Shows a paged grid of purchase-record entries, requested from a shop service with status -1 and
 * a page index, with pull-to-refresh and load-more on scrolling to the end. onActivityCreated
 * sends the first request as LIST_DATA_INIT. onRefresh resets currPage to 1 and requests again.
 * onScrollStateChanged fires when the last row is visible and at least six rows exist: it shows a
 * footer, then either requests the next page or, if rowsCount equals the loaded total, hides the
 * footer after a second. Each successful reply is appended to rewardRecordVOsAll, which the
 * adapter reads. The bLoad flag blocks a second load-more while the footer is shown.
 */
package com.cf.anm.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.Goods_MainAty;
import com.cf.anm.adapter.Shopcar_RecordAdp;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.ShopCar_RecordMainBean;
import com.cf.anm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 以付款
 */
public class SRPaidFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener{
	/**
	 * Holds the latest request so onDestroy can cancel it; each loadPageData call replaces it with
	 * a new instance.
	 */
	private AsyncRequestServiceShop asyncRequestService;
	private Shopcar_RecordAdp adapter;
	private JSONObject paramsJson;
	/**
	 * Page index sent as "index"; it advances only after a page that had rows and goes back to 1
	 * on refresh.
	 */
	private int currPage = 1;
	TextView nodataTitle11 ;
	/**
	 * Only the page parsed from the last reply; the rows on screen live in rewardRecordVOsAll.
	 */
	List<ShopCar_RecordMainBean> rewardRecordVOs;
	private GridView listData;
	private LinearLayout layoutLoading;
	private LinearLayout layoutNodata;
	private RelativeLayout load_rl,listLayout;
	private TextView text;

	/**
	 * True while the load-more footer is shown; onScrollStateChanged starts no new load while it
	 * is set, and setFooterViewLoading reads it to show or hide the footer.
	 */
	private boolean bLoad;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Server-side total from resultMsg.getCount(), compared with rewardRecordVOsAll.size() to
	 * decide whether everything is loaded.
	 */
	private int rowsCount = 0;
	private TextView tv_car;
	List<ShopCar_RecordMainBean> rewardRecordVOsAll = new ArrayList<ShopCar_RecordMainBean>();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.header_order_list_item, null);
		layoutLoading = (LinearLayout) view.findViewById(R.id.layoutLoadingOrder);
		layoutNodata = (LinearLayout) view.findViewById(R.id.layoutNodataOrder);
		listData = (GridView) view.findViewById(R.id.listDataOrder);
		listData.setSelector(new ColorDrawable(Color.TRANSPARENT));
		load_rl = (RelativeLayout) view.findViewById(R.id.load_layout);// 加载更多
		text = (TextView) view.findViewById(R.id.text);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);//设置下拉刷新颜色
		listLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		tv_car = (TextView) view.findViewById(R.id.tv_car);
		tv_car.setText("暂无购买记录");
		// Binds the grid to an empty adapter right away; onActivityCreated calls this again and
		// replaces it with another empty one.
		initPageControls();

		// Only the loading panel shows until the first reply arrives, and AsyncRequestEnd then
		// hides it.
		listLayout.setVisibility(View.GONE);
		layoutNodata.setVisibility(View.GONE);
		layoutLoading.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initPageControls();
		initAnim();
		// This view is looked up in the activity's view tree, not in the fragment's own view.
		nodataTitle11 = (TextView) getActivity().findViewById(R.id.nodataTitle11);
		nodataTitle11.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), Goods_MainAty.class);
				startActivity(intent);
			}
		});
		loadPageData(Constants.LIST_DATA_INIT);
	}

	private void initAnim() {
		// The loading image is also found through the activity, so it must be in the activity's
		// layout.
		ImageView spaceshipImage = (ImageView) getActivity().findViewById(R.id.layoutLoading_img);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.drawable.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
	}
	private void initPageControls() {
		rewardRecordVOs = new ArrayList<ShopCar_RecordMainBean>();
		adapter = new Shopcar_RecordAdp(getActivity(), rewardRecordVOs);
		listData.setAdapter(adapter);
		listData.setOnScrollListener(this);
	}

	/**
	 * 初始化获取数据
	 */
	private void loadPageData(final String argType) {
		paramsJson = new JSONObject();
		try {		
			// The request body is this object sent as a JSON string: a fixed status of -1 plus the
			// current page.
			paramsJson.put("status", -1);
			paramsJson.put("index", currPage);//当前页
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncRequestService = new AsyncRequestServiceShop(Constants.URL_SHOPCART_BE_RECEIVED());
		asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {
				}
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				layoutLoading.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
				// The total is taken even from a failed reply, before the result flag is checked.
				rowsCount = resultMsg.getCount();
				if (resultMsg.getResult() && resultMsg.getResultInfo() != null) {
					JSONArray jsonResult = JSON.parseArray(resultMsg.getResultInfo().toString());
					rewardRecordVOs = JSON.parseArray(
							jsonResult.toString(),
							ShopCar_RecordMainBean.class);
					// A refresh clears the accumulated rows before the new page is added, so page
					// 1 replaces the old list, and it stops the spinner; any other request hides
					// the footer instead.
					if (argType.equals(Constants.LIST_DATA_REFRESH)) {
						rewardRecordVOsAll.clear();
						executeOnLoadFinish();// 刷新加载完成
					} else {
						bLoad = false;
						setFooterViewLoading("");
					}
					// Example: the first load brings 10 rows, so the list holds 10 and the adapter
					// is swapped; a load-more with 10 more makes 20 and only notifies.
					rewardRecordVOsAll.addAll(rewardRecordVOs);//这里设置成全局变量
					if (rewardRecordVOs != null && rewardRecordVOs.size() > 0) {
						listData.setVisibility(View.VISIBLE);
						layoutNodata.setVisibility(View.GONE);
						// On the initial load or a refresh the adapter is swapped to
						// rewardRecordVOsAll. Load-more only notifies the adapter, which
						// means it relies on this swap having happened first.
						if (argType.equals(Constants.LIST_DATA_INIT) || argType.equals(Constants.LIST_DATA_REFRESH)) {
							adapter = new Shopcar_RecordAdp(getActivity(), rewardRecordVOsAll);
							listData.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// An empty page leaves currPage unchanged, so the next load-more asks for
						// the same page again.
						currPage++;
					} else if (argType.equals(Constants.LIST_DATA_REFRESH)) {
						adapter.notifyDataSetChanged();
						listLayout.setVisibility(View.GONE);
						layoutNodata.setVisibility(View.VISIBLE);
					}
				} else {
					if (argType.equals(Constants.LIST_DATA_REFRESH)) {
						executeOnLoadFinish();
					} else {
						bLoad = false;
						setFooterViewLoading("");
					}
					// A failed request shows the no-data panel only when nothing was loaded
					// before; rows already shown stay.
					if (rewardRecordVOsAll.isEmpty()) {
						listLayout.setVisibility(View.GONE);
						layoutNodata.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		asyncRequestService.execute(paramsJson.toString());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only an unfinished request is cancelled; a finished one is left alone.
		if (asyncRequestService != null && asyncRequestService.getStatus() != AsyncTask.Status.FINISHED) {
			asyncRequestService.cancel(true);
		}
	}
	
	@Override
	public void onRefresh() {
		// The swipe gesture and the grid stay disabled until executeOnLoadFinish runs from the
		// reply.
		setSwipeRefreshLoadingState();
		listData.setEnabled(false);
		currPage = 1;
		loadPageData(Constants.LIST_DATA_REFRESH);// 加载数据
	}

	/**
	 * Called from onScrollStateChanged, which has already set bLoad and shown the footer.
	 */
	private void loadData() {
		// When everything is loaded, the footer stays visible for about one second before it is
		// hidden. The activity is captured first because getActivity() returns null after detach.
		if (rowsCount == rewardRecordVOsAll.size()) {
			// 数据已全部加载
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

	/**
	 * Undoes what onRefresh set up: stops the spinner and enables swiping and the grid again.
	 */
	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		listData.setEnabled(true);
	}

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
		// With fewer than six items, for example 5, scrolling never starts a load-more.
		if (adapter == null) {
			return;
		} else if (adapter.getCount() < 6) {
			return;
		}

		// 判断是否滚到最后一行
		boolean scrollEnd = false;
		try {
			// The end is reached when the last visible position plus one equals the item count,
			// for example position 19 of 20 items.
			if (adapter.getCount() == view.getLastVisiblePosition() + 1) {
				scrollEnd = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (scrollEnd) {
			if (!bLoad) {
				bLoad = true;
				// Example: rowsCount 35 with 20 loaded gives "共有35条数据，已加载20条"; with 35 loaded the
				// text says all are loaded.
				String cont = "共有"+rowsCount+"条数据，已加载"+rewardRecordVOsAll.size()+"条";
				if (rowsCount == rewardRecordVOsAll.size()) {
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
		// The grid is disabled while the footer is shown and enabled again once bLoad is cleared.
		listData.setEnabled(!bLoad);
		// An empty message keeps the footer's previous text.
		if (StringUtils.isEmpty(loadMsg) == false) {
			text.setText(loadMsg);
		}
	}

}
