/*
 * Stand-in for the 360 game SDK's activity (login, pay and quit screens): an empty Activity.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
