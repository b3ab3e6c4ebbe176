/*
 * Lets the user drill down an address book in three levels: pick a province, then a distribution
 * centre in it, then an outlet, and see the contact and phone numbers for that outlet, with call
 * and SMS buttons. Each level is fetched from the address-book service through
 * AsyncRequestServiceBank. The JSON body's actionType and keys pick the level. The callback fills
 * String arrays that back a drop-down menu and then opens that menu by calling onClick. The
 * selection listeners read those arrays by position, so the arrays for one level are written
 * together from one response, index for index. The province list is cached in SharedPreferences
 * and reused when a later request is not successful.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.AddressBook_PopMenuAdp;
import com.cf.anm.adapter.AddressBook_PopMenuOneAdp;
import com.cf.anm.adapter.AddressBook_PopMenuTwoAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.RoundedImageView;
import com.cf.anm.entity.AddressBook_BranchBean;
import com.cf.anm.entity.AddressBook_FenBoBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录 根目录
 */
public class NetDots_MainAty extends BaseAty implements View.OnClickListener {

    /**
     * Header tabs for the three levels, all handled by onClick; the centre and outlet tabs start
     * disabled until a level above them is picked.
     */
    private LinearLayout sheng, fenbo, wangdian;

    private TextView txtSheng, txtFenbo, txtWangdian,txtTitile;

    private ImageView imgViewBack;

    /**
     * 省市列表
     */
    private String[] list_sheng,list_fenbo,list_wangdian,fenbo_id,phone_,man_name;

    /**
     * 所选择的省市
     */
    private String sheng_,fenbo_,wangdian_;

    /**
     * 选择省份和分拨点 展开的 菜单
     */
    private AddressBook_PopMenuAdp popMenu;
    /**
     * popMenu1 lists centres and popMenu2 lists outlets; each is emptied and refilled from its
     * arrays when a new response arrives.
     */
    private AddressBook_PopMenuOneAdp popMenu1;
    private AddressBook_PopMenuTwoAdp popMenu2;

    private JSONObject paramsJson;
    private AsyncRequestServiceBank asyncRequestService;
    /**
     * Preferences file "userInfo", used here only to cache the raw province JSON under the key
     * "adressbook".
     */
    private SharedPreferences sp;
    /**
     * Marker views under each tab; onClick hides all three and then shows the one for the menu it
     * opens.
     */
    private View province, allocation, branch;

