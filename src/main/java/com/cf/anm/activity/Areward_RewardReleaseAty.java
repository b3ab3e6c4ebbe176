/*
 * Screen for publishing a reward on a shipment, built from the launching Intent's extras. onCreate
 * shows the shipment details read-only and wires the listeners. The user picks an amount
 * (money_et), opens paired date and time pickers that fill the sign-time label, and enters a need
 * text and a pay password. loadPageData checks these inputs, then posts a JSON body made of form
 * values, extras and logged-in user data through AsyncRequestServiceBank. Its callback shows a
 * loading dialog on start and handles the reply by result code.
 */
package com.cf.anm.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.ToastTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 发布打赏
 *
 */
public class  Areward_RewardReleaseAty extends BaseAty implements
        View.OnClickListener {

    private ImageView imgViewBack, imgViewTupian;
    private LinearLayout updown, l_ettime;
    private LinearLayout main;
    /**
     * Tracks whether the details block is expanded; it starts false, so the first tap on the
     * toggle shows the block.
     */
    private boolean flag;
    private TextView txtTitle;
    private TextView txtNum;
    private TextView txtTime;
    private TextView txtShopName;
    private TextView txtShopWeight;
    private TextView txtShopCount;
    private TextView txtShopType;
    private TextView txtShopPrice;

    private Button btnRewards;
    private RadioGroup et_money; // 金额组
    private RadioButton et_moeny1; // 金额
    private RadioButton et_moeny2; // 金额
    private RadioButton et_moeny3; // 金额
    private TextView et_time;
    private EditText etitTxtPwd;
    private EditText etitTxtNeed;
    private AsyncRequestServiceBank asyncRequestService;// 异步接口
    /**
     * Rebuilt on each tap of the time row, so the pickers always open at the current date and
     * time.
     */
    private Calendar calendar = null;
    /**
     * Created in AsyncRequestStart and dismissed in AsyncRequestEnd, so the end callback relies on
     * the start callback having run first.
     */
    Dialog progressDialog;
    private JSONObject paramsJson;
    private Bundle bundle;
    /**
     * Last time chosen as "H:m". It stays null until the time picker is first confirmed.
     */
    private String time_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rewards_fabu);
        // The extras must be present, since initView and loadPageData read every shipment field
        // from this bundle.
        bundle = this.getIntent().getExtras();
        initView();
        // Maps the checked button to the amount sent as rewardAmount: et_moeny1 to 20, et_moeny2
        // to 30, et_moeny3 to 50.
        et_money
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.et_moeny1) {
                            money_et = "20";
                            et_moeny1.setChecked(true);
                        }
                        if (checkedId == R.id.et_moeny2) {
                            money_et = "30";
                            et_moeny2.setChecked(true);
                        }
                        if (checkedId == R.id.et_moeny3) {
                            money_et = "50";
                            et_moeny3.setChecked(true);
                        }

                    }
                });

    }

    public void initView() {

        imgViewBack = (ImageView) findViewById(R.id.back);
        txtTitle = (TextView) findViewById(R.id.title);
        updown = (LinearLayout) findViewById(R.id.iv_down_up);
        main = (LinearLayout) findViewById(R.id.main);
        imgViewTupian = (ImageView) findViewById(R.id.tupian);

        txtTitle.setText("发布打赏");

        imgViewBack.setOnClickListener(this);
        updown.setOnClickListener(this);

        txtNum = (TextView) findViewById(R.id.fabu_num);
        txtTime = (TextView) findViewById(R.id.fabu_time);
        txtShopName = (TextView) findViewById(R.id.fabu_shopname);
        txtShopWeight = (TextView) findViewById(R.id.fabu_weight);
        txtShopCount = (TextView) findViewById(R.id.fabu_shopcount);
        txtShopType = (TextView) findViewById(R.id.fabu_shoptype);
        txtShopPrice = (TextView) findViewById(R.id.fabu_price);

        txtNum.setText(bundle.getString("ewbNo"));// 接收的条形码号
        String data = bundle.getString("EwbDate");
        // The cast needs EwbDate to hold JSON object text. If it has no "date" key, the label
        // shows the text "null" because of the string concatenation.
        JSONObject json = (JSONObject) JSON.parse(data);
        txtTime.setText(json.get("date")+"");//发布时间
        txtShopName.setText(bundle.getString("goodName"));//商品名称
        // The "kg" and "元" suffixes are only for display; loadPageData sends the raw weight and
        // price strings.
        txtShopWeight.setText(bundle.getString("weight") + "kg");//重量
        txtShopCount.setText(bundle.getString("piece"));//件数
        txtShopType.setText(bundle.getString("goodsTypeId"));// 商品类型
        txtShopPrice.setText(bundle.getString("price") + "元");// 运费

        et_money = (RadioGroup) findViewById(R.id.et_moeny);
        et_time = (TextView) findViewById(R.id.et_time);
        etitTxtNeed = (EditText) findViewById(R.id.et_need);
        etitTxtPwd = (EditText) findViewById(R.id.et_pwd);
        l_ettime = (LinearLayout) findViewById(R.id.ll_ettime);
        btnRewards = (Button) findViewById(R.id.rewards_btn);

        et_moeny1 = (RadioButton) findViewById(R.id.et_moeny1);
        et_moeny2 = (RadioButton) findViewById(R.id.et_moeny2);
        et_moeny3 = (RadioButton) findViewById(R.id.et_moeny3);

        btnRewards.setOnClickListener(this);
        l_ettime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();

                break;

            case R.id.iv_down_up:
                // Toggles the details block and swaps the arrow icon so it points the way the next
                // tap will move.
                if (flag) {
                    main.setVisibility(View.GONE);
                    imgViewTupian.setImageResource(R.drawable.rewards_iv_down);
                    flag = false;
                } else {
                    main.setVisibility(View.VISIBLE);
                    imgViewTupian.setImageResource(R.drawable.rewards_iv_up);
                    flag = true;
                }
                break;
            case R.id.ll_ettime:
                calendar = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(this,
                        DatePickerDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int day) {
                                // DatePicker months are zero-based, hence the +1; for example,
                                // year 2024, month 2, day 7 gives "2024-3-7". The listener reads
                                // time_time when the date is confirmed, so the time must be set
                                // before the date for the label to include it.
                                et_time.setText(year + "-" + (month + 1)
                                        + "-" + day + " " + time_time);
                            }
                        }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.show();

                // Shown after the date picker, so it opens on top and is normally answered first,
                // which fills time_time before onDateSet runs.
                TimePickerDialog timePicker = new TimePickerDialog(this,
                        DatePickerDialog.THEME_HOLO_LIGHT,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view,
                                                  int hourOfDay, int minute) {
                                // Values are not zero-padded; 9 and 5 give "9:5".
                                // SimpleDateFormat's default parsing still reads "2024-3-7 9:5" as
                                // 09:05.
                                time_time = hourOfDay + ":" + minute;
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), true);
                timePicker.show();

                break;

            case R.id.rewards_btn:
                loadPageData();
                break;
        }
    }

    /**
     * Starts at "20" to match the first amount button, so a submit without touching the group
     * still sends an amount.
     */
    String money_et = "20";

    /* 发布请求 */
    private void loadPageData() {
        String time = et_time.getText().toString().trim();
        String need = etitTxtNeed.getText().toString().trim();
        String pwd = etitTxtPwd.getText().toString().trim();
        // Both formats share the minute-level pattern that the sign-time label is parsed with.
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Formatting now and parsing it back drops seconds and milliseconds, so the later
        // comparison is done per minute.
        String data = formatter.format(curDate);
        Date data1 = null;
        Date datetime = null;
        // If the sign time cannot be parsed, datetime stays null. The first validation branch then
        // catches it before data1 is compared.
        try {
            datetime = sim.parse(time);
            data1 = sim.parse(data);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Checks run in this order: sign time, need text, password, then sign time not in the
        // past. Only the first failing check is shown.
        if (time.equals("") || datetime == null) {
            ToastTools.show(Areward_RewardReleaseAty.this, "请指定签收时间");
        } else if (need.equals("")) {
            ToastTools.show(Areward_RewardReleaseAty.this, "请填写配送需求");
        } else if (pwd.equals("")) {
            ToastTools.show(Areward_RewardReleaseAty.this, "请填写支付密码");
        } else if (data1.after(datetime)) {
            ToastTools.show(Areward_RewardReleaseAty.this, "签收时间必须大于当前时间");
        } else {
            paramsJson = new JSONObject();
            try {
                // Field mapping as coded: the user's userId goes in rewardPersonName and
                // createUserId goes in rewardPersonId. dispatchSiteNo and dispatchSiteId fill
                // arrivalDepartment and arrivalDepartmentName, and sendSite_Id and sendSiteId fill
                // sendSiteId and sendSiteName.
                paramsJson.put("signTime", time);
                paramsJson.put("rewardAmount", money_et);
                paramsJson.put("rewardPersonName", sysApplication.getUserinfo()
                        .getUserId());
                paramsJson.put("rewardPersonId", sysApplication.getUserinfo()
                        .getCreateUserId()); // 登录人id
                paramsJson.put("arrivalDepartment",
                        bundle.getString("dispatchSiteNo"));
                paramsJson.put("orderNumber", bundle.getString("ewbNo"));// 条形码
                paramsJson.put("commodityName", bundle.getString("goodName"));// 商品名字
                paramsJson.put("commodityNumber", bundle.getString("piece"));// 商品件数
                paramsJson.put("commodityWeight", bundle.getString("weight"));// 商品重量
                paramsJson.put("arrivalDepartmentName",
                        bundle.getString("dispatchSiteId")); // 配送点
                paramsJson.put("sendSiteId", bundle.getString("sendSite_Id"));
                paramsJson.put("sendSiteName", bundle.getString("sendSiteId"));
                paramsJson.put("password", pwd);
                paramsJson.put("phone", bundle.getString("receivePhone")); // 收货人手机号码
                paramsJson.put("type", bundle.getString("goodsTypeId")); // 商品类型
                paramsJson.put("receiveCustomerId",
                        bundle.getString("receiveCustomerId")); // 收货单位
                paramsJson.put("freightCharge", bundle.getString("price"));// 运费
                paramsJson.put("demand", need);
                // Every new reward is sent with status "0".
                paramsJson.put("status", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The body is built once here, and execute sends it as the request's only argument.
            String postJson = paramsJson.toString();

            // A new request object is created on each submit.
            asyncRequestService = new AsyncRequestServiceBank(
                    Constants.URL_REWARD_TEACE_SERVER());
            asyncRequestService
                    .setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
                        public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                            progressDialog.dismiss();
                            // The result code is only checked when resultInfo is null or empty.
                            // Any non-empty resultInfo is treated as a failed publish.
                            if (resultMsg.getResultInfo() == null
                                    || resultMsg.getResultInfo().equals("")) {
                                // Code 1000 means success only when getResult is also true. When
                                // 1000 comes with false, no message is shown.
                                if ("1000".equals(resultMsg.getResultCode())) {

                                    if (resultMsg.getResult()) {
                                        // On success it opens the main reward screen, closes this
                                        // one and calls sysApplication.exit() before the toast.
                                        Intent intent = new Intent(Areward_RewardReleaseAty.this,Areward_MainAty.class);
                                        startActivity(intent);
                                        finish();
                                        sysApplication.exit();
                                        ToastTools.show(
                                                Areward_RewardReleaseAty.this,
                                                "发布成功");
                                    }
                                } else if (resultMsg.getResultCode().equals(
                                        "5002")) {
                                    ToastTools.show(
                                            Areward_RewardReleaseAty.this,
                                            "您输入的支付密码不正确");
                                } else if (resultMsg.getResultCode().equals(
                                        "5001")) {
                                    ToastTools.show(
                                            Areward_RewardReleaseAty.this,
                                            "对不起 请您先设置支付密码");
                                }
                            } else {
                                ToastTools.show(Areward_RewardReleaseAty.this,
                                        "发布失败");
                            }
                        }

                        public void AsyncRequestStart() {
                            progressDialog = DialogTwoTools.createLoadingDialog(
                                    Areward_RewardReleaseAty.this, "正在发布.....");
                            // The dialog can be cancelled by the user, but the request keeps
                            // running and AsyncRequestEnd still dismisses it.
                            progressDialog.setCancelable(true);
                            progressDialog.show();

                        }
                    });
            asyncRequestService.execute(postJson);
        }
    }
}
