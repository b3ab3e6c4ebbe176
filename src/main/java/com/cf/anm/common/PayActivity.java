/*
 * Base activity for payment screens. It holds the entered pay password and a pay-result flag, and
 * fetches a balance for the user's site to show in up to four optional TextViews. setBalance posts
 * the siteId through AsyncRequestServiceShop: the start callback blanks the four balance strings,
 * and the end callback fills them and writes them into whichever views are set. When the request
 * reports failure, nothing is shown and the strings stay empty.
 */
package com.cf.anm.common;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;

public class PayActivity extends BaseAty {


    public String payPassword;     //支付密码
    public boolean ret;            //支付结果

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }


    /**
     * These views may stay null; setBalance skips any null one, so a screen can assign only the
     * views it shows.
     */
    public TextView bPrestore;                 //预存款账户
    public TextView bLoan;                     //贷款账户
    public TextView bCom;                      //质押账户
    public TextView bFinance;                  //金融
    public String sbPrestore;                  //预存款账户
    public String sbLoan;                      //贷款账户
    public String sbCom;                       //质押账户
    public String sbFinance;                   //金融账户


    public void payRequest() {
    }

    // 设置余额
    public void setBalance() {
        // If reading the siteId throws, the error is only printed and the request is still sent
        // with an empty JSON object.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("siteId", sysApplication.getUserinfo().getSiteId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String postJson = paramsJson.toString();

        AsyncRequestServiceShop myAsync = new AsyncRequestServiceShop(
                Constants.URL_GETBALANCE());

        myAsync.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
            @Override
            public void AsyncRequestStart() {
                // Cleared before the request, so no earlier value survives if the call then fails
                // or returns an unexpected type.
                sbPrestore = "";            //预存款账户
                sbLoan = "";                 //贷款账户
                sbCom = "";                 //质押账户
                sbFinance = "";             //金融账户
            }

            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                // A false result ends here with no toast, and the strings keep the empty values
                // set in the start callback.
                if (resultMsg.getResult()) {
                    // A String payload is a server message shown as a toast. Only a JSONObject
                    // payload with result code 1000 carries the balance; any other code toasts a
                    // query failure, and any other payload type toasts a type error.
                    if (resultMsg.getResultInfo() instanceof String) {
                        ToastTools.show(PayActivity.this, "" + resultMsg.getResultInfo());

                    } else if (resultMsg.getResultInfo() instanceof JSONObject) {
                        String tmp = resultMsg.getResultCode();
                        if ("1000".equals(tmp)) {

                            JSONObject job = (JSONObject) resultMsg.getResultInfo();

                            // The text is the server value with 元 appended, e.g. "250.00" becomes
                            // "250.00元"; if the key is absent, fastjson getString gives null and
                            // the text reads "null元".
                            sbPrestore = job.getString("yckMoney") + "元";
                            sbLoan = job.getString("yckMoney") + "元";
                            sbCom = job.getString("yckMoney") + "元";
                            sbFinance = job.getString("yckMoney") + "元";

                            if (bPrestore != null) {
                                bPrestore.setText(sbPrestore);
                            }

                            if (bLoan != null) {
                                bLoan.setText(sbLoan);
                            }

                            if (bCom != null) {
                                bCom.setText(sbCom);
                            }

                            if (bFinance != null) {
                                bFinance.setText(sbFinance);
                            }
                        } else {
                            ToastTools.show(PayActivity.this.getBaseContext(),
                                    "查询余额失败");

                        }
                    } else {
                        ToastTools.show(PayActivity.this.getBaseContext(),
                                "返回类型错误");
                    }


                }
            }

        });
        myAsync.execute(postJson);
    }
}
