/*
 * Compares a value derived from a config file in assets with the running APK's signature info and
 * reports the result through CheckCallBack. search logs the signature, its MD5 and the JM form of
 * that MD5.
 */
package lkc.game.tools;

import android.app.Activity;

/**
 * 检查APK是否被篡改
 * init 传入自定义的回调和上下文、配置文件
 * search 输出APK签名信息及其MD5
 *
 */
public class CheckAPKInfo {

	public static interface CheckCallBack{
		void CheckFailed(String reason);
		void CheckSuccess();
	}
	
	public static void init(final Activity act,String fn,final CheckCallBack callBack){
		String fromASS = Tools.getFromAssets(act, fn);
		if(fromASS == null){
			// A missing file fails at once, with no comparison made.
			callBack.CheckFailed("配置文件丢失");
			return;
		}
		
		//配置文件中保存的信息
		String sedata = MD5.KL(fromASS);
		
		//读取APK现在的签名信息
		String apkSign = MD5.getSignatureInfo2(act);
		
		if(sedata.equals(apkSign)){
			callBack.CheckSuccess();
		}
		else{
			callBack.CheckFailed("匹配失败"); 
		}
		
	}
	

	public static void search(Activity act){
		
		String s = APKSign.getSignatureInfo(act);
		Tools.logDebug("Signature", s);
		String smd5 = MD5.MD5Str(s);
		Tools.logDebug("SignMD5", smd5);
		String smd5jm = MD5.JM(smd5);
		Tools.logDebug("SignatureScret", smd5jm);
		
	
	}
	
}
