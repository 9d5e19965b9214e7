package vng.com.gtsdk;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the GT social service, which cannot be had here: it only logs what reaches it.
 */
public class GTSocialManager {
    private static final String TAG = "GTSocialManager";
    public static GTSocialManager shared = new GTSocialManager();

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This stand-in starts no activity, so no request code is its own.
        Log.d(TAG, "onActivityResult ignored: " + requestCode);
    }
}
