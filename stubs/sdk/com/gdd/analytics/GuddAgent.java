/*
 * Stand-in for the analytics SDK: logs each event instead of sending it.
 */
package com.gdd.analytics;

import android.content.Context;
import android.util.Log;

public class GuddAgent {

    public static void onEvent(Context context, String param) {
        Log.i("GuddAgent", "onEvent " + param);
    }
}
