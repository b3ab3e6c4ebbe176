/*
 * Shows a paged grid of charity projects fetched from the server, with pull-to-refresh, loading
 * more when the grid is scrolled to its last item, and a detail screen for the tapped item.
 * loadPageData posts currPage as JSON, and its callback appends each returned page to two parallel
 * lists: rewardRecordVOsAll holds the entities and mData holds the display maps used by the
 * adapter. argType sets what else happens: a refresh clears both lists, init creates the adapter,
 * and load-more only notifies it. bLoad keeps a second load-more from starting while one is
 * pending. currPage is reset by refresh, advanced before load-more and taken from the server's
 * reply.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.Commonweal_ItemAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.Commonweal_RequestContextean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.fragment.HeaderCommonfragment;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公益慈善首页Activity 交互
 */
public class Commonweal_MainAty extends BaseAty implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	/**
	 * Although it is a GridView, the field is named mListView throughout.
	 */
	private GridView mListView;
	private Commonweal_ItemAdp adapter;
	private LinearLayout layoutNodata;
	private HeaderCommonfragment commonfragment;
	/**
	 * Sent as the page number, then overwritten by the server's currentPage on each successful
	 * reply.
	 */
	private int currPage = 1;
	private RelativeLayout load_rl;
	/**
	 * The total row count from the reply's totalResult; loadData compares it with
	 * rewardRecordVOsAll.size() to decide whether more pages exist.
	 */
	private int rowsCount = 0;
	/**
	 * Set when a load-more starts; while true, further scroll triggers are ignored, the footer is
	 * visible and the grid is disabled.
	 */
	private boolean bLoad;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private TextView text;

	/**
	 * Only the most recently parsed page; it is replaced on every successful reply.
	 */
	List<Commonweal_RequestContextean> rewardRecordVOs;
	/**
	 * Holds every loaded page in display order, so a grid position indexes it directly.
	 */
	List<Commonweal_RequestContextean> rewardRecordVOsAll = new ArrayList<Commonweal_RequestContextean>();
	/**
	 * Display maps built in the same order as rewardRecordVOsAll, so both lists stay the same
	 * length.
	 */
	ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonweal_main);
		mListView = (GridView) findViewById(R.id.commonweallist);
		// A transparent selector, so a tapped cell shows no highlight.
		mListView.setSelector(new ColorDrawable(0));
		layoutNodata = (LinearLayout) this.findViewById(R.id.layoutNodata);
		commonfragment = new HeaderCommonfragment();
		load_rl = (RelativeLayout) findViewById(R.id.load_layout);
		text = (TextView) findViewById(R.id.text);
		mListView.setOnScrollListener(this);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sim = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// The grid position is used as an index into rewardRecordVOsAll, which matches the
				// adapter only because mData is filled in the same order.
				int id = position;
				bundle.putString("raiseType",
						rewardRecordVOsAll.get(id).getRaiseType());
				try {
					bundle.putString("nowFund", rewardRecordVOsAll.get(id)
							.getNowFund().toString());

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (rewardRecordVOsAll.get(id).getNowFund() != null) {
					bundle.putString("nowFund", rewardRecordVOsAll.get(id)
							.getNowFund().toString());
				}
				if (rewardRecordVOsAll.get(id).getFundRaising() != null) {
					bundle.putString("fundRaising", rewardRecordVOsAll.get(id)
							.getFundRaising().toString());
				}
				bundle.putString("charityID", rewardRecordVOsAll.get(id)
						.getCharityID());
				bundle.putString("charityDetail", rewardRecordVOsAll.get(id)
						.getCharityDetail());
				bundle.putString("charityName", rewardRecordVOsAll.get(id)
						.getCharityName());

				// 传递给详情的集资状态
				bundle.putString("raiseStatus", rewardRecordVOsAll.get(id)
						.getRaiseStatus());
				bundle.putString(
						"charityName",
						rewardRecordVOsAll.get(id).getCharityDetail());
				bundle.putString("advertisingImgMoblie",
						rewardRecordVOsAll.get(id).getAdvertisingImg());
				// The date keys are added only when the value is present, so a project without
				// dates reaches the detail screen without those extras.
				if (rewardRecordVOsAll.get(id).getCreateTime() != null) {
					bundle.putString("createTime", sdf
							.format(rewardRecordVOsAll.get(id).getCreateTime()));
				}
				if (rewardRecordVOsAll.get(id).getEndTime() != null) {
					bundle.putString("endTime", sdf.format(rewardRecordVOsAll
							.get(id).getEndTime()));
					// Gives the end time with seconds as well, alongside the date-only endTime.
					bundle.putString("endTimeHMS", sim
							.format(rewardRecordVOsAll.get(id).getEndTime()));
				}
				bundle.putString("charityID", rewardRecordVOsAll.get(id)
						.getCharityID());
				bundle.putString("payee", rewardRecordVOsAll.get(id).getPayee());
				intent.putExtras(bundle);
				intent.setClass(Commonweal_MainAty.this,
						Commonweal_DetailAty.class);
				startActivity(intent);
			}
		});
		// The header fragment is attached before the first request is sent.
		getview();
		Inits();
		loadPageData(Constants.LIST_DATA_INIT);
	}

	/**
	 * 加载头部fgm
	 */
	private void Inits() {
		getFragmentManager().beginTransaction()
				.replace(R.id.main_content, commonfragment).commit();
	}

	private void getview() {

	}

	/**
	 * 加载数据
	 * 
	 * @param argType
	 */
	private void loadPageData(final String argType) {
		JSONObject jsonObj = new JSONObject();
		try {
			// The page number is the only request parameter.
			jsonObj.put("currPage", currPage);
		} catch (Exception e1) {
		}
		AsyncRequestServiceBank asyncRequestService = new AsyncRequestServiceBank(
				Constants.URL_CHARITY());

		asyncRequestService
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {
							// On a refresh, mData is cleared before the new page is appended, so
							// the grid shows only fresh rows.
							if (argType.equals(Constants.LIST_DATA_REFRESH)) {
								mData.clear();
								executeOnLoadFinish();
							}
							JSONObject resultInfo = (JSONObject) resultMsg
									.getResultInfo();
							try {
								// Unboxing throws if either key is missing; the catch below then
								// ends the loading state.
								rowsCount = resultInfo.getInteger("totalResult");
								currPage = resultInfo.getInteger("currentPage");
								rewardRecordVOs = JSONArray
										.parseArray(
												resultInfo
														.getString("allCarityArray"),
												Commonweal_RequestContextean.class);
								// rewardRecordVOsAll is cleared only after parsing, so its order
								// still matches mData when the new page is added.
								if (argType.equals(Constants.LIST_DATA_REFRESH)) {
									rewardRecordVOsAll.clear();
									executeOnLoadFinish();
								}

								// An empty page appends nothing; when no rows remain at all,
								// layoutNodata replaces the grid.
								if (rewardRecordVOs != null
										&& rewardRecordVOs.size() > 0) {
									layoutNodata.setVisibility(View.GONE);
									mListView.setVisibility(View.VISIBLE);
									// Appended before the maps are built, keeping both lists at
									// the same length and order.
									rewardRecordVOsAll.addAll(rewardRecordVOs);
									for (int i = 0; i < rewardRecordVOs.size(); i++) {
										HashMap<String, String> item = new HashMap<String, String>();
										// The image URL is the Constants.doMain prefix followed by
										// the mobile image path from the record.
										item.put(
												"image",
												Constants.doMain
														+ rewardRecordVOs
																.get(i)
																.getAdvertisingImgMoblie());
										item.put("title", rewardRecordVOs
												.get(i).getCharityName());
										item.put("text", rewardRecordVOs.get(i)
												.getCharitySmallDetail());
										// A null fundRaising is shown as an empty target so mData
										// keeps pace with rewardRecordVOsAll.
										item.put(
												"targetAmount",
												rewardRecordVOs.get(i)
														.getFundRaising() != null ? rewardRecordVOs.get(i)
														.getFundRaising()
														.toString() : "");
										mData.add(item);
									}

									// Only the first load creates the adapter; later loads reuse
									// it over the same mData list.
									if (argType
											.equals(Constants.LIST_DATA_INIT)) {
										adapter = new Commonweal_ItemAdp(
												R.layout.commenwea_llist,
												Commonweal_MainAty.this, mData);
										mListView.setAdapter(adapter);
										bLoad = false;
										setFooterViewLoading("");
									} else if (argType
											.equals(Constants.LIST_DATA_REFRESH)) {
										executeOnLoadFinish();
										if (rewardRecordVOs != null
												&& rewardRecordVOs.size() > 0) {
											adapter.data = mData;
											adapter.notifyDataSetChanged();
										}
									} else if (argType
											.equals(Constants.LIST_DATA_MORE)) {
										adapter.notifyDataSetChanged();
										bLoad = false;
										setFooterViewLoading("");
									}
								} else if (mData.isEmpty()) {
									layoutNodata.setVisibility(View.VISIBLE);
									mListView.setVisibility(View.GONE);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							} catch (Exception e2) {
								e2.printStackTrace();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								executeOnLoadFinish();
								bLoad = false;
								setFooterViewLoading("");
							}
						} else {
							ToastTools.show(Commonweal_MainAty.this,
									resultMsg.getReason());
							// currPage was advanced before a load-more request, so it is stepped
							// back to retry the same page next time.
							if (argType.equals(Constants.LIST_DATA_MORE)) {
								currPage--;
							}
							executeOnLoadFinish();
							bLoad = false;
							setFooterViewLoading("");
						}
					}
				});
		asyncRequestService.execute(jsonObj.toString());
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		// While refreshing, the swipe gesture and the grid are disabled so the user can start
		// neither a second refresh nor a tap.
		setSwipeRefreshLoadingState();
		mListView.setEnabled(false);
		currPage = 1;
		loadPageData(Constants.LIST_DATA_REFRESH);
	}

	/**
	 * 加载更多数据
	 */
	private void loadData() {
		// When all rows are loaded, for example rowsCount 25 with 25 held, no request is sent; the
		// footer shows briefly and is hidden after a one-second delay.
		if (rowsCount - rewardRecordVOsAll.size() <= 0) {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(1000);
						// The views are changed on the UI thread because this code runs on a
						// background thread.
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
			// Advanced before the request; a failed reply steps it back.
			currPage++;
			loadPageData(Constants.LIST_DATA_MORE);
		}
	}

	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		mListView.setEnabled(true);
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
		// With fewer than 6 items no further pages are requested, and an adapter that is not yet
		// built is also skipped.
		if (adapter == null || adapter.getCount() < 6) {
			return;
		}
		boolean scrollEnd = false;
		try {
			// With 20 items, the end is reached when the last visible position is 19.
			if (adapter.getCount() == view.getLastVisiblePosition() + 1) {
				scrollEnd = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (scrollEnd) {
			if (bLoad) {
				return;
			}
			bLoad = true;
			// For example, with 25 rows in total and 20 loaded, the footer reads "共有25条数据，已加载20条".
			String cont = "共有" + rowsCount + "条数据，已加载"
					+ rewardRecordVOsAll.size() + "条";
			if (rowsCount == mData.size()) {
				cont = "共有" + rowsCount + "条数据，已全部加载";
			}
			setFooterViewLoading(cont);
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void setFooterViewLoading(String loadMsg) {
		// The footer and the grid's enabled state both follow bLoad, so call this after changing
		// bLoad; an empty message keeps the previous text.
		load_rl.setVisibility((bLoad) ? View.VISIBLE : View.INVISIBLE);
		mListView.setEnabled(!bLoad);
		if (!StringUtils.isEmpty(loadMsg)) {
			text.setText(loadMsg);
		}
	}
}
