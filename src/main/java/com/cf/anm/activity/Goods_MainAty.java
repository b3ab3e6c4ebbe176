/*
 * Shop home screen that fires five independent server requests when it is created: an
 * advertisement slideshow, a category grid, sale goods, hot goods, and per-category goods
 * sections. Each request's callback fills its own part of the layout when its response arrives, so
 * the sections can appear in any order. The request object and its JSON parameters are shared
 * fields that each loader overwrites, so after onCreate they hold only the last request. Taps on
 * ads, grid items and goods cells open the goods detail screen with a "goodsid" extra. A
 * ShopcarIconService runs only between onResume and onPause.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.activity.element.SlideShowView;
import com.cf.anm.adapter.Goods_MainAdp;
import com.cf.anm.adapter.Goods_TypeGridViewAdp;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.async.AsyncRequestServiceShop.AsyncRequestCallBack;
import com.cf.anm.common.Constants;
import com.cf.anm.common.ShopcarIconService;
import com.cf.anm.custom.MyGridView;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.Shoping_AdvertisementBean;
import com.cf.anm.entity.Shoping_GoodsBean;
import com.cf.anm.entity.Shoping_GoodsOneTypeBean;
import com.cf.anm.utils.NetWorkTools;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Goods_MainAty extends BaseAty implements OnClickListener {

	private ScrollView myScrollView;

	private LinearLayout categarys;
	/**
	 * mGridView1 shows the sale goods from processShopLuZhun, mGridView2 the hot goods from
	 * processHotShop, and shopGridView the category grid from initGridView.
	 */
	private MyGridView mGridView1, mGridView2, shopGridView;
	/**
	 * goods_1 to goods4 are looked up in view and goods5 to goods8 in view2; onClick maps them to
	 * indexes 0 to 3 of listgoods and listgoods2.
	 */
	private LinearLayout goods_1, goods2, goods3, goods4, goods5, goods6,
			goods7, goods8, left;

	private ImageView shop_img1, shop_img2, shop_img3;
	private FrameLayout fl;
	LayoutInflater inflater1;
	private SlideShowView slid;
	/**
	 * Each list stays null until its request succeeds; onClick relies on that null to ignore taps
	 * on goods cells before data exists.
	 */
	private List<Shoping_AdvertisementBean> listads;
	private List<Shoping_GoodsBean> listgoods;
	private List<Shoping_GoodsBean> listgoods2;

	private LinearLayout tqgoods_list;
	private LinearLayout hotgoods_list;
	private View view;
	private View view2;

	private LinearLayout ll_tj_foot;
	private LinearLayout ll_rq_foot;

	/**
	 * Cleared only when loadGoodsTypeData runs with LIST_DATA_REFRESH; onCreate passes
	 * LIST_DATA_INIT.
	 */
	private ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the latest category-with-goods response; the "check more" listeners read it by index
	 * when clicked, not when created.
	 */
	private List<Shoping_GoodsOneTypeBean> rewardRecordVOs;

	/**
	 * Overwritten by every loader before it executes; each task already carries its own callback,
	 * so replacing the field does not affect tasks that have started.
	 */
	private AsyncRequestServiceShop asyncRequestServiceShop;
	private JSONObject paramsJson;

	private Goods_MainAdp main_Adapt1, main_Adapt2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_homepage);
		// LoadAdMsg runs before initView, so its callback relies on fl having been found by the
		// time the response arrives.
		LoadAdMsg();
		initView();
		// initValue must follow initView, because it sets adapters on grids that initView looks
		// up, and it must precede initListener, which captures the adapter references passed in.
		initValue();

		initListener(mGridView1, main_Adapt1);
		initListener(mGridView2, main_Adapt2);

		initGridView();
		processHotShop();
		processShopLuZhun();

		loadGoodsTypeData(Constants.LIST_DATA_INIT);
	}

	/**
	 * Resolves the tapped position against the adapter's current data list and sends that item's
	 * cid to the detail screen, so taps work only once the adapter holds data.
	 */
	private void initListener(final GridView gridView,
			final Goods_MainAdp adapter) {
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent inten = new Intent(Goods_MainAty.this,
						Shoping_DetailsAty.class);
				inten.putExtra("goodsid", ((Shoping_GoodsBean) adapter
						.getDatas().get(position)).getCid());
				startActivity(inten);
			}
		});
	}

	private void initValue() {
		main_Adapt1 = new Goods_MainAdp(this);
		main_Adapt2 = new Goods_MainAdp(this);
		mGridView1.setAdapter(main_Adapt1);
		mGridView2.setAdapter(main_Adapt2);
	}

	public void jump2Search(View view) {
		Intent intent = new Intent(this, Shoping_SearchAty.class);
		startActivity(intent);
	}

	/**
	 * Opens the full hot-goods list only when NetWorkState returns true; otherwise the tap does
	 * nothing here.
	 */
	public void jump2HotGoods(View view) {
		if (NetWorkTools.NetWorkState(this)) {
			Intent intent = new Intent(this, Goods_AllHotAty.class);
			startActivity(intent);
		}
	}

	public void jump2SaleGoods(View view) {
		if (NetWorkTools.NetWorkState(this)) {
			Intent intent = new Intent(this, Goods_AllSaleAty.class);
			startActivity(intent);
		}
	}

	/**
	 * Requests the category list with "num" set to "-1" and builds shopGridView from the reply; a
	 * non-success result leaves the grid untouched.
	 */
	private void initGridView() {
		paramsJson = new JSONObject();
		paramsJson.put("num", "-1");
		asyncRequestServiceShop = new AsyncRequestServiceShop(
				Constants.URL_SHOP_ONE_TYPE());
		asyncRequestServiceShop
				.setAsyncRequestCallBack(new AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {
							System.out.println(resultMsg.getResultInfo());
							List<Shoping_GoodsOneTypeBean> s = JSONArray
									.parseArray(
											resultMsg.getResultInfo()
													.toString(),
											Shoping_GoodsOneTypeBean.class);
							LinearLayout gridViewNone = (LinearLayout) findViewById(R.id.gridViewNone);
							// An empty reply reveals the gridViewNone placeholder and sets no
							// adapter.
							if (s.size() == 0) {
								gridViewNone.setVisibility(View.VISIBLE);

							} else {
								// more than eight types: keep only the first seven
								if (s.size() > 8) {
									// Removing from the end keeps the lower indexes stable; with
									// 10 entries the loop removes indexes 9, 8 and 7, leaving 0 to
									// 6, while exactly 8 entries are kept as they are.
									for (int index = s.size() - 1; index > 6; index--) {
										s.remove(index);
									}

								}
								// drop types that are missing any of their pictures
								Iterator<Shoping_GoodsOneTypeBean> iterator = s
										.iterator();
								while (iterator.hasNext()) {
									Shoping_GoodsOneTypeBean goodsOneType = iterator
											.next();
									// The null test comes first so the getters are not called on a
									// null entry. Filtering runs after trimming, so fewer than
									// seven categories can remain; for example 10 entries trimmed
									// to 7, with two missing a picture, leave 5.
									if (goodsOneType == null
											|| goodsOneType.getPic4phone1()
													.equals("")
											|| goodsOneType.getPic4phone2()
													.equals("")
											|| goodsOneType.getPicurl().equals(
													"")) {
										iterator.remove();
									}
								}
								// a null entry is appended as the last grid cell
								s.add(null);
								Goods_TypeGridViewAdp adapter = new Goods_TypeGridViewAdp(
										Goods_MainAty.this, s);
								shopGridView.setAdapter(adapter);
							}
						}
					}
				});
		asyncRequestServiceShop.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, paramsJson.toString());
	}

	@Override
	protected void onResume() {
		// A start request is sent on every resume and the service is stopped in onPause, so it
		// runs only while this screen is in front.
		Intent intent = new Intent(this, ShopcarIconService.class);
		startService(intent);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Intent intent = new Intent(this, ShopcarIconService.class);
		stopService(intent);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater1 = LayoutInflater.from(this);

		left = (LinearLayout) findViewById(R.id.left);
		left.setOnClickListener(this);
		shopGridView = (MyGridView) findViewById(R.id.shopLeiBie);
		fl = (FrameLayout) findViewById(R.id.slideshowView);
		tqgoods_list = (LinearLayout) findViewById(R.id.tqoods_list);
		hotgoods_list = (LinearLayout) findViewById(R.id.hotgoods_list);
		view2 = new View(this);
		view2 = inflater.inflate(R.layout.goods_view1, null);

		categarys = (LinearLayout) findViewById(R.id.categarys);
		// These four cells come from the inflated view2, not from the activity layout, so they are
		// searched in view2.
		goods5 = (LinearLayout) view2.findViewById(R.id.goods1);
		goods6 = (LinearLayout) view2.findViewById(R.id.goods2);
		goods7 = (LinearLayout) view2.findViewById(R.id.goods3);
		goods8 = (LinearLayout) view2.findViewById(R.id.goods4);

		view = new View(this);
		view = inflater.inflate(R.layout.goods_view1, null);
		goods_1 = (LinearLayout) view.findViewById(R.id.goods1);
		goods2 = (LinearLayout) view.findViewById(R.id.goods2);
		goods3 = (LinearLayout) view.findViewById(R.id.goods3);
		goods4 = (LinearLayout) view.findViewById(R.id.goods4);

		myScrollView = (ScrollView) findViewById(R.id.myScrollView);
		mGridView1 = (MyGridView) findViewById(R.id.gridview1);
		mGridView2 = (MyGridView) findViewById(R.id.gridview2);

		shop_img1 = (ImageView) findViewById(R.id.shop_img1);
		shop_img2 = (ImageView) findViewById(R.id.shop_img2);
		shop_img3 = (ImageView) findViewById(R.id.shop_img3);
		shop_img1.setOnClickListener(this);

		goods_1.setOnClickListener(this);
		goods2.setOnClickListener(this);
		goods3.setOnClickListener(this);
		goods4.setOnClickListener(this);
		goods5.setOnClickListener(this);
		goods6.setOnClickListener(this);
		goods7.setOnClickListener(this);
		goods8.setOnClickListener(this);

		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.yeimei_spfl,
				shop_img1);
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.yeimei_tgrm,
				shop_img2);
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.yeimei_pztj,
				shop_img3);

		ll_tj_foot = (LinearLayout) findViewById(R.id.ll_tj_foot);
		ll_rq_foot = (LinearLayout) findViewById(R.id.ll_rq_foot);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.shop_img1:
			startActivity(new Intent(this, Goods_CategoryAty.class));
			break;

		default:
			break;
		}
		if (listgoods != null) {
			if (v.equals(goods_1)) {
				loadgoodsmsg(listgoods.get(0).getCid());
			} else if (v.equals(goods2)) {
				loadgoodsmsg(listgoods.get(1).getCid());
			} else if (v.equals(goods3)) {
				loadgoodsmsg(listgoods.get(2).getCid());
			} else if (v.equals(goods4)) {
				loadgoodsmsg(listgoods.get(3).getCid());
			}
		}
		if (listgoods2 != null) {
			if (v.equals(goods5)) {
				loadgoodsmsg(listgoods2.get(0).getCid());
			} else if (v.equals(goods6)) {
				loadgoodsmsg(listgoods2.get(1).getCid());
			} else if (v.equals(goods7)) {
				loadgoodsmsg(listgoods2.get(2).getCid());
			} else if (v.equals(goods8)) {
				loadgoodsmsg(listgoods2.get(3).getCid());
			}
		}
	}

	/**
	 * Fetches ads with an empty parameter and shows them in a SlideShowView added to fl: one
	 * FIT_XY ImageView per ad, or a single placeholder when there are none.
	 */
	public void LoadAdMsg() {
		asyncRequestServiceShop = new AsyncRequestServiceShop(
				Constants.URL_SHOP_ONE_TAPY());
		asyncRequestServiceShop
				.setAsyncRequestCallBack(new AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						List<ImageView> listiv = new ArrayList<ImageView>();
						if (resultMsg.getResult()) {
							listads = JSONArray.parseArray(resultMsg
									.getResultInfo().toString(),
									Shoping_AdvertisementBean.class);
							for (int i = 0; i < listads.size(); i++) {
								ImageView view = new ImageView(
										Goods_MainAty.this);
								view.setScaleType(ScaleType.FIT_XY);
								listiv.add(view);
							}

							// The placeholder gets only a background drawable, with no URL and no
							// click listener, because the loop below is skipped for an empty list.
							if (listads.size() == 0) {
								ImageView view = new ImageView(
										Goods_MainAty.this);
								view.setBackgroundResource(R.drawable.public_rectangle_moren);
								listiv.add(view);
							}
							slid = new SlideShowView(Goods_MainAty.this, null,
									0, listiv);
							fl.addView(slid);
							if (listads != null && listads.size() > 0) {
								// At this point listiv has exactly one view per ad, so index i
								// pairs each view with its ad; the image URL is BASE_URL3 followed
								// by the ad's picurl.
								for (int i = 0; i < listiv.size(); i++) {
									String url = new StringBuilder(
											Constants.BASE_URL3).append(
											listads.get(i).getPicurl())
											.toString();
									ImageLoader.getInstance().displayImage(url,
											listiv.get(i));
									listiv.get(i).setOnClickListener(
											new OnClickListener() {
												@Override
												public void onClick(View arg0) {
													if (NetWorkTools
															.NetWorkState(Goods_MainAty.this)) {
														// The ad opened is the one at SlideShowView.count,
														// the slideshow's current position, not the index of
														// the view that built this listener.
														Shoping_AdvertisementBean s = listads
																.get(SlideShowView.count);
														String s_pir = s
																.getLink();
														// A link containing "cid" after its first character
														// is treated as a goods link, and the id is
														// everything after the first '='. For "x?cid=42",
														// indexOf("=") is 5, so the id is "42". A link
														// starting with "cid" gives index 0 and goes to the
														// advertisement screen.
														if (s_pir
																.indexOf("cid") > 0) {
															String id = (String) s_pir
																	.subSequence(
																			s_pir.indexOf("=") + 1,
																			s_pir.length());
															Intent it = new Intent(
																	Goods_MainAty.this,
																	Shoping_DetailsAty.class);
															it.putExtra(
																	"goodsid",
																	id);
															startActivity(it);
														} else {

															Intent intent = new Intent(
																	Goods_MainAty.this,
																	Advertisement_ShoopAty.class);
															Bundle bundle = new Bundle();
															// The cast requires Shoping_AdvertisementBean to
															// implement Serializable at runtime, or a
															// ClassCastException is thrown.
															bundle.putSerializable(
																	"data",
																	(Serializable) listads.get(SlideShowView.count));
															intent.putExtras(bundle);
															startActivity(intent);
														}
													}
												}
											});
								}
							}
						}
					}
				});
		asyncRequestServiceShop.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/**
	 * Requests six sale goods via "count" and shows them in mGridView1 with its footer, or a
	 * placeholder when there are none.
	 */
	private void processShopLuZhun() {
		paramsJson = new JSONObject();
		paramsJson.put("count", "6");
		asyncRequestServiceShop = new AsyncRequestServiceShop(
				Constants.URL_SALE_GOODS());
		asyncRequestServiceShop
				.setAsyncRequestCallBack(new AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
					}

					@SuppressLint("InflateParams")
					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {
							try {
								// If parsing throws, listgoods keeps its previous value, which on
								// the first load is null, so the placeholder branch below runs.
								listgoods = JSONArray.parseArray(resultMsg
										.getResultInfo().toString(),
										Shoping_GoodsBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (listgoods == null || listgoods.size() == 0) {
								// The header_goods placeholder is appended to tqgoods_list and
								// replaces the reference held in view; the grid and its footer are
								// hidden.
								view = inflater1.inflate(
										R.layout.header_goods, null);
								tqgoods_list.addView(view);
								ll_tj_foot.setVisibility(View.GONE);
								mGridView1.setVisibility(View.GONE);
							} else {
								main_Adapt1.setDatas(listgoods);
								tqgoods_list.setVisibility(View.GONE);
								mGridView1.setVisibility(View.VISIBLE);
								ll_tj_foot.setVisibility(View.VISIBLE);
							}

						}
					}
				});
		asyncRequestServiceShop.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, paramsJson.toString());
	}

	/**
	 * Mirrors processShopLuZhun for hot goods: "amount" instead of "count", with results in
	 * listgoods2, mGridView2, hotgoods_list and ll_rq_foot.
	 */
	private void processHotShop() {
		paramsJson = new JSONObject();
		paramsJson.put("amount", "6");
		asyncRequestServiceShop = new AsyncRequestServiceShop(
				Constants.URL_HOT_GOODS());
		asyncRequestServiceShop
				.setAsyncRequestCallBack(new AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
					}

					@SuppressLint("InflateParams")
					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {
							try {
								listgoods2 = JSONArray.parseArray(resultMsg
										.getResultInfo().toString(),
										Shoping_GoodsBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (listgoods2 == null || listgoods2.size() == 0) {
								view2 = inflater1.inflate(R.layout.header_goods,
										null);
								hotgoods_list.addView(view2);
								ll_rq_foot.setVisibility(View.GONE);
								mGridView2.setVisibility(View.GONE);
							} else {
								main_Adapt2.setDatas(listgoods2);
								hotgoods_list.setVisibility(View.GONE);
								mGridView2.setVisibility(View.VISIBLE);
								ll_rq_foot.setVisibility(View.VISIBLE);
							}
						}
					}
				});
		asyncRequestServiceShop.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, paramsJson.toString());
	}

	/**
	 * Fetches the categories together with their goods and appends one goods_main_list section per
	 * category to categarys. A failed result shows the server's reason as a toast. Without
	 * LIST_DATA_REFRESH, a second successful call appends the sections again.
	 */
	private void loadGoodsTypeData(final String argType) {
		asyncRequestServiceShop = new AsyncRequestServiceShop(
				Constants.URL_SHOP_ONE_TYPE_AND_GOODS());
		asyncRequestServiceShop
				.setAsyncRequestCallBack(new AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
					}

					@SuppressLint("InflateParams")
					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {
							myScrollView.smoothScrollTo(0, 20);
							if (argType.equals(Constants.LIST_DATA_REFRESH)) {
								mData.clear();
							}
							try {
								rewardRecordVOs = JSONArray.parseArray(
										resultMsg.getResultInfo().toString(),
										Shoping_GoodsOneTypeBean.class);
								if (rewardRecordVOs != null
										&& rewardRecordVOs.size() > 0) {
									for (int i = 0; i < rewardRecordVOs.size(); i++) {
										// The final copy lets the listener capture the index;
										// because the listener reads rewardRecordVOs when clicked,
										// j indexes whichever list the field holds at that time.
										final int j = i;
										@SuppressLint("InflateParams")
										View fujian_item1 = inflater1
												.inflate(
														R.layout.goods_main_list,
														null);
										fujian_item1
												.setVisibility(View.VISIBLE);
										// loadgoods attaches the section to categarys only when
										// the category has goods, so categories with an empty or
										// null skulist never appear.
										loadgoods(
												rewardRecordVOs.get(i)
														.getSkulist(),
												fujian_item1);
										ImageView typeImg = (ImageView) fujian_item1
												.findViewById(R.id.shoptypeItemTitle);
										// Only a category whose name equals this literal exactly
										// gets the shop_hight dimension as its title-image height;
										// the others keep the layout's height.
										if ("服装配饰".equals(rewardRecordVOs.get(i)
												.getName())) {
											int h = (int) getResources()
													.getDimension(
															R.dimen.shop_hight);
											LayoutParams params = new LayoutParams(
													LayoutParams.MATCH_PARENT,
													h);
											typeImg.setLayoutParams(params);
										}
										// The title image URL is BASE_URL3 followed by the
										// category's pic4phone2 path.
										ImageLoader.getInstance()
												.displayImage(
														new StringBuilder(
																Constants.BASE_URL3)
																.append(rewardRecordVOs
																		.get(i)
																		.getPic4phone2())
																.toString(),
														typeImg);
										Button button = (Button) fujian_item1
												.findViewById(R.id.btn_checkmore);
										button.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												goto_allshopping(
														rewardRecordVOs.get(j)
																.getId(),
														rewardRecordVOs.get(j)
																.getName());
											}
										});
									}
								}
							} catch (Exception e) {
								// An exception stops the loop, so sections added before it stay on
								// screen and later categories are not shown.
								e.printStackTrace();
							}
						} else {
							ToastTools
									.show(Goods_MainAty.this, resultMsg.getReason());
						}
					}
				});
		asyncRequestServiceShop.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/**
	 * Opens the full goods list for one category, passing its id as "categoryId_my" and its name
	 * as "my_title".
	 */
	public void goto_allshopping(String ss, String title_name) {
		Intent inten = new Intent(this, Shoping_AllGoodsAty.class);
		inten.putExtra("categoryId_my", ss);
		inten.putExtra("my_title", title_name);
		startActivity(inten);
	}

	private void loadgoodsmsg(String goodsid) {
		// The detail screen opens only when NetWorkState returns true; the intent is built from
		// the application context.
		if (NetWorkTools.NetWorkState(this)) {
			Intent inten = new Intent(getApplicationContext(),
					Shoping_DetailsAty.class);
			inten.putExtra("goodsid", goodsid);
			startActivity(inten);
		}

	}

	/**
	 * Binds one category's goods to the grid inside view and adds view to categarys only when the
	 * list has items. Taps resolve against the list passed in, not the listgoods field.
	 */
	private void loadgoods(final List<Shoping_GoodsBean> listgoods, View view) {
		if (listgoods != null && listgoods.size() > 0) {
			MyGridView myGridView = (MyGridView) view
					.findViewById(R.id.gridview);
			if (listgoods != null) {
				if (listgoods.size() == 0) {
					view.setVisibility(View.GONE);
				}

				if (listgoods.size() > 0) {
					categarys.addView(view);
					final Goods_MainAdp adapt = new Goods_MainAdp(this);
					myGridView.setAdapter(adapt);
					adapt.setDatas(listgoods);
					myGridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent inten = new Intent(Goods_MainAty.this,
									Shoping_DetailsAty.class);
							inten.putExtra("goodsid",
									listgoods.get(position).getCid());
							startActivity(inten);
						}
					});
				}
			}
		}
	}
}
