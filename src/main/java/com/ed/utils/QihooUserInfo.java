package com.ed.utils;

/**
 * 360用户信息
 */
public class QihooUserInfo {
}
