/*
 * Process-wide Application object. onCreate sets up ImageLoader and VolleyUntil once. The instance
 * keeps the logged-in user and a list of activities that exit() closes together, and the class
 * keeps a static account balance. It also implements Parcelable and writes only userinfo;
 * createFromParcel builds a new plain object carrying just that user.
 */
package com.cf.anm.common;

import android.app.Activity;
import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cf.anm.entity.account.AccountMoneyBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局Application：保存登录用户信息、账户余额，初始化图片加载和Volley
 */
public class SysApplication extends Application implements Parcelable {

	/**
	 * Public, and also reachable through the getter and setter.
	 */
	public UserInfoEntity userinfo;// 当前登录用户，未登录为null
	private List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Static, so one value is shared by every instance, including ones made by CREATOR.
	 */
	private static AccountMoneyBean userMoney;// 账户余额

	public SysApplication() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 图片加载和网络请求队列只在这里初始化
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(getApplicationContext()));
		VolleyUntil.init(getApplicationContext());
	}

	public UserInfoEntity getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfoEntity userinfo) {
		this.userinfo = userinfo;
	}

	/**
	 * 当前用户ID，未登录为null
	 */
	public String GetUserID() {
		return userinfo == null ? null : userinfo.getUserId();
	}

	/**
	 * 记录Activity，exit()时一起关闭
	 */
	public void addActivity(Activity activity) {
		// Duplicate adds are ignored, so exit finishes each activity once.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * 关闭记录的Activity(不结束进程)
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared afterwards, so later addActivity calls start a new group.
		activityList.clear();
	}

	public static void setUserMoney(AccountMoneyBean money) {
		userMoney = money;
	}

	public static AccountMoneyBean getUserMoney() {
		return userMoney;
	}

	/**
	 * 金额输入：小数点后最多两位，以"."开头补"0"，不以多余的0开头
	 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				int point = text.indexOf(".");
				// The watcher edits s, which triggers afterTextChanged again, so each pass fixes
				// one problem. Examples: "1.234" keeps "1.23", ".5" becomes "0.5" and "05" becomes
				// "5". ".123" is first cut to ".12", and the next pass makes "0.12".
				if (point >= 0 && text.length() - point - 1 > 2) {
					s.delete(point + 3, s.length());
				} else if (point == 0) {
					s.insert(0, "0");
				} else if (text.length() > 1 && text.startsWith("0") && text.charAt(1) != '.') {
					s.delete(0, 1);
				}
			}
		});
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(userinfo, flags);
	}

	public static final Parcelable.Creator<SysApplication> CREATOR = new Parcelable.Creator<SysApplication>() {

		@Override
		public SysApplication createFromParcel(Parcel in) {
			SysApplication app = new SysApplication();
			// Read with UserInfoEntity's class loader, matching the writeParcelable call; the
			// activity list is not restored.
			app.userinfo = in.readParcelable(UserInfoEntity.class.getClassLoader());
			return app;
		}

		@Override
		public SysApplication[] newArray(int size) {
			return new SysApplication[size];
		}
	};
}
