/*
 * Lists the voice messages the server returns for a chosen period, downloads each one on its first
 * tap and then plays it. onCreate turns the "zq" extra into a start timestamp through QueryTime
 * and returnDate, posts it with AsyncRequestServiceBank, and its callback maps every entry of
 * "fileArray" into a VoiceMsgBean with returnDownVoiceMsg. A tap goes to onItemClick. A file
 * already at its local path plays through listViewItemOnclick_voiceMsg, otherwise myHandler
 * downloads it on a background thread and calls onItemClick again on success. The static
 * ListViewItemTag and the shared MediaTools track which row is playing across these calls.
 */
package com.cf.anm.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.Voice_MsgHistoryAdp;
import com.cf.anm.async.AsyncRequestServiceBank;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.VoiceMsgBean;
import com.cf.anm.utils.HttpConnTools;
import com.cf.anm.utils.MediaTools;
import com.cf.anm.utils.ToastTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/****
 * 主要是查询服务器的下载记录 本地的下载记录
 */
public class Voice_HistoryAty extends BaseAty implements AdapterView.OnItemClickListener {

	ListView listview;
	List<VoiceMsgBean> list;
	Voice_MsgHistoryAdp adapter;
	/**
	 * Index of the row whose playing animation is on, or -1 when none; it is static, so onCreate
	 * resets it to -1 each time the screen opens.
	 */
	static int ListViewItemTag = -1;
	/**
	 * Set to the tapped position when playSound reports true and to -1 otherwise.
	 */
	static int releaseMediaPlayer = -1;
	public static MediaTools mMediaManager = new MediaTools();
	// 返回按钮
	ImageView voice_hoistory_back;
	// 提交跳转过来的实据
	String timeRange;
	// 异步请求接入层
	AsyncRequestServiceBank asyncRequestServiceBank;

	int tempPosition = -1;
	/**
	 * Row view of the last tap, used by myHandler to show and hide that row's progress bar; only
	 * one is kept, so the downloading flag keeps a second tap from replacing it mid-download.
	 */
	View tempView;

