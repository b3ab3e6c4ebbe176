/*
 * Searches a staff directory by name and shows the matches in a paged grid with pull-to-refresh
 * and load-on-scroll. A new search, a refresh and a scroll to the end each call search with a type
 * constant. search posts the key, the page number, a page size of 9 and the last known total. Its
 * reply callback then replaces or appends to mDateAll, which the adapter reads directly.
 * currentPage, totalResult and bLoad are shared by the scroll, refresh and reply code, and each
 * row offers a call and a text-message action.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.AddressBook_MailListBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.StringUtils;
import com.cf.anm.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录搜索配置信息的Activity
 * 
 */
public class Internal_ListSearchAty extends BaseAty implements android.view.View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener {
	/** 搜索内容框 */
	private EditText editTxtAddresslistContent; 
	/** 列表展示 */
	private GridView mListview;
	/** 返回、清除搜索框的数据 */
	private ImageView imgViewAddresslistBack,imgViewAddresslistClear;
	/** 搜索 */
	private Button btnAddresslistSearch;
	/** 没有数据的时候显示的 */
	private TextView txtAddressNull;
	/** 没有数据的时候显示的 */
	LinearLayout no_addresslist;
	/** 存储通讯录列表的参数 */
	private List<AddressBook_MailListBean> mDate;
	/** 存储通讯录列表的参数(全部) */
	private List<AddressBook_MailListBean> mDateAll = new ArrayList<AddressBook_MailListBean>();
	/** 写json */
	private JSONObject json;
	/** 异步执行的方法 */
	private AsyncRequestServiceBank asyncRequestServiceBank;
	
	/**
	 * Created by the first search or refresh and null before that; onScrollStateChanged checks for
	 * null, and the more branch only runs after that check has passed.
	 */
	private MyAdapter adapter;

