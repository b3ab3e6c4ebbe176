/*
 * Shows one category's goods in a paged grid filled from a shop list service, refreshed by swipe
 * and extended by scrolling to the end. onCreate reads the category id and title from the Intent,
 * empties the shared static list and requests page 1. loadPage's callback appends the parsed
 * items, advances pageIndex_flag and records the server total in total_Num. Reaching the end of a
 * grid with six or more items calls loadData, which either requests page pageIndex_flag or, when
 * every item is shown, clears the footer after a second. bLoad and the footer keep
 * scroll-triggered requests from overlapping.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.Shoping_RequestBean;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shoping_AllGoodsItemAty extends BaseAty implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {


    private ImageView iv_pay_orders_back;
    private LinearLayout xyyc_gone;
    private GridView my_shop_grid;

    private AsyncRequestServiceShop asyncRequestServiceShop;
    private JSONObject paramsJson;

    /**
     * Static, so one list is shared by every instance of this activity and outlives it. onCreate
     * clears it before the first request, and both the adapter and item clicks read it by
     * position.
     */
    private static List<Shoping_RequestBean> RequestShoppingBean = new ArrayList<>();
    /**
     * Page number for the next scroll-triggered request. It starts at 1 and each accepted response
     * adds one, so after page 1 arrives the next load asks for page 2.
     */
    private int pageIndex_flag=1;

    private TextView tv_newaddress_title;
    private String title_my;
    private String categoryId_my;

    private MyAdapter adapter;

    private Handler handler;

    /**
     * True while a scroll-triggered load is showing the footer. Every callback path clears it, and
     * so does the one-second end-of-list delay.
     */
    private boolean bLoad;
    private TextView text;
    private RelativeLayout load_rl;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Item total the server reports with each accepted response. It is compared with the adapter's
     * count to decide whether more pages remain.
     */
    private int total_Num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_all_item);

        iv_pay_orders_back = (ImageView) findViewById(R.id.iv_pay_orders_back);
        iv_pay_orders_back.setOnClickListener(this);

        xyyc_gone = (LinearLayout) findViewById(R.id.Hide_gone);

        my_shop_grid = (GridView) findViewById(R.id.my_shop_grid);
        my_shop_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        load_rl = (RelativeLayout) findViewById(R.id.load_layout);
        text = (TextView) findViewById(R.id.text);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);

        adapter = new MyAdapter();
        my_shop_grid.setAdapter(adapter);
        my_shop_grid.setOnScrollListener(this);


        tv_newaddress_title = (TextView) findViewById(R.id.tv_newaddress_title);


        handler = new Handler();

        // Both values come from the Intent that started this screen, and the category id is sent
        // with every page request.
        categoryId_my = getIntent().getStringExtra("categoryId_my_item");
        title_my = getIntent().getStringExtra("my_title_item");

        tv_newaddress_title.setText(title_my);
        // The list is static, so leftovers from an earlier visit must be dropped before page 1 is
        // appended. The INIT path in the callback does not clear it.
        RequestShoppingBean.clear();
        loadPage(Constants.LIST_DATA_INIT, categoryId_my, 1);

        my_shop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent inten = new Intent(Shoping_AllGoodsItemAty.this,
                        Shoping_DetailsAty.class);
                // The position indexes the shared list directly, in the same order the adapter
                // draws it.
                inten.putExtra("goodsid", RequestShoppingBean.get(position).getId());
                startActivity(inten);

            }
        });
    }


    // 商城列表接口
    private void loadPage(final String argType, String categoryId_my, int pageIndex) {

        // Sends categoryId and the given pageIndex as a JSON string. In the callback, argType
        // decides whether the list is cleared first (REFRESH) and which indicator is reset: MORE
        // hides the footer, and the others stop the swipe spinner.
        try {
            paramsJson = new JSONObject();
            paramsJson.put("categoryId", categoryId_my);
            paramsJson.put("pageIndex", pageIndex);

            // A new request object is built on each call and replaces the field, so each page uses
            // its own task and callback.
            asyncRequestServiceShop = new AsyncRequestServiceShop(Constants.URL_ALL_COMMODITY_CLASSIFICATION_DETAILS());
            asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
                @Override
                public void AsyncRequestStart() {
                }

                @Override
                public void AsyncRequestEnd(ResultMsgBean resultMsg) {

                    // Items are accepted only when the code is "1000", the result flag is true and
                    // resultInfo is non-null. Anything else shows a toast, leaves the page
                    // counter as it was and clears the loading state.
                    if ("1000".equals(resultMsg.getResultCode())
                            && resultMsg.getResult()
                            && resultMsg.getResultInfo() != null) {

                        // Recorded before parsing, so the new total stays in place even if a later
                        // JSONException occurs.
                        total_Num = resultMsg.getCount();

                        try {
                            // resultInfo is expected to hold a JSON array of items, each with
                            // name, picurl, price and cid. A missing key throws JSONException,
                            // which ends the loop with the items added so far kept and
                            // pageIndex_flag not advanced.
                            JSONArray jsonObject = new JSONArray(resultMsg.getResultInfo().toString());
                            if (argType.equals(Constants.LIST_DATA_REFRESH)) {
                                // Cleared only after a good response arrives, so a failed refresh
                                // keeps the old items on screen.
                                RequestShoppingBean.clear();
                            }
                            for (int i = 0; i < jsonObject.length(); i++) {
                                JSONObject temp = jsonObject.getJSONObject(i);
                                String name = temp.getString("name");
                                String picurl = temp.getString("picurl");
                                String price = temp.getString("price");
                                String id = temp.getString("cid");
                                Shoping_RequestBean re_shop = new Shoping_RequestBean();
                                re_shop.setId(id);
                                re_shop.setSp_name(name);
                                re_shop.setPicurl(picurl);
                                re_shop.setPrice(price);
                                RequestShoppingBean.add(re_shop);
                            }
                            // Advanced once per accepted page. onCreate's page 1 moves it from 1
                            // to 2, so the next MORE request asks for page 2.
                            pageIndex_flag++;
                            // If the list is empty after this page, the placeholder replaces the
                            // swipe layout.
                            setNoneVisibility(RequestShoppingBean.size() == 0 ? true : false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse error, so the grid shows whatever was appended.
                        adapter.notifyDataSetChanged();
                        // After a first load or refresh the swipe spinner is stopped. Later pages
                        // only hide the footer.
                        if (!Constants.LIST_DATA_MORE.equals(argType)) {
                            executeOnLoadFinish();
                        } else {
                            bLoad = false;
                            setFooterViewLoading("");
                        }

                    } else {
                        // Both loading indicators are reset here whatever argType was, and the
                        // grid is re-enabled.
                        ToastTools.show(getBaseContext(), "获取数据失败");
                        bLoad = false;
                        setFooterViewLoading("");
                        executeOnLoadFinish();
                    }
                }
            });
            asyncRequestServiceShop.execute(paramsJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * When b is true, shows the placeholder and hides the whole swipe layout; when false, does the
     * reverse.
     */
    public void setNoneVisibility(Boolean b) {
        if (b) {
            xyyc_gone.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            xyyc_gone.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_orders_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the three child views of one grid cell, so getView does not search the layout again
     * when a cell is reused.
     */
    private class ViewHolder {
        TextView name_tv;
        ImageView view_img;
        TextView price_tv;
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Same value as size(), since a list size is never negative.
            return RequestShoppingBean.size() > 0 ? RequestShoppingBean.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Item clicks read RequestShoppingBean by position, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // A recycled cell is reused only if it carries a holder; otherwise a new cell is
            // inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(Shoping_AllGoodsItemAty.this).inflate(R.layout.goods_main_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                viewHolder.view_img = (ImageView) convertView.findViewById(R.id.view_img);
                viewHolder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
                convertView.setTag(viewHolder);
            }

            viewHolder.name_tv.setText(RequestShoppingBean.get(position).getSp_name());
            // The price is the server string followed by 元, so "12.50" is shown as "12.50元".
            viewHolder.price_tv.setText(RequestShoppingBean.get(position).getPrice() + "元");
            // The image URL is BASE_URL3 with the item's picurl appended as is.
            ImageLoader.getInstance().displayImage((Constants.BASE_URL3 + RequestShoppingBean.get(position).getPicurl()), viewHolder.view_img);


            return convertView;
        }
    }


    @Override
    public void onRefresh() {
        setSwipeRefreshLoadingState();
        // The grid stays disabled until executeOnLoadFinish re-enables it in the callback.
        my_shop_grid.setEnabled(false);
        // The counter is reset before the request, so page 1 is requested.
        pageIndex_flag = 1;
        loadPage(Constants.LIST_DATA_REFRESH, categoryId_my, pageIndex_flag);
    }


    private void loadData() {

        // Equal counts mean every item the server reported is already shown, so no request is
        // sent, and the delay keeps the "all loaded" footer visible for a second before it is
        // hidden. For example, total_Num 30 with 30 items skips the request, while 24 items
        // requests page pageIndex_flag.
        if (total_Num == adapter.getCount()) {
            new Thread() {
                @Override
                public void run() {
                    // The sleep runs off the main thread, and the footer is changed back on the UI
                    // thread.
                    try {
                        sleep(1000);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                bLoad = false;
                                setFooterViewLoading("");
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } else {
            loadPage(Constants.LIST_DATA_MORE, categoryId_my, pageIndex_flag);
        }

    }

    /**
     * Ends a first load or a refresh: stops the spinner, lets swiping start again and re-enables
     * item taps.
     */
    protected void executeOnLoadFinish() {
        setSwipeRefreshLoadedState();
        my_shop_grid.setEnabled(true);
    }

    /**
     * 设置加载状态
     */
    private void setSwipeRefreshLoadingState() {
        // Turns the spinner on and swiping off until setSwipeRefreshLoadedState runs.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // 防止多次重复刷新
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * 设置加载完成状态
     */
    private void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Paging starts only once the grid holds six or more items, and this check runs on every
        // scroll state change.
        if (adapter != null && adapter.getCount() >= 6) {

            boolean scrollEnd = false;
            try {
                // The end is reached when the last visible position is the last item; for example,
                // 12 items with position 11 visible.
                if (adapter.getCount() == view.getLastVisiblePosition() + 1) {
                    scrollEnd = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // bLoad guards against overlapping page requests. It is cleared in the request
            // callback or by the one-second delay in loadData.
            if (scrollEnd && !bLoad) {
                bLoad = true;
                // The footer reports the server total and how many items are loaded, for example
                // "共有30条数据，已加载12条". When the two counts match it says everything is loaded
                // instead.
                String cont = "共有" + total_Num + "条数据，已加载" + adapter.getCount() + "条";
                if (total_Num == adapter.getCount()) {
                    cont = "共有" + total_Num + "条数据，已全部加载";
                }
                setFooterViewLoading(cont);
                loadData();
            }
        }

    }

    /**
     * The footer and grid follow bLoad: visible and disabled while loading, hidden and enabled
     * otherwise. An empty message leaves the previous text in place, which is why callers pass ""
     * when hiding the footer.
     */
    public void setFooterViewLoading(String loadMsg) {

        load_rl.setVisibility(bLoad ? View.VISIBLE : View.INVISIBLE);
        my_shop_grid.setEnabled(bLoad ? false : true);

        if (!StringUtils.isEmpty(loadMsg)) {
            text.setText(loadMsg);
        }
    }
}
