/*
 * A screen of extra home-page tiles. onCreate loads the layout, creates a main-thread Handler and
 * opens the "userInfo" preferences, then init binds the tiles through getView and gives each one a
 * click listener that usually checks network state and starts another activity. The user's flag
 * status from sysApplication decides which tiles are visible and where several of them lead, and
 * "1" unlocks the vehicle, loan and portal tiles. The portal tile signs its URL with
 * getSHA1Secure, the vehicle tile fetches its target URL through loadPageData, and the red-packet
 * tile returns a count to onActivityResult under request code 4096.
 */
package com.cf.anm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.GrabRedEntity;
import com.cf.anm.entity.NewRedEntity;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.utils.NetWorkTools;
import com.cf.anm.utils.ToastTools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 首页更多功能模块
 */
public class HomePageMoreAty extends BaseAty {
	/**
	 * Tile containers filled by getView; they stay null until init has called it, so no listener
	 * can be attached before that.
	 */
	private LinearLayout loan, trading_record, txl, menhu, hb, lc, gw, ds,
			gy, lt, fk, policy_rule, qsyy,onecar;
	/**
	 * The "userInfo" preferences opened in onCreate; read for USER_NAME and PASSWORD, with an
	 * empty string when a key is absent.
	 */
	private SharedPreferences sp;
	private ImageView back;
	/**
	 * Count taken from the "list" extra that the red-packet screen returns in onActivityResult;
	 * stays 0 until one arrives.
	 */
	private int size = 0;
    /**
     * Static, so its value is shared by every instance of this screen; onActivityResult sets it to
     * false when the red-packet screen returns no data.
     */
    private static Boolean STATE = false;
    private List<NewRedEntity> newList;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it, such as the phone-binding
	 * dialog in loadPageData, run on the UI thread.
	 */
	private Handler handler;
	private Runnable runnableUi;
	private SharedPreferences preferences;
	/**
	 * Request body and request object of the latest loadPageData call; each call replaces both.
	 */
	JSONObject paramsJson;
	AsyncRequestServiceShop asyncRequestService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_gridview_2);
		handler = new Handler();
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// init must come after setContentView, because getView looks up views in that layout.
		init();

	}
	/*
	* 初始化控件并设置各按钮的点击事件
		*/
		public void init() {
		/*
		 * 绑定控件
		 */
		getView();


		// Flag status "0" removes the flag_main block and the loan tile entirely, while the reward
		// and portal tiles become INVISIBLE and so keep their space; any other status leaves all
		// four as the layout defines them.
		LinearLayout  flag_main= (LinearLayout) findViewById(R.id.flag_main);
		if(sysApplication.getUserinfo().getFlagStatus().equals("0")){
			flag_main.setVisibility(View.GONE);
			loan.setVisibility(View.GONE);
			ds.setVisibility(View.INVISIBLE);
			menhu.setVisibility(View.INVISIBLE);
		}
		onecar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Every tile listener except back and feedback does nothing when
				// NetWorkTools.NetWorkState reports false.
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					if (sysApplication.getUserinfo().getFlagStatus().equals("1")) {
						// Only status "1" fetches the vehicle page through loadPageData, passing
						// the trimmed user id and the profile phone; every other status opens
						// Not_AuthorizationAty.
						loadPageData(sysApplication.GetUserID().trim(), sysApplication.getUserinfo().getPhone());
					} else {
						Intent intent = new Intent(
								HomePageMoreAty.this,
								Not_AuthorizationAty.class);
						startActivity(intent);
					}
				}
			}
		});
		// 贷款监听事件
		loan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					if (sysApplication.getUserinfo().getFlagStatus().equals("1")) {
						Intent intent = new Intent(
								HomePageMoreAty.this,
								Loan_MainAty.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								HomePageMoreAty.this,
								Not_AuthorizationAty.class);
						startActivity(intent);
					}
				}
			}
		});

		// 交易记录
		trading_record.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					Intent intent = new Intent(
							HomePageMoreAty.this,
							Crowdfunded_MainAty.class);
					startActivity(intent);
				}
			}
		});

		// 通讯录
		txl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					// Unlike the other checks, the status is trimmed here: "0" opens the internal
					// contact list, and any other value, including "1", opens the outlet list.
					if (sysApplication.getUserinfo().getFlagStatus().trim().equals("0")) {
						Intent intent = new Intent(
								HomePageMoreAty.this,
								Internal_MailListAty.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								HomePageMoreAty.this,
								NetDots_MainAty.class);
						startActivity(intent);
					}
				}
			}
		});
