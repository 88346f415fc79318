/*
 * Stand-in for the carrier billing SDK's Application: logs that its start ran.
 */
package com.unicom.shield;

import android.app.Application;
import android.util.Log;

public class UnicomApplicationWrapper extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("UnicomApplicationWrapper", "onCreate");
    }
}