	// 防止语音下载错乱
	boolean downloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_history);
		// Clears any row index left in the static field by an earlier instance of this screen.
		ListViewItemTag = -1;
		listview = (ListView) findViewById(R.id.voice_history_listview);
		list = new ArrayList<VoiceMsgBean>();
		voice_hoistory_back = (ImageView) findViewById(R.id.voice_hoistory_back);
		// 传递的是时间
		timeRange = getIntent().getStringExtra("zq");
		
		asyncRequestServiceBank = new AsyncRequestServiceBank(Constants.URL_VOICE_SELECT_URL());
		asyncRequestServiceBank.setAsyncRequestCallBack(new AsyncRequestServiceBank.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {

			}
			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// On a failed request nothing is shown and no adapter is set, so the list stays
				// empty.
				if (resultMsg.getResult()) {
					JSONObject jsonObject = JSONObject.parseObject(""+ resultMsg.getResultInfo());
					JSONArray jsonArray = null;

					try {
						// A missing or unparsable "fileArray" leaves jsonArray null, which is
						// reported below as no data.
						jsonArray = JSONArray.parseArray(jsonObject.getString("fileArray"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (jsonArray == null) {
						ToastTools.show(Voice_HistoryAty.this, "暂无数据");
						return;
					}

					// Walks the array from last to first, so rows appear in reverse server order;
					// with 3 entries, index 2 becomes row 0.
					for (int i = jsonArray.size() - 1; i >= 0 ; i--) {
						VoiceMsgBean msg = returnDownVoiceMsg(jsonArray.getJSONObject(i));
						list.add(msg);
					}
					// The adapter exists only after this point, so the tap and download code that
					// calls notifyDataSetChanged relies on rows having been loaded here first.
					adapter = new Voice_MsgHistoryAdp(Voice_HistoryAty.this,list);
					listview.setAdapter(adapter);
				}
			}
		});
		//异步请求语音列表
		JSONObject voiceQueryJson= new JSONObject();
		// The value is a millisecond string from QueryTime, or null when "zq" is not 1, 2 or 3.
		voiceQueryJson.put("timestamp", QueryTime());
		asyncRequestServiceBank.execute(voiceQueryJson.toString());
		listview.setOnItemClickListener(this);

		// 返回的点击事件
		voice_hoistory_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	// 根据传递的时间,计算系统当前的时间
	private Object QueryTime() {

		// "zq" must be a numeric string, or parseInt throws; 1, 2 and 3 map to 7, 14 and 30 days
		// back, any other number gives a null timestamp.
		int inTime = Integer.parseInt(timeRange);
		String chaTime = null;

		switch (inTime) {
		case 1:
			chaTime = returnDate(-7);
			break;
		case 2:
			chaTime = returnDate(-14);
			break;
		case 3:
			chaTime =  returnDate(-30);
			break;
		default:
			break;
		}

		return chaTime;
	}

	// 根据传进来的日期相隔,返回相隔日期 单位为 毫秒
	public static String returnDate(int date) {
		// 将当前的时间毫秒数付给endDate
		Calendar c = Calendar.getInstance();
		Date endDate = new Date();
		Date startDate = new Date();
		c.setTime(endDate);// 当前系统时间给c,并不改变系统时间
		c.add(Calendar.DAY_OF_YEAR, 0);// 时间加是不改变系统时间
		endDate = c.getTime();// 这就是作为当前时间
		// =====================
		// c获取到当前时间
		c.setTime(startDate);
		// Moves the copy of now back by the given number of days in the default time zone, and
		// only this start moment is returned, as epoch milliseconds; with -7 that is usually now
		// minus 604,800,000 ms.
		c.add(Calendar.DAY_OF_YEAR, date);
		startDate = c.getTime();
		// ----------------- 毫秒timestamp----
		// 返回的是毫秒数 ----------
		return "" + startDate.getTime();

	}

	/**
	 * The display name and the local path both come from "fileurl", and the download date is the
	 * moment of mapping, not of any download.
	 */
	public VoiceMsgBean returnDownVoiceMsg(JSONObject downJson) {
		VoiceMsgBean downMsg = new VoiceMsgBean();

		downMsg.setMessage_time(downJson.getString("timelength")); // 时长
		downMsg.setVoice_name(InterceptGetFileName(downJson.getString("fileurl")));// 名称
		downMsg.setVoicepath(returnSaveVoiceFilePathAndName(downJson.getString("fileurl")));// 下载路径
		downMsg.setVoice__memory_size(downJson.getString("filesize")); // 内存大小
		downMsg.setVoice_date(downJson.getString("createtime"));// 创建日期
		downMsg.setVoice_downPath(downJson.getString("fileurl"));// 源路径
		downMsg.setMsgContext(downJson.getString("context"));// 内容
		downMsg.setVoice_downDate(String.valueOf(new Date().getTime()).trim());// 系统日期

		return downMsg;
	}

	// 截取名称
	public static String InterceptGetFileName(String filePath) {

		// lastIndexOf() 从后向前,找到规定字符"/"的位置,截取其后的文件名
		int position = filePath.lastIndexOf("/");
		// lastIndexOf gives -1 when there is no slash, so substring(0) keeps the whole string;
		// "a/b/c.amr" gives "c.amr".
		String fileName = filePath.substring(position + 1);

		return fileName;
	}

	// 返回当前文件的下载地址+名称
	public static String returnSaveVoiceFilePathAndName(String downPath) {

		// Files are keyed by name alone, so two URLs ending in the same name share one local file
		// and the second counts as already downloaded.
		return "/mnt/sdcard/voice_audios/" + InterceptGetFileName(downPath);
	}

	// 语音信息的点击处理
	public void listViewItemOnclick_voiceMsg(final int position) {

		boolean animPd = false;

		// Three cases: another row is playing, the playing row is tapped again, or nothing is
		// playing.
		if (ListViewItemTag > -1 && ListViewItemTag != position) {

			list.get(ListViewItemTag).setVoice_anim(false);

			mMediaManager.playSound(list.get(ListViewItemTag).getVoicepath(),
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							MediaTools.release();
							ListViewItemTag = -1;
							list.get(position).setVoice_anim(false);
							adapter.notifyDataSetChanged();
						}
					});// end mMediaManager.playSound();

			// The playSound result decides whether the row's animation turns on; each completion
			// listener releases MediaTools, clears ListViewItemTag and refreshes the rows.
			animPd = mMediaManager.playSound(list.get(position)
					.getVoicepath(), new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					MediaTools.release();
					ListViewItemTag = -1;
					list.get(position).setVoice_anim(false);
					adapter.notifyDataSetChanged();
				}
			});
			list.get(position).setVoice_anim(animPd);
			ListViewItemTag = position;
		} else if (ListViewItemTag > -1 && ListViewItemTag == position) {

			animPd = mMediaManager.playSound(list.get(position)
					.getVoicepath(), new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					MediaTools.release();
					ListViewItemTag = -1;
					list.get(position).setVoice_anim(false);
					adapter.notifyDataSetChanged();
				}
			});// playSound
			// The same row tapped again is played once more and then ListViewItemTag drops to -1,
			// so the next tap on any row takes the nothing-playing branch.
			list.get(ListViewItemTag).setVoice_anim(animPd);
			ListViewItemTag = -1;

		} else if (ListViewItemTag < 0) {
			animPd = mMediaManager.playSound(list.get(position)
					.getVoicepath(), new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					MediaTools.release();
					ListViewItemTag = -1;
					list.get(position).setVoice_anim(false);
					adapter.notifyDataSetChanged();
				}
			});

			list.get(position).setVoice_anim(animPd);
			ListViewItemTag = position;
		}

		// 在设置动画的同时记住当前播放的位置
		if (animPd) {
			releaseMediaPlayer = position;
		} else {
			releaseMediaPlayer = -1;
		}
		// Refreshes the list so the changed animation flags are drawn.
		adapter.notifyDataSetChanged();
	}

	// listview的item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only one tap is handled while a download is pending; the flag is cleared at once for
		// cached files and by the download thread when it finishes.
		if (downloading) {
			ToastTools.show(this, "请等待其他语音的下载!");
			return;
		} else {
			downloading=true;
		}
		// 先判断是否存在于缓存
		tempView = view;
		// A file counts as cached only if it exists and is non-empty, so a zero-length leftover
		// starts a fresh download.
		File f = new File(list.get(position).getVoicepath()); // 保存在在内存的MSG语音消息

		// 如果下载目录存在缓存
		if (f.exists() && f.length() > 0) {
			// 此MSG是已经读过的语音
			downloading=false;
			list.get(position).setReader(true);
			tempPosition = position - 1;
			listViewItemOnclick_voiceMsg(position);

		} else {

			// Shows the tapped row's progress bar and hands its position to myHandler with code 1.
			tempView.findViewById(R.id.voice_history_progressbar).setVisibility(
					View.VISIBLE);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = position;
			myHandler.sendMessage(msg);

		}
	}

	/**
	 * Code 1 starts the download thread, and that thread posts code 2 on success or 3 on failure
	 * back here, so the view changes run on the thread that owns this handler.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				final int tempPosition = (Integer) msg.obj;
				final VoiceMsgBean tempMsg = list.get(tempPosition);
				new Thread() {

					@Override
					public void run() {
						boolean downFilePd = HttpConnTools.downVoiceFile(
								tempMsg.getVoice_downPath(),
								returnSaveVoiceFilePathAndName(tempMsg
										.getVoice_downPath()));
						// The flag is cleared before the result is posted, so another tap can
						// start before case 2 runs.
						downloading=false;
						if (downFilePd) {
							Message temp = new Message();
							temp.what = 2;
							temp.obj = tempPosition;
							myHandler.sendMessage(temp);
						} else {
							Message temp = new Message();
							temp.what = 3;
							temp.obj = tempPosition;
							myHandler.sendMessage(temp);
						}

					}

				}.start();

				break;
			case 2:

				list.get((Integer) msg.obj).setReader(true);
				tempView.findViewById(R.id.voice_history_progressbar)
						.setVisibility(View.INVISIBLE);
				// Calls onItemClick again for the same row; the file now exists, so it takes the
				// cached branch and plays.
				onItemClick(listview, tempView, (Integer) msg.obj, 0);

				break;
			case 3:
				tempView.findViewById(R.id.voice_history_progressbar)
						.setVisibility(View.INVISIBLE);
				ToastTools.show(Voice_HistoryAty.this, "下载失败,请联系我们!");
				break;
			default:
				break;
			}
		}
	};

	// 以下三个方法 是用来处理语音是否继续
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MediaTools.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing and resuming follow the screen's visibility, and onDestroy releases the player
		// for good.
		MediaTools.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MediaTools.resume();
	}
}
