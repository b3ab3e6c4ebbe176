/*
 * Exercises the voice broadcast screen Voice_MainAty and its history screens against the stub
 * server. It covers downloading voices into /mnt/sdcard/voice_audios, playing and stopping them,
 * fetching a missing file again, recording and sending as a broadcaster, keyword questions with
 * article replies, and the history lists. install sets the package's apparent install time and the
 * player's media length before each test, and clean empties the voice folder after it. Rows are
 * compared as strings built by rows and texts, and play state is read from the drawable resource
 * of each row's bubble.
 */
package com.cf.anm.activity;

import static com.cf.anm.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.StubServerRule;
import com.cf.anm.custom.AudioRecordButtonView;
import com.cf.anm.utils.AudioManagerTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** G-1 to G-5: the voice broadcasts screen and its history. */
@RunWith(RobolectricTestRunner.class)
public class VoiceBroadcastTest {

	/**
	 * The fixed folder where downloaded and recorded voices are expected; clean empties it so
	 * files do not carry into the next test.
	 */
	private static final File VOICES = new File("/mnt/sdcard/voice_audios");

	@Rule
	public StubServerRule stub = new StubServerRule();
	/**
	 * Holds the placeholder apk file; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The app as a device has it: installed 35 days ago at a path naming its package; its player plays a minute. */
	@Before
	public void install() throws Exception {
		// Every data source gets a 60000 ms duration with no preparation delay, so a tapped voice
		// is still playing when the next assertion runs and a second tap can stop it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The folder name starts with the package name followed by "-1", like an installed app's
		// path.
		File apk = new File(tmp.newFolder("com.cf.anm-1"), "base.apk");
		apk.createNewFile();
		// 35L keeps the arithmetic in long: 35 days is 3,024,000,000 ms, past the int maximum of
		// 2,147,483,647, so int arithmetic would overflow.
		apk.setLastModified(System.currentTimeMillis() - 35L * 24 * 3600 * 1000);
		// Points the package's sourceDir at this file, so code that reads the install path from
		// the package info finds its back-dated modified time.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.cf.anm").applicationInfo.sourceDir = apk.getPath();
	}

	@After
	public void clean() {
		// listFiles returns null when the folder does not exist, which the loop below treats as no
		// files.
		File[] files = VOICES.listFiles();
		for (File f : files == null ? new File[0] : files) {
			f.delete();
		}
	}

