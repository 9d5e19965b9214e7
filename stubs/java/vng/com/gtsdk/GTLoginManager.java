package vng.com.gtsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;

/**
 * Stand-in for the GT sign-in service, which cannot be had here. It signs in a guest: the user id
 * is kept on this device, each sign-in gets a new session id.
 */
public class GTLoginManager {
    private static final String TAG = "GTLoginManager";
    public static GTLoginManager shared = new GTLoginManager();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This stand-in starts no activity, so no request code is its own.
        Log.d(TAG, "onActivityResult ignored: " + requestCode);
    }

    public static void autoLogin(Activity activity, LoginListener listener) {
        if (GTSDK.shared == null) {
            listener.onFail(new Error("GTSDK.INIT has not run."));
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String guestId = preferences.getString("guestId", null);
        if (guestId == null) {
            guestId = UUID.randomUUID().toString();
            preferences.edit().putString("guestId", guestId).apply();
        }
        UserInfo user = new UserInfo();
        user.userId = guestId;
        user.oauthen = "guest";
        user.sessionId = UUID.randomUUID().toString();
        GTSDK.userInfo = user;
        listener.onSuccess(user);
    }

    public static void logout() {
        GTSDK.userInfo = null;
    }
}
