/*
 * Builds the personal center screen: once the activity exists it finds each menu row through the
 * activity, wires each row to launch its own screen, and shows the user's name and avatar from the
 * application object. On every resume it reloads the user record and the account balance from the
 * server. Changing the avatar goes through a popup offering camera or album, and either result's
 * file path is passed to a clipping screen. The application object, the user info and the pending
 * photo file name are saved in the state bundle so that a recreated fragment restores them before
 * the views read the user info.
 */
package com.cf.anm.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.anm.R;
import com.cf.anm.activity.About_MainAty;
import com.cf.anm.activity.AccountInfo_RecordAty;
import com.cf.anm.activity.AccountInfo_ShopCarAty;
import com.cf.anm.activity.Address_ManageAty;
import com.cf.anm.activity.Clip_MainAty;
import com.cf.anm.activity.Emitred_year_My;
import com.cf.anm.activity.Recharge_MainAty;
import com.cf.anm.activity.Set_MainAty;
import com.cf.anm.activity.account.Account_TurnAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Api;
import com.cf.anm.common.Constants;
import com.cf.anm.common.SysApplication;
import com.cf.anm.common.UserInfoEntity;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.account.AccountMoneyBean;
import com.cf.anm.utils.NetWorkTools;
import com.cf.anm.utils.imgcache.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 个人中心
 */

public class PersonCenterFragment extends Fragment {

	/**
	 * Request codes for the popup's album and camera intents; onActivityResult matches them by the
	 * literal values 0 and 1.
	 */
	public static final int PHOTOZOOM = 0; // 相册
	public static final int PHOTOTAKE = 1; // 拍照
	/**
	 * Request code used when starting the clipping screen; the switch in onActivityResult has no
	 * branch for it.
	 */
	static final public int IMAGE_COMPLETE = 2; // 结果
	public static final int CROPREQCODE = 3; // 裁剪

	private TextView photograph; // 拍照
	private TextView albums; // 相册
	private LinearLayout cancel; // 取消
	/**
	 * Label on the account row, replaced with the recharge text when the user's flag status is
	 * "1".
	 */
	private TextView type_tv;// 增加账户文本
	private String payPassword;
	

	private LayoutInflater layoutInflater;

