/*
 * Opens the system package installer for an APK file whose path was stored earlier with setUrl.
 */
package com.cf.anm.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装下载好的APK
 *
 */
public class AutoInstallTools {
	/**
	 * Static and shared, so install uses the last path set; a null path makes new File throw
	 * NullPointerException.
	 */
	private static String mUrl;

	public static void setUrl(String url) {
		mUrl = url;
	}

	public static void install(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(mUrl)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