	//下拉刷新
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/** 加载的动画效果 */
	private RelativeLayout load_rl;
	/** 显示的文字 */
	private TextView text;
	//当前的页码数
    int currentPage = 1;
    //总条数
    int totalResult = 0;
    /**
     * Set when a scroll reaches the end and cleared by the page reply, by its failure or by the
     * delayed hide after a full load; while true the footer shows and the grid is disabled.
     */
    private boolean bLoad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_addresslist);
		initView();
	}
	/**
	 * 初始化组件
	 */
	private void initView(){
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		editTxtAddresslistContent = (EditText) findViewById(R.id.addresslist_content);
		mListview = (GridView) findViewById(R.id.mList);
		// A fully transparent selector, so tapped cells show no highlight.
		mListview.setSelector(new ColorDrawable(0));
		imgViewAddresslistBack = (ImageView) findViewById(R.id.addresslist_back);
		imgViewAddresslistClear = (ImageView) findViewById(R.id.addresslist_clear);
		btnAddresslistSearch = (Button) findViewById(R.id.addresslist_search);
		txtAddressNull = (TextView) findViewById(R.id.address_null);
		no_addresslist = (LinearLayout)findViewById(R.id.no_addresslist);
		
		imgViewAddresslistBack.setOnClickListener(this);
		btnAddresslistSearch.setOnClickListener(this);
		imgViewAddresslistClear.setOnClickListener(this);
		
		 load_rl = (RelativeLayout)findViewById(R.id.load_layout);
		 text = (TextView)findViewById(R.id.text);
		 // This activity is both the scroll listener that drives paging and the swipe listener
		 // that drives refresh.
		 mListview.setOnScrollListener(this);
		 mSwipeRefreshLayout.setOnRefreshListener(this);
	     mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
	                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
	}
	
	/**
	 * 搜索
	 * @param type
	 */
	public void search(final String type){
		// The trimmed text is the search key; an empty or all-blank box sends no request, shows a
		// toast and ends any pull-to-refresh.
		String str = editTxtAddresslistContent.getText().toString().trim();
		if(!str.equals("")){
			json = new JSONObject();
			json.put("empName", str);
			json.put("currentPage", currentPage);
			// Pages hold 9 rows, so a totalResult of 20 takes three requests returning 9, 9 and 2
			// rows.
			json.put("pageSize", 9);
			// Zero means no count is known yet, so the first request of a new search or refresh
			// sends an empty string, and later pages send the total from the previous reply.
			json.put("totalResult", totalResult == 0 ? "":totalResult);
			asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_MAILLIST_PHONEByID());
			asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
				@Override
				public void AsyncRequestStart() {
					// Hides the no-data panel before each request, so only an empty reply shows it
					// again.
					no_addresslist.setVisibility(View.GONE);
		    		mListview.setVisibility(View.VISIBLE);
				}

				@Override
				public void AsyncRequestEnd(ResultMsgBean resultMsg) {
					if(resultMsg.getResult()){
					  // The info is parsed as an object holding totalResult and resultArray; when
					  // it is empty, the no-data panel replaces the grid.
					  if(!TextUtils.isEmpty(resultMsg.getResultInfo() + "")){
						  JSONObject temp = JSON.parseObject(resultMsg.getResultInfo() + "");
						  totalResult = Integer.parseInt(temp.getString("totalResult"));	
						  mDate = JSONArray.parseArray(temp.getString("resultArray"),AddressBook_MailListBean.class);
						  // Refresh drops the old rows before the new page is appended. An init
						  // was already cleared by onClick and a more load keeps the old rows, so
						  // both of those hide the footer instead.
						  if (type.equals(Constants.LIST_DATA_REFRESH)) {
		                        // 数据来源清空
		                        mDateAll.clear();
		                        executeOnLoadFinish();
		                    } else {
		                        // 非下拉刷新，则去掉数据已全部加载的提示
		                        bLoad = false;
		                        setFooterViewLoading("");
		                    }
						  // mDateAll is the adapter's own list, so this append is what the grid
						  // shows after the notify or the new adapter below.
						  mDateAll.addAll(mDate);
						  if (type.equals(Constants.LIST_DATA_INIT)) {
		                        // A new adapter is created for a new search; more reuses it, and
		                        // refresh creates it only when no search has set it yet.
		                        adapter = new MyAdapter();
		                        mListview.setAdapter(adapter);
		                        bLoad = false;
                                setFooterViewLoading("");
		                    }else if(type.equals(Constants.LIST_DATA_REFRESH)){
		                    	if(adapter == null){
		                    		adapter = new MyAdapter();
		                    		mListview.setAdapter(adapter);
		                    	}
		                    	adapter.notifyDataSetChanged();
		                    	executeOnLoadFinish();
		                    }else if(type.equals(Constants.LIST_DATA_MORE)){
		                    	// Appended rows only need a redraw, because the adapter already
		                    	// holds mDateAll.
		                    	adapter.notifyDataSetChanged();
		                    	bLoad = false;
		                    	setFooterViewLoading("");
		                    }
					  }else{
						  no_addresslist.setVisibility(View.VISIBLE);
			        		mListview.setVisibility(View.GONE);
					  }
					}else{
						Toast.makeText(Internal_ListSearchAty.this, "服务器连接失败", 0).show();
						// A failed refresh only re-enables the swipe and the grid. A failed page
						// load steps currentPage back, undoing the increment in loadData, so the
						// next scroll asks for the same page again.
						if(type.equals(Constants.LIST_DATA_REFRESH)){
							executeOnLoadFinish();
						}else if(type.equals(Constants.LIST_DATA_MORE)){
							currentPage--;
							bLoad = false;
							setFooterViewLoading("");
						}
					}
				}
			});
			asyncRequestServiceBank.execute(json.toString());
		}else{
			Toast.makeText(this, "搜索内容不能为空", 0).show();
			if(type.equals(Constants.LIST_DATA_REFRESH)){
				executeOnLoadFinish();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addresslist_back://返回
			finish();
			break;
			
		case R.id.addresslist_clear://清除搜索栏中的数据
			editTxtAddresslistContent.setText("");
			break;
			
		case R.id.addresslist_search://搜索数据
			// Resetting the page and the count makes a new search start from page 1 with no
			// previous total.
			if(mDateAll != null){
				mDateAll.clear();
				currentPage = 1;
				totalResult = 0;
			}
			search(Constants.LIST_DATA_INIT);
			break;
		}
	}
	

	public void search(String type,String word){
        
	}
	
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// The swipe gesture and the list stay disabled until executeOnLoadFinish runs in the
		// reply, or when the reply fails or no request is sent.
		setSwipeRefreshLoadingState();  
		mListview.setEnabled(false);
		// Refresh reloads from page 1 and sends no total, like a new search, but it keeps the
		// existing adapter.
		currentPage = 1;
		totalResult = 0;
		search(Constants.LIST_DATA_REFRESH);
	}
    
    private void loadData() {
        // When every row is already held, no request is sent. Example: with totalResult 20, three
        // pages of 9, 9 and 2 give 20 rows, so this branch runs; with 18 rows, the else branch
        // raises currentPage from 2 to 3 and asks for more.
        if (totalResult == mDateAll.size()) {
            // 已全部加载，稍后隐藏加载提示
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000);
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
        	// The page number is raised before the request, and a failed reply lowers it again.
        	currentPage++;
        	search(Constants.LIST_DATA_MORE);
        }
    }
    
    /**
     * 在列表数据加载结束后调用，处理下拉刷新完成后的状态
     */
    protected void executeOnLoadFinish() {
        // Stops the swipe spinner and re-enables the grid that onRefresh disabled.
        setSwipeRefreshLoadedState();
        mListview.setEnabled(true);
    }
    
    /**
     * 设置SwipeRefreshLayout为正在刷新状态
     */
    private void setSwipeRefreshLoadingState() {
        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(true);
            // Disabling the layout blocks a second pull while the first refresh is running.
            mSwipeRefreshLayout.setEnabled(false);
        }
    }
    
    /**
     * 设置SwipeRefreshLayout为刷新结束状态，未刷新状态
     */
    private void setSwipeRefreshLoadedState() {
        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Lists with fewer than 6 rows never start a page load.
		if(adapter == null || adapter.getCount() < 6){
            return;
        }
       
        boolean scrollEnd = false;
        try {
            // getLastVisiblePosition is zero-based, so with 9 rows the end is reached when it
            // returns 8.
            if(adapter.getCount() == view.getLastVisiblePosition() + 1){
                scrollEnd = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
  
        // This check runs on every scroll state change at the end, so bLoad keeps page loads to
        // one at a time. It is set before the footer update so that the footer shows and the grid
        // is disabled.
        if(scrollEnd && !bLoad){
            bLoad = true;
            // The footer text gives the total and the loaded count, or says that all rows are
            // loaded when the two match, for example 20 of 20.
            String cont = "共有"+ totalResult +"条数据，已加载"+mDateAll.size()+"条";
    		if(totalResult == mDateAll.size()){
    			cont = "共有"+ totalResult +"条数据，已全部加载";
    		}
            setFooterViewLoading(cont);
            loadData();
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	/**
     * 设置加载图标的显示和文本提示信息
     * @param loadMsg
     */
    public void setFooterViewLoading(String loadMsg) {
        // INVISIBLE keeps the footer's space in the layout while it is hidden.
        load_rl.setVisibility(bLoad ? View.VISIBLE : View.INVISIBLE);
        mListview.setEnabled(!bLoad);
        // An empty message keeps the previous text, which every hide call relies on.
        if (!StringUtils.isEmpty(loadMsg))
            text.setText(loadMsg);
    }
	
	/**
	 * 列表加载适配器
	 *
	 */
	class MyAdapter extends ArrayAdapter<AddressBook_MailListBean>{
		public MyAdapter() {
			// The resource id -1 is not used, because getView inflates its own row layout. Passing
			// mDateAll makes the adapter read that same list, so search can clear and fill it and
			// then only notify.
			super(Internal_ListSearchAty.this,-1,mDateAll);
			
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse them.
			if(convertView == null){
				convertView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.addresslist_search_item, null);
				viewHolder = new ViewHolder();
				viewHolder.deptName = (TextView) convertView.findViewById(R.id.addresslist_top_name);
				viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
				viewHolder.name = (TextView) convertView.findViewById(R.id.addresslist_name);
				viewHolder.dianh = (ImageView) convertView.findViewById(R.id.addresslist_phone);
				viewHolder.duanx = (ImageView) convertView.findViewById(R.id.addresslist_msg);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			//设置数据
			
			viewHolder.deptName.setText(TextUtils.isEmpty(mDateAll.get(position).getDeptName()) ? "暂无数据":mDateAll.get(position).getDeptName());
			viewHolder.phone.setText(mDateAll.get(position).getMobile());
			viewHolder.name.setText(mDateAll.get(position).getName());
			
			// Listeners are set on every bind, so a recycled row's buttons act on the entry at the
			// current position.
			viewHolder.dianh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// ACTION_CALL starts the call without the dialer's confirmation step, which
					// Android allows only with the CALL_PHONE permission.
					intent.setAction(Intent.ACTION_CALL);//直接拨打电话的启动动作
					intent.setData(Uri.parse("tel:" + mDateAll.get(position).getMobile()));//设置拨打电话的号码
					startActivity(intent);//执行这个意图
				}
			});
			
			viewHolder.duanx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only 11-digit numbers whose first digit is 1 and second digit is 3 to 9 open
					// the messaging app. For example, 13800000000 passes, while a null number, a
					// number with an area code or 12345678901 shows a toast instead.
					if(mDateAll.get(position).getMobile() != null && mDateAll.get(position).getMobile().matches("^[1][3-9][0-9]{9}$")){
						Uri smsToUri = Uri.parse("smsto:"+mDateAll.get(position).getMobile());  
			            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);  
			            // The message starts with an empty body.
			            intent.putExtra("sms_body", "");  
			            startActivity(intent); 
					}else{
						ToastTools.show(Internal_ListSearchAty.this, "此号码无法接受短信");
					}
				}
			});
			
			return convertView;
		}

		class ViewHolder{
			TextView deptName,phone,name;
			ImageView dianh,duanx;
		}
	}
}
