/*
 * Checks how WXEntryActivity reacts to WeChat results. launch puts a result in the intent extras
 * that WXAPIFactory's api reads, waits for any login thread, then runs the main looper so the
 * handler's messages and toasts take effect. The login tests need the loopback login server on
 * LOGIN_URL's port, which accepts each code only once.
 */
package com.ralbemex.credit.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralbemex.credit.FragmentMain;
import com.ralbemex.database.StoresTest;
import com.ralbemex.util.AppUtils;
import com.ralbemex.util.SessionPrefs;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;
import loginserver.LoginServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Collects every Integer posted on EventBus's default bus while this test is registered.
     */
    private final List<Integer> events = new ArrayList<Integer>();

    /**
     * EventBus finds this method by its name and its Integer parameter, so neither may change.
     */
    public void onEvent(Integer event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Fresh singletons make the session prefs and the stores use this test's application.
        StoresTest.resetSingletons();
    }

    /** Starts the screen with a result as WeChat sends it, and lets a login exchange finish. */
    static WXEntryActivity launch(String resp, int errCode, String code) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("wx_resp", resp).putExtra("wx_errcode", errCode).putExtra("wx_code", code);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // loginTask is null when the screen started no exchange; joining it first lets the thread
        // queue its handler message before the looper runs.
        if (activity.loginTask != null) {
            activity.loginTask.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static HttpServer startLoginServer() throws Exception {
        // Uses the port from the manifest's LOGIN_URL, the address that LoginRequestTask posts to.
        return LoginServer.start(new URL(AppUtils.getMetaData(RuntimeEnvironment.getApplication(), "LOGIN_URL")).getPort());
    }

    @Test
    public void loginWithCodeLogsInOnceThenFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = startLoginServer();
        EventBus.getDefault().register(this);
        try {
            assertTrue(launch("auth", 0, "code-1").isFinishing());
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            // The login broadcast comes first and goes only to this package; the card reload
            // broadcast follows it.
            assertEquals("com.ralbemex.action_login_success", broadcasts.get(0).getAction());
            assertEquals(app.getPackageName(), broadcasts.get(0).getPackage());
            assertEquals(FragmentMain.ACTION_CARD_REFRESH, broadcasts.get(1).getAction());
            assertTrue(app.getSharedPreferences("session", 0).getBoolean("logged_in", false));
            // The saved token is the one the server derives from the code, so it is code-1's.
            assertEquals(LoginServer.tokenFor("code-1"), SessionPrefs.getInstance(app).getLoginToken());
            assertEquals(1, events.size());
            assertEquals(1048630, events.get(0).intValue());

            // The server refuses the same code a second time, since it takes each code once, so
            // the screen shows the failure toast and posts no event.
            assertTrue(launch("auth", 0, "code-1").isFinishing());
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
            assertEquals(1, events.size());

            // With no network the screen says so and closes without trying the exchange.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            assertTrue(launch("auth", 0, "code-2").isFinishing());
            assertEquals("无网络连接，请稍后再试", ShadowToast.getTextOfLatestToast());
            assertEquals(1, events.size());
        } finally {
            EventBus.getDefault().unregister(this);
            server.stop(0);
        }
    }

    @Test
    public void cancelClosesQuietlyDenialAndMissingCodeWithToast() throws Exception {
        // A cancel shows no toast.
        assertTrue(launch("auth", -2, null).isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(launch("auth", -4, null).isFinishing());
        assertEquals("暂无法使用微信登陆,请稍后重试 ", ShadowToast.getTextOfLatestToast());
        assertTrue(launch("auth", 0, null).isFinishing());
        // A success without a code gets the same message as a denial, plus a trailing ".".
        assertEquals("暂无法使用微信登陆,请稍后重试 .", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareResultsShowTheirToasts() throws Exception {
        String[] toasts = {"分享成功", "取消", "分享失败"};
        // These pair by index with toasts: results 0, -2 and -4 each give their own message.
        int[] errCodes = {0, -2, -4};
        for (int i = 0; i < toasts.length; i++) {
            assertTrue(launch("share", errCodes[i], null).isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
