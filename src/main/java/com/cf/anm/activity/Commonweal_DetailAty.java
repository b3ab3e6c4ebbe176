/*
 * Shows a charity campaign's detail screen, built from intent extras: image, raised and target
 * amounts, dates, raise type, an HTML description and a progress bar sized to the raised share of
 * the target. onCreate calls Init to bind views and read the extras, then compares the current
 * time with the end time to mark the campaign as ended or running. Each onResume, and any activity
 * result with code 9, calls loadPageData to fetch the latest raised amount and recompute
 * progressPercent. A pre-draw listener turns that value into the bar width. The donate button
 * opens login when no user ID is set, otherwise the payment screen.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.Commonweal_RequestContextean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Commonweal_DetailAty extends BaseAty {
	private ImageView comm_Item_pic, back;
	private TextView progress, currentProgress, targetAmount,completeAmount,raiseStatus,endDate,startDate,raiseType;
	private WebView webView;
	private Bundle bundle;
	private FrameLayout progressfl;
	/**
	 * progressPercent is the raised amount as a percentage of the target, from 0 upward; it is
	 * written by Init and loadPageData and read before each draw.
	 */
	boolean hasMeasured = false;
	double progressPercent = 0;    
	private Button doJK;
	private String charityID;
	/**
	 * data1 holds the current time and datetime holds the campaign end time; both stay null if
	 * parsing fails, and the donate click handler checks them again.
	 */
	Date data1 = null,datetime=null;
	private Commonweal_RequestContextean requestContextBean;

	private Dialog progressDialog = null;
	private boolean isTime;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonweal_detail);
		// Init must run first because it assigns bundle, which the end-time lookup below reads.
		Init();
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();

			}
		});
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间    
		// Formatting and then parsing the current time drops the milliseconds, so both dates are
		// compared at second precision.
		String data = sdf.format(curDate); 
		String string=bundle.getString("endTimeHMS");
		try {
			data1 = sim.parse(data);
			datetime=sim.parse(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 // If either date failed to parse, the campaign is treated as still running.
		 if (data1 != null && datetime != null && data1.after(datetime)) {
			 raiseStatus.setText("已结束");
			 doJK.setClickable(false);
			 doJK.setFocusable(false);
			 doJK.setText("已结束");
			 doJK.setBackgroundResource(R.color.gray);
		 }else{
			 raiseStatus.setText("正在进行");
		 }
	}

	/***
	 * 缩放Bitmap的宽和高
	 * 
	 * @param bitmap
	 *            需要缩放的图片
	 * @param w
	 *            缩放后的宽
	 * @param h
	 *            缩放后的高
	 */
	protected static Bitmap matrixBitmap(Bitmap bitmap, int w, int h) {
		if (bitmap == null)
			return null;
		int bitmapWidth = bitmap.getWidth();
		int bitmapheight = bitmap.getHeight();
		// 缩放图片的尺寸
		Matrix matrix = new Matrix();
		// Width and height are scaled separately, so the aspect ratio is not kept; for example,
		// 400x200 scaled to 100x100 gives factors 0.25 and 0.5.
		float scaleWidth = (float) w / bitmapWidth;
		float scaleHeight = (float) h / bitmapheight;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
				bitmapheight, matrix, true);
		return resizeBmp;
	}

	/***
	 * 缩放Bitmap的宽和高
	 * 
	 * @param path
	 *            图片文件路径
	 * @param w
	 *            缩放后的宽度
	 * @param h
	 *            缩放后的高度
	 */
	public static Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置为ture只获取图片大小
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 返回为空
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.f, scaleHeight = 0.f;
		// Images that already fit leave both factors at 0, so inSampleSize becomes 0, which
		// BitmapFactory treats as 1.
		if (width > w || height > h) {
			// 缩放
			scaleWidth = ((float) width) / w;
			scaleHeight = ((float) height) / h;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		// For example, an 800x600 file with a 200x200 target gives factors 4 and 3, so the larger
		// value 4 is used as the sample size and the image decodes at 200x150 before the final
		// rescale to exactly 200x200.
		opts.inSampleSize = (int) scale;
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(
				BitmapFactory.decodeFile(path, opts));
		Bitmap decoded = weak.get();
		if (decoded == null)
			return null;
		return Bitmap.createScaledBitmap(decoded, w, h, true);
	}

	private void Init() {
		comm_Item_pic = (ImageView) findViewById(R.id.ax_detail_itempic);
		back = (ImageView) findViewById(R.id.back);
		progress = (TextView) findViewById(R.id.progress);
		currentProgress = (TextView) findViewById(R.id.currentProgress);
		targetAmount = (TextView) findViewById(R.id.targetAmount);
		completeAmount = (TextView) findViewById(R.id.completeAmount);
		webView = (WebView) findViewById(R.id.charityDetail);
		raiseStatus=(TextView) findViewById(R.id.raiseStatus);
		endDate=(TextView) findViewById(R.id.endDate);
		startDate=(TextView) findViewById(R.id.startDate);
		raiseType=(TextView) findViewById(R.id.raiseType);
		progressfl = (FrameLayout) findViewById(R.id.progressfl);
		doJK=(Button) findViewById(R.id.doJK);
		// The extras are kept in a field so that loadPageData and the donate handler can read
		// fundRaising and forward them later.
		bundle = this.getIntent().getExtras();
		charityID=bundle.getString("charityID");
		//慈善详情图片展示
		if(!"".equals(bundle.getString("advertisingImgMoblie"))){
      	   String url=Constants.doMain + bundle.getString("advertisingImgMoblie");
      	   ImageLoader.getInstance().displayImage(url, comm_Item_pic);
      }
		//完成进度
		try {
			// Example: nowFund "250" and fundRaising "1000" give 25.0; any parse failure leaves
			// progressPercent at its previous value.
			if(!"".equals(bundle.getString("fundRaising")) && !"".equals(bundle.getString("nowFund"))){
					progressPercent = (Double.parseDouble(bundle.getString("nowFund")) / Double
								.parseDouble(bundle
										.getString("fundRaising"))) * 100;
			}
		} catch (Exception e) {
		}
		// This rounds up to two decimals; for example, 33.3333 becomes ceil(3333.33)/100 = 33.34,
		// shown as "33.34%".
		progress.setText(Math.ceil(progressPercent*100)/100+"%");
		//完成金额
		if(bundle.getString("nowFund") !=""){
			completeAmount.setText(bundle.getString("nowFund"));
		}
		//目标款额
		if(bundle.getString("fundRaising") !=""){
			targetAmount.setText(bundle.getString("fundRaising"));
		}
		//开始时间
		if(bundle.getString("createTime") !=""){
			startDate.setText(bundle.getString("createTime"));
		}
		//结束时间
		if(bundle.getString("endTime") !=""){
			endDate.setText(bundle.getString("endTime"));
		}
		//筹款方式
		if(bundle.getString("raiseType") !=""){
			raiseType.setText(bundle.getString("raiseType"));
		}
		//慈善详情
      	webView.loadDataWithBaseURL(null, bundle
				.getString("charityDetail"), "text/html", "utf-8", null);
		ViewTreeObserver vto = progressfl.getViewTreeObserver();
		
		// This runs before every draw, so the bar also follows progressPercent after loadPageData
		// changes it. The bar is laid out again only when its width changes, so the screen settles.
		// Returning true lets the draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			public boolean onPreDraw() {
				// Example: a 600 px frame at 33.34 percent gives a bar width of (int)200.04 = 200
				// px.
				int width = progressfl.getMeasuredWidth();
				FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) currentProgress
						.getLayoutParams(); // 取进度条当前的布局参数
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				// The layout parameters are set only when the width differs, so a new layout pass
				// is requested only after a real change.
				if (linearParams.width != (int) (width * progressPercent / 100)) {
					linearParams.width = (int) (width * progressPercent / 100);
					currentProgress.setLayoutParams(linearParams);
				}
				return true;
			}

		});
		doJK.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// An empty or blank user ID means no login, so the login screen is opened instead
				// of payment.
				if("".equals(sysApplication.GetUserID().trim())){
					
					Intent intent=new Intent(Commonweal_DetailAty.this,
							Login_Activity.class);
					Bundle bundle=new Bundle();
					startActivity(intent);
					
				}else if(data1 != null && datetime != null && data1.after(datetime)){
					ToastTools.show(getBaseContext(), "该活动已截止");
				}else{
					Intent intent=new Intent(Commonweal_DetailAty.this,Order_PayAty.class);
					// bundle here is the activity field holding the received extras, so all of
					// them go to the payment screen with accountType added.
					bundle.putString("accountType", "6");
					intent.putExtras(bundle);
					startActivityForResult(intent, 9);
					finish();
				}
			}
		});
	}
	
	private void loadPageData() {
		String postUrl = Constants.URL_CHARITY_BYID_SERVER();
		JSONObject jsonObj = new JSONObject();
		try {
			// The request body is the JSON {"productId": charityID}.
			jsonObj.put("productId", charityID);
		} catch (Exception e) {
		}
		AsyncRequestServiceBank mAQMyFreeHouse = new AsyncRequestServiceBank(
				postUrl);
		mAQMyFreeHouse
				.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {
						// The loading dialog is created when the request starts and dismissed when
						// it ends, so progressDialog is set before AsyncRequestEnd uses it.
						progressDialog = DialogTwoTools
								.createLoadingDialog(
										Commonweal_DetailAty.this, "正在刷新…");
				    	progressDialog.show();
					}

					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						progressDialog.dismiss();
						if (resultMsg.getResult()) {
							JSONObject resultInfo = (JSONObject) resultMsg
									.getResultInfo();
							try {
                                // The response's "charity" field is a JSON string parsed into the
                                // bean; on any failure the amounts from the extras stay on screen.
                                requestContextBean = JSONObject.parseObject(
										resultInfo.getString("charity"),
										Commonweal_RequestContextean.class);
                                
								if (requestContextBean != null) {
									try {
										completeAmount.setText(requestContextBean.getNowFund().toString());
										if(bundle.getString("fundRaising") !="" && bundle.getString("fundRaising") !=""){
											 // The new raised amount is divided by the target from
											 // the original extras, and the pre-draw listener then
											 // resizes the bar to match.
											 progressPercent = (Double.parseDouble(requestContextBean.getNowFund().toString()) / Double.parseDouble(bundle.getString("fundRaising"))) * 100;
										}
									} catch (Exception e) {
									}
									progress.setText(Math.ceil(progressPercent*100)/100+"%");
									
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// On a failed result, only the server's reason is shown and the
							// current values stay.
							ToastTools.show(Commonweal_DetailAty.this, resultMsg
									.getReason());
						}
					}
				});
		mAQMyFreeHouse.execute(jsonObj.toString());
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Code 9 as a result code triggers a refresh of the raised amount.
    	if(resultCode==9){
    		loadPageData();
    	}
    }
    protected void onResume() {
    	super.onResume();
    	// This also runs after onCreate on first display, so the server amount replaces the
    	// passed-in amount on every return to this screen.
    	loadPageData();
    }

}
