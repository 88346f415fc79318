/*
 * Stand-in for the billing aggregator SDK's phone helpers: reads the subscriber id, the carrier
 * it belongs to and the channel id from the phone and the package, as the SDK does.
 */
package com.gugame.gusdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class TelephoneUtils {

    /** The subscriber id, or "" when there is none or it may not be read. */
    public static String getIMSI(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The integer manifest meta-data of that name, 0 when absent. */
    public static int getChannelID(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? 0 : metaData.getInt(name);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 anything else. */
    public static int getProvidersType(Context context) {
        String imsi = getIMSI(context);
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            return 1;
        }
        if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
            return 2;
        }
        if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
            return 3;
        }
        return 0;
    }
}
