/*
 * Collects feedback text and an optional contact, then posts them to the server. onClick validates
 * on the submit button: the advice must be at least 20 characters, and a non-empty contact must
 * look like a mobile number or an email address. loadPageData then sends a JSON body through
 * AsyncRequestServiceShop, and its callback closes the screen on success or shows a failure toast.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈
 * 
 */
public class About_FeedbackAty extends BaseAty implements View.OnClickListener {

	private Button btnSubmit;
	private EditText editTxtAdvice;
	private ImageView imgViewBack;
    private LinearLayout advice_main;
    private EditText editTxtFeedBackPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_feedback);

		editTxtAdvice = (EditText) this.findViewById(R.id.advice);
		btnSubmit = (Button) this.findViewById(R.id.tijiao);
        advice_main = (LinearLayout) this.findViewById(R.id.advice_main);
		imgViewBack = (ImageView) this.findViewById(R.id.back);
        editTxtFeedBackPhone = (EditText) this.findViewById(R.id.Feedback_phone);
		// Tapping anywhere on the main container moves focus to the advice box.
		advice_main.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		imgViewBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
        case R.id.advice_main:
            editTxtAdvice.requestFocus();
			break;
		case R.id.tijiao:
			// Counts characters of the raw text, so leading or trailing spaces count toward the
			// 20-character minimum.
			int num=editTxtAdvice.getText().length();
			if(num<20){
				ToastTools.show(this, "长度不能小于20个字！");
			}
			else{
				String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        		Pattern regex = Pattern.compile(check);
        		Matcher matcher = regex.matcher(editTxtFeedBackPhone.getText().toString().trim());
        		// These two prints only write the match results to standard output; they don't
        		// affect which branch runs.
        		System.out.println(editTxtFeedBackPhone.getText().toString().trim().matches("^[1][3-9][0-9]{9}$"));
        		System.out.println(matcher.matches());
                // An empty contact field skips validation and submits directly; the emptiness test
                // uses the untrimmed text, while the pattern checks use the trimmed text.
                if(!editTxtFeedBackPhone.getText().toString().equals("")){
                    // Eleven digits starting with 1 then a digit from 3 to 9.
                    if(editTxtFeedBackPhone.getText().toString().trim().matches("^[1][3-9][0-9]{9}$")){
                        loadPageData();
                    }else if(matcher.matches()){
                        loadPageData();
                    }else{
                        ToastTools.show(this,"请输入正确的联系方式");
                    }
                }else{
                    loadPageData();
                }

			}
			break;
		default:
			break;
		}
	}

	/*
	 * 提交反馈到服务器
	 */
	private void loadPageData() {

        // Body fields: trimmed advice, the user id from sysApplication, appType fixed at 1, and
        // the trimmed contact, which may be empty.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("advice", editTxtAdvice.getText().toString().trim());
            jsonObj.put("userid", sysApplication.GetUserID());
            jsonObj.put("appType", 1);

            jsonObj.put("phone", editTxtFeedBackPhone.getText().toString().trim());
        } catch (Exception ex) {
        }
        AsyncRequestServiceShop asyncRequestServiceShop = new AsyncRequestServiceShop(
                Constants.URL_ADVICE_FEEDBAcK());
        asyncRequestServiceShop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {

            @Override
            public void AsyncRequestStart() {
            }

            @Override
            public void AsyncRequestEnd(ResultMsgBean resultMsg) {
                // On success the activity closes; on failure it stays open with the text kept, so
                // the user can submit again.
                if (resultMsg.getResult()) {

                    ToastTools.show(getApplicationContext(), "反馈成功");
                    finish();
                    return;
                } else {
                    ToastTools.show(getApplicationContext(), "反馈失败");
                }

            }
        });
        // The JSON string is passed as the single argument to execute.
        asyncRequestServiceShop.execute(jsonObj.toString());
		
	}
}
