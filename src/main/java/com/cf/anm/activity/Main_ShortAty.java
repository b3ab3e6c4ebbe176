/*
 * Shows a web page whose address comes from the server. On creation it posts the user's id and
 * phone to the URL_JIAOCHE endpoint, and when the reply code is "1000" it loads the returned
 * address into a JavaScript-enabled WebView. The request callback hands off to a Handler by
 * message code: MSG_NET_LOADPAGE loads the stored url, while MSG_NET_ERROR closes the screen one
 * second later through a Timer. onDestroy clears pending messages, cancels the request and stops
 * the timer.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.ToastTools;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_ShortAty extends BaseAty {
	Message message;
	private WebView webViewWoyao;
	private LinearLayout layoutNodata, layoutLoading;// 加载页和空值重新加载
	private Handler handler;
	private Runnable runnableUi;
	@SuppressLint("HandlerLeak")
	private AsyncRequestServiceBank asyncRequestServiceBank;
	private JSONObject paramsJson;
	String url;
	public Main_ShortAty() {

		// One Message is obtained per instance; the request callback sets its what field before
		// sending it.
		message=Message.obtain();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.short_view);
	
		handler = new Handler();
		webViewWoyao = (WebView) findViewById(R.id.web_woyaojiaoche);
		webViewWoyao.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links loading inside this WebView instead of handing them to
		// an external browser.
		webViewWoyao.setWebViewClient(new WebViewClient());
		webViewWoyao.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		layoutLoading = (LinearLayout) findViewById(R.id.layoutLoading);
		initAnim();
		layoutNodata = (LinearLayout) findViewById(R.id.layoutNodata);
		// The timer must exist before the handler below is used, because the MSG_NET_ERROR branch
		// schedules on it.
		timer=new Timer();
		// Replaces the Handler created above; loadPageData is called only after this assignment,
		// so the callback sends to this handler.
		handler=new Handler(){

			@SuppressLint("HandlerLeak") 

			public void handleMessage(Message msg) {
				switch(msg.what){
				case MSG_NET_LOADPAGE:
					
					webViewWoyao.loadUrl(url);
					break;
				case MSG_NET_ERROR:
					
					TimerTask task=new TimerTask() {
						
						@Override
						public void run() {
							Main_ShortAty.this.finish();

						}
					};
					timer.schedule(task, 1000);
					
					break;
				}
			}

		};


		loadPageData("", "");
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed first so that a queued MSG_NET_LOADPAGE or MSG_NET_ERROR
		// cannot act after the screen is destroyed.
		handler.removeCallbacksAndMessages(null);
		asyncRequestServiceBank.cancel(true);
		timer.cancel();
		super.onDestroy();
	}
	protected static final int  MSG_NET_LOADPAGE=2;
	protected static final  int MSG_NET_ERROR=3;
	Timer timer;
	private void initAnim() {
		ImageView spaceshipImage = (ImageView) findViewById(R.id.layoutLoading_img);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.drawable.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		};
	}

	private void loadPageData(String argType, String categoryId) {
		paramsJson = new JSONObject();
		try {
			// getUserinfo() must return a user here; only JSONException is caught around these
			// calls.
			paramsJson.put("userId", sysApplication.GetUserID().trim());
			paramsJson.put("phone", sysApplication.getUserinfo().getPhone());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final String postJson = paramsJson.toString();
		asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_JIAOCHE());
		asyncRequestServiceBank
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
						layoutLoading.setVisibility(View.VISIBLE);
						layoutNodata.setVisibility(View.GONE);
					
					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						layoutLoading.setVisibility(View.GONE);
						if ("1000".equals(resultMsg.getResultCode())) {
							try {

								// resultInfo is taken as the page address itself and stored in
								// url, which the MSG_NET_LOADPAGE branch reads.
								url = resultMsg.getResultInfo().toString();
								message.what = MSG_NET_LOADPAGE;
								handler.sendMessage(message);

							} catch (Exception e) {
								e.printStackTrace();
							}
							
						
							runnableUi = new Runnable() {
								@Override
								public void run() {

								}
							};

							handler.post(runnableUi);

						} else {
							ToastTools.show(getBaseContext(), "加载功能不成功，即将离开");
							message.what = MSG_NET_ERROR;
							handler.sendMessage(message);
						}
					}
				});
		asyncRequestServiceBank.execute(postJson);
	}

}
