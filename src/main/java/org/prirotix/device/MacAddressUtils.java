package org.prirotix.device;

import android.content.Context;

import java.net.NetworkInterface;

public class MacAddressUtils {

	/**
	 * The Wi-Fi MAC address of the wlan0 interface, e.g. "02:00:00:44:55:66". Throws when the
	 * interface or its address can't be read.
	 */
	public static String getMac(Context context) throws Exception {
		byte[] address = NetworkInterface.getByName("wlan0").getHardwareAddress();
		StringBuilder mac = new StringBuilder();
		for (byte b : address) {
			if (mac.length() > 0) {
				mac.append(":");
			}
			mac.append(String.format("%02X", b));
		}
		return mac.toString();
	}
}
