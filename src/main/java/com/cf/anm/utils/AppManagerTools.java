/*
 * Tracks open activities in one static stack so the app can finish them all and then end its
 * process. The first addActivity call that finds an Application registers lifecycle callbacks,
 * whose only effect is to drop destroyed activities from the stack. Activities are tracked only if
 * they call addActivity themselves.
 */
package com.cf.anm.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Stack;

/**
 * Activity管理类：记录打开的Activity，用于统一关闭和退出应用
 */
public class AppManagerTools {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManagerTools instance;
	private static boolean callbacksRegistered;

	private AppManagerTools() {
	}

	/**
	 * 单一实例
	 */
	public static AppManagerTools getAppManager() {
		// Lazy creation with no locking; the instance holds no state of its own, since the stack
		// and flag are static.
		if (instance == null) {
			instance = new AppManagerTools();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈(已在栈中的不重复添加)
	 */
	public void addActivity(Activity activity) {
		// The flag limits registration to once per process; if getApplication is null,
		// registration waits for a later call.
		if (!callbacksRegistered && activity.getApplication() != null) {
			activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity a, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(Activity a) {
				}

				@Override
				public void onActivityResumed(Activity a) {
				}

				@Override
				public void onActivityPaused(Activity a) {
				}

				@Override
				public void onActivityStopped(Activity a) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity a, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity a) {
					activityStack.remove(a);
				}
			});
			callbacksRegistered = true;
		}
		// The contains check keeps each activity in the stack at most once.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clears the stack at once, since finish does not destroy synchronously; later destroy
		// callbacks then find nothing to remove.
		activityStack.clear();
	}

	/**
	 * 退出应用程序：结束所有Activity后结束进程
	 */
	public void exitApp(Context context) {
		finishAllActivity();
		// Ends the current process by its own pid straight after the finish requests.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
