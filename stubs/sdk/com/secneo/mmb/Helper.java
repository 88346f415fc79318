/*
 * Stand-in for the app protection SDK: there is no protected code to unpack here.
 */
package com.secneo.mmb;

import android.app.Application;

public class Helper {

    public static void install(Application application) {
    }
}
