package com.cf.anm.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理工具类
 *
 */
public class ImageTools {

	/**
	 * 将图片以PNG保存到指定路径，目录不存在时创建
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path) {
		File photoFile = new File(path);
		photoFile.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(photoFile);
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
