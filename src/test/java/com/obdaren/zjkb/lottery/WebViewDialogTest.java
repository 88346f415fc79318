package com.obdaren.zjkb.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.szhc.starbattleofpigman.qihu.R;

import host.ShadowCompiler;
import host.StandInServers;
import host.Wait;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewDialogTest {
    private static final String URL = "https://app.lottery-api.example:9448/bbxzAct/index.html";
    private static final String IMSI = "460001234567890";
    private Activity activity;
    private WebViewDialog dialog;

    @Before
    public void setUp() throws Exception {
        StandInServers.startLottery();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The permission and subscriber id are needed because the IMSI appears in every exchange
        // form.
        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(IMSI);
    }

    private ViewGroup open() {
        dialog = new WebViewDialog(activity, URL);
        dialog.show();
        // The first child of the content view is the dialog's own root layout.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private WebViewClient client() {
        // Reads the dialog's mWebView field directly to get the client it installed.
        return shadowOf(dialog.mWebView).getWebViewClient();
    }

    private static int drawn(View view) {
        // An ImageButton shows its image through getDrawable, and other views through their
        // background. getCreatedFromResId then names the resource it came from.
        Object drawable = view instanceof ImageButton ? ((ImageButton) view).getDrawable() : view.getBackground();
        return shadowOf((android.graphics.drawable.Drawable) drawable).getCreatedFromResId();
    }

    @Test
    public void onlineShowsThePageWithTheBottomBar() {
        ViewGroup root = open();
        WebView web = dialog.mWebView;
        assertEquals(web, root.getChildAt(0));
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        View progress = root.getChildAt(1);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client().onPageFinished(web, URL);
        // onPageFinished is expected to hide the progress view.
        assertEquals(View.GONE, progress.getVisibility());

        ViewGroup bar = (ViewGroup) root.getChildAt(2);
        assertEquals(R.drawable.lcwx_banner, drawn(bar));
        ImageButton exit = (ImageButton) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.lcwx_exit, drawn(exit));
        // Pressing swaps to the pressed image and releasing swaps back.
        exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(R.drawable.lcwx_exit_on, drawn(exit));
        exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(R.drawable.lcwx_exit, drawn(exit));
        exit.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineShowsTheFailureText() {
        ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetStateManager.isOnline false, so the offline layout is
        // built.
        shadowOf(net).setActiveNetworkInfo(null);
        ViewGroup root = open();
        assertEquals("连接失败,请检查网络或返回重试", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals(R.drawable.lcwx_banner, drawn(root.getChildAt(1)));
        assertEquals(2, root.getChildCount());
        // The offline layout has two children and never creates a web view.
        assertNull(dialog.mWebView);
    }

    @Test
    public void keysLinksAndPageErrors() {
        open();
        WebView web = dialog.mWebView;
        shadowOf(web).setCanGoBack(true);
        // Back goes back in the page history while that is possible; otherwise it closes the
        // dialog.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        shadowOf(web).setCanGoBack(false);
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(dialog.isShowing());

        open();
        // Other keys are not consumed and leave the dialog open.
        assertFalse(dialog.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertTrue(dialog.isShowing());

        open();
        web = dialog.mWebView;
        // Ordinary links load in the same web view instead of leaving the dialog.
        client().shouldOverrideUrlLoading(web, "https://app.lottery-api.example:9448/bbxzAct/rule.html");
        assertEquals("https://app.lottery-api.example:9448/bbxzAct/rule.html", shadowOf(web).getLastLoadedUrl());
        client().onReceivedError(web, -2, "host lookup", URL);
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // After a load error the page is replaced by the failure text wrapped in asterisks.
        assertEquals("***连接失败,请检查网络或返回重试***", ((TextView) root.getChildAt(0)).getText().toString());
    }

    /** Follows an exchange link, confirms it and returns the toast that ends it. */
    private String exchange(String key, String code) throws Exception {
        open();
        // The toast and the recorded props are reset so results from an earlier exchange cannot
        // satisfy this one.
        ShadowToast.reset();
        ShadowCompiler.activeProps.clear();
        client().shouldOverrideUrlLoading(dialog.mWebView, "exchange://" + key);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // A null code leaves the confirm dialog's field as it is, for exchanges that take no typed
        // code.
        if (code != null) {
            ((EditText) shadowOf(confirm).getView()).setText(code);
        }
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The request runs off the main thread, so this waits until its toast shows up.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertPrizes(String key, String[][] prizes) throws Exception {
        for (String[] prize : prizes) {
            // Sets the prize the server hands out next for this IMSI. A row with only a prize
            // means no props are expected.
            StandInServers.prizes.put(IMSI, prize[0]);
            assertEquals(prize[0], "兑换成功", exchange(key, null));
            assertFalse(dialog.isShowing());
            List<String> expected = prize.length > 1 ? Arrays.asList(prize[1]) : Collections.<String>emptyList();
            assertEquals(prize[0], expected, ShadowCompiler.activeProps);
        }
        // Once every listed prize has been tried, a further exchange is expected to report that
        // nothing is left.
        assertEquals("兑换失败,暂无奖品可以兑换", exchange(key, null));
        assertTrue(ShadowCompiler.activeProps.isEmpty());
        // With the server stopped the request fails, and the server is restarted in finally so
        // later tests can reach it.
        StandInServers.stopLottery();
        try {
            assertEquals("兑换失败,请稍后重试", exchange(key, null));
        } finally {
            StandInServers.startLottery();
        }
    }

    @Test
    public void eggExchangeGivesItsPrizes() throws Exception {
        assertPrizes("1", new String[][] {{"3", "{\"4\":3,\"5\":3}"}, {"4", "{\"6\":2,\"5\":1}"}, {"5", "{\"3\":1,\"4\":1}"}});
        // lastForm holds the last posted form, here the one from the final failed exchange.
        assertEquals("1", StandInServers.lastForm.get("aid"));
        assertEquals("27", StandInServers.lastForm.get("ProID"));
        assertEquals(IMSI, StandInServers.lastForm.get("imsi"));
        assertEquals("10086", StandInServers.lastForm.get("ChannelID"));
    }

    @Test
    public void wheelExchangeGivesItsPrizes() throws Exception {
        // Rows 8 and 9 succeed without giving any props.
        assertPrizes("4", new String[][] {{"3", "{\"2\":6,\"0\":10000}"}, {"4", "{\"5\":3,\"1\":10}"},
                {"5", "{\"3\":2,\"4\":1}"}, {"6", "{\"6\":1,\"4\":1}"}, {"7", "{\"0\":10000}"}, {"8"}, {"9"}});
        assertEquals("4", StandInServers.lastForm.get("aid"));
    }

    @Test
    public void redeemCodesAreUsedOnce() throws Exception {
        // An empty code is rejected before any request, so lastForm stays null.
        StandInServers.lastForm = null;
        assertEquals("兑奖码不能为空", exchange("2", ""));
        assertNull(StandInServers.lastForm);

        // A fresh code maps to the props it grants and the message shown after success.
        StandInServers.freshCodes.put("VIP888", new String[] {"{\"1\":100}", "每个兑换码只能使用一次"});
        assertEquals("兑换成功", exchange("2", "VIP888"));
        assertEquals(Collections.singletonList("{\"1\":100}"), ShadowCompiler.activeProps);
        // After a successful redeem, the alert shows the code's message.
        assertEquals("每个兑换码只能使用一次", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(IMSI, StandInServers.lastForm.get("imsi"));
        assertEquals("该兑换码已使用", exchange("2", "VIP888"));
        assertEquals("抱歉，无效兑换码", exchange("2", "NOPE"));
        assertTrue(ShadowCompiler.activeProps.isEmpty());

        // A non-JSON error page is expected to give the generic retry message.
        StandInServers.errorPage = "<html>502 Bad Gateway</html>";
        try {
            assertEquals("兑换失败,请稍后重试", exchange("2", "NOPE"));
        } finally {
            StandInServers.errorPage = null;
        }
        // The dialog is expected to be closed by the end of the exchange.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
