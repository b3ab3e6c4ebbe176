/*
 * Shows the user's saved delivery addresses in a list, fetched from the server each time the
 * screen resumes. A shop request posts a JSON array. Each element becomes an address bean in a
 * local list, and a UI-thread runnable copies that list into the shared static list and installs a
 * fresh adapter. The adapter and both item-click handlers index that same static list by row
 * position. A "count" extra of "1" turns the screen into a picker that returns the tapped address;
 * otherwise tapping a row opens the edit screen.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.AccountInfo_RequestBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址管理
 */
public class Address_ManageAty extends BaseAty implements View.OnClickListener {

	/**
	 * layoutLoading and layoutNodata are the spinner and empty-state panels that the request
	 * callbacks toggle.
	 */
	private LinearLayout iv_pay_orders_back, add_address,layoutLoading,layoutNodata;
	private ListView address_lab;
	/**
	 * Static, so every instance of this screen shares one list; a ListView row position is used
	 * directly as an index into it.
	 */
	private static List<AccountInfo_RequestBean> requestContextDSls = new ArrayList<AccountInfo_RequestBean>();
	private AsyncRequestServiceShop asyncRequestServiceShop;
	private MyAdapter adapter;
	/**
	 * Created in onCreate on the UI thread, so runnables posted to it run on that thread.
	 */
	private Handler handler;
	private Runnable runnableUi2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_manage);	
		layoutLoading=(LinearLayout) findViewById(R.id.layoutLoading);
		// drawAnim looks up its own image view, so it must run after setContentView.
		drawAnim();//动画
		handler=new Handler();

		iv_pay_orders_back = (LinearLayout) findViewById(R.id.iv_pay_orders_back);
		iv_pay_orders_back.setOnClickListener(this);
		layoutNodata=(LinearLayout) findViewById(R.id.layoutNodata);
		
	
		
		add_address = (LinearLayout) findViewById(R.id.add_address);
		address_lab = (ListView) findViewById(R.id.address_lab);
		add_address.setOnClickListener(this);

		// A "count" of "1" selects picker mode; null or any other value selects edit mode.
		String count = getIntent().getStringExtra("count");
		
		if (count != null && count.equals("1")) {
			// In picker mode the add button is hidden and long-clicks are disabled.
			add_address.setVisibility(View.GONE);
			address_lab.setLongClickable(false);
			address_lab
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The address is returned only when the caller passed FromActivity
							// "order_pay"; it goes back with result code 1001 under the "address"
							// key. In any other case the tap does nothing.
							String aa = getIntent().getStringExtra("FromActivity");
							if (aa != null && aa.equals("order_pay")) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("address",
										(Serializable) requestContextDSls.get(position));
								intent.putExtras(bundle);
								setResult(1001, intent);
								finish();
							}
						}
					});

		} else {
			address_lab
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(
									Address_ManageAty.this,
									Address_UpdateAty.class);
							Bundle bundle = new Bundle();
							// The position is valid because the adapter's row count comes from
							// this same list.
							bundle.putSerializable("address",
									(Serializable) requestContextDSls.get(position));
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});

		}

	}
	
	private void drawAnim(){
		ImageView  spaceshipImage  =   (ImageView) findViewById(R.id.layoutLoading_img);		
        //加载动画  
        Animation  hyperspaceJumpAnimation   = AnimationUtils.loadAnimation(Address_ManageAty.this, R.drawable.loading_animation);  
                
        //使用ImageView显示动画  
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);   
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on first display and again on return from the add or edit screens, so their
		// changes appear in the list.
		loadAddress(Constants.LIST_DATA_INIT, "");
	}

	private void loadAddress(final String argType, String aaa) {
		// The response is parsed into a local list. The shared list is refilled from it and the
		// adapter is replaced in the same UI step, so the ListView never reads a half-filled list.
		asyncRequestServiceShop = new AsyncRequestServiceShop(
				Constants.URL_ADDRESS_RES());
		asyncRequestServiceShop
				.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
						// The empty-state panel is hidden at the start so it does not stay up from
						// an earlier empty load.
						layoutLoading.setVisibility(View.VISIBLE);
						layoutNodata.setVisibility(View.GONE);
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						layoutLoading.setVisibility(View.GONE);
						// If the request reports failure, only the spinner is hidden and the list
						// keeps its previous rows.
						if (resultMsg.getResult()) {
							// "1000" is the only code treated as success; any other code shows a
							// toast and leaves the list as it was.
							if ("1000".equals(resultMsg.getResultCode())) {
								final List<AccountInfo_RequestBean> loaded = new ArrayList<AccountInfo_RequestBean>();

								try {
									JSONArray jsonObject = null;
									// 解析后台获取的数据
									try {
										jsonObject = new JSONArray(
												resultMsg.getResultInfo().toString());
										// On an empty array the no-data panel is shown, and the
										// post below still runs with an empty list, which clears
										// the rows.
										if (jsonObject==null||jsonObject.equals("")||jsonObject.length()==0) {
											layoutNodata.setVisibility(View.VISIBLE);
										}
										
									} catch (Exception e) {
										// If parsing fails, jsonObject stays null, the loop is
										// skipped, and an empty list is posted without showing the
										// no-data panel.
										e.printStackTrace();
									}
									String handphone = "";
									for (int i = 0; jsonObject != null && i < jsonObject.length(); i++) {
										JSONObject temp = jsonObject
												.getJSONObject(i);
										String congsignee = temp
												.getString("congsignee");

										if (temp.getString("handphone") != null) {
											handphone = temp
													.getString("handphone");
										}

										String id = temp.getString("id");
										// The four parts are joined with no separator. For
										// example, province "A", city "B", district "C" and place
										// "D" give "ABCD".
										String place = temp.getString("province")
												+ temp.getString("city") 
												+ temp.getString("district") 
												+ temp.getString("place");
										// org.json's getBoolean accepts either a JSON boolean or
										// the strings "true" and "false".
										boolean isdefault = temp
												.getBoolean("isdefault");

										AccountInfo_RequestBean re_shop = new AccountInfo_RequestBean();
										re_shop.setCongsignee(congsignee);
										re_shop.setId(id);
										re_shop.setIsdefault(isdefault);
										re_shop.setHandphone(handphone);
										re_shop.setPlace(place);
										re_shop.setProvince(temp.getString("province"));
										re_shop.setCity(temp.getString("city"));
										re_shop.setDistrict(temp.getString("district"));
										re_shop.setPostnumber(temp.getString("postnumber"));
										re_shop.setProvinceid(temp.getString("provinceid"));
										re_shop.setCityid(temp.getString("cityid"));
										re_shop.setDistrictid(temp.getString("districtid"));

										// 将数据放到列表中去
										loaded.add(re_shop);
									}
								} catch (JSONException e1) {
									// A JSONException stops the loop, but the rows parsed before
									// it stay in loaded and are still posted.
									e1.printStackTrace();
								}
								// 这里更新ui必须放到runonUithread或者post中去，否则会报错
								runnableUi2 = new Runnable() {
									@Override
									public void run() {
										// The list is cleared and refilled in one UI step, so
										// duplicates from earlier loads do not build up.
										requestContextDSls.clear();
										requestContextDSls.addAll(loaded);
										// A new adapter is set on each load, so the ListView
										// rebuilds from the refilled list.
										adapter = new MyAdapter();
										address_lab.setAdapter(adapter);
									}
								};
								handler.post(runnableUi2);
							} else {
								ToastTools.show(Address_ManageAty.this
										.getBaseContext(), "获取数据失败");
							}
						}

					}
				});
		asyncRequestServiceShop.execute("");
	}

	@Override
	public void onClick(View v) {
		// Views are dispatched by id; a click on any other view does nothing.
		switch (v.getId()) {
		case R.id.iv_pay_orders_back:
			finish();
			break;

		case R.id.add_address:
			Intent intent = new Intent(Address_ManageAty.this,
					Address_IncreaseAty.class);
			startActivity(intent);
			break;

		}

	}

	/**
	 * The adapter holds no data of its own and reads the shared static list each time it is
	 * called.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return requestContextDSls.size() > 0 ? requestContextDSls.size() : 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is ignored. Because of
			// this, non-default rows keep the layout's own colours, and only the default branch
			// needs to set them.
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.address_manage_adapter, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.user_name = (TextView) view.findViewById(R.id.user_name);
			viewHolder.user_phone = (TextView) view
					.findViewById(R.id.user_phone);
			viewHolder.user_addres = (TextView) view
					.findViewById(R.id.user_addres);
			viewHolder.mr = (TextView) view.findViewById(R.id.mr);
			viewHolder.addressLin = (LinearLayout) view.findViewById(R.id.addressLin);


			viewHolder.user_name.setText(requestContextDSls.get(position)
					.getCongsignee());
			viewHolder.user_phone.setText(requestContextDSls.get(position)
					.getHandphone());
			viewHolder.user_addres.setText(requestContextDSls.get(position)
					.getPlace());
			// The default address shows the "mr" label, a highlighted background and white text.
			if (requestContextDSls.get(position).getIsdefault() ) {

				viewHolder.mr.setVisibility(View.VISIBLE);
				viewHolder.addressLin.setBackgroundResource(R.color.address_lin);
				viewHolder.user_name.setTextColor(getResources().getColor(R.color.white));
				viewHolder.user_phone.setTextColor(getResources().getColor(R.color.white));
				viewHolder.user_addres.setTextColor(getResources().getColor(R.color.address_mr));
				
			}else
			{
				viewHolder.mr.setVisibility(View.GONE);
			}
			return view;
		}

	}

	/**
	 * Holds the row's views only for the duration of one getView call; it is not stored on the
	 * view as a tag.
	 */
	private class ViewHolder {
		TextView user_name;
		TextView user_phone;
		TextView user_addres;
		TextView mr;
		LinearLayout addressLin;

	}

	
}
