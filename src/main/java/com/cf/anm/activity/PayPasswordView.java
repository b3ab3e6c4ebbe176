/*
 * Builds a payment-password panel from a layout and collects up to six digits typed on on-screen
 * keys, drawing a dot in each filled box. The caller places the panel through getView, and the
 * OnPayListener hears either the cancel key or the finished password. The password is handed over
 * either when the sixth digit arrives or when confirm is pressed with six digits, whichever comes
 * first. It is handed over only once, because mPaid is never cleared.
 */
package com.cf.anm.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.anm.R;

/**
 * 支付密码输入界面：六个密码框加数字键盘，输满六位交给OnPayListener
 *
 */
public class PayPasswordView implements View.OnClickListener {

	private static final int PASSWORD_LENGTH = 6;
	private static final int[] BOX_IDS = { R.id.pay_box1, R.id.pay_box2,
			R.id.pay_box3, R.id.pay_box4, R.id.pay_box5, R.id.pay_box6 };
	// 下标即数字
	private static final int[] KEY_IDS = { R.id.pay_keyboard_zero,
			R.id.pay_keyboard_one, R.id.pay_keyboard_two,
			R.id.pay_keyboard_three, R.id.pay_keyboard_four,
			R.id.pay_keyboard_five, R.id.pay_keyboard_sex,
			R.id.pay_keyboard_seven, R.id.pay_keyboard_eight,
			R.id.pay_keyboard_nine };

	private Context mContext;
	private View mView;
	private TextView[] mBoxes = new TextView[PASSWORD_LENGTH];
	private StringBuilder mPassword = new StringBuilder();
	private OnPayListener mListener;
	private boolean mPaid;// 已交出密码，不再重复

	/**
	 * Each call builds a fresh panel, and that is the only way to get an empty password and a
	 * cleared mPaid.
	 */
	public static PayPasswordView getInstance(String money, String title,
			Context context, OnPayListener listener) {
		return new PayPasswordView(money, title, context, listener);
	}

	private PayPasswordView(String money, String title, Context context,
			OnPayListener listener) {
		mContext = context;
		mListener = listener;
		mView = LayoutInflater.from(context).inflate(
				R.layout.emitred_dialog_itme, null);
		((TextView) mView.findViewById(R.id.pay_title)).setText(title);
		((TextView) mView.findViewById(R.id.hb_tv_money)).setText(money);
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			mBoxes[i] = (TextView) mView.findViewById(BOX_IDS[i]);
		}
		for (int id : KEY_IDS) {
			mView.findViewById(id).setOnClickListener(this);
		}
		mView.findViewById(R.id.pay_keyboard_del).setOnClickListener(this);
		mView.findViewById(R.id.pay_cancel).setOnClickListener(this);
		mView.findViewById(R.id.pay_sure).setOnClickListener(this);
	}

	public View getView() {
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_cancel:
			mListener.onCancelPay();
			return;
		case R.id.pay_sure:
			// Confirm and cancel return early, so the boxes are not redrawn and the auto-submit
			// check is skipped.
			if (mPassword.length() < PASSWORD_LENGTH) {
				Toast.makeText(mContext, "请输入6位支付密码", Toast.LENGTH_SHORT)
						.show();
			} else {
				pay();
			}
			return;
		case R.id.pay_keyboard_del:
			if (mPassword.length() > 0) {
				mPassword.deleteCharAt(mPassword.length() - 1);
			}
			break;
		default:
			// The index of the matched key is the digit that gets appended, so tapping
			// pay_keyboard_three appends 3. Taps past six digits are ignored.
			for (int i = 0; i < KEY_IDS.length; i++) {
				if (v.getId() == KEY_IDS[i]
						&& mPassword.length() < PASSWORD_LENGTH) {
					mPassword.append(i);
				}
			}
			break;
		}
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			mBoxes[i].setText(i < mPassword.length() ? "●" : "");
		}
		// 输满六位即提交
		if (mPassword.length() == PASSWORD_LENGTH) {
			pay();
		}
	}

	/**
	 * mPaid makes both submit paths together call onSurePay at most once per panel, even if a
	 * digit is deleted and typed again.
	 */
	private void pay() {
		if (!mPaid) {
			mPaid = true;
			mListener.onSurePay(mPassword.toString());
		}
	}

	public interface OnPayListener {
		void onSurePay(String password);

		void onCancelPay();
	}
}
