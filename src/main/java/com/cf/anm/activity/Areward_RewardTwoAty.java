/*
 * Shows a paged list of reward records fetched from the business service and lets the user open
 * the details screen for any record not yet rewarded. loadPageData builds the request from the
 * logged-in user, the site and currPage, then its callback either replaces or extends the list,
 * depending on whether this is the first load, a pull-to-refresh or a load-more. currPage,
 * rowsCount and the static record list are shared between the list listeners and the callback. The
 * adapter is created only by the first successful non-empty load, and refresh and load-more later
 * reuse it.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.Areward_TestAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.CustomListView;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.ZBusinessRewardDTOBean;
import com.cf.anm.utils.ToastTools;
import com.cf.anm.view.holder.ViewHolderBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏
 */
public class Areward_RewardTwoAty extends BaseAty implements View.OnClickListener {

	private TextView txtTitle;
	private ViewHolderBar viewHolderBar;

	// list
	private CustomListView listData;
	private LinearLayout layoutNodata;
	private LinearLayout layoutLoading;
	private Areward_TestAdp rewardRecordAdapter;
	/**
	 * Static, so one list is shared by every instance of this activity and outlives it; the item
	 * click handler reads rows from here, so it must always hold what the adapter shows.
	 */
	private static List<ZBusinessRewardDTOBean> requestContextDSls = new ArrayList<ZBusinessRewardDTOBean>();
	private AsyncRequestServiceBank asyncRequestService;
	private JSONObject paramsJson;
	/**
	 * The page index sent in the next request; the server's currentPage overwrites it after each
	 * successful load.
	 */
	private int currPage = 1;
	/**
	 * Total record count reported by the server (totalResult); drives the page count in
	 * onLoadMore.
	 */
	private int rowsCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.areward_rewardtwo);

		txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText("打赏");

		initPageControls();
		// The first load creates the adapter; refresh and load-more later depend on it existing.
		loadPageData(Constants.LIST_DATA_INIT);
	}

	/**
	 * 设置帧动画
	 */
	private void initAnim() {
		ImageView spaceshipImage = (ImageView) findViewById(R.id.layoutLoading_img);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.drawable.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
	}

	private void initPageControls() {
		viewHolderBar = new ViewHolderBar();
		viewHolderBar.left = (LinearLayout) findViewById(R.id.left);
		listData = (CustomListView) findViewById(R.id.listData);
		layoutLoading = (LinearLayout) findViewById(R.id.layoutLoading);
		// Starts the spinner on the loading layout before any request is sent.
		initAnim();
		layoutNodata = (LinearLayout) findViewById(R.id.layoutNodata);

		viewHolderBar.left.setOnClickListener(this);

		listData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The click position is shifted by one before indexing the record list, so a click
				// at position 1 reads element 0.
				int n = position - 1;
				// A remark of "0" marks the record as already rewarded, so only a toast is shown
				// and no details screen opens.
				if (requestContextDSls.get(n).getRemark().equals("0")) {
					ToastTools.show(Areward_RewardTwoAty.this, "已打赏，不能重复打赏");
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The details screen reads these extras by key. receiveCustomerId and
					// goodsExplain are put twice with the same value, and the later put simply
					// overwrites the earlier one.
					bundle.putString("accountType", "5");
					bundle.putString("dispatchSiteId", requestContextDSls.get(n).getDispatchSiteId());
					bundle.putString("dispatchSiteNo", requestContextDSls.get(n).getDispatchSiteNo());
					bundle.putString("receiveCustomerId", requestContextDSls.get(n).getReceiveCustomerId());
					bundle.putString("receivePhone", requestContextDSls.get(n).getReceivePhoneSms());
					bundle.putString("freightCharge", requestContextDSls.get(n).getFreightCharge());
					bundle.putString("ewbNo", requestContextDSls.get(n).getEwbNo());

					bundle.putString("weight", requestContextDSls.get(n).getWeight());
					bundle.putString("receiveCustomerId", requestContextDSls.get(n).getReceiveCustomerId());
					bundle.putString("sendSiteId", requestContextDSls.get(n).getSendSiteId());
					bundle.putString("goodsExplain", requestContextDSls.get(n).getGoodsExplain());
					bundle.putString("piece", requestContextDSls.get(n).getPiece());
					bundle.putString("sendSite_Id", requestContextDSls.get(n).getSendSiteNo());
					bundle.putString("goodVol", requestContextDSls.get(n).getGoodVol());
					bundle.putString("goodName", requestContextDSls.get(n).getGoodName());
					bundle.putString("goodsTypeId", requestContextDSls.get(n).getGoodsTypeId());
					bundle.putString("goodsExplain", requestContextDSls.get(n).getGoodsExplain());
					bundle.putString("receivePhoneSms", requestContextDSls.get(n).getReceivePhoneSms());

					
					bundle.putString("issueTime", requestContextDSls.get(n).getIssueTime());

					intent.putExtras(bundle);
					intent.setClass(Areward_RewardTwoAty.this, Areward_RewardDetailsAty.class);
					startActivity(intent);
				}

			}
		});
		listData.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reset before the request, because loadPageData sends currPage as pageIndex.
				currPage = 0;
				loadPageData(Constants.LIST_DATA_REFRESH);
			}
		});
		listData.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Ceiling division gives the page count. With a page size of 6 and rowsCount 13: n
				// = 2, m = 1, so n becomes 3. If currPage is 2, it moves to 3 and loads. If
				// currPage is already 3, the footer is just closed.
				int n = rowsCount / Constants.PAGE_SIZE;
				int m = rowsCount % Constants.PAGE_SIZE;
				if (m > 0) {
					n++;
				}
				if (n > currPage) {
					currPage++;
					loadPageData(Constants.LIST_DATA_MORE);
				} else {
					listData.onLoadMoreComplete();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

	private void loadPageData(final String argType) {
		// A new parameter object on every call, so no field from an earlier page leaks into this
		// request.
		paramsJson = new JSONObject();
		try {
			// pageIndex is sent from currPage, so callers set currPage before calling; pageSize is
			// sent as the literal "6", the same as Constants.PAGE_SIZE.
			paramsJson.put("userId", sysApplication.getUserinfo().getCreateUserId());
			paramsJson.put("startTime", "2015-05-01");
			paramsJson.put("endTime", "2015-05-30");
			paramsJson.put("siteId", sysApplication.getUserinfo().getSiteId());
			paramsJson.put("flag", "1");
			paramsJson.put("pageIndex", currPage);
			paramsJson.put("pageSize", "6");

		} catch (Exception e) {
			e.printStackTrace();
		}
		final String postJson = paramsJson.toString();
		// A new request object for each load; the callback must be attached before execute is
		// called.
		asyncRequestService = new AsyncRequestServiceBank(Constants.URL_BIZSERVICE());
		asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			// 开始请求的时候动作
			@Override
			public void AsyncRequestStart() {
				// The list and the empty view are both hidden while the request runs.
				listData.setVisibility(View.GONE);
				layoutNodata.setVisibility(View.GONE);
			}

			// 请求完成的时候动作
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				layoutLoading.setVisibility(View.GONE);
				// Rows are handled only when the code is "1000" and the result flag is true.
				if ("1000".equals(resultMsg.getResultCode())) {
					if (resultMsg.getResult()) {
						if (argType.equals(Constants.LIST_DATA_REFRESH)) {
							// On refresh the old rows are dropped and the adapter is notified
							// before the new page is parsed.
							requestContextDSls.clear();
							if (rewardRecordAdapter != null) {
								rewardRecordAdapter.notifyDataSetChanged();
							}
						}

						JSONObject jsonObject = (JSONObject) resultMsg.getResultInfo();
						String ewbIssueArrayJson = jsonObject.getString("ewbIssueArray");
						// The server's total and current page replace the local counters, which
						// keeps onLoadMore's page arithmetic in line with the server.
						if(jsonObject.getString("totalResult")!=null){
							rowsCount=Integer.parseInt(jsonObject.getString("totalResult"));
							currPage = Integer.parseInt(jsonObject.getString("currentPage"));
						}
						
						// Replaces the list reference with the freshly parsed page, so at this
						// point it holds only this page.
						requestContextDSls = JSONObject.parseArray(ewbIssueArrayJson, ZBusinessRewardDTOBean.class);

						if (requestContextDSls != null && requestContextDSls.size() > 0) {
							listData.setVisibility(View.VISIBLE);
							layoutNodata.setVisibility(View.GONE);
							if (argType.equals(Constants.LIST_DATA_INIT)) {
								rewardRecordAdapter = new Areward_TestAdp(Areward_RewardTwoAty.this, requestContextDSls);
								listData.setAdapter(rewardRecordAdapter);
							} else if (argType.equals(Constants.LIST_DATA_REFRESH)) {
								if (requestContextDSls != null && requestContextDSls.size() > 0) {
									rewardRecordAdapter.rewardRecordVOs = requestContextDSls;
									rewardRecordAdapter.notifyDataSetChanged();
								}
								listData.onRefreshComplete();
							} else if (argType.equals(Constants.LIST_DATA_MORE)) {
								// The new page is appended to the adapter's list, and the shared
								// field is pointed back at that combined list so item clicks index
								// the same rows the adapter displays.
								rewardRecordAdapter.rewardRecordVOs.addAll(requestContextDSls);
								requestContextDSls = rewardRecordAdapter.rewardRecordVOs;
								rewardRecordAdapter.notifyDataSetChanged();
								listData.onLoadMoreComplete();
							}

							// 判断是否可以加载更多，如果总记录数小于每页记录数 表示不能加载更多了
							if (rowsCount < Constants.PAGE_SIZE) {
								listData.setCanLoadMore(false);
							} else {
								listData.setCanLoadMore(true);
							}

						} else {
							// On an empty page the refresh or load-more indicator is completed; an
							// empty load-more keeps showing the rows already loaded.
							if (argType.equals(Constants.LIST_DATA_MORE) && rewardRecordAdapter != null) {
								// Restores the shared field to the rows already shown, since
								// parseArray replaced it with the empty page.
								requestContextDSls = rewardRecordAdapter.rewardRecordVOs;
								listData.setVisibility(View.VISIBLE);
								listData.onLoadMoreComplete();
							} else {
								layoutNodata.setVisibility(View.VISIBLE);
								if (argType.equals(Constants.LIST_DATA_REFRESH)) {
									listData.onRefreshComplete();
								}
							}
						}
					}
				} else {
					if (rewardRecordAdapter != null) {
						listData.setVisibility(View.VISIBLE);
					}
					if (argType.equals(Constants.LIST_DATA_REFRESH)) {
						listData.onRefreshComplete();
					} else if (argType.equals(Constants.LIST_DATA_MORE)) {
						// Undoes the increment made in onLoadMore, so the next load-more asks for
						// the same page again.
						currPage--;
						listData.onLoadMoreComplete();
					}
					ToastTools.show(getBaseContext(), "获取数据失败");
				}
			}
		});

		asyncRequestService.execute(postJson);
	}
}
