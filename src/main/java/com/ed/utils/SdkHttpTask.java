/*
 * Runs one HTTP GET on an AsyncTask background thread and hands the body, or null on failure, to
 * an SdkHttpListener on the main thread. doGet stores the listener and starts the task.
 * onPostExecute and onCancelled both read that stored listener.
 */
package com.ed.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

import lkc.game.tools.Tools;

/**
 * 后台线程发GET请求, 结果回到主线程
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {

	private SdkHttpListener mListener;

	public SdkHttpTask(Context context) {
	}

	public void doGet(SdkHttpListener listener, String url) {
		mListener = listener;
		// An AsyncTask may be executed only once, so each GET needs a new SdkHttpTask.
		execute(url);
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// readText closes the stream. Any exception, including the IOException getInputStream
			// throws for an error status, is logged and turns into a null response.
			return Tools.readText(conn.getInputStream());
		} catch (Exception e) {
			Log.e("SdkHttpTask", "GET failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String response) {
		mListener.onResponse(response);
	}

	@Override
	protected void onCancelled() {
		mListener.onCancelled();
	}
}
