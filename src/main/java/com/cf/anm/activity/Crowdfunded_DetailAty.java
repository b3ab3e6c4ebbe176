/*
 * Loads one crowdfunding project, named by the "allchipsId" intent extra, fills its detail views,
 * and opens the payment screen from the support button. loadPage posts the id, parses the reply's
 * "allchips" object into details and computes count, the number of supporter slots left; onClick
 * reads both of these. Before starting payment it refuses a project that starts after tomorrow
 * 00:00, one whose day count is zero or less, and one with no slots left. Without the extra no
 * request is sent, so details stays a blank bean and count stays 0.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.Crowdfunded_PublicChipsDetailsBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Crowdfunded_DetailAty extends BaseAty implements View.OnClickListener {
    private AsyncRequestServiceBank asyncRequestServiceBank;
    private ImageView callback_detail;
    private ImageView image;
    private ProgressBar pro;
    private TextView people;
    private TextView people_more;
    private TextView days;
    private TextView moneys;
    private TextView people_sy;
    private TextView years_per;
    private TextView years;
    private TextView days_end;
    private TextView starttime;
    private TextView endtime;
    private TextView title;
    private WebView dWebView;
    /**
     * The project loaded by this screen; it stays until another load replaces it.
     */
    private Crowdfunded_PublicChipsDetailsBean details = new Crowdfunded_PublicChipsDetailsBean();
    private JSONObject paramsJson;
    private TextView zc_pay_btn;
    /**
     * The project's pace value, shown as the progress bar's position.
     */
    private Integer pro_length;
    private String allchipsId;
    private TextView details_money_min;
    /**
     * Supporter slots left, worked out in loadPage; at 0 the support button is refused.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowdfunded_detail);
        sysApplication.addActivity(Crowdfunded_DetailAty.this);
        init();
        allchipsId = getIntent().getStringExtra("allchipsId"); // 获取传过来的参数
        // With no id nothing is requested and the views keep their layout defaults.
        if (allchipsId != null) {
            loadPage(allchipsId);
        }
    }

    /**
     * 初始化布局
     */
    @SuppressLint("ResourceAsColor")
    private void init() {
        callback_detail = (ImageView) findViewById(R.id.callback_detail);
        title = (TextView) findViewById(R.id.tv_zhongchou_title);
        callback_detail.setOnClickListener(this);
        image = (ImageView) findViewById(R.id.details_image);
        pro = (ProgressBar) findViewById(R.id.details_progress);
        people = (TextView) findViewById(R.id.details_people);
        people_more = (TextView) findViewById(R.id.details_people_zhichi);
        days = (TextView) findViewById(R.id.details_days);
        moneys = (TextView) findViewById(R.id.details_moneys);
        people_sy = (TextView) findViewById(R.id.details_people_sy);
        years_per = (TextView) findViewById(R.id.details_percent);
        years = (TextView) findViewById(R.id.details_times);
        days_end = (TextView) findViewById(R.id.details_days_end);
        starttime = (TextView) findViewById(R.id.details_starttime);
        endtime = (TextView) findViewById(R.id.details_endtime);
        dWebView = (WebView) findViewById(R.id.details_detail);
        zc_pay_btn = (TextView) findViewById(R.id.zc_pay_btn);
        zc_pay_btn.setOnClickListener(this);
        details_money_min = (TextView) findViewById(R.id.details_money_min);
    }

    /**
     * 加载详情页数据
     * 
     * @param id
     */
    public void loadPage(String id) {
        paramsJson = new JSONObject();
        try {
            paramsJson.put("allchipsId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_DETAILS());

        asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
            @Override
            public void AsyncRequestStart() {

            }

            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                if (resultMsg.getResult()) {
                    try {

                        JSONObject jsonObject = (JSONObject) resultMsg.getResultInfo();
                        // A missing or malformed "allchips" ends in the catch below, and details
                        // is left as it was.
                        details = JSONArray.parseObject(jsonObject.getString("allchips"),
                                Crowdfunded_PublicChipsDetailsBean.class);

                        ImageLoader.getInstance().displayImage(Constants.doMain + details.getImgurl(), image);
                        pro_length = details.getPace();
                        pro.setProgress(pro_length);
                        people.setText(details.getAllchipsAmountNew());
                        people_more.setText(details.getSupportNumber() + "");
                        // A day count of zero or less is shown as ended instead of as a number of
                        // days.
                        if (details.getDayNum() <= 0) {
                            days.setText("已结束");
                        } else {
                            days.setText(details.getDayNum() + "天");
                        }
                        title.setText(details.getAllchipsName()); // 项目名称
                        details_money_min.setText("支持￥" + details.getAllchipsAmountMin());
                        moneys.setText(details.getSupportMax() + "");
                        // For example, with supportMax 100 and supportNumber 37, count is 63.
                        count = details.getSupportMax() - details.getSupportNumber();
                        people_sy.setText(count + "");
                        years_per.setText(details.getAmountRate() + "");
                        years.setText(details.getAllchipsPeriod() + "天");
                        days_end.setText(details.getAllchipsReturnTime() + "天");

                        // The project description is server-supplied HTML, loaded with no base
                        // URL.
                        dWebView.loadDataWithBaseURL(null, details.getAllchipsDetail(), "text/html", "utf-8", null);

                        // The dates are formatted last, so if either one is missing, the catch
                        // skips only these two fields and leaves the rest already filled in.
                        Date timestart = details.getStartTime();
                        Date timeend = details.getEndTime();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String time1 = formatter.format(timestart);
                        String time2 = formatter.format(timeend);
                        starttime.setText(time1);
                        endtime.setText(time2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastTools.show(Crowdfunded_DetailAty.this.getBaseContext(), "获取数据失败");
                }
            }
        });
        asyncRequestServiceBank.execute(paramsJson.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.callback_detail: // 返回
            finish();
            break;
        case R.id.zc_pay_btn: // 立即支持
            // Today's date as text, parsed back to today's 00:00 below.
            SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String data = sim.format(curDate);
            Date datetime = details.getStartTime();
            Date data1 = null;
            try {
                // Tomorrow 00:00: a project that starts after it has not started yet.
                data1 = new Date(sim.parse(data).getTime() + 24 * 60 * 60 * 1000);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            // A missing start time counts as started.
            if (datetime != null && datetime.after(data1)) {
                ToastTools.show(getBaseContext(), "该项目还未开始");
            } else {
                // A null day count skips this check.
                if (details.getDayNum() != null && details.getDayNum() <= 0) {
                    ToastTools.show(getBaseContext(), "该项目已结束");
                    break;
                }
                // count is 0 both when the limit is reached and when no data was loaded, so both
                // cases show this message.
                if (count <= 0) {
                    ToastTools.show(getBaseContext(), "支持人数已达上限");
                    break;
                }
                Intent intent = new Intent(this, Order_PayAty.class);
                Bundle bundle = new Bundle();
                // The account type and the minimum support amount are passed to Order_PayAty as
                // strings.
                bundle.putString("accountType", "8");
                bundle.putString("allchipsId", allchipsId);
                bundle.putString("money", details.getAllchipsAmountMin().toString());
                intent.putExtras(bundle);
                // The payment screen is started with request code 9.
                startActivityForResult(intent, 9);
            }
            break;
        default:
            break;
        }

    }
}
