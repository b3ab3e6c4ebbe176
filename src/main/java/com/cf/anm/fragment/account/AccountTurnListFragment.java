/*
 * Lists a user's transfer records page by page, six per request, through Api.getTransferAccounts
 * into an AccountMoneyAdapt. Pull-to-refresh and the first display reset to page 1 and replace the
 * rows. Scrolling to the last row either requests the next page or, once every record is loaded,
 * shows the total for a second. The fields indexPage, bLoad and totalResult carry the paging state
 * between the scroll handler, the network callbacks and the footer. A tapped row's record is
 * handed to the activity given to the constructor.
 */
package com.cf.anm.fragment.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.anm.R;
import com.cf.anm.activity.account.Account_TurnAty;
import com.cf.anm.adapter.AccountMoneyAdapt;
import com.cf.anm.common.Api;
import com.cf.anm.common.SysApplication;
import com.cf.anm.common.UserInfoEntity;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.account.AccountMoneyListBean;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;

import java.util.List;

@SuppressLint("ValidFragment")
public class AccountTurnListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,

AbsListView.OnScrollListener{

	private static final String TAG = "AccountTurnListFragment";
	private ListView mListView;
	private SysApplication sysApplication;
	private AccountMoneyAdapt adapter;
	/**
	 * Page to request next. It starts at 1 and goes up only after a successful response, so a
	 * failed load asks for the same page again.
	 */
	private int indexPage = 1;
	private RelativeLayout load_rl;
	/**
	 * True while a load-more is running. It stops onScrollStateChanged from starting a second load
	 * and drives the footer's visibility.
	 */
	private boolean bLoad;
	private TextView text;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Record count reported by the server. It is compared with the adapter's row count to tell
	 * whether every record is loaded.
	 */
	private int totalResult;
	
	/**
	 * Receives tapped records. Only the one-argument constructor sets it.
	 */
	private Account_TurnAty listener;
	/** For the system, which calls it when it restores the fragment. */
	public AccountTurnListFragment() {
	}

	@SuppressLint("ValidFragment")
	public AccountTurnListFragment(Account_TurnAty listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_turn_list, null);
		load_rl = (RelativeLayout) view.findViewById(R.id.load_layout);
		text = (TextView) view.findViewById(R.id.text);
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);

		mListView = (ListView) view.findViewById(R.id.listview);
		mListView.setSelector(new ColorDrawable(0));//去掉选中效果
		mListView.setOnScrollListener(this);
		adapter = new AccountMoneyAdapt(getActivity());
		mListView.setAdapter(adapter);
		sysApplication = (SysApplication) getActivity().getApplication();
		initListener();
		// Starts loading the first page as soon as the view exists, with the refresh spinner
		// showing.
		onRefresh();
		return view;
	}

	private void initListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listener.showItemFragment(adapter.getData(position));
			}
			
		});
	}
	
	private void getAccountList() {
			UserInfoEntity entity = sysApplication.getUserinfo();
			// Page size 6 matches the row threshold in onScrollStateChanged.
			Api.getTransferAccounts(entity.getUserId(),
					entity.getFlagStatus(), indexPage, 6, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								ResultMsgBean bean = JSONObject.parseObject(
										response, ResultMsgBean.class);
								Log.i(TAG, "bean.getReason()" + bean.getReason()
										+ " bean.getResult()" + bean.getResult()
										+ " bean.getResultCode()"
										+ bean.getResultCode()
										+ " bean.getResultInfo()"
										+ bean.getResultInfo());
								// Success needs both a true result and the code "1000". Anything
								// else shows the server's reason and undoes the loading UI.
								if (bean.getResult()
										&& "1000".equals(bean.getResultCode())) {
									JSONObject info = (JSONObject) JSONObject
											.parse(bean.getResultInfo().toString());
									List<AccountMoneyListBean> lists = JSONObject
											.parseArray(info
													.getString("entitys"),
													AccountMoneyListBean.class);
									totalResult = info.getIntValue("totalResult");
									// Page 1 replaces the rows and ends the refresh state. Later
									// pages append and hide the footer.
									if (indexPage == 1) {
										adapter.setDatas(lists);
										executeOnLoadFinish();
									} else {
										adapter.addDatas(lists);
										bLoad = false;
										setFooterViewLoading("");
									}
									// Done after either branch, so after a refresh indexPage is 2
									// and the next scroll to the end asks for page 2.
									indexPage++;
								} else {
									ToastTools.show(getActivity(),
											bean.getReason());
									resetLoadState();
								}
							} catch (Exception e) {
								e.printStackTrace();
								resetLoadState();
							}

						}
					}, new Response.ErrorListener() {
						
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.i(TAG, error.toString());
							resetLoadState();
						}
					});
	}

	/**
	 * Undoes whichever loading UI is active, judged by indexPage, without changing the page, so
	 * the same request can be retried.
	 */
	private void resetLoadState() {
		if (indexPage == 1) {
			executeOnLoadFinish();
		} else {
			bLoad = false;
			setFooterViewLoading("");
		}
	}

	@Override
	public void onRefresh() {
		setSwipeRefreshLoadingState();
		mListView.setEnabled(false);
		// Set before the request so that the response takes the replace branch rather than
		// appending.
		indexPage = 1;
		getAccountList();

	}

	private void loadData(){
		// When the adapter already holds totalResult rows, no request is sent. A background thread
		// waits one second so the "all loaded" footer stays visible, then clears bLoad and hides
		// the footer on the UI thread.
		if(totalResult == adapter.getCount()){
			new Thread() {
				public void run() {
					try {
						Thread.sleep(1000);
						Activity activity = getActivity();
						// The fragment may have been detached during the sleep. bLoad is then
						// cleared without touching views.
						if (activity == null) {
							bLoad = false;
							return;
						}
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
				};
			}.start();
		}else{
			getAccountList();
		}
	}
	
	/**
	 * Ends the refresh UI and re-enables the list taps that onRefresh turned off.
	 */
	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		mListView.setEnabled(true);
	}

	// 设置刷新状态
	private void setSwipeRefreshLoadingState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			// 防止多次重复刷新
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fewer than six rows means the first page already held everything, so there is nothing
		// more to load.
		if(adapter == null || adapter.getCount() < 6){
			return ;
		}
		 boolean scrollEnd = false;
         try {
                 // The end is reached when the last visible position is the adapter's final index,
                 // for example 12 rows with position 11 visible. Any exception leaves scrollEnd
                 // false.
                 if (adapter.getCount() == view.getLastVisiblePosition() + 1) {
                   scrollEnd = true;
                 }
         } catch (Exception e) {
        	 e.printStackTrace();
         }
         if (scrollEnd && !bLoad) {
        	bLoad = true;
        	// The footer text gives the total and the loaded count. It switches to the
        	// fully-loaded wording when the two counts are equal, for example 20 of 20.
        	String cont = "共有"+totalResult+"条数据，已加载"+adapter.getCount()+"条";
        	if(totalResult == adapter.getCount()){
        		cont = "共有"+totalResult+"条数据，已全部加载";
        	}
			setFooterViewLoading(cont);
			loadData();
         }
	}
	
	public void setFooterViewLoading(String loadMsg) {
		// Footer visibility and the list's enabled state both follow bLoad. An empty message keeps
		// the previous footer text.
		load_rl.setVisibility(bLoad?View.VISIBLE:View.INVISIBLE);
		mListView.setEnabled(!bLoad);
		if (!StringUtils.isEmpty(loadMsg)) {
			text.setText(loadMsg);
		}
	}
}
