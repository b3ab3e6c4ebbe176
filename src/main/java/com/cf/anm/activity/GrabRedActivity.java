/*
 * Loads the current user's first page of red packets from the server and shows them in a swipeable
 * list. Tapping a row sends a grab request for that packet, and swiping a row removes it only from
 * the local list. After each removal the remaining count is reported back to the calling activity.
 * onCreate binds the views, starts the load request and installs the swipe menu. The load callback
 * parses the reply through getRedList, stores the rows in newList (shared by the adapter and the
 * delete handler), then attaches the row-click handler.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.GrabRedAdapter;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.GrabRedEntity;
import com.cf.anm.entity.NewRedEntity;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;
import com.cf.anm.view.SwipeMenu;
import com.cf.anm.view.SwipeMenuCreator;
import com.cf.anm.view.SwipeMenuItem;
import com.cf.anm.view.SwipeMenuListView;

import java.util.List;

public class GrabRedActivity extends BaseAty implements View.OnClickListener {
	/**
	 * Passed to setResult after every swipe deletion; 0x1000 is 4096.
	 */
	public static final int RESULT_CODE = 0x1000;
	private SwipeMenuListView mListView;
	/**
	 * Set only when a load succeeds; the same list object goes to the adapter, so removing from it
	 * and notifying the adapter changes the visible rows.
	 */
	private List<NewRedEntity> newList;
	private GrabRedAdapter grabRedAdapter;
	private ImageView gd_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emitred_grab_red);
		initWeiget();
		// Only starts the asynchronous load; the adapter is set later in the callback, while the
		// swipe menu below is installed right away.
		showRedPacket();
		gd_close.setOnClickListener(this);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC0,
						0xC0, 0xC0)));
				// set item width
				deleteItem.setWidth(dp2px(60));
				// set a icon
				deleteItem.setIcon(android.R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// listen for menu item click events
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				NewRedEntity item = newList.get(position);
				switch (index) {
				// The creator adds a single item, so index 0 is always the delete button.
				case 0:
					// delete
					newList.remove(position);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Extra "list" holds the remaining row count: with 6 rows, one deletion sends
					// 5. Each deletion overwrites the result, so the caller gets the latest count.
					bundle.putInt("list", newList.size());
					intent.putExtras(bundle);
					GrabRedActivity.this.setResult(RESULT_CODE,intent);
					// Must run after the removal so the adapter redraws from the shortened list.
					grabRedAdapter.notifyDataSetChanged();// 刷新适配器
					break;
				}
			}
		});
	}

	public void initWeiget() {
		mListView = (SwipeMenuListView) findViewById(R.id.swipemenulistview);
		gd_close = (ImageView) findViewById(R.id.gd_close);
	}

	public void showRedPacket() {
		JSONObject params = new JSONObject();
		params.put("userId", sysApplication.GetUserID());
		// Asks for page 1 with 6 items per page.
		params.put("currentPage", 1);
		params.put("showCount", 6);
		String url = Constants.URL_SHOW_RED_PACKET();
		AsyncRequestServiceBank async = new AsyncRequestServiceBank(url);
		async.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {
			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// An empty reply leaves the list unset; a reply that fails to parse makes
				// getRedList return null and also stops here.
				if (!resultMsg.getResultInfo().toString().equals("")) {
					GrabRedEntity grabRedEntity = getRedList(resultMsg
							.getResultInfo().toString());
					if (grabRedEntity == null) {
						return;
					}
					newList = grabRedEntity.getRedList();
					grabRedAdapter = new GrabRedAdapter(GrabRedActivity.this,
							newList);
					mListView.setAdapter(grabRedAdapter);
					// Attached only after data arrives, so the position always indexes the loaded
					// newList.
					mListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent,
										View view, int position, long id) {
									JSONObject params = new JSONObject();
									params.put("userId",
											sysApplication.GetUserID());
									// The tapped row's id tells the server which packet to grab.
									params.put("redId", newList.get(position).getId());
									params.put("currentPage", 1);
									params.put("showCount", 6);
									String url = Constants
											.URL_GRAP_RED_PACKET();
									AsyncRequestServiceBank async = new AsyncRequestServiceBank(
											url);
									async.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

										@Override
										public void AsyncRequestStart() {
											Log.i("test", "start");
										}

										@Override
										public void AsyncRequestEnd(
												ResultMsgBean resultMsg) {

											Log.i("test",
													resultMsg
															.getResultInfo()
															.toString()
															+ resultMsg
																	.getReason());
											// Codes are compared as strings; any code other than
											// these four shows no toast and is only logged above.
											if (resultMsg
													.getResultCode()
													.equals("7001")) {
												ToastTools.makeText(
														GrabRedActivity.this,
														"红包已过期",
														Toast.LENGTH_SHORT)
														.show();
											} else if (resultMsg
													.getResultCode()
													.equals("7002")) {
												ToastTools.makeText(
														GrabRedActivity.this,
														"已抢过该红包",
														Toast.LENGTH_SHORT)
														.show();
											} else if (resultMsg
													.getResultCode()
													.equals("7003")) {
												ToastTools.makeText(
														GrabRedActivity.this,
														"红包已抢完",
														Toast.LENGTH_SHORT)
														.show();
											} else if (resultMsg
													.getResultCode()
													.equals("1000")) {
												ToastTools.makeText(
														GrabRedActivity.this,
														"恭喜你，抢到一个红包",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									});

									// Plain execute uses AsyncTask's default serial executor,
									// unlike the load request, which goes to the thread pool.
									async.execute(params.toString());
								}
							});
				}

			}

		});
		// Runs on the shared thread pool, so it is not queued behind other AsyncTasks on the
		// serial executor.
		async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params.toString());
	}

	/**
	 * Returns null for null input or when parsing throws. The rows come from the "redList" array,
	 * and the paging fields come from "CurrentPage", "totalPage" and "totalResult"; fastjson's
	 * getIntValue yields 0 when a key is absent.
	 */
	public GrabRedEntity getRedList(String jsonString) {
		JSONObject jsonObject = null;
		GrabRedEntity grabRed;
		if (jsonString != null) {
			try {
				jsonObject = JSONObject.parseObject(jsonString);
				grabRed = new GrabRedEntity();
				List<NewRedEntity> commArrList = JSON.parseArray(
						jsonObject.getString("redList"), NewRedEntity.class);
				grabRed.setRedList(commArrList);
				grabRed.setCurrentPage(jsonObject.getIntValue("CurrentPage"));
				grabRed.setTotalPage(jsonObject.getIntValue("totalPage"));
				grabRed.setTotalResult(jsonObject.getIntValue("totalResult"));
				return grabRed;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	private int dp2px(int dp) {
		// The cast truncates any fractional pixel value.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		// The close icon is the only view registered with this listener, and it finishes the
		// activity.
		switch (v.getId()) {
		case R.id.gd_close:
			GrabRedActivity.this.finish();
			break;
		}

	}
}
