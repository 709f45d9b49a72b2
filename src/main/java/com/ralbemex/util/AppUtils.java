/*
 * Small helpers for the app: logging, reading manifest meta-data, checking the network, a waiting
 * dialog, and scheduling a card reload after login.
 */
package com.ralbemex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ralbemex.database.CardDataStore;

public class AppUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * A value of the application's meta-data in the manifest, as text, or null when it is not set.
     */
    public static String getMetaData(Context context, String name) {
        // This looks up the app's own package; the exception covers only a missing package, and
        // then the result is null.
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // An application without any meta-data has a null bundle, which also yields null.
            Object value = metaData == null ? null : metaData.get(name);
            // Numeric manifest values come back as numbers, so toString turns them into text.
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "WX_APPID");
    }

    public static String getSecret(Context context) {
        return getMetaData(context, "WX_SECRET");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, the case WXEntryActivityTest sets up.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        return dialog;
    }

    /**
     * After a login the cards on screen belong to the new user: the card screens reload them.
     */
    public static void notifyLoginSuccess(final Context context, Handler handler) {
        // The reload runs later on the handler's thread, after the caller has returned rather than
        // inside its call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                CardDataStore.getInstance(context).notifyCardsChanged();
            }
        });
    }
}
