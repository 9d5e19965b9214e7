/*
 * Detects screenshots by watching the MediaStore image tables. startListen records the start time
 * and registers an observer on both the internal and external image URIs, posting to the main
 * looper. Each change queries the changed table for its highest-_ID row and hands that row's path
 * and DATE_ADDED to a filter. The filter drops rows added before listening began, paths without a
 * screenshot keyword and paths already reported, then calls the listener. stopListen unregisters
 * both observers, but mShotPaths is not cleared, so a path is reported at most once per manager.
 */
package org.prirotix.device;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches MediaStore images (internal and external) while listening. A new row whose path looks
 * like a screenshot and that was added after listening began is reported once, by its path.
 */
public class ScreenShotListenManager {

	public interface OnScreenShotListener {
		void onShot(String imagePath);
	}

	private static final String[] MEDIA_PROJECTIONS = {
			MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.DATE_ADDED
	};

	/**
	 * Matched as substrings of the lower-cased path, e.g. "/Pictures/Screenshots/Screenshot_1.png"
	 * contains "screenshot".
	 */
	private static final String[] KEYWORDS = {
			"screenshot", "screen_shot", "screen-shot", "screen shot",
			"screencapture", "screen_capture", "screen-capture", "screen capture",
			"screencap", "screen_cap", "screen-cap", "screen cap"
	};

	private final Context mContext;
	private OnScreenShotListener mListener;
	/**
	 * Milliseconds from currentTimeMillis; it is divided by 1000 before being compared with
	 * DATE_ADDED seconds.
	 */
	private long mStartListenTime;
	private ContentObserver mInternalObserver;
	private ContentObserver mExternalObserver;
	/**
	 * Paths already reported; Set.add returning false is what drops a duplicate.
	 */
	private final Set<String> mShotPaths = new HashSet<String>();

	private ScreenShotListenManager(Context context) {
		mContext = context;
	}

	public static ScreenShotListenManager newInstance(Context context) {
		return new ScreenShotListenManager(context);
	}

	public void setListener(OnScreenShotListener listener) {
		mListener = listener;
	}

	public void startListen() {
		// Each call resets the start time, so rows added earlier than this call are ignored.
		mStartListenTime = System.currentTimeMillis();
		// A main-looper handler means onChange, the query and the listener all run on the main
		// thread.
		Handler handler = new Handler(Looper.getMainLooper());
		mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
		mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
		mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver);
		mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver);
	}

	public void stopListen() {
		if (mInternalObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
			mInternalObserver = null;
		}
		if (mExternalObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
			mExternalObserver = null;
		}
	}

	// Reads the newest row of the table that changed: the last one inserted.
	private void handleMediaContentChange(Uri contentUri) {
		Cursor cursor = mContext.getContentResolver().query(contentUri, MEDIA_PROJECTIONS, null, null,
				MediaStore.Images.ImageColumns._ID + " desc");
		// query can return null; that change is then ignored.
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
				handleMediaRowData(path, dateAdded);
			}
		} finally {
			// The finally block closes the cursor even when reading a column throws.
			cursor.close();
		}
	}

	// dateAdded is in seconds, as MediaStore keeps it.
	private void handleMediaRowData(String path, long dateAdded) {
		// Example: listening began at 5500 ms, so the cutoff is 5 s; DATE_ADDED 4 is dropped and 5
		// passes. Integer division means a row added in the start's own second passes. The add
		// runs last, so a path is only recorded once it has passed every other check.
		if (path == null || dateAdded < mStartListenTime / 1000 || !isScreenShotPath(path) || !mShotPaths.add(path)) {
			return;
		}
		// The path is recorded even without a listener, so a listener set later is not told about
		// it.
		if (mListener != null) {
			mListener.onShot(path);
		}
	}

	private static boolean isScreenShotPath(String path) {
		String lowerPath = path.toLowerCase();
		for (String keyword : KEYWORDS) {
			if (lowerPath.contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	private class MediaContentObserver extends ContentObserver {
		private final Uri mContentUri;

		MediaContentObserver(Uri contentUri, Handler handler) {
			super(handler);
			mContentUri = contentUri;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			handleMediaContentChange(mContentUri);
		}
	}
}
