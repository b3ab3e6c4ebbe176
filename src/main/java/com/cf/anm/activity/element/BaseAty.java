/*
 * Base activity that registers itself with AppManagerTools, keeps the shared Constants.App_is_back
 * flag in step with visibility, and holds the SysApplication reference. The flag is false after
 * create and restart and true after stop. On a fresh start the reference is the running
 * Application. After recreation it is read back from the saved Bundle under "msg_con", and its
 * user info from "msg_con2"; onSaveInstanceState writes those same two keys. isAppOnForeground
 * checks the running processes for this package at foreground importance.
 */
package com.cf.anm.activity.element;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.common.UserInfoEntity;
import com.cf.anm.utils.AppManagerTools;

import java.util.List;

public class BaseAty extends Activity {

    public String TAG = "BaseAty";

    protected SysApplication sysApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManagerTools.getAppManager().addActivity(this);
        Constants.App_is_back = false;

        TAG = this.getClass().getName();
        // lastIndexOf finds the final dot and substring keeps that dot, so "a.b.MainAty" becomes
        // ".MainAty".
        TAG = TAG.substring(TAG.lastIndexOf("."));
        Log.i("TAG", this.getClass().getName());

        // The restore branch is taken only when the bundle actually holds the saved application
        // object; otherwise the live Application is used.
        if (savedInstanceState != null
                && savedInstanceState.getParcelable("msg_con") != null) {
            sysApplication = (SysApplication) savedInstanceState
                    .getParcelable("msg_con");
            // User info is saved under its own key, so it is put back onto the restored object
            // separately.
            sysApplication
                    .setUserinfo((UserInfoEntity) savedInstanceState
                            .getParcelable("msg_con2"));
        } else {
            sysApplication = (SysApplication) getApplication();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Constants.App_is_back = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Constants.App_is_back = true;
    }

    /**
     * Returns true only when a process whose name exactly equals this package reports
     * IMPORTANCE_FOREGROUND; a null process list counts as not in the foreground.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or a recreated activity falls back to
        // getApplication() without the saved user info.
        outState.putParcelable("msg_con", sysApplication);
        outState.putParcelable("msg_con2", sysApplication.userinfo);
    }

}
