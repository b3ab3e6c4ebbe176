/*
 * Builds the red-packet hub screen: buttons open the two sending screens, close the activity or
 * open a "my red packets" dialog, and on start a first page of available packets is fetched and
 * shown in a full-screen list popup. Tapping a list entry posts a grab request. Three status codes
 * only toast and reload the list; any other code parses a grapResult and replaces the list popup
 * with a result popup, whose dismissal reloads the list again. The callbacks share newList,
 * Saveposition, grapResult and currentPage: the result popup and its detail link read the entry at
 * Saveposition in whatever newList holds when they run.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.GrabRedAdapter;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.async.AsyncRequestServiceBank.AsyncRequestCallBack;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.CircleImageView;
import com.cf.anm.dialog.MyOrdinaryDialog;
import com.cf.anm.dialog.MyOrdinaryDialog.changeTheWindow;
import com.cf.anm.entity.GrabRedEntity;
import com.cf.anm.entity.GrapResult;
import com.cf.anm.entity.NewRedEntity;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmitRed_MainActivity extends BaseAty implements
		View.OnClickListener {

	private Button Fightluck;// 拼手气红包
	private Button ordinary;// 普通红包
	private TextView my_hb;// 我的红包
	private ImageView gd_close;// 关闭
	private Dialog tempDialog;// 抢红包进度等待框
	private String tempRed;// 红包信息提示
	private List<NewRedEntity> newList;// 红包列表数据
	private LayoutInflater layoutInflater;

	private ListView mListView;
	private GrabRedAdapter grabRedAdapter;// 红包列表的适配器
	private PopupWindow pWindow;//红包列表弹框

	CircleImageView createPic;//红包发布者头像
	TextView red_money;//红包金额
	TextView ckxq;//查看详情
	TextView name;//发红包人姓名
	View dismissview;//红包列表弹框关闭点击事件

	TextView ts;//红包状态描述
	LinearLayout pupclose;
	
	private PopupWindow pWindowCentent;//拆出红包后弹框

	/**
	 * Starts at 1 and is overwritten from each list response, so updateNewList refreshes the page
	 * the server last reported.
	 */
	private int currentPage = 1;
	private int totalPage = 0;
	private int totalResult = 0;
	private GrapResult grapResult;//拆出红包后对应的各种值
	/**
	 * Set when an entry is tapped, then read later by initPupCentent and the detail click as an
	 * index into newList.
	 */
	private int Saveposition;//点击红包的位置数值
	private TextView tv_cancel;
	private TextView tv_redenvelope;
	private TextView tv_received;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grabaredenvelope_item);
		init();
		// A null type means an empty or failed lookup shows nothing; only the dialog callback
		// passes a non-null type so the user gets a "no red packets" toast.
		checkRed(null);
		
	}

	/**
	 * 查询红包列表，有红包时弹出列表
	 * 
	 * @param type 不为空时，没有红包会提示
	 */
	private void checkRed(final String type) {
		JSONObject params = new JSONObject();
		params.put("userId", sysApplication.GetUserID());
		params.put("currentPage", currentPage);
		params.put("showCount", 5);
		String postUrl = Constants.URL_SHOW_RED_PACKET();
		AsyncRequestServiceBank asyncRequestServiceBank = new AsyncRequestServiceBank(
				postUrl);
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {

					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						// The popup opens only on success with non-empty result info; a failed
						// request or blank payload goes to the else branch, which toasts only when
						// type is non-null.
						if (resultMsg.getResult()
								&& !TextUtils.isEmpty(resultMsg.getResultInfo()
										.toString())) {
							GrabRedEntity entity = getRedList(resultMsg
									.getResultInfo().toString());
							newList = entity.getRedList();
							currentPage = entity.getCurrentPage();
							totalPage = entity.getTotalPage();
							totalResult = entity.getTotalResult();
							// A successful response whose list is empty shows no popup and no
							// toast, even when type is set, because the toast sits in the outer
							// else.
							if (newList != null && newList.size() > 0) {
								grabRedAdapter = new GrabRedAdapter(
										EmitRed_MainActivity.this, newList);
								View view = layoutInflater.inflate(
										R.layout.red_main_popupwindow, null);
								initPupView(view);
								// The true argument makes the popup focusable, and FILL_PARENT on
								// both sides makes it cover the whole screen.
								pWindow = new PopupWindow(view,
										LayoutParams.FILL_PARENT,
										LayoutParams.FILL_PARENT, true);
								pWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
								pWindow.setFocusable(true);
								pWindow.setOutsideTouchable(true);
								pWindow.setBackgroundDrawable(new BitmapDrawable());// 与setFocusable(true)配合使用，要不然无法触发返回键，也无法响应点击外部事件
								pWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
								pWindow.showAtLocation(my_hb,
										Gravity.CENTER, 0, 0);
							}
						} else if (type != null) {
							ToastTools.show(EmitRed_MainActivity.this, "暂无红包!");
						}
					}
				});
		// The thread-pool executor lets this lookup run alongside other AsyncTasks instead of
		// queuing behind them on the default serial executor.
		asyncRequestServiceBank.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, params.toString());
	}

	/**
	 * 初始化控件，绑定事件
	 */
	private void init() {
		// 拼手气红包
		Fightluck = (Button) findViewById(R.id.Fightluck);
		Fightluck.setOnClickListener(this);
		// 普通红包
		ordinary = (Button) findViewById(R.id.ordinary);
		ordinary.setOnClickListener(this);
		// 关闭
		gd_close = (ImageView) findViewById(R.id.gd_close);
		gd_close.setOnClickListener(this);
		// 我的红包
		my_hb = (TextView) findViewById(R.id.my_hb);
		my_hb.setOnClickListener(this);
		// 布局器
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gd_close:
			EmitRed_MainActivity.this.finish();
			break;
		case R.id.ordinary:
			
			Intent intent1 = new Intent(EmitRed_MainActivity.this,
					OrdinaryActivity.class);
			startActivity(intent1);
			break;
		case R.id.Fightluck:
			
			Intent intent = new Intent(EmitRed_MainActivity.this,
					EmitRed_FightluckActivity.class);
			startActivity(intent);
			break;
		case R.id.my_hb:
			View view = getLayoutInflater().inflate(R.layout.emitred_popwin,
					null);// 获取弹框的布局
			// The dialog calls back through changeTheWindow; the callback re-runs the lookup with
			// type "1" and then closes itself, so the list popup or the empty toast replaces the
			// dialog.
			final MyOrdinaryDialog dialog = new MyOrdinaryDialog(this,
					view, R.style.MyDialog);

			tv_received = (TextView) view.findViewById(R.id.tv_received);
			// 设置切换窗口的回调
			dialog.setcWindow(new changeTheWindow() {
				@Override
				public void changeTheWindow() {
					// 切换红包弹出框
					checkRed("1");
					dialog.dismiss();
					
				}
			});
			dialog.show();

			break;
		
		}
	}

	/**
	 * 解析红包列表数据
	 * 
	 * @param data
	 * @return
	 */
	private GrabRedEntity getRedList(String data) {
		// Parses "redList" into NewRedEntity objects and reads the paging counters with
		// getIntValue, which gives 0 for a missing key. A null input, or any exception during
		// parsing, prints the trace and returns null.
		if (data != null) {
			try {
				JSONObject jsonObject = JSONObject.parseObject(data);
				GrabRedEntity entity = new GrabRedEntity();
				entity.setRedList(JSON.parseArray(
						jsonObject.getString("redList"), NewRedEntity.class));
				entity.setCurrentPage(jsonObject.getIntValue("CurrentPage"));
				entity.setTotalPage(jsonObject.getIntValue("totalPage"));
				entity.setTotalResult(jsonObject.getIntValue("totalResult"));
				return entity;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 初始化红包列表上的控件
	 * 
	 * @param view
	 */
	private void initPupView(View view) {
		// Binds the list to the current grabRedAdapter, so callers must build the adapter from
		// newList before calling; both callers do this.
		dismissview = view.findViewById(R.id.dismissview);
		mListView = (ListView) view.findViewById(R.id.red_pop_listview);
		mListView.setAdapter(grabRedAdapter);
		
		
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Stored before the request starts so that the result popup, built later in the
				// callback, reads the entry the user tapped.
				Saveposition = position;
				JSONObject params = new JSONObject();
				params.put("userId", sysApplication.GetUserID());
				params.put("redId", newList.get(position).getId());
				String url = Constants.URL_GRAP_RED_PACKET();
				AsyncRequestServiceBank bank = new AsyncRequestServiceBank(url);
				bank.setAsyncRequestCallBack(new AsyncRequestCallBack() {
					
					@Override
					public void AsyncRequestStart() {
						// Shown when the request starts and dismissed first thing in
						// AsyncRequestEnd, so it closes on every finished response, whatever the
						// outcome.
						tempDialog = DialogTwoTools
								.createLoadingDialog(EmitRed_MainActivity.this,
										"抢红包。。");
						tempDialog.show();
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						tempDialog.dismiss();
						// When getResult is false nothing happens, and the list popup stays as it
						// was.
						if (resultMsg.getResult()) {
							// 红包已过期
							if (resultMsg.getResultCode().equals("7001")) {
								tempRed = "红包已过期";
								ToastTools.show(EmitRed_MainActivity.this,
										tempRed);
								updateNewList(currentPage);
								
							} // 已抢过该红包
							else if (resultMsg.getResultCode().equals("7002")) {
								tempRed = "已抢过该红包";
								ToastTools.show(EmitRed_MainActivity.this,
										tempRed);
								updateNewList(currentPage);
							} else if (resultMsg.getResultCode().equals("7003")) {
								tempRed = "红包已抢完";
								ToastTools.show(EmitRed_MainActivity.this,
										tempRed);
								updateNewList(currentPage);
								
							} else {
								// Every other code, not only 1000, goes on to parse grapResult and
								// open the result popup; 1000 only changes the tempRed text.
								if (resultMsg.getResultCode().equals("1000")) {
									tempRed = "恭喜你，抢到一个红包";
								}
								JSONObject jsonObj = JSON
										.parseObject(resultMsg.getResultInfo()
												.toString());
								grapResult = JSON.toJavaObject(jsonObj
										.getJSONObject("grapResult"),
										GrapResult.class);
								EjectPWindow();
							}
						}
					}
				});
				bank.execute(params.toString());
			}
		});
		// A tap on this area closes the list popup without refreshing.
		dismissview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pWindow.dismiss();
			}
		});
	}

	/**
	 * 抢红包后弹出后的框
	 */
	private void EjectPWindow() {
		// The list popup is closed before the result popup is built. initPupCentent must run
		// before showing because it fills the views from grapResult and Saveposition.
		pWindow.dismiss();
		View view = layoutInflater.inflate(
				R.layout.red_main_popupwindow_centent, null);
		initPupCentent(view);
		
		pWindowCentent = new PopupWindow(view,
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		pWindowCentent.setAnimationStyle(android.R.style.Animation_Dialog);
		pWindowCentent.setFocusable(true);
		pWindowCentent.setOutsideTouchable(true);
		pWindowCentent.setBackgroundDrawable(new BitmapDrawable());// 与setFocusable(true)配合使用，要不然无法触发返回键，也无法响应点击外部事件
		pWindowCentent.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Every way of closing the result popup (the close area, the back key or an outside touch)
		// triggers a reload, so the list reappears with the server's current state.
		pWindowCentent.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				updateNewList(currentPage);
			}
		});
		pWindowCentent.showAtLocation(gd_close, Gravity.CENTER, 0, 0);
	}
    /**
     * 抢红包后弹框初始化
     * @param view
     */
	private void initPupCentent(View view) {
		
		name = (TextView) view.findViewById(R.id.name);
		
		ts = (TextView) view.findViewById(R.id.ts);
		
		ckxq = (TextView) view.findViewById(R.id.ckxq);
		
		red_money = (TextView) view.findViewById(R.id.red_money);
		
	
		createPic = (CircleImageView) view.findViewById(R.id.createPic);
	
		// Reads the tapped entry from newList. If newList were replaced between the tap and this
		// point, the index would refer to a different entry.
		name.setText(newList.get(Saveposition).getUserName());
		
		//关闭数据
				pupclose =  (LinearLayout) view.findViewById(R.id.popup_close);
		// 显示头像

		ImageLoader.getInstance().displayImage(
				Constants.doMain + newList.get(Saveposition).getPicUrl(),
				createPic);

		// 显示红包状态
		ts.setText(newList.get(Saveposition)
				.getRedState());
		
		// 红包拆开的金额
		red_money.setText(grapResult.getAcceptMoney() + "");
		
		ckxq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EmitRed_MainActivity.this,
						EmitRed_DetailActivity.class);
				// Passes the tapped entry's id, sender, picture and total count, plus the amount
				// just received, to the detail screen as string extras.
				intent.putExtra("id", newList.get(Saveposition).getId());
				intent.putExtra("userName", newList.get(Saveposition).getUserName());
				intent.putExtra("acceptMoney", grapResult.getAcceptMoney()+ "");
				intent.putExtra("redTotalNum", newList.get(Saveposition).getRedTotalNum()+"");
				intent.putExtra("picUrl", newList.get(Saveposition).getPicUrl());
				startActivity(intent);
			}

		});
		
		pupclose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing here fires the OnDismissListener set in EjectPWindow, which reloads
				// the list.
				pWindowCentent.dismiss();
			}
		});
	}

	/**
	 * 拆开红包后更新红包列表的数据
	 * 
	 * @param temp
	 */
	private void updateNewList(int temp) {
		// Queries the same endpoint as checkRed, asking for 4 items per page instead of 5, and
		// handles result codes. 1000 with a payload replaces newList and the paging fields, 400
		// empties the list, and any other successful code keeps the previous newList. A failure
		// toasts the server's reason.
		JSONObject params = new JSONObject();
		params.put("userId", sysApplication.GetUserID());
		params.put("currentPage", temp);
		params.put("showCount", 4);
		String postUrl = Constants.URL_SHOW_RED_PACKET();
		AsyncRequestServiceBank asyncRequestServiceBank = new AsyncRequestServiceBank(
				postUrl);
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestCallBack() {
					@Override
					public void AsyncRequestStart() {
						Log.i("TAG", "红包数据更新!");

					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {
							if (resultMsg.getResultCode().equals("1000")) {
								if (!TextUtils.isEmpty(resultMsg.getResultInfo()
										.toString())) {
									GrabRedEntity entity = getRedList(resultMsg
											.getResultInfo().toString());
									newList = entity.getRedList();
									currentPage = entity.getCurrentPage();
									totalPage = entity.getTotalPage();
									totalResult = entity.getTotalResult();
								}
							} else if (resultMsg.getResultCode()
									.equals("400")) {
								// With an empty list the size check below shows no popup, so the
								// cycle of list and result popups stops once no packets remain.
								newList = new ArrayList<NewRedEntity>();
							}
							
							if (newList.size() != 0) {
								View view = layoutInflater.inflate(
										R.layout.red_main_popupwindow, null);
								grabRedAdapter = new GrabRedAdapter(
										EmitRed_MainActivity.this, newList);
								initPupView(view);
								// Closes a list popup that is still showing so that the rebuilt
								// popup does not stack on top of it.
								if (pWindow != null && pWindow.isShowing()) {
									pWindow.dismiss();
								}
								pWindow = new PopupWindow(view,
										LayoutParams.FILL_PARENT,
										LayoutParams.FILL_PARENT, true);
								pWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
								pWindow.setFocusable(true);
								pWindow.setOutsideTouchable(true);
								pWindow.setBackgroundDrawable(new BitmapDrawable());// 与setFocusable(true)配合使用，要不然无法触发返回键，也无法响应点击外部事件
								pWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
								pWindow.showAtLocation(my_hb,
										Gravity.CENTER, 0, 0);
							}
						} else {
							ToastTools.show(EmitRed_MainActivity.this,
									resultMsg.getReason());
						}
					}
				});
		asyncRequestServiceBank.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, params.toString());
	}

	/**
	 * Converts dp to pixels using the screen density, truncating the result; at density 1.5, 3dp
	 * gives 4.5, which becomes 4.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

}
