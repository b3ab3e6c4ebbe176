/*
 * Searches the shop by keyword and shows the results in a paged grid, requesting twelve items per
 * page. The search button or a swipe calls onRefresh, which resets paging to page 1 and calls
 * startSearch; its callback replaces the adapter's data and toggles the empty views. Scrolling to
 * the end of six or more results calls refreshData for the page held in index, and that callback
 * appends to the adapter. loadGeneration ties each scroll-triggered page to the search that was
 * current when it was sent, and bLoad with the footer blocks a second scroll load while one is
 * pending.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.Shoping_SearchResultsAdp;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.Shoping_GoodsBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Shoping_SearchAty extends BaseAty implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    private GridView gv_search;
    private Dialog progressDialog;
    /**
     * Sent as the page size with every request; onRefresh sets it back to 12.
     */
    private int pageSize = 12;
    /**
     * The next page to request. Every successful response to the current search increments it.
     */
    private int index = 1;
    private TextView txtNull;
    private Shoping_SearchResultsAdp adapter;

    /**
     * Holds the rows of the latest first-page search and is read by item clicks. startSearch
     * replaces it with the parsed response.
     */
    private List<Shoping_GoodsBean> list;
    private EditText etitTxtContent;
    private boolean bLoad;
    /**
     * Counter raised by each startSearch. refreshData captures its value at send time and compares
     * it in the callback.
     */
    private int loadGeneration;
    private RelativeLayout load_rl;
    private TextView text;
    /**
     * Keyword of the current search, reused by onRefresh and by scroll-triggered page loads.
     */
    private String searchWord;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoping_search);
        initView();
        // Builds the adapter and listeners only; no request is sent until a keyword is entered.
        processRefresh();
    }

    /**
     * Sends no request: creates the empty list and adapter and attaches the scroll and click
     * listeners.
     */
    private void processRefresh() {
        list = new ArrayList<Shoping_GoodsBean>();
        adapter = new Shoping_SearchResultsAdp(list, this);
        gv_search.setAdapter(adapter);
        gv_search.setOnScrollListener(this);
        gv_search.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent inten = new Intent(Shoping_SearchAty.this,
                        Shoping_DetailsAty.class);
                inten.putExtra("goodsid", list.get(position).getId());
                startActivity(inten);

            }
        });
    }

    private void initView() {

        etitTxtContent = (EditText) findViewById(R.id.et_content);
        gv_search = (GridView) findViewById(R.id.gv_search);
        txtNull = (TextView) findViewById(R.id.tv_null);
        load_rl = (RelativeLayout) findViewById(R.id.load_layout);
        text = (TextView) findViewById(R.id.text);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
    }

    /**
     * Button handler. A trimmed, non-empty keyword becomes searchWord and starts a new search
     * through onRefresh; an empty one only shows a toast.
     */
    public void search(View view) {
        String keyword = etitTxtContent.getText().toString().trim();
        if (!StringUtils.isEmpty(keyword)) {
            searchWord = keyword;
            onRefresh();
        } else {
            Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载数据
     *
     * @param keyword
     * @param index
     * @param pageSize
     */
    private void refreshData(String keyword, int index, int pageSize) {

        // Captured before sending, so if startSearch runs while this page is in flight,
        // loadGeneration rises and the callback drops this page.
        final int generation = loadGeneration;
        JSONObject params = new JSONObject();
        params.put("searchWord", keyword);
        // The page index and size are sent as strings.
        params.put("pageIndex", String.valueOf(index));
        params.put("pageSize", String.valueOf(pageSize));

        AsyncRequestServiceShop shop = new AsyncRequestServiceShop(Constants.URL_SHOP_SEARCH());
        shop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
            @Override
            public void AsyncRequestStart() {

            }

            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                // Only the result flag is checked here; the result code is not. bLoad is cleared
                // whatever the outcome, and a page from before the latest search is dropped.
                if (generation == loadGeneration && resultMsg.getResult()) {
                    List<Shoping_GoodsBean> nList = getList(resultMsg.getResultInfo().toString());
                    if (nList != null && nList.size() > 0) {
                        adapter.addDatas(nList);
                    }
                    // The parameter named index shadows the field, so the field is reached through
                    // the outer class. After page 2 arrives, it becomes 3.
                    Shoping_SearchAty.this.index++;
                }
                bLoad = false;
                setFooterViewLoading("");
            }
        });
        // Executed on AsyncTask's thread pool executor rather than its default serial one.
        shop.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params.toString());

    }

    /**
     * Both size branches do the same thing. A non-empty list hides txtNull, and an empty list
     * shows it again inside the placeholder.
     */
    public void setMod(List<Shoping_GoodsBean> list) {

        if (list.size() != 0) {
            if (list.size() < 6) {
                txtNull.setVisibility(View.GONE);
            } else if (list.size() >= 6) {
                txtNull.setVisibility(View.GONE);
            }
        } else {
            txtNull.setVisibility(View.VISIBLE);
        }
        // The placeholder follows the same size: shown for zero rows and hidden otherwise.
        setVisibility(list.size());
    }

    public void setVisibility(int size) {
        // Looked up on every call rather than cached.
        LinearLayout xyyc_gone = (LinearLayout) this.findViewById(R.id.xyyc_gone);
        if (size == 0) {
            xyyc_gone.setVisibility(View.VISIBLE);
        } else {
            xyyc_gone.setVisibility(View.GONE);
        }

    }

    /**
     * 开始搜索
     *
     * @param keyword
     * @param index
     * @param pageSize
     */
    private void startSearch(String keyword, int index, int pageSize) {

        // Stored again, so later page loads use this keyword even when startSearch is called
        // directly.
        searchWord = keyword;
        // Raised before sending, so any page load still pending from the previous search is
        // ignored when it returns.
        loadGeneration++;
        JSONObject params = new JSONObject();
        params.put("searchWord", keyword);
        params.put("pageIndex", String.valueOf(index));
        params.put("pageSize", String.valueOf(pageSize));

        AsyncRequestServiceShop shop = new AsyncRequestServiceShop(Constants.URL_SHOP_SEARCH());
        shop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
            @Override
            public void AsyncRequestStart() {
                // A new dialog is made for each first-page request and dismissed in
                // AsyncRequestEnd of the same request.
                progressDialog = DialogTwoTools
                        .createLoadingDialog(Shoping_SearchAty.this,
                                "请求数据中……");
                progressDialog.show();
            }

            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                progressDialog.dismiss();
                if (resultMsg.getResult()) {
                    list = getList(resultMsg.getResultInfo().toString());
                    // The adapter shows this search's result, even an empty one, so taps read the
                    // rows on screen.
                    adapter.setDatas(list);
                    setMod(list);
                    // Moves from 1 to 2 after the first page, so the first scroll load asks for
                    // page 2.
                    Shoping_SearchAty.this.index++;
                }
                // Runs on failure too, so the spinner stops and the grid is re-enabled either way;
                // on failure index is left unchanged.
                executeOnLoadFinish();
            }
        });
        shop.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params.toString());

    }

    /**
     * 将返回的jsonArray字符串数据转成数组
     *
     * @param jsonArray
     */
    private List<Shoping_GoodsBean> getList(String jsonArray) {
        // Null input gives null, not an empty list.
        List<Shoping_GoodsBean> list = null;
        if (jsonArray != null) {
            Gson gson = new Gson();
            // The TypeToken subclass keeps the element type, which a plain class literal would
            // lose to erasure, so Gson builds Shoping_GoodsBean objects rather than maps.
            Type listType = new TypeToken<ArrayList<Shoping_GoodsBean>>() {
            }.getType();
            list = gson.fromJson(jsonArray, listType);
        }
        return list;
    }


    /**
     * Empties the input only; searchWord and the results stay.
     */
    public void clear(View view) {
        etitTxtContent.setText("");
    }

    public void close(View view) {
        this.finish();
    }

    @Override
    public void onRefresh() {

        setSwipeRefreshLoadingState();
        gv_search.setEnabled(false);

        // With no keyword yet, the spinner is stopped at once and a toast is shown instead of
        // sending a request.
        if (!StringUtils.isEmpty(searchWord)) {
            // Paging restarts at page 1 with 12 items on every refresh.
            index = 1;
            pageSize = 12;
            startSearch(searchWord, index, pageSize);
        } else {
            executeOnLoadFinish();
            Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }


    private void loadData() {
        // Requests the page held in index for the current keyword.
        refreshData(searchWord, index, pageSize);
    }

    protected void executeOnLoadFinish() {
        setSwipeRefreshLoadedState();
        gv_search.setEnabled(true);
    }

    /**
     * 设置加载状态
     */
    private void setSwipeRefreshLoadingState() {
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
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Six or more items with the last one visible marks the end. There is no total check, so
        // each arrival at the end with bLoad clear sends another request.
        if (adapter != null && adapter.getCount() >= 6) {

            boolean scrollEnd = false;
            try {
                if (adapter.getCount() == view.getLastVisiblePosition() + 1) {
                    scrollEnd = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (scrollEnd && !bLoad) {
                bLoad = true;
                // The footer is shown with its previous text, since an empty message leaves the
                // text unchanged.
                setFooterViewLoading("");
                loadData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * While bLoad is true the footer is visible and the grid disabled; otherwise the footer is
     * hidden and the grid enabled. A non-empty message replaces the footer text.
     */
    public void setFooterViewLoading(String loadMsg) {

        load_rl.setVisibility(bLoad ? View.VISIBLE : View.INVISIBLE);
        gv_search.setEnabled(bLoad ? false : true);

        if (!StringUtils.isEmpty(loadMsg)) {
            text.setText(loadMsg);
        }
    }
}
