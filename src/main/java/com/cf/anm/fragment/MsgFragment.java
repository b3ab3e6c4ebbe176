/*
 * Shows the logged-in user's messages as a paged grid, with pull-to-refresh and load-more when the
 * user scrolls to the end. onActivityCreated either sends the user to login or sets up the adapter
 * and starts a refresh. LoadxiaoxiMsg posts the user id and currPage to the message server. Its
 * callback clears the lists on refresh, appends each page to two parallel lists (beans and display
 * maps), and advances currPage. The bLoad flag and the swipe layout's enabled state keep a second
 * load from starting while one is running.
 */
package com.cf.anm.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.Login_Activity;
import com.cf.anm.activity.News_DetailsAty;
import com.cf.anm.adapter.Main_MsgAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.common.UserInfoEntity;
import com.cf.anm.entity.NewsBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作用：消息分栏Fragment<br>
 */
public class MsgFragment extends Fragment implements AbsListView.OnScrollListener,SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Page number sent with the next request. After each non-empty reply it becomes the server's
	 * currentPage plus one.
	 */
	private int currPage = 1;// 当前页
	/**
	 * Server's total row count. When the adapter holds this many rows, there is nothing more to
	 * load.
	 */
	private int rowsCount = 0;// 总行数

	private AsyncRequestServiceBank asyncRequestServiceBank;
	private SysApplication sysApplication;
	private JSONObject paramsJson;
	/**
	 * True while a load-more is running. onScrollStateChanged checks it so that reaching the end
	 * twice sends only one request.
	 */
	private boolean bLoad;// 是否在加载数据

	/**
	 * Beans from the most recent reply only. They are replaced on every successful parse.
	 */
	private List<NewsBean> rewardRecordVOs = new ArrayList<NewsBean>();
	/**
	 * Display maps ("title", "text", "times"), one per bean in rewardRecordVOsAll and in the same
	 * order.
	 */
	private ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
	List<NewsBean> listnews;
	/**
	 * Every bean loaded since the last refresh. Item clicks index into it by grid position.
	 */
	private List<NewsBean> rewardRecordVOsAll = new ArrayList<NewsBean>();

	private GridView mListView;
	
	private LinearLayout layoutLoading;
	private LinearLayout layoutNodata1;
	private TextView nodataTitle22;
	private RelativeLayout load_rl;
	private TextView text;
	
    private SwipeRefreshLayout mSwipeRefreshLayout;
	private Main_MsgAdp adapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_msg_list_item, container,
				false);
		layoutLoading = (LinearLayout) view.findViewById(R.id.layoutLoading);
		layoutNodata1 = (LinearLayout) view.findViewById(R.id.layoutNodata);
		mListView= (GridView) view.findViewById(R.id.listData);
		// A transparent selector, so a pressed cell shows no highlight.
		mListView.setSelector(new ColorDrawable(0));
		
		nodataTitle22= (TextView) view.findViewById(R.id.nodataTitle22);
		load_rl= (RelativeLayout) view.findViewById(R.id.load_layout);
		text= (TextView) view.findViewById(R.id.text);
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2,
				R.color.swiperefresh_color3,
				R.color.swiperefresh_color4);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		sysApplication = (SysApplication) getActivity().getApplication();
		// 判断是否已有登录用户数据
		UserInfoEntity userinfo = sysApplication.getUserinfo();

		// With no user, only the login screen is started. The adapter and listeners stay unset, so
		// this fragment makes no requests.
		if (userinfo == null) {
			Intent it = new Intent();
			it.setClass(getActivity(), Login_Activity.class);
			it.putExtra("laiyuan", "MsgFragment");
			startActivity(it);
		} else {

			// 初始化动画
			initAnim();

			// The adapter shares the fragment's own lists, so the callback only has to modify them
			// and call notifyDataSetChanged.
			adapter = new Main_MsgAdp(getActivity(), mData, rewardRecordVOsAll);
			mListView.setAdapter(adapter);
			// 监听ListView
			mListView.setOnScrollListener(this);
			
			// The first load runs as a refresh, so the spinner shows, page 1 is fetched and the
			// list starts out cleared.
			onRefresh();
			
			// 重新加载
			nodataTitle22.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Reloading from the no-data view sends a refresh.
					// Like onRefresh, it resets currPage to 1.
					currPage = 1;
					LoadxiaoxiMsg(Constants.LIST_DATA_REFRESH);
				}

			});

			// 监听ListView点击
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The grid position is valid for rewardRecordVOsAll because the beans and maps
					// are appended together in the same order.
					int id=arg2;
					bundle.putString("context", rewardRecordVOsAll.get(id).getContent());
					bundle.putString("title", rewardRecordVOsAll.get(id).getTitle());
					String today= new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(rewardRecordVOsAll.get(id).getCreateTime().getTime()));
					// java.sql.Date prints as yyyy-mm-dd, so the split gives {year, month, day}.
					// The time text becomes year年month月day日 followed by HH:mm:ss.
					String[] aa=new java.sql.Date(rewardRecordVOsAll.get(id).getCreateTime().getTime()).toString().split("-");
					bundle.putString("time", aa[0]+"年"+aa[1]+"月"+aa[2]+"日"+today);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), News_DetailsAty.class);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 初始化动画
	 */
	private void initAnim() {
		// 读取动画资源文件
		final ImageView spaceshipImage = (ImageView) getActivity().findViewById(R.id.layoutLoading_img);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.drawable.loading_animation);
		// 使用ImageView播放动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
	}
	

	/**
	 * 加载消息分栏数据
	 */
	public void LoadxiaoxiMsg(final String argType) {
		// The parameters are rebuilt on every call, so they always carry the current currPage.
		paramsJson = new JSONObject();
		try {
			// getUserinfo() is called without a null check. This method is reached only after
			// onActivityCreated found a user.
			paramsJson.put("userId", sysApplication.getUserinfo().getUserId());
			paramsJson.put("currPage", currPage);
			paramsJson.put("brand", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A new task is created per call because an AsyncTask instance can be executed only once.
		asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_MESSAGER_SERVER());

		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
						layoutLoading.setVisibility(View.VISIBLE);
					}

					@SuppressLint("SimpleDateFormat")
					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {

						layoutLoading.setVisibility(View.GONE);
						// a refresh ends here whatever it brought, so the spinner stops and the list works
						if (argType.equals(Constants.LIST_DATA_REFRESH)) {
							executeOnLoadFinish();
						}
						if (argType.equals(Constants.LIST_DATA_MORE)) {
							bLoad = false;
							setFooterViewLoading("");
						}

						// A reply counts as success only when the result flag is true and the code
						// is "1000". Anything else shows the reason as a toast.
						if (resultMsg.getResult()
								&& resultMsg.getResultCode().equals("1000")) {

							// A refresh empties both lists before appending, so page 1 replaces
							// the content, while a more-load adds to it.
							if (argType.equals(Constants.LIST_DATA_REFRESH)) {
								mData.clear();
								rewardRecordVOsAll.clear();
							}

							JSONObject resultInfo = null;
							try {
								// If parsing fails, resultInfo stays null, and the exception this
								// causes in the next block is caught there, so nothing is
								// appended.
								resultInfo = JSONObject.parseObject(""
										+ resultMsg.getResultInfo());

								rowsCount = resultInfo.getInteger("totalResult");
								currPage = resultInfo.getInteger("currentPage");

							} catch (Exception e) {
								e.printStackTrace();
							}

							try {

								rewardRecordVOs = JSONArray.parseArray(
										resultInfo.getString("messArray"),
										NewsBean.class);

								if (rewardRecordVOs != null
										&& rewardRecordVOs.size() > 0) {

									layoutNodata1.setVisibility(View.GONE);
									mListView.setVisibility(View.VISIBLE);

									rewardRecordVOsAll
											.addAll(rewardRecordVOs);

									for (int i = 0; i < rewardRecordVOs.size(); i++) {

										HashMap<String, String> item = new HashMap<String, String>();
										item.put("title",
												rewardRecordVOs.get(i).getTitle());

										String simple = rewardRecordVOs.get(i).getContentSimple();
										if (simple == null) {
											simple = "";
										}
										// Summaries longer than 19 characters are cut to their
										// first 18. For example, 25 characters become 18, while
										// one of 19 or fewer is kept whole.
										if (simple.length() > 19) {
											item.put("text",
													simple.substring(0, 18));
										} else {
											item.put("text",
													simple);
										}
										String today= new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(rewardRecordVOs.get(i).getCreateTime().getTime()));
										String[] aa=new java.sql.Date(rewardRecordVOs.get(i).getCreateTime().getTime()).toString().split("-");
										// The grid shows only month and day plus the time, as
										// month月day日HH:mm:ss.
										item.put("times", aa[1]+"月"+aa[2]+"日"+today);
										mData.add(item);
									}

									adapter.data = mData;
									adapter.notifyDataSetChanged();
									
									if (!argType.equals(Constants.LIST_DATA_INIT)) {
										if (argType.equals(Constants.LIST_DATA_MORE)) {
											bLoad = false;
											setFooterViewLoading("");
										}
									}
									
									// Advancing past the page the server reported makes the next
									// load-more ask for the following page. For example, if
									// currentPage is 2, the next request sends 3.
									currPage++;

								} else if (rewardRecordVOsAll.isEmpty()) {
									layoutNodata1.setVisibility(View.VISIBLE);
									mListView.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {

							ToastTools.show(getActivity(),
									resultMsg.getReason());

						}

						// Runs after every reply. Code "400", or an empty list after any outcome,
						// switches to the no-data view, whose title can be clicked to reload.
						if ("400".equals(resultMsg.getResultCode())	|| rewardRecordVOsAll.isEmpty()) {
							//加载数据失败了
							layoutNodata1.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);

						}
					}
				});

		// The thread-pool executor lets this request run alongside other AsyncTasks instead of
		// waiting in the serial queue.
		asyncRequestServiceBank.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,paramsJson.toString());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels a request that is still pending or running when the fragment leaves the
		// foreground.
		if (null != asyncRequestServiceBank
				&& asyncRequestServiceBank.getStatus() != AsyncTask.Status.FINISHED) {
			asyncRequestServiceBank.cancel(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The same check again at destruction, for a request started after the last pause.
		if (null != asyncRequestServiceBank
				&& asyncRequestServiceBank.getStatus() != AsyncTask.Status.FINISHED) {
			asyncRequestServiceBank.cancel(true);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onRefresh() {
		setSwipeRefreshLoadingState();
		// The list stays disabled until executeOnLoadFinish re-enables it when the refresh answers.
		mListView.setEnabled(false);
		// A refresh always restarts from page 1, whatever page was loaded last.
		currPage = 1;
		LoadxiaoxiMsg(Constants.LIST_DATA_REFRESH);
	}
	
	
	// 加载数据
	private void loadData() {

		// 当前记录数是否和总记录数一样多
		if (rowsCount == adapter.getCount()) {

			new Thread() {
				@Override
				public void run() {
					try {
						// 模拟加载
						Thread.sleep(1000);
						// The fragment may have been detached during the sleep. In that case there
						// is no activity to post to, and bLoad stays set.
						Activity activity = getActivity();
						if (activity == null) {
							return;
						}
						activity.runOnUiThread(new Runnable() { // 在UI线程中执行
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
			// Otherwise requests the page that currPage holds.
			LoadxiaoxiMsg(Constants.LIST_DATA_MORE);
		}

	}
	

	protected void executeOnLoadFinish() {

	    // Re-enables pull-to-refresh, which setSwipeRefreshLoadingState disabled, and stops its
	    // spinner.
	    setSwipeRefreshLoadedState();
	    mListView.setEnabled(true);
	}
	private void setSwipeRefreshLoadingState() {
		if (mSwipeRefreshLayout != null) {
			// 防止手动下拉的时候不会显示在加载
			mSwipeRefreshLayout.setRefreshing(true);
			// 防止多次重试按钮
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	private void setSwipeRefreshLoadedState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}
	// 滚动监听
	// 滚动到底部时加载更多
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (adapter == null)
			return;

		// With fewer than 6 items, reaching the end never triggers a load-more.
		if (adapter.getCount() < 6) // 少于6条时不加载更多
			return;

		boolean isEnd = false;

		try {
			// The end is reached when the last visible index is the final item. For example, 10
			// items with last visible position 9 gives 9 + 1 == 10.
			isEnd = (adapter.getCount() == view.getLastVisiblePosition() + 1) ? true
					: false;// 最后一条记录可视项的位置索引，
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isEnd && !bLoad) {
			bLoad = true;

			// 更新底部加载信息
			String cont = "共有" + rowsCount + "条数据，已加载" + adapter.getCount()
					+ "条";
			if (rowsCount == adapter.getCount()) {
				cont = "共有" + rowsCount + "条数据，已全部加载";
			}
			setFooterViewLoading(cont);

			loadData();
		}
	}

	// 这里做方法预留
	// /滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	// 设置底部文本
	public void setFooterViewLoading(String loadMsg) {

		// The footer and the grid's enabled state follow bLoad. They are shown and disabled while
		// loading, and hidden and enabled otherwise.
		load_rl.setVisibility(bLoad ? View.VISIBLE : View.INVISIBLE);
		mListView.setEnabled(bLoad ? false : true);
		// An empty message leaves the previous footer text in place and changes only the
		// visibility.
		if (!StringUtils.isEmpty(loadMsg)) {
			text.setText(loadMsg);
		}
	}
    
}
