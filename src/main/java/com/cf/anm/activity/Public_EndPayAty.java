/*
 * Checkout confirmation screen that shows the items, delivery address, payment and delivery modes
 * passed in the launching Intent's extras, then places the order. `onCreate` binds views in
 * `init`, stores the extras in `bundle`, and only then calls `initPageControls`, whose
 * `initAddress` reads `bundle`. The create button, when the network is up, opens a password
 * dialog; its OK calls `loadUser`, which sends the password check and, only on success, chains
 * into `payforgoods` to submit the order. `result_value`, `payPassword`, the total text and the
 * static `dialog` are shared between these steps.
 */
package com.cf.anm.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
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
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.NetWorkTools;
import com.cf.anm.utils.ToastTools;

import java.math.BigDecimal;
import java.util.List;

public class Public_EndPayAty extends BaseAty {
	private LinearLayout cancel;
	private EditText payPassword;
	private TextView textmoney, ok;
	public static AlertDialog dialog;
	private TextView addressname;
	Bundle bundle;
	private Button create_indent;
	private String flag;
	private ShopCar_StoreAdp mAdapter;
	MyListView mGrid;
	private TextView pay_orders_name;
	private TextView pay_orders_phone;
	private Button pay_orders_btn_c;
	private ImageView iv_pay_orders_back; // 返回控件
	private TextView pay_orders_price_all;// 金额
	private Dialog proDia;
	TextView zffs, psfs;
	List<ShoopCar_DetailsBean> shooperOrDetails_bean;
	AccountInfo_RequestBean result_value;
	AccountInfo_RequestBean addressinfo = new AccountInfo_RequestBean();
	AsyncRequestServiceShop asyncRequestService;
	JSONObject jsonObj = new JSONObject();
	private JSONObject paramsJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_endpay);
		// 初始化
		init();
		bundle = this.getIntent().getExtras();
		shooperOrDetails_bean = (List<ShoopCar_DetailsBean>) bundle
				.getSerializable("data");
		mAdapter = new ShopCar_StoreAdp(this, shooperOrDetails_bean);
		mGrid.setAdapter(mAdapter);
		// `bundle` must already be assigned here, because `initAddress` reads `this.bundle` for
		// the address.
		initPageControls();
		// Concatenating with "" prints the `BigDecimal`'s string form, e.g. "26.00"; the same text
		// is later sent as the pay amount in `loadUser`.
		pay_orders_price_all.setText("" + addListPirce(shooperOrDetails_bean));
		// This local shadows the `flag` field set in `init`; "1" and "2" pick a label, and any
		// other value leaves the label as laid out.
		String flag = bundle.getString("onlinepay");
		if ("1".equals(flag)) {
			zffs.setText("货到付款");
		} else if ("2".equals(flag)) {
			zffs.setText("预付款");
		}
		psfs.setText(bundle.getString("anLogistics"));
	}

	private void initAddress() {
		result_value = (AccountInfo_RequestBean) this.bundle
				.getSerializable("address");
		// If there is no province, or the place already begins with the province, the place is
		// shown alone so the province is not repeated; e.g. province "A" and place "A Road 5"
		// shows "A Road 5".
		if (result_value.getProvince() == null || result_value.getPlace().startsWith(result_value.getProvince())) {
			addressname.setText(result_value.getPlace());
		} else {
			addressname.setText(result_value.getProvince() + ""
					+ result_value.getCity() + ""
					+ result_value.getDistrict() + ""
					+ result_value.getPlace());
		}

		pay_orders_name.setText(result_value.getCongsignee());
		pay_orders_phone = (TextView) findViewById(R.id.pay_orders_phone);
		pay_orders_phone.setText(result_value.getHandphone());

	}

	/**
	 * 设置界面控件的地址信息和点击事件
	 */
	private void initPageControls() {
		initAddress();
		iv_pay_orders_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		create_indent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(Public_EndPayAty.this)) {
					// Mode "1" builds the dialog inline with a cash-on-delivery label in place of
					// the amount; every other mode goes through `showDialog`, which shows the
					// total.
					if (bundle.get("onlinepay").equals("1")) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								Public_EndPayAty.this);
						View view = getLayoutInflater().inflate(
								R.layout.dialog_pay, null);
						builder.setView(view);
						cancel = (LinearLayout) view.findViewById(R.id.cancel);

						payPassword = (EditText) view
								.findViewById(R.id.payPassword);
						textmoney = (TextView) view
								.findViewById(R.id.textmoney);
						textmoney.setText("货到付款");

						ok = (TextView) view.findViewById(R.id.ok);
						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 校验支付密码并下单
								loadUser();
								// `loadUser` reads the password field synchronously before
								// starting its request, so dismissing right after does not lose
								// the input.
								dialog.dismiss();

							}
						});
						cancel.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						// With cancel disabled, only the OK and cancel views close the dialog.
						builder.setCancelable(false);
						dialog = builder.create();
						// Setting the view again with zero spacing removes the dialog's default
						// padding around the custom layout.
						dialog.setView(view, 0, 0, 0, 0);
						dialog.show();
					} else {
						showDialog("");
					}

				}

			}
		});

	}

	private void payforgoods(String addressId) {
		paramsJson = new JSONObject();
		paramsJson.put("addressId", addressId);
		// 购物车id以";"分隔，最后一个不加分隔符
		String shopCarids = "";
		// Joins SKU ids across all stores with ";", leaving it off after the last SKU of the last
		// store; stores [a,b] and [c] give "a;b;c".
		for (int i = 0; i < shooperOrDetails_bean.size(); i++) {
			List<ShoppCar_Bean> Skulist = shooperOrDetails_bean.get(i)
					.getSkulist();
			for (int j = 0; j < Skulist.size(); j++) {

				if (j == Skulist.size() - 1
						&& i == (shooperOrDetails_bean.size() - 1)) {
					shopCarids += Skulist.get(j).getId();
				} else if (j == Skulist.size()) {
				} else {
					shopCarids += Skulist.get(j).getId() + ";";
				}
			}

		}
		paramsJson.put("shopingCartIds", shopCarids);
		// The request code is the reverse of the screen's: mode "1" is sent as 2, any other mode
		// as 1.
		if (bundle.get("onlinepay").equals("1")) {
			paramsJson.put("onlinepay", 2);
		} else {
			paramsJson.put("onlinepay", 1);
		}
		paramsJson.put("redpacketmoney", bundle.get("redpacketmoney"));
		asyncRequestService = new AsyncRequestServiceShop(
				Constants.URL_SUBMIT_ORDER());
		asyncRequestService
				.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
						// The loading dialog is created once and reused on later submissions.
						if (proDia == null) {
							proDia = DialogTwoTools
									.createLoadingDialog(
											Public_EndPayAty.this,
											"支付中,请稍后。。。");
							proDia.show();
						} else {
							proDia.show();
						}
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {
							try {
								// The parse runs before the dismiss and the
								// `sysApplication.exit()` call, so a `JSONException` skips both of
								// them and the toast.
								JSONObject object = (JSONObject) JSON
										.parse(resultMsg.getResultInfo()
												.toString());
								proDia.dismiss();
								sysApplication.exit();

								ToastTools.show(getApplicationContext(),
										"购物成功!");
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							proDia.dismiss();
							ToastTools.show(Public_EndPayAty.this,
									"创建订单失败！");
						}

					}
				});

		asyncRequestService.execute(paramsJson.toString());
	}

	/**
	 * Must run after `setContentView`, since every `findViewById` here looks in that layout; it
	 * also registers this screen with `sysApplication`.
	 */
	public void init() { // 获取用户信息
		flag = sysApplication.getUserinfo().getFlagStatus();
		sysApplication.addActivity(Public_EndPayAty.this);
		mGrid = (MyListView) findViewById(R.id.endpay_listView);
		iv_pay_orders_back = (ImageView) findViewById(R.id.iv_pay_orders_back);
		pay_orders_price_all = (TextView) findViewById(R.id.pay_orders_price_all);
		pay_orders_name = (TextView) findViewById(R.id.pay_orders_name);
		addressname = (TextView) findViewById(R.id.addressname);
		pay_orders_phone = (TextView) findViewById(R.id.pay_orders_phone);
		create_indent = (Button) findViewById(R.id.create_indent);

		zffs = (TextView) findViewById(R.id.fkfs);
		psfs = (TextView) findViewById(R.id.psfs);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen; repeats from a held key go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish(); // 直接退出
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// `dialog` is static, so it is dismissed and cleared here to drop the reference when this
		// screen is destroyed.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Builds the same password dialog as the cash-on-delivery branch, but shows the total with the
	 * yuan suffix, e.g. "26.00元".
	 */
	public void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				Public_EndPayAty.this);
		View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
		builder.setView(view);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);

		payPassword = (EditText) view.findViewById(R.id.payPassword);
		textmoney = (TextView) view.findViewById(R.id.textmoney);
		textmoney.setText(pay_orders_price_all.getText() + "元");

		ok = (TextView) view.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 校验支付密码并下单
				loadUser();
				dialog.dismiss();

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * 校验支付密码，成功后提交订单
	 */
	public void loadUser() {
		// `jsonObj` is a field, so each call overwrites the same keys; the password and pay amount
		// are taken trimmed from the dialog field and the total text.
		jsonObj.put("userId", sysApplication.getUserinfo().getUserId());
		jsonObj.put("password", payPassword.getText().toString().trim());
		jsonObj.put("pay", pay_orders_price_all.getText().toString().trim());
		jsonObj.put("accountType", 1);
		jsonObj.put("dealType", 4);
		jsonObj.put("operationType", 6);

		AsyncRequestServiceShop asyncRequestService = new AsyncRequestServiceShop(
				Constants.URL_PAYGOOD());
		asyncRequestService
				.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {
							// The order is submitted only after the password check succeeds, using
							// the address id read in `initAddress`; on failure the server's reason
							// is shown instead.
							payforgoods(result_value.getId());
						} else {
							ToastTools.show(getApplicationContext(),
									resultMsg.getReason());
						}
					}

					@Override
					public void AsyncRequestStart() {
					}
				});
		asyncRequestService.execute(jsonObj.toString());

	}

	public BigDecimal addListPirce(List<ShoopCar_DetailsBean> shooperOrDetails) {

		// Total is, for each SKU, sale price times quantity plus that SKU's transport fee; price
		// 12.50, quantity 2 and fee 1 give 26.00, and an empty list gives 0.
		BigDecimal bigDecimal = new BigDecimal("0");

		for (int i = 0; i < shooperOrDetails.size(); i++) {
			ShoopCar_DetailsBean shooper = shooperOrDetails.get(i);
			for (int j = 0; j < shooper.getSkulist().size(); j++) {
				ShoppCar_Bean sBean = shooper.getSkulist().get(j);
				bigDecimal = new BigDecimal(sBean.getSaleprice())
						.multiply(new BigDecimal(sBean.getNumber())).add(
								bigDecimal);
				bigDecimal = bigDecimal.add(new BigDecimal(sBean
						.getTransFee()));

			}
		}

		return bigDecimal;
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message with what 0 re-enables `pay_orders_btn_c`; other codes are ignored.
			switch (msg.what) {
			case 0:
				pay_orders_btn_c.setEnabled(true);
				break;
			}
		}
	};

}
