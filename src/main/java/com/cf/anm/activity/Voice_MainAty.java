/*
 * Shows a chat-style list that merges locally stored voice recordings, short text queries and
 * server push replies, and keeps voice files in step with a server. onCreate sends users with no
 * session to the login screen. Otherwise userAuthority picks one of two modes: recording mode
 * (upload recordings, long-press to delete) or text mode (send short keywords and show the reply
 * as a push item). Every item lives in the static mDatas list that the adapter draws; initData
 * fills it from the voiceMsg, voiceCharactersMsg and voicePushMsg tables, and the save methods
 * write new rows. Network work runs on threads or an AsyncRequestServiceBank and returns through
 * myHandler, whose codes 3, 7 and 1 chain the download of one server file after another.
 */
package com.cf.anm.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.Voice_MyMsgAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.async.AsyncRequestServiceBank.AsyncRequestCallBack;
import com.cf.anm.common.Constants;
import com.cf.anm.common.OrderCodeMD5;
import com.cf.anm.common.UserInfoEntity;
import com.cf.anm.custom.AudioRecordButtonView;
import com.cf.anm.custom.AudioRecordButtonView.AudioFinishRecorderListener;
import com.cf.anm.custom.CustomListView;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.VoiceCharactersMsgBean;
import com.cf.anm.entity.VoiceMsgBean;
import com.cf.anm.entity.VoicePushMsgBean;
import com.cf.anm.entity.Voice_MsgBean;
import com.cf.anm.utils.DialogTwoTools;
import com.cf.anm.utils.HttpConnTools;
import com.cf.anm.utils.MediaTools;
import com.cf.anm.utils.ToastTools;
import com.cf.anm.utils.VoiceDBTools;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Voice_MainAty extends BaseAty implements OnClickListener {

	/**
	 * userAuthority compares the logged-in user id with this value; a match turns on recording
	 * mode instead of text mode.
	 */
	public static final String AUTHORITYID = "123";
	/**
	 * mDatas index of the last tapped voice item, kept so handler code 6 can replay that item
	 * after its file is downloaded again.
	 */
	int tempPosition = -1;
	private AudioRecordButtonView mButton;// 录音发送按钮
	/**
	 * Static list behind the adapter, holding type 1 (voice), 2 (text) and 3 (push) items; click
	 * handlers subtract one from the ListView position to index it.
	 */
	private static List<Voice_MsgBean> mDatas;
	/**
	 * mDatas index of the item whose play animation is on, or -1 when none is; static so
	 * releaseMediaPlayerToAudioRecordButton can clear it.
	 */
	static int ListViewItemTag = -1;// ListView播放时tag标识
	private static Voice_MyMsgAdp adapter;// 消息适配器
	ImageView imgViewBack, imgViewHistory;// 返回、历史记录
	Dialog progressDialog;
	private String usrId;
	/**
	 * onClick refuses longer text; an 11-character entry shows the length toast and sends nothing.
	 */
	private static final int EDITTEXT_LENGTH = 10;// EDITTEXT长度
	CustomListView msgListView;
	RelativeLayout linLayout_typewriting, title_layout;// 文字语音切换,弹出历史记录
	Button btnChar;
	EditText editTxtChar;

	/**
	 * Opened in onCreate; every query, insert, update and delete in this class goes through it and
	 * filters on usrId.
	 */
	static VoiceDBTools voiceDB;// 数据库

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView, otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voice_main);
		// The static playback markers outlive an earlier instance of this activity, so they are
		// reset on each creation.
		ListViewItemTag = -1;
		releaseMediaPlayer = -1;

		voiceDB = new VoiceDBTools(this, 3);// 数据库连接
		voiceDB.getReadableDatabase();
		mDatas = new ArrayList<Voice_MsgBean>();
		linLayout_typewriting = (RelativeLayout) findViewById(R.id.linLayout_typewriting);// 文字语音切换布局
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);// 弹出历史记录布局
		UserInfoEntity userInfo = sysApplication.getUserinfo();

		// With no session, open the login screen with the source extra and finish; the rest of
		// onCreate, including the adapter, is then skipped.
		if (userInfo == null) {
			Intent it = new Intent();
			it.setClass(this, Login_Activity.class);
			it.putExtra("laiyuan", "voiceActivity");
			startActivity(it);
			finish();
		} else {
			usrId = userInfo.getUserId();
			imgViewBack = (ImageView) findViewById(R.id.back);
			imgViewHistory = (ImageView) findViewById(R.id.history);
			imgViewHistory.setOnClickListener(new OnClickListener() {

				// 弹出历史记录
				@Override
				public void onClick(View view) {
					showPopUp(title_layout);

				}
			});
			imgViewBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					finish();
				}
			});
			msgListView = (CustomListView) findViewById(R.id.msgListview);
			mButton = (AudioRecordButtonView) findViewById(R.id.sendvoice_bt);
			// After a recording finishes, a VoiceMsgBean is built from the file and uploaded on a
			// worker thread; the handler gets code 2 with the bean on success (saved and shown) or
			// code 4 on failure (toast only, nothing stored).
			mButton.setAudioFinishRecorderListener(new AudioFinishRecorderListener() {

				// 语音录制完成回调事件
				@Override
				public void onFinish(int seconds, String filePath) {
					final VoiceMsgBean tempMsg = new VoiceMsgBean();
					tempMsg.setVoicepath(filePath);// 语音路径
					tempMsg.setVoice__memory_size(getFileSize(new File(tempMsg.getVoicepath())) + "");// 语音大小
					tempMsg.setVoice_date(getTime());// 录制时间
					tempMsg.setMessage_time(seconds + "");// 语音时长
					tempMsg.setVoice_name(InterceptGetFileName(filePath));// 语音名称
					// The upload is network I/O, so it stays off the UI thread; its result reaches
					// the list only through myHandler.
					new Thread() {
						@Override
						public void run() {
							ResultMsgBean resultMsg = HttpConnTools.upLoadFile(Constants.URL_VOICE_UPLOAD_URL(),
									putParams(voiceUpLoad(tempMsg)), tempMsg.getVoicepath());// 上传语音文件
							if (resultMsg.getResult()) {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = tempMsg;
								myHandler.sendMessage(msg);
							} else {
								myHandler.sendEmptyMessage(4);
							}

						};
					}.start();

				}
			});
			// Recording mode loads only voice rows and shows the recorder with long-press delete;
			// text mode loads voice, text and push rows and shows the input bar.
			if (userAuthority()) {
				initData(1);// 初始化本地和网络数据
				listViewItemOnclick_delete();// 显示录音按钮并设置长按删除
				linLayout_typewriting.setVisibility(View.GONE);// 文字语音切换布局隐藏
			} else {
				initData();// 初始化本地和网络数据
				linLayout_typewriting.setVisibility(View.VISIBLE);
				btnChar = (Button) linLayout_typewriting.findViewById(R.id.toButton);
				editTxtChar = (EditText) linLayout_typewriting.findViewById(R.id.toEdit);
				btnChar.setOnClickListener(this);
			}
			// The adapter is created after initData has filled mDatas, so the first draw shows the
			// local rows; server results are appended later by the handler.
			adapter = new Voice_MyMsgAdp(this, mDatas, sysApplication);
			msgListView.setAdapter(adapter);
			msgListView.setSelection(mDatas.size() - 1);// 滚动到最后一条消息

			msgListView.setOnItemClickListener(new OnItemClickListener() {
				// Item 单击事件
				@Override
				public void onItemClick(AdapterView<?> parent, View listItemView, int position, long id) {
					// ListView positions run one ahead of mDatas indexes, so position 1 maps to
					// index 0; only type 1 items react to a tap.
					Voice_MsgBean tempMsg = mDatas.get(position - 1);
					switch (tempMsg.getMsgType()) {
					case 1:
						// 语音播放
						tempPosition = position - 1;
						listViewItemOnclick_voiceMsg(position - 1);// 播放事件
						break;
					default:
						break;
					}

				}
			});
		}
	}

	/**
	 * Only btnChar is registered with this listener, so this runs in text mode only. Empty input
	 * does nothing. Valid text is shown at once, saved locally and then sent to the server; a
	 * non-empty reply becomes a push item linked to the saved row's id.
	 */
	@Override
	public void onClick(View view) {
		String charMsg = editTxtChar.getText().toString();// 获取文字信息

		if (!TextUtils.isEmpty(charMsg)) {// 判断输入是否为空
			if (charMsg.length() <= EDITTEXT_LENGTH) {// 判断字符串长度
				jsonVCharactersMsg = new VoiceCharactersMsgBean();
				jsonVCharactersMsg.setCharactersMsgContext(charMsg);// 文字信息内容
				jsonVCharactersMsg.setSendTime(getTime());// 文字信息发送时间

				// Walks from the end to tag the text with the name of the newest voice item; if
				// the list has no voice item, setvoiceName is never called.
				for (int i = mDatas.size() - 1; i >= 0; i--) {
					if (mDatas.get(i).getMsgType() == 1) {// 查找最近一条语音消息的名称
						jsonVCharactersMsg.setvoiceName(mDatas.get(i).getVoiceMsg().getVoice_name());
						break;
					}
				}

				Voice_MsgBean tempMsg = new Voice_MsgBean();
				tempMsg.setMsgType(2);
				tempMsg.setVoiceCharactersMsg(jsonVCharactersMsg);
				mDatas.add(tempMsg);
				adapter.notifyDataSetChanged();
				msgListView.setSelection(msgListView.getCount() - 1);
				editTxtChar.setText("");
				// The row is saved before the request so that QueryCharMsgId, called in the reply
				// callback, can find its _id by send time and content.
				saveCharData(jsonVCharactersMsg);// 保存数据

				asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_VOICE_MSG_CONTEXT());

				asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestCallBack() {

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						if (resultMsg.getResult()) {// 请求成功后，判断返回数据是否有效
							// An empty reply adds no push item.
							if (!(TextUtils.isEmpty(resultMsg.getResultInfo().toString()))) {

								// 弹出PushMsg
								popPushMessage(resultMsg.getResultInfo().toString(),
										QueryCharMsgId(jsonVCharactersMsg));
							}
						} else {
							// On failure the text stays in the list and in the database; the user
							// only sees a toast.
							msgListView.setSelection(mDatas.size() - 1);
							Toast.makeText(Voice_MainAty.this, "抱歉,发送失败!", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void AsyncRequestStart() {
					}
				});
				// The request body is a JSON object with a single "keyword" field holding the
				// typed text.
				asyncRequestServiceBank.execute(voiceQuery(jsonVCharactersMsg));

			} else {
				ToastTools
						.show(this, "请检查内容长度,注意保持10字以内!");
			}
		}
	}

	/**
	 * Text-mode load. When voice rows exist, each voice item is followed by its text items
	 * (matched on voiceName) and each text item by its push items (matched on
	 * voiceCharactersMsg_id), so the order is voice, its texts, their pushes. Text rows whose
	 * voiceName matches no voice row are not loaded then. With no voice rows, all of the user's
	 * text rows load with their pushes.
	 */
	private void initData() {// 初始化本地和网络数据

		String sql = "select * from voiceMsg where userId =?";
		Cursor cursor_voice = voiceDB.query(sql, new String[] { usrId });

		if (cursor_voice.getCount() > 0) {
			while (cursor_voice.moveToNext()) {// 获取到VOICE类型消息，查询文字类型消息
				Voice_MsgBean tempMsg = new Voice_MsgBean();
				tempMsg.setMsgType(1);// 消息类型

				VoiceMsgBean voiceMsg = new VoiceMsgBean();
				voiceMsg.setVoice_name(cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg_name")));// 语音名称
				voiceMsg.setVoicepath(cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg_filePath")));// 语音路径
				voiceMsg.setMessage_time(cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg_length")));// 语音长度
				voiceMsg.setVoice_date(cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg_date")));// 语音上传日期
				voiceMsg.setVoice__memory_size(cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg__memory_size")));// 语音大小
				// A stored 0 means already played: 0 gives setReader(true) and 1 gives false, the
				// same mapping saveData writes.
				voiceMsg.setReader(cursor_voice.getInt(cursor_voice.getColumnIndex("voiceMsg_isPlay")) == 0);// 是否已播放标识
				voiceMsg.setVoice_downPath(cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg_downPath")));// 语音下载路径
				voiceMsg.setMsgContext(cursor_voice.getString(cursor_voice.getColumnIndex("msgcontext")));// 语音命令上下文

				tempMsg.setVoiceMsg(voiceMsg);
				mDatas.add(tempMsg);

				// The sql variable is reused; the outer cursor has already run its query, so
				// reassigning it does not affect that cursor.
				sql = "select *from voiceCharactersMsg where voiceName=? and userId=?";
				Cursor cursor_voiceCharactersMsg = voiceDB.query(sql, new String[] { voiceMsg.getVoice_name(), usrId });
				while (cursor_voiceCharactersMsg.moveToNext()) {// 根据语音名查找文字消息
					Voice_MsgBean tempMsg1 = new Voice_MsgBean();
					tempMsg1.setMsgType(2);// 消息类型

					VoiceCharactersMsgBean voiceCharactersMsg = new VoiceCharactersMsgBean();
					voiceCharactersMsg.setVoiceCharactersMsgId(cursor_voiceCharactersMsg.getInt(//
							cursor_voiceCharactersMsg.getColumnIndex("_id")));// 文字消息Id
					voiceCharactersMsg.setvoiceName(cursor_voiceCharactersMsg.getString(//
							cursor_voiceCharactersMsg.getColumnIndex("voiceName")));// 语音名称
					voiceCharactersMsg.setSendTime(cursor_voiceCharactersMsg.getString(//
							cursor_voiceCharactersMsg.getColumnIndex("voiceCharactersMsg_sendTime")));// 文字消息发送时间
					voiceCharactersMsg.setCharactersMsgContext(cursor_voiceCharactersMsg.getString(//
							cursor_voiceCharactersMsg.getColumnIndex("voiceCharactersMsg_context")));// 文字消息内容

					tempMsg1.setVoiceCharactersMsg(voiceCharactersMsg);
					mDatas.add(tempMsg1);

					sql = "select *from voicePushMsg where voiceCharactersMsg_id=? and userId=?";
					Cursor cursor_voicepushMsg = voiceDB.query(sql, new String[] { voiceCharactersMsg
							.getVoiceCharactersMsgId() + "", usrId });// 根据voiceCharactersMsg_id,初始PUSHMSG
					while (cursor_voicepushMsg.moveToNext()) {// 根据文字消息Id查找推送消息
						Voice_MsgBean tempMsg2 = new Voice_MsgBean();
						tempMsg2.setMsgType(3);// 消息类型

						VoicePushMsgBean voicePushMsg = new VoicePushMsgBean();
						voicePushMsg
								.setVoiceCharactersMsg_id(cursor_voicepushMsg.getInt(cursor_voicepushMsg
										.getColumnIndex("voiceCharactersMsg_id")));// 文字消息Id
						voicePushMsg.setVoicePushMsg_context(cursor_voicepushMsg.getString(cursor_voicepushMsg
								.getColumnIndex("voicePushMsg_context")));// 推送消息内容
						voicePushMsg.setVoicePushMsgId(cursor_voicepushMsg.getInt(cursor_voicepushMsg
								.getColumnIndex("_id")));

						tempMsg2.setVoicePushMsg(voicePushMsg);
						mDatas.add(tempMsg2);
					}
					cursor_voicepushMsg.close();
				}
				cursor_voiceCharactersMsg.close();
			}
		} else {// 语音消息为空，查询所有文字消息
			sql = "select *from voiceCharactersMsg where userId=?";
			Cursor cursor_voiceCharactersMsg = voiceDB.query(sql, new String[] { usrId });
			while (cursor_voiceCharactersMsg.moveToNext()) {
				Voice_MsgBean tempMsg = new Voice_MsgBean();
				tempMsg.setMsgType(2);// 消息类型

				VoiceCharactersMsgBean voiceCharactersMsg = new VoiceCharactersMsgBean();
				voiceCharactersMsg.setVoiceCharactersMsgId(cursor_voiceCharactersMsg.getInt(//
						cursor_voiceCharactersMsg.getColumnIndex("_id")));// 文字消息Id
				voiceCharactersMsg.setvoiceName(cursor_voiceCharactersMsg.getString(//
						cursor_voiceCharactersMsg.getColumnIndex("voiceName")));// 语音名称
				voiceCharactersMsg.setSendTime(cursor_voiceCharactersMsg.getString(//
						cursor_voiceCharactersMsg.getColumnIndex("voiceCharactersMsg_sendTime")));// 文字消息发送时间
				voiceCharactersMsg.setCharactersMsgContext(cursor_voiceCharactersMsg.getString(//
						cursor_voiceCharactersMsg.getColumnIndex("voiceCharactersMsg_context")));// 文字消息内容
				tempMsg.setVoiceCharactersMsg(voiceCharactersMsg);
				mDatas.add(tempMsg);

				sql = "select *from voicePushMsg where voiceCharactersMsg_id=? and userId=?";
				Cursor cursor_voicepushMsg = voiceDB.query(sql, new String[] { voiceCharactersMsg
						.getVoiceCharactersMsgId() + "", usrId });// 根据voiceCharactersMsg_id,初始PUSHMSG
				while (cursor_voicepushMsg.moveToNext()) {// 根据文字消息Id查找推送消息
					Voice_MsgBean tempMsg1 = new Voice_MsgBean();
					tempMsg1.setMsgType(3);// 消息类型

					VoicePushMsgBean voicePushMsg = new VoicePushMsgBean();
					voicePushMsg.setVoiceCharactersMsg_id(cursor_voicepushMsg.getInt(cursor_voicepushMsg
							.getColumnIndex("voiceCharactersMsg_id")));// 文字消息Id
					voicePushMsg.setVoicePushMsg_context(cursor_voicepushMsg.getString(cursor_voicepushMsg
							.getColumnIndex("voicePushMsg_context")));// 推送消息内容
					voicePushMsg.setVoicePushMsgId(cursor_voicepushMsg.getInt(cursor_voicepushMsg
							.getColumnIndex("_id")));

					tempMsg1.setVoicePushMsg(voicePushMsg);
					mDatas.add(tempMsg1);
				}
				cursor_voicepushMsg.close();
			}
			cursor_voiceCharactersMsg.close();// 关闭游标
		}
		cursor_voice.close();// 关闭游标
		// AccessNetwork catches its own exceptions, so this toast only covers something thrown
		// outside its try block.
		try {
			AccessNetwork();
		} catch (Exception e) {
			Toast.makeText(this, "网络数据请求失败!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Recording-mode load: type 1 reads voice rows only, without msgcontext; any other type skips
	 * the local read but still queries the server.
	 */
	private void initData(int type) {// 初始化本地和网络数据
		if (type == 1) {
			String sql = "select * from voiceMsg where userId=?";
			Cursor cursor_voice = voiceDB.query(sql, new String[] { usrId });
			while (cursor_voice.moveToNext()) {// 读取VOICE类型消息
				Voice_MsgBean tempMsg = new Voice_MsgBean();
				tempMsg.setMsgType(1);// 消息类型

				VoiceMsgBean voiceMsg = new VoiceMsgBean();
				voiceMsg.setVoice_name(cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg_name")));// 语音名称
				voiceMsg.setVoicepath(cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg_filePath")));// 语音路径

				voiceMsg.setMessage_time(cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg_length")));// 语音长度
				voiceMsg.setVoice_date(cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg_date")));// 语音上传日期
				voiceMsg.setVoice__memory_size(cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg__memory_size")));// 语音大小
				voiceMsg.setReader(cursor_voice.getInt(cursor_voice.getColumnIndex("voiceMsg_isPlay")) == 0);// 是否已播放标识
				voiceMsg.setVoice_downPath(cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg_downPath")));// 语音下载路径

				tempMsg.setVoiceMsg(voiceMsg);
				mDatas.add(tempMsg);
			}
			cursor_voice.close();// 关闭游标
		}
		try {
			AccessNetwork();
		} catch (Exception e) {
			Toast.makeText(this, "网络数据请求失败!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 向服务器查询语音档案列表
	 **/
	public void AccessNetwork() {
		// Asks the server for voice files newer than the QueryTime stamp. The thread-pool executor
		// runs the request in parallel rather than queued behind other AsyncTasks. A successful,
		// non-empty reply is posted as code 3 to start the download chain; a failed reply only
		// closes the dialog.
		try {

			asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_VOICE_SELECT_URL());

			asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestCallBack() {

				@Override
				public void AsyncRequestEnd(ResultMsgBean resultMsg) {
					// Relies on AsyncRequestStart having created progressDialog before the request
					// ends.
					progressDialog.dismiss();
					if (resultMsg.getResult()) {// 请求成功后，判断返回数据是否有效
						if (!(TextUtils.isEmpty(resultMsg.getResultInfo().toString()))) {
							try {
								Message msg = new Message();
								msg.what = 3;// 自定义编号
								msg.obj = resultMsg;// 服务器返回的语音档案数据
								myHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}

				@Override
				public void AsyncRequestStart() {
					// The dialog closes when the reply arrives or when the helper thread wakes
					// after 1300 ms, whichever comes first.
					progressDialog = DialogTwoTools.createLoadingDialog(Voice_MainAty.this, "正在加载……");

					progressDialog.setCancelable(true);
					progressDialog.show();
					Thread t = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(1300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							progressDialog.dismiss();
						}
					});
					t.start();
				}
			});
			asyncRequestServiceBank.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, voiceQuery());
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "网络请求出错!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the activity; worker threads use it to touch the list and the database from that
	 * thread.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 下载成功的语音消息
				Voice_MsgBean tempMsg = new Voice_MsgBean();
				VoiceMsgBean voiceMsg = (VoiceMsgBean) msg.obj;
				// The row is saved before the list changes; saving also stores the download time
				// that QueryTime reads later.
				saveData(voiceMsg);
				tempMsg.setVoiceMsg(voiceMsg);
				tempMsg.setMsgType(1);
				mDatas.add(tempMsg);
				adapter.notifyDataSetChanged();
				break;
			case 2:// 上传成功的语音消息
				tempMsg = new Voice_MsgBean();
				VoiceMsgBean uploadMsg = (VoiceMsgBean) msg.obj;
				saveData(uploadMsg);
				tempMsg.setVoiceMsg((VoiceMsgBean) msg.obj);
				tempMsg.setMsgType(1);
				mDatas.add(tempMsg);
				adapter.notifyDataSetChanged();
				msgListView.setSelection(mDatas.size() - 1);
				break;
			// Walks the server file list one element per round. Example with 2 files: the first
			// call sends code 7 with element 0 and index "0"; after that download, code 3 with "0"
			// sends element 0 again with "1", which is skipped as a duplicate; then element 1 is
			// sent with "2", and the next round stops because 2 equals the size.
			case 3:// 逐条取出待下载的语音档案
				JSONObject voiceQuery_Result_Json = null;
				Bundle bundle = new Bundle();
				// The first call has no index in its data and carries the ResultMsgBean in obj;
				// later calls carry the JSON text and index in the Bundle.
				if (msg.getData().getString("index") == null && msg.obj != null) {// 第一次从server获取到数据
					resultMsg_down = (ResultMsgBean) msg.obj;

					JSONArray fileArray = JSON.parseObject(resultMsg_down.getResultInfo() + "").getJSONArray("fileArray");
					// A missing or empty fileArray ends the chain before any download.
					if (fileArray == null || fileArray.isEmpty()) {// 没有新的语音档案
						break;
					}
					voiceQuery_Result_Json = JSON.parseObject(resultMsg_down.getResultInfo() + "").getJSONArray(
							"fileArray").getJSONObject(0);
					bundle.putString("index", "0");
					bundle.putString("downJson", resultMsg_down.getResultInfo() + "");
				}
				if (msg.getData().getString("downJson") != null)// 之后的调用从bundle获取数据
				{
					JSONArray jsonArr = JSON.parseObject(msg.getData().getString("downJson")).getJSONArray(
							"fileArray");
					// An index equal to the array size means every element has been handled;
					// return leaves handleMessage entirely.
					if (Integer.parseInt(msg.getData().getString("index")) == jsonArr.size())// 下载完毕
					{
						return;
					}
					voiceQuery_Result_Json = jsonArr.getJSONObject(Integer.parseInt(msg.getData().getString("index")));
					// Stores index plus one for the next round, e.g. "1" becomes "2".
					bundle.putString("index",
							new StringBuilder(String.valueOf(Integer.parseInt(msg.getData().getString("index")) + 1))
									.toString());
					bundle.putString("downJson", msg.getData().getString("downJson"));
				}

				try {
					Message tempmsg = new Message();
					tempmsg.obj = voiceQuery_Result_Json;
					tempmsg.what = 7;

					tempmsg.setData(bundle);
					myHandler.sendMessage(tempmsg);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 4:
				Toast.makeText(Voice_MainAty.this, "上传语音失败,请重试或者联系管理员!", Toast.LENGTH_SHORT)
						.show();
				break;
			// Appends a text item and clears the input field; code 6 below replays tempPosition
			// after a re-download.
			case 5:
				tempMsg = new Voice_MsgBean();
				VoiceCharactersMsgBean voiceCharactersMsg = (VoiceCharactersMsgBean) msg.obj;
				tempMsg.setMsgType(2);
				tempMsg.setVoiceCharactersMsg(voiceCharactersMsg);

				mDatas.add(tempMsg);
				adapter.notifyDataSetChanged();
				editTxtChar.setText("");

				break;
			case 6:
				listViewItemOnclick_voiceMsg(tempPosition);
				break;
			case 7:// 调用下载语音功能
				final JSONObject voiceQuery_Result_Json1 = (JSONObject) msg.obj;
				final String voiceQuery_down_file_url = voiceQuery_Result_Json1.get("fileurl").toString();
				final String downJson = msg.getData().getString("downJson");
				final String index = msg.getData().getString("index");
				new Thread() {
					public void run() {
						// A voiceMsg row with the same file name for this user means the file is
						// skipped; the chain then continues with code 3.
						if (!selectFileIsRepeated(InterceptGetFileName(voiceQuery_down_file_url)))// 判断语音文件是否已存在
						{
							boolean downFilePd = HttpConnTools.downVoiceFile(voiceQuery_down_file_url,
									returnSaveVoiceFilePathAndName(voiceQuery_down_file_url));// 下载语音文件
							// A failed download sends neither message, so the remaining files wait
							// for the next AccessNetwork call.
							if (downFilePd) {
								// Code 1 is queued before code 3, so the new row exists before the
								// next round checks for duplicates.
								Message tempmsg = new Message();
								tempmsg.what = 1;
								tempmsg.obj = returnDownVoiceMsg(voiceQuery_Result_Json1);
								myHandler.sendMessage(tempmsg);

								Message tempmsg1 = new Message();
								tempmsg1.what = 3;

								Bundle bundle = new Bundle();
								bundle.putString("downJson", downJson);
								bundle.putString("index", index);

								tempmsg1.setData(bundle);
								myHandler.sendMessage(tempmsg1);
							}

						} else {
							Message tempmsg = new Message();
							tempmsg.what = 3;

							Bundle bundle = new Bundle();
							bundle.putString("downJson", downJson);
							bundle.putString("index", index);

							tempmsg.setData(bundle);
							myHandler.sendMessage(tempmsg);
						}
					};
				}.start();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * voiceMsg_isPlay gets 0 for a played message and 1 for an unplayed one, matching the read in
	 * initData.
	 */
	private void saveData(VoiceMsgBean msg) {// 将新添加的语音数据保存
		voiceDB.execSQL(
				"insert into voiceMsg(voiceMsg_name,voiceMsg_date,voiceMsg_isPlay,voiceMsg_length,voiceMsg_filePath,voiceMsg__memory_size,voiceMsg_downPath,userId,msgcontext,voiceMsg_downDate) values(?,?,?,?,?,?,?,?,?,?)",
				new Object[] { msg.getVoice_name(), msg.getVoice_date(), !msg.getReader() ? 1 : 0, msg.getMessage_time(), msg.getVoicepath(), msg.getVoice__memory_size(), msg.getVoice_downPath(), usrId, msg.getMsgContext(), msg.getVoice_downDate() });
	}

	/**
	 * 保存文字类型消息数据到数据库
	 */
	private void saveCharData(VoiceCharactersMsgBean voiceCharactersMsg) {// 保存文字类型数据
		voiceDB.execSQL(
				"insert into voiceCharactersMsg(voiceCharactersMsg_sendTime,voiceCharactersMsg_context,voiceName,userId) values(?,?,?,?)",
				new Object[] { voiceCharactersMsg.getSendTime(), voiceCharactersMsg.getCharactersMsgContext(), voiceCharactersMsg.getvoiceName(), usrId });
	}

	/**
	 * The stored content is the pushArray JSON text built by popPushMessage.
	 */
	public void savePushMsg(VoicePushMsgBean voicePushMsg) {
		voiceDB.execSQL(
				"insert into voicePushMsg(voicePushMsg_context,voiceCharactersMsg_id,userId) values(?,?,?) ",
				new Object[] { voicePushMsg.getVoicePushMsg_context(), voicePushMsg
						.getVoiceCharactersMsg_id(), usrId });
	}

	/**
	 * 返回此刻时间
	 */
	private String getTime() {
		// Builds a display string: year, month + 1 (Calendar months start at 0), day, a morning or
		// afternoon marker chosen by hour >= 12, the hour in 24-hour form and zero-padded minutes.
		// For example, 9:05 gives "上午9 : 05" and 14:30 gives "下午14 : 30". With minute precision,
		// two identical texts sent in the same minute share a send time.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);// 获取当前年份
		int month = calendar.get(Calendar.MONTH);// 获取当前月份
		int day = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		int hours = calendar.get(Calendar.HOUR_OF_DAY);// 获取小时
		int minters = calendar.get(Calendar.MINUTE);// 获取分钟
		String time = "";
		if (hours >= 12) {
			if (minters > 9) {
				time = time + year + "年" + (month + 1) + "月" + day + "日" + "  下午" + hours + " : " + minters;
			} else {
				time = time + year + "年" + (month + 1) + "月" + day + "日" + "  下午" + hours + " : 0" + minters;
			}
		} else {
			if (minters > 9) {
				time = time + year + "年" + (month + 1) + "月" + day + "日" + "  上午" + hours + " : " + minters;
			} else {
				time = time + year + "年" + (month + 1) + "月" + day + "日" + "  上午" + hours + " : 0" + minters;
			}
		}
		return time;
	}

	/**
	 * 截取下载音频文件的名字
	 */
	public static String InterceptGetFileName(String filePath) {
		// Returns the text after the last '/'; with no slash, lastIndexOf gives -1, so the whole
		// string comes back; "a/b/c.amr" gives "c.amr".
		int position = filePath.lastIndexOf("/");
		String fileName = filePath.substring(position + 1);
		return fileName;
	}

	/**
	 * 删除文件
	 */
	public void deletefile(String delete_file_path) {
		// Only an existing regular file is deleted; the result of delete is ignored.
		File voice_file = new File(delete_file_path);
		if (voice_file.exists() && voice_file.isFile()) {
			voice_file.delete();

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback goes through static MediaTools calls, so pausing here affects whatever it is
		// playing.
		MediaTools.pause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MediaTools.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MediaTools.release();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/** 档案上传 */
	private String voiceUpLoad(VoiceMsgBean tempMsg) {
		// Upload metadata: the "imei" field carries the ANDROID_ID, and createtime is epoch
		// milliseconds at the time of the upload.
		JSONObject voiceUploadJson = new JSONObject();
		voiceUploadJson.put("imei", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));// 设备ANDROID_ID
		voiceUploadJson.put("userid", sysApplication.GetUserID());// 用户ID
		voiceUploadJson.put("timelength", tempMsg.getMessage_time());// 时长
		voiceUploadJson.put("filename", tempMsg.getVoice_name());// 文件名称
		voiceUploadJson.put("filetype", "voice");// 语音类型
		voiceUploadJson.put("groupid", "voice");// 组
		voiceUploadJson.put("filesize", tempMsg.getVoice__memory_size());
		voiceUploadJson.put("createtime", System.currentTimeMillis());// 创建时间
		return voiceUploadJson.toString();
	}

	/** 档案查询 */
	private String voiceQuery() {
		JSONObject voiceQueryJson = new JSONObject();
		voiceQueryJson.put("timestamp", QueryTime());
		return voiceQueryJson.toString();
	}

	/**
	 * 时间戳查询
	 */
	private String QueryTime() {

		// Reads voiceMsg_downDate from the last row the cursor returns as epoch milliseconds. If
		// that is more than 240 * 60 = 14400 minutes old, the stamp becomes
		// Voice_HistoryAty.returnDate(-10); otherwise the stored string is sent unchanged.
		// Example: a row stored 3 days ago is 4320 minutes old and is kept. A missing or
		// non-numeric value makes parsing throw, and the install time is used instead, as it is
		// when the user has no rows.
		String time = "";
		String sql = "select * from voiceMsg where userId =?";
		Cursor cursor_voice = voiceDB.query(sql, new String[] { usrId });
		if (cursor_voice.moveToLast()) {
			try {
				time = cursor_voice.getString(cursor_voice.getColumnIndex("voiceMsg_downDate"));
				Long hqTime = Long.parseLong(time);
				Long s = (System.currentTimeMillis() - hqTime) / (1000 * 60);
				if (s > 240 * 60) {
					time = Voice_HistoryAty.returnDate(-10);
				}
			} catch (Exception e) {
				time = getPackageDate();
			}

		} else {
			time = getPackageDate();
		}
		cursor_voice.close();

		return time;
	}

	/**
	 * 文字JSON
	 */
	private String voiceQuery(VoiceCharactersMsgBean vbcc) {
		JSONObject voiceQueryJson = new JSONObject();
		voiceQueryJson.put("keyword", vbcc.getCharactersMsgContext());// 关键字
		return voiceQueryJson.toString();
	}

	/**
	 * 封装请求参数及数字签名
	 */
	public static Map<String, Object> putParams(String postParam) {
		// Signs the request: MD5 of params + key + secret, Base64-encoded and trimmed, because
		// Base64.DEFAULT adds a line break. The map holds digest, params and a millisecond
		// timestamp.
		String tmp = new String(OrderCodeMD5.GetMD5Code(postParam + Constants.APP_KEY_BANKING
				+ Constants.APP_SECRET_BANKING));// 组合数字签名
		Map<String, Object> paramList = new HashMap<String, Object>();// 组合请求参数
		paramList.put("digest", (new String(Base64.encode(tmp.getBytes(), Base64.DEFAULT))).trim());// 摘要
		paramList.put("params", postParam);// 参数
		paramList.put("timestamp", String.valueOf(new Date().getTime()));// 请求时间戳
		return paramList;
	}

	/**
	 * 查询文本对话Id
	 */
	public int QueryCharMsgId(VoiceCharactersMsgBean voiceCharactersMsg) {

		// Returns the _id of the last row matching send time, content and user, or -1 when none
		// matches; texts that repeat within a minute resolve to the newest row.
		int id = -1;
		String sql = "select * from voiceCharactersMsg where voiceCharactersMsg_sendTime=? and voiceCharactersMsg_context=? and userId=?";
		Cursor cursor = voiceDB.query(sql, new String[] { voiceCharactersMsg.getSendTime(),
				voiceCharactersMsg.getCharactersMsgContext(), usrId });
		if (cursor.moveToLast()) {
			id = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		return id;
	}

	/** 取得文件大小 */
	public static long getFileSize(File file) {
		// available() on a stream over a local file gives its byte count; a missing file is
		// created empty and reported as 0, and any exception also yields 0.
		long size = 0;
		try {
			if (file.exists()) {
				FileInputStream fis = null;
				fis = new FileInputStream(file);
				try {
					size = fis.available();
				} finally {
					fis.close();
				}
			} else {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/** 给定URL得到语音存储至sdcard 上的路径与名称 */
	public static String returnSaveVoiceFilePathAndName(String downPath) {
		// Every file lands in one fixed directory under its URL file name, e.g. "x/y/abc.amr"
		// becomes "/mnt/sdcard/voice_audios/abc.amr"; files with the same name in different URLs
		// share one path.
		String path = "/mnt/sdcard/voice_audios/";
		String fileName = InterceptGetFileName(downPath);// 语音名称
		path = path + fileName;// 语音路径
		return path;
	}

	/**
	 * 将下载JSON写入语音实体Bean
	 */
	public VoiceMsgBean returnDownVoiceMsg(JSONObject downJson) {
		// Maps the server fields onto a bean; the download time is set to now in milliseconds, and
		// QueryTime later reads it to build the next query stamp.
		VoiceMsgBean downMsg = new VoiceMsgBean();
		downMsg.setMessage_time(downJson.getString("timelength"));// 语音时长
		downMsg.setVoice_name(InterceptGetFileName(downJson.getString("fileurl")));// 语音名称
		downMsg.setVoicepath(returnSaveVoiceFilePathAndName(downJson.getString("fileurl")));// 语音保存路径
		downMsg.setVoice__memory_size(downJson.getString("filesize"));// 语音大小
		downMsg.setVoice_date(downJson.getString("createtime"));// 上传时间
		downMsg.setVoice_downPath(downJson.getString("fileurl"));// 语音下载路径
		downMsg.setMsgContext(downJson.getString("context"));// 语音上下文
		downMsg.setVoice_downDate(String.valueOf(new Date().getTime()).trim());// 下载时间
		return downMsg;
	}

	public boolean userAuthority() { // 权限管理
		if (sysApplication.GetUserID().equals(AUTHORITYID))
			return true;
		else
			return false;
	}

	/**
	 * Returns true when any voiceMsg row for this user has the name; the download chain uses it to
	 * skip files it already holds.
	 */
	public boolean selectFileIsRepeated(String voice_name) {
		String sql = "select * from voiceMsg where voiceMsg_name= ? and userId=?";// 根据文件名及userId判断文件是否重复
		Cursor c = voiceDB.query(sql, new String[] { voice_name, usrId });
		if (c.moveToNext()) {
			c.close();
			return true;
		} else {
			c.close();
			return false;
		}
	}

	/**
	 * mDatas index of the item whose last playSound call reported success, or -1; set at the end
	 * of listViewItemOnclick_voiceMsg.
	 */
	static int releaseMediaPlayer = -1;// 父activity发送消息转移播放位置；
	public static MediaTools mMediaManager = new MediaTools();

	/**
	 * Does nothing when the marker is -1 or the list is empty. Otherwise it plays the marked
	 * item's file again with a completion listener that does nothing, sets its animation to the
	 * playSound result, and clears both markers, so each marker value is used only once.
	 */
	public static void releaseMediaPlayerToAudioRecordButton() {
		if (releaseMediaPlayer != -1) {
			if (mDatas != null && mDatas.size() > 0) {
				boolean animPd = mMediaManager.playSound(
						mDatas.get(releaseMediaPlayer).getVoiceMsg().getVoicepath(),
						new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {

							}
						});
				mDatas.get(releaseMediaPlayer).getVoiceMsg().setVoice_anim(animPd);
				adapter.notifyDataSetChanged();
				ListViewItemTag = -1;
				releaseMediaPlayer = -1;
			}
		}
	}

	/**
	 * 消息类型为1的列表点击回调事件
	 */
	public void listViewItemOnclick_voiceMsg(final int position) {
		// Three cases by ListViewItemTag: another item is marked, so its animation stops,
		// playSound is called on its path and then on the tapped path, and the tapped item is
		// marked; the same item is marked, so playSound is called on it again and the marker is
		// cleared, making the next tap a fresh start; nothing is marked, so the tapped item plays
		// and is marked. Each completion listener releases MediaTools, clears the marker and stops
		// the animation.
		File f = new File(mDatas.get(position).getVoiceMsg().getVoicepath());
		if (f.exists() && f.length() > 0) {
			boolean animPd = false;

			if (ListViewItemTag > -1 && ListViewItemTag != position) {
				mDatas.get(ListViewItemTag).getVoiceMsg().setVoice_anim(false);// 停止动画
				mMediaManager.playSound(mDatas.get(ListViewItemTag).getVoiceMsg().getVoicepath(),
						new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								MediaTools.release();
								ListViewItemTag = -1;
								mDatas.get(position).getVoiceMsg().setVoice_anim(false);// 停止动画
								adapter.notifyDataSetChanged();
							}
						});

				animPd = mMediaManager.playSound(mDatas.get(position).getVoiceMsg().getVoicepath(),
						new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								MediaTools.release();
								ListViewItemTag = -1;
								mDatas.get(position).getVoiceMsg().setVoice_anim(false);// 停止动画
								adapter.notifyDataSetChanged();
							}
						});
				mDatas.get(position).getVoiceMsg().setVoice_anim(animPd);// 设置播放动画
				ListViewItemTag = position;
			} else if (ListViewItemTag > -1 && ListViewItemTag == position) {
				animPd = mMediaManager.playSound(mDatas.get(position).getVoiceMsg().getVoicepath(),
						new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								MediaTools.release();
								ListViewItemTag = -1;
								mDatas.get(position).getVoiceMsg().setVoice_anim(false);// 停止动画
								adapter.notifyDataSetChanged();
							}
						});

				mDatas.get(ListViewItemTag).getVoiceMsg().setVoice_anim(animPd);// 设置播放动画
				ListViewItemTag = -1;
			} else if (ListViewItemTag < 0) {
				animPd = mMediaManager.playSound(mDatas.get(position).getVoiceMsg().getVoicepath(),
						new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								MediaTools.release();
								ListViewItemTag = -1;
								mDatas.get(position).getVoiceMsg().setVoice_anim(false);// 停止动画
								adapter.notifyDataSetChanged();
							}
						});
				mDatas.get(position).getVoiceMsg().setVoice_anim(animPd);// 设置播放动画
				ListViewItemTag = position;
			}
			if (animPd) {
				releaseMediaPlayer = position;
			} else {
				releaseMediaPlayer = -1;
			}

			// The first play marks the item read in memory and writes 0 to voiceMsg_isPlay,
			// matched by name and user.
			if (!mDatas.get(position).getVoiceMsg().getReader()) {
				mDatas.get(position).getVoiceMsg().setReader(true);// 更新播放状态
				String sql = "update voiceMsg set voiceMsg_isPlay = 0 where voiceMsg_name =? and userId=?";
				voiceDB.execSQL(sql, new Object[] { mDatas.get(position).getVoiceMsg().getVoice_name(), usrId });

			}
			adapter.notifyDataSetChanged();
		} else {
			// A missing or empty file is downloaded again from its stored URL to the standard
			// path; on success, code 6 replays tempPosition, and on failure nothing more happens.
			Toast.makeText(this, "文件损坏，正在下载。。。", Toast.LENGTH_SHORT).show();
			new Thread() {
				public void run() {
					boolean downFilePd = HttpConnTools.downVoiceFile(mDatas.get(position).getVoiceMsg()
							.getVoice_downPath(), returnSaveVoiceFilePathAndName(mDatas.get(position).getVoiceMsg()
							.getVoice_downPath()));// 下载语音文件
					if (downFilePd) {
						myHandler.sendEmptyMessage(6);

					}
				};
			}.start();

		}
	}

	/** 长按提示删除 */
	public void listViewItemOnclick_delete() {
		// Called only in recording mode, where initData(1) loads only voice items, so every
		// long-pressed item has a VoiceMsgBean.
		mButton.setVisibility(View.VISIBLE);
		msgListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, final int item_id, long id) {

				AlertDialog.Builder builder = new AlertDialog.Builder(Voice_MainAty.this);

				builder.setMessage("确认删除吗？");

				builder.setTitle("提示");

				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A confirmed delete removes the database row by name and user, the local
						// file and the list item, in that order; item_id - 1 applies the same
						// header offset as taps.
						String sql = "delete from voiceMsg where voiceMsg_name=? and userId=?";
						voiceDB.execSQL(sql, new Object[] { mDatas.get(item_id - 1).getVoiceMsg().getVoice_name(),
								usrId });
						deletefile(mDatas.get(item_id - 1).getVoiceMsg().getVoicepath());
						mDatas.remove(item_id - 1);
						adapter.notifyDataSetChanged();
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
				return true;

			}
		});
	}

	/**
	 * 获取应用安装日期
	 */
	public String getPackageDate() {// 获取当前应用安装时间
		// Searches launcher activities for the first whose APK path contains the app's package
		// string and returns that APK's last-modified time as epoch milliseconds. For an app
		// flagged as a system app it returns null.
		PackageManager packageManager = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> appList = packageManager.queryIntentActivities(mainIntent, 0);
		ResolveInfo targetInfo = new ResolveInfo();
		for (int j = 0; j < appList.size(); j++) {
			ResolveInfo resolveInfo = appList.get(j);
			String sourceDir = resolveInfo.activityInfo.applicationInfo.sourceDir;
			if (sourceDir != null && sourceDir.contains("com.cf.anm")) {
				targetInfo = resolveInfo;
				break;
			}
		}

		String localDateTime = null;
		if ((targetInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			File file = new File(targetInfo.activityInfo.applicationInfo.sourceDir);
			Date installDate = new Date(file.lastModified());

			localDateTime = String.valueOf(installDate.getTime());

		}
		return localDateTime;
	}

	/**
	 * PushMsg弹出事件
	 */
	public void popPushMessage(String popPushMsgJson, int voiceCharactersMsg_id) {
		// The reply must be a JSON object with a "pushArray" array; the array's JSON text becomes
		// the push content, linked to the text row id (which is -1 when QueryCharMsgId found no
		// row).
		JSONObject pushResultJson = (JSONObject) JSON.parse(popPushMsgJson);
		JSONArray jsonArray = pushResultJson.getJSONArray("pushArray");
		VoicePushMsgBean voicePushMsg = new VoicePushMsgBean();
		voicePushMsg.setVoicePushMsg_context(jsonArray.toString());// 推送消息内容
		voicePushMsg.setVoiceCharactersMsg_id(voiceCharactersMsg_id);

		Voice_MsgBean tempMsg1 = new Voice_MsgBean();
		tempMsg1.setMsgType(3);// 消息类型
		tempMsg1.setVoicePushMsg(voicePushMsg);
		savePushMsg(voicePushMsg);
		mDatas.add(tempMsg1);

		adapter.notifyDataSetChanged();
		msgListView.setSelection(mDatas.size() - 1);

	}

	/**
	 * The popup has three entries that open Voice_HistoryAty with the "zq" extra set to "1", "2"
	 * or "3".
	 */
	private void showPopUp(View v) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.voice_main_pop, null);
		TextView text1 = (TextView) contentView.findViewById(R.id.text1);
		text1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Voice_MainAty.this, Voice_HistoryAty.class);
				intent.putExtra("zq", "1");
				startActivity(intent);
			}
		});
		TextView text2 = (TextView) contentView.findViewById(R.id.text2);
		text2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Voice_MainAty.this, Voice_HistoryAty.class);
				intent.putExtra("zq", "2");
				startActivity(intent);
			}
		});
		TextView text3 = (TextView) contentView.findViewById(R.id.text3);
		text3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Voice_MainAty.this, Voice_HistoryAty.class);
				intent.putExtra("zq", "3");
				startActivity(intent);
			}
		});

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		PopupWindow popupWindow = new PopupWindow(contentView, width / 3, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets the popup close when the user touches outside it; its width
		// is one third of the screen.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// An x offset of the full screen width pushes the popup against the right edge of the
		// screen.
		popupWindow.showAsDropDown(v, width, 0);

	}

	/**
	 * Replaced on each request; AccessNetwork and onClick both assign it.
	 */
	AsyncRequestServiceBank asyncRequestServiceBank; // 服务器请求Bank
	/**
	 * Text most recently sent from onClick; the reply callback reads this field when it runs, so
	 * the push item links to whatever text was sent last.
	 */
	VoiceCharactersMsgBean jsonVCharactersMsg;

	// 语音Msg网络请求结果
	ResultMsgBean resultMsg_down;

}
