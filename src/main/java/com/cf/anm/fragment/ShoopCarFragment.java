/*
 * Shows the shopping cart as a list of groups, each holding items (skulist), and lets the user
 * select items and then either check them out or delete them. ShoopCarNet loads the cart
 * asynchronously and builds two selection maps that it hands to ShoopCar_NewAdp: saveAlleMap maps
 * group index to item index to a selected flag, and middleMap maps group index to a whole-group
 * flag. The adapter reports changes through getChoiceData and getAllMap. These call removeList to
 * rebuild the filtered list, addListPirce to get the total and returnMapIsTrue to get the selected
 * count. The text on bjqb and on the bottom button doubles as the mode flag between checkout and
 * delete, so the code compares those exact strings.
 */
package com.cf.anm.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.Goods_MainAty;
import com.cf.anm.activity.Order_PayOrdersAty;
import com.cf.anm.adapter.ShoopCar_NewAdp;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.custom.CustomListView;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.ShoopCar_DetailsBean;
import com.cf.anm.entity.ShoppCar_Bean;
import com.cf.anm.utils.ToastTools;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 *
 */
public class ShoopCarFragment extends Fragment implements ShoopCar_NewAdp.onCheckedChanged {

	/**
	 * 购物车列表数据
	 */
	List<ShoopCar_DetailsBean> shooperOrDetails_bean;
	/**
	 * Filtered cart built by removeList, holding only selected items; used for the total and for
	 * checkout when select-all is off.
	 */
	List<ShoopCar_DetailsBean> shooperOrDetails_bean_new;
	ShoopCar_NewAdp madapter;
	/**
	 * 进度条
	 */
	LinearLayout layoutLoading;
	/**
	 * 没有数据
	 */
	LinearLayout layoutNodata;
	SysApplication sysApplication;
	CheckBox shopcar_all_check;
	/**
	 * 刷新
	 */
	CustomListView mListView;

	TextView check_out_money;

	LinearLayout account_close;

	/**
	 * Latest cart load, kept so onDestroy and onResume can cancel it while it is still pending or
	 * running.
	 */
	AsyncRequestServiceShop asyncRequestServiceShop;

	// 二级购物车的数据结构
	// map1的key为父层次的下标
	// map1的value为map2
	// map2的key为子层次的下标
	// map2value为boolean值（是否被选中）


	HashMap<Integer, HashMap<Integer, Boolean>> saveAlleMap = new HashMap<Integer, HashMap<Integer, Boolean>>();
	/**
	 * Group index to whole-group-selected flag; the adapter is built with it, and getChoiceData
	 * replaces it with the adapter's map.
	 */
	HashMap<Integer, Boolean> middleMap = new HashMap<Integer, Boolean>();

	/**
	 * Tells the select-all listener how to treat a check change: "top" applies it to every item
	 * and "middle" leaves items alone; the listener resets it to "top" after each change.
	 */
	String saveType = "top";

	TextView nodataTitle11;// 没有数据显示
	TextView money_count;// 合计
	TextView money_text;// 合计

	private TextView bjqb;// 编辑或者完成

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shopcar_listlap, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init looks views up through the Activity, so it runs here rather than in onCreateView,
		// and the listeners below need the fields it sets.
		init();
		initAnim();
		ShoopCarNet();

