/*
 * Shows the user's records in a GridView, fetched page by page from a server, with pull-to-refresh
 * and loading of more rows when the list is scrolled to the bottom. onActivityCreated looks up the
 * views and starts the first load. loadPageData posts the user id and currPage, and its callback
 * appends each returned page to rewardRecordVOsAll, the list the adapter is built on. currPage and
 * rowsCount are taken from each successful response, and the loader compares rowsCount with the
 * accumulated size to tell whether more pages remain. The bLoad flag ties scrolling, loading more
 * and the footer together, and setFooterViewLoading reads it to show or hide the footer.
 */
package com.cf.anm.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.Crowdfunded_MainAty;
import com.cf.anm.adapter.AccountInfo_PublicChipsPurchaseAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.entity.Crowdfunded_ChipsPurchaserecordsBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class AccountInfo_Records_ZcFragment extends Fragment implements 
    SwipeRefreshLayout.OnRefreshListener, 
    AbsListView.OnScrollListener {
    
    /**
     * True from the moment the bottom is reached until that load-more (or the end-of-list pause)
     * finishes or fails; onScrollStateChanged checks it so a second load is not started.
     */
    private boolean bLoad;

    //SysApplication
    private SysApplication sysApplication;
    
    //Controls
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GridView listData;
    private LinearLayout layoutNodata;
    private TextView txtView;
    private RelativeLayout load_rl;
    private TextView text;
    //listData
    private AccountInfo_PublicChipsPurchaseAdp rewardRecordAdapter;
    
    /**
     * After each successful response this is replaced by the server's currentPage, and
     * loadPageData reads it at call time, so callers set it before calling.
     */
    private int currPage = 1;//当前显示页数，初始值为1
    /**
     * Filled from totalResult in each successful response, and compared with
     * rewardRecordVOsAll.size() to decide whether every row has been loaded.
     */
    private int rowsCount = 0;//所有条数

    private AsyncRequestServiceBank asyncRequestServiceBank;
    private JSONObject paramsJson;
    List<Crowdfunded_ChipsPurchaserecordsBean> rewardRecordVOs;
    /**
     * The adapter is built on this list, which is cleared and appended to in place and never
     * reassigned.
     */
    List<Crowdfunded_ChipsPurchaserecordsBean> rewardRecordVOsAll = new ArrayList<Crowdfunded_ChipsPurchaserecordsBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.accountinfo_records_zc, container, false);
        // Only the swipe layout is found in the inflated view. The other views are looked up
        // through the activity in initPageControls, so they must already be in the activity's view
        // hierarchy by then.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout1);
        return view;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must be set before loadPageData, which reads the user id from it.
        sysApplication = (SysApplication)getActivity().getApplication();
        initPageControls();
        // initPageControls must run first, because the request callback and the scroll handlers
        // use the views it looks up.
        loadPageData(Constants.LIST_DATA_INIT);
    }
    
    private void initPageControls(){
        listData = (GridView) getActivity().findViewById(R.id.listData);
        //去掉点击时的选中背景
        listData.setSelector(new ColorDrawable(0));
        layoutNodata = (LinearLayout) getActivity().findViewById(R.id.layoutNodata);
        txtView = (TextView) getActivity().findViewById(R.id.textView_zhongchou);
        load_rl = (RelativeLayout)getActivity().findViewById(R.id.load_layout);
        text = (TextView)getActivity().findViewById(R.id.text);
        
        txtView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(),
                        Crowdfunded_MainAty.class);
                startActivity(intent);
            }
        });
        
        listData.setOnScrollListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, 
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
    }

    /**
     * 加载列表项数据
     * @param argType 标识：LIST_DATA_INIT，LIST_DATA_REFRESH，LIST_DATA_MORE
     */
    private void loadPageData(final String argType){
        
        // A new parameter object is built on every call, so the page number sent is whatever
        // currPage holds at that moment: 1 after onRefresh, or the incremented value after
        // loadData.
        paramsJson = new JSONObject();
        try {
            paramsJson.put("userId", sysApplication.getUserinfo().getUserId());
            paramsJson.put("currPage", currPage);
        } catch (Exception e) {
            // If building the parameters throws, the error is only printed and the request is
            // still sent with whatever was put before the failure.
            e.printStackTrace();
        }
        String postJson = paramsJson.toString();
        
        asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_ZCPUR_CHASERECORDS());
        asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
            
            @Override
            public void AsyncRequestStart() {
                layoutNodata.setVisibility(View.GONE);
            }
            
            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                if(resultMsg.getResult()) {
                    JSONObject resultInfo = (JSONObject)resultMsg.getResultInfo();
                    rowsCount = resultInfo.getInteger("totalResult");
                    currPage = resultInfo.getInteger("currentPage");
                    rewardRecordVOs = JSONArray.parseArray(resultInfo.getString("finanRecordArray"), Crowdfunded_ChipsPurchaserecordsBean.class);
                    
                    // On a refresh, the old rows are dropped before this page is appended, so page
                    // 1 replaces them, and the spinner and grid are re-enabled. On an initial load
                    // or a load-more, bLoad is cleared first so that setFooterViewLoading hides
                    // the footer and re-enables the grid.
                    if(argType.equals(Constants.LIST_DATA_REFRESH)) {
                        //删除原来存储的数据
                        rewardRecordVOsAll.clear();
                        executeOnLoadFinish();
                    } else {
                        //隐藏底部提示
                        bLoad = false;
                        //修改footerView文本
                        setFooterViewLoading("");
                    }
                    //数据追加
                    if (rewardRecordVOs != null) {
                        rewardRecordVOsAll.addAll(rewardRecordVOs);
                    }
                    
                    if (rewardRecordVOs != null && rewardRecordVOs.size() > 0){
                        listData.setVisibility(View.VISIBLE);
                        layoutNodata.setVisibility(View.GONE);
                        // Only the initial load creates the adapter; refresh and load-more reuse
                        // it and only notify it, since they change the same list in place.
                        if (argType.equals(Constants.LIST_DATA_INIT)) {
                          //创建adapter，适配数据
                            rewardRecordAdapter = new AccountInfo_PublicChipsPurchaseAdp(getActivity(), rewardRecordVOsAll);
                            listData.setAdapter(rewardRecordAdapter);
                        } else if(argType.equals(Constants.LIST_DATA_REFRESH)) {
                            if (rewardRecordVOs != null && rewardRecordVOs.size() > 0){
                                rewardRecordAdapter.notifyDataSetChanged();
                            }
                          } else if(argType.equals(Constants.LIST_DATA_MORE)) {
                            rewardRecordAdapter.notifyDataSetChanged();
                        }
                    } else {//未查到数据，则显示暂无数据视图
                        // An empty page still notifies the adapter, so a refresh that cleared the
                        // list shows as empty.
                        if (rewardRecordAdapter != null) {
                            rewardRecordAdapter.notifyDataSetChanged();
                        }
                        // The no-data view appears only when nothing at all has been loaded; an
                        // empty later page after 20 rows leaves those 20 rows on screen.
                        if (rewardRecordVOsAll.isEmpty()) {
                            layoutNodata.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if(argType.equals(Constants.LIST_DATA_REFRESH)) {
                        executeOnLoadFinish();
                    } else if(argType.equals(Constants.LIST_DATA_MORE)) {
                        // This undoes the increment made in loadData, so the failed page is
                        // requested again on the next scroll. For example, a failed request for
                        // page 3 puts currPage back to 2, and the next attempt asks for 3 again.
                        currPage--;
                        bLoad = false;
                        setFooterViewLoading("");
                    }
                    if (rewardRecordVOsAll.isEmpty()) {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        layoutNodata.setVisibility(View.VISIBLE);
                    }
                    ToastTools.show(getActivity(), resultMsg.getReason());
                }
            }
        });
        
        asyncRequestServiceBank.execute(postJson);
    }
    
    @Override
    public void onRefresh() {
        //显示"正在刷新..."
        setSwipeRefreshLoadingState();
        //刷新时禁用listData
        listData.setEnabled(false);
        //重置currPage
        currPage = 1;
        //加载列表数据
        loadPageData(Constants.LIST_DATA_REFRESH);
    }
    
    /**
     * 加载更多列表数据
     */
    private void loadData(){
        //所有数据全部显示
        if(rowsCount == rewardRecordVOsAll.size()) {
            // The one-second pause lets the "all loaded" footer text stay on screen before the
            // footer is hidden. The activity is taken before the sleep, since getActivity() can be
            // null if the fragment is detached during it.
            final Activity activity = getActivity();
            new Thread(){
                public void run() {
                    try {
                        Thread.sleep(1000);
                        activity.runOnUiThread(new Runnable() {
                            
                            public void run() {
                                bLoad = false;
                                //修改footerView文本
                                setFooterViewLoading("");
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                };
            }.start();
            
        } else {//加载更多数据
            // For example, with 20 of 45 rows loaded and currPage at 2, this asks for page 3; if
            // that request fails, the callback steps currPage back.
            currPage++;
            loadPageData(Constants.LIST_DATA_MORE);
        }
    }

    /**
     * 执行加载结束之后的操作
     */
    protected void executeOnLoadFinish(){
        //设置刷新完毕状态
        setSwipeRefreshLoadedState();
        //设置listData重新可用
        listData.setEnabled(true);
    }
    
    /**
     * 显示"正在刷新..."
     */
    private void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            // setRefreshing shows the spinner, and disabling the layout blocks another pull until
            // setSwipeRefreshLoadedState re-enables it.
            mSwipeRefreshLayout.setRefreshing(true);
            // 防止多次重复刷新
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * 显示刷新结束
     */
    private void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging is only considered once the adapter holds at least 6 items. The bottom counts as
        // reached when the last visible position plus one equals the item count, for example
        // position 9 with 10 items.
        if(rewardRecordAdapter != null && rewardRecordAdapter.getCount()>=6) {
            boolean scrollEnd = false;
            try {
                if (rewardRecordAdapter.getCount() == view.getLastVisiblePosition() + 1) {
                    scrollEnd = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //加载数据
            if(scrollEnd && !bLoad) {
                //修改标识
                bLoad = true;
                //修改footerView文本
                String cont = "共有" + rowsCount + "条数据，已加载" + rewardRecordVOsAll.size() + "条";
                if(rowsCount == rewardRecordVOsAll.size()) {
                    cont = "共有" + rowsCount + "条数据，已全部加载";
                }
                setFooterViewLoading(cont);
                loadData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
    
    /**
     * 设置滚动到底部时的显示信息
     * @param loadMsg 底部提示文本，为空时不修改
     */
    public void setFooterViewLoading(String loadMsg){
      //显示或隐藏底部加载布局
        load_rl.setVisibility(bLoad ? View.VISIBLE : View.INVISIBLE);
      //防止多次重复刷新
        listData.setEnabled(!bLoad);
      if(!StringUtils.isEmpty(loadMsg)){
          text.setText(loadMsg);
      }
    }
}
