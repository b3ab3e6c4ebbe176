/*
 * Shows one shop order's details. The order id and order code come from the launching intent, the
 * order detail is fetched, and two follow-up requests then use values from that result: one for
 * the logistics scan history and one for a red-packet amount. The shared loading dialog is created
 * when the detail request starts. It is dismissed directly if that request fails, or by setData,
 * which every outcome of the logistics callback calls. setData fills the text fields and adds one
 * row per ordered SKU to ll3, the logistics callback adds scan rows to ll_wuliu, and three button
 * handlers fold and unfold sections ll1, ll2 and ll3.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.LogisticsEntityBean;
import com.cf.anm.entity.OrderDetailBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.Shoping_OrderSkuBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.ToastTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class Order_DetailsAty extends BaseAty {
	/**
	 * Created in the detail request's start callback and dismissed in setData or in the detail
	 * failure branch, so setData must not run before loadData's request has started.
	 */
	private Dialog progressDialog = null;
	//运单号
	private TextView txtEwbNo;
	//收货人
	private TextView txtConsignee; 
	//收货站点
	private TextView txtSitename; 
	//收货地址
	private TextView txtPlace; 
	//收货人电话
	private TextView txtHandphone; 
	//支付方式
	private TextView txtPayway; 
	//运送费用
	private TextView txtCost; 
	//返红包订单号
	private TextView tv_orderid; 
	/**
	 * ll3 receives the SKU rows in setData; each section is folded and unfolded by the button
	 * handler with the same number.
	 */
	private LinearLayout ll1, ll2, ll3;
	private Button btn1, btn2, btn3;
	/**
	 * Sits inside ll_ane_pay and shows the red-packet amount only when payway is not "1".
	 */
	private TextView txtAnePay;
	
	private TextView txtWuliuNull;
	private LinearLayout ll_wuliu;
	private LinearLayout ll_ane_pay;
	
	/**
	 * orderid is sent to the detail service, while code is shown as the order number and sent to
	 * the red-packet service as orderNumber.
	 */
	private String orderid;
	private String code;
	/**
	 * Static, so every instance of this screen shares it; loadPageData clears it before refilling
	 * it with one entry per scan record.
	 */
	private static List<LogisticsEntityBean> requestContext = new ArrayList<LogisticsEntityBean>();
	
	/**
	 * Null until the detail request succeeds; setData and both follow-up requests read from it.
	 */
	private OrderDetailBean detail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
		
		Intent intent = getIntent();
		orderid = intent.getStringExtra("orderid");
		code = intent.getStringExtra("code");
		
		// initView must run before loadData because setData and the callbacks write into the views
		// it looks up.
		initView();
		loadData();
	}

	private void initView() {
		txtEwbNo=(TextView) findViewById(R.id.tv_ewbNo);
		txtConsignee=(TextView) findViewById(R.id.tv_consignee);
		txtSitename=(TextView) findViewById(R.id.tv_sitename);
		txtPlace=(TextView) findViewById(R.id.tv_place);
		txtHandphone=(TextView) findViewById(R.id.tv_handphone);
		txtPayway=(TextView) findViewById(R.id.tv_payway);
		txtCost=(TextView) findViewById(R.id.tv_cost);
		tv_orderid=(TextView) findViewById(R.id.tv_orderid);
		ll1=(LinearLayout) findViewById(R.id.ll1);
		ll2=(LinearLayout) findViewById(R.id.ll2);
		ll3=(LinearLayout) findViewById(R.id.ll3);
		btn1=(Button) findViewById(R.id.btn1);
		btn2=(Button) findViewById(R.id.btn2);
		btn3=(Button) findViewById(R.id.btn3);
		txtAnePay=(TextView) findViewById(R.id.tv_ane_pay);
		
		ll_wuliu=(LinearLayout) findViewById(R.id.ll_wuliu);
		txtWuliuNull=(TextView) findViewById(R.id.tv_wuliu_null);
		ll_ane_pay=(LinearLayout) findViewById(R.id.ll_ane_pay);
	}
	
	@SuppressWarnings("deprecation")
	private void setData() {
		tv_orderid.setText(code);
		//未发货时显示的是"0"
		if(detail.getEwbNo().equals("0")||detail.getEwbNo().equals(""))
			{txtEwbNo.setText("还未发货");}
		else{txtEwbNo.setText(detail.getEwbNo());}
		txtConsignee.setText(detail.getConsignee());
		txtSitename.setText(detail.getSitename());
		txtPlace.setText(detail.getPlace());
		txtHandphone.setText(detail.getHandphone());
		// Only "1" counts as prepaid deposit; any other value is shown as cash on delivery.
		if(detail.getPayway().equals("1"))
		{txtPayway.setText("预存款支付");}
		else txtPayway.setText("货到付款");
		txtCost.setText(detail.getCost()+"元");
		
		// One row is inflated per SKU, with the image URL built as BASE_URL3 followed by picurl;
		// rows are appended, so each call adds to what ll3 already holds.
		if(detail.getSkulist().size()!=0){
			 List<Shoping_OrderSkuBean> skuList = detail.getSkulist();
			 for (Shoping_OrderSkuBean sku : skuList) {
					View view = View.inflate(this, R.layout.order_details_item, null);
				 	ImageView skuimg = (ImageView) view.findViewById(R.id.skuimg);
					TextView skuname = (TextView) view.findViewById(R.id.skuname) ;
					TextView number = (TextView) view.findViewById(R.id.number);
					TextView price = (TextView) view.findViewById(R.id.price); 
					ImageLoader.getInstance().displayImage(Constants.BASE_URL3+sku.getPicurl(), skuimg);
					number.setText("数量 ×"+sku.getNumber());
					price.setText("单价:"+sku.getPrice());
					skuname.setText(sku.getSkuname());
				 	ll3.addView(view);
			 	}
		
		}
		// setData is the last step of loading, so the dialog closes here whether the logistics
		// request succeeded or not.
		progressDialog.dismiss();
		
	}
	/**
	 * 加载Json数据
	 */
	private void loadData() {
		new JSONObject();
		JSONObject json = new JSONObject();
		json.put("orderid", orderid);
		AsyncRequestServiceShop request = new AsyncRequestServiceShop(Constants.URL_SHOP_ORDER_DEATIL());
		// 2.设置异步回调函数
		request.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {
				progressDialog = DialogTwoTools.createLoadingDialog(Order_DetailsAty.this, "加载中");
				progressDialog.show();
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean msgModel) {
				// On success the result info is parsed into detail, and the two follow-up requests
				// then run independently; only the logistics one finishes the load by calling
				// setData.
				if (msgModel.getResult()) {
					//成功－获取数据
					detail=getOrderdetail(msgModel.getResultInfo().toString());
					loadPageData(detail.getEwbNo());
					loadRedShop(detail.getPayway());
				} else {
					//获取数据失败
					progressDialog.dismiss();
					Toast.makeText(Order_DetailsAty.this,
								   "信息获取失败，请稍后重试",
								   Toast.LENGTH_SHORT).show();
				}
			}
		});
		request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, json.toString());
		
	}
	// 加载红包签收金额
	private void loadRedShop(final String payway) {
		// Keyed by the order code, not by orderid as the detail request is.
		JSONObject json = new JSONObject();
		json.put("orderNumber", code);
		AsyncRequestServiceShop request = new AsyncRequestServiceShop(Constants.URL_QUERY_RED_ORDER_MONEY());
		// 2.设置异步回调函数
		request.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean msgModel) {
				Log.i("test", code + ":" + msgModel.getResultInfo().toString());
				if (msgModel.getResult()) {
					// Payway "1" hides the red-packet row; otherwise the row shows the server's
					// result info with 元 appended, so a result of 5.00 displays "5.00元".
					if(payway.equals("1"))
						ll_ane_pay.setVisibility(View.GONE);
					else {
							ll_ane_pay.setVisibility(View.VISIBLE);
							txtAnePay.setText(msgModel.getResultInfo()+"元");
}
				} else {
					ToastTools.show(Order_DetailsAty.this.getApplication(), "服务器请求失败！");
				}
			}

		});
		request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, json.toString());
	}
	//获取page数据
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	private void loadPageData(String ewbNo) {
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("ewbNo", ewbNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncRequestServiceBank asyncRequestService = new AsyncRequestServiceBank(Constants.URL_WULIU());
		asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean msgModel) {
				if ("1000".equals(msgModel.getResultCode())) {
					if (msgModel.getResult()) {
						// 数据返回成功
						requestContext.clear();
						try {
							JSONArray jsonObject = new JSONArray(msgModel.getResultInfo().toString());
							// Only the first element of the returned array is read.
							org.json.JSONObject obj = jsonObject.getJSONObject(0);
							JSONArray scanArray = obj.getJSONArray("scanArray");
							/**
							 * 时间 - scanTime，站点名称 - siteId，操作人手机号 - qryPhone，转运区域 - changeLong，
							 * 签收人 - changeString（仅 typeId 为 9 时读取，否则为空串）
							 */
							for (int i = 0; i < scanArray.length(); i++) {
								org.json.JSONObject temp = scanArray.getJSONObject(i);
								String scanTime = temp.getString("scanTime");
								String siteId = temp.getString("siteId");
								String phone = "";
								// qryPhone is optional: a missing key throws, the exception is
								// swallowed and phone stays empty.
								try
								{
									phone = temp.getString("qryPhone");
								}
								catch(Exception e) {};
								String changeLong = temp.getString("changeLong");
								// typeId is required; if it is missing, the outer catch runs, no
								// rows are inflated and the entries parsed so far stay in
								// requestContext.
								int typeId = temp.getInt("typeId");
								String changeString = "";
								if(typeId == 9){
									changeString = temp.getString("changeString");
								}
								LogisticsEntityBean re_shop = new LogisticsEntityBean();
								re_shop.setScanTime(scanTime);
								re_shop.setSiteId(siteId);
								re_shop.setQryPhone(phone);
								re_shop.setChangeLong(changeLong);
								re_shop.setChangeString(changeString);
								re_shop.setTypeId(typeId);

								requestContext.add(re_shop);
							}

							// Reversed so the last record in scanArray is shown first: scans A, B,
							// C display as C, B, A.
							Collections.reverse(requestContext);
							for (int i = 0; i < requestContext.size(); i++) {
								LogisticsEntityBean order = requestContext.get(i);
								View view = View.inflate(Order_DetailsAty.this, R.layout.order_adapter, null);
								TextView area = (TextView) view.findViewById(R.id.wuliu_area);
								TextView time = (TextView) view.findViewById(R.id.wuliu_time);
								TextView adress = (TextView) view.findViewById(R.id.wuliu_adress);
								ImageView image = (ImageView) view.findViewById(R.id.iv_wuliu);
								LinearLayout ll_line = (LinearLayout) view.findViewById(R.id.ll_line);
								// The first displayed row, the latest scan after reversal, is
								// drawn in green with a 35 by 35 pixel icon.
								if (i == 0) {
									area.setTextColor(getResources().getColor(R.color.green_0001));
									time.setTextColor(getResources().getColor(R.color.green_0001));
									adress.setTextColor(getResources().getColor(R.color.green_0001));
									image.setBackgroundResource(R.drawable.wuliunews);
									//重新设置图片的大小
									ViewGroup.LayoutParams params=image.getLayoutParams();
									params.height=35;
									params.width=35;
									image.setLayoutParams(params);
								}
								// The last row hides its connector line; with a single scan, that
								// row is both highlighted and has no line.
								if (i == requestContext.size() - 1) {
									ll_line.setVisibility(View.GONE);
								}
								area.setText(order.getSiteId());
								String data = order.getScanTime();
								// scanTime is itself a JSON object string parsed with fastjson;
								// its "date" field is shown, and a missing field displays as the
								// text "null" through string concatenation.
								JSONObject json = (JSONObject)JSON.parse(data);
								time.setText(""+json.get("date"));

								// Types 3 and 4 put changeLong in the text as the next or previous
								// site, type 9 shows the signer from changeString, and any other
								// type shows a generic delivery message.
								if(order.getTypeId() == 3){
									String cotent = "快件在 " + order.getSiteId() + " 正发往 " + order.getChangeLong();
									adress.setText(cotent);
								}else if(order.getTypeId() == 4){
									String cotent = "快件到达 "+ order.getSiteId() +" 上一站是 " + order.getChangeLong();
									adress.setText(cotent);
								}else if(order.getTypeId() == 9){
									String cotent = "快件已签收  签收人:"+order.getChangeString();
									adress.setText(cotent);
								}else{
									String cotent = "快件正在派件";
									adress.setText(cotent);
								}
								ll_wuliu.addView(view);
							}
							// An empty scanArray hides the list and shows txtWuliuNull instead.
							if (requestContext.size() == 0) {
								ll_wuliu.setVisibility(View.GONE);
								txtWuliuNull.setVisibility(View.VISIBLE);
							} else {
								ll_wuliu.setVisibility(View.VISIBLE);
								txtWuliuNull.setVisibility(View.GONE);
							}
							setData();

						} 
						catch (Exception e) {
							e.printStackTrace();
							// A parse failure still fills the page through setData before showing
							// the parse error toast.
							setData();
							Toast.makeText(Order_DetailsAty.this, "数据解析错误", Toast.LENGTH_SHORT).show();
						}
					} else {
						setData();
					}
				} else {
					setData();
				}
			}
		});
		// Unlike the other two requests, this one is started with execute rather than on the
		// thread-pool executor.
		asyncRequestService.execute(paramsJson.toString());
	}

	
	/**
	 * Parses the detail JSON with Gson into OrderDetailBean; a null input gives null.
	 */
	private OrderDetailBean getOrderdetail(String data) {
		OrderDetailBean bean = null;
		if (data != null) {
			Gson gson = new Gson();
			Type listType = new TypeToken<OrderDetailBean>() {
			}.getType();
			bean = gson.fromJson(data, listType);
		}
		return bean;
	}
	
	/**
	 * Has the signature of a layout click handler and simply finishes the activity.
	 */
	public void close(View view){
		finish();
	}
	
	/**
	 * If ll1 is hidden, it is shown and the button gets the down-arrow drawable; otherwise it is
	 * hidden and gets the up-arrow drawable. btn2 and btn3 do the same for ll2 and ll3.
	 */
	public void btn1(View view){
		if(ll1.getVisibility()==View.GONE){
			ll1.setVisibility(View.VISIBLE);
			btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.rewards_iv_down));
		}else {
			ll1.setVisibility(View.GONE);
			btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.rewards_iv_up));
		}
	}
	
	public void btn2(View view){		
		if(ll2.getVisibility()==View.GONE){
			ll2.setVisibility(View.VISIBLE);
			btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.rewards_iv_down));
		}else {
			ll2.setVisibility(View.GONE);
			btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.rewards_iv_up));
		}
	}
	
	public void btn3(View view){
		if(ll3.getVisibility()==View.GONE){
			ll3.setVisibility(View.VISIBLE);
			btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.rewards_iv_down));
		}else {
			ll3.setVisibility(View.GONE);
			btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.rewards_iv_up));
		}
	}
}