	/** Each message row as shown: its visible texts joined by "|". */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// Loops only over the positions between header and footer views, so only message rows are
		// counted; each row is built fresh by getView with no recycled view.
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
			out.add(texts(a.getView(i, null, list)));
		}
		return out;
	}

	/**
	 * Flattens a view to its visible text. For example, a group holding TextViews "a", a hidden
	 * "b" and "c" gives "a|c".
	 */
	private static String texts(View v) {
		// Hidden views contribute nothing, so invisible labels drop out of the row string.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// TextView is checked before the container cases, so a Button is read as its label.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		// ListView is handled before the general ViewGroup case, since a ListView is a ViewGroup:
		// its items come from its adapter, not from the children currently attached. Unlike the
		// ViewGroup case, it keeps empty item texts, so an empty item still adds a separator.
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			for (int i = 0; i < l.getAdapter().getCount(); i++) {
				sb.append(sb.length() > 0 ? "|" : "").append(texts(l.getAdapter().getView(i, null, l)));
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				String t = texts(g.getChildAt(i));
				if (!t.isEmpty()) {
					sb.append(sb.length() > 0 ? "|" : "").append(t);
				}
			}
		}
		return sb.toString();
	}

	private static Voice_MainAty openFromHome(Activity main) {
		// The home tile that opens the broadcasts screen.
		main.findViewById(R.id.qinshisiwei).performClick();
		Activity voice = StubServerRule.next();
		assertTrue(voice instanceof Voice_MainAty);
		return (Voice_MainAty) voice;
	}

	@Test
	public void homeTileDownloadsTheVoicesSinceInstallOnce() {
		Activity main = StubServerRule.signIn("10001", "123456");
		Voice_MainAty voice = openFromHome(main);
		ListView list = voice.findViewById(R.id.msgListview);
		await(() -> rows(list).size() == 4);
		List<String> rows = rows(list);
		// The pattern is date, two spaces, 上午 or 下午 with the hour, " : " and two-digit minutes,
		// then the length with two apostrophes, then the title.
		assertTrue(rows.get(0), rows.get(0).matches("\\d+月\\d+日  [上下]午\\d+ : \\d\\d\\|12''\\|年终安全检查通知"));
		assertTrue(rows.get(1), rows.get(1).endsWith("|6''"));
		assertTrue(rows.get(3), rows.get(3).endsWith("|9''|红包活动开始报名"));
		// One downloaded voice file must be exactly 6 + 9 * 50 = 456 bytes.
		assertEquals(6 + 9 * 50, new File(VOICES, "gb20261217.amr").length());

		// opened again: nothing new since the last download, the rows come from the phone's store
		voice.finish();
		Voice_MainAty again = openFromHome(main);
		// The dialog the reopened screen shows while loading must close before the rows are
		// compared.
		Dialog loading = ShadowDialog.getLatestDialog();
		await(() -> !loading.isShowing());
		ListView list2 = again.findViewById(R.id.msgListview);
		// The stored rows must match the downloaded ones in content and order.
		assertEquals(rows, rows(list2));
	}

	@Test
	public void signedOutUserSignsInFirst() {
		// Opened with nobody signed in, the screen sends the user to Login_Activity first.
		Robolectric.buildActivity(Voice_MainAty.class).setup();
		Activity login = StubServerRule.next();
		// The laiyuan extra "voiceActivity" lets sign-in return to the voice screen.
		assertEquals("voiceActivity", login.getIntent().getStringExtra("laiyuan"));
		((TextView) login.findViewById(R.id.userAccount)).setText("10002");
		((TextView) login.findViewById(R.id.userPwd)).setText("654321");
		await(() -> login.findViewById(R.id.login).hasOnClickListeners());
		login.findViewById(R.id.login).performClick();
		Activity voice = StubServerRule.next();
		assertTrue(voice instanceof Voice_MainAty);
		await(() -> rows((ListView) voice.findViewById(R.id.msgListview)).size() == 4);
	}

	private static View row(ListView list, int i) {
		// Builds the i-th message row through the adapter, past any header views.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static int bubble(ListView list, int i) {
		// Playing shows cartoon_03 as the bubble background; stopped shows cartoon_03_2.
		return shadowOf(row(list, i).findViewById(R.id.from_volume_carousel).getBackground()).getCreatedFromResId();
	}

	/** the red dot of an unplayed voice */
	private static boolean unread(ListView list, int i) {
		ImageView dot = row(list, i).findViewById(R.id.dian_image1);
		// Unread means the dot has a drawable with a positive width; a missing or zero-width
		// drawable counts as read.
		return dot.getDrawable() != null && dot.getDrawable().getIntrinsicWidth() > 0;
	}

	private static void tap(ListView list, int i) {
		int p = list.getHeaderViewsCount() + i;
		// Clicks the row at its header-offset position, passing the adapter's own item id.
		list.performItemClick(row(list, i), p, list.getAdapter().getItemId(p));
	}

	@Test
	public void tappingAVoicePlaysAndStopsItAndFetchesAMissingFileAgain() {
		Voice_MainAty voice = openFromHome(StubServerRule.signIn("10001", "123456"));
		ListView list = voice.findViewById(R.id.msgListview);
		await(() -> rows(list).size() == 4);
		assertTrue(unread(list, 3));
		// The first tap plays the voice and clears its red dot; the second tap stops it.
		tap(list, 3);
		assertEquals(R.drawable.cartoon_03, bubble(list, 3));
		assertFalse(unread(list, 3));
		tap(list, 3);
		assertEquals(R.drawable.cartoon_03_2, bubble(list, 3));

		File first = new File(VOICES, "gb20261122.amr");
		// With its file deleted, a tap shows the damaged-file toast, downloads the file again, and
		// then plays it.
		first.delete();
		tap(list, 0);
		assertEquals("文件损坏，正在下载。。。", ShadowToast.getTextOfLatestToast());
		await(() -> bubble(list, 0) == R.drawable.cartoon_03);
		// The fetched file must be 6 + 12 * 50 = 606 bytes.
		assertEquals(6 + 12 * 50, first.length());
		tap(list, 0);
		assertEquals(R.drawable.cartoon_03_2, bubble(list, 0));
	}

	private static void touch(View v, int action, float y) {
		// The event has down time 0, x 10, the given y and no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	/** Presses the record button long enough for the recording to start; returns the file it records into. */
	private static File press(View button) {
		// Lets 200 ms of posted work run before the press, then a full second after it so the long
		// press can start recording.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		touch(button, MotionEvent.ACTION_DOWN, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("手指上滑，取消发送", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.voice_lable)).getText().toString());
		// The take's path comes from the recorder shared with AudioRecordButtonView.
		return new File(AudioManagerTools.getInstance(AudioRecordButtonView.dir).getCurrentFilePath());
	}

	private static Voice_MainAty openAsBroadcaster() {
		Voice_MainAty voice = openFromHome(StubServerRule.signIn("123", "123123"));
		ListView list = voice.findViewById(R.id.msgListview);
		await(() -> rows(list).size() == 4);
		// For this user the record button is shown and the typing bar is hidden.
		assertEquals(View.VISIBLE, voice.findViewById(R.id.sendvoice_bt).getVisibility());
		assertEquals(View.GONE, voice.findViewById(R.id.linLayout_typewriting).getVisibility());
		return voice;
	}

	@Test
	public void recordingsTooShortTooLongOrDraggedAwayAreNotSent() throws Exception {
		Voice_MainAty voice = openAsBroadcaster();
		Button button = voice.findViewById(R.id.sendvoice_bt);
		// Remembers the loading dialog so the quick tap can be shown to open no other dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		// A tap with no hold: the label returns to "长按说话" and the latest dialog is still the
		// loading one.
		touch(button, MotionEvent.ACTION_DOWN, 10);
		touch(button, MotionEvent.ACTION_UP, 10);
		assertEquals("长按说话", button.getText().toString());
		assertSame(loading, ShadowDialog.getLatestDialog());

		File take = press(button);
		// Released after about one second, under the 3-second minimum, so the take is refused and
		// its file deleted.
		touch(button, MotionEvent.ACTION_UP, 10);
		assertEquals("发送时间不能短于3秒！", ShadowToast.getTextOfLatestToast());
		assertFalse(take.exists());

		take = press(button);
		// Moving to y = -200, above the button, switches to the cancel label; releasing there
		// deletes the take.
		touch(button, MotionEvent.ACTION_MOVE, -200);
		assertEquals("松开手指\u3000取消发送", button.getText().toString());
		touch(button, MotionEvent.ACTION_UP, -200);
		assertFalse(take.exists());

		take = press(button);
		// two minutes on the recording's clock
		Field time = AudioRecordButtonView.class.getDeclaredField("mTime");
		time.setAccessible(true);
		// 121 seconds is set on the view's own clock, past the 120-second limit, without waiting
		// that long.
		time.setFloat(button, 121f);
		touch(button, MotionEvent.ACTION_UP, 10);
		assertEquals("发送时间不能长于120秒！", ShadowToast.getTextOfLatestToast());
		assertFalse(take.exists());
		// None of the three takes reached the list or the server: the list still has 4 rows and
		// the server still has 5 voice records.
		assertEquals(4, rows((ListView) voice.findViewById(R.id.msgListview)).size());
		assertEquals(5, stub.server.store.list("voices").size());
	}

	@Test
	public void aRecordingIsSentListedAndDeleted() throws Exception {
		Voice_MainAty voice = openAsBroadcaster();
		ListView list = voice.findViewById(R.id.msgListview);
		Button button = voice.findViewById(R.id.sendvoice_bt);
		File take = press(button);
		// the microphone's part: AMR, its frames empty
		try (FileOutputStream out = new FileOutputStream(take)) {
			// US-ASCII writes one byte per character.
			out.write("#!AMR\n||||||||||||||||||||||||||||||".getBytes("US-ASCII"));
		}
		// Waits until 3.5 s of wall-clock time have passed before the release, so the take is past
		// the 3-second minimum.
		long end = System.currentTimeMillis() + 3500;
		await(() -> System.currentTimeMillis() > end);
		touch(button, MotionEvent.ACTION_UP, 10);
		await(() -> rows(list).size() == 5);
		// The server's record is found by the take's file name; its timelength must be at least 3.
		JSONObject sent = stub.server.store.find("voices", "fileName", take.getName());
		assertEquals("123", sent.getString("userid"));
		assertTrue(sent.getIntValue("timelength") >= 3);
		// The new row shows the length the server stored.
		assertTrue(rows(list).get(4), rows(list).get(4).endsWith("|" + sent.getString("timelength") + "''"));

		// deleted on this phone: the row and the file go
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 4), list.getHeaderViewsCount() + 4, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper so work posted by the confirm button is done before the rows are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, rows(list).size());
		assertFalse(take.exists());
	}

	@Test
	public void aKeywordGetsArticleRepliesThatOpenTheirPage() {
		Activity main = StubServerRule.signIn("10001", "123456");
		Voice_MainAty voice = openFromHome(main);
		ListView list = voice.findViewById(R.id.msgListview);
		await(() -> rows(list).size() == 4);
		TextView edit = voice.findViewById(R.id.toEdit);
		View send = voice.findViewById(R.id.toButton);
		// An empty send adds nothing.
		send.performClick();
		assertEquals(4, rows(list).size());
		// Twelve characters are over the 10-character limit, so the text is refused with a toast.
		edit.setText("网点红包活动什么时候开始");
		send.performClick();
		assertEquals("请检查内容长度,注意保持10字以内!", ShadowToast.getTextOfLatestToast());

		edit.setText("红包");
		send.performClick();
		// "红包" adds two rows: the keyword row and a reply row whose inner list titles are joined
		// with "|".
		await(() -> rows(list).size() == 6);
		assertTrue(rows(list).get(4), rows(list).get(4).matches("\\d+月\\d+日  [上下]午\\d+ : \\d\\d\\|红包"));
		assertEquals("年终红包活动报名开始|红包到账后如何查看余额", rows(list).get(5));
		edit.setText("天气");
		send.performClick();
		await(() -> "抱歉,发送失败!".equals(ShadowToast.getTextOfLatestToast()));
		// A keyword with no reply still adds its own row, taking the count from 6 to 7.
		assertEquals(7, rows(list).size());

		ListView card = row(list, 5).findViewById(R.id.voiceListView);
		// Tapping the reply card's first article opens Advertisement_Aty for it.
		card.performItemClick(null, 0, 0);
		Activity page = StubServerRule.next();
		assertTrue(page instanceof Advertisement_Aty);
		assertEquals("年终红包活动报名开始", ((TextView) page.findViewById(R.id.adverisementTitle)).getText().toString());
		// The date and the source are separated by an ideographic space.
		assertEquals("2026-12-12\u3000星河快运", ((TextView) page.findViewById(R.id.Advertisement_time)).getText().toString());

		// kept on the phone: opened again, the keywords and the replies follow the voice they were sent after
		voice.finish();
		// Rows are read from the finished screen before a new one is opened, to compare it with
		// what the phone stored.
		List<String> before = rows(list);
		Voice_MainAty again = openFromHome(main);
		assertEquals(before, rows((ListView) again.findViewById(R.id.msgListview)));
	}

	private static Activity history(Voice_MainAty voice, int item) {
		voice.findViewById(R.id.history).performClick();
		// The history button opens a popup; the chosen item opens the history screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		return StubServerRule.next();
	}

	private static void tapHistory(ListView list, int i) {
		// History lists have no header offset, so the position is used as given.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
	}

	private static int historyBubble(ListView list, int i) {
		return shadowOf(list.getAdapter().getView(i, null, list).findViewById(R.id.voice_history_volume_carousel).getBackground()).getCreatedFromResId();
	}

	@Test
	public void historyListsTheLastDaysNewestFirstAndPlaysThem() {
		Voice_MainAty voice = openFromHome(StubServerRule.signIn("10001", "123456"));
		await(() -> rows((ListView) voice.findViewById(R.id.msgListview)).size() == 4);
		ListView week = history(voice, R.id.text1).findViewById(R.id.voice_history_listview);
		await(() -> week.getAdapter() != null);
		// Item text1 lists 2 voices, text2 lists 3 and text3 lists 4, newest first: row 0 ends
		// with 9'', like the newest main row.
		assertEquals(2, week.getAdapter().getCount());
		assertTrue(texts(week.getAdapter().getView(0, null, week)).endsWith("|9''"));
		tapHistory(week, 1);
		assertEquals(R.drawable.cartoon_03, historyBubble(week, 1));
		tapHistory(week, 1);
		assertEquals(R.drawable.cartoon_03_2, historyBubble(week, 1));

		ListView twoWeeks = history(voice, R.id.text2).findViewById(R.id.voice_history_listview);
		await(() -> twoWeeks.getAdapter() != null);
		assertEquals(3, twoWeeks.getAdapter().getCount());

		ListView month = history(voice, R.id.text3).findViewById(R.id.voice_history_listview);
		await(() -> month.getAdapter() != null);
		assertEquals(4, month.getAdapter().getCount());
		File oldest = new File(VOICES, "gb20261122.amr");
		oldest.delete();
		// The same row view is kept so its progress bar can be read both during and after the
		// fetch.
		View row = month.getAdapter().getView(3, null, month);
		month.performItemClick(row, 3, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.voice_history_progressbar).getVisibility());
		await(() -> historyBubble(month, 3) == R.drawable.cartoon_03);
		// When the fetch is done, the progress bar becomes INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.voice_history_progressbar).getVisibility());
		assertTrue(texts(row).endsWith("|12''"));
		assertEquals(6 + 12 * 50, oldest.length());
		tapHistory(month, 3);
	}

	@Test
	public void aShorterHistoryOpenedAfterLeavingAPlayingOnePlaysTheTappedRow() {
		Voice_MainAty voice = openFromHome(StubServerRule.signIn("10001", "123456"));
		await(() -> rows((ListView) voice.findViewById(R.id.msgListview)).size() == 4);
		// The month history, whose third row is then left playing when its screen closes.
		Activity m = history(voice, R.id.text3);
		ListView month = m.findViewById(R.id.voice_history_listview);
		await(() -> month.getAdapter() != null && month.getAdapter().getCount() == 4);
		tapHistory(month, 2);
		assertEquals(R.drawable.cartoon_03, historyBubble(month, 2));
		// left while the third row plays
		m.finish();

		ListView week = history(voice, R.id.text1).findViewById(R.id.voice_history_listview);
		await(() -> week.getAdapter() != null && week.getAdapter().getCount() == 2);
		// The week list has only two rows, so the third row's index from the month screen does not
		// exist here; tapping row 0 must play row 0.
		tapHistory(week, 0);
		assertEquals(R.drawable.cartoon_03, historyBubble(week, 0));
		tapHistory(week, 0);
		assertEquals(R.drawable.cartoon_03_2, historyBubble(week, 0));
	}
}
