/*
 * Shows goods from a remote paged list in a grid, six per page, with pull-to-refresh and load-more
 * when the grid is scrolled to its end. onCreate wires the views, clears the list and requests
 * page 1. Refresh and scroll-to-end both go through loadPage, whose callback parses the JSON array
 * into the static list, advances pageIndex_flag and notifies the adapter. bLoad stops load-more
 * requests from overlapping, and through setFooterViewLoading it also controls the footer and
 * whether the grid takes touches. Comparing total_Num with the list size decides whether any page
 * is left.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.Shoping_RequestBean;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods_AllHotAty extends BaseAty implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener{
	private ImageView iv_sale_back;
	private TextView sale_name;
	/**
	 * Static, so every instance of this activity shares the list and it outlives the activity;
	 * adapter, click handler and callback all read it.
	 */
	private static List<Shoping_RequestBean> requestContextDSls=new ArrayList<Shoping_RequestBean>();
	private GridView my_shop_grid;
	private MyAdapter adapter;
	private TextView text;
	private AsyncRequestServiceShop asyncRequestServiceShop;
	private JSONObject paramsJson;
	/**
	 * Total item count the server reported in its last successful response.
	 */
	private int total_Num;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * True while a load-more is pending; set in onScrollStateChanged and cleared when the request
	 * ends or when loadData's delayed reset runs.
	 */
	private boolean bLoad;
	private RelativeLayout load_rl;
	/**
	 * Next page to request; starts at 1 and goes up by one after each fully parsed page.
	 */
	private int pageIndex_flag=1;

	@Override  
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_all_item);
		init();
		// An init load appends without clearing, so items left by an earlier instance must be
		// removed before the request.
		requestContextDSls.clear();
		loadPage(Constants.LIST_DATA_INIT, pageIndex_flag);
	}
	public void init() {
		iv_sale_back=(ImageView) findViewById(R.id.iv_pay_orders_back);
		sale_name=(TextView) findViewById(R.id.tv_newaddress_title);
		sale_name.setText("值得买");
		iv_sale_back.setOnClickListener(this);	
		
		my_shop_grid=(GridView) findViewById(R.id.my_shop_grid);
		// A transparent selector hides the default press highlight on grid cells.
		my_shop_grid.setSelector(new ColorDrawable(0));
		adapter = new MyAdapter();
		my_shop_grid.setAdapter(adapter);
		my_shop_grid.setOnScrollListener(this);
		
		load_rl = (RelativeLayout) findViewById(R.id.load_layout);
		text=(TextView)findViewById(R.id.text);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,R.color.swiperefresh_color3, R.color.swiperefresh_color4);
		
		my_shop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent inten=new Intent(Goods_AllHotAty.this,Shoping_DetailsAty.class);
				// The position indexes the list directly, because getCount equals the list size.
				inten.putExtra("goodsid", requestContextDSls.get(arg2).getId());
				startActivity(inten);
			}
		});

	}
	/**
	 * type decides two things: a refresh clears the list before appending, and a load-more resets
	 * the footer instead of the refresh spinner.
	 */
	private void loadPage(final String type, int pageIndex) {
		paramsJson=new JSONObject();
		try {
			// Six per page, matching the threshold of 6 in onScrollStateChanged.
			paramsJson.put("pageSize", "6");
			paramsJson.put("pageIndex",pageIndex);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String strUrl = String.format(Constants.URL_ALL_HOT_GOODS());
		asyncRequestServiceShop = new AsyncRequestServiceShop(strUrl);
		asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {

			public void AsyncRequestStart() {
			}

			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// Only a "1000" code with a true result and non-null info counts as success;
				// anything else shows a toast and only ends the loading state.
				if ("1000".equals(resultMsg.getResultCode())
						&& resultMsg.getResult() == true
						&& resultMsg.getResultInfo() != null) {
					// Taken before parsing, so it updates even if parsing later throws.
					total_Num=resultMsg.getCount();
					try {
						JSONArray jsonObject = new JSONArray(resultMsg
								.getResultInfo().toString());
						if(type.equals(Constants.LIST_DATA_REFRESH)){
							// The clear happens only after a successful response, so a failed
							// refresh keeps the old items on screen.
							Goods_AllHotAty.requestContextDSls.clear();
						}
						for (int i = 0; i < jsonObject.length(); i++) {
							JSONObject temp = jsonObject.getJSONObject(i);
							// getString throws JSONException if a key is missing; the loop then
							// stops, items already added stay, and pageIndex_flag is not advanced.
							String name=temp.getString("cname");
							String picurl=temp.getString("picurl");
							String price=temp.getString("saleprice");
							String id=temp.getString("cid");
							Shoping_RequestBean re_shop=new Shoping_RequestBean();
							re_shop.setId(id);
							re_shop.setSp_name(name);
							re_shop.setPicurl(picurl);
							re_shop.setPrice(price);
							requestContextDSls.add(re_shop);
						}
						// Only reached if every element parsed; for example, after page 1 succeeds
						// the next load-more asks for page 2.
						pageIndex_flag++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Init and refresh loads end the refresh spinner; more-loads reset the footer
					// instead.
					if(!type.equals(Constants.LIST_DATA_MORE)){
						executeOnLoadFinish();
					}else{
						bLoad = false;
						setFooterViewLoading("");
					}
					
					adapter.notifyDataSetChanged();
				} else {
					// The list and page index are left unchanged, so the next scroll to the end
					// asks for the same page again.
					ToastTools.show(getBaseContext(), "获取数据失败");
					if(!type.equals(Constants.LIST_DATA_MORE)){
						executeOnLoadFinish();
					}else{
						bLoad = false;
						setFooterViewLoading("");
					}
				}
			}
		});
		asyncRequestServiceShop.execute(paramsJson.toString());
	}
	@SuppressLint("ViewHolder")
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Equivalent to the list size; it is never negative.
			return requestContextDSls.size()>0 ? requestContextDSls.size() : 0;
		}
		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return placeholders; the click handler reads the list by
			// position instead.
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			// A recycled view is reused only if it carries a holder tag.
			if(convertView!=null&&convertView.getTag()!=null){
				viewHolder=(ViewHolder) convertView.getTag();
			}else{
				convertView=LayoutInflater.from(Goods_AllHotAty.this).inflate(R.layout.goods_main_item, null);
				viewHolder=new ViewHolder();
				viewHolder.name_tv=(TextView) convertView.findViewById(R.id.name_tv);
				viewHolder.view_img=(ImageView) convertView.findViewById(R.id.view_img);
				viewHolder.price_tv=(TextView) convertView.findViewById(R.id.price_tv);
				convertView.setTag(viewHolder);
			}
			viewHolder.name_tv.setText(requestContextDSls.get(arg0).getSp_name());
			viewHolder.price_tv.setText(requestContextDSls.get(arg0).getPrice()+"元");
			
			// picurl is appended to a base URL, so the server sends a relative path.
			ImageLoader.getInstance().displayImage(Constants.BASE_URL3+requestContextDSls.get(arg0).getPicurl(),viewHolder.view_img);
			return convertView;
		}
	}
	private class ViewHolder{
		TextView name_tv;
		ImageView view_img;
		TextView price_tv;
	}
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_pay_orders_back:
			finish();
			break;
		default:
				break;
			
		}
	}

	/**
	 * Both the grid and the swipe gesture stay disabled until executeOnLoadFinish runs in the
	 * callback.
	 */
	public void onRefresh() {
		setSwipeRefreshLoadingState();
		my_shop_grid.setEnabled(false);
		loadPage(Constants.LIST_DATA_REFRESH, 1);
		// Runs after the request is queued but before its callback, so a successful callback's
		// increment takes it from 1 to 2.
		pageIndex_flag=1;
	}
	
	/**
	 * When every item is already loaded, no request is sent: the "all loaded" footer stays for one
	 * second, then bLoad is cleared and the footer hidden on the UI thread.
	 */
	private void loadData() {
		if(total_Num==requestContextDSls.size()){
			new Thread() {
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
		}else{
			loadPage(Constants.LIST_DATA_MORE, pageIndex_flag);
		}

	}
	
	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		my_shop_grid.setEnabled(true);
	}
	private void setSwipeRefreshLoadingState() {
		if (null != mSwipeRefreshLayout) {
			mSwipeRefreshLayout.setRefreshing(true);
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	private void setSwipeRefreshLoadedState() {
		if (null != mSwipeRefreshLayout) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fewer than 6 items means the first page did not fill, so no more pages are tried.
		if(adapter == null||adapter.getCount()<6)return;

		boolean scrollEnd = false;
		try {
			// Example: with 12 items, a last visible position of 11 means the end has been
			// reached.
			if (adapter.getCount() == view.getLastVisiblePosition() + 1)
				scrollEnd = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (scrollEnd && !bLoad) {
			// Set before the footer call so setFooterViewLoading shows the footer and disables the
			// grid.
			bLoad = true;
			String cont="共有"+total_Num+"条数据，已加载"+requestContextDSls.size()+"条";
			if(total_Num==requestContextDSls.size())cont="共有"+total_Num+"条数据，已全部加载";
			setFooterViewLoading(cont);
			loadData();
		}

	}
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

	}
	public void setFooterViewLoading(String loadMsg) {
		// The footer and the grid's enabled state always track bLoad.
		load_rl.setVisibility(bLoad ? View.VISIBLE : View.INVISIBLE);
		my_shop_grid.setEnabled(bLoad ? false : true);
		// An empty message keeps the previous text; callers pass "" when they hide the footer.
		if(!StringUtils.isEmpty(loadMsg))text.setText(loadMsg);
	}
}
