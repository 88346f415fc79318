/*
 * Checks what the manifest's StartApplication does at start: the start count it reports and saves,
 * the billing set-up it picks from the subscriber id's carrier, and the Matrix calls AppActivity
 * makes when created and destroyed. Logged entries are read back by tag through Wait.log.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import host.Wait;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartApplicationTest {

    @Test
    public void launchStartsTheApplicationThenTheActivityWithThe360Sdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StartApplication);
        Robolectric.buildActivity(AppActivity.class).setup().destroy();
        assertEquals(Arrays.asList("init " + AppActivity.class.getName(), "destroy " + AppActivity.class.getName()),
                Wait.log("Matrix"));
    }

    @Test
    public void eachStartReportsItsCountAndSavesTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, StartApplication.Count);
        // After the first start the reported count is 1, while the saved startCount is already the
        // next one, 2. Each further onCreate moves both up by one.
        assertEquals(2, app.getSharedPreferences("wwj", 0).getInt("startCount", 0));
        assertEquals(Collections.singletonList("onEvent {\"type\":1,\"startCount\":1}"), Wait.log("GuddAgent"));
        app.onCreate();
        assertEquals(2, StartApplication.Count);
        assertEquals(3, app.getSharedPreferences("wwj", 0).getInt("startCount", 0));
    }

    @Test
    public void theCarrierDecidesTheBillingStart() {
        StartApplication app = (StartApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(phone).setSubscriberId("460011234567890");
        app.onCreate();
        // A 46001 subscriber id runs the Unicom wrapper's onCreate and leaves MobileKG false.
        assertEquals(Collections.singletonList("onCreate"), Wait.log("UnicomApplicationWrapper"));
        assertFalse(StartApplication.MobileKG);

        // Clearing the log lets the next check see only this start's entries.
        ShadowLog.clear();
        shadowOf(phone).setSubscriberId("460031234567890");
        app.onCreate();
        assertTrue(Wait.log("UnicomApplicationWrapper").isEmpty());
        assertFalse(StartApplication.MobileKG);

        shadowOf(phone).setSubscriberId("460001234567890");
        app.onCreate();
        assertTrue(StartApplication.MobileKG);
        assertTrue(StartApplication.MDKeyKG);
        // MobileKG is static, so it is set back to false rather than left set by this test.
        StartApplication.MobileKG = false;
    }
}
