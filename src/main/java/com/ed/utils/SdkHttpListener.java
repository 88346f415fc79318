package com.ed.utils;

/**
 * SdkHttpTask的结果回调, 在主线程调用
 */
public interface SdkHttpListener {

	/** 请求的返回内容, 失败时为null */
	public void onResponse(String response);

	/**
	 * Called instead of onResponse when the task was cancelled before it finished.
	 */
	public void onCancelled();
}
