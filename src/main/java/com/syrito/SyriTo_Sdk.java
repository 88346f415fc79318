/*
 * Thin front for the SDK_qihoo login and payment calls, letting callers use their own SdkCallback
 * interface for purchase results. Login is posted to the activity's UI thread; payment results are
 * forwarded one-to-one to the caller's callback.
 */
package com.syrito;

import android.app.Activity;

import com.ed.SDK_qihoo;

public class SyriTo_Sdk {
    public static boolean useSdkPay = true;

    public interface SdkCallback {
        void buyFaid();

        void buySuccess();
    }

    public static void onCreate(Activity activity) {
    }

    public static void onClicklogin(Activity activity) {
        // The worker thread does nothing except post to the UI thread, so doSdkLogin runs on the
        // UI thread and this method returns immediately.
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDK_qihoo.doSdkLogin(activity);
                    }
                });
            }
        }).start();
    }

    public static void order(Activity activity, int payCode, SdkCallback sdkCallback) {
        // sdkCallback must be non-null, since it is only dereferenced when a result arrives; the
        // SDK's exit notification is ignored.
        SDK_qihoo.doSdkPay(activity, payCode, new SDK_qihoo.QihooCallback() {
            @Override
            public void buySuccess() {
                sdkCallback.buySuccess();
            }

            @Override
            public void buyFaid() {
                sdkCallback.buyFaid();
            }

            @Override
            public void exit() {
            }
        });
    }
}
