/*
 * Stand-in for the 360 game SDK's entry point (a sign-in and billing service that cannot be had
 * here). Each call starts the SDK's activity with the intent it is given, as the SDK does, and
 * answers: login a new token, pay unpaid, quit "stay in the game". Only a test's own call to
 * answerNext may set the next answer; nothing else in the app or the launcher does.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Matrix {
    private static final String TAG = "Matrix";
    private static final Map<Integer, String> nextAnswers = new HashMap<Integer, String>();

    /** Sets the answer to the next call with this function code only. */
    public static void answerNext(int functionCode, String data) {
        nextAnswers.put(functionCode, data);
    }

    public static void init(Activity activity, CPCallBackMgr.MatrixCallBack callBack) {
        Log.i(TAG, "init " + activity.getClass().getName());
    }

    public static void destroy(Activity activity) {
        Log.i(TAG, "destroy " + activity.getClass().getName());
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        invokeActivity(activity, intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        int code = intent.getIntExtra("function_code", 0);
        Log.i(TAG, "function " + code);
        activity.startActivity(intent);
        String answer = nextAnswers.remove(code);
        if (answer == null) {
            if (code == 257) {
                answer = "{\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}";
            } else if (code == 1025) {
                answer = "{\"error_code\":1}";
            } else {
                answer = "{\"which\":0}";
            }
        }
        callback.onFinished(answer);
    }
}
