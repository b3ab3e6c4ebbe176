/*
 * Loads an image chosen by path, lets the user crop it, then saves the crop as a PNG and uploads
 * it as the user's head image. onCreate binds the back button in every case, and it binds the clip
 * button only when the path exists and decodes to a bitmap. The upload runs on a new thread
 * through xUtils HttpUtils as a POST, with a multipart file plus query-string parameters. proDia
 * is shared between the upload callbacks: openProDia creates it once, and the success or failure
 * callback dismisses it and finishes the activity.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.ClipImageLayoutView;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.FileChoiceTools;
import com.cf.anm.utils.ImageTools;
import com.cf.anm.utils.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class Clip_MainAty extends BaseAty {
	private ClipImageLayoutView mClipImageLayout;
	/**
	 * Image path passed in through the intent extra "path".
	 */
	private String path;
	private String fileName;
	private String picName;
	private Button cutPic_back;
	/**
	 * Upload progress dialog; it stays null until the first progress callback.
	 */
	private Dialog proDia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_main);

		cutPic_back = (Button) findViewById(R.id.cutPic_back);

		path = getIntent().getStringExtra("path");
		cutPic_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Without a readable image only the back button is bound.
		if (TextUtils.isEmpty(path) || !(new File(path).exists())) {
		} else {
			// Decodes the image through Commonweal_DetailAty.convertToBitmap with 600 and 600 as
			// its size arguments; a null result leaves the clip button unbound.
			Bitmap bitmap = Commonweal_DetailAty.convertToBitmap(path, 600, 600);
			if (bitmap != null) {
				mClipImageLayout = (ClipImageLayoutView) findViewById(R.id.id_clipImageLayout);
				mClipImageLayout.setBitmap(bitmap);
				Button button = ((Button) findViewById(R.id.id_action_clip));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							Bitmap bitmap = mClipImageLayout.clip();
							// The current time in milliseconds makes each saved file name
							// distinct, and the file is placed under anmImge/cache on external
							// storage.
							picName = System.currentTimeMillis() + ".png";
							fileName = Environment.getExternalStorageDirectory() + "/anmImge/cache/" + picName;
							ImageTools.savePhotoToSDCard(bitmap, fileName);
							// Final copies are captured by the upload thread, so a later click
							// that reassigns the fields cannot change what this upload sends.
							final String upName = picName;
							final String upFile = fileName;
							new Thread(new Runnable() {
								public void run() {
									JSONObject json = new JSONObject();
									json.put("fileName", upName);
									json.put("userId", sysApplication.GetUserID());

									RequestParams params = new RequestParams();
									// Each entry from Voice_MainAty.putParams is sent as a query
									// string parameter, keys and values forced to strings.
									Map<String, Object> map = Voice_MainAty.putParams(json.toString());
									Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
									while (it.hasNext()) {
										Map.Entry<String, Object> e = (Map.Entry<String, Object>) it.next();
										params.addQueryStringParameter("" + e.getKey(), "" + e.getValue());
									}
									// The saved PNG travels as a multipart body part named "byte".
									params.addBodyParameter("byte", new File(upFile));

									@SuppressWarnings("deprecation")
									HttpUtils httpUtils = new HttpUtils(120000);
									httpUtils.send(HttpRequest.HttpMethod.POST, Constants.URL_UPLOAD_HEAD_IMG(), params, new RequestCallBack<String>() {

										@Override
										public void onFailure(HttpException arg0, String arg1) {
											arg0.printStackTrace();
											// The null check is needed because the dialog exists
											// only if a progress callback ran first.
											if (proDia != null) {
												proDia.dismiss();
											}
											ToastTools.show(Clip_MainAty.this, "更换失败");
											finish();
										}

										@Override
										public void onLoading(long total, long current, boolean isUploading) {
											// Progress callbacks may repeat, and openProDia's null
											// check keeps it to a single dialog.
											openProDia();
										}

										@Override
										public void onSuccess(ResponseInfo<String> arg0) {
											String result = arg0.result;
											if (proDia != null) {
												proDia.dismiss();
											}
											finish();
										}
									});
								}
							}).start();
						} catch (Exception e) {
							// A clip or save failure shows a toast and leaves the screen open,
							// unlike an upload failure, which finishes it.
							e.printStackTrace();
							ToastTools.show(Clip_MainAty.this, "更换失败");
						}
					}
				});
			}
		}
	}

	/**
	 * Creates and shows the dialog only on the first call; later calls do nothing while proDia is
	 * set.
	 */
	private void openProDia() {
		if (null == proDia) {
			proDia = DialogTwoTools.createLoadingDialog(Clip_MainAty.this, "头像更换中");
			proDia.show();
		}
	}

}
