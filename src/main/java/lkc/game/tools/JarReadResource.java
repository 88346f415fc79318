/*
 * Opens a file from the root of the class path and lends the stream to a callback, closing it
 * afterwards. A missing file is logged and the callback is not called.
 */
package lkc.game.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取jar包根目录下的资源文件
 */
public class JarReadResource {

	public interface jarCallBack {
		void getStream(InputStream is);

		void getString(String str);
	}

	/**
	 * 打开jar中名为name的文件, 把流交给callBack.getStream, 之后关闭
	 */
	public static void JarReadFromResource(Context context, String name, jarCallBack callBack) {
		// The leading slash makes the name absolute from the class path root rather than relative
		// to this package.
		InputStream is = JarReadResource.class.getResourceAsStream("/" + name);
		if (is == null) {
			Tools.logErr("JarReadResource", name + " not found");
			return;
		}
		try {
			// The stream is closed once getStream returns, so the callback must finish reading
			// inside it.
			callBack.getStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
