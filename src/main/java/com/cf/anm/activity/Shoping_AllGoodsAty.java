/*
 * Shows a shop's goods by category. It takes a title and category id from the launching intent and
 * fetches that category's subcategories. Each subcategory gets a tab in a horizontal RecyclerView
 * and a page in a ViewPager. The goods of the selected page are fetched one numbered page at a
 * time into a grid, with pull-to-refresh and load-more on scroll. Three lists stay parallel by
 * position: RequestShoppingBean2 (subcategories), addshop (page views) and flag_view (selected
 * tab). The widget fields are re-pointed at the current page's views each time a page is bound.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.Goods_RecyClerViewAdp;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.Shoping_RequestBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click, pull-to-refresh and grid-scroll listener, so the callbacks below work on
 * whichever page initData bound last.
 */
public class Shoping_AllGoodsAty extends BaseAty implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	private RecyclerView mRecyclerView;
	private LinearLayoutManager layoutManager;
	private ViewPager allshoping_viewpage;
	private Goods_RecyClerViewAdp mAdapter;
	private GridView my_shop_grid;
	private AsyncRequestServiceShop asyncRequestServiceShop;
	private JSONObject paramsJson;
	private Dialog progressDialog;
	/**
	 * Goods of the selected subcategory only; it is cleared on every page switch and refilled by
	 * loadPage.
	 */
	private List<Shoping_RequestBean> RequestShoppingBean = new ArrayList<Shoping_RequestBean>();
	/**
	 * Number of the next goods page to request; it is reset to 1 on page switch or refresh and
	 * incremented after each successful response.
	 */
	private int pageIndex_flag = 1;
	/**
	 * True while a load-more request or its footer is in progress; it keeps repeated scroll-end
	 * events from sending duplicate requests.
	 */
	private boolean bLoad;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private LinearLayout hide;
	private RelativeLayout load_rl;
	private TextView text;
	/**
	 * Total goods count reported by the server for the current subcategory, compared with the
	 * loaded count to decide whether more pages exist.
	 */
	private int total_Num;
	private MyAdapter adapter;
	private List<Shoping_RequestBean> RequestShoppingBean2 = new ArrayList<Shoping_RequestBean>();
	private List<View> addshop = new ArrayList<View>();
	private List<Boolean> flag_view = new ArrayList<Boolean>();
	private String categoryId_my;
	private String title_my;
	/**
	 * Position of the page currently shown; loadPage uses it to drop responses for other
	 * subcategories.
	 */
	private int index;
	private ImageView iv_pay_orders_back;
	private TextView tv_newaddress_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoping_adapter_top);
		title_my = getIntent().getStringExtra("my_title");
		categoryId_my = getIntent().getStringExtra("categoryId_my");
		initView();
		// Both extras are needed: the title labels the header and the id drives the first request,
		// so without them only an error toast is shown.
		if (title_my != null && categoryId_my != null) {
			loadPageData(Constants.LIST_DATA_INIT, categoryId_my);

		} else {
			Toast.makeText(this, "数据出错", Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
		iv_pay_orders_back = (ImageView) findViewById(R.id.iv_pay_orders_back);
		iv_pay_orders_back.setOnClickListener(this);
		tv_newaddress_title = (TextView) findViewById(R.id.tv_newaddress_title);
		tv_newaddress_title.setText(title_my);

		// 将数据源传递给adapter
		mAdapter = new Goods_RecyClerViewAdp(RequestShoppingBean2, flag_view);
		mRecyclerView = (RecyclerView) findViewById(R.id.shopRecyclerView);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setAdapter(mAdapter);
		allshoping_viewpage = (ViewPager) findViewById(R.id.allshoping_viewpage);
		adapter = new MyAdapter();
	}

	private void initAdapter() {
		// Tapping a tab moves the pager. When the position changes, onPageSelected then reloads
		// the goods, so clearing the list here only empties the grid sooner.
		mAdapter.setmListener(new Goods_RecyClerViewAdp.MyIteClickListener() {

			@Override
			public void onItemClick(View view, int postion) {
				if (postion != allshoping_viewpage.getCurrentItem()) {
					RequestShoppingBean.clear();
				}
				allshoping_viewpage.setCurrentItem(postion);
				// Exactly one flag is true afterwards, so only the tapped tab is drawn as
				// selected.
				for (int i = 0; i < flag_view.size(); i++) {
					flag_view.set(i, false);
				}
				flag_view.set(postion, true);
				mAdapter.notifyDataSetChanged();
			}
		});
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * argType is not read here. The request sends only the category id, and the callback builds
	 * the tabs and pages from the reply.
	 */
	private void loadPageData(final String argType, String categoryId1) {
		paramsJson = new JSONObject();
		try {
			paramsJson.put("categoryId", categoryId1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		asyncRequestServiceShop = new AsyncRequestServiceShop(
				Constants.URL_ALL_COMMODITY_CLASSIFICATION());
		asyncRequestServiceShop
				.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {

					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {

						// Result code "1000" with a non-null payload is treated as success; the
						// payload is expected to be a JSON array of objects with "name" and "id".
						if ("1000".equals(resultMsg.getResultCode())
								&& (resultMsg.getResultInfo() != null)) {
							try {
								JSONArray jsonObject = new JSONArray(resultMsg
										.getResultInfo().toString());
								for (int i = 0; i < jsonObject.length(); i++) {
									JSONObject temp = jsonObject
											.getJSONObject(i);

									String name = temp.getString("name");
									String id = temp.getString("id");
									Shoping_RequestBean re_shop = new Shoping_RequestBean();
									re_shop.setName(name);
									re_shop.setId(id);
									// Each entry adds one item to all three parallel lists,
									// keeping position i in each tied to the same subcategory.
									RequestShoppingBean2.add(re_shop);
									View view = LayoutInflater.from(
											Shoping_AllGoodsAty.this).inflate(
											R.layout.shoping_all_goods_item,
											null);
									addshop.add(view);
									flag_view.add(false);
								}
								// With no subcategories there is no page 0 to bind or load, so
								// everything below is skipped.
								if (addshop.isEmpty()) {
									return;
								}
								// Setting the adapter does not call onPageSelected for the first
								// page, so page 0 is marked, bound and loaded here by hand with
								// page number 1.
								flag_view.set(0, true);
								mAdapter.notifyDataSetChanged();
								initAdapter();
								initViewPager(addshop);
								initData(addshop.get(0), 0);
								loadPage(Constants.LIST_DATA_INIT,
										RequestShoppingBean2.get(0).getId(), 1);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastTools.show(getBaseContext(), "获取数据失败");
						}
					}
				});
		asyncRequestServiceShop.execute(paramsJson.toString());
	}

	/**
	 * type picks the behaviour: LIST_DATA_INIT shows a loading dialog, LIST_DATA_REFRESH replaces
	 * the list and ends the swipe state, and LIST_DATA_MORE appends and resets the footer.
	 */
	private void loadPage(final String type, final String categoryId, final int pageIndex) {
		paramsJson = new JSONObject();
		try {
			paramsJson.put("categoryId", categoryId);
			paramsJson.put("pageIndex", pageIndex);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		asyncRequestServiceShop = new AsyncRequestServiceShop(
				Constants.URL_ALL_COMMODITY_CLASSIFICATION_DETAILS());
		asyncRequestServiceShop
				.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
						// Refresh and load-more already show their own indicators (the swipe
						// spinner and the footer), so the modal dialog is only for the first load
						// of a page.
						if (!type.equals(Constants.LIST_DATA_REFRESH)
								&& !type.equals(Constants.LIST_DATA_MORE)) {
							progressDialog = DialogTwoTools
									.createLoadingDialog(
											Shoping_AllGoodsAty.this, "请稍后...");
							try {
								progressDialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}

						// If the user switched pages before this reply arrived, index points to
						// another subcategory and the reply is ignored; the footer or swipe state
						// below is still reset.
						if (index >= RequestShoppingBean2.size()
								|| !categoryId.equals(RequestShoppingBean2.get(index).getId())) {
							// A response for a category no longer shown leaves the list as it is.
						} else if ("1000".equals(resultMsg.getResultCode())
								&& (resultMsg.getResult())
								&& (resultMsg.getResultInfo() != null)) {
							total_Num = resultMsg.getCount();
							try {
								JSONArray jsonObject = new JSONArray(resultMsg
										.getResultInfo().toString());
								// An empty array shows the "hide" view (the empty state) on the
								// current page and adds nothing.
								if (jsonObject.equals("") || jsonObject == null
										|| jsonObject.length() <= 0) {
									hide.setVisibility(View.VISIBLE);

								} else {
									hide.setVisibility(View.GONE);
									// Only a refresh replaces the items; a first load starts from
									// a list already cleared in onPageSelected, and load-more
									// appends.
									if (type.equals(Constants.LIST_DATA_REFRESH)) {
										RequestShoppingBean.clear();
									}
									for (int i = 0; i < jsonObject.length(); i++) {
										JSONObject temp = jsonObject
												.getJSONObject(i);
										String name = temp.getString("name");
										String picurl = temp
												.getString("picurl");
										String price = temp.getString("price");
										String id = temp.getString("cid");
										Shoping_RequestBean re_shop = new Shoping_RequestBean();
										re_shop.setId(id);
										re_shop.setSp_name(name);
										re_shop.setPicurl(picurl);
										re_shop.setPrice(price);
										RequestShoppingBean.add(re_shop);
									}
								}
								// Runs after both empty and non-empty replies. For example, the
								// first load requests page 1, leaves 2, and the next load-more
								// asks for page 2.
								pageIndex_flag++;
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastTools.show(getBaseContext(), "获取数据失败");
						}
						// Refresh ends by stopping the spinner and re-enabling the grid; any other
						// type ends by clearing bLoad, which hides the footer and re-enables the
						// grid.
						if (type.equals(Constants.LIST_DATA_REFRESH)) {
							executeOnLoadFinish();
						} else {
							bLoad = false;
							setFooterViewLoading("");
						}
					}
				});
		asyncRequestServiceShop.execute(paramsJson.toString());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_pay_orders_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestShoppingBean2.clear();
	}

	/**
	 * The pager shows the inflated views from the list directly, so the page count always matches
	 * the number of subcategories.
	 */
	private void initViewPager(final List<View> viewContainter) {
		allshoping_viewpage.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() { // 获得viewContainter容器的大小
				return viewContainter.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(viewContainter.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(viewContainter.get(position));
				return viewContainter.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}
		});
		allshoping_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Re-binds the shared widget fields to the new page's views before loading, so the
				// reply updates the visible page.
				initData(addshop.get(position), position);
				RequestShoppingBean.clear();
				pageIndex_flag = 1;
				// index must change before loadPage so the reply passes the category check in the
				// callback.
				index = position;
				loadPage(Constants.LIST_DATA_INIT, RequestShoppingBean2.get(
						position).getId(), 1);
				for (int i = 0; i < flag_view.size(); i++) {
					flag_view.set(i, false);
				}
				flag_view.set(position, true);
				// Keeps the selected tab on screen when the page is changed by swiping.
				layoutManager.scrollToPosition(position);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Each call makes a new MyAdapter for that page's grid; all of them read the shared
	 * RequestShoppingBean list. The color 0 selector makes the grid's pressed highlight
	 * transparent.
	 */
	private void initData(View view, int i) {
		my_shop_grid = (GridView) view.findViewById(R.id.my_shop_grid);
		my_shop_grid.setSelector(new ColorDrawable(0));
		hide = (LinearLayout) view.findViewById(R.id.Hide_gone);
		load_rl = (RelativeLayout) view.findViewById(R.id.load_layout);
		text = (TextView) view.findViewById(R.id.text);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);

		adapter = new MyAdapter();
		my_shop_grid.setAdapter(adapter);
		my_shop_grid.setOnScrollListener(this);
		my_shop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Intent inten = new Intent(Shoping_AllGoodsAty.this,
						Shoping_DetailsAty.class);
				// The detail screen gets the goods id, which was read from the "cid" field.
				inten.putExtra("goodsid", RequestShoppingBean.get(position)
						.getId());
				startActivity(inten);
			}
		});
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		setSwipeRefreshLoadingState();
		// The grid stays disabled until executeOnLoadFinish runs when the reply arrives.
		my_shop_grid.setEnabled(false);
		pageIndex_flag = 1;
		loadPage(Constants.LIST_DATA_REFRESH, RequestShoppingBean2.get(index)
				.getId(), pageIndex_flag);
	}

	/**
	 * 加载更多的数据
	 */
	private void loadData() {
		// When everything is loaded, no request is sent. The footer, which then shows the
		// all-loaded message, stays for one second on a background thread and is reset on the UI
		// thread, since views may only be changed there.
		if (total_Num == adapter.getCount()) {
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
			loadPage(Constants.LIST_DATA_MORE, RequestShoppingBean2.get(index)
					.getId(), pageIndex_flag);
		}
	}

	/** 事件加载结束 */
	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		my_shop_grid.setEnabled(true);
	}

	/** 设置顶部正在加载的状态 */
	private void setSwipeRefreshLoadingState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	/** 设置顶部加载完毕的状态 */
	private void setSwipeRefreshLoadedState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Grids with fewer than six items never trigger load-more.
		if (adapter == null || adapter.getCount() < 6) {
			return;
		}
		boolean scrollEnd = false;
		try {
			// The end is reached when the last visible position is the last item, e.g. 10 items
			// with last visible position 9.
			if (adapter.getCount() == view.getLastVisiblePosition() + 1)
				scrollEnd = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (scrollEnd && !bLoad) {
			bLoad = true;
			// The footer reports the server total and the loaded count, or says that all are
			// loaded when the two are equal.
			String cont = "共有" + total_Num + "条数据，已加载" + adapter.getCount()
					+ "条";
			if (total_Num == adapter.getCount()) {
				cont = "共有" + total_Num + "条数据，已全部加载";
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
	 * With bLoad true the footer shows and the grid is disabled; with bLoad false the footer is
	 * hidden and the grid enabled. An empty msg keeps the previous text.
	 */
	public void setFooterViewLoading(String msg) {
		load_rl.setVisibility(bLoad ? View.VISIBLE : View.INVISIBLE);
		my_shop_grid.setEnabled(!bLoad);
		if (!StringUtils.isEmpty(msg)) {
			text.setText(msg);
		}
	}

	private class MyAdapter extends BaseAdapter {

		public ImageLoader imageLoader = ImageLoader.getInstance();

		@Override
		public int getCount() {
			// Equivalent to RequestShoppingBean.size(); an empty list gives 0.
			return RequestShoppingBean.size() > 0 ? RequestShoppingBean.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled view without a holder tag is inflated again rather than cast.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(Shoping_AllGoodsAty.this)
						.inflate(R.layout.goods_main_item, null);
				viewHolder = new ViewHolder();
				viewHolder.name_tv = (TextView) convertView
						.findViewById(R.id.name_tv);
				viewHolder.view_img = (ImageView) convertView
						.findViewById(R.id.view_img);
				viewHolder.price_tv = (TextView) convertView
						.findViewById(R.id.price_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.name_tv.setText(RequestShoppingBean.get(position)
					.getSp_name());
			// The price is shown with the "元" suffix appended.
			viewHolder.price_tv.setText(new StringBuilder(String.valueOf(RequestShoppingBean
					.get(position).getPrice())).append("元").toString());
			// picurl is a path relative to Constants.BASE_URL3, and the loader fetches the image
			// into the holder's ImageView.
			ImageLoader.getInstance().displayImage(
					Constants.BASE_URL3 + RequestShoppingBean.get(position).getPicurl(),
					viewHolder.view_img);
			return convertView;
		}
	}

	/**
	 * Caches the three child views of a grid cell so getView avoids repeated findViewById calls.
	 */
	private class ViewHolder {
		TextView name_tv;
		ImageView view_img;
		TextView price_tv;
	}
}
