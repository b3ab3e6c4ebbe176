/*
 * Browses an organisation tree one level at a time: a horizontal RecyclerView shows the path from
 * the root as breadcrumbs, and a ListView shows the children of the last crumb. addProvinces holds
 * that path and is the breadcrumb adapter's data, while provinces holds the children from the
 * latest reply. Tapping an expandable child pushes it and loads its children, and tapping a crumb
 * trims the path back to it and reloads it. The back key pops one crumb, or finishes the activity
 * at the root. Every level change goes through initData, which requests the children of one org
 * id.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.AddressBook_RecyClerViewAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.AddressBook_MailListBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;

import java.util.ArrayList;
import java.util.List;

public class Internal_MailListAty extends BaseAty {

    private ImageView tv_search;
    private Dialog progressDialog;
    private AsyncRequestServiceBank asyncRequestServiceBank;
    private ListView internal_list;
    private List<AddressBook_MailListBean> provinces = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private AddressBook_RecyClerViewAdp mAdapter;
    private FrameLayout mail_no;

    List<AddressBook_MailListBean> addProvinces = new ArrayList<>();
    LinearLayoutManager layoutManager;

    private ImageView iv_setup_back_;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops the last crumb and reloads the children of the new last crumb, and with only
        // the root left it finishes. Example: the path root, A, B becomes root, A, and A's
        // children are requested.
        if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
            if(addProvinces.size() != 1){
                addProvinces.remove(addProvinces.get(addProvinces.size() - 1));
                layoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
                mAdapter.notifyDataSetChanged();
                initData(addProvinces.get(addProvinces.size() - 1).getId());
            }else{
                finish();
            }
        }
        // Every key, back included, is reported as unhandled by returning false.
        return false;
    }

    private void init(){
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // This listener is set on mAdapter, so onCreate must call init after the adapter is built.
        mAdapter.setOnItemClickListener(new AddressBook_RecyClerViewAdp.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                // The chosen crumb's children are requested, then every crumb after it is removed
                // from the end backwards. With 4 crumbs and position 1, indices 3 and 2 are
                // removed, leaving the root and the crumb at position 1.
                initData(addProvinces.get(postion).getId());
                for(int i = addProvinces.size() - 1; i > postion; i--){
                    addProvinces.remove(addProvinces.get(i));
                }
                layoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internal_maillist);
        internal_list = (ListView) findViewById(R.id.internal_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        iv_setup_back_ = (ImageView) findViewById(R.id.iv_setup_back_);
        tv_search = (ImageView) findViewById(R.id.tv_search);
        mail_no = (FrameLayout) findViewById(R.id.mail_sj);
        iv_setup_back_.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The root crumb is built locally with a fixed id and flag "1". The back key and crumb
        // taps both leave at least this entry in the path.
        AddressBook_MailListBean bean = new AddressBook_MailListBean();
        bean.setFlag("1");
        bean.setId("0001E510000000002K42");
        bean.setName("集团总部");
        bean.setParentId("0001E510000000002K42");
        addProvinces.add(bean);

        // The root's children are requested before the breadcrumb adapter exists; the reply
        // callback only touches the list, mail_no and the dialog.
        initData("0001E510000000002K42");
        mAdapter = new AddressBook_RecyClerViewAdp(addProvinces);
        mRecyclerView.setAdapter(mAdapter);
        internal_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Only entries whose trimmed flag is "1" are pushed onto the path and expanded;
                // taps on other entries do nothing.
                if(provinces.get(arg2).getFlag().trim().equals("1")){
                    addProvinces.add(provinces.get(arg2));
                    layoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
                    mAdapter.notifyDataSetChanged();
                    initData(provinces.get(arg2).getId());
                }
            }
        });
        //搜索
        tv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(Internal_MailListAty.this, Internal_ListSearchAty.class);
                startActivity(intent);
            }
        });
        init();
    }

    /**
     * The parameter is an org id, sent together with actionType expand.
     */
    private void initData(String url){
        JSONObject object = new JSONObject();
        object.put("actionType", "expand"); // flag方法名
        object.put("orgId", url);// 组织机构代码
        asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_MAILList_PHONE());
        asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
            @Override
            public void AsyncRequestStart() {
                // A new loading dialog is shown for each request and dismissed first thing in the
                // reply.
                progressDialog = DialogTwoTools.createLoadingDialog(Internal_MailListAty.this, "请稍后...");
                progressDialog.show();
            }
            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                progressDialog.dismiss();
                // Success needs a true result, code "1000" and non-empty info. The info is then
                // parsed as the child list, which replaces provinces so that list taps index the
                // new rows. Otherwise the empty panel is shown and the previous list adapter stays
                // set.
                if(resultMsg.getResult() && resultMsg.getResultCode().equals("1000") && !resultMsg.getResultInfo().equals("")){
                    mail_no.setVisibility(View.GONE);
                    provinces = JSONArray.parseArray(resultMsg.getResultInfo().toString(), AddressBook_MailListBean.class);
                    MyAdapter adapter = new MyAdapter(Internal_MailListAty.this, provinces);
                    internal_list.setAdapter(adapter);
                }else{
                    mail_no.setVisibility(View.VISIBLE);
                }
            }
        });
        asyncRequestServiceBank.execute(object.toString());
    }

}
