/*
 * Robolectric tests for the SDK_qihoo login, pay and quit flows, started from an AppActivity and
 * partly through SyriTo_Sdk. Matrix.answerNext queues the reply for one function code (257 login,
 * 1025 pay, 2050 quit), so each case picks how the SDK answers. Static SDK_qihoo fields hold the
 * token, the user id and the last user-info task across calls. setUp therefore clears them, and
 * drain finishes any task still running. Wait.until runs the main looper so results posted from
 * background threads arrive before the asserts.
 */
package com.ed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.syrito.SyriTo_Sdk;

import host.StandInServers;
import host.Wait;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkQihooTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<String>();
    /**
     * Records each callback by name in calls, so a test can compare the exact sequence.
     */
    private final SDK_qihoo.QihooCallback callback = new SDK_qihoo.QihooCallback() {
        public void buySuccess() { calls.add("success"); }
        public void buyFaid() { calls.add("faid"); }
        public void exit() { calls.add("exit"); }
    };

    @Before
    public void setUp() throws Exception {
        // The user-info server must be running before the activity is set up.
        StandInServers.startUserInfo();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // These statics outlive a single test, so stale values would leak into the next one.
        SDK_qihoo.TOKEN = null;
        SDK_qihoo.QIHOO_USER_ID = null;
        SDK_qihoo.sSdkHttpTask = null;
    }

    /** Lets the last user-info request end here, not in the next test. */
    @After
    public void drain() throws Exception {
        if (SDK_qihoo.sSdkHttpTask != null) {
            try {
                // get blocks until the background request ends. A task cancelled by a later login
                // throws CancellationException instead.
                SDK_qihoo.sSdkHttpTask.get();
            } catch (CancellationException e) {
                // a later login cancelled it
            }
            // Idling the main looper delivers onPostExecute while this test is still running.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void awaitUserInfo() throws Exception {
        // The task is created asynchronously after login, so the field is polled first. get then
        // waits for the request, and the log check waits until its response was handled on the
        // main thread.
        Wait.until(() -> SDK_qihoo.sSdkHttpTask != null);
        SDK_qihoo.sSdkHttpTask.get();
        Wait.until(() -> Wait.log("EDLOG").stream().anyMatch(m -> m.startsWith("response = ")));
    }

    @Test
    public void loginTakesTheTokenThenTheUserIdForIt() throws Exception {
        SyriTo_Sdk.onClicklogin(activity);
        awaitUserInfo();
        // The expected id is the token's hashCode masked to non-negative, e.g. a hashCode of -1
        // gives 2147483647.
        assertEquals(String.valueOf(SDK_qihoo.TOKEN.hashCode() & 0x7fffffffL), SDK_qihoo.QIHOO_USER_ID);

        shadowOf(activity).clearNextStartedActivities();
        SDK_qihoo.doSdkLogin(activity);
        // Once a token is held, a second login is expected to start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAnswerWithoutIdLeavesTheUserIdUnset() throws Exception {
        // An empty access_token in the login answer is expected to leave QIHOO_USER_ID null.
        Matrix.answerNext(257, "{\"data\":{\"access_token\":\"\"}}");
        SDK_qihoo.doSdkLogin(activity);
        awaitUserInfo();
        assertNull(SDK_qihoo.QIHOO_USER_ID);
    }

    private String order(int payCode) {
        calls.clear();
        SyriTo_Sdk.order(activity, payCode, new SyriTo_Sdk.SdkCallback() {
            public void buyFaid() { callback.buyFaid(); }
            public void buySuccess() { callback.buySuccess(); }
        });
        // order collects the callbacks triggered while the order call is handled, joined with
        // commas. An empty string means no callback fired.
        return String.join(",", calls);
    }

    @Test
    public void payAnswersEachResult() {
        assertEquals("faid", order(0));
        // Without a token, paying is expected to fail and start the login screen (function code
        // 257).
        assertEquals(257, shadowOf(activity).getNextStartedActivity().getIntExtra("function_code", 0));

        // The phone-state permission and a device id are needed for the app_user_id checked below.
        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        SDK_qihoo.TOKEN = "token";
        SDK_qihoo.QIHOO_USER_ID = "user";
        assertEquals("faid", order(3));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(1025, pay.getIntExtra("function_code", 0));
        assertEquals("2900", pay.getStringExtra("amount"));
        assertEquals("无敌百变宝箱", pay.getStringExtra("product_name"));
        assertEquals("3", pay.getStringExtra("product_id"));
        assertEquals(SDK_qihoo.NOTIFY_URI, pay.getStringExtra("notify_uri"));
        // The expected app_user_id is a fixed prefix followed by the device id set above.
        assertEquals("zzxzbbxz861234567890123", pay.getStringExtra("app_user_id"));

        // Each row gives an error_code and the expected callback. 0 succeeds, -2 gives no
        // callback, and 1, -1 and an unlisted 7 all fail.
        String[][] answers = {{"0", "success"}, {"1", "faid"}, {"-1", "faid"}, {"-2", ""}, {"7", "faid"}};
        for (String[] answer : answers) {
            Matrix.answerNext(1025, "{\"error_code\":" + answer[0] + "}");
            assertEquals(answer[0], answer[1], order(1));
        }
        // An empty pay answer is expected to produce no callback.
        Matrix.answerNext(1025, "");
        assertEquals("", order(1));

        // Both codes mark the token as expired. The order fails, login is started again, and TOKEN
        // no longer holds the old value.
        for (String expired : new String[] {"4009911", "4010201"}) {
            SDK_qihoo.TOKEN = "token";
            Matrix.answerNext(1025, "{\"error_code\":" + expired + "}");
            assertEquals("faid", order(1));
            assertEquals(257, shadowOf(activity).getNextStartedActivity().getIntExtra("function_code", 0));
            assertNotEquals("token", SDK_qihoo.TOKEN);
        }
    }

    @Test
    public void quitExitsUnlessThePlayerStays() {
        SDK_qihoo.doSdkQuit(activity, callback);
        assertEquals(new ArrayList<String>(), calls);
        // With no answer queued the quit does not exit. Answering which=1 makes the second quit
        // call exit.
        Matrix.answerNext(2050, "{\"which\":1}");
        SDK_qihoo.doSdkQuit(activity, callback);
        assertEquals(List.of("exit"), calls);
    }
}
