/*
 * Shows one product, fetched by the id passed in the intent, and lets the user either add a chosen
 * variant to the cart or buy it at once. onCreate binds the views, starts the loading animation
 * and calls loadgoods. The end callback of loadgoods parses the reply into json, listgoods and the
 * ids/pics maps keyed "prop1:prop2", then fills in the slideshow, title, price, shop text,
 * description and stock. Two copies of one panel layout sit in foots: fujian_item for buying,
 * opened by guomei, and fujian_item1 for the cart, opened by addcar. Opening either dims and locks
 * the scroll body until it is closed. getAll reprices both panels from the static prop1/prop2
 * selection.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.activity.element.SlideShowView;
import com.cf.anm.adapter.Goods_DetailsAdp;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.async.AsyncRequestServiceShop.AsyncRequestCallBack;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.MyGridView;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.ShoopCar_DetailsBean;
import com.cf.anm.entity.Shoping_GoodsBean;
import com.cf.anm.entity.ShoppCar_Bean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.NetWorkTools;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements Goods_DetailsAdp.allMap and registers itself on each property adapter through
 * setAllmap, so getAll can be invoked from them.
 */
public class Shoping_DetailsAty extends BaseAty implements Goods_DetailsAdp.allMap {

	private WebView goodDetail;
	private FrameLayout fl;
	private SlideShowView slid;

	private TextView name;
	private TextView price;
	private TextView count;
	/**
	 * Property labels, taken from the text before "::" in the prop1 and prop2 fields; for example
	 * "Size::S;M" gives "Size".
	 */
	String prop1Name;
	String prop2Name;
	/**
	 * Option lists, taken from the text after "::" split on ";"; for example "Size::S;M" gives
	 * {"S","M"}. They feed the two grids in whichever panel is opened.
	 */
	String[] prop1All;
	String[] prop2All;

	private LinearLayout foots;

	private ScrollView bodys;

	/**
	 * Holds the loaded product's fields, most of them trimmed. The buy flow copies name,
	 * description, pictures, fare and shop name from it.
	 */
	private Shoping_GoodsBean listgoods = new Shoping_GoodsBean();

	private LinearLayout layoutLoading;

	private Dialog progressDialog = null;

	private LayoutInflater inflater;

	// 页面控件
	private TextView guomei;
	private TextView addcar, title;
	/**
	 * Stays null until a load succeeds. Both panel openers check it, so neither panel can open
	 * before then.
	 */
	private org.json.JSONObject json = null;
	private LinearLayout foots_1;

	/**
	 * Two copies of the same panel layout: fujian_item is the buy panel and fujian_item1 is the
	 * add-to-cart panel.
	 */
	private View fujian_item, fujian_item1;

	/**
	 * The nextbutn of the cart panel; once loaded, it sends the selected variant to addshopcar.
	 */
	private Button imgbutn;

	private Button nextbutn;

	/**
	 * Maps a "prop1:prop2" key such as "S:Red" to the sku id used for the cart and the order;
	 * parsed from the product's id field.
	 */
	com.alibaba.fastjson.JSONObject ids = new com.alibaba.fastjson.JSONObject();
	/**
	 * Maps the same "prop1:prop2" key to that variant's price; parsed from the product's price
	 * field.
	 */
	com.alibaba.fastjson.JSONObject pics = new com.alibaba.fastjson.JSONObject();
	private TextView shopname;
	private TextView shopaddress;
	private TextView shopphone;
	private ImageView delet;
	private ImageView delet1;
	private AsyncRequestServiceShop asyncRequestServiceShop;
	private org.json.JSONObject paramsJson;
	private ImageView iv_pay_orders_back;
	private TextView tv_kucun;

	/**
	 * The current selection, one option of each property, joined as "prop1:prop2" to look up ids
	 * and pics. Being static, it is shared by every instance of this activity.
	 */
	private static String prop1 ;
	private static String prop2 ;

	private String Data;

	public static String getProp1() {
		return prop1;
	}

	public static void setProp1(String prop1) {
		Shoping_DetailsAty.prop1 = prop1;
	}

	public static String getProp2() {
		return prop2;
	}

