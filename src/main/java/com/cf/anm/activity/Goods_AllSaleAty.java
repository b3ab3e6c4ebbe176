/*
 * Shows goods from a remote paged list in a grid, twelve per page, with pull-to-refresh and
 * load-more at the bottom. The first load is a refresh: onCreate calls onRefresh, and the callback
 * clears the static list before filling it. loadPage's callback parses the JSON array into the
 * list, advances pageIndex_flag and resets the loading indicator whether or not the request
 * succeeded. bLoad stops load-more requests from overlapping and controls the footer, while
 * total_Num and the list size decide whether any page is left.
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
import com.cf.anm.adapter.KeyAdapter;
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

public class Goods_AllSaleAty extends BaseAty implements View.OnClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener{
	private ImageView iv_sale_back;
	private TextView sale_name;
	private KeyAdapter ad;
	private MyAdapter adapter;
	private GridView my_shop_grid;
	private TextView text;
	private RelativeLayout load_rl;
	/**
	 * Static, so all instances share it; it is emptied only by a successful refresh.
	 */
	private static List<Shoping_RequestBean> RequestShoppingBean=new ArrayList<Shoping_RequestBean>();
	private JSONObject paramsJson;
	private AsyncRequestServiceShop asyncRequestServiceShop;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private int pageIndex_flag=1;
	private int total_Num;
	private boolean bLoad;
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_all_item);
		init();
		// Going through onRefresh shows the spinner and makes the callback clear the list, so no
		// separate clear is needed here.
		onRefresh();
		
	}
	public void init() {
		iv_sale_back=(ImageView) findViewById(R.id.iv_pay_orders_back);
		sale_name=(TextView) findViewById(R.id.tv_newaddress_title);
		my_shop_grid=(GridView) findViewById(R.id.my_shop_grid);
		my_shop_grid.setSelector(new ColorDrawable(0));
		load_rl = (RelativeLayout) findViewById(R.id.load_layout);
		text=(TextView)findViewById(R.id.text);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,R.color.swiperefresh_color3, R.color.swiperefresh_color4);
		
		sale_name.setText("特价清仓");
		iv_sale_back.setOnClickListener(this);
		adapter = new MyAdapter();
		my_shop_grid.setAdapter(adapter);
		my_shop_grid.setOnScrollListener(this);
		
		my_shop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent inten=new Intent(Goods_AllSaleAty.this,Shoping_DetailsAty.class);
				inten.putExtra("goodsid", RequestShoppingBean.get(arg2).getId());
				startActivity(inten);
			}
		});
	}
	private void loadPage(final String type, int pageIndex) {
		paramsJson=new JSONObject();
		try {
			// Requests 12 items per page under "count", matching the threshold of 12 in
			// onScrollStateChanged.
			paramsJson.put("count", 12);
			paramsJson.put("pageIndex",pageIndex);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		asyncRequestServiceShop = new AsyncRequestServiceShop(Constants.URL_ALL_SALE_GOODS());
		asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			public void AsyncRequestStart() {
			}
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				if ("1000".equals(resultMsg.getResultCode())
						&& resultMsg.getResult() == true
						&& resultMsg.getResultInfo() != null) {
					
					// Taken before parsing, so it updates even if parsing throws.
					total_Num=resultMsg.getCount();
					try {
						JSONArray jsonObject = new JSONArray(resultMsg
								.getResultInfo().toString());
						if(type.equals(Constants.LIST_DATA_REFRESH)){
							// The clear happens only after a successful refresh response, so a
							// failed one keeps the old items.
							RequestShoppingBean.clear();
						}
						for (int i = 0; i < jsonObject.length(); i++) {
							JSONObject temp = jsonObject.getJSONObject(i);
							// A missing key throws JSONException; items already added stay and the
							// page index is not advanced.
							String name=temp.getString("cname");
							String picurl=temp.getString("picurl");
							String price=temp.getString("saleprice");
							String id=temp.getString("cid");
							Shoping_RequestBean re_shop=new Shoping_RequestBean();
							re_shop.setId(id);
							re_shop.setSp_name(name);
							re_shop.setPicurl(picurl);
							re_shop.setPrice(price);
							RequestShoppingBean.add(re_shop);
						}
						// Only reached once the whole page has parsed, for example from 1 to 2
						// after the first page.
						pageIndex_flag++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
				} else {
					// The list and page index are unchanged, so the next scroll retries the same
					// page.
					ToastTools.show(getBaseContext(), "获取数据失败");
				}
				// Runs for success and failure alike: a refresh ends the spinner, and any other
				// type clears bLoad and hides the footer.
				if(type.equals(Constants.LIST_DATA_REFRESH)){
					executeOnLoadFinish();
				}else{
					bLoad = false;
					setFooterViewLoading("");
				}
			}
		});
		asyncRequestServiceShop.execute(paramsJson.toString());
	}
	@SuppressLint("ViewHolder")
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Equivalent to the list size.
			return RequestShoppingBean.size()>0 ? RequestShoppingBean.size() : 0;
		}
		@Override
		public Object getItem(int arg0) {
			// Placeholders; clicks read the list by position.
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			if(convertView!=null&&convertView.getTag()!=null){
				viewHolder=(ViewHolder) convertView.getTag();
			}else{
				// A new cell is inflated only when no tagged view can be recycled.
				convertView=LayoutInflater.from(Goods_AllSaleAty.this).inflate(R.layout.goods_main_item, null);
				viewHolder=new ViewHolder();
				viewHolder.name_tv=(TextView) convertView.findViewById(R.id.name_tv);
				viewHolder.view_img=(ImageView) convertView.findViewById(R.id.view_img);
				viewHolder.price_tv=(TextView) convertView.findViewById(R.id.price_tv);
				convertView.setTag(viewHolder);
			}
			viewHolder.name_tv.setText(RequestShoppingBean.get(arg0).getSp_name());
			viewHolder.price_tv.setText(RequestShoppingBean.get(arg0).getPrice()+"元");
			// picurl is a relative path appended to a base URL.
			ImageLoader.getInstance().displayImage(Constants.BASE_URL3+RequestShoppingBean.get(arg0).getPicurl(),viewHolder.view_img);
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
	
	public void onRefresh() {
		setSwipeRefreshLoadingState();
		my_shop_grid.setEnabled(false);
		// Reset before the request so page 1 is sent.
		pageIndex_flag=1;
		loadPage(Constants.LIST_DATA_REFRESH, pageIndex_flag);
	}
	
	private void loadData() {
		// Nothing is left to fetch, so the "all loaded" footer shows for one second, then bLoad is
		// cleared and the footer hidden on the UI thread.
		if(total_Num==RequestShoppingBean.size()){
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
		// Fewer than 12 items means the first page did not fill, so load-more never starts.
		if(adapter == null||adapter.getCount()<12)return;
		boolean scrollEnd = false;
		try {
			// The end is reached when the last visible position is the final index, such as 11 of
			// 12.
			if (adapter.getCount() == view.getLastVisiblePosition() + 1)
				scrollEnd = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (scrollEnd && !bLoad) {
			// Set first so setFooterViewLoading shows the footer and disables the grid while the
			// load runs.
			bLoad = true;
			String cont="共有"+total_Num+"条数据，已加载"+RequestShoppingBean.size()+"条";
			// When every item is loaded, the message says so and loadData sends no request.
			if(total_Num==RequestShoppingBean.size())cont="共有"+total_Num+"条数据，已全部加载";
			setFooterViewLoading(cont);
			loadData();
		}
	}
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
	}
	public void setFooterViewLoading(String loadMsg) {
		// Footer visibility and the grid's enabled state always follow bLoad.
		load_rl.setVisibility(bLoad ? View.VISIBLE : View.INVISIBLE);
		my_shop_grid.setEnabled(bLoad ? false : true);
		// Callers pass "" when hiding the footer, which keeps the last message text.
		if(!StringUtils.isEmpty(loadMsg))text.setText(loadMsg);
	}
}