	private ImageView image_pic; // 更换头像
	private TextView txtUserName;
	private FrameLayout fl_setup_adress; // 设置地址层
	private FrameLayout about;
	private FrameLayout aboutset;
	private FrameLayout shopcar;
	private FrameLayout jiaoyijilu;
	private FrameLayout my_phone;
	private FrameLayout myHongbao;// 我的红包
	private FrameLayout account_turn;// 安粉转账
    private ScrollView mPullRefreshScrollView;
	private CircularImage image;
	private ImageView taoxiang;
	private File file;
	private SysApplication sysApplication;
	/**
	 * Created on the first showPopupWindow call and reused afterwards, so its view and listeners
	 * are set up only once.
	 */
	private PopupWindow popWindow;
	// 拍照路径
	private String photoSaveName;
	/**
	 * Folder for camera output, ending with a slash so that photoSaveName can be appended
	 * directly.
	 */
	private String photoSavePath;
	private static final int RESULT = 1001;
	private static final int RESULT2 = 1002;
	private String fileName;
	private Bitmap fianBitmap;
	private boolean ret;
	private Bitmap bm;
	private String path;
	private static final String TAG="PersonCenterFragment";

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.accountinfo_main, container,
				false);
		return view;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restore is done only when the bundle holds "msg_con"; the saved user info under
		// "msg_con2" is then put back onto the restored application object.
		if (savedInstanceState != null
				&& savedInstanceState.getParcelable("msg_con") != null) {
			// 如果activity非正常销毁 重新实例化UserInfo
			sysApplication = (SysApplication) savedInstanceState
					.getParcelable("msg_con");
			sysApplication
					.setUserinfo((UserInfoEntity) savedInstanceState
							.getParcelable("msg_con2"));
		} else {
			// On a fresh start the live Application instance is used.
			sysApplication = (SysApplication) getActivity().getApplication();
		}

		// 拍照页面布局文件
		layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// 新建文件夹
		File file = new File(Environment.getExternalStorageDirectory(),
				"anmImge/cache");
		// Creates the same cache folder that photoSavePath names, so the camera has an existing
		// directory to write into; the mkdirs result is not checked.
		if (!file.exists()) {
			file.mkdirs();
		}
		photoSavePath = Environment.getExternalStorageDirectory()
				+ "/anmImge/cache/";
		// Default name is the current millisecond count followed by ".png".
		photoSaveName = System.currentTimeMillis() + ".png";
		// A name saved before recreation wins, so a photo taken while the activity was destroyed
		// is still found under the name the camera was given.
		if (savedInstanceState != null
				&& savedInstanceState.getString("photoSaveName") != null) {
			photoSaveName = savedInstanceState.getString("photoSaveName");
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up through the activity, which only works once onCreateView's layout is
		// attached, which is why this runs here rather than in onCreate.
		initPageControls();
		mPullRefreshScrollView = (ScrollView)getActivity().findViewById(R.id.pull_refresh_scrollview);

	}

	private void initPageControls() {
		image_pic = (ImageView) getActivity().findViewById(R.id.touxian_pic);
		myHongbao = (FrameLayout) getActivity().findViewById(R.id.myHongbao);
		jiaoyijilu = (FrameLayout) getActivity().findViewById(R.id.jiaoyijilu);
		aboutset = (FrameLayout) getActivity().findViewById(R.id.aboutset);
		about = (FrameLayout) getActivity().findViewById(R.id.about);
		shopcar = (FrameLayout) getActivity().findViewById(R.id.shoppingcar);
		account_turn = (FrameLayout)
				getActivity().findViewById(R.id.account_turn);
		taoxiang = (ImageView) getActivity().findViewById(R.id.taoxiang);

		image = (CircularImage) getActivity().findViewById(R.id.touxiang);
		type_tv = (TextView) getActivity().findViewById(R.id.type_tv);

		// "1".equals also copes with a null flag; any other value keeps the default label and
		// leaves the recharge button hidden.
		if ("1".equals(sysApplication.getUserinfo().getFlagStatus())) {
			type_tv.setText("充值");
			TextView recharge = (TextView) getActivity().findViewById(R.id.recharge);
			recharge.setVisibility(View.VISIBLE);
			recharge.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getActivity(), Recharge_MainAty.class));
				}
			});
		}
		// Both the avatar picture and taoxiang open the same popup; the anchor only supplies a
		// window token, since the popup is centered.
		image_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopupWindow(taoxiang);
			}
		});

		fl_setup_adress = (FrameLayout) getActivity().findViewById(
				R.id.fl_setup_adress);
		txtUserName = (TextView) getActivity().findViewById(R.id.txtUserName);

		jiaoyijilu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The record screen opens only when NetWorkState returns true; otherwise the click
				// does nothing in this method.
				if (NetWorkTools.NetWorkState(getActivity())) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), AccountInfo_RecordAty.class);
					getActivity().startActivity(intent);
				}
			}
		});

		aboutset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Set_MainAty.class);
				getActivity().startActivity(intent);
			}
		});

		fl_setup_adress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(getActivity())) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), Address_ManageAty.class);
					// Tags the launch with the extra type set to "pcf".
					intent.putExtra("type", "pcf");
					getActivity().startActivity(intent);
				}
			}
		});

		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), About_MainAty.class);
				getActivity().startActivity(intent);
			}
		});

		shopcar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(getActivity())) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							AccountInfo_ShopCarAty.class);
					getActivity().startActivity(intent);
				}
			}
		});

		txtUserName.setText(sysApplication.getUserinfo()
				.getPrincipalName());
		  // The avatar URL is Constants.doMain followed by the user's remark field, for example
		  // doMain + "a/b.png".
		  ImageLoader.getInstance().displayImage(
		  Constants.doMain + sysApplication.getUserinfo(). getRemark(),
		  image);
		taoxiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopupWindow(taoxiang);
			}
		});

		myHongbao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Emitred_year_My.class);
				getActivity().startActivity(intent);
			}
		});
		
		account_turn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentb=new Intent(getActivity(),Account_TurnAty.class);
				startActivity(intentb);
			}
		});
		
	}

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


	public void payRequest() {
	}

	/**
	 * Posts the user id as JSON, replaces the application's user info with the "userEntity" object
	 * from the reply and reloads the avatar. Each call overwrites asyncRequestServiceBank, so
	 * onPause and onDestroy only see the latest request.
	 */
	public void selectUserINfo() {
		JSONObject json = new JSONObject();
		json.put("userId", sysApplication.GetUserID());

		asyncRequestServiceBank = new AsyncRequestServiceBank(
				Constants.URL_USER_HEAD());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {

			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {

				// When the result flag is false the stored user info and avatar stay as they were.
				if (resultMsg.getResult()) {
					// The result info is turned back into a string and parsed again; it must be an
					// object holding a "userEntity" string.
					JSONObject jsobj = (JSONObject) JSON.parse(resultMsg
							.getResultInfo().toString());
					UserInfoEntity userinfo = JSONObject.parseObject(
							jsobj.getString("userEntity"),
							UserInfoEntity.class);
					sysApplication.setUserinfo(userinfo);

					ImageLoader.getInstance()
							.displayImage(
									Constants.doMain
											+ sysApplication.getUserinfo()
													.getRemark(), image);

				}
				// Releases the bitmap held in bm, if any, once the user request has ended,
				// whatever its result.
				if (bm != null) {
					bm.recycle();
					bm = null;
				}
			}
		});
		// The thread pool executor lets this request run in parallel with other AsyncTasks instead
		// of waiting on the default serial queue.
		asyncRequestServiceBank.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, json.toString());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only an unfinished request is cancelled; passing true asks AsyncTask to interrupt the
		// worker thread.
		if (asyncRequestServiceBank != null) {
			if (asyncRequestServiceBank.getStatus() != AsyncTask.Status.FINISHED) {
				asyncRequestServiceBank.cancel(true);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Both the user record and the balance are reloaded on every resume, so returning from
		// screens such as recharge shows fresh data.
		selectUserINfo();
		/**
		 * 账户信息
		 */
		getAccountInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (asyncRequestServiceBank != null) {
			if (asyncRequestServiceBank.getStatus() != AsyncTask.Status.FINISHED) {
				asyncRequestServiceBank.cancel(true);
			}
		}

	}

	// 更换头像

	private void getTouX() {
		Dialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle("更换头像")
				.setMessage("确定要更换头像？")
				.setPositiveButton("相册",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(intent, RESULT);
							}
						})
				.setNegativeButton("照相",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								startActivityForResult(intent, RESULT2);
							}
						}).create();
		dialog.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK is a static Activity constant read through the instance; cancelled picks and
		// shots fall through without action.
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			// Album result: the chosen URI is resolved to a file path through the MediaStore DATA
			// column of the first row, then handed to the clipping screen.
			case 0:
				if (data != null) {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(columnIndex);
					cursor.close();
					Intent intent3 = new Intent(getActivity(),
							Clip_MainAty.class);
					intent3.putExtra("path", path);
					startActivityForResult(intent3, IMAGE_COMPLETE);
				}
				break;

			// Camera result: the camera wrote to the file named before launch, so the path is
			// rebuilt from photoSavePath and photoSaveName instead of being read from data.
			case 1:
				path = photoSavePath + photoSaveName;
				Uri uri = Uri.fromFile(new File(path));
				Intent intent2 = new Intent(getActivity(), Clip_MainAty.class);
				intent2.putExtra("path", path);
				startActivityForResult(intent2, IMAGE_COMPLETE);
				break;
			}
		}

	}

	/**
	 * 显示选择头像的PopupWindow
	 * 
	 * @param parent
	 */
	private void showPopupWindow(View parent) {
		// The layout is inflated only on the first call; later calls reuse the same view and
		// listeners.
		if (popWindow == null) {
			// 获取自定义布局文件accountinfo_pop的视图
			View view = layoutInflater.inflate(R.layout.accountinfo_pop, null);
			// 创建PopupWindow实例,LayoutParams.MATCH_PARENT 设置为要显示的宽度和高度
			popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// 自定义控件设置
			initPop(view);
		}
		// 设置动画效果
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		// 设置PopupWindow获取焦点
		popWindow.setFocusable(true);

		// Lets a touch outside the popup dismiss it.
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable()); // 一定要有背景才可点击外部取消
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// With Gravity.CENTER, zero offsets place the popup in the middle of the screen.
		int x = 0;
		int y = 0;
		// 居中显示popWindow
		popWindow.showAtLocation(parent, Gravity.CENTER, x, y);
	}

	/**
	 * 自定义控件设置
	 * 
	 * @param view
	 */
	@SuppressLint("SdCardPath")
	public void initPop(View view) {
		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);

		// 拍照点击事件
		photograph.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismisses the popup before starting the external activity so it is not left open
				// behind it.
				popWindow.dismiss();
				// A fresh name for each shot keeps earlier files from being overwritten;
				// onSaveInstanceState stores it so the result can be matched after recreation.
				photoSaveName = String.valueOf(System.currentTimeMillis())
						+ ".png";
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the image to this file, which case 1 of
				// onActivityResult then reads by the same path.
				Uri uri = Uri.fromFile(new File(photoSavePath, photoSaveName));
				openCameraIntent.putExtra("orientation", 0);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(openCameraIntent, PHOTOTAKE);
			}
		});
		// 相册选择图片
		albums.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				// GET_CONTENT restricted to image types; the result arrives under PHOTOZOOM and is
				// resolved in case 0.
				Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				openAlbumIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(openAlbumIntent, PHOTOZOOM);
			}
		});
		// 点击关闭弹框
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 保存应用对象和用户信息，以便重建时恢复
		outState.putParcelable("msg_con", sysApplication);
		// The user info is read straight from the application's userinfo field.
		outState.putParcelable("msg_con2", sysApplication.userinfo);
		outState.putString("photoSaveName", photoSaveName);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Fetches the balance through Volley; on a successful reply with code "1000" it reads the
	 * "preEn" object, stores it in SysApplication and appends it to the name label. Example: name
	 * "ABC" and balance 12.5 give "ABC\n安粉账户：12.5元".
	 */
	private void getAccountInfo() {
		Api.getBalance(sysApplication.GetUserID(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					ResultMsgBean resultMsgBean = JSONObject.parseObject(
							response, ResultMsgBean.class);
					Log.i("PersonCenterFragment",
							"bean.getReason()" + resultMsgBean.getReason()
									+ " bean.getResult()"
									+ resultMsgBean.getResult()
									+ " bean.getResultCode()"
									+ resultMsgBean.getResultCode()
									+ " bean.getResultInfo()"
									+ resultMsgBean.getResultInfo());

					// Both the result flag and the "1000" code are required; any other reply
					// leaves the label as set in initPageControls.
					if (resultMsgBean.getResult()
							&& "1000".equals(resultMsgBean.getResultCode())) {
						// 返回的是一个对象
						JSONObject jsobj = JSONObject.parseObject(resultMsgBean
								.getResultInfo().toString());

						AccountMoneyBean userMoney = JSONObject
								.parseObject(jsobj.getString("preEn"),
										AccountMoneyBean.class);

						// The balance is stored through a static setter, so other screens can read
						// it without a fresh request.
						SysApplication.setUserMoney(userMoney);

						txtUserName.setText(sysApplication.getUserinfo()
								.getPrincipalName()
								+ "\n安粉账户：" + userMoney.getBalance() + "元");

					}
				} catch (Exception e) {

				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors are only logged; the label keeps the plain name.
				Log.i(TAG, error.toString());
			}
		});
	}

	/**
	 * Shared by selectUserINfo, onPause and onDestroy; it holds the most recent user info request,
	 * or null before the first resume.
	 */
	AsyncRequestServiceBank asyncRequestServiceBank;

}
