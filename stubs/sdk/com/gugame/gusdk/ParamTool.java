/*
 * Stand-in for the billing aggregator SDK's parameter set-up: there is nothing to set up here,
 * so it answers that it is ready.
 */
package com.gugame.gusdk;

import android.content.Context;

public class ParamTool {

    public static boolean imp(Context context) {
        return true;
    }
}
