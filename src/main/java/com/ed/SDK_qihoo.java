/*
 * Wraps the game-center SDK's login, payment and quit screens, each opened as a ContainerActivity
 * intent through Matrix. Login stores an access token, then fetches the user id over HTTP in the
 * background. Both values are kept in static fields that doSdkPay checks before it builds an
 * order. When either value is missing, or when either of two token error codes comes back,
 * doSdkPay reports failure and starts login again. Results reach the caller through QihooCallback.
 */
package com.ed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ed.utils.QihooUserInfo;
import com.ed.utils.QihooUserInfoTask;
import com.ed.utils.SdkHttpListener;
import com.ed.utils.SdkHttpTask;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_qihoo {

	/**
	 * Sent as "screen_orientation" to the login, quit and pay screens.
	 */
	static boolean isLandScape = true; // true：横屏；false：竖屏

	static String GAME_NAME = "猪猪侠之百变星战";													// 游戏简称
	static String GAME_ENG_NAME = "zzxzbbxz";													// 游戏简称
	/**
	 * Passed as notify_uri with each order, so the payment result is also sent to this server.
	 */
	static String NOTIFY_URI = "http://203.0.113.10:9448/pay/qihoopay.php";		// 订单回调地址

	/**
	 * Keyed by the product code given to doSdkPay, with the same keys as prices; a code outside
	 * 0–15 sends null for both name and amount.
	 */
	public static Map<Integer,String>  goodNames = new HashMap<Integer, String>(){
		{
			put(0,"新手大礼包");
			put(1,"开心礼包");
			put(2,"幸运大宝盒");
			put(3,"无敌百变宝箱");
			put(4,"体力补给箱");
			put(5,"金币补给箱");
			put(6,"钻石补给箱");
			put(7,"V特权Ⅱ");
			put(8,"菲菲完美包");
			put(9,"英勇小呆呆");
			put(10,"波比帅气包");
			put(11,"无敌超人强");
			put(12,"复活");
			put(13,"一键满级");
			put(14,"110钻石");
			put(15,"240钻石");
		}
	};

	/**
	 * Amounts as strings, keyed like goodNames; for example, code 1 sends amount "2" with the name
	 * stored under key 1.
	 */
	public static Map<Integer,String>  prices = new HashMap<Integer, String>(){
		{
			put(0,"10");
			put(1,"2");
			put(2,"2000");
			put(3,"2900");
			put(4,"600");
			put(5,"1000");
			put(6,"2900");
			put(7,"600");
			put(8,"800");
			put(9,"1000");
			put(10,"1500");
			put(11,"2000");
			put(12,"600");
			put(13,"1000");
			put(14,"1000");
			put(15,"2000");
		}
	};

	/**
	 * Handed to Matrix.init, and its empty body ignores whatever the SDK reports through it.
	 */
	private static CPCallBackMgr.MatrixCallBack matrixCallBack =  new CPCallBackMgr.MatrixCallBack() {
		@Override
		public void execute(Context arg0, int arg1, String arg2) {
		}
	};

	private static final String APP_SERVER_URL_GET_USER = "https://openapi.360.cn/user/me.json?access_token=";
	static final QihooUserInfoTask mUserInfoTask = QihooUserInfoTask.newInstance();
	/**
	 * Set by the login callback and cleared by doSdkPay on two error codes; together with
	 * QIHOO_USER_ID it decides whether pay can proceed.
	 */
	static String TOKEN;

	/**
	 * Filled asynchronously after login, so it may still be null just after TOKEN is set, and
	 * stays null if the response has no "id".
	 */
	static String QIHOO_USER_ID;
	static QihooUserInfo mUserInfo;
	/**
	 * Keeps only one user lookup alive: each new login cancels the previous task before replacing
	 * it.
	 */
	static SdkHttpTask sSdkHttpTask;


	/**
	 * 初始化
	 */
	public static void init(Activity acActivity){
		Matrix.init(acActivity, matrixCallBack);
	}

	/**
	 * 登录
	 */
	public static void doSdkLogin(final Activity acActivity) {
		// Login is skipped only when both values are known; if only one is set, the full login
		// screen opens again.
		if (TOKEN == null || QIHOO_USER_ID == null) {
			final Intent intent = new Intent(acActivity, ContainerActivity.class);
			intent.putExtra("screen_orientation", isLandScape);
			intent.putExtra("function_code", 257);// 257为登录
			intent.putExtra("login_show_close_icon", true);
			intent.putExtra("support_offline", false);
			intent.putExtra("show_autologin_switch", true);
			intent.putExtra("hide_wellcom", false);
			// 延时放在主线程
			try {
				// Blocks the calling thread for one second before the login screen is posted to
				// the UI thread.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			acActivity.runOnUiThread(new Runnable() {
				public void run() {
					Matrix.execute(acActivity, intent, new IDispatcherCallback() {
						@Override
						public void onFinished(String data) {
							Log.i("EDLOG", "360登录");
							try {
								JSONObject jsonRes = new JSONObject(data);
								JSONObject dataJson = jsonRes.getJSONObject("data");
								// getString throws if "data" or "access_token" is missing, so
								// TOKEN keeps its old value and no user lookup starts.
								TOKEN = dataJson.getString("access_token");
								Log.i("EDLOG", "TOKEN received");

								// Appends the token and requests only the id field.
								String url = APP_SERVER_URL_GET_USER + TOKEN + "&fields=id";
								if (sSdkHttpTask != null) {
									sSdkHttpTask.cancel(true);
								}
								sSdkHttpTask = new SdkHttpTask(acActivity);
								sSdkHttpTask.doGet(new SdkHttpListener() {
									@Override
									public void onResponse(String response) {
										Log.i("EDLOG", "response = "+response);
										// Empty or unparsable responses leave QIHOO_USER_ID
										// unchanged, so later pay calls keep triggering login.
										if (!TextUtils.isEmpty(response)) {
											try {
												QIHOO_USER_ID = new JSONObject(response).getString("id");
												Log.i("EDLOG", "QIHOO_USER_ID = "+QIHOO_USER_ID);
											} catch (Exception e) {
											}
										}
									}

									@Override
									public void onCancelled() {

									}
								}, url);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * 退出
	 *
	 * @param acActivity 主Activity
	 */
	public static void doSdkQuit(final Activity acActivity, final QihooCallback callBack) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 2050);
		bundle.putString("ui_background_pictrue", "");
		Intent intent = new Intent(acActivity, ContainerActivity.class);
		intent.putExtras(bundle);

		Matrix.invokeActivity(acActivity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				Log.i("EDLOG", "360退出 "+data);
				try {
					JSONObject jsonRes = new JSONObject(data);
					// A missing "which" becomes -1; only 0 skips exit, so any other value calls
					// exit, while unparsable data is caught and calls nothing.
					int which = jsonRes.optInt("which", -1);
					switch (which) {
						case 0:
							break;
						default:
							callBack.exit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	/**
	 * SDK结束
	 *
	 * @param acActivity 主Activity
	 */
	public static void destroy(final Activity acActivity){
		Matrix.destroy(acActivity);
	}

	/**
	 * 360支付
	 */
	public static void doSdkPay(final Activity acActivity, final int code, final QihooCallback callBack) {
		// Reads TOKEN once, so the check and the bundle use the same value even if a callback
		// clears the field meanwhile.
		final String sAccessToken = TOKEN;
		Log.i("EDLOG", "TOKEN set = " + (sAccessToken != null && !"".equals(sAccessToken)));
		Log.i("EDLOG", "QIHOO_USER_ID = " + QIHOO_USER_ID);
		// Without credentials it starts login and fails at once; the caller must retry the
		// purchase after login finishes.
		if (sAccessToken == null || "".equals(sAccessToken) || QIHOO_USER_ID == null || "".equals(QIHOO_USER_ID)) {
			doSdkLogin(acActivity);
			callBack.buyFaid();
			return;
		}
		TelephonyManager telphonyManager = (TelephonyManager) acActivity.getSystemService(Context.TELEPHONY_SERVICE);
		// Game short name plus device id, used as both app_user_name and app_user_id.
		String machineUser = new StringBuilder(GAME_ENG_NAME).append(telphonyManager.getDeviceId()).toString();
		Log.i("machineUser", machineUser);
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("access_token", sAccessToken);
		bundle.putString("qihoo_user_id", QIHOO_USER_ID);
		bundle.putString("amount", prices.get(code));
		bundle.putString("product_name", goodNames.get(code));
		bundle.putString("product_id", code+"");
		bundle.putString("notify_uri", NOTIFY_URI);
		bundle.putString("app_name", GAME_NAME);
		bundle.putString("app_user_name", machineUser);
		bundle.putString("app_user_id", machineUser);
		// Order id is machineUser followed by the current milliseconds, so two orders from one
		// device differ unless made in the same millisecond.
		bundle.putString("app_order_id", new StringBuilder(machineUser).append(System.currentTimeMillis()).toString());
		bundle.putString("app_ext_1", null);
		bundle.putString("app_ext_2", null);
		final Intent intent = new Intent(acActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		intent.putExtra("function_code", 1025);
		Matrix.invokeActivity(acActivity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				Log.i("EDLOG", "360支付 "+data);
				// Empty data fires no callback, so the caller hears neither success nor failure.
				if (TextUtils.isEmpty(data)) {
					return;
				}
				try {
					JSONObject jsonRes = new JSONObject(data);
					// optInt gives 0 when "error_code" is absent, so such a result counts as
					// success.
					switch (jsonRes.optInt("error_code")) {
						case 0:
							callBack.buySuccess();
							Log.i("EDLOG", "360支付成功");
							break;
						case 1:
							callBack.buyFaid();
							Log.i("EDLOG", "360支付失败");
							break;
						case -1:
							callBack.buyFaid();
							Log.i("EDLOG", "360支付取消");
							break;
						// In-progress fires no callback.
						case -2:
							Log.i("EDLOG", "360支付进行中");
							break;
						// Both these codes report failure and null only TOKEN; that is enough to
						// make doSdkLogin's null check pass and reopen login.
						case 4009911:
							Log.i("EDLOG", "360支付4009911");
							callBack.buyFaid();
							TOKEN = null;
							SDK_qihoo.doSdkLogin(acActivity);
							break;
						case 4010201:
							Log.i("EDLOG", "360支付4010201");
							callBack.buyFaid();
							TOKEN = null;
							SDK_qihoo.doSdkLogin(acActivity);
							break;
						default:
							callBack.buyFaid();
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Implemented by the caller; buyFaid covers missing login, failure, cancel, the token codes
	 * and any unlisted code.
	 */
	public interface QihooCallback{

		public void buySuccess();

		public void buyFaid();

		public void exit();
	}

}