	public static void setProp2(String prop2) {
		Shoping_DetailsAty.prop2 = prop2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_details);
		// initPageControls must run before init, because init attaches listeners to views that
		// initPageControls looks up.
		initPageControls();
		initAnim();
		init();
		// The load's end callback writes to these three views, so they must be bound before that
		// callback runs.
		shopname = (TextView) findViewById(R.id.shopname);
		shopaddress = (TextView) findViewById(R.id.shopaddress);
		shopphone = (TextView) findViewById(R.id.shopphone);

	}

	private void initAnim() {
		ImageView spaceshipImage = (ImageView) findViewById(R.id.layoutLoading_img);

		// Loads the spinning animation for the loading overlay, which stays visible while a load
		// is running.
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.drawable.loading_animation);

		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
	}

	private void initPageControls() {
		layoutLoading = (LinearLayout) findViewById(R.id.layoutLoading);
		iv_pay_orders_back = (ImageView) findViewById(R.id.callback);

		inflater = LayoutInflater.from(this);
		guomei = (TextView) findViewById(R.id.goumei);

		bodys = (ScrollView) findViewById(R.id.bodys);
		foots = (LinearLayout) findViewById(R.id.foots);
		foots_1 = (LinearLayout) findViewById(R.id.foots_1);
		addcar = (TextView) findViewById(R.id.addcar);
		title = (TextView) findViewById(R.id.title);
		name = (TextView) findViewById(R.id.name);
		price = (TextView) findViewById(R.id.price);
		tv_kucun = (TextView) findViewById(R.id.tv_kucun);
		fl = (FrameLayout) findViewById(R.id.slideshowView);
		goodDetail = (WebView) findViewById(R.id.gooddital);
		// Both panels are inflated from one layout without a parent, so they share view ids. Every
		// lookup inside a panel must go through that panel's view, not through the activity.
		fujian_item1 = inflater.inflate(R.layout.shoping_details, null);
		imgbutn = (Button) fujian_item1.findViewById(R.id.nextbutn);
		Intent intent = getIntent();

		fujian_item = inflater.inflate(R.layout.shoping_details, null);
		// Both panels are added hidden. Only one is shown at a time, by the guomei or addcar
		// handler.
		foots.addView(fujian_item1);
		foots.addView(fujian_item);

		fujian_item.setVisibility(View.GONE);
		fujian_item1.setVisibility(View.GONE);
		// Without a "goodsid" extra no load starts, json stays null and both panel buttons do
		// nothing.
		Data = intent.getStringExtra("goodsid");
	if(Data!=null){
		loadgoods(Data);}
	}

	private void init() {

		iv_pay_orders_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		guomei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The panel opens only when a network is available and the product has loaded.
				// Otherwise the tap does nothing.
				if (NetWorkTools.NetWorkState(Shoping_DetailsAty.this) && json != null) {
					foots_1.setVisibility(View.GONE);
					// A touch listener that returns true consumes every touch, so the body cannot
					// scroll while the panel is open. The 0.5 alpha dims it behind the panel.
					bodys.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
					bodys.setAlpha(0.5f);

					MyGridView type = (MyGridView) fujian_item
							.findViewById(R.id.goods_type);

					MyGridView clolor = (MyGridView) fujian_item
							.findViewById(R.id.doods_radioGroup);
					TextView name1 = (TextView) fujian_item
							.findViewById(R.id.prop1Name);
					TextView name2 = (TextView) fujian_item
							.findViewById(R.id.prop2Name);
					name1.setText(prop1Name);
					name2.setText(prop2Name);
					// Fresh adapters are built each time the panel opens. "1" and "2" tell them
					// which property they list, and setAllmap lets them reach getAll.
					Goods_DetailsAdp adapter = new Goods_DetailsAdp(
							Shoping_DetailsAty.this, prop1All, "1");
					Goods_DetailsAdp adapter2 = new Goods_DetailsAdp(
							Shoping_DetailsAty.this, prop2All, "2");
					adapter.setAllmap(Shoping_DetailsAty.this);
					adapter2.setAllmap(Shoping_DetailsAty.this);
					type.setAdapter(adapter);
					clolor.setAdapter(adapter2);
					TextView name = (TextView) fujian_item
							.findViewById(R.id.name);
					TextView price = (TextView) fujian_item
							.findViewById(R.id.price);
					// The shared count field is pointed at this panel's counter. The buy and cart
					// buttons and the +/- handlers all read count, so they act on whichever panel
					// was opened last.
					count = (TextView) fujian_item.findViewById(R.id.count);

					try {
						// The quantity starts at the product's minimum order amount.
						count.setText(json.getString("minInteger"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					ImageView img = (ImageView) fujian_item
							.findViewById(R.id.img);
					ImageView jia = (ImageView) fujian_item
							.findViewById(R.id.jia);
					ImageView jien = (ImageView) fujian_item
							.findViewById(R.id.jien);
					jia.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Raises the quantity only while it is below stock. For example, with
							// stock 5, a count of 4 becomes 5 and a count of 5 stays put. If stock
							// is missing or not a number, i stays 0 and the count never rises.
							int num = Integer.parseInt(count.getText()
									.toString());
							int i = 0;
							try {
								i = Integer
										.parseInt(json.getString("stock"));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (num < i) {
								count.setText((String.valueOf(Integer
										.parseInt((count.getText().toString()))
										+ 1)));
							}
						}

					});
					jien.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Lowers the quantity only while it is above both 1 and minInteger.
							// For example, with minInteger 2, a count of 3 becomes 2 and a count
							// of 2 stays.
							try {
								if (Integer.parseInt(count.getText()
										.toString()) > 1
										&& Integer.parseInt(count.getText()
												.toString()) > Integer
												.parseInt(json
														.getString("minInteger"))) {
									count.setText((String.valueOf(Integer
											.parseInt((count.getText()
													.toString())) - 1)));
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

					try {

						name.setText(json.getString("name"));

						// Prices this panel from the pics entry for the current selection. If
						// anything in this block throws, the catch below only logs it and the
						// panel still opens.
						price.setText(pics.getString(prop1 + ":" + prop2) + " 元");
						// Shows only the first entry of the ";"-separated picture list.
						ImageLoader.getInstance().displayImage(
								Constants.BASE_URL3
										+ json.getString("picurl").split(";")[0],
								img);
					} catch (Exception e) {
						e.printStackTrace();
					}
					delet = (ImageView) fujian_item.findViewById(R.id.delet);
					// Closing hides this panel, shows foots_1 again, lets the body take touches
					// once more and restores full opacity.
					delet.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							fujian_item.setVisibility(View.GONE);
							foots_1.setVisibility(View.VISIBLE);
							bodys.setOnTouchListener(new OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									return false;
								}
							});
							bodys.setAlpha(1);
						}
					});

					// Shows this panel and hides the other, so only one is open at a time.
					fujian_item.setVisibility(View.VISIBLE);
					fujian_item1.setVisibility(View.GONE);
				}
			}
		});
		// Opens the add-to-cart panel. It follows the same steps as guomei, but on fujian_item1,
		// and sets no price here; its price is filled only by getAll.
		addcar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetWorkTools.NetWorkState(Shoping_DetailsAty.this) && json != null) {
					foots_1.setVisibility(View.GONE);
					bodys.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
					bodys.setAlpha(0.5f);
					TextView name = (TextView) fujian_item1
							.findViewById(R.id.name);
					TextView price = (TextView) fujian_item1
							.findViewById(R.id.price);
					// Re-points count at the cart panel's counter, replacing any earlier panel's.
					count = (TextView) fujian_item1.findViewById(R.id.count);
					try {
						count.setText(json.getString("minInteger"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					TextView name1 = (TextView) fujian_item1
							.findViewById(R.id.prop1Name);
					TextView name2 = (TextView) fujian_item1
							.findViewById(R.id.prop2Name);
					MyGridView type = (MyGridView) fujian_item1
							.findViewById(R.id.goods_type);
					MyGridView clolor = (MyGridView) fujian_item1
							.findViewById(R.id.doods_radioGroup);
					name1.setText(prop1Name);
					name2.setText(prop2Name);
					Goods_DetailsAdp adapter = new Goods_DetailsAdp(
							Shoping_DetailsAty.this, prop1All, "1");
					Goods_DetailsAdp adapter2 = new Goods_DetailsAdp(
							Shoping_DetailsAty.this, prop2All, "2");
					adapter.setAllmap(Shoping_DetailsAty.this);
					adapter2.setAllmap(Shoping_DetailsAty.this);
					type.setAdapter(adapter);
					clolor.setAdapter(adapter2);
					ImageView img = (ImageView) fujian_item1
							.findViewById(R.id.img);
					ImageView jia = (ImageView) fujian_item1
							.findViewById(R.id.jia);
					ImageView jien = (ImageView) fujian_item1
							.findViewById(R.id.jien);

					jia.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int num = Integer.parseInt(count.getText()
									.toString());
							int i = 0;
							try {
								i = Integer
										.parseInt(json.getString("stock"));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (num < i) {
								count.setText((String.valueOf(Integer
										.parseInt((count.getText().toString()))
										+ 1)));
							}
						}

					});
					jien.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								if (Integer.parseInt(count.getText()
										.toString()) > 1
										&& Integer.parseInt(count.getText()
												.toString()) > Integer
												.parseInt(json
														.getString("minInteger"))) {
									count.setText((String.valueOf(Integer
											.parseInt((count.getText()
													.toString())) - 1)));
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
					try {

						name.setText(json.getString("name"));
						ImageLoader.getInstance().displayImage(
								Constants.BASE_URL3
										+ json.getString("picurl").split(";")[0],
								img);
					} catch (Exception e) {
						e.printStackTrace();
					}
					delet1 = (ImageView) fujian_item1.findViewById(R.id.delet);
					delet1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							fujian_item1.setVisibility(View.GONE);
							foots_1.setVisibility(View.VISIBLE);
							bodys.setOnTouchListener(new OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									return false;
								}
							});
							bodys.setAlpha(1);

						}
					});
					// Shows the cart panel and hides the buy panel.
					fujian_item1.setVisibility(View.VISIBLE);
					fujian_item.setVisibility(View.GONE);
				}
			}

		});

	}

	/**
	 * Requests the details for goods id cid. Every view and all selection state is filled from its
	 * end callback.
	 */
	private void loadgoods(final String cid) {

		try {
			paramsJson = new org.json.JSONObject();
			paramsJson.put("id", cid);

			// A new request object is made for each call, and it replaces the shared field that
			// addshopcar also reuses.
			asyncRequestServiceShop = new AsyncRequestServiceShop(
					Constants.URL_SHOP_GOODS_DETAIL());
			asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestCallBack() {

				@Override
				public void AsyncRequestStart() {
					// The loading overlay and the panel area swap visibility for the whole length
					// of the request.
					layoutLoading.setVisibility(View.VISIBLE);
					foots.setVisibility(View.GONE);
				}

				@Override
				public void AsyncRequestEnd(ResultMsgBean resultMsg) {
					layoutLoading.setVisibility(View.GONE);

					foots.setVisibility(View.VISIBLE);
					// On failure, nothing is parsed and json stays null, so the buy and cart taps
					// do nothing.
					if (resultMsg.getResult()) {
						try {

							// json is assigned before the fields are read. If a later getString
							// throws, the rest of this try is skipped, so some listgoods fields,
							// ids and pics can stay unset while json is non-null.
							json = new org.json.JSONObject(resultMsg
									.getResultInfo().toString());
							listgoods.setCid(cid);
							listgoods.setDescription(json
									.getString("description").trim());
							listgoods.setFare(json.getString("fare"));
							listgoods.setId(json.getString("id"));
							listgoods.setPicurl(json.getString("picurl"));
							listgoods.setName(json.getString("name"));
							listgoods.setSaleprice(json.getString("price")
									.trim());
							listgoods.setTypename(json.getString("typename")
									.trim());
							listgoods.setShopname(json.getString("shopname")
									.trim());
							listgoods.setShopaddress(json.getString(
									"shopaddress").trim());
							listgoods
									.setShopphone(json.getString("shopphone")
											.trim());
							listgoods.setProp1(json.getString("prop1"));
							listgoods.setProp2(json.getString("prop2"));

							// The id and price fields hold JSON objects keyed by variant, for
							// example {"S:Red":"9.90"}, parsed with fastjson into lookup maps.
							ids = com.alibaba.fastjson.JSONObject
									.parseObject(listgoods.getId());

							pics = com.alibaba.fastjson.JSONObject
									.parseObject(listgoods.getSaleprice());

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Adds the selection to the cart only when the quantity does not exceed
						// stock; otherwise it shows a toast saying stock is too low. The sku id
						// comes from ids under the current "prop1:prop2" key.
						imgbutn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									if (Integer.parseInt(count.getText()
											.toString()) <= Integer
											.parseInt(json.getString("stock"))) {
										addshopcar(
												ids.getString(prop1 + ":"
														+ prop2), count
														.getText().toString());
									} else {
										Toast.makeText(Shoping_DetailsAty.this,
												"库存数量不足，无法购买", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

						nextbutn = (Button) fujian_item
								.findViewById(R.id.nextbutn);
						// The buy panel's confirm button goes straight to the order page instead
						// of the cart, after the same stock check.
						nextbutn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									if (Integer.parseInt(count.getText()
											.toString()) <= Integer
											.parseInt(json.getString("stock"))) {
										// Builds a one-shop, one-item order list: a single
										// ShoopCar_DetailsBean with the shop name and a
										// single-element sku list carrying quantity, fare, sku id,
										// both options and the variant price.
										List<ShoopCar_DetailsBean> shooperOrDetails_bean = new ArrayList<ShoopCar_DetailsBean>();
										ShoopCar_DetailsBean shooperOrDetails = new ShoopCar_DetailsBean();
										List<ShoppCar_Bean> skulist = new ArrayList<ShoppCar_Bean>();
										ShoppCar_Bean bean = new ShoppCar_Bean();
										bean.setCommskuName(listgoods.getName());
										bean.setNumber(count.getText()
												.toString());
										bean.setDescription(listgoods
												.getDescription());
										bean.setPicurl(listgoods.getPicurl());

										bean.setTransFee(listgoods.getFare());
										bean.setCid(ids.getString(prop1 + ":"
												+ prop2));
										bean.setType(prop1);
										bean.setColor(prop2);
										bean.setSaleprice(pics.getString(prop1 + ":" + prop2));
										skulist.add(bean);
										shooperOrDetails.setCompany(listgoods.getShopname());
										shooperOrDetails.setSkulist(skulist);
										shooperOrDetails_bean.add(shooperOrDetails);

										Intent intent = new Intent(Shoping_DetailsAty.this, Order_PayOrdersAty.class);
										Bundle bundle = new Bundle();
										// The ArrayList is Serializable, so the list can be put in
										// the bundle. "type" "1" is passed along with it to
										// Order_PayOrdersAty.
										bundle.putSerializable("data",(Serializable) shooperOrDetails_bean);
										bundle.putString("type", "1");
										intent.putExtras(bundle);
										startActivity(intent);
									} else {
										Toast.makeText(Shoping_DetailsAty.this, "库存数量不足，无法购买", Toast.LENGTH_SHORT).show();
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
						try {
							// Shortens long names for the title bar: a name longer than 8
							// characters shows its first 7 plus "...". For example, a 10-character
							// name shows 7 characters plus "...", while an 8-character name is
							// shown whole.
							if (json.getString("name").length() > 8) {
								title.setText(json.getString("name")
										.toString().subSequence(0, 7)
										+ "...");
							} else {
								title.setText(json.getString("name"));
							}
							List<ImageView> listiv = new ArrayList<ImageView>();
							// This local array shadows the pics price map; it holds the image
							// paths split on ";".
							String[] pics = json.getString("picurl")
									.split(";");
							for (int i = 0; i < pics.length; i++) {
								ImageView view = new ImageView(
										Shoping_DetailsAty.this);
								view.setScaleType(ScaleType.FIT_XY);
								ImageLoader.getInstance().displayImage(
										Constants.BASE_URL3 + pics[i],
										view);
								listiv.add(view);
							}
							// The slideshow receives one FIT_XY ImageView per picture path, in
							// list order.
							slid = new SlideShowView(
									Shoping_DetailsAty.this, null, 0, listiv);
							fl.addView(slid);
							LayoutParams layoutParams = new LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							// 获取屏幕分辨率
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay()
									.getMetrics(dm);
							// Makes the slideshow frame a square as wide as the screen.
							layoutParams.height = dm.widthPixels;
							layoutParams.width = dm.widthPixels;
							fl.setLayoutParams(layoutParams);
							name.setText(json.getString("name"));

							// Each property string has the form "Name::opt1;opt2". If it has no
							// "::", index 1 throws ArrayIndexOutOfBoundsException. That is caught
							// below and skips the price, shop, description and stock text.
							String[] prop1s = listgoods.getProp1().split("::");
							String[] prop2s = listgoods.getProp2().split("::");
							prop1Name = prop1s[0];
							prop2Name = prop2s[0];
							prop1All = prop1s[1].split(";");
							prop2All = prop2s[1].split(";");
							// The first option of each property is the default selection, which
							// sets the keys used by the first price lookup and by the buttons.
							prop1 = prop1All[0];
							prop2 = prop2All[0];
							// Shows one price when min and max are equal; otherwise shows a
							// "min-max" range.
							if (json.getString("minprice").equals(
									json.getString("maxprice"))) {
								price.setText("￥" + json.getString("minprice"));
							} else {
								price.setText("￥"
										+ json.getString("minprice") + "-"
										+ json.getString("maxprice"));
							}
							shopname.setText("店铺名称："
									+ json.getString("shopname"));
							shopphone.setText("联系电话："
									+ json.getString("shopphone"));
							shopaddress.setText("店铺地址："
									+ json.getString("shopaddress"));

							// Renders the description as HTML with no base URL.
							goodDetail.loadDataWithBaseURL(null, json
									.getString("description"), "text/html",
									"utf-8", null);
							// Shows the stock count in the page body; the quantity buttons read
							// the same stock value.
							tv_kucun.setText("库存"
									+ json.getString("stock") + "件");
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (ArrayIndexOutOfBoundsException e) {
							e.printStackTrace();
						}

					}
				}
			});
			asyncRequestServiceShop.execute(paramsJson.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Posts the sku id and quantity to the cart endpoint and shows a loading dialog while the
	 * request runs.
	 */
	private void addshopcar(String goodsId, String number) {
		try {

			paramsJson = new org.json.JSONObject();
			paramsJson.put("commskuId", goodsId);
			paramsJson.put("number", number);
			asyncRequestServiceShop = new AsyncRequestServiceShop(
					Constants.URL_ADD_SHOPCART());
			asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestCallBack() {

				@Override
				public void AsyncRequestStart() {

					// A new loading dialog is created for each request; both branches of the end
					// callback dismiss it.
					progressDialog = DialogTwoTools.createLoadingDialog(
							Shoping_DetailsAty.this, "正在加入购物车！");
					progressDialog.show();

				}

				@Override
				public void AsyncRequestEnd(ResultMsgBean resultMsg) {

					// On success, both panels close and the body is unlocked and undimmed. On
					// failure, only the dialog is dismissed and a toast shown, so the panel stays
					// open for another try.
					if (resultMsg.getResult()) {
						progressDialog.dismiss();
						ToastTools.show(Shoping_DetailsAty.this, "成功加入购物车！");
						fujian_item.setVisibility(View.GONE);
						fujian_item1.setVisibility(View.GONE);
						fujian_item1.setVisibility(View.GONE);
						foots_1.setVisibility(View.VISIBLE);
						bodys.setOnTouchListener(new OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								return false;
							}
						});
						bodys.setAlpha(1);
					} else {
						progressDialog.dismiss();
						ToastTools.show(Shoping_DetailsAty.this, "加入购物车失败！");
					}

				}
			});
			asyncRequestServiceShop.execute(paramsJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reprices both panels from pics under the current "prop1:prop2" key; for example, a selection
	 * of S and Red reads pics["S:Red"]. It is the only place the cart panel gets a price.
	 */
	@Override
	public void getAll() {
		TextView price = (TextView) fujian_item.findViewById(R.id.price);
		price.setText("￥:"+pics.getString(prop1 + ":" + prop2));
		TextView price2 = (TextView) fujian_item1.findViewById(R.id.price);
		price2.setText("￥:"+pics.getString(prop1 + ":" + prop2));

	}
}
