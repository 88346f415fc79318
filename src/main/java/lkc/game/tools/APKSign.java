/*
 * Reads this app's signing information through PackageManager and returns it as a string, in two
 * forms. getSignInfo parses the first signature as an X.509 certificate. getSignatureInfo joins
 * the toCharsString hex text of every signature. Both return null when the package lookup fails.
 */
package lkc.game.tools;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * APK签名校验
 */
public class APKSign {
	public static String getSignInfo(Activity activity) {
		PackageInfo packageInfo;
		String sign = null;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			// Only the first signer is used, and any additional signatures are ignored.
			Signature sig = signs[0];
			sign = parseSignture(sig.toByteArray());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sign;
	}

	public static String parseSignture(byte[] signture) {
		String str = null;
		try {
			/**
			* X509是一个标准的证书存储格式。现在用Java来解析一个证书，并获取所需要的信息。
			*/
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signture));
			byte[] output = cert.getEncoded();
			// The result is the certificate's encoded bytes decoded with the platform default
			// charset. A CertificateException leaves it null.
			str = new String(output);
		} catch (CertificateException e) {
			e.printStackTrace();
		}

		return str;
	}
	
	public static  String getSignatureInfo(Activity ctx){
		String retStr = null;				//返回的结果字符串
		String packageNameString = ctx.getPackageName();//获取APK的包名,在Manifest中定义的
		// An empty or null package name is only logged, and the method returns null.
		if(TextUtils.isEmpty(packageNameString)){		//检查获取的包名
			Tools.logErr("PackageName", "The package is null");
		}
		else{
			Tools.logInfo("PackageName"+"--"+packageNameString);
			
			try {
				PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(packageNameString, PackageManager.GET_SIGNATURES);
				Signature[] sigs = packageInfo.signatures;
				StringBuilder builder = new StringBuilder();
				for(Signature sig : sigs){
					// Signers are appended in array order with no separator between their hex
					// strings.
					builder.append(sig.toCharsString());
				}
				retStr = builder.toString();

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return retStr;
	}
	
}
