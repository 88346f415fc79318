/*
 * Only onCreate and onDestroy have bodies among these static hooks for the host activity. They
 * pass the activity to SDK_qihoo.init and SDK_qihoo.destroy, which start and shut down the
 * game-center SDK's Matrix layer.
 */
package com.ed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public class Ed_Sdk {

	public static boolean isshowActiveUI = true;

	public static void onAppCreate(Application acApplication){

	}

	public static void onCreate(Activity acActivity ){
		// Registers the class's callback with Matrix for this activity; onDestroy releases it for
		// the same activity.
		SDK_qihoo.init(acActivity);
	}

	public static void onRestart(Activity acActivity ) {

	}

	public static void onResume(Activity acActivity ) {

	}

	public static void onPause(Activity acActivity ) {

	}

	public static  void onNewIntent(Intent intent) {

	}

	public static void onStop(Activity acActivity ) {

	}

	public static void onDestroy(Activity acActivity ) {
		SDK_qihoo.destroy(acActivity);
	}

	public static void exitGame(Activity acActivity ){

	}

	public static void orderRequire(String timeStamp, String goodName, int price, String netType){

	}

	public static void orderSuccess(){

	}
}
