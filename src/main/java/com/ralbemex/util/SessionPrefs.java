/*
 * Reads and writes the login token and the logged-in flag in the "session" preferences file,
 * through one shared instance.
 */
package com.ralbemex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login session, kept in the app's shared preferences.
 */
public class SessionPrefs {

    private static SessionPrefs instance = null;

    private final SharedPreferences prefs;

    private SessionPrefs(Context context) {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static synchronized SessionPrefs getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context lets the single instance live as long as the process
            // without holding on to a screen.
            instance = new SessionPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public String getLoginToken() {
        return prefs.getString("login_token", null);
    }

    public void setLoginToken(String token) {
        // apply writes to disk in the background, but getLoginToken sees the new value at once.
        prefs.edit().putString("login_token", token).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("logged_in", loggedIn).apply();
    }
}
