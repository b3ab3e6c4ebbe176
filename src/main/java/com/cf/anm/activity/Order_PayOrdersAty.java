/*
 * Confirms an order before payment. It receives store-grouped items and a purchase type through
 * the intent extras, lists the items and shows their total. The delivery address either comes back
 * from Address_ManageAty through onActivityResult or is filled in by an asynchronous
 * default-address query that does not replace an address already chosen, and showAddress switches
 * the view between the add prompt and the filled address. The next button refuses to go on without
 * an address. For type "1", buyGood first obtains the item's cart row id from the server, and then
 * toEndPay hands items, address and choices to Public_EndPayAty.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.ShopCar_StoreAdp;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.MyListView;
import com.cf.anm.entity.AccountInfo_RequestBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.ShoopCar_DetailsBean;
import com.cf.anm.entity.ShoppCar_Bean;
import com.cf.anm.utils.ToastTools;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 确认订单：收货地址、支付方式、配送方式与合计，下一步进入Public_EndPayAty。
 * "data"为按店铺分组的商品，"type"为"1"立即购买、"2"购物车结算。
 */
public class Order_PayOrdersAty extends BaseAty implements View.OnClickListener {
	private ImageView iv_pay_orders_back;
	private View pay_wait_rt;
	private TextView pay_orders_name, pay_orders_phone, pay_orders_palce, pay_orders_addadress;
	private TextView pay_orders_priceall, anLogistics;
	private RadioButton paycash;
	private Button nextbut;
	private MyListView store_listView;
	private List<ShoopCar_DetailsBean> shooperOrDetails_bean;
	private String type;
	private AccountInfo_RequestBean address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_payorders);
		sysApplication.addActivity(this);
		Bundle bundle = getIntent().getExtras();
		// The cast is unchecked, so the caller must put a List of ShoopCar_DetailsBean that is
		// also Serializable, because toEndPay passes the same object on as a Serializable.
		shooperOrDetails_bean = (List<ShoopCar_DetailsBean>) bundle.getSerializable("data");
		type = bundle.getString("type");

		iv_pay_orders_back = (ImageView) findViewById(R.id.iv_pay_orders_back);
		pay_wait_rt = findViewById(R.id.pay_wait_rt);
		pay_orders_name = (TextView) findViewById(R.id.pay_orders_name);
		pay_orders_phone = (TextView) findViewById(R.id.pay_orders_phone);
		pay_orders_palce = (TextView) findViewById(R.id.pay_orders_palce);
		pay_orders_addadress = (TextView) findViewById(R.id.pay_orders_addadress);
		pay_orders_priceall = (TextView) findViewById(R.id.pay_orders_priceall);
		anLogistics = (TextView) findViewById(R.id.anLogistics);
		paycash = (RadioButton) findViewById(R.id.paycash);
		nextbut = (Button) findViewById(R.id.nextbut);
		store_listView = (MyListView) findViewById(R.id.store_listView);

		store_listView.setAdapter(new ShopCar_StoreAdp(this, shooperOrDetails_bean));
		// The total is computed once here from the passed items, and nothing later updates it.
		pay_orders_priceall.setText("" + addListPirce(shooperOrDetails_bean));
		iv_pay_orders_back.setOnClickListener(this);
		pay_wait_rt.setOnClickListener(this);
		pay_orders_addadress.setOnClickListener(this);
		nextbut.setOnClickListener(this);
		// showAddress runs first so the add prompt is visible while the default-address query is
		// still in flight.
		showAddress();
		loadDefaultAddress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pay_orders_back:
			finish();
			break;
		case R.id.pay_wait_rt:
		case R.id.pay_orders_addadress:
			// 选择收货地址，结果码1001带回"address"
			Intent intent = new Intent(this, Address_ManageAty.class);
			intent.putExtra("count", "1");
			intent.putExtra("FromActivity", "order_pay");
			startActivityForResult(intent, 1001);
			break;
		case R.id.nextbut:
			// Both payment paths need an address, so it is checked before anything is sent.
			if (address == null) {
				ToastTools.show(this, "请选择收货地址");
			} else if ("1".equals(type)) {
				buyGood();
			} else {
				toEndPay();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 1001 that carries data is taken, so a cancelled pick leaves the
		// current address untouched.
		if (resultCode == 1001 && data != null) {
			address = (AccountInfo_RequestBean) data.getSerializableExtra("address");
			showAddress();
		}
	}

	/**
	 * Switches between the add-address prompt and the filled address block, so it has to be called
	 * after every change to address.
	 */
	private void showAddress() {
		if (address == null) {
			pay_orders_addadress.setVisibility(View.VISIBLE);
			pay_wait_rt.setVisibility(View.GONE);
		} else {
			pay_orders_addadress.setVisibility(View.GONE);
			pay_wait_rt.setVisibility(View.VISIBLE);
			pay_orders_name.setText(address.getCongsignee());
			pay_orders_phone.setText(address.getHandphone());
			pay_orders_palce.setText(address.getPlace());
		}
	}

	/**
	 * 查询默认收货地址，已选地址时不覆盖
	 */
	private void loadDefaultAddress() {
		AsyncRequestServiceShop request = new AsyncRequestServiceShop(Constants.URL_ADDRESS_SELECT_DEFAULT());
		request.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// Stops if the user picked an address before the reply arrived, if the call
				// failed, if the code is not 1000 or if the payload is empty, so a late reply
				// cannot overwrite a manual choice.
				if (address != null || !resultMsg.getResult() || !"1000".equals(resultMsg.getResultCode())
						|| resultMsg.getResultInfo() == null || "".equals(resultMsg.getResultInfo().toString())) {
					return;
				}
				JSONObject temp = JSON.parseObject(resultMsg.getResultInfo().toString());
				AccountInfo_RequestBean bean = new AccountInfo_RequestBean();
				bean.setId(temp.getString("id"));
				bean.setCongsignee(temp.getString("congsignee"));
				bean.setHandphone(temp.getString("handphone"));
				// 与Address_ManageAty相同：place为省市区加街道
				bean.setPlace(temp.getString("province") + temp.getString("city")
						+ temp.getString("district") + temp.getString("place"));
				bean.setProvince(temp.getString("province"));
				bean.setCity(temp.getString("city"));
				bean.setDistrict(temp.getString("district"));
				bean.setPostnumber(temp.getString("postnumber"));
				bean.setProvinceid(temp.getString("provinceid"));
				bean.setCityid(temp.getString("cityid"));
				bean.setDistrictid(temp.getString("districtid"));
				// The fetched record is marked as default because it came from the default-address
				// query.
				bean.setIsdefault(true);
				address = bean;
				showAddress();
			}
		});
		request.execute("");
	}

	/**
	 * 立即购买：先取得购物车行id，再进入支付
	 */
	private void buyGood() {
		// Immediate purchase uses only the first SKU of the first store.
		final ShoppCar_Bean sku = shooperOrDetails_bean.get(0).getSkulist().get(0);
		JSONObject json = new JSONObject();
		json.put("commskuId", sku.getCid());
		json.put("number", sku.getNumber());
		AsyncRequestServiceShop request = new AsyncRequestServiceShop(Constants.URL_BUYGOOD());
		request.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {
				// Disabling the button while the request runs keeps a second tap from placing a
				// second order.
				nextbut.setEnabled(false);
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				nextbut.setEnabled(true);
				if (resultMsg.getResult() && resultMsg.getResultInfo() != null) {
					// The returned value becomes the id of this SKU, which is the same object held
					// in shooperOrDetails_bean, so toEndPay sends the updated id on.
					sku.setId(resultMsg.getResultInfo().toString());
					toEndPay();
				} else {
					ToastTools.show(Order_PayOrdersAty.this, "下单失败，请稍后再试");
				}
			}
		});
		request.execute(json.toString());
	}

	private void toEndPay() {
		Intent intent = new Intent(this, Public_EndPayAty.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", (Serializable) shooperOrDetails_bean);
		bundle.putSerializable("address", address);
		// A checked paycash sends "1"; otherwise "2" is sent.
		bundle.putString("onlinepay", paycash.isChecked() ? "1" : "2");
		bundle.putString("anLogistics", anLogistics.getText().toString());
		// This screen applies no red packet, so the amount is always "0".
		bundle.putString("redpacketmoney", "0");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 合计：每行 单价×数量 + 运费
	 */
	private BigDecimal addListPirce(List<ShoopCar_DetailsBean> list) {
		// Freight is added once per SKU line, not once per store. For example, price 12.50,
		// quantity 2 and freight 5 add 30.00 to the total. An empty list gives 0.
		BigDecimal total = new BigDecimal("0");
		for (ShoopCar_DetailsBean shooper : list) {
			for (ShoppCar_Bean sBean : shooper.getSkulist()) {
				total = total.add(new BigDecimal(sBean.getSaleprice()).multiply(new BigDecimal(sBean.getNumber())))
						.add(new BigDecimal(sBean.getTransFee()));
			}
		}
		return total;
	}
}
