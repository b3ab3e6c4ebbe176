/*
 * Runs a form for adding a delivery address: it collects receiver name, phone, region, street and
 * postcode, validates them, and posts them as JSON to the address-add service, finishing with
 * RESULT_OK when the reply code is "1000". The region is picked in a popup grid that steps through
 * province, city and district. At each pick, `flag` holds the level, the id is stored, the name is
 * appended to the area field, and the next level's list is requested. An area reply is applied
 * only if it matches the newest request number and the level it was sent at. The contacts icon
 * fills the name and phone through onActivityResult with request code 1111.
 */
package com.cf.anm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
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
import android.widget.Toast;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.AddressBook_ProvinceChooseAdp;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.AddressBook_ArealoadBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.ToastTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address_IncreaseAty extends BaseAty implements View.OnClickListener{

	/*声明主界面控件*/
	private Button btnNewAdressSave;	//保存
	private EditText editTxtAdressPhone;	//电话
	private ImageView imgViewAddressBack;	//返回
	
	
	private EditText editTxtAdressArea;	//地区
	private EditText editTxtAdressName;	//收货人
	private EditText editTxtAdressStreet;	//详细街道
	private EditText editTxtAdress_yzbm;	//邮政编码
	private ImageView imgViewAdressName; //通讯本
	private LinearLayout new_adress_lay2;	//地区点击事件
	
	private View popupWindow11;		//地区选择弹窗
	private GridView gv_province;
	private AddressBook_ProvinceChooseAdp adapterProvice;

	private AsyncRequestServiceShop asyncRequestServiceShop;
	private Dialog progressDialog = null;
	private JSONObject paramsJson;
	/**
	 * Only the list for the current `flag` level holds rows after a reply, because every area
	 * reply clears all three before filling one.
	 */
	private List<AddressBook_ArealoadBean> countries = new ArrayList<AddressBook_ArealoadBean>();
	private List<AddressBook_ArealoadBean> citys = new ArrayList<AddressBook_ArealoadBean>();
	private List<AddressBook_ArealoadBean> provinces = new ArrayList<AddressBook_ArealoadBean>();
	
	private PopupWindow  mPopupWindow;
	private String congsignee = "";		//收货人
	private String provinceId = "";		//省
	private String cityId = "";			//市
	private String  districtId = "";	//地区
	private String place = "";
	private String postnumber = "";	//邮政编码
	private String handPhone = "";	//电话
	private String telephone = "";	//联系人的电话
	private String email = "";	//邮箱
	private Runnable runnableUi; //handle中用到的相关变量
	private Runnable runnableUi2; //handle中用到的相关变量
	private Handler handler;
	/**
	 * checkFormAndSave also reads this: any value but 0 means the region pick is unfinished.
	 */
	private int flag = 0;	//0	是点击省，1是点击市，2是点击地区
	/**
	 * Raised before each area request so that a reply can tell whether a newer request has been
	 * sent since.
	 */
	private int areaRequestSeq = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adress_increase);
		
		// Created on the UI thread in onCreate; area replies post their adapter swap through it.
		handler = new Handler();
    	
		btnNewAdressSave = (Button) findViewById(R.id.new_adress_save);
		btnNewAdressSave.setOnClickListener(this);
		
		/*联系方式*/
		editTxtAdressPhone = (EditText) findViewById(R.id.new_adress_phone);
		editTxtAdressArea = (EditText) findViewById(R.id.new_adress_area);
		editTxtAdressName = (EditText) findViewById(R.id.new_adress_name);
		editTxtAdressStreet = (EditText) findViewById(R.id.new_adress_street);
		editTxtAdress_yzbm = (EditText) findViewById(R.id.new_adress_yzbm);
		
		//键
		imgViewAddressBack = (ImageView) findViewById(R.id.iv_newaddress_back);
		imgViewAddressBack.setOnClickListener(this);
		imgViewAdressName = (ImageView) findViewById(R.id.new_adress_name_iv);
		imgViewAdressName.setOnClickListener(this);
		new_adress_lay2 = (LinearLayout) findViewById(R.id.new_adress_lay2);
		new_adress_lay2.setOnClickListener(this);
		/*三级页面*/
		popupWindow11 = (View) LayoutInflater.from(this).inflate(R.layout.header_dialog, null);
		gv_province = (GridView) popupWindow11.findViewById(R.id.gv_province);
		
		// A touch on the popup content closes it and undoes a half-done pick; returning false
		// leaves the touch unconsumed.
		popupWindow11.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null) {
					if(mPopupWindow.isShowing()){
						mPopupWindow.dismiss();
					}
					mPopupWindow = null;
					// Mid-pick (flag 1 or 2), the partial area text is wiped and the level goes
					// back to province; the stored ids stay as they were.
					if(flag != 0){
		    			editTxtAdressArea.setText("");
		    			flag = 0;
		    		}
				}
				return false;
			}
		});
		
		gv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// `flag` is advanced before load_address_area so the request records the new
				// level. For example, a province tap at flag 0 sets flag 1, the request is tagged
				// step 1, and its reply fills `citys`.
				if(flag == 0){//省
					flag = 1;
					provinceId = provinces.get(position).getProvince_id();
					load_address_area(Constants.URL_ADDRESS_AREA2(),provinces.get(position).getProvince_id(),"" );
					editTxtAdressArea.setText(provinces.get(position).getProvince_name());
					// Emptying the list and notifying leaves the grid blank until the next level's
					// reply swaps in a new adapter.
					provinces.clear();
					adapterProvice.notifyDataSetChanged();
				}else if(flag == 1){//市
					flag = 2;
					cityId = citys.get(position).getCity_id();
					load_address_area(Constants.URL_ADDRESS_AREA3(), "", citys.get(position).getCity_id());
					// append, not setText, so the field holds the province name directly followed
					// by the city name.
					editTxtAdressArea.append(citys.get(position).getCity_name());
					citys.clear();
					
					adapterProvice.notifyDataSetChanged();
				}else if(flag == 2){//地区
					// Back to 0 marks the region as complete, which is the only state in which
					// checkFormAndSave accepts the area.
					flag = 0;
					districtId = countries.get(position).getCountrie_id();
					editTxtAdressArea.append(countries.get(position).getCountrie_name());
					mPopupWindow.dismiss();
					mPopupWindow = null;
					countries.clear();
				}
			}
			
		});
	}
	//判断空
		public static boolean isNullOrEmpty(String str) {
			 // Only null or "" count as empty; "  " does not, which is why callers trim first.
			 return (str == null || "".equals(str));
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_adress_lay2://选择地区
			// The area row toggles the popup: if one exists it is closed and any partial pick is
			// reset; otherwise a new popup opens and the province list is loaded.
			if (mPopupWindow != null) {
    			if(mPopupWindow.isShowing()){
    				mPopupWindow.dismiss();
    			}
    			mPopupWindow = null;
    			if(flag != 0){
	    			editTxtAdressArea.setText("");
	    			flag = 0;
	    		}
    		} else {
    			mPopupWindow = new PopupWindow(popupWindow11,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    			mPopupWindow.setFocusable(true);
    			mPopupWindow.showAsDropDown(new_adress_lay2);
    			// Both ids are empty, so the request body is {} and the reply is read as provinces
    			// at flag 0.
    			load_address_area(Constants.URL_ADDRESS_AREA1(), "", "");
    		}
			break;
		case R.id.iv_newaddress_back://点击返回
			finish();
			break;
		case R.id.new_adress_name_iv://从系统通信录中选择
			Intent intent = new Intent(Intent.ACTION_PICK);
			// The chosen contact comes back in onActivityResult under request code 1111.
			intent.setType("vnd.android.cursor.dir/contact");
			startActivityForResult(intent, 1111);
			break;
			
		case R.id.new_adress_save://点击保存
			congsignee = editTxtAdressName.getText().toString().trim();
			place = editTxtAdressStreet.getText().toString().trim();
			postnumber = editTxtAdress_yzbm.getText().toString().trim();
			// A leading plus is dropped, so "+13812345678" becomes "13812345678" before the phone
			// pattern check.
			handPhone = editTxtAdressPhone.getText().toString().trim().replace("+", "");
			if(checkFormAndSave()){
				paramsJson = new JSONObject();
				try {
					paramsJson.put("recivername", congsignee);
					paramsJson.put("provinceId", provinceId);
					paramsJson.put("cityId", cityId);
					paramsJson.put("districtId", districtId);
					paramsJson.put("place", place);
					paramsJson.put("postnumber", postnumber);
					paramsJson.put("handPhone", handPhone);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					saveAddress(Constants.LIST_DATA_INIT, new String(paramsJson.toString().getBytes("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order, shows a toast for the first failure only, and returns
	 * true only when every check passes.
	 */
	private boolean checkFormAndSave() {
		boolean result = false;
		if (isNullOrEmpty(congsignee)) {
			ToastTools.show(getBaseContext(), "请填写收货人");
		} else {
			if (isNullOrEmpty(handPhone)) {
				ToastTools.show(getBaseContext(), "请填写电话号码");
			} else if (isNullOrEmpty(editTxtAdressArea.getText().toString().trim()) || flag != 0) {
				ToastTools.show(getBaseContext(), "请选择地区信息");
			} else if (isNullOrEmpty(place)) {
				ToastTools.show(getBaseContext(), "请填写详细地址");
			} else if (isNullOrEmpty(postnumber)) {
				ToastTools.show(getBaseContext(), "请填写邮政编码");
			} else {
				// Needs exactly 11 digits, a first digit of 1 and a second digit of 3–9;
				// "13812345678" passes, while "12345678901" fails on its second digit.
				if (!handPhone.matches("^[1][3-9][0-9]{9}$")) {
					ToastTools.show(getBaseContext(), "电话号码输入有误");
				} else if(!postnumber.matches("[0-9]\\d{5}(?!\\d)")){
					ToastTools.show(getBaseContext(), "邮编输入有误");
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	/*SAVE 保存地址信息*/
	private void saveAddress(final String type,String params){		
		asyncRequestServiceShop = new AsyncRequestServiceShop(Constants.URL_ADDRESS_ADD());
		asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			
			@Override
			public void AsyncRequestStart() {
					// The loading dialog is created when the request starts and dismissed in
					// AsyncRequestEnd, so each save has its own dialog.
					progressDialog = DialogTwoTools.createLoadingDialog(Address_IncreaseAty.this,"正在提交，请稍后");
					progressDialog.show();
				
			}
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// 视图更新
				progressDialog.dismiss();
				// A false result shows the server's reason; a true result with a code other than
				// "1000" shows a generic retry message.
				if(resultMsg.getResult())
				{
					if(("1000").equals(resultMsg.getResultCode()) && resultMsg.getResult())
					{
						   Toast.makeText(Address_IncreaseAty.this.getApplicationContext(), "新增地址保存成功", Toast.LENGTH_SHORT).show();
						   // RESULT_OK tells the calling screen that a new address was stored.
						   setResult(Activity.RESULT_OK);
						   finish();
					}else{
						Toast.makeText(Address_IncreaseAty.this.getApplicationContext(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}else{
					ToastTools.show(Address_IncreaseAty.this, resultMsg.getReason());
				}
				
			}
		});
		asyncRequestServiceShop.execute(params);
	}
	
	/*获取地区信息*/
	private void load_address_area(String url,String provinceid,String cityid){		
		// The level and sequence number are captured at send time so the reply can be matched to
		// them later.
		final int requestStep = flag;
		final int requestSeq = ++areaRequestSeq;
		paramsJson = new JSONObject();
		try {
			// Only non-empty ids are sent, so the province request sends {}, the city request
			// sends provinceid and the district request sends cityid.
			if(!provinceid.equals("")){  
				paramsJson.put("provinceid", provinceid);
			}
			if(!cityid.equals("")){
				paramsJson.put("cityid", cityid);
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
				// Drops stale replies. For example, a province tap sends seq 2 at step 1; if the
				// popup is then closed (flag back to 0), or reopened (seq 3), that reply no longer
				// matches and is ignored.
				if (requestSeq != areaRequestSeq || requestStep != flag) {
					return;
				}
				// 视图更新
				if(("1000").equals(resultMsg.getResultCode()))
				{
					try {
						// resultInfo must be a JSON array of objects with "name" and "id"; a
						// missing key throws and ends the loop, keeping the rows already added.
						JSONArray jsonArray = new JSONArray(resultMsg.getResultInfo().toString());
						provinces.clear();
						citys.clear();
						countries.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject temp = jsonArray.getJSONObject(i);
							String name = temp.getString("name");
							String id = temp.getString("id");
							AddressBook_ArealoadBean area = new AddressBook_ArealoadBean();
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
					
					//更新UI的代码
					runnableUi = new Runnable(){
					    @Override
					    public void run() {
					    	if(flag == 0){
					    		adapterProvice = new AddressBook_ProvinceChooseAdp(provinces);
					    	}else if(flag == 1){
					    		adapterProvice = new AddressBook_ProvinceChooseAdp(citys);
					    	}else if(flag == 2){
					    		adapterProvice = new AddressBook_ProvinceChooseAdp(countries);
					    	}
					    	gv_province.setAdapter(adapterProvice);
					    	adapterProvice.notifyDataSetChanged();
					    }
					};
					handler.post(runnableUi);
				}else{
					// On any other code the grid keeps its previous contents.
					ToastTools.show(getBaseContext(), "获取数据失败");
				}
			}
		});
		asyncRequestServiceShop.execute(paramsJson.toString());
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode,resultCode,data);
		switch(reqCode)
		{
		case 1111://点击通信录
				// Only a confirmed pick is handled; a cancelled picker leaves the name and phone
				// fields unchanged.
				if(resultCode == Activity.RESULT_OK){
					
					//获取并且显示所选择的联系人  
					Uri contactData = data.getData();
					// The contact URI's last segment is the contact id used to filter the phone
					// query below.
					String contactId = contactData.getLastPathSegment();
					@SuppressWarnings("deprecation")
					Cursor  c = managedQuery(contactData, null, null,  
					null, null);
					// 查询选择联系人的电话号码  
					String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,ContactsContract.CommonDataKinds.Phone.NUMBER};
					// The display name is read from the first row of the picked contact.
					if(c.moveToFirst()){
						String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						editTxtAdressName.setText(name);
					}
					// This phone lookup filters on the contact id and sorts by name. Only the
					// first number found fills the phone field.
					c = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
					projection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?" , new String[]{contactId}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME); 
					if(c.moveToFirst()){ 
					String phone =  c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
					editTxtAdressPhone.setText(phone);
					} 
					// The first cursor came from managedQuery, whose lifecycle is tied to the
					// activity; this one came from the content resolver.
					c.close();
					}
				
			break;
		default:
			break;
		}
	}
	
}
