/*
 * Wraps each server call used here in a static method. The method puts the caller's arguments into
 * a fastjson object, serializes it, and passes the string with an endpoint URL from Constants to
 * VolleyUntil.postStringRequest, which signs and queues it. The response reaches the caller's
 * listener as a raw string on success, or the error listener on failure, so each caller parses it.
 * VolleyUntil.init must have run before any of these methods is called.
 */
package com.cf.anm.common;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * 服务接口
 */
public class Api {

    /**
     * 获取用户信息
     */
    public static void getTurnUserInfo(String userId, Response.Listener<String> responseJSONObjectListener, Response.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        VolleyUntil.postStringRequest(Constants.getUserInfo(), params.toString(), responseJSONObjectListener, errorListener);
    }


    /**
     * Sends only userId; the balance comes back in the raw response string for the caller to
     * parse.
     */
    public static void getBalance(String userId, Response.Listener<String> responseJSONObjectListener, Response.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        VolleyUntil.postStringRequest(Constants.getBalance(), params.toString(), responseJSONObjectListener, errorListener);
    }

    /**
     * Every argument is sent as a JSON string field, money and password included, so the caller
     * must format the amount beforehand; none of the values is checked here.
     */
    public static void postToBalance(String userId, String brand, String type, String password, String toUserId, String money, Response.Listener<String> responseJSONObjectListener, Response.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("brand", brand);
        params.put("type", type);
        params.put("password", password);
        params.put("toUserId", toUserId);
        params.put("money", money);
        VolleyUntil.postStringRequest(Constants.toBalance(), params.toString(), responseJSONObjectListener, errorListener);
    }

    /**
     * currentPage and showCount are put as ints, so they serialize as JSON numbers while the other
     * two fields stay strings.
     */
    public static void getTransferAccounts(String userId, String accountType, int currentPage, int showCount, Response.Listener<String> responseJSONObjectListener, Response.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("accountType", accountType);
        params.put("currentPage", currentPage);
        params.put("showCount", showCount);
        VolleyUntil.postStringRequest(Constants.getTransferAccounts(), params.toString(), responseJSONObjectListener, errorListener);
    }

    /**
     * 查看当前年发送红包
     */
    public static void showRed(String userId, Response.Listener<String> responseJSONObjectListener, Response.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        VolleyUntil.postStringRequest(Constants.URL_YEAR_SELECT_EMIRTED(), params.toString(), responseJSONObjectListener, errorListener);
    }

    /**
     * 抢年终红包
     */
    public static void grapRedPacket(String usrId, String redId, Response.Listener<String> responseJSONObjectListener, Response.ErrorListener errorListener) {
        // The usrId argument is sent under the key userId, the same key the other calls use.
        JSONObject params = new JSONObject();
        params.put("userId", usrId);
        params.put("redId", redId);
        VolleyUntil.postStringRequest(Constants.URL_YEAR_BORROW(), params.toString(), responseJSONObjectListener, errorListener);

    }

    /**
     * 我发的年终红包记录
     */
    public static void myRedRecord(String susrId, Response.Listener<String> responseJSONObjectListener, Response.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        params.put("userId", susrId);
        VolleyUntil.postStringRequest(Constants.URL_YEAR_MYEMITRED(), params.toString(), responseJSONObjectListener, errorListener);
    }

}
