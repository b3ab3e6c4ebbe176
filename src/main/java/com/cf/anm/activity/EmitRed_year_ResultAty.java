/*
 * Shows the result of a year-end red packet from objects passed in the Intent. When the
 * "mYenitiy_one" extra is 1, it shows the theme and state of a YearEmiredEntity. Any other value
 * shows a YearBorrowEntity's amount, theme and text. When the "name" extra is 1, the "my red
 * packets" link is hidden and leaving returns RESULT_OK to the caller. Otherwise leaving opens the
 * list screen and finishes this one.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.entity.YearBorrowEntity;
import com.cf.anm.entity.YearEmiredEntity;
import com.cf.anm.utils.NetWorkTools;

/**
 * 年终（闪烁）红包结果页面
 */
public class EmitRed_year_ResultAty extends BaseAty implements View.OnClickListener{
	private TextView mCoin;
	private TextView mShop;
	private TextView mTitle;
	private TextView mCount;
	private TextView mMyemitred;
	private ImageView mBack;
	YearEmiredEntity mYearEntity;
	YearBorrowEntity mYear;
	/**
	 * Holds the "name" extra, which is 0 when absent; it decides both the link's visibility and
	 * where leaving goes.
	 */
	private int name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emitred_results);
		initView();
		
		//判断是否是我发的年终（闪烁）红包
		int mYenitiy_one=getIntent().getIntExtra("mYenitiy_one", 0);
		// When the flag is 1 the money view is left untouched, so the amount appears only for the
		// YearBorrowEntity case.
		if(mYenitiy_one==1){
			mYearEntity=(YearEmiredEntity)getIntent().getSerializableExtra("mYenitiy");
		mTitle.setText(mYearEntity.getTheme());
		mCount.setText(mYearEntity.getRedState());
		}else{
			mYear=(YearBorrowEntity)getIntent().getSerializableExtra("yearborrow");
			mCoin.setText(mYear.getAcceptMoney());
			mTitle.setText(mYear.getTheme());
			mCount.setText(mYear.getContext());
		}
		
		 name=getIntent().getIntExtra("name", 0);
		//判断是否是从我的年终红包跳转过来的
		if(name==1){
			mMyemitred.setVisibility(View.GONE);
		}else{
			mMyemitred.setVisibility(View.VISIBLE);
		}
	}

	//初始化控件
	public void initView(){
		mBack=(ImageView)findViewById(R.id.iv_setup_back);
		mBack.setOnClickListener(this);
		mCoin=(TextView)findViewById(R.id.emitred_money);//金币
		mShop=(TextView)findViewById(R.id.emitred_shop);//商城
		mTitle=(TextView)findViewById(R.id.emp04);//标题
		mCount=(TextView)findViewById(R.id.emp05);//内容
		mMyemitred=(TextView)findViewById(R.id.emitred_my);//我的红包
		mShop.setOnClickListener(this);
		mMyemitred.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// All clicks, including the back arrow, are ignored while NetWorkTools reports no network.
		// The system back key goes through onBackPressed and skips this check.
		if(NetWorkTools.NetWorkState(this)){
			switch (v.getId()) {
			case R.id.iv_setup_back:
				// Same two paths as onBackPressed: return RESULT_OK to the caller when opened from
				// the user's year-end packets, otherwise open the list screen.
				if(name==1){
					Intent intent=new Intent(new Intent(EmitRed_year_ResultAty.this, Emitred_year_MainAty.class));
					EmitRed_year_ResultAty.this.setResult(RESULT_OK, intent);
					finish();
				}else{
					// Finishing after startActivity means this result page does not remain in the
					// back stack behind the list.
					Intent intent=new Intent(new Intent(EmitRed_year_ResultAty.this, Emitred_year_main_ListAty.class));
					startActivity(intent);
					finish();
				}
				
				break;
			case R.id.emitred_my:
				Intent in=new Intent();
				in.setClass(EmitRed_year_ResultAty.this, Emitred_year_My.class);
				startActivity(in);
				break;
			case R.id.emitred_shop:
				Intent inte=new Intent();
				inte.setClass(EmitRed_year_ResultAty.this, Goods_MainAty.class);
				startActivity(inte);
				break;
	
			default:
				break;
			}
		}
	}
	
	//监听返回键
			@Override
			public void onBackPressed() {
				
				// 两个分支都会自行结束页面，结果须在finish()之前设置
				if(name==1){
					Intent intent=new Intent(new Intent(EmitRed_year_ResultAty.this, Emitred_year_MainAty.class));
					EmitRed_year_ResultAty.this.setResult(RESULT_OK, intent);
					finish();
				}else{
					Intent intent=new Intent(new Intent(EmitRed_year_ResultAty.this, Emitred_year_main_ListAty.class));
					startActivity(intent);
					finish();
				}
			}

}