    /**
     * Beans built next to the arrays, cleared and refilled on each centre or outlet response;
     * being static, they are shared by every instance of this activity.
     */
    private static List<AddressBook_FenBoBean> requestContextDSls = new ArrayList<AddressBook_FenBoBean>();
    private static List<AddressBook_BranchBean> requestContextDSlss = new ArrayList<AddressBook_BranchBean>();
    /**
     * Shows the chosen outlet's contact rows; hidden when a province or centre is picked, shown
     * when an outlet is picked.
     */
    private ListView txListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdots_mian);

        initView();
        popMenu = new AddressBook_PopMenuAdp(this);
        popMenu1 = new AddressBook_PopMenuOneAdp(this);
        popMenu2 = new AddressBook_PopMenuTwoAdp(this);
        popMenu.setOnItemClickListener(popmenuItemClickListener);
        popMenu1.setOnItemClickListener(popmenuItemClickListener1);
        popMenu2.setOnItemClickListener(popmenuItemClickListener2);

        // Disabled tabs ignore user taps, so the empty centre and outlet menus cannot be opened
        // before a province is chosen.
        fenbo.setEnabled(false);
        wangdian.setEnabled(false);
        loadPage();

    }

    private void initView() {
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        imgViewBack = (ImageView) findViewById(R.id.back);
        txtTitile = (TextView) findViewById(R.id.title);
        sheng = (LinearLayout) findViewById(R.id.addressbook_sheng);
        fenbo = (LinearLayout) findViewById(R.id.addressbook_fb);
        wangdian = (LinearLayout) findViewById(R.id.addressbook_wd);
        txtSheng = (TextView) findViewById(R.id.addressbook_sheng_tv);
        txtFenbo = (TextView) findViewById(R.id.addressbook_fb_tv);
        txtWangdian = (TextView) findViewById(R.id.addressbook_wd_tv);
        txListView = (ListView) findViewById(R.id.txList);

        province = findViewById(R.id.view_sheng);
        allocation = findViewById(R.id.view_fenbo);
        branch = findViewById(R.id.view_wd);

        txtTitile.setText("通讯录");
        // 监听
        imgViewBack.setOnClickListener(this);
        sheng.setOnClickListener(this);
        fenbo.setOnClickListener(this);
        wangdian.setOnClickListener(this);
    }

    /**
     * 页面加载数据
     */
    public void loadPage() {
        // Province request: actionType "province" with an empty provinceName.
        paramsJson = new JSONObject();
        try {
            paramsJson.put("actionType", "province");
            paramsJson.put("provinceName", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String PostJSON = paramsJson.toString();
        // Each load builds a new request object and callback; the result comes back in
        // AsyncRequestEnd.
        asyncRequestService = new AsyncRequestServiceBank(Constants.URL_addressBook());
        asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
            @Override
            public void AsyncRequestStart() {

            }

            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                // Success requires getResult() true and code "1000"; the raw text is cached before
                // parsing, so the next failed load can still show these provinces.
                if (resultMsg.getResult() && resultMsg.getResultCode().equals("1000")) {
                    String list = resultMsg.getResultInfo().toString();
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("adressbook", list);
                    editor.commit();

                    loadSheng(list);
                } else {
                    // Falls back to the cached list from an earlier success; with no cache the
                    // user only gets a toast and the province menu stays empty.
                    if (TextUtils.isEmpty(sp.getString("adressbook", ""))) {
                        ToastTools.show(getBaseContext(), "获取数据失败");
                    } else {
                        String list = sp.getString("adressbook", "");
                        loadSheng(list);
                    }
                }


            }
        });
        asyncRequestService.execute(PostJSON);
    }

    /**
     * 加载省份数据
     */
    public void loadSheng(String list) {
        try {
            // The response is parsed as a JSON array of province names.
            List list2 = JSONObject.parseArray(list);
            list_sheng = new String[list2.size()];
            for (int i = 0; i < list2.size(); i++) {
                // Names longer than 4 characters keep only their first 2 characters; a 5-character
                // name keeps characters 0 and 1, while a 4-character name stays whole. This
                // shortened label is later sent as provinceName.
                if (list2.get(i).toString().length() > 4) {
                    list_sheng[i] = list2.get(i).toString().substring(0, 2);
                } else {
                    list_sheng[i] = list2.get(i).toString();
                }
            }
            popMenu.addItems(list_sheng);
            // Calling onClick directly opens the province menu at once; a direct call is not
            // blocked by a tab's enabled state.
            onClick(sheng);

        } catch (Exception e) {
            // A parse failure only prints the trace and leaves the menu as it was.
            e.printStackTrace();
        }

    }

    /**
     * 页面加载分拨点数据
     */
    public void loadPage_fb(String name) {
        // Centre request: actionType "sitecenter" with the province label from the tab, which may
        // be the shortened form.
        paramsJson = new JSONObject();
        try {
            paramsJson.put("actionType", "sitecenter");
            paramsJson.put("provinceName", name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String PostJSON = paramsJson.toString();
        asyncRequestService = new AsyncRequestServiceBank(Constants.URL_addressBook());
        asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
            @Override
            public void AsyncRequestStart() {

            }

            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                // resultInfo must also be non-null here because it is parsed as a JSON array
                // below.
                if (resultMsg.getResult() && resultMsg.getResultCode().equals("1000") && resultMsg.getResultInfo() != null) {
                    // Old centres are cleared before parsing, so a failed parse leaves the menu
                    // empty instead of showing the previous province's centres.
                    popMenu1.removeItems();
                    requestContextDSls.clear();
                    try {
                        // A result that is not a JSON array throws on the cast; the catch below
                        // shows the failure toast.
                        JSONArray jsonObject = (JSONArray) JSON.parse(resultMsg.getResultInfo().toString());
                        // list_fenbo and fenbo_id share indexes, so the centre listener maps a
                        // menu position straight to its orgid.
                        list_fenbo = new String[jsonObject.size()];
                        fenbo_id = new String[jsonObject.size()];
                        // With no centres, the province menu is reopened and the centre picker
                        // disabled, and the callback returns without showing the centre menu.
                        if (jsonObject.size() == 0) {
                            ToastTools.show(getBaseContext(), "此地区暂无分拨数据,请重新选择");
                            onClick(sheng);
                            fenbo.setEnabled(false);
                            return;
                        }
                        for (int i = 0; i < jsonObject.size(); i++) {
                            JSONObject temp = jsonObject.getJSONObject(i);
                            String id = temp.getString("orgid");
                            String name = temp.getString("orgname");
                            list_fenbo[i] = name;
                            fenbo_id[i] = id;
                            // fastjson's getIntValue yields 0 when "sortno" is missing.
                            int sortno = temp.getIntValue("sortno");
                            AddressBook_FenBoBean fenBoEntity = new AddressBook_FenBoBean();

                            fenBoEntity.setOrgid(id);
                            fenBoEntity.setOrgname(name);
                            fenBoEntity.setSortno(sortno);

                            requestContextDSls.add(fenBoEntity);
                        }
                        // Fills the centre menu and opens it directly, even though the user has
                        // not tapped the tab.
                        popMenu1.addItems(list_fenbo);
                        onClick(fenbo);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastTools.show(getBaseContext(), "获取数据失败");
                    }
                } else {
                    ToastTools.show(getBaseContext(), "获取数据失败");
                }


            }
        });
        asyncRequestService.execute(PostJSON);
    }

    /**
     * 页面加载网点数据
     */
    public void loadPage_wd(String id) {
        // Outlet request: empty actionType and provinceName plus the centre's orgid.
        paramsJson = new JSONObject();
        try {
            paramsJson.put("actionType", "");
            paramsJson.put("provinceName", "");
            paramsJson.put("orgid", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String PostJSON = paramsJson.toString();
        asyncRequestService = new AsyncRequestServiceBank(Constants.URL_addressBook());
        asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
            @Override
            public void AsyncRequestStart() {

            }

            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                if (resultMsg.getResult() && resultMsg.getResultCode().equals("1000") && resultMsg.getResultInfo() != null) {
                    popMenu2.removeItems();
                    requestContextDSlss.clear();
                    try {
                        // An empty result string is answered with a toast and the centre menu is
                        // reopened.
                        if (resultMsg.getResultInfo().equals("")) {
                            ToastTools.show(getBaseContext(), "此分拨暂无网点数据,请重新选择");
                            onClick(fenbo);
                        }
                        JSONArray jsonObject = (JSONArray) JSON.parse(resultMsg.getResultInfo().toString());
                        // An empty array reopens the centre menu and returns before popMenu2 is
                        // refilled, so the outlet menu, cleared above, stays empty.
                        if (jsonObject.size() == 0) {
                            ToastTools.show(getBaseContext(), "此分拨暂无网点数据,请重新选择");
                            onClick(fenbo);
                            return;
                        }
                        // Three parallel arrays sized to the response; each index i is written in
                        // all three, so the outlet listener reads name, contact and phone at one
                        // position.
                        list_wangdian = new String[jsonObject.size()];
                        man_name = new String[jsonObject.size()];
                        phone_ = new String[jsonObject.size()];
                        for (int i = 0; i < jsonObject.size(); i++) {
                            JSONObject temp = jsonObject.getJSONObject(i);
                            String phone = temp.getString("linkTel");
                            // A missing "linkTel" is stored as "", so the adapter always has a
                            // string to split; "" splits into one empty entry.
                            if (temp.getString("linkTel") != null) {
                                phone_[i] = phone;
                            } else {
                                phone ="";
                                phone_[i] = phone;
                            }
                            String orgAddr = temp.getString("orgAddr");
                            String siteCode = temp.getString("siteCode");
                            String siteId = temp.getString("siteId");
                            String name = temp.getString("siteName");
                            String linkMan;
                            // A missing "linkMan" is stored as "", which the adapter shows as the
                            // no-contact placeholder.
                            if(temp.getString("linkMan")==null){
                                linkMan = "";
                                man_name[i] = linkMan;
                            }else {
                                linkMan = temp.getString("linkMan");
                                man_name[i] =linkMan;
                            }
                            list_wangdian[i] = name;
                            AddressBook_BranchBean wangDianEntity = new AddressBook_BranchBean();

                            wangDianEntity.setLinkTel(phone);
                            wangDianEntity.setOrgAddr(orgAddr);
                            wangDianEntity.setSiteCode(siteCode);
                            wangDianEntity.setSiteId(siteId);
                            wangDianEntity.setSiteName(name);
                            wangDianEntity.setLinkMan(linkMan);

                            requestContextDSlss.add(wangDianEntity);
                        }
                        popMenu2.addItems(list_wangdian);
                        onClick(wangdian);

                    } catch (Exception e) {
                        // Errors here only print the trace; unlike the centre load, no toast is
                        // shown.
                        e.printStackTrace();
                    }
                } else {
                    ToastTools.show(getBaseContext(), "获取数据失败");
                }


            }
        });
        asyncRequestService.execute(PostJSON);
    }

    /**
     * Handles user taps and the loaders' direct calls alike; all markers are hidden first, so only
     * the marker of the menu just opened is visible, and none after the back button.
     */
    @Override
    public void onClick(View v) {
        province.setVisibility(View.INVISIBLE);
        allocation.setVisibility(View.INVISIBLE);
        branch.setVisibility(View.INVISIBLE);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addressbook_sheng:
                popMenu.showAsDropDown(v);
                province.setVisibility(View.VISIBLE);
                break;
            case R.id.addressbook_fb:
                popMenu1.showAsDropDown(v);
                allocation.setVisibility(View.VISIBLE);
                break;
            case R.id.addressbook_wd:
                popMenu2.showAsDropDown(v);
                branch.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Province pick: records the name, starts the centre load, resets the lower tabs to their
     * placeholder text, disables the outlet tab and hides the contact list.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            sheng_ = list_sheng[position];
            txtSheng.setText(sheng_);
            loadPage_fb(txtSheng.getText().toString().trim());
            popMenu.dismiss();
            // The centre tab is enabled only for labels longer than one character; the centre load
            // above runs either way.
            if (sheng_.length() > 1) {
                fenbo.setEnabled(true);
            }
            txtFenbo.setText("分拨中心");
            txtWangdian.setText("网点");
            wangdian.setEnabled(false);
            txListView.setVisibility(View.GONE);
        }
    };

    /**
     * Centre pick: loads outlets for the orgid at the same position and resets the outlet tab
     * text; the outlet tab is enabled before the response arrives.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            fenbo_ = list_fenbo[position];
            txtFenbo.setText(fenbo_);
            // Clears the outlets of the previous centre so they are not offered while the new
            // request runs.
            popMenu2.removeItems();
            // fastjson's getString returns null when "orgid" was missing; no request is sent in
            // that case.
            if (fenbo_id[position] != null) {
                String fenid = fenbo_id[position];
                loadPage_wd(fenid);
            }
            wangdian.setEnabled(true);
            popMenu1.dismiss();
            txtWangdian.setText("网点");
            txListView.setVisibility(View.GONE);
        }
    };

    //填充Listview的数据
    String callphone = null;
    /**
     * The chosen outlet's contact and raw phone string; TxListViewAdapter reads them only when it
     * is constructed.
     */
    String callName = null;
    /**
     * Outlet pick: copies contact and phone from the parallel arrays at the same position and
     * shows the contact list.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            txListView.setVisibility(View.VISIBLE);
            wangdian_ = list_wangdian[position];
            txtWangdian.setText(wangdian_);
            callphone = null;
            callName = null;
            callName = man_name[position];
            callphone = phone_[position];
            // A new adapter is needed on each pick because callPhones is computed once, at
            // construction.
            txListView.setAdapter(new TxListViewAdapter());
            popMenu2.dismiss();
        }
    };

    /**
     * One row per "/"-separated number, each row showing the same contact name.
     */
    class TxListViewAdapter extends BaseAdapter {
        /**
         * "a/b" gives ["a","b"], two rows; "a/" gives ["a"], since trailing empty parts are
         * dropped; "/" gives an empty array.
         */
        String[] callPhones = callphone.split("/");

        @Override
        public int getCount() {
            // At least one row is reported, so an empty split still yields a placeholder row.
            return callPhones.length == 0 ? 1 : callPhones.length;
        }

        @Override
        public Object getItem(int position) {
            return callPhones[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // Inflates and looks up the child views only for a new row; a recycled row brings its
            // holder back through its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(NetDots_MainAty.this).inflate(R.layout.netdots_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.txName = (TextView) convertView.findViewById(R.id.txName);
                viewHolder.txPhone = (TextView) convertView.findViewById(R.id.txPhone);
                viewHolder.txImg = (RoundedImageView) convertView.findViewById(R.id.txTup);
                viewHolder.txDuanx = (ImageView) convertView.findViewById(R.id.txDuanx);
                viewHolder.txDianh = (ImageView) convertView.findViewById(R.id.txDianh);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // An empty or null contact shows the placeholder text instead.
            viewHolder.txName.setText(TextUtils.isEmpty(callName) ? "暂无联系人数据" : callName);

            // Only the placeholder row of an empty split reaches this branch; its buttons are
            // disabled and given the greyed drawables.
            if (position >= callPhones.length) {
                viewHolder.txPhone.setText("暂无号码");
                viewHolder.txDuanx.setEnabled(false);
                viewHolder.txDianh.setEnabled(false);
                viewHolder.txDuanx.setBackgroundResource(R.drawable.noduanx);
                viewHolder.txDianh.setBackgroundResource(R.drawable.nodianh);
            } else {
                // Both buttons are re-enabled because a recycled row may have been a disabled
                // placeholder.
                viewHolder.txPhone.setText(callPhones[position]);
                viewHolder.txDuanx.setEnabled(true);
                viewHolder.txDianh.setEnabled(true);
                viewHolder.txDuanx.setBackgroundResource(R.drawable.duanx);
                viewHolder.txDianh.setBackgroundResource(R.drawable.dianh);
            }


            // The listener is set on every bind so that it uses this row's position; ACTION_CALL
            // places the call directly and needs the CALL_PHONE permission.
            viewHolder.txDianh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + callPhones[position]));
                    startActivity(intent);
                }
            });

            viewHolder.txDuanx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SMS is offered only for 11-digit numbers that start with 1 followed by a
                    // digit from 3 to 9.
                    if (callPhones[position] != null && callPhones[position].matches("^[1][3-9][0-9]{9}$")) {
                        // "smsto:" with an empty body opens a messaging app addressed to the
                        // number.
                        Uri uri = Uri.parse("smsto:" + callPhones[position]);
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        it.putExtra("sms_body", "");
                        startActivity(it);
                    } else {
                        ToastTools.show(NetDots_MainAty.this, "此号码无法接受短信");
                    }
                }
            });

            return convertView;
        }


        /**
         * Child views of one row, looked up once and stored as the row's tag.
         */
        class ViewHolder {
            private TextView txName;
            private TextView txPhone;
            private RoundedImageView txImg;
            private ImageView txDuanx;
            private ImageView txDianh;
        }
    }
}
