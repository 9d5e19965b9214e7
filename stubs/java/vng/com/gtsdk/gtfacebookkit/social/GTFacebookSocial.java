package vng.com.gtsdk.gtfacebookkit.social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import vng.com.gtsdk.core.social.SocialListener;

/**
 * Stand-in for Facebook sharing, which cannot be had here: a photo is "shared" to the device log.
 */
public class GTFacebookSocial {
    private static final String TAG = "GTFacebookSocial";

    public static void sharePhoto(Activity activity, Bitmap bitmap, String caption, SocialListener<Object> listener) {
        if (bitmap == null) {
            listener.onFail("No photo to share.");
            return;
        }
        Log.i(TAG, "sharePhoto " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + caption);
        listener.onSuccess(bitmap);
    }
}
