/*
 * Shows a crowdfunding home screen: a paged project list, a banner slideshow and summary totals,
 * each filled by its own asynchronous request started in onCreate. The list request's callback
 * either builds the adapter for the first page or appends later pages to it. It then stretches the
 * ListView to the full height of its rows, so the enclosing ScrollView does the scrolling. A touch
 * listener on that ScrollView detects a drag that ended at the bottom and calls loadMoreData,
 * which compares currPage with the page count derived from rowsCount and PAGESIZE before asking
 * for the next page. currPage and rowsCount are shared between the list callback and loadMoreData.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.activity.element.SlideShowView;
import com.cf.anm.adapter.Crowdfunded_PublicChipsAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.Crowdfunded_ChipsListBean;
import com.cf.anm.entity.Crowdfunded_PublicChipsKGBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Crowdfunded_MainAty extends BaseAty implements View.OnClickListener{

    /**
     * Rows per page, used only to turn the server's row total into a page count in loadMoreData;
     * the list request itself does not send it.
     */
    private static final int PAGESIZE = 6;

    private AsyncRequestServiceBank asyncRequestServiceBank;
    private JSONObject paramsJson;
    /**
     * Page to request next; loadMoreData advances it before the request, and the list callback
     * then overwrites it with the server's currentPage.
     */
    private int currPage = 1;
    /**
     * Total row count reported by the server; it stays 0 until the first successful list response,
     * so loadMoreData sees zero pages before that.
     */
    private int rowsCount = 0;

    private ListView lv_zcinfo;
    private Crowdfunded_PublicChipsAdp adapter;
    private List<Crowdfunded_PublicChipsKGBean> listads;
    private SlideShowView slid;

    private TextView tView;

    private LinearLayout layoutloadingNow;
    private ProgressBar pBar;
    private ScrollView scrollView;   // 监听滑动事件
    /**
     * Number of ACTION_MOVE events seen since the last finger lift; a lift with no moves counts as
     * a tap and never triggers loading.
     */
    private int index = 0;

    private ImageView back;
    private FrameLayout topGuangao;
    private TextView tv_totalAmount;    //筹款总额
    private TextView tv_totalAmountOne; //单笔最高筹款
    private TextView tv_supportNum; //支持人数

    /**
     * Static, so it outlives this screen; each list response replaces it with the newly parsed
     * page.
     */
    private static List<Crowdfunded_ChipsListBean> requestContext = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowdfunded_main);
        init();
        // Empties the static list, which may still hold a page from an earlier instance of this
        // screen, before the first page is requested.
        requestContext.clear();
        // The three requests run independently and may finish in any order; each callback touches
        // only its own views.
        loadPage(Constants.LIST_DATA_INIT);
        LoadAdMsg();
        loadTotalInfo();
    }

    /**
     * 初始化控件
     */
    private void init(){
        back = (ImageView) findViewById(R.id.callback_zc);
        back.setOnClickListener(this);
        topGuangao = (FrameLayout) findViewById(R.id.slideshowView_zc_gg);
        layoutloadingNow = (LinearLayout) findViewById(R.id.layout_loading);
        lv_zcinfo = (ListView) findViewById(R.id.lv_zcinfo);
        scrollView = (ScrollView) findViewById(R.id.sv_detail);
        pBar = (ProgressBar) layoutloadingNow.findViewById(R.id.pb_loadingnow);
        tView = (TextView) layoutloadingNow.findViewById(R.id.tv_loading);
        tv_totalAmount = (TextView) findViewById(R.id.tv_totalAmount);
        tv_totalAmountOne = (TextView) findViewById(R.id.tv_totalAmountOne);
        tv_supportNum = (TextView) findViewById(R.id.tv_supportNum);

        // The loading row starts hidden with its spinner and text already set, so loadMoreData
        // only has to make it visible.
        layoutloadingNow.setVisibility(View.INVISIBLE);
        pBar.setVisibility(View.VISIBLE);
        tView.setText("正在加载...");

        // 监听滑动事件
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        index++;
                        break;
                }
                // Action 1 is ACTION_UP, so the bottom check runs once per lift and only after at
                // least one move.
                if (event.getAction() == 1) {
                    if (index > 0) {
                        // 移动结束 0
                        final int i = 0;
                        // Resetting the counter means the next gesture must move again before it
                        // can trigger loading.
                        index = i;
                        ScrollView scrollView = (ScrollView) v;
                        //View view就是 ScrollView 的子View，所以一点要小心
                        View view = scrollView.getChildAt(i);
                        // Bottom test: the child's full height fits within the scroll offset plus
                        // the visible height; for example, a 2000 px child with scrollY 1200 and
                        // an 800 px viewport gives 2000 <= 2000 and loads more.
                        if (view.getMeasuredHeight() <= scrollView.getScrollY()
                                + scrollView.getHeight()) {
                            //加载更多的内容的 函数
                            loadMoreData();
                        }
                    }
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });
    }

    /**
     * 查询数据
     * @param argType 数据查询类型：一次查询，添加新数据
     */
    public void loadPage(final String argType){
        // paramsJson is also replaced by the other two requests, but this method serialises it
        // before returning, so a later replacement does not change what is sent.
        paramsJson = new JSONObject();
        try {
            paramsJson.put("currPage", currPage);
            paramsJson.put("queryType", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_LIST());
        asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
            @Override
            public void AsyncRequestStart() {

            }

            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                // The loading row is hidden on every outcome, including failure, so the footer
                // does not stay up after a page request ends.
                layoutloadingNow.setVisibility(View.INVISIBLE);
                if (resultMsg.getResult()) {     // get successful
                    try {
                        JSONObject resultInfo = (JSONObject) resultMsg.getResultInfo();
                        // The page counters are updated only when the response carries
                        // totalResult; otherwise the previous values are kept.
                        if (resultInfo.getString("totalResult") != null) {
                            rowsCount = Integer.parseInt(resultInfo.getString("totalResult"));
                            currPage = Integer.parseInt(resultInfo.getString("currentPage"));
                        }
                        // 解析 allchipsArray
                        requestContext = JSONArray.parseArray(resultInfo.getString("allchipsArray"), 
                                Crowdfunded_ChipsListBean.class);
                        // An empty or missing array leaves the adapter untouched.
                        if (requestContext != null && requestContext.size() > 0) {
                            // A first-page result builds a fresh adapter over this page; a
                            // load-more result appends to the list of the adapter built by the
                            // first page.
                            if (argType.equals(Constants.LIST_DATA_INIT)) {     // init query
                                adapter = new Crowdfunded_PublicChipsAdp(Crowdfunded_MainAty.this, requestContext);
                                lv_zcinfo.setAdapter(adapter);
                            } else if (argType.equals(Constants.LIST_DATA_MORE)) {  // add more
                                adapter.list.addAll(requestContext);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Runs after every successful response; if no adapter has been set yet, it
                        // returns at once.
                        setListViewHeightBasedOnChildren(lv_zcinfo);    // 设置布局高度显示全部item
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastTools.show(getBaseContext(), "获取数据失败");
                }
            }
        });
        asyncRequestServiceBank.execute(paramsJson.toString());
    }

    /**
     * 轮播广告图
     */
    public void LoadAdMsg(){
        paramsJson = new JSONObject();
        //初始化Net
        asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_GG());
        asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
            @Override
            public void AsyncRequestStart() {

            }

            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                // One ImageView is made per banner entry before the slideshow is built, because
                // the slideshow receives the list when it is constructed; images and click
                // handlers are attached to the same views afterwards.
                final List<ImageView> listiv = new ArrayList<>();
                if (resultMsg.getResult()){
                    JSONObject resultInfo = (JSONObject) resultMsg.getResultInfo();
                    listads = JSONArray.parseArray(resultInfo.getString("allchipsArray"),
                            Crowdfunded_PublicChipsKGBean.class);
                    for (int i = 0; listads != null && i < listads.size(); i++) {
                        ImageView iv = new ImageView(Crowdfunded_MainAty.this);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        listiv.add(iv);
                    }

                    // 初始化轮播广告图
                    slid = new SlideShowView(Crowdfunded_MainAty.this, null, 0, listiv);
                    // Each successful response adds a new slideshow to the banner frame, even when
                    // the ad list is empty.
                    topGuangao.addView(slid);
                    if (listads != null && listads.size() > 0) {
                        for (int i = 0; i < listiv.size(); i++) {
                            // Each image address is Constants.doMain followed by the entry's
                            // imgurl.
                            final String url = Constants.doMain + listads.get(i).getImgurl();
                            ImageLoader.getInstance().displayImage(url, listiv.get(i));
                            // The id is copied into a final local so that each click listener
                            // opens the detail screen for its own banner.
                            final String id = listads.get(i).getAllchipsId();
                            listiv.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Crowdfunded_MainAty.this,
                                            Crowdfunded_DetailAty.class);
                                    intent.putExtra("allchipsId", id);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
        });
        // The banner and totals requests send an empty string as their body.
        asyncRequestServiceBank.execute("");
    }

    /**
     * 汇总信息
     */
    public void loadTotalInfo(){
        paramsJson = new JSONObject();
        //初始化Net
        asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_HG());
        asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
            @Override
            public void AsyncRequestStart() {

            }

            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                if (resultMsg.getResult()) {
                    JSONObject jObject = (JSONObject) resultMsg.getResultInfo();
                    // The doubles are shown with Java's default formatting, so an amount of 1500
                    // appears as 1500.0.
                    double totalAmount = jObject.getDouble("totalAmount");
                    double totalAmountOne = jObject.getDouble("totalAmountOne");
                    int supportNum = jObject.getInteger("supportNum");
                    tv_totalAmount.setText(String.valueOf(totalAmount));
                    tv_totalAmountOne.setText(String.valueOf(totalAmountOne));
                    tv_supportNum.setText(String.valueOf(supportNum));
                } else {
                    ToastTools.show(getBaseContext(), "汇总获取失败");
                }
            }
        });
        asyncRequestServiceBank.execute("");
    }

    /**
     * 设置listview的高度，显示全部item
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Cast to the concrete adapter type; with no adapter set yet, the method does nothing.
        Crowdfunded_PublicChipsAdp listAdapter = (Crowdfunded_PublicChipsAdp) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // Each row is built fresh without a recycled view and measured with unspecified size
            // (0, 0), so its natural height is used.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height adds one divider between each pair of rows; for example, 3 rows of 100 px
        // with a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // Giving the list its full height makes the ScrollView child as tall as every row, which
        // is what the bottom test in the touch listener measures.
        listView.setLayoutParams(params);
    }
    /**
     * 加载更多
     */
    private void loadMoreData(){
        // The page count is rowsCount divided by PAGESIZE, rounded up; for example, 13 rows give
        // 13 / 6 = 2 with remainder 1, so 3 pages.
        int page = rowsCount / PAGESIZE;
        int temp = rowsCount % PAGESIZE;
        if (temp > 0) {
            page++;
        }
        // With 3 pages and currPage 2, the page advances to 3 and is requested; at currPage 3 the
        // no-more message is shown instead.
        if(page > currPage){
            currPage++;
            layoutloadingNow.setVisibility(View.VISIBLE);
            loadPage(Constants.LIST_DATA_MORE);
        } else {
            noMoreData();
        }
    }

    /**
     * 提示暂无更多时的UI
     */
    private void noMoreData(){
        // Reuses the loading row by hiding its spinner and swapping its text; the spinner stays
        // hidden from then on.
        layoutloadingNow.setVisibility(View.VISIBLE);
        pBar.setVisibility(View.GONE);
        tView.setText("没有更多了！");
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()){
            case R.id.callback_zc:
                finish();
                break;
        }
    }
}
