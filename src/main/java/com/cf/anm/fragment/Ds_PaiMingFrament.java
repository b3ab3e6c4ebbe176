/*
 * Loads a reward ranking for the user's site once, when the activity is created, and shows it in a
 * ListView together with the user's own rank. The request posts siteId and brand 1. On code 1000
 * with a true result, the callback parses lShRankList into array, builds the adapter in mode 0,
 * shows the refresh image, and fills the rank, name and money views from myLShRank. Tapping the
 * image rebuilds the adapter in mode 1 from the same array without a new request, then hides the
 * image. The parsed reply stays in json, so onHiddenChanged can show the no-data view again when
 * the fragment reappears with an empty list.
 */
package com.cf.anm.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.adapter.Areward_XuansRankingAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.entity.Areward_SendSiteBean;
import com.cf.anm.entity.ResultMsgBean;

import java.util.List;

/**获取打赏排序的方法
 */
public class Ds_PaiMingFrament extends Fragment {
	
	private 	View		view;						//用户显示界面对象	
	private 	ListView	ds_PaiMing;					//显示发件网点对象连接
	private Areward_XuansRankingAdp xs_PaiM_Adapter ;	//发件网点适配器
	private AsyncRequestServiceBank asyncRequestServiceBank;//获取返回结果集对象
	private JSONObject jsonObject;						//上传数据对象
	private SysApplication sysApplication;				//当前用户数据
	private List<Areward_SendSiteBean> sendSiteBean;	//发件网点bean类对象
	JSONObject json;									//获取返回的数据对象
	private 	LinearLayout		xyyc_pm;				//显示无数据对象
	private 	ImageView xs_shuaX;						//刷新图片按钮对象
	private List<Areward_SendSiteBean> array;			//后台返回给界面的list集合
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//设置界面
		view = inflater.inflate(R.layout.rewards_paiming,
				container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list and refresh image come from this fragment's inflated view; the no-data layout
		// and the rank text views are looked up through the activity.
		ds_PaiMing = (ListView) view.findViewById(R.id.ds_pm_data1);
		sysApplication = (SysApplication)getActivity().getApplication();
		xyyc_pm = (LinearLayout) getActivity().findViewById(R.id.xyyc_pm);
		xs_shuaX = (ImageView) view.findViewById(R.id.ds_shuaX1);
		//刷新监听
		xs_shuaX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.e("TAG", "点击事件");
				// Reuses array from the last successful reply; no new request is sent.
				xs_PaiM_Adapter = new Areward_XuansRankingAdp(getActivity(), array, 1);
				ds_PaiMing.setAdapter(xs_PaiM_Adapter);
				xs_shuaX.setVisibility(View.GONE);
			}
		});
		//获取后台数据
		jsonObject = new JSONObject();
		jsonObject.put("siteId", sysApplication.getUserinfo().getSiteId());
		jsonObject.put("brand", 1);
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_REWARD_RANKING_SERVER());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			
			@Override
			public void AsyncRequestStart() {
				
			}
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// The reply can arrive after the fragment is detached, when getActivity() is null,
				// and the view lookups below need the activity.
				if (getActivity() == null) {
					return;
				}
				if ("1000".equals(resultMsg.getResultCode())) {
					if (resultMsg.getResult()) {
						// A null resultInfo leaves the screen unchanged and shows no message.
						if (resultMsg.getResultInfo()==null) {
							return;
						}
						try {
							// The result info is turned back into text and parsed again, so json
							// holds a fresh object kept for onHiddenChanged.
							json = (JSONObject) JSON.parse(resultMsg.getResultInfo()
									.toString());
							// getString returns null when the key is absent; a missing or empty
							// list shows the no-data view.
							if (!TextUtils.isEmpty(json.getString("lShRankList"))) {
								array = JSONArray.parseArray(
										json.getString("lShRankList"),
										Areward_SendSiteBean.class);
								xs_shuaX.setVisibility(View.VISIBLE);
								//初始化
								xs_PaiM_Adapter = new Areward_XuansRankingAdp(
										getActivity(), array, 0);
								ds_PaiMing.setAdapter(xs_PaiM_Adapter);
								//设置个人信息
								String tempStr = json.getString("myLShRank");
								// The user's own rank is filled in only when myLShRank is present
								// and non-empty; otherwise those views keep their layout text.
								if (!TextUtils.isEmpty(tempStr)) {
									JSONObject JSarray = (JSONObject) JSON.parse(tempStr);
									TextView rank = (TextView) getActivity().findViewById(R.id.MyRank1);										TextView dispatchsiteName = (TextView) getActivity().findViewById(R.id.MyName1);
									TextView money = (TextView) getActivity().findViewById(R.id.MyMnoy1);
									rank.setText(JSarray.getString("rank"));
									dispatchsiteName.setText(JSarray.getString("dispatchsiteName"));
									money.setText(""+JSarray.getString("money"));
									
								}
							} else {
								xyyc_pm.setVisibility(View.VISIBLE);//没有数据界面显示

							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
					}
				}
			}
		});
		asyncRequestServiceBank.execute(jsonObject.toString());
		
	}
	
	/**当前fragment隐藏状态改变时执行
	 * @param hidden 是否隐藏
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		System.out.println(hidden);
		// Hiding always removes the no-data view. Showing the fragment again restores it only if
		// the last parsed reply had a missing or empty list.
		if (hidden) {
			if(xyyc_pm!=null){
				xyyc_pm.setVisibility(View.GONE);//参数2 View.VISIBLE-显示，View.GONE-不显示，View.INVISIBLE-不显示，但仍占用原来的位置
			}
		} else {
			// Before any reply is parsed, json is null and nothing is shown.
			if (json!=null&&TextUtils.isEmpty(json.getString("lShRankList"))) {
				xyyc_pm.setVisibility(View.VISIBLE);//没有数据界面显示
			}
		}
	}
}
