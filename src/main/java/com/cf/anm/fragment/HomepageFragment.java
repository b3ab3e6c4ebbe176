/*
 * Drives an Android home-screen fragment. Once the host activity exists, it looks up tiles and
 * containers in the activity's view tree, wires each tile to launch a screen, and starts
 * background requests that fill the ad carousel and two product carousels. Each request is an
 * async task whose callback parses the JSON result with fastjson and adds a slide-show view to a
 * container. Product results are cut into pages of three by paging helpers that keep their index
 * window in fields between calls. Several tiles branch on the user's flag status from the
 * application object and on the user name and password saved in the "userInfo" preferences. The
 * shared paramsJson and request fields are overwritten by each new request, and onPause and
 * onDestroy cancel whichever tasks those fields hold at that moment.
 */
package com.cf.anm.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.Advertisement_Aty;
import com.cf.anm.activity.Areward_RewardTwoAty;
import com.cf.anm.activity.Commonweal_MainAty;
import com.cf.anm.activity.EmitRed_MainActivity;
import com.cf.anm.activity.Emitred_year_main_ListAty;
import com.cf.anm.activity.Goods_AllHotAty;
import com.cf.anm.activity.Goods_AllSaleAty;
import com.cf.anm.activity.Goods_MainAty;
import com.cf.anm.activity.HomePageMoreAty;
import com.cf.anm.activity.Mian_DaShangRankingAty;
import com.cf.anm.activity.News_DetailsAty;
import com.cf.anm.activity.Not_AuthorizationAty;
import com.cf.anm.activity.OpenWebViewAty;
import com.cf.anm.activity.Public_PhoneCheckAty;
import com.cf.anm.activity.Shoping_DetailsAty;
import com.cf.anm.activity.Voice_MainAty;
import com.cf.anm.activity.Web_BrowseAty;
import com.cf.anm.activity.element.SlideShowView;
import com.cf.anm.activity.element.SlideShowViewNews;
import com.cf.anm.adapter.Goods_MainAdp;
import com.cf.anm.adapter.Main_PaiMingAdp;
import com.cf.anm.adapter.hotshopAdapter;
import com.cf.anm.adapter.hotshopAdapter.MyItemClickListener;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.custom.DividerGridItemDecoration;
import com.cf.anm.entity.Advertisement_MsgBean;
import com.cf.anm.entity.Areward_SendSiteBean;
import com.cf.anm.entity.NewRedEntity;
import com.cf.anm.entity.NewsBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.Shoping_GoodsBean;
import com.cf.anm.utils.NetWorkTools;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomepageFragment extends Fragment {

	private TextView dashang;// 大赏
	private TextView sale_goods;// 特惠商品
	private TextView hot_goods;// 热门商品
	private LinearLayout commonweal;// 公益
	private LinearLayout managy_money;// 产融
	private LinearLayout dashan;// 接力
	private LinearLayout shopping;// 精选
	private LinearLayout lt;// 接力
	private LinearLayout qinshisiwei;
	private FrameLayout fl;
	private FrameLayout fl_news;
	private SlideShowView slid;
	private SlideShowViewNews slid_news;
	private LayoutInflater inflater;
	private List<Advertisement_MsgBean> listads;
	private List<NewsBean> listnews;
	private JSONObject paramsJson;
	private ListView ds_PaiMing;
	private LinearLayout dashang_pm_none;
	private ImageView onecarimg;
	private ImageView menhuImg;
	private SharedPreferences sp;
	private SysApplication sysApplication;

	private View view1;
	private View view2;
	private View view3;

	private Main_PaiMingAdp adapter;
	private AsyncRequestServiceBank asyncRequestServiceBank;
	private AsyncRequestServiceShop asyncRequestServiceShop;
	private List<Areward_SendSiteBean> sendSiteBean;
	private static Boolean STATE = false;

	private FrameLayout hotslideshowViewGoods;
	private FrameLayout slideshowViewGoods;
	private List<Shoping_GoodsBean> listgoods;
	private List<Shoping_GoodsBean> listgoods1;
	private int size = 0;

	private hotshopAdapter mAdapter;
	private hotshopAdapter mAdapter1;
	/**
	 * start and end hold the index window of the next hot-goods page that getTempList returns;
	 * they begin at 0 and 2, so the first page covers items 0, 1 and 2.
	 */
	private int start = 0;
	/**
	 * goodsStart and goodsEnd do the same for the sale-goods pages cut by getGoodList, also
	 * starting at 0 and 2.
	 */
	private int goodsStart = 0;
	private int goodsEnd = 2;
	private int end = 2;

	private Goods_MainAdp goodAdapter;
	LinearLayoutManager layoutManager;

	private LinearLayout onecar;// 物流
	private LinearLayout menhu;// 门户
	private LinearLayout ds;// 打赏

	private List<NewRedEntity> newList;

	private Runnable runnableUi;

	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.main_homepage, container, false);

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The application object carries the logged-in user's info; flag status "0" hides the
		// logistics and portal images below.
		sysApplication = (SysApplication) getActivity().getApplication();
		sp = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// getViews must run before Init and the loaders, because all of them dereference the
		// fields it fills.
		getViews();
		if (sysApplication.getUserinfo().getFlagStatus().equals("0")) {
			onecarimg.setVisibility(View.GONE);
			menhuImg.setVisibility(View.GONE);
		}

		// Init only registers click listeners; the loads that follow each start their own
		// background request, and hotshopluzhun runs last, so asyncRequestServiceShop ends up
		// holding the hot-goods task.
		Init();

		// 加载轮播图片
		LoadAdMsg();

		// 加载商品
		shopluzhun();

		sysApplication.getUserinfo();
		hotshopluzhun();

	}

	/**
	 * Resolves every tile and container through getActivity().findViewById, that is, from the
	 * whole activity view tree rather than from the fragment's inflated root; an id that is not
	 * found leaves its field null, and the matching setOnClickListener in Init would then throw.
	 */
	private void getViews() {

		view1 = getActivity().findViewById(R.id.view_hide_goods);
		view2 = getActivity().findViewById(R.id.view_hide_hot);
		view3 = getActivity().findViewById(R.id.view_hide_pm);

		dashang = (TextView) getActivity().findViewById(R.id.check_all_ds);
		sale_goods = (TextView) getActivity().findViewById(R.id.tv_sale_goods);
		hot_goods = (TextView) getActivity().findViewById(R.id.tv_hot_goodss);
		commonweal = (LinearLayout) getActivity().findViewById(R.id.gy);
		managy_money = (LinearLayout) getActivity().findViewById(R.id.lc);
		dashan = (LinearLayout) getActivity().findViewById(R.id.jyjl);
		shopping = (LinearLayout) getActivity().findViewById(R.id.gw);
		lt = (LinearLayout) getActivity().findViewById(R.id.lt);
		qinshisiwei = (LinearLayout) getActivity().findViewById(
				R.id.qinshisiwei);

		fl = (FrameLayout) getActivity().findViewById(R.id.slideshowView);
		slideshowViewGoods = (FrameLayout) getActivity().findViewById(
				R.id.slideshowViewGoods);
		hotslideshowViewGoods = (FrameLayout) getActivity().findViewById(
				R.id.HotslideshowViewGoods);
		// This inflater is the one both goods loaders use to inflate the header_goods placeholder.
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		onecar = (LinearLayout) getActivity().findViewById(R.id.onecar);
		menhu = (LinearLayout) getActivity().findViewById(R.id.menhu);
		ds = (LinearLayout) getActivity().findViewById(R.id.ds);
		
		onecarimg = (ImageView) getActivity().findViewById(R.id.onecarimg);
		menhuImg = (ImageView) getActivity().findViewById(R.id.menhuimg);
	}

	/**
	 * 大赏榜pm加载
	 */
	private void paiming() {
		// Requests the reward ranking for the user's site with brand 1; the callback treats result
		// code "1000" with a true result and non-null info as success and shows the "lShRankList"
		// array through Main_PaiMingAdp.
		paramsJson = new JSONObject();

		sysApplication = (SysApplication) getActivity().getApplication();
		paramsJson.put("siteId", sysApplication.getUserinfo().getSiteId());
		paramsJson.put("brand", 1);
		String jsString = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_REWARD_RANKING_SERVER());

		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
						dashang_pm_none.setVisibility(View.GONE);

					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {

						if ("1000".equals(resultMsg.getResultCode())
								&& resultMsg.getResult()
								&& resultMsg.getResultInfo() != null) {
							try {
								JSONObject resultJson = (JSONObject) resultMsg
										.getResultInfo();
								String ewbIssueArrayJson = resultJson
										.getString("lShRankList");
								// An empty ranking string shows the empty-state view and hides the
								// "view all" link and its divider.
								if (ewbIssueArrayJson.equals("")) {
									dashang_pm_none
											.setVisibility(View.VISIBLE);
									dashang.setVisibility(View.GONE);
									view3.setVisibility(View.GONE);
								}
								sendSiteBean = new ArrayList<Areward_SendSiteBean>();
								sendSiteBean = JSONObject
										.parseArray(
												ewbIssueArrayJson,
												Areward_SendSiteBean.class);
								adapter = new Main_PaiMingAdp(
										getActivity(), sendSiteBean, 1);
								ds_PaiMing.setAdapter(adapter);

							} catch (JSONException localJSONException) {

								localJSONException.printStackTrace();
							}

						} else {
							// Any other outcome, including a false result or a different code,
							// shows the empty-state view.
							dashang_pm_none.setVisibility(View.VISIBLE);

						}

					}

				});

		asyncRequestServiceBank.execute(jsString);
	}

	/**
	 * 
	 * 超市商品录入
	 */
	private void shopluzhun() {

		// Asks the sale-goods endpoint for six items, with the count sent as the string "6".
		paramsJson = new JSONObject();
		paramsJson.put("count", "6");

		asyncRequestServiceShop = new AsyncRequestServiceShop(
				Constants.URL_SALE_GOODS());

		asyncRequestServiceShop
				.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {

					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {

						// The callback can arrive after the fragment has left its activity;
						// returning here avoids building views with a null context.
						if (getActivity() == null) {
							return;
						}
						if (resultMsg.getResult()) {
							if (resultMsg.getResultInfo() != null
									&& !"".equals(resultMsg.getResultInfo().toString())) {
								// 遍历商品队列
								listgoods = JSONArray
										.parseArray(
												resultMsg.getResultInfo()
														.toString(),
												Shoping_GoodsBean.class);
								List<View> listiv = new ArrayList<View>();
								// Six or more items are paged three per slide: with six items the
								// loop runs for i = 0 and 3, and getGoodList returns items 0..2
								// and then 3..5, giving two RecyclerView slides.
								if (listgoods.size() >= 6) {
									for (int i = 0; i < listgoods.size(); i += 3) {
										final RecyclerView mRecyclerView = new RecyclerView(
												getActivity());
										// temp is final and local to this slide, so the click
										// listener below resolves the tapped position within this
										// slide's items, not within the whole list.
										final List<Shoping_GoodsBean> temp = getGoodList(listgoods);

										mAdapter = new hotshopAdapter(temp,
												getActivity());
										mRecyclerView
												.setLayoutManager(new StaggeredGridLayoutManager(
														3,
														StaggeredGridLayoutManager.VERTICAL));
										mRecyclerView.setHasFixedSize(true);
										mRecyclerView.setAdapter(mAdapter);
										mAdapter.setOnItemClickListener(new MyItemClickListener() {

											@Override
											public void onItemClick(View view,
													int postion) {
												if (NetWorkTools
														.NetWorkState(getActivity())) {
													// 此处写点击
													Intent inten = new Intent(
															getActivity(),
															Shoping_DetailsAty.class);
													inten.putExtra("goodsid",
															temp.get(postion)
																	.getCid());
													startActivity(inten);
												}
											}
										});
										mRecyclerView
												.addItemDecoration(new DividerGridItemDecoration(
														getActivity()));
										listiv.add(mRecyclerView);
									}
									slid_news = new SlideShowViewNews(
											getActivity(), null, 0, listiv);
									slideshowViewGoods.addView(slid_news);
								} else {
									View view = new View(getActivity());
									view = inflater.inflate(
											R.layout.header_goods, null);
									listiv.add(view);
									slid_news = new SlideShowViewNews(
											getActivity(), null, 0, listiv);
									slideshowViewGoods.addView(slid_news);
									// 隐藏查看全部
									sale_goods.setVisibility(View.GONE);
									view1.setVisibility(View.GONE);
								}

							}
						}
					}

				});
		// Running on the thread pool executor lets this request proceed alongside the other
		// home-page requests instead of queueing behind them on the default serial executor.
		asyncRequestServiceShop.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, paramsJson.toString());

	}

	/**
	 * Returns the next page of up to three items and advances the goodsStart/goodsEnd window, so
	 * the caller must call it once per page, in order. With seven items the calls return 0..2,
	 * then 3..5; on the third call goodsEnd is 8, past the end, so it is clamped to 6, item 6 is
	 * returned alone and count1 is set to 0.
	 */
	protected List<Shoping_GoodsBean> getGoodList(
			List<Shoping_GoodsBean> listgoods) {
		List<Shoping_GoodsBean> temp1 = new ArrayList<Shoping_GoodsBean>();
		temp1.clear();
		if (goodsEnd >= listgoods.size()) {
			goodsEnd = listgoods.size() - 1;
			for (int q = goodsStart; q <= goodsEnd; q++) {
				temp1.add(listgoods.get(q));
			}
			count1 = 0;
			return temp1;
		}

		for (int q = goodsStart; q <= goodsEnd; q++) {
			temp1.add(listgoods.get(q));
		}
		++count1;
		goodsStart = goodsEnd + 1;
		// After the n-th full page count1 is n, so the next window ends at (n + 1) * 3 - 1: 5
		// after the first page, 8 after the second.
		goodsEnd = (count1 + 1) * 3 - 1;
		return temp1;

	}

	/**
	 * 超市热门商品录入
	 */
	private void hotshopluzhun() {

		// Follows the same flow as shopluzhun for hot goods, but sends "amount" and pages any
		// non-empty result, not only six or more items; a false result shows nothing.
		paramsJson = new JSONObject();
		paramsJson.put("amount", "6");

		asyncRequestServiceShop = new AsyncRequestServiceShop(
				Constants.URL_HOT_GOODS());

		asyncRequestServiceShop
				.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {

					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {

						if (resultMsg.getResult()) {
							// 遍历商品队列
							try {

								// If parsing throws, listgoods1 keeps whatever it held before
								// (null on the first load), and the size check below treats null
								// as empty.
								listgoods1 = JSONArray
										.parseArray(
												resultMsg.getResultInfo()
														.toString(),
												Shoping_GoodsBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}

							int j = 0;
							if (listgoods1 == null) {
								j = 0;
							} else {
								j = listgoods1.size();
							}

							if (j > 0) {
								List<View> listiv = new ArrayList<View>();
								// The step of three matches the page size: with four items i takes
								// 0 and 3, getTempList returns 0..2, then clamps end from 5 to 3
								// and returns item 3 alone.
								for (int i = 0; i < j; i += 3) {
									final RecyclerView mRecyclerView = new RecyclerView(
											getActivity());
									final List<Shoping_GoodsBean> temp = getTempList(listgoods1);

									mAdapter1 = new hotshopAdapter(temp,
											getActivity());
									mRecyclerView
											.setLayoutManager(new StaggeredGridLayoutManager(
													3,
													StaggeredGridLayoutManager.VERTICAL));
									mRecyclerView.setHasFixedSize(true);
									mRecyclerView.setAdapter(mAdapter1);
									mAdapter1
											.setOnItemClickListener(new MyItemClickListener() {

												@Override
												public void onItemClick(
														View view, int postion) {
													if (NetWorkTools
															.NetWorkState(getActivity())) {
														// 此处写点击
														Intent inten = new Intent(
																getActivity(),
																Shoping_DetailsAty.class);
														inten.putExtra(
																"goodsid",
																temp.get(
																		postion)
																		.getCid());
														startActivity(inten);
													}
												}
											});
									mRecyclerView
											.addItemDecoration(new DividerGridItemDecoration(
													getActivity()));
									listiv.add(mRecyclerView);
								}
								slid_news = new SlideShowViewNews(getActivity(),
										null, 0, listiv);
								hotslideshowViewGoods.addView(slid_news);
							} else {

								// An empty or null list shows the header_goods placeholder and
								// hides the hot "view all" link and its divider.
								List<View> listiv = new ArrayList<View>();
								View view = new View(getActivity());
								view = inflater.inflate(R.layout.header_goods,
										null);
								listiv.add(view);
								slid_news = new SlideShowViewNews(getActivity(),
										null, 0, listiv);
								hotslideshowViewGoods.addView(slid_news);
								// 隐藏查看全部
								hot_goods.setVisibility(View.GONE);
								view2.setVisibility(View.GONE);
							}
						}
					}

				});
		asyncRequestServiceShop.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, paramsJson.toString());

	}

	/**
	 * Hot-goods counterpart of getGoodList, driven by start, end and count instead of goodsStart,
	 * goodsEnd and count1, so the two carousels page independently.
	 */
	private List<Shoping_GoodsBean> getTempList(List<Shoping_GoodsBean> temp) {
		List<Shoping_GoodsBean> temp1 = new ArrayList<Shoping_GoodsBean>();
		temp1.clear();
		if (end >= temp.size()) {
			end = temp.size() - 1;
			for (int q = start; q <= end; q++) {
				temp1.add(temp.get(q));
			}
			count = 0;
			return temp1;
		}

		for (int q = start; q <= end; q++) {
			temp1.add(temp.get(q));
		}
		++count;
		start = end + 1;
		end = (count + 1) * 3 - 1;
		return temp1;

	}

	/**
	 * count1 and count tally the full pages cut so far for the sale and hot lists; each is reset
	 * to 0 when a call reaches the end of its list.
	 */
	int count1 = 0;
	int count = 0;

	// 加载轮播图片信息
	public void LoadAdMsg() {
		// Posts an empty JSON object to the advertisement endpoint.
		paramsJson = new JSONObject();

		String postJson = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_ADVERTIsEMENT_SERVER());
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						listads = null;
						List<ImageView> listiv = new ArrayList<ImageView>();

						// On success the "adArray" field is parsed and one FIT_XY ImageView is
						// made per ad; the slide show is added even when the list is null, in
						// which case it has no images.
						if (resultMsg.getResult()) {
							JSONObject resultInfo = (JSONObject) resultMsg
									.getResultInfo();
							listads = JSONArray.parseArray(
									resultInfo.getString("adArray"),
									Advertisement_MsgBean.class);
							for (int i = 0; listads != null && i < listads.size(); i++) {
								ImageView view = new ImageView(getActivity());
								view.setScaleType(ScaleType.FIT_XY);
								listiv.add(view);
							}
							slid = new SlideShowView(getActivity(), null, 0,
									listiv);
							fl.addView(slid);
							if (listads != null && listads.size() > 0) {
								for (int i = 0; i < listiv.size(); i++) {
									// Image paths in the ads are completed by prefixing
									// Constants.doMain.
									String url = "" + Constants.doMain
											+ listads.get(i).getImageUrl();
									ImageLoader.getInstance().displayImage(url,
											listiv.get(i));
									listiv.get(i).setOnClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													if (NetWorkTools
															.NetWorkState(getActivity())) {
														Intent intent = new Intent(
																getActivity(),
																Advertisement_Aty.class);
														Bundle bundle = new Bundle();
														// The ad passed on is chosen by the static
														// SlideShowView.count, not by the loop index i, so
														// every image's click goes through that shared
														// value.
														bundle.putSerializable(
																"data",
																listads.get(SlideShowView.count));
														intent.putExtras(bundle);
														startActivity(intent);
													}
												}
											});

								}

							}

						}

					}

				});
		// Runs on the thread pool executor, in parallel with the goods requests.
		asyncRequestServiceBank.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, postJson);

	}

	// 加载消息信息
	public void LoadxiaoxiMsg() {
		// Loads messages: the "messArray" field yields one main_msg_adapter row per entry, and the
		// rows are added as slides to fl_news.
		paramsJson = new JSONObject();

		String postJson = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_MESSAGER_SERVER());
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {

						if (resultMsg.getResult()) {
							JSONObject resultInfo = (JSONObject) resultMsg
									.getResultInfo();
							listnews = JSONArray.parseArray(
									resultInfo.getString("messArray"),
									NewsBean.class);
							List<View> listiv = new ArrayList<View>();
							LayoutInflater inflater = (LayoutInflater) getActivity()
									.getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);
							for (int i = 0; i < listnews.size(); i++) {
								View view = new View(getActivity());
								view = inflater.inflate(
										R.layout.main_msg_adapter, null);
								listiv.add(view);
								view.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										if (NetWorkTools
												.NetWorkState(getActivity())) {
											Intent intent = new Intent(
													getActivity(),
													News_DetailsAty.class);
											Bundle bundle = new Bundle();
											// As with the ads, the message passed on is chosen by
											// the static SlideShowViewNews.count rather than by
											// the row's own index.
											bundle.putSerializable(
													"data",
													listnews.get(SlideShowViewNews.count));
											intent.putExtras(bundle);
											startActivity(intent);
										}
									}

								});
							}
							slid_news = new SlideShowViewNews(getActivity(),
									null, 0, listiv);
							fl_news.addView(slid_news);
						}
					}
				});
		asyncRequestServiceBank.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, postJson);
	}

	// 各点击事件初始化 tag
	private void Init() {
		// Most tiles check NetWorkTools.NetWorkState first and do nothing when it returns false;
		// the qinshisiwei tile and the "more" icon launch without that check.
		commonweal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(getActivity())) {
					Intent intent = new Intent(getActivity(),
							Commonweal_MainAty.class);
					startActivity(intent);
				}

			}
		});
	
		
		managy_money.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(getActivity())) {
					Intent intent = new Intent(getActivity(),
							OpenWebViewAty.class);
					startActivity(intent);
				}
			}
		});

		dashan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(getActivity())) {
					Intent intent = new Intent(getActivity(),
							Emitred_year_main_ListAty.class);
					startActivity(intent);
				}
			}
		});
		// 发红包
		getActivity().findViewById(R.id.hongbao).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(getActivity())) {
					startActivity(new Intent(getActivity(), EmitRed_MainActivity.class));
				}
			}
		});
		// 爱车
		shopping.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(getActivity())) {
					Intent intent = new Intent(getActivity(),
							Goods_MainAty.class);
					startActivity(intent);
				}
			}
		});

		// 接力
		lt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(getActivity())) {
					// Flag status "0" first asks the server, by user id, which forum to open; "1"
					// opens the forum with the user code and saved password at once; any other
					// status does nothing.
					if (sysApplication.getUserinfo().getFlagStatus()
							.equals("0")) {
						JSONObject json = new JSONObject();
						AsyncRequestServiceBank serviceBank = new AsyncRequestServiceBank(
								Constants.URL_QUERY_ADMIN_BY_MOBILE);
						serviceBank
								.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
									@Override
									public void AsyncRequestStart() {
									}

									@Override
									public void AsyncRequestEnd(
											ResultMsgBean resultMsg) {
										if (resultMsg.getResult()) {
											// The result info is turned into text and reparsed.
											// Server flag "0" opens the NBLUNTAN address with
											// userType "ane"; "1" opens the WDLUNTAN address with
											// the trimmed user id and the URI-encoded saved
											// password; other values do nothing.
											String flag = JSON.parseObject(
													resultMsg.getResultInfo()
															+ "").getString(
													"flag");
											if (flag.equals("0")) {
												Intent intent = new Intent(
														getActivity(),
														Web_BrowseAty.class);
												Bundle bundle = new Bundle();
												String url = String
														.format(Constants.URL_NBLUNTAN
																+ "?userType=%s",
																"ane");
												bundle.putString("url", url);
												intent.putExtras(bundle);
												startActivity(intent);
											} else if (flag.equals("1")) {
												Intent intent = new Intent(
														getActivity(),
														Web_BrowseAty.class);
												Bundle bundle = new Bundle();
												String url = String
														.format(Constants.URL_WDLUNTAN
																+ "?userCode=%s&password=%s",
																sysApplication
																		.GetUserID()
																		.trim(),
																Uri.encode(sp.getString(
																		"PASSWORD",
																		"")));
												bundle.putString("url", url);
												intent.putExtras(bundle);
												startActivity(intent);
											}
										} else {
											ToastTools.show(getActivity(),
													resultMsg.getReason());
										}
									}
								});
						// userId is put into the JSON before execute, which is when the body is
						// turned into the request string.
						json.put("userId", sysApplication.GetUserID());
						serviceBank.execute(json.toString());
					} else if (sysApplication.getUserinfo().getFlagStatus()
							.equals("1")) {

						Intent intent = new Intent(getActivity(),
								Web_BrowseAty.class);
						Bundle bundle = new Bundle();
						String url = String.format(Constants.URL_WDLUNTAN
								+ "?userCode=%s&password=%s",
								sysApplication.GetUserID().trim(),
								Uri.encode(sp.getString("PASSWORD", "")));
						bundle.putString("url", url);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});

		// 亲亲四维

		qinshisiwei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), Voice_MainAty.class);
				startActivity(intent);
			}
		});

		// 物流

		final Activity activity = getActivity();
		// The activity captured once while Init runs is used by these two listeners instead of
		// calling getActivity() at click time.
		onecar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(activity)) {
					// Only flag status "1" proceeds, loading the logistics page through
					// loadPageData; any other status opens Not_AuthorizationAty.
					if (sysApplication.getUserinfo().getFlagStatus()
							.equals("1")) {
						// 加载用户数据
						loadPageData(sysApplication.GetUserID().trim(),
								sysApplication.getUserinfo().getPhone());

					} else {
						Intent intent = new Intent(activity,
								Not_AuthorizationAty.class);
						startActivity(intent);
					}
				}
			}
		});

		// 门户

		menhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(activity)) {
					if (sysApplication.getUserinfo().getFlagStatus()
							.equals("1")) {
						// The pattern's "sss" pads seconds to three digits, so 7 seconds prints as
						// 007; the same reqTime string goes into both the digest and the query, so
						// the two always match.
						String reqTime = new SimpleDateFormat(
								"yyyyMMddHHmmsss").format(new Date());
						// The digest covers the saved user name, a fixed string and reqTime, and
						// is sent as sysCode next to the user name and reqTime.
						String md5 = getSHA1Secure(reqTime, sp.getString(
								"USER_NAME", ""));
						Intent intent = new Intent(activity,
								Web_BrowseAty.class);
						Bundle bundle = new Bundle();
						String strUrl = String
								.format(Constants.URL_MENHU
										+ "?userId=%s&sysCode=%s&reqTime=%s",
										sp.getString("USER_NAME", ""), md5,
										reqTime);
						bundle.putString("url", strUrl);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Intent intent = new Intent(activity,
								Not_AuthorizationAty.class);
						startActivity(intent);
					}
				}
			}
		});

		
		
		// 更多
		getActivity().findViewById(R.id.iv_homepage).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), HomePageMoreAty.class));
			}
		});

		// 查看所有商品
		sale_goods.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(getActivity())) {
					Intent intent = new Intent(getActivity(),
							Goods_AllSaleAty.class);
					startActivity(intent);
				}
			}
		});

		// 查看所有热门商品
		hot_goods.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(getActivity())) {
					Intent intent = new Intent(getActivity(),
							Goods_AllHotAty.class);
					startActivity(intent);
				}
			}
		});

		// 打赏排行榜
		dashang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(getActivity())) {
					Intent intent = new Intent(getActivity(),
							Mian_DaShangRankingAty.class);
					startActivity(intent);
				}
			}
		});

		// 打赏
		ds.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(getActivity())) {
					Intent intent = new Intent(getActivity(),
							Areward_RewardTwoAty.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();

		// Each field holds only the task most recently assigned to it, so only that task is
		// cancelled; cancel(true) also interrupts its background thread if it is running.
		if (asyncRequestServiceBank != null&& asyncRequestServiceBank.getStatus() != AsyncTask.Status.FINISHED) {
					asyncRequestServiceBank.cancel(true);
		}
		
		if (asyncRequestServiceShop != null&& asyncRequestServiceShop.getStatus() != AsyncTask.Status.FINISHED) {
					asyncRequestServiceShop.cancel(true);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Repeats the onPause cancel for any task created since the last pause, such as one
		// started by a tile click.
		if (asyncRequestServiceBank != null && asyncRequestServiceBank.getStatus() != AsyncTask.Status.FINISHED) {
					asyncRequestServiceBank.cancel(true);
		}
		if (asyncRequestServiceShop != null
				&& asyncRequestServiceShop.getStatus() != AsyncTask.Status.FINISHED) {
					asyncRequestServiceShop.cancel(true);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * Builds userId, then a fixed string, then reqTime, hashes the result with SHA-1 and returns
	 * 40 lowercase hex digits; if SHA-1 is unavailable it returns null.
	 */
	public static String getSHA1Secure(String reqTime, String userId) {

		StringBuffer md5SB = new StringBuffer(200);
		md5SB.append(userId);
		md5SB.append("YOUR_PORTAL_SECRET");
		md5SB.append(reqTime);

		String strToHash = md5SB.toString();
		String generated = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// getBytes uses the platform default charset, so non-ASCII user names are hashed in
			// that encoding.
			byte[] bytes = md.digest(strToHash.getBytes());
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 to
				// leave a zero-padded pair: byte 0x0a gives 266, "10a", then "0a"; byte -1 masks
				// to 255, giving 511, "1ff", then "ff".
				sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16)
						.substring(1));
			}
			generated = sb.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return generated;
	}

	/**
	 * 
	 * 上传数据到服务器
	 */
	private void loadPageData(String userId, final String phone) {
		// Posts userId and phone to the logistics endpoint; only result code "1000" counts as
		// success, and anything else shows a failure toast.
		paramsJson = new JSONObject();
		// The Handler binds to the thread that calls loadPageData, which is the main thread when
		// it is reached from the onecar click, so the dialog runnable posted below runs there.
		handler=new Handler();

		try {
			paramsJson.put("userId", userId);
			paramsJson.put("phone", phone);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String postJson = paramsJson.toString();
		asyncRequestServiceShop = new AsyncRequestServiceShop(
				Constants.URL_JIAOCHE());
		asyncRequestServiceShop
				.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
					}

					@Override
					public void AsyncRequestEnd(final ResultMsgBean resultMsg) {
						if ("1000".equals(resultMsg.getResultCode())) {
							// With a phone number, the returned info string is the page to open,
							// passed to Web_BrowseAty as "oncar_url" with type "onecar".
							if (phone != null && !phone.equals("")) {
								try {
									String url = resultMsg.getResultInfo().toString();
									Intent intent = new Intent(getActivity(), Web_BrowseAty.class);
									intent.putExtra("oncar_url", url);
									intent.putExtra("type", "onecar");
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {

							 // Without a phone number, a dialog asks the user to bind one; its
							 // confirm button opens Public_PhoneCheckAty with the same "oncar_url"
							 // and "onecar" extras and then dismisses the dialog.
							 runnableUi = new Runnable() {
								
				                @Override
				                public void run() {
				                
				                	 final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
				     				dialog.setContentView(R.layout.dialog_two);
				     				
				     				TextView textView=(TextView)dialog.findViewById(R.id.myneirong1);
				     				textView.setText("系统检测到您没有绑定手机号，请点击确定按钮进入绑定");
				     				
				     				// Cancelable, so the back key closes the dialog without
				     				// opening the binding screen.
				     				dialog.setCancelable(true);
					
				     				Button qued = (Button) dialog.findViewById(R.id.dialog_button_cance);

				     				qued.setText("确定");
				     				qued.setOnClickListener(new OnClickListener() {
				     					@Override
				     					public void onClick(View arg0) {

				     						String url = resultMsg.getResultInfo().toString();
				     						Intent intent = new Intent(getActivity(), Public_PhoneCheckAty.class);
				     						Bundle bundle = new Bundle();
				     						bundle.putString("url", url);
				     						intent.putExtra("oncar_url", url);
				     						intent.putExtra("type", "onecar");

				     						startActivity(intent);
				     						dialog.dismiss();

				     					}
				     				});
				     				dialog.show();
				                }
				            };
				            handler.post(runnableUi);
				        
						}

						} else {
							ToastTools.show(getActivity(), "加载功能不成功");

						}

					}
				});
		asyncRequestServiceShop.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, postJson);
	}


}
