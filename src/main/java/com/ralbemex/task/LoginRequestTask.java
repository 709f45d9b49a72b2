package com.ralbemex.task;

import android.content.Context;
import android.os.Handler;

import com.ralbemex.util.AppUtils;
import com.ralbemex.util.SessionPrefs;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Exchanges a WeChat login for the app's own token on a background thread: posts the params and
 * the current token to the login server named by the manifest's LOGIN_URL, keeps the token it
 * returns and sends the handler what 1 on success, 1002 on a refusal or any failure.
 */
public class LoginRequestTask extends Thread {

    private final Context context;
    private final Handler handler;
    private final String token;
    private final HashMap<String, String> params;

    public LoginRequestTask(Context context, Handler handler, String token, HashMap<String, String> params) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.token = token;
        this.params = params;
    }

    public boolean isRunning() {
        return isAlive();
    }

    @Override
    public void run() {
        int what = 1002;
        try {
            StringBuilder form = new StringBuilder("token=").append(token == null ? "" : URLEncoder.encode(token, "UTF-8"));
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(AppUtils.getMetaData(context, "LOGIN_URL")).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            JSONObject reply = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            connection.disconnect();
            if (reply.optBoolean("success")) {
                SessionPrefs.getInstance(context).setLoginToken(reply.getString("token"));
                what = 1;
            }
        } catch (Exception e) {
            AppUtils.log("LoginRequestTask", "Exception=" + e.toString());
        }
        handler.sendEmptyMessage(what);
    }
}
