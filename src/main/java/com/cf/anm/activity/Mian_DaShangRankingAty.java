/*
 * Shows the reward-service ranking for the user's site along with two totals, an order count and
 * an amount. onCreate looks up the views and starts the loading animation, then fires two
 * independent requests: zonge fetches the totals, and paiming fetches the ranking list and feeds
 * it to a Main_PaiMingAdp on the CustomListView. Both requests assign the same
 * asyncRequestServiceBank field, so after onCreate that field refers to the ranking request. The
 * back arrow finishes the activity.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.Main_PaiMingAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.CustomListView;
import com.cf.anm.entity.Areward_SendSiteBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class Mian_DaShangRankingAty extends BaseAty implements View.OnClickListener{
	private AsyncRequestServiceBank asyncRequestServiceBank;
	private LinearLayout layoutLoading;
	private LinearLayout layoutNodata;
	private CustomListView listView;// 排名的列表
	private ImageView back;
	private List<Areward_SendSiteBean> sendSiteBean = new ArrayList<Areward_SendSiteBean>();
	private Main_PaiMingAdp adapter;// 排名的整合
	private JSONObject paramsJson;
	private TextView rewards_tv_ds;//总单数
	private TextView rewards_tv_pm;//总金额
	private LinearLayout lingshang_total;
	private LinearLayout rewards_lingshang;
	private TextView title;
	private LinearLayout top_lon;
	private LinearLayout down_lon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mian_dashang_ranking);
		// 初始化
		init();
		initAnim();
		// 总额
		zonge();
		// zonge is started first, but neither request waits for the other; each callback writes
		// only its own views.
		paiming();
	}

	private void initAnim() {
		// 为了特效
		ImageView spaceshipImage = (ImageView) findViewById(R.id.layoutLoading_img);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.drawable.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
	}
	
	private void init(){
		layoutLoading = (LinearLayout) findViewById(R.id.layoutLoading);
		layoutNodata = (LinearLayout) findViewById(R.id.layoutNodataPM);
		lingshang_total = (LinearLayout) findViewById(R.id.lingshang_total);
		rewards_lingshang = (LinearLayout) findViewById(R.id.rewards_lingshang);
		rewards_tv_ds = (TextView) findViewById(R.id.rewards_tv_ds);
		rewards_tv_pm = (TextView) findViewById(R.id.rewards_tv_pm);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		listView = (CustomListView) findViewById(R.id.new_list_all);
		title.setText("打赏服务排行榜");
		back.setOnClickListener(this);
		// The totals block, the reward summary and the top and bottom sections of the shared
		// layout are hidden on this screen.
		lingshang_total.setVisibility(View.GONE);
		rewards_lingshang.setVisibility(View.GONE);
		top_lon = (LinearLayout) findViewById(R.id.top_lon);
		down_lon = (LinearLayout) findViewById(R.id.down_lon);
		top_lon.setVisibility(View.GONE);
		down_lon.setVisibility(View.GONE);
	}
	
	private void paiming(){
		paramsJson = new JSONObject();
		// Asks for the ranking of the logged-in user's site with brand 1; getUserinfo() must be
		// non-null here because nothing catches a failure.
		paramsJson.put("siteId",sysApplication.getUserinfo().getSiteId());
		paramsJson.put("brand",1);
		String jsString = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_REWARD_RANKING_SERVER());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			
			@Override
			public void AsyncRequestStart() {
				layoutLoading.setVisibility(View.VISIBLE);
				layoutNodata.setVisibility(View.GONE);
			}
			
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				layoutLoading.setVisibility(View.GONE);
				// The previous list is emptied before the reply is examined.
				sendSiteBean.clear();
				// Rows are built only when the code is "1000", getResult is true and resultInfo is
				// non-null; every other case shows the no-data layout.
				if("1000".equals(resultMsg.getResultCode())){ 
					if(resultMsg.getResult()){
						if(resultMsg.getResultInfo()!=null){
							try {
								//解析获取的json获取  lShRankList
								String ewbIssueArrayJson = ((JSONObject)(resultMsg.getResultInfo())).getString("lShRankList");
								// A missing or empty lShRankList shows the no-data layout, but
								// parsing still runs. A null parse result is replaced by an empty
								// list, so the adapter always receives a non-null list.
								if (ewbIssueArrayJson == null || ewbIssueArrayJson.equals("")) {
									
									layoutNodata.setVisibility(View.VISIBLE);
								} else {
									layoutNodata.setVisibility(View.GONE);
								}
								sendSiteBean = new ArrayList<Areward_SendSiteBean>();
								sendSiteBean = JSON.parseArray(ewbIssueArrayJson,Areward_SendSiteBean.class);
								if (sendSiteBean == null) {
									sendSiteBean = new ArrayList<Areward_SendSiteBean>();
								}
								adapter = new Main_PaiMingAdp(Mian_DaShangRankingAty.this, sendSiteBean, 0);
								listView.setAdapter(adapter);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}else{
							layoutNodata.setVisibility(View.VISIBLE);
						}
						
					}else{
						layoutNodata.setVisibility(View.VISIBLE);
					}
				}else{
					layoutNodata.setVisibility(View.VISIBLE);
				}
			}
		});
		asyncRequestServiceBank.execute(jsString);
	}
	
	private void zonge() {
		paramsJson = new JSONObject();
		// The totals request sends only brand 0, with no user or site id.
		paramsJson.put("brand",0);
		String jsString = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_DASHANG_LINGSHANG_TOTAL());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			
			@Override
			public void AsyncRequestStart() {
				
			}
			
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				if(resultMsg.getResult()){
					// A successful reply without resultInfo leaves both total views unchanged.
					if (resultMsg.getResultInfo() == null) {
						return;
					}
					String resuliInfo = resultMsg.getResultInfo().toString();
					JSONObject jsonObject = JSON.parseObject(resuliInfo);
					String dShStatistics = jsonObject.getString("dShStatistics");//总单数
					String moneyStatistics = jsonObject.getString("moneyStatistics");//总金额
					rewards_tv_ds.setText(dShStatistics);
					// The amount is shown with the 元 suffix; for example, moneyStatistics "128.5"
					// displays as "128.5元". A failed reply shows the server's reason in a toast
					// instead.
					rewards_tv_pm.setText(moneyStatistics+"元");
				}
				else{
					ToastTools.show(getApplicationContext(),resultMsg.getReason());
				}
			}
		});
		asyncRequestServiceBank.execute(jsString);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
