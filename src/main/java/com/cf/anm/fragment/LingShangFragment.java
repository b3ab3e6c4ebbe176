/*
 * Shows a paged list of reward records for the current user's site, fetched from a business
 * service. onActivityCreated finds the views, builds a loading dialog and requests the first page,
 * then init attaches pull-to-refresh and load-more handlers that both reuse loadPageData. Each
 * request sends siteId, currPage and brand as JSON. The callback updates rowsCount and currPage
 * from the response, then creates, replaces or appends to the adapter's list depending on the
 * request type. completeLoading ends the list's refresh or load-more state and rolls currPage back
 * after a load-more.
 */
package com.cf.anm.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.adapter.Areward_ClaimAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.custom.CustomListView;
import com.cf.anm.entity.Areward_BusinessBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class LingShangFragment extends Fragment {

    //请求页数，总条数
    private int currPage = 1;
    /**
     * Total rows reported by the server; it drives the page count in onLoadMore and the
     * canLoadMore decision after each load.
     */
    private int rowsCount = 0;
    private JSONObject paramsJson;
    private AsyncRequestServiceBank asyncRequestServiceBank;

    private SysApplication sysApplication; //全局对象
    private Dialog proDialog;
    private CustomListView list_rewards; //显示赏金列表
    private LinearLayout layoutNodata;  //无数据显示
    //数据源
    private static List<Areward_BusinessBean> requestContextDSls = new ArrayList<Areward_BusinessBean>();
    private Areward_ClaimAdp adapter; //领取赏金适配器

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rewards_lingshang, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //装卸揽派赏金
        list_rewards=(CustomListView)getActivity().findViewById(R.id.lv_rewards2);
        layoutNodata=(LinearLayout)getActivity().findViewById(R.id.layoutNodata2);
        sysApplication=(SysApplication)getActivity().getApplication();
        //创建等待进度框
        proDialog= DialogTwoTools.createLoadingDialog(getActivity(),"加载中！");
        proDialog.setCancelable(true);  //点击可以消失
        // The first page is requested before the refresh and load-more listeners are registered by
        // init.
        loadPageData(Constants.LIST_DATA_INIT);
        //刷新和加载更多
        init();
    }

    //下拉刷新和上拉加载更多
    public void init(){
        list_rewards.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                proDialog.dismiss();
                // A refresh sends page 0, while the initial load sends 1; the server's currentPage
                // then overwrites this value in the callback.
                currPage=0; //当前页从0刷新
                loadPageData(Constants.LIST_DATA_REFRESH);
            }
        });
        //加载更多
        list_rewards.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page count is rounded up. If PAGE_SIZE were 10, 25 rows give 2 pages plus a
                // remainder of 5, so 3 pages. With currPage 2 this requests page 3; with currPage
                // 3 it only ends the load-more state.
                int page=rowsCount/Constants.PAGE_SIZE;
                int tempRows= rowsCount%Constants.PAGE_SIZE;
                if(tempRows>0){
                    page=page+1;
                }
                if(page>currPage){
                    // currPage is advanced before the request is made; completeLoading decrements
                    // it again when the load-more ends through that path.
                    currPage=currPage+1;
                    loadPageData(Constants.LIST_DATA_MORE);
                }else{
                    list_rewards.onLoadMoreComplete();
                }
            }
        });
    }

    //从服务端获取数据，初始化数据命令
    private void loadPageData(final String argType){
        //异步线程获取数据
        paramsJson=new JSONObject();
        try{
            // Any exception here is only printed, and the request still goes out with whichever
            // keys were set before it.
            paramsJson.put("siteId",sysApplication.getUserinfo().getSiteId());
            //当前页
            paramsJson.put("currPage",currPage);
            paramsJson.put("brand","1");
        }catch(Exception e){
            e.printStackTrace();;
        }

      // A new task is built per call because an AsyncTask can run only once; the field keeps just
      // the latest one, which onDestroy cancels.
      asyncRequestServiceBank=new AsyncRequestServiceBank(Constants.URL_RECEIVE_BIZSERVICE_SERVER());
        asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack(){

            //请求开始
            @Override
            public void AsyncRequestStart() {
                proDialog.show();
                layoutNodata.setVisibility(View.GONE);  //隐藏无数据提示框
            }

            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                proDialog.dismiss();
                //如果返回标识为1000，获取数据成功
                if("1000".equals(resultMsg.getResultCode())){
                    // A 1000 code with a false result flag only closes the pending refresh or
                    // load-more state.
                    if(resultMsg.getResult()){
                        if(argType.equals(Constants.LIST_DATA_REFRESH)){
                            // The shared list is emptied and the adapter notified before the new
                            // page arrives, so the old rows disappear at once.
                            requestContextDSls.clear(); //刷新会清空原有数据
                            if(adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                        }
                        JSONObject jsonObject=(JSONObject)resultMsg.getResultInfo();
                        String ewbIssueArrayJson= jsonObject.getString("businessRewardList");
                        // When totalResult is absent, rowsCount and currPage keep their local
                        // values.
                        if(jsonObject.getString("totalResult")!=null){
                            rowsCount=Integer.parseInt(jsonObject.getString("totalResult"));
                            currPage=Integer.parseInt(jsonObject.getString("currentPage"));
                        }
                        // The field is replaced by a new list holding only this page, so the later
                        // branches pass or append this page to the adapter rather than keeping a
                        // running total here.
                        requestContextDSls= JSONObject.parseArray(ewbIssueArrayJson,Areward_BusinessBean.class);
                        if(requestContextDSls!=null && requestContextDSls.size()>0){
                            // The adapter is created by the first load that returns rows, whether
                            // that is the initial load, a refresh or a load-more.
                            if(argType.equals(Constants.LIST_DATA_INIT) || adapter==null){
                                //首次加载，创建适配器
                                adapter = new Areward_ClaimAdp(getActivity(),requestContextDSls);
                                list_rewards.setAdapter(adapter);
                                completeLoading(argType);
                            }else if(argType.equals(Constants.LIST_DATA_REFRESH)){
                                if(requestContextDSls!=null && requestContextDSls.size()>0){
                                    // On refresh, the adapter's list is swapped for the freshly
                                    // fetched page.
                                    adapter.rewardRecordVOs=requestContextDSls;
                                    //通知adapte进行变化
                                    adapter.notifyDataSetChanged();
                                }
                                list_rewards.onRefreshComplete();
                            }else if(argType.equals(Constants.LIST_DATA_MORE)){
                                // Load-more appends the page to the adapter's own list, which
                                // after an initial load or refresh is an earlier page list.
                                adapter.rewardRecordVOs.addAll(requestContextDSls);
                                //通知adapte进行变化
                                adapter.notifyDataSetChanged();
                                list_rewards.onLoadMoreComplete();
                            }

                            //是否可以继续加载更多
                            if(rowsCount<Constants.PAGE_SIZE){
                                list_rewards.setCanLoadMore(false);
                            }else {
                                list_rewards.setCanLoadMore(true);
                            }
                        }else{
                            // An empty or missing list makes the no-data panel visible, whatever
                            // the request type.
                            layoutNodata.setVisibility(View.VISIBLE);  //显示无数据显示
                            completeLoading(argType);
                        }
                    }else{
                        completeLoading(argType);
                    }
                }else{
                    // Any result code other than 1000 shows a failure toast and closes the pending
                    // list state.
                    ToastTools.show(getActivity(),"获取数据失败");
                    completeLoading(argType);
                }
            }
        });
        //执行异步线程，传参数
        asyncRequestServiceBank.execute(paramsJson.toString());
    }

    /**
     * An initial load needs no list call here. For load-more, the decrement undoes the increment
     * made in onLoadMore before the request.
     */
    private void completeLoading(String argType){
        if(Constants.LIST_DATA_REFRESH.equals(argType)){
            list_rewards.onRefreshComplete();
        }else if(Constants.LIST_DATA_MORE.equals(argType)){
            currPage--;
            list_rewards.onLoadMoreComplete();
        }
    }

    //取消异步线程
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog is closed so that it does not stay showing after the fragment is
        // destroyed.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
        // Only a task that has not finished is cancelled, with interruption allowed, so its
        // callback work can be stopped once the fragment is gone.
        if (asyncRequestServiceBank!= null && asyncRequestServiceBank.getStatus()!= AsyncTask.Status.FINISHED) {
            asyncRequestServiceBank.cancel(true);
        }
    }
}
