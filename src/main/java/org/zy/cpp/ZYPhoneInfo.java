/*
 * Reads device identifiers through TelephonyManager using a context stored once by init. Every
 * public getter returns an empty string rather than null on failure. getIMSI returns the real
 * subscriber ID only when it starts with 460. Otherwise it builds a 15-character value from the
 * network operator code and a digits-only form of the IMEI.
 */
package org.zy.cpp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * 手机信息读取类
 * 调用前，必须调用一次方法init()
 *
 */
public class ZYPhoneInfo {
	/**
	 * Null until init is called. In that state getIMEI and getIMSI log an error and return "", and
	 * getPhoneChannelID's NullPointerException is caught, so it also returns "".
	 */
	private static Context appContext = null;
	
	/**
	 * 初始化方法
	 * 必须先调用一次
	 * @param context
	 */
	public static void init(Context context){
		appContext = context;
	}
	
	/**
	 * 读取手机IMEI
	 */
	public static String getIMEI(){
		String imei = "";
		if(appContext == null)
		{
			Log.e("PhoneInfo", "未初始化!");
			return imei;
		}
		try {	
			TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Exceptions such as a SecurityException when phone-state permission is missing are
			// swallowed, leaving "".
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		if (imei == null) imei = ""; 
		
		return imei;
	}

	/**
	 * 读取手机NETWARK
	 * @param context
	 */
	private static String getNetworkOperator( Context context ) { 
		String networkOperator = ""; 
		try { 
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
			networkOperator = telephonyManager.getNetworkOperator(); 
		} catch (Exception e) { 
		} 

		if (networkOperator == null) 
			networkOperator = ""; 

		return networkOperator; 
	} 
	/**
	 * 读取手机IME 数字化
	 */
	private static String getDigitsImei() 
	{ 
		// This default survives only if the loop throws. An uninitialised class gives "" from
		// getIMEI, so the result is then "".
		String digits="2561158629";

		try{
			String imei = getIMEI(); 
			StringBuffer stringBuffer = new StringBuffer(); 
			for( int i = 0; i < imei.length(); ++ i ) 
			{ 
				char item = imei.charAt(i); 
				// Non-digits become '0' so the length is kept, for example "35A9" becomes "3509".
				if(!Character.isDigit(item) ) 
				{ 
					stringBuffer.append("0"); 
				} 
				else 
				{ 
					stringBuffer.append(item); 
				} 
			}
			digits=stringBuffer.toString();
					
		}
		catch(Exception e)
		{
			
		}
		return  digits;
	} 
	
	/**
	 * 获取IMSI，无效时用网络运营商和IMEI拼成15位
	 */
	public static String getIMSI(){
		String imsi = "";
		if(appContext == null)
		{
			Log.e("PhoneInfo", "未初始化!");
			return imsi;
		}
		try {	
			TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE); 
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			//运营商异常。。。。
		}
		try 
		{
			// An empty value or one with any other prefix falls through to the built value.
			if(!TextUtils.isEmpty(imsi) && imsi.startsWith("460"))
				return imsi;  
			else //伪装一个
			{
				String builtImsi = getNetworkOperator( appContext );
				if(TextUtils.isEmpty(builtImsi) || !builtImsi.startsWith("460"))
				{
					// Used when the operator code is empty or does not start with 460.
					builtImsi = "46000";
				}
				
				builtImsi +=getDigitsImei();
				// Pad then truncate so the result is exactly 15 characters. For example, "46001"
				// plus "3509" is 9 characters, padding makes it 24, and truncation gives
				// "460013509000000".
				if(builtImsi.length()<15)
					builtImsi+="000000000000000";
				if(builtImsi.length()>15)
					builtImsi=builtImsi.substring(0,15);
				imsi=builtImsi;
				return imsi; 
			}	
		
		} catch (Exception e) {
			imsi = "";
		}
		
		if (imsi == null) imsi = ""; 
		
		return imsi;
	}
	
	/**
	 * 获取渠道名
	 */
	public static String getPhoneChannelID(){
		String phoneChannelID = null;
		int id = 0;
		try {
			ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),PackageManager.GET_META_DATA);
			// If the manifest has no meta-data, metaData is null and the exception is caught, so
			// the result becomes "".
			id = info.metaData.getInt("channelId");
			// Masking treats the int as unsigned, so an id of -1 becomes "4294967295".
			phoneChannelID = String.valueOf(0xFFFFFFFFL & id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (phoneChannelID == null) phoneChannelID = "";
		return phoneChannelID;
	}
	
}
