/*
 * Factory that returns a new request object on each call.
 */
package com.ed.utils;

/**
 * 360用户信息请求
 */
public class QihooUserInfoTask {

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}
}
