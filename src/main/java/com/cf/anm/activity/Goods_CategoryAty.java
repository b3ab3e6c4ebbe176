/*
 * Shows the shop's first-level goods categories in a list. Tapping a row opens a popup under it
 * with a grid of that row's second-level categories. onCreate starts the first-level request and
 * then wires the listeners. The row click handler builds the popup and calls req_item203, whose
 * callback replaces provinces and posts the grid update through the handler. Tapping a grid cell
 * starts Shoping_AllGoodsItemAty with that category's id and name. At most one popup is kept in
 * mPopupWindow; scrolling, touching the popup's root view, or tapping another row dismisses it and
 * drops it.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.Goods_MoreitemChooseAdp;
import com.cf.anm.adapter.Goods_TypeTwoAdp;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.CustomListView;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.Shoping_GoodsOneTypeBean;
import com.cf.anm.entity.Shoping_RequestItemBean;
import com.cf.anm.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类
 *
 */
public class Goods_CategoryAty extends BaseAty implements View.OnClickListener {

	private ImageView callback;
	private FrameLayout body;
	
	private AsyncRequestServiceShop asyncRequestService;
	private JSONObject paramsJson;
	
	private CustomListView listData;
	
	private Goods_TypeTwoAdp goodsTypeAdapter;
	
	private LinearLayout mains;
	/**
	 * Holds the single open popup or null; every path that closes it also sets it to null, so the
	 * next row tap builds a fresh one.
	 */
	private PopupWindow mPopupWindow;
	
	/**
	 * Inflated once in onCreate and reused as the content of each new popup, so the grid keeps its
	 * adapter and click listener across popups.
	 */
	private View popupWindow11;
	private GridView gv_province;
	/**
	 * Second-level categories for the last tapped row; req_item203 replaces the whole list, and
	 * grid clicks index into whichever list is current.
	 */
	private List<Shoping_RequestItemBean> provinces = new ArrayList<Shoping_RequestItemBean>();
	private Goods_MoreitemChooseAdp adapterProvice;
	
	/**
	 * Created in onCreate, so it is bound to the main thread's looper; req_item203 uses it to run
	 * adapter changes there.
	 */
	private Handler handler;
	private Runnable runnableUi;
	
	/**
	 * First-level categories from loadGoodsTypeData; null until that request succeeds, and row
	 * taps index into it.
	 */
	List<Shoping_GoodsOneTypeBean> rewardRecordVOs;//通用，初始化数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.goods_categorymain);

		handler=new Handler();
		body=(FrameLayout) this.findViewById(R.id.bodys);
		mains=(LinearLayout) findViewById(R.id.mains);
		listData=(CustomListView) findViewById(R.id.listData);
		callback = (ImageView) findViewById(R.id.callback);
		callback.setOnClickListener(this);

		// 列表中商品的分类
		loadGoodsTypeData(Constants.LIST_DATA_INIT);
		
