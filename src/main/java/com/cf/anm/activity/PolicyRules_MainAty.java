/*
 * Shows a paged grid of policy items fetched from the server by page number. Pull-to-refresh
 * resets currPage to 1 and replaces the list. Scrolling to the last item of a list of at least six
 * items requests the next page and appends it. All pages accumulate in policyRulesBeanAll, the
 * adapter's backing list, and the bLoad flag keeps a second load-more from starting until the
 * footer is cleared. Failed or empty responses end the loading state through finishLoading, which
 * rolls currPage back for load-more.
 */
package com.cf.anm.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.PolicyRules_ListAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.PolicyRules_ListBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

//政策详情列表界面
public class PolicyRules_MainAty extends BaseAty implements
		AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

	private List<PolicyRules_ListBean> policyRulesBean;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
	 * the same reference.
	 */
	private List<PolicyRules_ListBean> policyRulesBeanAll = new ArrayList<PolicyRules_ListBean>(); // 定义一个全局的变量来存储返回的所有的数据
	private PolicyRules_ListAdp adapter;
	private ImageView back;

	private boolean bLoad; // 标识是否正在加载中，false-未加载，true-正在加载
	private GridView policy_ruless;
	private int currPage = 1;// 当前页数
	/**
	 * Total row count reported by the server; when it equals the adapter count, no further page is
	 * requested.
	 */
	private int rowsCount = 0;// 总数据个数

	private LinearLayout gone_data;

	private RelativeLayout load_rl;
	private TextView text;

	private JSONObject paramsJson;
	private AsyncRequestServiceBank asyncRequestServiceBank;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_rules);

		// Both this init call and the onRefresh below request page 1. execute() runs AsyncTasks
		// serially, so the init page is handled first, then cleared and re-added by the refresh
		// response.
		policyRules(Constants.LIST_DATA_INIT);
		initView();
		adapter = new PolicyRules_ListAdp(this,
				policyRulesBeanAll);
		policy_ruless.setAdapter(adapter);
		policy_ruless.setOnScrollListener(this);
		policy_ruless.setSelector(new ColorDrawable(0));
		onRefresh();

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化页面数据
	public void initView() {
		back = (ImageView) findViewById(R.id.back);
		policy_ruless = (GridView) findViewById(R.id.policy_ruless);
		gone_data = (LinearLayout) findViewById(R.id.gone_data);
		load_rl = (RelativeLayout) findViewById(R.id.load_layout);
		text = (TextView) findViewById(R.id.text);

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);

	}

	/**
	 * 网络查询数据
	 * 
	 * @param argType
	 *            请选择加载类型.LIST_DATA_INIT初始化数据，
	 *            .LIST_DATA_REFRESH刷新数据，.LIST_DATA_MORE加载更多数据
	 */
	private void policyRules(final String argType) {

		paramsJson = new JSONObject();
		paramsJson.put("currPage", currPage + "");
		String jsString = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_POLICY_RULES());
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) { // 获取数据成功
							JSONObject jsonObject = (JSONObject) resultMsg
									.getResultInfo();
							// The server's currentPage overwrites the local counter, so later
							// load-more steps continue from the page it reports.
							rowsCount = Integer.parseInt(jsonObject
									.getString("totalResult")); // 获取数据总数
							currPage = Integer.parseInt(jsonObject
									.getString("currentPage"));// 获取当前页号
							String ewbIssueArrayJson = jsonObject
									.getString("regulationsArray");
							// A null or literal [] array counts as no data for any request type:
							// the grid is hidden and the empty-data layout is shown.
							if (ewbIssueArrayJson != null
									&& !ewbIssueArrayJson.equals("[]")) {
								policyRulesBean = JSONObject.parseArray(
										ewbIssueArrayJson,
										PolicyRules_ListBean.class); // JSONArray转List

								if (argType.equals(Constants.LIST_DATA_REFRESH)) {
									policyRulesBeanAll.clear(); // 下拉刷新时先清除所有的原始数据
								}

								policyRulesBeanAll.addAll(policyRulesBean); // 将返回的结果集加入到最终集
								// The init request only fills the list; the adapter is notified by
								// the refresh that follows.
								if (argType.equals(Constants.LIST_DATA_INIT)) {

								} else if (argType
										.equals(Constants.LIST_DATA_REFRESH)) {
									if (policyRulesBean != null
											&& policyRulesBean.size() > 0) {

										adapter.notifyDataSetChanged();
										executeOnLoadFinish();
									}
								} else if (argType
										.equals(Constants.LIST_DATA_MORE)) {
									adapter.notifyDataSetChanged();
									// bLoad is cleared before setFooterViewLoading so the footer
									// hides and the grid is re-enabled.
									bLoad = false;
									setFooterViewLoading("");
								}
							} else {
								policy_ruless.setVisibility(View.GONE);
								gone_data.setVisibility(View.VISIBLE);
								finishLoading(argType);
							}
						} else {
							ToastTools.show(getApplicationContext(),
									resultMsg.getReason());
							finishLoading(argType);
						}
					}
				});
		asyncRequestServiceBank.execute(jsString);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		setSwipeRefreshLoadingState();

		policy_ruless.setEnabled(false); // 当ListView在刷新时禁止ListView的滑动

		// Refresh always restarts from page 1, and its response clears the accumulated list before
		// adding.
		currPage = 1;
		policyRules(Constants.LIST_DATA_REFRESH);

		return;
	}

	/**
	 * 网络数据加载
	 * */
	private void loadData() {
		// 数据已全部加载时只延时收起加载提示
		if (rowsCount == adapter.getCount()) {
			// When everything is loaded, the footer stays visible for one second on a background
			// thread and is then hidden on the UI thread.
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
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
			currPage++;
			policyRules(Constants.LIST_DATA_MORE);
		}
	}

	/**
	 * 无数据或请求失败时结束加载状态
	 */
	private void finishLoading(String argType) {
		if (argType.equals(Constants.LIST_DATA_REFRESH)) {
			executeOnLoadFinish();
		} else if (argType.equals(Constants.LIST_DATA_MORE)) {
			// Undoes the increment from loadData so the next scroll retries the same page; for
			// example, page 3 goes to 4 on request and back to 3 on failure.
			currPage--;
			bLoad = false;
			setFooterViewLoading("");
		}
	}

	/**
	 * 数据加载完毕的操作，供子类复写
	 */
	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();

		policy_ruless.setEnabled(true); // 当ListView加载完数据后启用ListView的滑动
	}

	/**
	 * 设置顶部正在加载的状态
	 */
	private void setSwipeRefreshLoadingState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			// 防止多次重复刷新
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	/**
	 * 设置顶部加载完毕的状态
	 */
	private void setSwipeRefreshLoadedState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}

	/**
	 * 滚动加载更多
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging stays off until at least six items are shown.
		if (adapter == null || adapter.getCount() < 6) {
			return;
		}
		// 判断是否滚动到底部
		boolean scrollEnd = false;
		try {
			// The end is reached when the last visible position is the final index, for example 20
			// items and position 19.
			if (adapter.getCount() == view.getLastVisiblePosition() + 1) {
				scrollEnd = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (scrollEnd && !bLoad) {
			// Set before the footer update so the footer shows and the grid stays disabled until
			// the load finishes.
			bLoad = true;
			String cont = "共有" + rowsCount + "条数据，已加载" + adapter.getCount()
					+ "条";
			if (rowsCount == adapter.getCount()) {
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

	/**
	 * 设置提示信息，正在加载数据
	 * 
	 * @param loadMsg
	 *            提示信息
	 */
	public void setFooterViewLoading(String loadMsg) {

		// Visibility and scrolling follow bLoad, so callers set the flag first; an empty message
		// keeps the previous footer text.
		load_rl.setVisibility(bLoad ? View.VISIBLE : View.INVISIBLE);
		policy_ruless.setEnabled(bLoad ? false : true); // 当ListView在刷新时禁止ListView的滑动

		if (!StringUtils.isEmpty(loadMsg)) {
			text.setText(loadMsg);
		}
	}

}