//门户
		menhu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					if (sysApplication.getUserinfo().getFlagStatus().equals("1")) {
						// The pattern gives seconds three digits, so 7 seconds is written as
						// "007"; the same reqTime string goes into both the hash and the URL.
						SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmsss");
						String reqTime = formatter.format(new Date());
						// getSHA1Secure takes reqTime first and the user name second; the value it
						// returns is a 40-character SHA-1 hex digest, sent as sysCode.
						String md5=getSHA1Secure(reqTime, sp.getString("USER_NAME", ""));

						Intent intent = new Intent(
								HomePageMoreAty.this,
								Web_BrowseAty.class);
						Bundle b = new Bundle();
						// USER_NAME fills both the userId parameter and the hashed input, so an
						// absent preference yields an empty userId in both places.
						String strUrl = String.format(Constants.URL_MENHU + "?userId=%s&sysCode=%s&reqTime=%s",
								sp.getString("USER_NAME", ""),md5,reqTime);//门户网站地址
						b.putString("url", strUrl);
						intent.putExtras(b);
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								HomePageMoreAty.this,
								Not_AuthorizationAty.class);
						startActivity(intent);
					}
				}
			}
		});
		// The back arrow only finishes this screen, with no network check.
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		// 打赏
		ds.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					Intent intent = new Intent(HomePageMoreAty.this, Areward_MainAty.class);
					startActivity(intent);
				}
			}
		});

		//政策规则
		policy_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					Intent intent=new Intent(HomePageMoreAty.this, PolicyRules_MainAty.class);
					startActivity(intent);
				}
			}
		});
		qsyy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					Intent intent=new Intent(HomePageMoreAty.this, Voice_MainAty.class);
					startActivity(intent);
				}
			}
		});
		gw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					Intent intent=new Intent(HomePageMoreAty.this, Goods_MainAty.class);
					startActivity(intent);
				}
			}
		});
		lc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					Intent intent=new Intent(HomePageMoreAty.this, OpenWebViewAty.class);
					startActivity(intent);
				}
			}
		});
		gy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					Intent intent=new Intent(HomePageMoreAty.this, Commonweal_MainAty.class);
					startActivity(intent);
				}
			}
		});
		hb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					Intent intent=new Intent(HomePageMoreAty.this, Emitred_year_main_ListAty.class);
					startActivity(intent);
				}
			}
		});
		// 抢红包：返回剩余红包数（onActivityResult 4096）
		findViewById(R.id.hongbao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					// Request code 4096 is the one onActivityResult matches to read the returned
					// count.
					startActivityForResult(new Intent(HomePageMoreAty.this, GrabRedActivity.class), 4096);
				}
			}
		});
		lt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					// Status "0" first asks the admin-by-mobile service about this user id; the
					// reply's flag picks the forum: "0" opens the NBLUNTAN address with
					// userType=ane, "1" opens the WDLUNTAN address with user code and password,
					// and any other flag opens nothing.
					if (sysApplication.getUserinfo().getFlagStatus().equals("0")) {
						JSONObject json = new JSONObject();
						AsyncRequestServiceBank serviceBank = new AsyncRequestServiceBank(Constants.URL_QUERY_ADMIN_BY_MOBILE);
						serviceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
							@Override
							public void AsyncRequestStart() {
							}

							@Override
							public void AsyncRequestEnd(ResultMsgBean resultMsg) {
								if (resultMsg.getResult()) {
									// resultInfo is joined with an empty string so parseObject
									// receives its text form.
									JSONObject object = JSON.parseObject("" + resultMsg.getResultInfo());
									String flag = object.getString("flag");
									if (flag.equals("0")) {
										Intent intent = new Intent(HomePageMoreAty.this, Web_BrowseAty.class);
										Bundle b = new Bundle();
										String url = String.format(
												Constants.URL_NBLUNTAN +"?userType=%s", "ane");
										b.putString("url" ,url);
										intent.putExtras(b);
										startActivity(intent);
									} else if (flag.equals("1")){
										Intent intent = new Intent(HomePageMoreAty.this, Web_BrowseAty.class);
										Bundle b = new Bundle();
										String url = String.format(
												Constants.URL_WDLUNTAN +"?userCode=%s&password=%s", sysApplication.GetUserID().trim(), Uri.encode(sp.getString("PASSWORD", "")));
										b.putString("url" ,url);
										intent.putExtras(b);
										startActivity(intent);
									}
								} else {
									ToastTools.show(HomePageMoreAty.this, resultMsg.getReason());
								}
							}
						});
						// The callback is set before execute starts the request.
						json.put("userId", sysApplication.GetUserID());
						serviceBank.execute(json.toString());
					}else  if (sysApplication.getUserinfo().getFlagStatus().equals("1")){
						Intent intent = new Intent(
								HomePageMoreAty.this,
								Web_BrowseAty.class);
						Bundle b = new Bundle();
						String url = String.format(
								Constants.URL_WDLUNTAN +"?userCode=%s&password=%s", sysApplication.GetUserID().trim(), Uri.encode(sp.getString("PASSWORD", "")));
						b.putString("url" ,url);
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			}
		});
		findViewById(R.id.short_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					startActivity(new Intent(HomePageMoreAty.this, Main_ShortAty.class));
				}
			}
		});
		findViewById(R.id.luntan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetWorkTools.NetWorkState(HomePageMoreAty.this)) {
					// Passes "L" under the key "flage" to Web_ViewAty.
					startActivity(new Intent(HomePageMoreAty.this, Web_ViewAty.class).putExtra("flage", "L"));
				}
			}
		});
		fk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Feedback opens without a network check.
				Intent intent = new Intent();
				intent.setClass(HomePageMoreAty.this, About_FeedbackAty.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Parses a paged red-packet reply: "redList" becomes the entity list, and "CurrentPage",
	 * "totalPage" and "totalResult" become the paging numbers, where fastjson's getIntValue gives
	 * 0 for a missing key. Null input or any exception during parsing returns null, so a caller
	 * must check for it.
	 */
	public GrabRedEntity getRedList(String data){
		if (data != null){
			try {
				JSONObject jsonObject = JSONObject.parseObject(data);
				GrabRedEntity entity = new GrabRedEntity();
				String redList = jsonObject.getString("redList");
				List<NewRedEntity> array = JSON.parseArray(redList, NewRedEntity.class);
				entity.setRedList(array);
				entity.setCurrentPage(jsonObject.getIntValue("CurrentPage"));
				entity.setTotalPage(jsonObject.getIntValue("totalPage"));
				entity.setTotalResult(jsonObject.getIntValue("totalResult"));
				return entity;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the red-packet request is handled. A returned Intent sets size from its "list" int
		// extra; a return without data leaves size unchanged and sets STATE to false.
		if (requestCode == 4096) {
			if (data != null) {
				size = data.getExtras().getInt("list");
			} else {
				STATE = false;
			}
		}
	}

	/*
	 * 绑定控件方法
	 */
	public void getView() {
		// Must run before init attaches any listener; each id must exist in home_page_gridview_2
		// with the view type it is cast to here.
		loan = (LinearLayout) findViewById(R.id.dk);
		trading_record = (LinearLayout) findViewById(R.id.jyjl);
		onecar = (LinearLayout) findViewById(R.id.onecar);
		menhu = (LinearLayout) findViewById(R.id.menhu);
		back = (ImageView) findViewById(R.id.back);
		txl = (LinearLayout) findViewById(R.id.txl);
		policy_rule=(LinearLayout) findViewById(R.id.policy_rule);
		qsyy = (LinearLayout) findViewById(R.id.qsyy);
		gw = (LinearLayout) findViewById(R.id.gw);
		lc = (LinearLayout) findViewById(R.id.lc);
		ds = (LinearLayout) findViewById(R.id.dse);
		gy = (LinearLayout) findViewById(R.id.gy);
		hb = (LinearLayout) findViewById(R.id.hb);
		lt = (LinearLayout) findViewById(R.id.lt);
		fk = (LinearLayout) findViewById(R.id.fk);
	}

	/*
	 * 生成门户请求校验码，采用SHA1摘要
	 */
	public static String getSHA1Secure(String reqTime,String userId) {
		// Concatenates userId, a fixed string and reqTime in that order, hashes the
		// default-charset bytes with SHA-1 and returns lowercase hex; if SHA-1 is unavailable, the
		// empty catch leaves the result null.
		String generated = null;
		StringBuffer md5SB = new StringBuffer(200);
		md5SB.append(userId);
		md5SB.append("YOUR_PORTAL_SECRET");
		md5SB.append(reqTime);
		String strToHash = md5SB.toString();
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] bytes = md.digest(strToHash.getBytes());
			StringBuilder sb = new StringBuilder();
			for(int i=0; i< bytes.length ;i++)
			{
				// Adding 0x100 to the unsigned byte gives 256 to 511, which always prints as three
				// hex digits, and substring(1) drops the leading 1 to leave a zero-padded pair:
				// 0x0a becomes 266, "10a", then "0a"; byte -1 becomes 511, "1ff", then "ff".
				// Twenty digest bytes give 40 characters.
				sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
			}
			generated = sb.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return generated;

	}


	/**
	 * Posts the user id and phone as JSON to the vehicle service on AsyncTask's shared thread-pool
	 * executor; the callback chooses the next screen from the result code and the phone.
	 */
	private void loadPageData(String userId,String phone) {
		paramsJson = new JSONObject();
		try {
			paramsJson.put("userId", userId);
			paramsJson.put("phone", phone);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String arg = paramsJson.toString();
		asyncRequestService = new AsyncRequestServiceShop(
				Constants.URL_JIAOCHE());


		asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {
			}

			@Override
			public void AsyncRequestEnd(final ResultMsgBean resultMsg) {
				// Only result code "1000" counts as success; any other code shows a load-failure
				// toast.
				if ("1000".equals(resultMsg.getResultCode())) {

					// A null or empty phone shows a binding dialog instead of opening the page; it
					// is built inside a Runnable posted to the main-thread handler, so the dialog
					// is created on the UI thread whichever thread delivers this callback.
					if(phone==null||phone.equals("")){
						//弹框
						runnableUi= new Runnable() {
							@Override
							public void run() {
								final Dialog dialog = new Dialog(HomePageMoreAty.this, R.style.MyDialog);
								dialog.setContentView(R.layout.dialog_two);
								TextView myneirong = (TextView) dialog.findViewById(R.id.myneirong1);
								myneirong.setText("系统检测到您没有绑定手机号，请点击确定按钮进入绑定");

								dialog.setCancelable(true);
								Button qued = (Button) dialog.findViewById(R.id.dialog_button_cance);

								qued.setText("确定");
								qued.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {


										// Confirming forwards the returned URL to
										// Public_PhoneCheckAty as "oncar_url" with type "onecar",
										// then closes the dialog.
										String url = resultMsg.getResultInfo().toString();
										Intent intent = new Intent(HomePageMoreAty.this, Public_PhoneCheckAty.class);
										Bundle b = new Bundle();
										b.putString("url", url);
										intent.putExtra("oncar_url", url);
										intent.putExtra("type", "onecar");

										startActivity(intent);
										dialog.dismiss();
									}
								});

								dialog.show();
							}
						};
						handler.post(runnableUi);
					}else {
						try {
							// With a phone present, the returned URL opens directly in
							// Web_BrowseAty with the same two extras; an exception here is only
							// printed.
							String url = resultMsg.getResultInfo().toString();
							Intent intent = new Intent(HomePageMoreAty.this, Web_BrowseAty.class);
							intent.putExtra("oncar_url", url);
							intent.putExtra("type", "onecar");
							startActivity(intent);
						} catch (final Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					ToastTools.show(HomePageMoreAty.this,"加载功能不成功");
				}
			}

		});
		asyncRequestService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				arg);
	}



}
