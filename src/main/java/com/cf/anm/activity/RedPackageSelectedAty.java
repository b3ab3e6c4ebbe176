/*
 * Lets the user pick people from a four-level tree that is filled lazily from the server, then
 * hands the chosen user ids back to the caller. onCreate loads the top level with one request.
 * Tapping a node that has no children calls updateNodeDatas, which picks the request for the next
 * level from the node's level id and adds the returned rows under that node. Every request
 * overwrites the shared paramsJson, requestService and progressDialog fields. The adapter's check
 * callback rebuilds userIds and count from the selected person nodes, the Handler refreshes the
 * counter bar, and the OK button returns userIds with RESULT_SIGN.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.SimpleTreeAdapter;
import com.cf.anm.adapter.TreeListViewAdapter;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.Node;
import com.cf.anm.entity.RedPackageBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: RedPackageSelectedAty
 * @Description:选择人员
 */
public class RedPackageSelectedAty extends BaseAty {

	// 返回父Activity的结果码
	public static final int RESULT_SIGN = 19088743;
	private ListView mListview;
	private JSONObject paramsJson;
	private AsyncRequestServiceBank requestService;
	private List<RedPackageBean> mList = new ArrayList<RedPackageBean>();
	private SimpleTreeAdapter<RedPackageBean> mAdapter;
	private Dialog progressDialog = null;
	private LinearLayout back, saveDatasLin;
	private TextView okBtn, countText;
	/**
	 * Base for the ids of top-level rows: rows get ids maxOneselfId+1 upward, and after loading it
	 * is set to the list size. For example, starting at 0 with three rows, the ids are 1, 2 and 3,
	 * and it becomes 3.
	 */
	private int maxOneselfId = 0;
	private int count = 0;
	/**
	 * Ids of the checked person nodes, replaced with a new list on every check change; it stays
	 * null until the first check callback runs.
	 */
	private ArrayList<String> userIds;
	/**
	 * Receives message 1 from the check callback. It shows the save bar once count is above zero
	 * and always rewrites the counter text with the current count.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (count > 0) {
					saveDatasLin.setVisibility(View.VISIBLE);
				}
				countText.setText("已选择人数:" + count + "人");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emitred_selected);
		initView();
		initDates();
		// The province request is asynchronous, so the adapter that actually holds data is
		// attached again inside its callback.
		mListview.setAdapter(mAdapter);
	}

	private void initDates() {
		sendNetWordObtainSheng();
	}

	private void initView() {
		mListview = (ListView) this.findViewById(R.id.mRedPageckListview);
		saveDatasLin = (LinearLayout) findViewById(R.id.saveDatasLin);
		countText = (TextView) findViewById(R.id.countText);
		okBtn = (TextView) findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The key "result" carries the selected ids back to the calling screen, together
				// with RESULT_SIGN as the result code.
				bundle.putStringArrayList("result", userIds);
				intent.putExtras(bundle);
				RedPackageSelectedAty.this.setResult(RESULT_SIGN, intent);
				RedPackageSelectedAty.this.finish();
			}
		});
		back = (LinearLayout) findViewById(R.id.redPageckBack);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RedPackageSelectedAty.this.finish();
			}
		});
	}

	/**
	 * @return void
	 * @Title: sendNetWordObtainSheng
	 * @Description:获取省列表
	 */
	private void sendNetWordObtainSheng() {
		paramsJson = new JSONObject();
		try {
			// actionType "province" with an empty province name asks the address-book service for
			// the top level; the reply is read as a JSON array of plain strings.
			paramsJson.put("actionType", "province");
			paramsJson.put("provinceName", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestService = new AsyncRequestServiceBank(
				Constants.URL_addressBook());
		requestService.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
						progressDialog = DialogTwoTools.createLoadingDialog(
								RedPackageSelectedAty.this, "请求数据中……");
						progressDialog.show();
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {
							JSONArray tempJsonArr = (JSONArray) JSON
									.parse(resultMsg.getResultInfo().toString());
							for (int i = 0; i < tempJsonArr.size(); i++) {
								// Each string becomes a level-273 row whose id is
								// maxOneselfId+i+1; for example, with maxOneselfId 0 the third
								// string gets id 3.
								RedPackageBean bean = new RedPackageBean(  tempJsonArr.getString(i), "", 0, maxOneselfId+i+1,
										273);									
								mList.add(bean);
							}
							maxOneselfId = mList.size();
							try {
								// The adapter is created only here, after mList has been filled,
								// because it receives the list in its constructor.
								mAdapter = new SimpleTreeAdapter<RedPackageBean>(
										mListview, RedPackageSelectedAty.this,
										mList, 0);
								mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
									@Override
									public void onClick(Node node, int position) {
										updateNodeDatas(node, position);
									}
								});
								mAdapter.setCheckUpdate(new SimpleTreeAdapter.checkUpdate() {

									@Override
									public void checkU(
											List<Node> lists) {
										// Rebuilt from scratch on every check change, so
										// unchecking drops an id. Only level-276 nodes are
										// counted; for example, three checked people under a
										// checked branch give a count of 3.
										userIds =new ArrayList<String>();
										count=0;
										for (Node bean : lists) {
											if (bean.isSelectedState()&&bean.getLevelId()==276) {
												userIds.add(bean.getId()+"");
												count++;
											}
										}
										// The counter is updated through mHandler rather than by
										// touching the views directly here.
										mHandler.sendEmptyMessage(1);
									}
								});
								mListview.setAdapter(mAdapter);
								progressDialog.dismiss();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}

						} else {
							progressDialog.dismiss();
							Toast.makeText(RedPackageSelectedAty.this,
									"请求数据失败!", 0).show();
							// Without the top level there is nothing to choose from, so the screen
							// closes after the toast.
							RedPackageSelectedAty.this.finish();
						}
					}
				});
		requestService.execute(paramsJson.toString());
	}

	/**
	 * @param position
	 * @param node
	 * @return void
	 * @Title: updateNodeDatas
	 * @Description:更新节点数据
	 */
	private void updateNodeDatas(Node node, int position) {
		// 层级: 273 省, 274 分部, 275 网点, 276 个人
		if (!(node.getChildren().size() > 0)&&node.getLevelId()!=276) {// 加载子节点数据
			// Only childless nodes above person level reach this switch, so each node's children
			// are requested once. Later taps on a node that already has children start no request.
			switch (node.getLevelId()) {
			case 273:
				sendNetWordObtainFbo(node, position);
				break;
			case 274:
				sendNetWordObtainWangDian(node, position);
				break;
			case 275:
				sendNetWordObtainGeren(node, position);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * @return void
	 * @Title: sendNetWordObtainFbo
	 * @Description:获取分部
	 */
	private void sendNetWordObtainFbo(final Node node, final int position) {
		paramsJson = new JSONObject();
		try {
			paramsJson.put("actionType", "sitecenter");
			// The branch query is keyed by the province node's name, not by its id.
			paramsJson.put("provinceName", node.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestService = new AsyncRequestServiceBank(
				Constants.URL_addressBook());
		requestService.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
						progressDialog = DialogTwoTools.createLoadingDialog(
								RedPackageSelectedAty.this, "请求数据中……");
						progressDialog.show();
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()
								&& !TextUtils.isEmpty(resultMsg.getResultInfo()
										.toString())) {
							JSONArray jsonArr = JSON.parseArray(resultMsg
									.getResultInfo().toString());
							for (int i = 0; i < jsonArr.size(); i++) {
								JSONObject temp = jsonArr.getJSONObject(i);
								// Passes each row's orgid and orgname to addExtraNode with level
								// 274, together with the position of the tapped node.
								mAdapter.addExtraNode(temp.getString("orgid"),
										position, temp.getString("orgname"),
										274);
							}
							// Expanding after all rows are added makes them visible at once. If
							// the array is empty, nothing is added but the node is still expanded.
							mAdapter.expandOrCollapse(position, true);
							progressDialog.dismiss();
						} else {
							progressDialog.dismiss();
							Toast.makeText(RedPackageSelectedAty.this,
									resultMsg.getReason(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		requestService.execute(paramsJson.toString());
	}

	/**
	 * @return void
	 * @Title: sendNetWordObtainWangDian
	 * @Description:获取网点
	 */
	private void sendNetWordObtainWangDian(final Node node, final int position) {
		paramsJson = new JSONObject();
		try {
			paramsJson.put("actionType", "");
			paramsJson.put("provinceName", "");
			// Outlets are looked up by the branch node's id, with actionType and provinceName sent
			// empty.
			paramsJson.put("orgid", node.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestService = new AsyncRequestServiceBank(
				Constants.URL_addressBook());
		requestService.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
						progressDialog = DialogTwoTools.createLoadingDialog(
								RedPackageSelectedAty.this, "请求数据中……");
						progressDialog.show();
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()
								&& !TextUtils.isEmpty(resultMsg.getResultInfo()
										.toString())) {
							JSONArray jsonArr = JSON.parseArray(resultMsg
									.getResultInfo().toString());
							for (int i = 0; i < jsonArr.size(); i++) {
								JSONObject temp = jsonArr.getJSONObject(i);
								mAdapter.addExtraNode(temp.getString("siteId"),
										position, temp.getString("siteName"),
										275);
							}
							mAdapter.expandOrCollapse(position, true);
							progressDialog.dismiss();
						} else {
							progressDialog.dismiss();
							Toast.makeText(RedPackageSelectedAty.this,
									resultMsg.getReason(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		requestService.execute(paramsJson.toString());
	}

	/**
	 * @return void
	 * @Title: sendNetWordObtainGeren
	 * @Description:获取个人
	 */
	private void sendNetWordObtainGeren(final Node node, final int position) {
		paramsJson = new JSONObject();
		try {
			paramsJson.put("orgId", node.getId());
			paramsJson.put("orgName", node.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// People come from a different endpoint from the other levels, queried with the outlet
		// node's id and name.
		requestService = new AsyncRequestServiceBank(
				Constants.URL_MAILLIST_PHONEByID());
		requestService.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
						progressDialog = DialogTwoTools.createLoadingDialog(
								RedPackageSelectedAty.this, "请求数据中……");
						progressDialog.show();
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()
								&& !TextUtils.isEmpty(resultMsg.getResultInfo()
										.toString())) {
							// This reply is an object whose resultArray field holds the people,
							// unlike the bare arrays returned for the other levels.
							JSONArray jsonArr = JSON.parseArray(JSON
									.parseObject(resultMsg.getResultInfo().toString())
									.getString("resultArray"));
							for (int i = 0; i < jsonArr.size(); i++) {
								JSONObject temp = jsonArr.getJSONObject(i);
								// Person rows get level 276, which updateNodeDatas excludes, so no
								// request is ever made below them.
								mAdapter.addExtraNode(temp.getString("userId"),
										position, temp.getString("name"),
										276);
							}
							mAdapter.expandOrCollapse(position, true);
							progressDialog.dismiss();
						} else {
							progressDialog.dismiss();
							Toast.makeText(RedPackageSelectedAty.this,
									resultMsg.getReason(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		requestService.execute(paramsJson.toString());
	}
}
