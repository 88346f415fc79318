/*
 * The launcher (the README's start command): runs the app in its host, Robolectric on SDK 35.
 * The host creates StartApplication from the manifest; this takes AppActivity through its life,
 * with the app's log on stdout, and prints what the start did.
 */
package host;

import android.content.Context;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.StartApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName() + " started:");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("  " + "??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
        }
        System.out.println("start count reported " + StartApplication.Count + ", saved "
                + app.getSharedPreferences("wwj", 0).getInt("startCount", 0));
        System.out.println("MobileKG " + StartApplication.MobileKG + ", MDKeyKG " + StartApplication.MDKeyKG);
        System.out.println("AppActivity: create, start, resume, pause, stop, destroy:");
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
        ShadowLog.stream = null;
    }
}
