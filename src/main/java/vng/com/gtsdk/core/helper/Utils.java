/*
 * Static helpers around one Activity that setActivity stores, which GTSDK.reInitMember does. They
 * cover string lookups, alerts through GTDialog, and SharedPreferences in the private
 * "GTSDK_STORAGE" file. Every method except printLog, throwException and runOnMainThread uses that
 * activity, so setActivity must come first or these calls throw NullPointerException.
 */
package vng.com.gtsdk.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import vng.com.gtsdk.core.view.GTDialog;

public class Utils {
    private static final String TAG = "GTSDK";
    static final String STORAGE = "GTSDK_STORAGE";
    /**
     * A later setActivity replaces it, and every later call uses the new one.
     */
    private static Activity activity = null;

    public static void setActivity(Activity activity) {
        Utils.activity = activity;
    }

    public static String getString(int id) {
        return activity.getString(id);
    }

    public static String getString(int id, Object... args) {
        return activity.getString(id, args);
    }

    public static void showAlert(String title, String message, String okText, GTDialog.GTDialogAction okAction) {
        // A null cancel text makes GTDialog show only the positive button.
        GTDialog.show(activity, title, message, okText, okAction, null, null);
    }

    public static void showAlert(String title, String message, String okText, GTDialog.GTDialogAction okAction,
                                 String cancelText, GTDialog.GTDialogAction cancelAction) {
        GTDialog.show(activity, title, message, okText, okAction, cancelText, cancelAction);
    }

    private static SharedPreferences storage() {
        // MODE_PRIVATE restricts the file to this app; the same name is used on every call.
        return activity.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    public static void saveInt(int value, String key) {
        // apply writes asynchronously and reports no failure to the caller.
        storage().edit().putInt(key, value).apply();
    }

    public static void saveBoolean(boolean value, String key) {
        storage().edit().putBoolean(key, value).apply();
    }

    /**
     * A key that was never saved reads as true.
     */
    public static boolean loadBoolean(String key) {
        return storage().getBoolean(key, true);
    }

    public static void printLog(String message) {
        Log.d(TAG, message);
    }

    /**
     * Logs the exception at error level rather than throwing it, so the caller carries on.
     */
    public static void throwException(Exception e) {
        Log.e(TAG, "GTSDK exception", e);
    }

    public static void runOnMainThread(Runnable runnable) {
        // A new main-looper Handler is made on each call; the runnable runs later even when called
        // from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
