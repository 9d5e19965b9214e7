/*
 * Detects vendor ROMs. Most checks read a vendor-specific system property and count it as present
 * when it is non-empty. Flyme is matched in Build.DISPLAY and 360 in Build.MANUFACTURER,
 * upper-casing each string first. The checks are independent of each other.
 */
package org.prirotix.device;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the ROM from its system properties and Build fields.
 */
public class Rom {

	public static boolean isEmui() {
		return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
	}

	public static boolean isMiui() {
		return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
	}

	public static boolean isVivo() {
		return !TextUtils.isEmpty(getProp("ro.vivo.os.version"));
	}

	public static boolean isOppo() {
		return !TextUtils.isEmpty(getProp("ro.build.version.opporom"));
	}

	public static boolean isSmartisan() {
		return !TextUtils.isEmpty(getProp("ro.smartisan.version"));
	}

	public static boolean isFlyme() {
		// Case-insensitive through toUpperCase, e.g. a display of "flyme_os" contains "FLYME".
		return Build.DISPLAY.toUpperCase().contains("FLYME");
	}

	public static boolean is360() {
		String manufacturer = Build.MANUFACTURER.toUpperCase();
		return manufacturer.contains("QIKU") || manufacturer.contains("360");
	}

	// android.os.SystemProperties is hidden, so it is reached by reflection; "" when it fails.
	private static String getProp(String name) {
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", String.class, String.class);
			// The second argument is the default, so a missing property reads as "" and the check
			// is false.
			return (String) get.invoke(null, name, "");
		} catch (Exception e) {
			return "";
		}
	}
}
