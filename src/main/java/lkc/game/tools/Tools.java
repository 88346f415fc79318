/*
 * Small shared helpers for logging, short toasts and reading text. getFromAssets and the HTTP
 * classes all go through readText, which reads a whole stream as UTF-8 and always closes it.
 */
package lkc.game.tools;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 常用工具: 日志, 提示, 读取assets
 */
public class Tools {

	private static final String TAG = "lkc.game";

	public static void logErr(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logErr(String msg) {
		Log.e(TAG, msg);
	}

	public static void logInfo(String msg) {
		Log.i(TAG, msg);
	}

	public static void logDebug(String msg) {
		Log.d(TAG, msg);
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void showShortToast(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 读取assets中的文本文件, 读不到时返回null
	 */
	public static String getFromAssets(Activity activity, String name) {
		try {
			// readText closes the asset stream. A missing file or read error is logged and gives
			// null instead of an exception.
			return readText(activity.getAssets().open(name));
		} catch (Exception e) {
			logErr("getFromAssets " + name + ": " + e);
			return null;
		}
	}

	/**
	 * 读完流中的文本(UTF-8)并关闭流
	 */
	public static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Copies up to 1024 bytes per read until read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			// Decoding the whole buffer at the end keeps a multi-byte character split across two
			// reads intact.
			return out.toString("UTF-8");
		} finally {
			// Closing happens even when a read fails, so callers never close the stream
			// themselves.
			in.close();
		}
	}
}
