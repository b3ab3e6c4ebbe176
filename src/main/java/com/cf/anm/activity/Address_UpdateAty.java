/*
 * Activity that edits an existing shipping address passed in the intent, fills the form from it,
 * and sends the changes to the server. The receiver name and phone can come from the contacts
 * picker. The region is chosen in a popup grid over three server lookups (province, then city,
 * then district), tracked by flag and the request counter areaRequestSeq, and the chosen ids are
 * written into the address bean. Saving, setting as default and deleting each build paramsJson and
 * run a new AsyncRequestServiceShop whose callback shows progress and finishes the activity on
 * success.
 */
package com.cf.anm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.AddressBook_ProvinceChooseAdp;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.AccountInfo_RequestBean;
import com.cf.anm.entity.AddressBook_ArealoadBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address_UpdateAty extends BaseAty {
	/** 请求的数据参数 */
	private JSONObject paramsJson;

	private AsyncRequestServiceShop asyncRequestServiceShop;// 异步请求action
	/** 请求webService的ProgressDialog */
	private Dialog progressDialog;
	
	private PopupWindow mPopupWindow;

	
	/**
	 * Picker choices for the current step; load_address_area clears all three and refills only the
	 * one matching flag, and the item click clears the list it just used.
	 */
	private List<AddressBook_ArealoadBean> countries = new ArrayList<AddressBook_ArealoadBean>();
	private List<AddressBook_ArealoadBean> citys = new ArrayList<AddressBook_ArealoadBean>();
	private List<AddressBook_ArealoadBean> provinces = new ArrayList<AddressBook_ArealoadBean>();
	/**
	 * Rebuilt around the current step's list on every successful area reply, then set on
	 * gv_province.
	 */
	private AddressBook_ProvinceChooseAdp adapterProvice;
	
	private LinearLayout update_adress_lay2;
	private GridView gv_province;
	private View popupWindow11;
	private Handler handler;
	/**
	 * Picker step: 0 while choosing a province, 1 a city, 2 a district. Item clicks advance it;
	 * closing the popup mid-way or finishing the district choice returns it to 0.
	 */
	private int flag = 0;
	/**
	 * Raised by every area request; a reply is applied only while its own number is still the
	 * latest, so late replies cannot overwrite newer lists.
	 */
	private int areaRequestSeq = 0;
	
	EditText editTxtUpdateAdressName;
	EditText editTxtUpdateAdressPhone;
	EditText editTxtUpdateAdressArea;
	EditText editTxtUpdateAdressStreet;
	EditText editTxtUpdateAdressYzbm;
	TextView txtUpdateAdressMr;
	ImageView update_adress_name_iv;
	ImageView iv_updateaddress_back;
	ImageView update_adress_area_iv;
	private LinearLayout update_adress_lay5;
	Button btnUpdateAdressSave;
	/**
	 * Bean from the intent; the picker overwrites its province, city and district ids, and the
	 * save request sends whatever ids it holds then.
	 */
	AccountInfo_RequestBean address;

	private Runnable runnableUi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_update);
		// Without an "address" extra initView is skipped, so the layout shows with no data and no
		// listeners.
		address = (AccountInfo_RequestBean)getIntent().getSerializableExtra("address");
		if(null != address){
			initView();
		}
	}

	private void initView() {
		
		// Created on the thread running onCreate; area replies post their grid updates through it.
		handler = new Handler();
		// 加载PopupWindow布局到view
		popupWindow11 = LayoutInflater.from(this).inflate(
				R.layout.header_dialog, null);
		update_adress_lay2=(LinearLayout) findViewById(R.id.update_adress_lay2);
		// 获得GridView 实例
		gv_province = (GridView) popupWindow11.findViewById(R.id.gv_province);
		// A touch on the popup's root view closes it; if a choice was half made, the partial area
		// text is cleared. Returning false leaves the event unconsumed.
		popupWindow11.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					mPopupWindow = null;
					if (flag != 0){
						editTxtUpdateAdressArea.setText("");
						flag = 0;
					}
				}
				return false;
			}
		});
		
		gv_province.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// flag is advanced before load_address_area because that method records flag as
				// the step its reply belongs to. Example: picking the province at position 2
				// stores its id, requests that province's cities with step 1, shows the name and
				// empties the grid until the cities arrive.
				if(flag == 0){
					flag = 1;
					address.setProvinceid(provinces.get(position).getProvince_id());
					load_address_area(Constants.URL_ADDRESS_AREA2(),provinces.get(position).getProvince_id(),"");
					editTxtUpdateAdressArea.setText(provinces.get(position).getProvince_name());
					provinces.clear();
					adapterProvice.notifyDataSetChanged();
				}else if(flag == 1){
					flag = 2;
					address.setCityid(citys.get(position).getCity_id());
					load_address_area(Constants.URL_ADDRESS_AREA3(),"",citys.get(position).getCity_id());
					// Names are appended without a separator, so the area text reads province,
					// city and district run together.
					editTxtUpdateAdressArea.append(citys.get(position).getCity_name());
					citys.clear();
					adapterProvice.notifyDataSetChanged();
				}else if(flag == 2){
					// The final step closes the popup and resets flag, so the next opening starts
					// again from provinces.
					flag = 0;
					address.setDistrictid(countries.get(position).getCountrie_id());
					editTxtUpdateAdressArea.append(countries.get(position).getCountrie_name());
					mPopupWindow.dismiss();
					mPopupWindow = null;
					countries.clear();
				}
			}
		});
		
		//获得各控件的对象
		editTxtUpdateAdressName = (EditText) findViewById(R.id.update_adress_name);
		editTxtUpdateAdressPhone = (EditText) findViewById(R.id.update_adress_phone);
		editTxtUpdateAdressArea = (EditText) findViewById(R.id.update_adress_area);
		editTxtUpdateAdressStreet = (EditText) findViewById(R.id.update_adress_street);
		editTxtUpdateAdressYzbm = (EditText) findViewById(R.id.update_adress_yzbm);
		txtUpdateAdressMr = (TextView) findViewById(R.id.update_adress_mr);
		update_adress_area_iv = (ImageView) findViewById(R.id.update_adress_area_iv);
		update_adress_name_iv = (ImageView) findViewById(R.id.update_adress_name_iv);
		update_adress_lay5 = (LinearLayout) findViewById(R.id.update_adress_lay5);
		btnUpdateAdressSave = (Button) findViewById(R.id.update_adress_save);
		iv_updateaddress_back = (ImageView)findViewById(R.id.iv_updateaddress_back);
		
		editTxtUpdateAdressName.setText(address.getCongsignee());
		editTxtUpdateAdressPhone.setText(address.getHandphone());
		// The area field shows the three region names joined; the ids stay in the bean until the
		// picker replaces them.
		editTxtUpdateAdressArea.setText(address.getProvince()+address.getCity()+address.getDistrict());
		// place is split on the district name, and the text after it becomes the street. split
		// treats the district name as a regular expression, and index 1 is all the text after its
		// first occurrence. When the district is absent, the whole place is shown.
		String[] placeParts = address.getPlace().split(address.getDistrict(), 2);
		editTxtUpdateAdressStreet.setText(placeParts.length > 1 ? placeParts[1] : address.getPlace());
		editTxtUpdateAdressYzbm.setText(address.getPostnumber());
		iv_updateaddress_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Address_UpdateAty.this.finish();
			}
		});
		
		// The "set as default" text is made visible only for an address that is not already the
		// default.
		if(address.getIsdefault() == false){
			txtUpdateAdressMr.setVisibility(View.VISIBLE);
		}
		update_adress_name_iv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Opens the contacts picker; the chosen contact comes back to onActivityResult
				// under request code 1111.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("vnd.android.cursor.dir/contact");
				startActivityForResult(intent, 1111);
			}
		});
		
		update_adress_area_iv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The area icon toggles the popup. When it opens, flag is 0, so the province list
				// requested here fills the grid; the popup fills the parent, takes focus and hangs
				// below update_adress_lay2.
				if (mPopupWindow != null) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					mPopupWindow = null;
					if (flag != 0){
						editTxtUpdateAdressArea.setText("");
						flag = 0;
					}
				} else {
					load_address_area(Constants.URL_ADDRESS_AREA1(),"","");
					mPopupWindow = new PopupWindow(popupWindow11, LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);
					mPopupWindow.setFocusable(true);
					mPopupWindow.showAsDropDown(update_adress_lay2);
					
				}
			}
		});
		
		//设置默认地址
		txtUpdateAdressMr.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				setdefaultAddress(address.getId());
			}
			
		});
		
		//删除地址
		update_adress_lay5.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				// Confirmation dialog; the view with id dialog_button_cancel is labelled as
				// confirm and runs the delete, the one with id dialog_button_ok is labelled
				// cancel.
				final Dialog dialog = new Dialog(Address_UpdateAty.this, R.style.MyDialog);
				//设置自定义布局
				
				dialog.setContentView(R.layout.public_dialog_one);
				TextView myneirong = (TextView) dialog.findViewById(R.id.myneirong);
				
				myneirong.setText("您确定要删除该地址么?");
				dialog.setCancelable(false);
				Button qued =  (Button) dialog.findViewById(R.id.dialog_button_cancel);
				qued.setText("确定");
				Button qux =  (Button) dialog.findViewById(R.id.dialog_button_ok);
				qux.setText("取消");
				LinearLayout ke_yincang = (LinearLayout) dialog.findViewById(R.id.ke_yincang);
				ke_yincang.setVisibility(View.VISIBLE);
				//确定
				qued.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						deleAddress(address.getId());
					}
				});
				//取消
				qux.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			
			
				
			}
			
		});
		
		//保存修改信息返回地址薄
		btnUpdateAdressSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Nothing is sent unless checkData passes; it shows its own message on failure.
				boolean pd = checkData();
				if (pd){
					paramsJson = new JSONObject();
					try {
						// Ids come from the bean (original or picked), the text values from the
						// current fields.
						paramsJson.put("addressId", address.getId());
						paramsJson.put("recivername", editTxtUpdateAdressName.getText());
						paramsJson.put("provinceId", address.getProvinceid());
						paramsJson.put("cityId", address.getCityid());
						paramsJson.put("districtId", address.getDistrictid());
						paramsJson.put("place", editTxtUpdateAdressStreet.getText());
						paramsJson.put("postnumber", editTxtUpdateAdressYzbm.getText());
						paramsJson.put("handPhone", editTxtUpdateAdressPhone.getText());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// On a successful result the activity shows a toast and finishes; otherwise
					// only the loading dialog is closed and the form stays.
					asyncRequestServiceShop = new AsyncRequestServiceShop(Constants.URL_ADDRESS_UPDATE());
					asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
						@Override
						public void AsyncRequestStart() {
							progressDialog = DialogTwoTools.createLoadingDialog(Address_UpdateAty.this, "请稍后...");
							progressDialog.show();
						}
						@Override
						public void AsyncRequestEnd(ResultMsgBean resultMsg) {
							progressDialog.dismiss();
							if (resultMsg.getResult()) {
									ToastTools.show(Address_UpdateAty.this, "修改成功!");
									Address_UpdateAty.this.finish();
							}
						}
					});
					asyncRequestServiceShop.execute(paramsJson.toString());
				}
			}
		});
	}	
	//数据的确定
	private boolean checkData(){
		// Local result, separate from the picker's flag field. Checks run in order and only the
		// first failing one shows a message.
		boolean flag = false;
		//如果收货人为空
		if(TextUtils.isEmpty(editTxtUpdateAdressName.getText())){
			ToastTools.show(getBaseContext(), "请填写收货人");
		//如果电话号码为空
		}else if(TextUtils.isEmpty(editTxtUpdateAdressPhone.getText())){
			ToastTools.show(getBaseContext(), "请填写电话号码");
		//如果地区为空
		}else if(TextUtils.isEmpty(editTxtUpdateAdressArea.getText())){
			ToastTools.show(getBaseContext(), "请选择地区信息");
		//如果详细地址为空
		}else if(TextUtils.isEmpty(editTxtUpdateAdressStreet.getText())){
			ToastTools.show(getBaseContext(), "请填写详细地址");
		//邮政编码为空
		}else if(TextUtils.isEmpty(editTxtUpdateAdressYzbm.getText())){
			ToastTools.show(getBaseContext(), "请填写邮政编码");
		//手机号码不是11位
		}else if(!(editTxtUpdateAdressPhone.getText().length() == 11)){
			ToastTools.show(getBaseContext(), "电话号码输入有误");
		//手机号码第一位不是1
		}else if(!editTxtUpdateAdressPhone.getText().toString().substring(0, 1).equals("1")){
			ToastTools.show(getBaseContext(), "电话号码输入有误");
		//邮政编码不是6位
		}else if(!editTxtUpdateAdressYzbm.getText().toString().matches("[0-9]\\d{5}(?!\\d)")){
			ToastTools.show(getBaseContext(), "邮编输入有误");
		}else{
			flag = true;
		}
		return flag;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the contacts pick (1111) is handled; other request codes fall through.
		switch(requestCode){
			case 1111:
				if(resultCode == Activity.RESULT_OK){
					Uri contactData = data.getData(); 
					// The last segment of the picked contact URI is the contact id used by the
					// phone lookup below.
					String id = contactData.getLastPathSegment(); 
					// The first row of the picked contact gives the display name, read through the
					// legacy People column name.
					Cursor c = managedQuery(contactData, null, null, null, null);
					String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,ContactsContract.CommonDataKinds.Phone.NUMBER};
					if(c.moveToFirst()){
						String mname = c.getString(c.getColumnIndex(Contacts.People.DISPLAY_NAME));
						//得到姓名 
						editTxtUpdateAdressName.setText(mname);
					}
					// The phone query filters on the contact id and sorts by name. Only the first
					// matching number is used.
					c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME); 
					if(c.moveToFirst()){
						String mnumber  = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						editTxtUpdateAdressPhone.setText(mnumber);
					} 
					// Closes the phone cursor only.
					c.close();
				}
				break;
		}
	}
	
	//设定默认的地址
	private void setdefaultAddress(String id){
		try {
			paramsJson = new JSONObject();
			paramsJson.put("addressId", id);
			asyncRequestServiceShop = new AsyncRequestServiceShop(Constants.URL_ADDRESS_SET_DEFAULT());
			asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
				@Override
				public void AsyncRequestStart() {
					progressDialog = ProgressDialog.show(Address_UpdateAty.this, "", "请稍后...", true);
				}
				@Override
				public void AsyncRequestEnd(ResultMsgBean resultMsg) {
					progressDialog.dismiss();
					if (resultMsg.getResult()) {
						if("1000".equals(resultMsg.getResultCode())){
							ToastTools.show(getBaseContext(), "设置默认成功");
							Address_UpdateAty.this.finish();
						}else{
							ToastTools.show(getBaseContext(), "设置默认不成功,稍候再试");
						}
					}
				}
			});
			asyncRequestServiceShop.execute(paramsJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//删除地址
	private void deleAddress(String id){
		try {
			paramsJson = new JSONObject();
			paramsJson.put("addressId", id);
			asyncRequestServiceShop = new AsyncRequestServiceShop(Constants.URL_ADDRESS_DEL());
			asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
				@Override
				public void AsyncRequestStart() {
					progressDialog = ProgressDialog.show(Address_UpdateAty.this, "", "请稍后...", true);
				}
				@Override
				public void AsyncRequestEnd(ResultMsgBean resultMsg) {
					progressDialog.dismiss();
					if (resultMsg.getResult()) {
						if("1000".equals(resultMsg.getResultCode())){
							ToastTools.show(getBaseContext(), "删除成功");
							Address_UpdateAty.this.finish();
						}else{
							ToastTools.show(getBaseContext(), "删除不成功,稍候再试");
						}
					}
				}
			});
			asyncRequestServiceShop.execute(paramsJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An empty provinceid or cityid leaves that key out, so the province lookup sends an empty
	 * JSON object.
	 */
	private void load_address_area(String url,String provinceid,String cityid) {
		// The current step and request number are captured now and checked again when the reply
		// arrives.
		final int requestStep = flag;
		final int requestSeq = ++areaRequestSeq;
		paramsJson = new JSONObject();
		try {
			if(!provinceid.equals("")){
				paramsJson.put("provinceid", provinceid);
			}
			if(!cityid.equals("")){
				paramsJson.put("cityid",cityid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncRequestServiceShop = new AsyncRequestServiceShop(url);
		asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {
			}
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// Example: opening the popup sends request 1 for step 0; closing and reopening
				// sends request 2; when reply 1 arrives its number no longer matches, so it is
				// dropped.
				if (requestSeq != areaRequestSeq || requestStep != flag) {
					return;
				}
				if ("1000".equals(resultMsg.getResultCode())) {
					// 解析地区数据
					JSONArray jsonObject;
					try {
						// The result info is parsed as a JSON array of objects with "name" and
						// "id". A parse error stops the loop, keeping the items added so far, and
						// the grid is still refreshed.
						jsonObject = new JSONArray(resultMsg.getResultInfo().toString());
						// Clearing all three lists first means only the current step's list holds
						// data afterwards.
						provinces.clear();
						citys.clear();
						countries.clear();
						for (int i = 0; i < jsonObject.length(); i++) {
							JSONObject temp = jsonObject.getJSONObject(i);
							String name = temp.getString("name");
							String id = temp.getString("id");
							AddressBook_ArealoadBean area = new AddressBook_ArealoadBean();
							// The list filled here depends on flag. Replies from older requests,
							// or sent for a step other than the current one, are ignored above.
							if(flag == 0){
								area.setProvince_id(id);
								area.setProvince_name(name);
								provinces.add(area);
							}else if(flag == 1){
								area.setCity_id(id);
								area.setCity_name(name);
								citys.add(area);
							}else if(flag == 2){
								area.setCountrie_id(id);
								area.setCountrie_name(name);
								countries.add(area);
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Built after parsing, it wraps the list for the current step in a new adapter
					// and hands it to the grid through the handler.
					runnableUi = new Runnable() {
						@Override
						public void run() {
							// 更新界面
							if (flag == 0) {
								adapterProvice = new AddressBook_ProvinceChooseAdp(provinces);
							} else if (flag == 1) {
								adapterProvice = new AddressBook_ProvinceChooseAdp(citys);
							} else if (flag == 2) {
								adapterProvice = new AddressBook_ProvinceChooseAdp(countries);
							}
							gv_province.setAdapter(adapterProvice);
							adapterProvice.notifyDataSetChanged();
						}
					};
					handler.post(runnableUi);
				}else{
					// Any code other than "1000" leaves the lists as they were and shows a failure
					// toast.
					ToastTools.show(getBaseContext(), "获取数据失败");
				}
			}
		});
		asyncRequestServiceShop.execute(paramsJson.toString());
	}
	
}
