package com.ralbemex.credit.wxapi;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts WXEntryActivity in its host, Robolectric, as WeChat would, against the stand-in login
 * server: mvn -q test -Dtest=StartWXEntry [-Dresp=auth|share] [-DerrCode=0|-2|-4] [-Dcode=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartWXEntry {

    @Test
    public void start() throws Exception {
        HttpServer server = WXEntryActivityTest.startLoginServer();
        try {
            WXEntryActivity activity = WXEntryActivityTest.launch(System.getProperty("resp", "auth"),
                    Integer.getInteger("errCode", 0), System.getProperty("code", "code-1"));
            System.out.println("WXEntryActivity: toast " + ShadowToast.getTextOfLatestToast()
                    + ", finished " + activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }
}
