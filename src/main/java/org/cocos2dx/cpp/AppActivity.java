/*
 * Game activity that forwards each lifecycle callback to Ed_Sdk after the platform's own handling.
 * It also offers a static entry that passes reward props to Compiler.giveActiveProps.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ed.Ed_Sdk;

import org.zy.cpp.Compiler;

/**
 * 游戏主Activity, 生命周期转给渠道SDK
 */
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each override calls super first, so Ed_Sdk always sees the activity in its updated
		// state.
		Ed_Sdk.onCreate(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Ed_Sdk.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Ed_Sdk.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Ed_Sdk.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Ed_Sdk.onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Ed_Sdk.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Ed_Sdk.onDestroy(this);
	}

	/**
	 * 活动奖励的道具交给游戏
	 */
	public static void ActiveProps(String props) {
		// Static, so it can be called without an activity instance. The props text is passed on
		// unchanged.
		Compiler.giveActiveProps(props);
	}
}
