/*
 * Android application class that loads the game's native code and counts launches.
 * attachBaseContext installs a helper before anything else runs. onCreate calls the parent
 * onCreate only when the provider type is 2. It then loads the native library and, when
 * ParamTool.imp succeeds on a type-1 provider, checks the signing digest and loads a second
 * library. Finally it records the launch count and reports it.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;

import com.gdd.analytics.GuddAgent;
import com.gugame.gusdk.MD5;
import com.gugame.gusdk.ParamTool;
import com.gugame.gusdk.TelephoneUtils;
import com.secneo.mmb.Helper;
import com.unicom.shield.UnicomApplicationWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class StartApplication extends UnicomApplicationWrapper {

	/**
	 * Set true only on the type-1 branch of onCreate.
	 */
	public static boolean MobileKG = false;
	/**
	 * Cleared only when the signing digest equals the fixed value checked in onCreate.
	 */
	public static boolean MDKeyKG = true;
	/**
	 * Holds the launch number most recently reported by saveId.
	 */
	public static  int Count = 1;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Helper.install(StartApplication.this);
	};

	@Override
	public void onCreate() {
		int type = TelephoneUtils.getProvidersType(this);
		// For every provider type except 2, the wrapper's onCreate is skipped, though the rest of
		// this method still runs.
		if(2==type) {
			super.onCreate();
		}
		
		// Loaded for every provider type, before ParamTool.imp is called.
		System.loadLibrary("gugame166");
		boolean isMoban=ParamTool.imp(this);
		if(isMoban) {
			type = TelephoneUtils.getProvidersType(this);
			if(type==1) {				//移动基地
				String key1=MD5.getSign(this);;
				if(key1.equals("a4adaf2cd438076776ab45a4d9cace4d")) {
					MDKeyKG = false;
				}
				MobileKG = true;
				System.loadLibrary("megjb");		//移动基地的包
			}
		}
		// ParamTool.imp is called a second time here, independent of the result used above.
		boolean isOK=ParamTool.imp(this);;
		if(isOK) {
			saveId(this);
		}


	}
	protected static void saveId(Context context)
	{

		SharedPreferences sharedPreferences = context
				.getSharedPreferences("wwj", Context.MODE_PRIVATE);
		Count = sharedPreferences.getInt("startCount", 0);
		// A stored 0, or a missing key on first launch, counts as launch 1. That launch reports 1
		// and stores 2, and the next launch reports 2.
		if(Count==0)
			Count=1;
		JSONObject json = new JSONObject();
		try {
			json.put("type", 1);
			json.put("startCount", Count);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("startCount", Count+1);
		// commit writes synchronously, so the next count is saved before the event is sent.
		edit.commit();
		String param = json.toString();
		GuddAgent.onEvent(context, param);
	}

}