		popupWindow11 = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.header_dialog, null);
		gv_province = ((GridView) popupWindow11.findViewById(R.id.gv_province));
		// Touches that reach the popup's root view close and clear the popup; returning false
		// leaves the event unconsumed.
		popupWindow11.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}

				return false;
			}
		});
		
		listData.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Starting a drag or a fling dismisses and clears the popup; reaching the idle
				// state leaves it alone.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (mPopupWindow != null) {
						if (mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
						mPopupWindow = null;
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					if (mPopupWindow != null) {
						if (mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
						mPopupWindow = null;
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
		listData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup height is this row's measured height minus 64 pixels, and the popup is
				// anchored below the row's first child view.
				int hei = view.getMeasuredHeight();
				ViewGroup vg = (ViewGroup) view;
				
				// Closes any popup left from an earlier tap before a new one is built around the
				// shared popupWindow11 view.
				if (mPopupWindow != null) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					mPopupWindow = null;
				}
				mPopupWindow = new PopupWindow(popupWindow11,
						ViewGroup.LayoutParams.FILL_PARENT, hei - 64);
				// A focusable popup receives key events, so the Back key dismisses it instead of
				// reaching the activity.
				mPopupWindow.setFocusable(true);
				
				// 请求二级分类的数据
				req_item203(rewardRecordVOs.get(position-1).getId());
				
				// The second-level request is asynchronous, so the popup is shown at once and its
				// grid fills later when the posted runnable sets the new adapter. The row position
				// is shifted down by one when indexing rewardRecordVOs: tapping position 3
				// requests the category at index 2.
				mPopupWindow.showAsDropDown(vg.getChildAt(0));
			}
		});
		// The cell position indexes provinces, which matches the grid's adapter because both are
		// set from the same req_item203 response.
		gv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {

				Intent inten = new Intent(getApplicationContext(), Shoping_AllGoodsItemAty.class);
				inten.putExtra("categoryId_my_item", provinces.get(position).getId());
				inten.putExtra("my_title_item", provinces.get(position).getName());
				startActivity(inten);
			}
		});
	}
	
	/**
	 * 请求二级分类的数据
	 */
	private void req_item203(String categoryId) {
		// The request body is a JSON object whose categoryId holds the tapped first-level id; the
		// shared paramsJson and asyncRequestService fields are overwritten on each call.
		paramsJson = new JSONObject();
		try {
			paramsJson.put("categoryId", categoryId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		asyncRequestService = new AsyncRequestServiceShop(Constants.URL_SHOP_TWO_TYPE());
		asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {

			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// Success here means result code "1000". Any other code shows a failure toast and
				// leaves the grid showing the previous list.
				if ("1000".equals(resultMsg.getResultCode())) {
					String jsonStr = resultMsg.getResultInfo().toString();
					// provinces is reassigned before the runnable runs; the runnable then builds a
					// new adapter from it on the handler's thread.
					provinces = JSONArray.parseArray(jsonStr,Shoping_RequestItemBean.class);

					runnableUi=new  Runnable(){
				        @Override
				        public void run() {
				    		// UI操作界面代码
				        	adapterProvice=new Goods_MoreitemChooseAdp(provinces);
				    		gv_province.setAdapter(adapterProvice);
				    		adapterProvice.notifyDataSetChanged();
				        }
				    };
				    handler.post(runnableUi);

				} else {
					ToastTools.show(getBaseContext(), "获取数据失败");
				}
			}
		});

		asyncRequestService.execute(paramsJson.toString());
	}
	
	/**
	 * 列表中的商品分类目录
	 */
	private void loadGoodsTypeData(final String argType) {
		// num=-1 is sent as a query parameter and the JSON body is an empty object; argType
		// decides how the parsed list is applied.
		String postUrl = Constants.URL_SHOP_ONE_TYPE() + "?num=-1";
		
		JSONObject jsonObj = new JSONObject();
		asyncRequestService = new AsyncRequestServiceShop(postUrl);
		asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {

			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// Unlike req_item203, this checks getResult() rather than the result code; on
				// failure the server's reason is shown as a toast.
				if (resultMsg.getResult()) {

					if (argType.equals(Constants.LIST_DATA_REFRESH)) {
					}

					try {
						rewardRecordVOs = JSONArray.parseArray(resultMsg.getResultInfo()
								.toString(), Shoping_GoodsOneTypeBean.class);
						// Nothing is applied when the parsed list is null or empty. INIT builds a
						// new adapter, REFRESH replaces the adapter's list and ends the
						// pull-refresh, and MORE appends and ends load-more. REFRESH and MORE need
						// the goodsTypeAdapter set by an earlier INIT.
						if (rewardRecordVOs != null && rewardRecordVOs.size() > 0) {
							if (argType.equals(Constants.LIST_DATA_INIT)) {
								goodsTypeAdapter = new Goods_TypeTwoAdp(Goods_CategoryAty.this,
										rewardRecordVOs);
								listData.setAdapter(goodsTypeAdapter);
							} else if (argType.equals(Constants.LIST_DATA_REFRESH)) {
								if (rewardRecordVOs != null && rewardRecordVOs.size() > 0) {
									goodsTypeAdapter.loanRecordVOs = rewardRecordVOs;
									goodsTypeAdapter.notifyDataSetChanged();
								}
								listData.onRefreshComplete();
							} else if (argType.equals(Constants.LIST_DATA_MORE)) {
								goodsTypeAdapter.loanRecordVOs.addAll(rewardRecordVOs);
								goodsTypeAdapter.notifyDataSetChanged();
								listData.onLoadMoreComplete();
							}
						}
					} catch (Exception e) {
						// Parse or adapter errors are printed and otherwise ignored, leaving the
						// list as it was.
						e.printStackTrace();
					}
				} else {
					ToastTools.show(Goods_CategoryAty.this,resultMsg.getReason());
				}
			}
		});

		asyncRequestService.execute(jsonObj.toString());
	}
	
	@Override
	public void onClick(View v) {
		// The back image closes the activity; other ids are ignored.
		switch (v.getId()) {
		case R.id.callback:
			finish();
			break;

		default:
			break;
		}
	}
}