		/**
		 * 全选
		 */
		shopcar_all_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean ischeck) {
						int isChoice_all = 0;
						// Ticking select-all marks every item and every group, then tells the
						// registered selectCheck listener so it can tick the groups too.
						if (saveType.equals("top")) {
							if (ischeck == true) {
								for (int i = 0; i < shooperOrDetails_bean
										.size(); i++) {
									HashMap<Integer, Boolean> temp = new HashMap<Integer, Boolean>();
									for (int j = 0; j < shooperOrDetails_bean
											.get(i).getSkulist().size(); j++) {
										temp.put(j, true);
									}
									saveAlleMap.put(i, temp);
								}
								for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
									middleMap.put(i, true);
								}
								selectcheck.middleSelctCheck(true);
								madapter.setSaveType("top");
							} else {
								// Unticking clears the selection only when the adapter still
								// reports every group as selected; when getChoiceData unticks the
								// box because one group was deselected, the other selections are
								// kept.
								for (int i = 0; i < shooperOrDetails_bean
										.size(); i++) {
									if (madapter.getIsChoiceMapMiddle().get(i) != null
											&& (Boolean) madapter.getIsChoiceMapMiddle()
													.get(i)) {
										isChoice_all++;
									}
								}
								if (isChoice_all == shooperOrDetails_bean.size()) {
									for (int i = 0; i < shooperOrDetails_bean
											.size(); i++) {
										HashMap<Integer, Boolean> temp = new HashMap<Integer, Boolean>();
										for (int j = 0; j < shooperOrDetails_bean
												.get(i).getSkulist().size(); j++) {
											temp.put(j, false);
										}
										saveAlleMap.put(i, temp);
									}
									for (int i = 0; i < shooperOrDetails_bean
											.size(); i++) {
										middleMap.put(i, false);
									}
									selectcheck.middleSelctCheck(false);
									madapter.setSaveType("top");
								}
							}
						} else if (saveType.equals("middle")) {

						}
						// Reset so the next change cascades again unless getChoiceData stores
						// "middle" first.
						saveType = "top";
					}
				});

		/**
		 * 结算
		 */
		check_out_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Disabled until each path below re-enables it (the delete path only in its
				// callback), so a second tap cannot start another delete or checkout.
				check_out_money.setEnabled(false);
				// The bjqb handler sets this label to 删除 in edit mode, so the text selects delete
				// versus checkout.
				if (check_out_money.getText().equals("删除")) {
					if (returnMapIsTrue() != 0) {
						JSONObject json = new JSONObject();
						String removeIds = "";
						// Joins the ids of selected items with ";" and puts no separator after the
						// last item of the last group; e.g. groups [a,b] and [c] with a and c
						// selected give "a;c".
						for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
							List<ShoppCar_Bean> Skulist = shooperOrDetails_bean
									.get(i).getSkulist();
							for (int j = 0; j < Skulist.size(); j++) {
								if (j == Skulist.size() - 1
										&& i == shooperOrDetails_bean.size() - 1) {
									if (saveAlleMap.get(i) != null
											&& saveAlleMap.get(i).get(j) != null
											&& saveAlleMap.get(i).get(j)) {
										removeIds += Skulist.get(j).getId();
									}
								} else {
									if (j != (Skulist.size())
											&& saveAlleMap.get(i) != null
											&& saveAlleMap.get(i).get(j) != null
											&& saveAlleMap.get(i).get(j)) {
										removeIds += Skulist.get(j).getId()
												+ ";";
									}
								}
							}
						}
						json.put("cartIds", removeIds);
						AsyncRequestServiceShop aServiceShop = new AsyncRequestServiceShop(
								Constants.URL_REMOVE_SHOPCAR());
						aServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {

							@Override
							public void AsyncRequestStart() {

							}

							@Override
							public void AsyncRequestEnd(ResultMsgBean resultMsg) {
								if (resultMsg.getResult()) {
									ToastTools
											.show(getActivity(), "删除成功");
									// ShoopCarNet empties the list and selection map before its
									// request runs, so the count, filtered list and total below
									// see an empty cart (gray button, 0.00).
									ShoopCarNet();
									if (returnMapIsTrue() == 0) {
										check_out_money
												.setBackgroundResource(R.color.gray1);
									} else {
										check_out_money
												.setBackgroundResource(R.color.shop_btn);
									}
									removeList();
									money_count
											.setText(""
													+ addListPirce(shooperOrDetails_bean_new));
									shopcar_all_check.setChecked(false);
									saveAlleMap = new HashMap<Integer, HashMap<Integer, Boolean>>();
								} else {
									ToastTools.show(
											getActivity(), "删除失败!");
								}
								check_out_money.setEnabled(true);
							}
						});
						aServiceShop.execute(json.toString());
					} else {
						ToastTools.show(getActivity(), "我要删除什么呢?");
						check_out_money.setEnabled(true);
					}
				} else {
					if (returnMapIsTrue() == 0) {
						ToastTools.show(getActivity(), "请选择商品!");
						check_out_money.setEnabled(true);
					} else {
						Intent intent = new Intent(getActivity(),
								Order_PayOrdersAty.class);
						Bundle bundle = new Bundle();
						// With select-all on, the whole cart goes to the order screen; otherwise
						// removeList first builds the filtered list of the selected items.
						if (shopcar_all_check.isChecked()) {
							bundle.putSerializable("data",
									(Serializable) shooperOrDetails_bean);
						} else {
							removeList();
							bundle.putSerializable("data",
									(Serializable) shooperOrDetails_bean_new);
						}
						bundle.putString("type", "2");
						intent.putExtras(bundle);
						startActivity(intent);
						check_out_money.setEnabled(true);
					}

				}
			}
		});

		/**
		 * 没有数据
		 */
		nodataTitle11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Goods_MainAty.class);
				startActivity(intent);
			}
		});

		/**
		 * 编辑
		 */
		bjqb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Button color follows the selection count: gray when nothing is selected.
				if (returnMapIsTrue() == 0) {
					check_out_money.setBackgroundResource(R.color.gray1);
				} else {
					check_out_money.setBackgroundResource(R.color.shop_btn);
				}
				// Edit mode hides the total and turns checkout into delete; leaving it restores
				// the total and the count label.
				if (bjqb.getText().equals("编辑")) {
					money_count.setVisibility(View.GONE);
					money_text.setVisibility(View.GONE);
					check_out_money.setText("删除");
					bjqb.setText("完成");
				} else {
					money_count.setVisibility(View.VISIBLE);
					money_text.setVisibility(View.VISIBLE);
					check_out_money.setText("去结算(" + returnMapIsTrue() + ")");
					bjqb.setText("编辑");
				}
			}
		});
	}

	/**
	 * 加载动画
	 */
	private void initAnim() {
		// Finds the image through the Activity, so the fragment layout must already be attached.
		ImageView spaceshipImage = (ImageView) getActivity().findViewById(
				R.id.layoutLoading_img);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.drawable.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
	}

	/**
	 * Every view is found through the Activity rather than the fragment's own view, so these IDs
	 * must be unique in the Activity's layout.
	 */
	public void init() {
		sysApplication = (SysApplication) getActivity().getApplication();
		mListView = (CustomListView) getActivity().findViewById(
				R.id.listDatacar);
		check_out_money = (TextView) getActivity().findViewById(
				R.id.check_out_money);
		layoutLoading = (LinearLayout) getActivity().findViewById(
				R.id.layoutLoadingCar);
		layoutNodata = (LinearLayout) getActivity().findViewById(
				R.id.layoutNodataCar);
		shopcar_all_check = (CheckBox) getActivity().findViewById(
				R.id.shopcar_all_check);
		account_close = (LinearLayout) getActivity().findViewById(
				R.id.account_close);
		nodataTitle11 = (TextView) getActivity().findViewById(R.id.nodataTitle11);
		money_count = (TextView) getActivity().findViewById(R.id.money_count);
		money_text = (TextView) getActivity().findViewById(R.id.money_text);
		bjqb = (TextView) getActivity().findViewById(R.id.bjqb);
	}

	/**
	 * 购物车
	 */
	private void ShoopCarNet() {
		// 重置列表和选中状态
		shooperOrDetails_bean = new ArrayList<ShoopCar_DetailsBean>();
		shooperOrDetails_bean_new = new ArrayList<ShoopCar_DetailsBean>();
		saveAlleMap = new HashMap<Integer, HashMap<Integer, Boolean>>();
		// Each call creates a new task and stores it in the field, so lifecycle methods cancel
		// only the latest one.
		asyncRequestServiceShop = new AsyncRequestServiceShop(
				Constants.URL_SHOP_ALL_SHOPCART());
		asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {
				// While loading, the list and spinner show and the empty view and checkout bar are
				// hidden.
				mListView.setVisibility(View.VISIBLE);
				layoutLoading.setVisibility(View.VISIBLE);
				layoutNodata.setVisibility(View.GONE);
				account_close.setVisibility(View.GONE);
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				layoutLoading.setVisibility(View.GONE);
				if (resultMsg.getResult()) {
					if (resultMsg.getResultInfo() != null) {
						// 处理数据JSON
						JSONArray jsonResult = JSON.parseArray(resultMsg
								.getResultInfo().toString());
						// 解析
						shooperOrDetails_bean = JSON.parseArray(
								jsonResult.toString(), ShoopCar_DetailsBean.class);

						// Every item and every group starts unselected; the adapter is built from
						// these maps and reports its changes back through getChoiceData and
						// getAllMap.
						for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
							HashMap<Integer, Boolean> temp = new HashMap<Integer, Boolean>();
							for (int j = 0; j < shooperOrDetails_bean.get(i)
									.getSkulist().size(); j++) {
								temp.put(j, false);
							}

							saveAlleMap.put(i, temp);
						}

						for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
							middleMap.put(i, false);
						}

						madapter = new ShoopCar_NewAdp(getActivity(),
								shooperOrDetails_bean, saveAlleMap, middleMap);
						// Only this branch registers the fragment as the adapter's callback, so
						// selection changes are reported only after a load that returned data.
						madapter.setOnCheckedChanged(ShoopCarFragment.this);
						mListView.setAdapter(madapter);
						account_close.setVisibility(View.VISIBLE);
						madapter.notifyDataSetChanged();
					} else {
						// No data: the list is empty, so the map loops below run zero times and
						// the empty view is shown.
						shooperOrDetails_bean = new ArrayList<ShoopCar_DetailsBean>();
						for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
							HashMap<Integer, Boolean> temp = new HashMap<Integer, Boolean>();
							for (int j = 0; j < shooperOrDetails_bean.get(i)
									.getSkulist().size(); j++) {
								temp.put(j, false);
							}

							saveAlleMap.put(i, temp);
						}

						for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
							middleMap.put(i, false);
						}

						madapter = new ShoopCar_NewAdp(getActivity(),
								shooperOrDetails_bean, saveAlleMap, middleMap);
						mListView.setAdapter(madapter);
						mListView.setVisibility(View.GONE);
						layoutNodata.setVisibility(View.VISIBLE);
					}

				} else {

					// Request failed: same empty state, but the checkout bar is also hidden and
					// the method returns right after ending the refresh.
					shooperOrDetails_bean = new ArrayList<ShoopCar_DetailsBean>();
					for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
						HashMap<Integer, Boolean> temp = new HashMap<Integer, Boolean>();
						for (int j = 0; j < shooperOrDetails_bean.get(i)
								.getSkulist().size(); j++) {
							temp.put(j, false);
						}

						saveAlleMap.put(i, temp);
					}

					for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
						middleMap.put(i, false);
					}

					madapter = new ShoopCar_NewAdp(getActivity(),
							shooperOrDetails_bean, saveAlleMap, middleMap);
					madapter.notifyDataSetChanged();
					layoutLoading.setVisibility(View.GONE);
					layoutNodata.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					account_close.setVisibility(View.GONE);
					mListView.onRefreshComplete();
					return;

				}
				mListView.onRefreshComplete();
			}
		});
		// The thread pool executor keeps this load from queuing behind other AsyncTasks on the
		// default serial executor.
		asyncRequestServiceShop.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// getStatus reaches FINISHED only after the result is delivered, so pending or running
		// loads are cancelled.
		if (asyncRequestServiceShop != null
				&& asyncRequestServiceShop.getStatus() != AsyncTask.Status.FINISHED) {
			asyncRequestServiceShop.cancel(true);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {// 重新显示时刷新结算按钮背景
			// check_out_money stays null until init runs in onActivityCreated, and this can be
			// called before that.
			if(check_out_money != null){
				if (returnMapIsTrue() == 0) {
					check_out_money.setBackgroundResource(R.color.gray1);
				} else {
					check_out_money.setBackgroundResource(R.color.shop_btn);
				}
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Drops a load still running, including the one onActivityCreated started on first
		// display, so it does not race with a load started below.
		if (asyncRequestServiceShop != null
				&& asyncRequestServiceShop.getStatus() != AsyncTask.Status.FINISHED) {
			asyncRequestServiceShop.cancel(true);
		}

		// Unticking goes through the select-all listener, which clears every item only when every
		// group is currently selected.
		shopcar_all_check.setChecked(false);
		// In browse mode the cart is always reloaded and the total reset; the map is empty, so the
		// label reads 去结算(0). In edit mode a reload happens only for an empty cart, and the screen
		// then returns to browse mode.
		if (bjqb.getText().equals("编辑")) {
			ShoopCarNet();
			saveAlleMap = new HashMap<Integer, HashMap<Integer, Boolean>>();
			check_out_money.setText("去结算(" + returnMapIsTrue() + ")");
			money_count.setText("0.00");
		} else {
			if(shooperOrDetails_bean==null||shooperOrDetails_bean.size()==0){
				ShoopCarNet();
				saveAlleMap = new HashMap<Integer, HashMap<Integer, Boolean>>();
				money_count.setText("0.00");
				money_count.setVisibility(View.VISIBLE);
				money_text.setVisibility(View.VISIBLE);
				check_out_money.setText("去结算(" + returnMapIsTrue() + ")");
				bjqb.setText("编辑");
			}
			
			
		}

	}

	/**
	 * 获取总金额
	 */
	public BigDecimal addListPirce(List<ShoopCar_DetailsBean> shooperOrDetails_bean) {
		// Sums sale price times quantity plus the transport fee for each item of the given list,
		// starting from 0.00; e.g. price 12.50, quantity 2 and fee 5 add 30.00. A null or empty
		// list yields 0.00, and callers pass the filtered list so only selected items count.
		BigDecimal bigDecimal = new BigDecimal("0.00");
		if (shooperOrDetails_bean != null && shooperOrDetails_bean.size() != 0) {
			for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
				ShoopCar_DetailsBean shooper = shooperOrDetails_bean.get(i);
				for (int j = 0; j < shooper.getSkulist().size(); j++) {
					ShoppCar_Bean sBean = shooper.getSkulist().get(j);

					bigDecimal = new BigDecimal(sBean.getSaleprice())
							.multiply(new BigDecimal(sBean.getNumber())).add(bigDecimal);

					bigDecimal = bigDecimal.add(new BigDecimal(sBean
							.getTransFee()));
				}
			}
		}
		return bigDecimal;
	}

	@Override
	public void getChoiceData(HashMap<Integer, Boolean> isChoiceMap,
			String type) {
		// Adapter callback with the per-group map; the stored type decides how the select-all
		// listener, fired by the setChecked calls below, reacts.
		middleMap = isChoiceMap;
		saveType = type;
		int index = 0;
		// Counts selected groups from index 0 and stops at the first unselected one, unticking
		// select-all; e.g. {0:true,1:false,2:true} stops at 1 with a count of 1.
		for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
			if (isChoiceMap.get(i) != null && isChoiceMap.get(i)) {
				index++;
			}else{
				shopcar_all_check.setChecked(false);
				break;
			}
		}
		// When all groups are selected, ticking select-all with type "top" selects every item,
		// while "middle" leaves items untouched.
		if(index == shooperOrDetails_bean.size()){
			shopcar_all_check.setChecked(true);
		}else{
			saveType = "top";
		}
		
		
	}

	public void setSaveType(String saveType) {
		this.saveType = saveType;
	}

	@Override
	public void getAllMap(HashMap<Integer, HashMap<Integer, Boolean>> AlleMap) {
		// Adapter callback with the full item map: it replaces the stored map, rebuilds the
		// filtered list, and refreshes the total, button color and, outside edit mode, the count
		// label.
		saveAlleMap = AlleMap;
		removeList();
		money_count.setText("" + addListPirce(shooperOrDetails_bean_new));
		if (returnMapIsTrue() == 0) {
			check_out_money.setBackgroundResource(R.color.gray1);
		} else {
			check_out_money.setBackgroundResource(R.color.shop_btn);
		}
		if (!bjqb.getText().equals("完成"))
			check_out_money.setText("去结算(" + returnMapIsTrue() + ")");
	}

	/** 监听接口 */
	private static selectCheck selectcheck;

	public static selectCheck getSelectcheck() {
		return selectcheck;
	}

	public static void setSelectcheck(selectCheck s) {
		selectcheck = s;
	}

	/**
	 * Registered through setSelectcheck; the select-all listener calls it with the new state. The
	 * static field shares one listener across every instance of this fragment.
	 */
	public interface selectCheck {
		void middleSelctCheck(boolean ischeck);
	}

	/**
	 * 根据两层map的值是否为true 来判断提交的数量
	 */
	public int returnMapIsTrue() {
		// Walks only the current cart's groups and items, so map entries beyond them are ignored;
		// e.g. {0:{0:true,1:false},1:{0:true}} over groups of 2 and 1 items gives 2. An empty map
		// or cart gives 0.
		int i = 0;
		if (saveAlleMap != null && saveAlleMap.size() != 0
				&& shooperOrDetails_bean != null
				&& shooperOrDetails_bean.size() != 0) {
			for (int i1 = 0; i1 < shooperOrDetails_bean.size(); i1++) {
				Map<Integer, Boolean> tempMap = saveAlleMap.get(i1);
				if (tempMap != null) {
					for (int j = 0; j < shooperOrDetails_bean.get(i1)
							.getSkulist().size(); j++) {
						if (tempMap.get(j) != null && tempMap.get(j)) {
							i++;
						}
					}
				}
			}
		}
		return i;
	}

	@Override
	public void toprefresh() {
		// Refresh callback from the adapter reuses onResume, so it follows the same edit-mode
		// rules for reloading.
		onResume();
	}

	/**
	 * 判断移出list中数据
	 */
	public void removeList() {
		// Rebuilds the filtered list from putShooper of each group in cart order, then trims it to
		// the current selection.
		shooperOrDetails_bean_new = new ArrayList<ShoopCar_DetailsBean>();
		for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
			ShoopCar_DetailsBean s = shooperOrDetails_bean.get(i);
			shooperOrDetails_bean_new.add(ShoopCar_DetailsBean.putShooper(s));
		}
		List<Integer> removeOne = new ArrayList<Integer>();
		int index1 = 0;
		// Groups missing from saveAlleMap are recorded for removal, each index shifted by the
		// count recorded before it. Groups marked whole-selected in middleMap keep all items; in
		// other groups unselected items are dropped.
		for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
			HashMap<Integer, Boolean> tempMap1 = saveAlleMap.get(i);
			if (tempMap1 == null) {
				removeOne.add(i - index1);
				index1++;
			} else {
				if (middleMap == null||middleMap.get(i) ==null||!middleMap.get(i)) {
					// Walks items from the end so removals do not shift indices still to visit; a
					// group with no selected items stays with an empty item list, e.g. [a,b,c]
					// with only b ticked keeps [b].
					for (int j = shooperOrDetails_bean.get(i).getSkulist()
							.size() - 1; j >= 0; j--) {
						if (tempMap1.get(j) == null || !tempMap1.get(j)) {
							ShoppCar_Bean bean = shooperOrDetails_bean_new.get(
									i).getSkulist().get(j);
							shooperOrDetails_bean_new.get(i).getSkulist()
									.remove(bean);
						}
					}
				} 
			}
		}
		for (int i = removeOne.size() - 1; i >= 0; i--) {
			int index = (Integer) removeOne.get(i);
			ShoopCar_DetailsBean temp = shooperOrDetails_bean_new.get(index);
			shooperOrDetails_bean_new.remove(temp);
		}
	}
}
