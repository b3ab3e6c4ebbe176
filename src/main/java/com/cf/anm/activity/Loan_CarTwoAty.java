/*
 * Hosts the second car-loan page: two buttons act as tabs that swap a left and a right fragment
 * inside one FrameLayout, and the back key asks whether to cancel the application. init() builds
 * both fragments and wires the buttons. onCreate then either adds the left fragment or, after
 * recreation, points the fields at the fragments the manager restored by tag. onClick hides both
 * fragments, adds the chosen one on first use, and shows it.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.fragment.LoanCarLeftFragment;
import com.cf.anm.fragment.LoanCarRightFragment;

/**
 * <p>车贷第二页<p>
 */

public class Loan_CarTwoAty extends BaseAty implements View.OnClickListener {

	private LoanCarLeftFragment loan_left;
	private Button Loan2_left, Loan2_right;// 界面按钮
	private FrameLayout Loan_Layout;
	private LoanCarRightFragment loanRight;

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the cancel dialog instead of closing the page; the dialog's buttons decide
		// whether to finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(this);
		}
		return false;
	}

	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_cartwo);
		init();
		// Registers this activity with sysApplication, whose exit() the dialog's confirm button
		// calls.
		sysApplication.addActivity(this);
		// Only a fresh start adds the left fragment. After recreation the manager has already
		// restored whatever was added, so the fields are pointed at those restored instances
		// instead of the unattached ones from init(), and onClick then hides and shows what is
		// really on screen. These tags must match the ones used in onClick.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.loan_framLa, loan_left, "loan_left")
					.commit();
		} else {
			LoanCarLeftFragment left = (LoanCarLeftFragment) getFragmentManager().findFragmentByTag("loan_left");
			if (left != null) {
				loan_left = left;
			}
			LoanCarRightFragment right = (LoanCarRightFragment) getFragmentManager().findFragmentByTag("loanRight");
			if (right != null) {
				loanRight = right;
			}
		}
	}

	// 初始化
	private void init() {
		// New fragments are made on every create; onCreate may swap them for restored ones, so
		// init() has to run before that lookup.
		loan_left = new LoanCarLeftFragment();
		loanRight = new LoanCarRightFragment();
		
		Loan2_left = (Button) findViewById(R.id.loan_car_left);
		Loan2_right = (Button) findViewById(R.id.loan_car_Right);
		Loan_Layout = (FrameLayout) findViewById(R.id.loan_framLa);

		Loan2_left.setOnClickListener(this);
		Loan2_right.setOnClickListener(this);

	}

	// 点击事件
	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		// Both fragments are hidden first so that only the tapped one ends up visible; each step
		// is its own committed transaction.
		getFragmentManager().beginTransaction().hide(loan_left).commit();
		getFragmentManager().beginTransaction().hide(loanRight).commit();
		switch (v.getId()) {
		case R.id.loan_car_left:
			// A fragment is added only the first time it is selected, under the tag onCreate uses
			// to find it again.
			if (!loan_left.isAdded()) {
				getFragmentManager().beginTransaction()
						.add(R.id.loan_framLa, loan_left, "loan_left").commit();
			}
			// The selected tab gets the yello_001 background and white text, the other tab the
			// car_daikuai drawable and #fe8f00 text; the right case mirrors this.
			Loan2_left.setBackgroundResource(R.color.yello_001);
			Loan2_right.setBackgroundResource(R.drawable.car_daikuai);
			Loan2_left.setText("示例合作经销商车型");
			Loan2_right.setText("自主选择车型");
			Loan2_right.setTextColor(Color.parseColor("#fe8f00"));
			Loan2_left.setTextColor(Color.parseColor("#ffffff"));
			getFragmentManager().beginTransaction().show(loan_left).commit();
			break;
		case R.id.loan_car_Right:
			if (!loanRight.isAdded()) {
				getFragmentManager().beginTransaction()
						.add(R.id.loan_framLa, loanRight, "loanRight").commit();
			}
			Loan2_right.setBackgroundResource(R.color.yello_001);
			Loan2_left.setBackgroundResource(R.drawable.car_daikuai);
			Loan2_left.setText("示例合作经销商车型");
			Loan2_right.setText("自主选择车型");
			Loan2_left.setTextColor(Color.parseColor("#fe8f00"));
			Loan2_right.setTextColor(Color.parseColor("#ffffff"));
			getFragmentManager().beginTransaction().show(loanRight).commit();
			break;
		default:
			break;
		}
	}
	
	

	// 点击返回键弹出对话框
	private void showDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("是否取消申请？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Confirm calls sysApplication.exit() before finishing, while the negative button
				// only finishes this page.
				sysApplication.exit();
				finish();
			}
		});
		builder.setNegativeButton("返回上一页",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});
		builder.show();
	}
}
