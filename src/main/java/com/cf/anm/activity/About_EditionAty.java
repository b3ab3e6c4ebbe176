/*
 * Shows the about screen with the app's version. onCreate inflates the layout, makes the back row
 * close the activity, and fills the version text from getVersion. getVersion builds that text from
 * the installed package's version name plus a label picked by comparing Constants.doMain with
 * fixed server addresses.
 */
package com.cf.anm.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.common.Constants;

/**
 * 关于界面
 *
 */
public class About_EditionAty extends BaseAty implements View.OnClickListener {

    private LinearLayout iv_pay_orders_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_edition);
        iv_pay_orders_back = (LinearLayout) this.findViewById(R.id.iv_pay_orders_back);
        iv_pay_orders_back.setOnClickListener(this);

        TextView textView = (TextView) this.findViewById(R.id.versionId);
        textView.setText(getVersion());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_orders_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads versionName for this app's own package from PackageManager; if the package lookup
     * throws NameNotFoundException, the stack trace is printed and an empty string is returned.
     */
    public String getVersion() {
        PackageManager pm = getPackageManager();

        try {
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
            String edition = "";

            // Exact string comparison against Constants.doMain: the internal-network test server
            // gets the internal test label, the external test server the external test label, and
            // production or any unmatched value gets no suffix.
            if(Constants.doMain.equals("http://192.168.3.226"))
            {
                edition = "(内网测试版)";
            }
            else if(Constants.doMain.equals("http://203.0.113.10:40046"))
            {
                edition = "(外网测试版)";
            }
            else if(Constants.doMain.equals("http://www.app.example"))
            {
                edition = "";
            }


            // For example, versionName "1.2" on the internal test server yields "1.2(内网测试版)".
            return pinfo.versionName + edition;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
