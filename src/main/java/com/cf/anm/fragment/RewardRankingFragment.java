/*
 * Shows a reward ranking list for the current user's site. Once the activity exists it posts the
 * site id with brand 1 to the ranking endpoint, parses the ranking list and the user's own rank
 * from the reply, and binds the list to the list view through an adapter in mode 0. The refresh
 * image rebinds the last parsed list with mode 1 and then hides itself; it sends no new request.
 */
package com.cf.anm.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RewardRankingFragment extends Fragment {
	

	//请求参数
	private  JSONObject jsonObject;
	//列表控件
	private ListView xs_PaiMing;
	//刷新控件
	private ImageView xs_shuaX;
	//请求类
	private AsyncRequestServiceBank asyncRequestServiceBank;
    //解析出来的数据
	private List<Areward_SendSiteBean>  sendSiteBean;
	//用于加载数据的绑定适配器
	private Areward_XuansRankingAdp  xs_PaiM_Adapter;
	private SysApplication  sysApplication;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.rewards_paiming2, container,false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		xs_PaiMing=(ListView) getActivity().findViewById(R.id.ds_pm_data);
		jsonObject=new JSONObject();
		sysApplication=(SysApplication) getActivity().getApplication();
		xs_shuaX=(ImageView) getActivity().findViewById(R.id.xs_shuaX);
		xs_shuaX.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.e("TAG", "点击事件");
				// Reuses sendSiteBean from the last response; a tap before any reply passes a null
				// list to the adapter.
				xs_PaiM_Adapter=new Areward_XuansRankingAdp(getActivity(),sendSiteBean,1);//1，表示刷新了
				xs_PaiMing.setAdapter(xs_PaiM_Adapter);
				
				//刷新后隐藏刷新按钮
				xs_shuaX.setVisibility(View.GONE);
			}
		});
		// The site id comes from the application's user info, which must already be set here.
		jsonObject.put("siteId", sysApplication. getUserinfo().getSiteId());
		jsonObject.put("brand", 1);
		asyncRequestServiceBank=new AsyncRequestServiceBank(Constants.URL_REWARD_RANKING_SERVER());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			
			@Override
			public void AsyncRequestStart() {
				
				
			}
			
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// The reply can arrive after the fragment is detached; getActivity() is then null
				// and the findViewById calls below could not run.
				if (getActivity() == null) {
					return;
				}
				// Both the "1000" code and a true result flag are required before anything is
				// shown.
				if("1000".equals(resultMsg.getResultCode())&&resultMsg.getResult())
				{
					if(resultMsg.getResultInfo()!=null)
					{
						try {
							
							JSONObject  json =(JSONObject) JSON.parse(resultMsg.getResultInfo().toString());
							
							  // This empty list is replaced at once by the list parsed from
							  // "lShRankList".
							  sendSiteBean=new ArrayList<Areward_SendSiteBean>();
							//排名列表信息
							 sendSiteBean=(List<Areward_SendSiteBean>) JSONArray.parseArray(json.getString("lShRankList"), Areward_SendSiteBean.class);
							  xs_PaiM_Adapter=new Areward_XuansRankingAdp(getActivity(), sendSiteBean,0);//0，首次进来的标识
							xs_PaiMing.setAdapter(xs_PaiM_Adapter);
							
							//我的个人信息
							String tempStr=json.getString("myXShRank");
							
							// When "myXShRank" is missing or empty the personal rank row keeps its
							// layout text.
							if(!TextUtils.isEmpty(tempStr))
							{
							JSONObject  JSarray=(JSONObject) JSON.parse(tempStr);
							
							TextView  rank=(TextView) getActivity().findViewById(R.id.MyRank);
							TextView  dispatchsiteName=(TextView) getActivity().findViewById(R.id.MyName);
							TextView  money=(TextView) getActivity().findViewById(R.id.MyMnoy);
							
							rank.setText(JSarray.getString("rank"));
							dispatchsiteName.setText(JSarray.getString("dispatchsiteName"));
							// The amount is shown with a yuan sign in front, for example "12.00"
							// becomes "￥12.00".
							money.setText("￥"+JSarray.getString("money"));
							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}
				
			}
		});
		// Sends the JSON string as the single task parameter; the request runs once per
		// onActivityCreated.
		asyncRequestServiceBank.execute(jsonObject.toString());
		
	}

}
