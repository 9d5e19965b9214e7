/*
 * Bridges Cocos2d-x native and Lua code to Android device services: identity and system info,
 * battery, network, memory, motion sensing, clipboard, permissions, screenshot detection and
 * display-cutout (notch) safe areas. All state is static and tied to one Activity stored by
 * onCreate, so onCreate must run before any method that reads mActivity, and release clears it.
 * Results bound for the engine (motion, screenshot, permission result) are queued onto the GL
 * thread through Cocos2dxGLSurfaceView.queueEvent before reaching native or Lua code. Clipboard
 * reads and Android P cutout queries run on the UI thread while the calling thread blocks on mLock
 * until that work signals it. The onResume and onPause hooks switch screenshot listening on and
 * off.
 */
package org.prirotix.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Every member is static, so there is one process-wide copy of this state.
 */
public class Device {

	/**
	 * Feature flags for FtFeature.isFeatureSupport; hasNotchAtVivo passes VIVO_NOTCH.
	 */
	public static final int VIVO_FILLET = 8;
	public static final int VIVO_NOTCH = 32;

	/**
	 * Monitor shared by pasteStringFromClipboard, hasNotchAtAndroidP and notchParamsAtAndroidP.
	 * The caller holds it while posting work to the UI thread and releases it only inside wait, so
	 * the posted runnable's notifyAll, which must first take the same lock, cannot run before the
	 * caller is waiting.
	 */
	public static Object mLock = new Object();

	/**
	 * Request codes let onRequestPermissionsResult tell the startup storage request, which it
	 * ignores, from a runtime request that reports back to Lua.
	 */
	private static final int REQUEST_LAUNCH = 1101;// 启动时申请存储权限请求码
	private static final int REQUEST_RUNNING = 1102;// 运行时方式申请权限请求吗

	private static Activity mActivity = null;
	private static String mosName = "android";
	private static Motion mMotion = null;

	private static ScreenShotListenManager mScreenShotListenManager = null;
	private static boolean isHasScreenShotListener = false;
	//存储权限，分为读取和写入
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	private static String[] PERMISSIONS_ALL = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO
	};
	/**
	 * Only a denial of a permission listed here makes onRequestPermissionsResult report failure to
	 * Lua; denials of other permissions are ignored.
	 */
	private static String[] PERMISSIONS_REQUIRED = {
	};
	/**
	 * Lua function handle that callLuaPermissionResult passes to the bridge.
	 */
	private static int _luaHandler = -1;
    /**
     * Formats an IPv4 address stored low byte first in an int; masking each shifted byte with 0xFF
     * also strips sign bits. For example 0x0101A8C0 yields 192.168.1.1.
     */
    private static String intIP2StringIP(int ip){
        return (ip & 0xFF) + "."
                + ((ip >> 8 ) & 0xFF) + "."
                + ((ip >> 16 ) & 0xFF) + "."
                + (ip >> 24 & 0xFF);
    }

	/**
	 * Only the first Activity is kept; later calls leave mActivity, mMotion and the screenshot
	 * manager unchanged until release nulls the first two.
	 */
	public static void onCreate(final Activity aActivity) {
		if (mActivity == null) {
			mActivity = aActivity;
		}

		if (null == mMotion) {
			mMotion = new Motion(mActivity);
		}

		if (null == mScreenShotListenManager) {
			mScreenShotListenManager = ScreenShotListenManager.newInstance(mActivity);
		}
		// Checks only write access but requests both read and write; the REQUEST_LAUNCH answer is
		// not acted on in onRequestPermissionsResult.
		if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// 没有存储权限，去申请存储权限。
			ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, REQUEST_LAUNCH);
		}
	}

	/**
	 * 运行时请求权限
	 */
	public static boolean requestRunningPermission(String permission) {
		//Android 6.0 之前，即 SDK 版本 < 23
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PackageManager.PERMISSION_DENIED != ActivityCompat.checkSelfPermission(mActivity, permission)) {
			// True means usable now: either the platform predates runtime permissions or the
			// permission is not denied.
			return true;
		} else {
			// False means a request was issued; the outcome arrives later through
			// onRequestPermissionsResult with REQUEST_RUNNING, which forwards it to Lua.
			String[] permissions = new String[]{permission};
			ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_RUNNING);
			return false;
		}
	}

	public static void callLuaPermissionResult(final boolean isDenied)
	{
		try {
			// Lua must be called on the GL thread, so the call is queued; it receives "-1" when a
			// required permission was denied and "0" otherwise. Any exception from getting the
			// view or queueing is printed and dropped.
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaHandler,isDenied?"-1":"0");
				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode) {
			case REQUEST_LAUNCH:
				break;
			case REQUEST_RUNNING:
				boolean isDenied = false;
				// permissions and grantResults are parallel arrays; the scan stops at the first
				// required permission found denied.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED &&
							Arrays.asList(PERMISSIONS_REQUIRED).contains(permissions[i])) {
						isDenied = true;
						break;
					}
				}
				callLuaPermissionResult(isDenied);
				break;
			default:
				break;
		}

	}

	/**
	 * Paired with onPause so screenshots are only watched while the Activity is in the foreground.
	 */
	public static void onResume() {
		startScreenShotListen();
	}

	public static void onPause() {
		stopScreenShotListen();
	}

	private static void startScreenShotListen() {
		// The flag keeps repeated onResume calls from registering a second listener or starting
		// twice; nothing happens until onCreate has created the manager.
		if (!isHasScreenShotListener && mScreenShotListenManager != null) {
			mScreenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
				public void onShot(String imagePath) {
					Log.i("msg", "Device -> onShot: 获得截图路径：" + imagePath);
					handleNativeOnScreenShot(imagePath);
				}
			});
			mScreenShotListenManager.startListen();
			isHasScreenShotListener = true;
		}
	}

	private static void stopScreenShotListen() {
		// Stops only if listening was started, so onPause without a prior start does nothing.
		if (isHasScreenShotListener && mScreenShotListenManager != null) {
			mScreenShotListenManager.stopListen();
			isHasScreenShotListener = false;
		}
	}

	/**
	 * Returns false without write permission, when the image can't be decoded or written, or when
	 * closing the stream fails. The image is rewritten as a PNG under DCIM/Camera with the same file
	 * name. PNG ignores the quality value.
	 */
	private static boolean saveImageToPhotoAlbum(String imagePath)
	{
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有存储权限
            return false;
        }
		//1, 解析得到 bitmap 对象
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		//2, 解析得到 imageName 是图片名称
		String imageName = new File(imagePath.trim()).getName();
        Log.i("cocos2dx debug", "保存相册的文件名字为" + imageName);
		// Target is external storage root plus DCIM/Camera/. The directory is not created here, so
		// if it is missing, opening the stream throws and the method returns false.
		String path = Environment.getExternalStorageDirectory() + File.separator
				+ Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
		FileOutputStream fos = null;
		File file = null;
		String filename = null;
		try {
			file = new File(path, imageName);
			filename = file.toString();
			//3, 打开文件输出流
			fos = new FileOutputStream(file.toString());
			//4, 保存图片
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();//7, 关闭流
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		// Reached only after the stream closed cleanly. The bitmap is also inserted into the media
		// store, titled with the full target path, and a scan broadcast is sent for the written
		// file.
		MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, filename, null);
		//5, 通知图库更新
		Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		scannerIntent.setData(uri);
		mActivity.sendBroadcast(scannerIntent);
		return true;
	}

	public static Activity getActivity() {
		return mActivity;
	}

	/**
	 * Clears the Activity and motion references but not the screenshot manager or its listener
	 * flag; the next onCreate then adopts a new Activity.
	 */
	public static void release() {
		mActivity = null;
		mMotion = null;
	}

	private static String getDeviceName() {
		try {
			return android.os.Build.MODEL;
		}
		catch (Exception e) {
			Log.d(e.toString(), "getDeviceName Exception:");
		}

		return null;
	}

	/**
	 * Returns the Settings.Secure ANDROID_ID, or null if the lookup throws, for example when
	 * mActivity is null before onCreate.
	 */
	private static String getDeviceId() {
		try {
			return Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch (Exception e) {
			Log.d(e.toString(), "getDeviceId Exception:");
		}

		return null;
	}

	/**
	 * Returns the fixed name held in mosName.
	 */
	private static String getSystemName() {
		try {
			return mosName;
		}
		catch (Exception e) {
			Log.d(e.toString(), "getSystemName Exception:");
		}

		return null;
	}

	private static String getSystemVersion() {
		try {
			return android.os.Build.VERSION.RELEASE;
		}
		catch (Exception e) {
			Log.d(e.toString(), "getSystemVersion Exception:");
		}

		return null;
	}

	/**
	 * The system brightness setting uses a 0 to 255 scale and is normalised to 0..1, so 128 gives
	 * about 0.502. Returns 0 if the setting is missing or mActivity is null.
	 */
	private static float getBrightness() {
		try {
			float p = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			return p / SCREEN_BRIGHTNESS_MAX;
		}
		catch (Exception e) {
			Log.d(e.toString(), "getBrightness Exception: ");
		}

		return 0;
	}

	/**
	 * Kept as a float so the division in getBrightness is not integer division.
	 */
	private static float SCREEN_BRIGHTNESS_MAX = 255;

	/**
	 * Registering a null receiver for the sticky battery broadcast returns its last Intent without
	 * subscribing. EXTRA_LEVEL is the raw level, defaulting to 0, and is not divided by
	 * EXTRA_SCALE. Throws if mActivity is null or no sticky intent is returned.
	 */
	private static int getBatteryLevel() {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = mActivity.registerReceiver(null, ifilter);

		return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	}

	/**
	 * Codes returned by getNetworkStatus: none, Wi-Fi, or mobile data.
	 */
	private static int NET_NO = 0;
	private static int NET_WIFI = 1;
	private static int NET_WWAN = 2;

	private static int getNetworkStatus() {
		try {
            int network = NET_NO;

            ConnectivityManager mConnectivityManager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

            // No active network, or any exception below, yields NET_NO.
            if (null == mNetworkInfo) {
                return network;
            }
            // Connected types other than mobile and Wi-Fi, such as Ethernet, also report NET_NO.
            int state = mNetworkInfo.getType();
            if (state == ConnectivityManager.TYPE_MOBILE) {
                network = NET_WWAN;
            }
            else if (state == ConnectivityManager.TYPE_WIFI) {
                network = NET_WIFI;
            }

            return network;
		}
		catch (Exception e) {
			Log.d(e.toString(), "getNetworkStatus Exception: ");
		}

		return NET_NO;
	}

	/**
	 * Returns Build.SERIAL; "unknown" only if reading it throws.
	 */
	private static String getSerial() {
		try {
			return android.os.Build.SERIAL;
		}
		catch (Exception e) {
			Log.d(e.toString(), "getNetworkStatus Exception: ");
		}

		return "unknown";
	}

	/**
	 * Any exception from MacAddressUtils.getMac becomes an empty string.
	 */
	private static String getMacAddress()
	{
        try {
            return MacAddressUtils.getMac(mActivity);
        } catch (Exception e) {
            return "";
        }
	}

	/**
	 * TelephonyManager.getDeviceId needs the phone-state permission; a SecurityException or any
	 * other failure returns "".
	 */
	private static String  getIMEI() {
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) mActivity.getSystemService(Service.TELEPHONY_SERVICE);
			return mTelephonyMgr.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The first line of /proc/meminfo normally reads like "MemTotal:  3882564 kB". Splitting on
	 * whitespace makes index 1 the number, so the result is total RAM in kilobytes (3882564 here).
	 * Read failures return 0, but a non-numeric field makes parseInt throw out of the method.
	 */
	public static int getTotalMemorySize(){
		String path = "/proc/meminfo";
		String firstLine = null;
		int totalRam = 0;
		try{

			FileReader fileReader = new FileReader(path);
			BufferedReader br = new BufferedReader(fileReader,8192);
			firstLine = br.readLine().split("\\s+")[1];
			br.close();

		}catch (Exception e){
			e.printStackTrace();
		}
		if (firstLine != null){
			totalRam = Integer.parseInt(firstLine);
		}

		return totalRam;
	}

	/**
	 * The motion wrappers do nothing or return false or 0 while mMotion is null, that is before
	 * onCreate or after release.
	 */
	private static boolean getIsMotionAvailable() {
		try {
			if (mMotion != null) {
				return mMotion.isAvailable();
			}
		}
		catch (Exception e) {
			Log.d(e.toString(), "getIsMotionAvailable Exception: ");
		}

		return false;
	}

	private static void setMotionInterval(double interval) {
		try {
			if (mMotion != null) {
				mMotion.setInterval(interval);
			}
		}
		catch (Exception e) {
			Log.d(e.toString(), "setMotionInterval Exception: ");
		}
	}

	private static double getMotionInterval() {
		if (mMotion != null) {
			return mMotion.getInterval();
		}

		return 0;
	}

	private static void startMotion() {
		try {
			if (mMotion != null) {
				mMotion.start();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void stopMotion() {
		try {
			if (mMotion != null) {
				mMotion.stop();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the four sensor arrays to native code on the GL thread; queueing failures are
	 * printed and dropped.
	 */
	public static void handleNativeOnMotion(final float[] eulerFloatArray, final float[] rotationRate, final float[] gravity, final float[] userAcceleration) {
		try {
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				public void run() {
					nativeOnMotion(eulerFloatArray, rotationRate, gravity, userAcceleration);
				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delivers the screenshot path to nativeOnScreenShot on the GL thread, as the screenshot
	 * listener set in startScreenShotListen requires.
	 */
	public static void handleNativeOnScreenShot(final String imagePath) {
		try {
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				public void run() {
                    Log.i("cocos2dx debug", "java 调用handleNativeOnScreenShot->nativeOnScreenShot");
					nativeOnScreenShot(imagePath);
				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Implemented in native code; these must be called on the GL thread, which is why the handle
	 * methods queue them.
	 */
	private static native void nativeOnMotion(float[] eulerFloatArray, float[] rotationRate, float[] gravity, float[] userAcceleration);

	private static native void nativeOnScreenShot(String imagePath);

	private static native void nativeSafeInsets(String content);

    public static int getStatusBarHeight() {
        int result = 0;

        // getIdentifier returns 0 when the platform has no such dimen, which leaves the result at
        // 0.
        int resourseId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourseId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resourseId);
        }

        return result;
    }
	
	public static String getModel() {
		return android.os.Build.MODEL;
	}

	//字符串复制到粘贴板
	public static boolean copyStringToClipboard(final String copyString) {
		// true only means the runnable was posted; the clip is set later on the UI thread, so a
		// true return does not confirm the copy.
		boolean result = false;

		try {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					ClipboardManager cm = (ClipboardManager) mActivity
							.getSystemService(Activity.CLIPBOARD_SERVICE);

					// 粘贴至剪切板
					cm.setPrimaryClip(ClipData.newPlainText("Label", copyString));
				}
			});

			result = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	//粘贴板的字符串返回
	public static String pasteStringFromClipboard() {
		// The one-element array lets the UI-thread runnable hand back a value. It stays "" when
		// the clipboard has no clip or the first item has no text.
		final String[] pasteString = { "" };
		synchronized (mLock) {
			try {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						ClipboardManager cm = (ClipboardManager) mActivity
								.getSystemService(Activity.CLIPBOARD_SERVICE);
						ClipData cd = cm.getPrimaryClip();
						if (cd != null) {
							ClipData.Item item = cd.getItemAt(0);
							if (item != null) {
								CharSequence str = item.getText();
								if (str != null) {
									pasteString[0] = str.toString();
								}
							}
						}

						//------锁----//
						synchronized (mLock) {
							mLock.notifyAll();
						}
						//------锁----//
					}
				});
			}
			catch (Exception e) {
				e.printStackTrace();

				return "";
			}

			//------锁----//
			try {
				// Blocks until the runnable's notifyAll; an interrupt ends the wait early and
				// returns whatever pasteString holds, possibly "".
				mLock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			//------锁----//
		}

		return pasteString[0];

	}

	/**
	 * From API 28 the platform cutout API decides. Older releases fall back to the Rom checks, and
	 * the remaining ROMs and unknown ones report no notch.
	 */
	public static boolean hasNotchScreen() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return hasNotchAtAndroidP(mActivity);
		} else if (Rom.isEmui()) {
			return hasNotchAtHuawei(mActivity);
		} else if (Rom.isMiui()) {
			return hasNotchAtXiaomi(mActivity);
		} else if (Rom.isVivo()) {
			return hasNotchAtVivo(mActivity);
		} else if (Rom.isOppo()) {
			return hasNotchAtOPPO(mActivity);
		} else if (Rom.is360()) {
			return false;
		} else if (Rom.isFlyme()) {
			return false;
		} else if (Rom.isSmartisan()) {
			return false;
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.P)
	public static boolean hasNotchAtAndroidP(final Activity activity) {
		// Uses the same post-and-wait handshake on mLock as pasteStringFromClipboard. The result
		// is true only if the root insets carry a DisplayCutout; null insets are logged and give
		// false.
		final boolean[] result = new boolean[] {false};

		synchronized (mLock) {
			try {
				final View decorView = activity.getWindow().getDecorView();
				decorView.post(new Runnable() {
					@Override
					public void run() {
						WindowInsets windowInsets = decorView.getRootWindowInsets();
						if (windowInsets == null) {
							Log.e("Notch", "rootWindowInsets为空了");
						} else {
							DisplayCutout cutout = windowInsets.getDisplayCutout();
							if (cutout != null) {
								result[0] = true;
							}
						}

						//------锁----//
						synchronized (mLock) {
							mLock.notifyAll();
						}
						//------锁----//
					}
				});
			}
			catch (Exception e) {
				e.printStackTrace();
				// If posting throws, the default false is returned without waiting.
				return result[0];
			}

			//------锁----//
			try {
				mLock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			//------锁----//
		}

		return result[0];
	}

	/**
	 * android.os.SystemProperties is not in the public SDK, so getInt is found by reflection. It
	 * is static, so the receiver passed to invoke is ignored. Only the value 1 means a notch; a
	 * missing property returns the default 0, which gives false.
	 */
	public static boolean hasNotchAtXiaomi(Context context) {
		boolean result = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");
			//参数类型
			Class[] typeParams = new Class[2];
			typeParams[0] = String.class;
			typeParams[1] = int.class;
			Method getInt = SystemProperties.getMethod("getInt", typeParams);
			//参数
			Object[] params = new Object[2];
			params[0] = "ro.miui.notch";
			params[1] = Integer.valueOf(0);

			Integer notch = (Integer) getInt.invoke(SystemProperties, params);
			result = notch == 1;
		}
		catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		catch (Throwable e) {
			// Errors from reflection, not just Exceptions, also end as false.
			result = false;
		}

		return result;
	}

	/**
	 * Calls the static hasNotchInScreen by reflection; a missing class or method, or any other
	 * failure, is logged and leaves false.
	 */
	public static boolean hasNotchAtHuawei(Context context) {
		boolean doesHasNotch = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			doesHasNotch = (boolean) get.invoke(HwNotchSizeUtil);
		}
		catch (ClassNotFoundException e) {
			Log.e("Notch", "hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("Notch", "hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			Log.e("Notch", "hasNotchInScreen Exception");
		}
		catch (Throwable e) {
			doesHasNotch = false;
		}

		return doesHasNotch;
	}

	/**
	 * Asks isFeatureSupport(VIVO_NOTCH) by reflection; any failure is logged and returns false.
	 */
	public static boolean hasNotchAtVivo(Context context) {
		boolean result = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class FtFeature = cl.loadClass("android.util.FtFeature");
			//参数类型
			Class[] typeParams = new Class[1];
			typeParams[0] = int.class;
			Method isFeatureSupport = FtFeature.getMethod("isFeatureSupport", typeParams);
			//参数
			Object[] params = new Object[1];
			params[0] = VIVO_NOTCH;

			result = (boolean) isFeatureSupport.invoke(FtFeature, params);
		}
		catch (ClassNotFoundException e) {
			Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
		} catch (Exception e) {
			Log.e("Notch", "hasNotchAtVivo Exception");
		}
		catch (Throwable e) {
			result = false;
		}

		return result;
	}

	public static boolean hasNotchAtOPPO(Context context) {
		// A plain PackageManager feature check; no reflection is needed.
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 27dp at density 3 is 81 + 0.5,
		// which truncates to 81.
		return (int) (dpValue * scale + 0.5f);
	}

	//安全区域字符串，由 %d 组成，若有多个值，用 ， 分割
	public static String makeSafeInsets(int insert) {
		// Fields use the left,right,top,bottom order of notchParamsAtAndroidP: landscape puts the
		// inset on the left and portrait on top, so 80 in portrait gives "0,0,80,0". Any other
		// orientation value yields "".
		StringBuilder result = new StringBuilder(32);
		if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			result.append(insert);
			result.append(",");
			result.append("0");
			result.append(",");
			result.append("0");
			result.append(",");
			result.append("0");
		} else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			result.append("0");
			result.append(",");
			result.append("0");
			result.append(",");
			result.append(insert);
			result.append(",");
			result.append("0");
		}

		return result.toString();

	}

	//安全区域字符串，由 %d 组成，若有多个值，用 ， 分割
	public static String getSafeInsets() {
		// Before API 28 the inset is index 1 of getNotchAtHw, the notch_height dimen, 27dp
		// converted to pixels, or a fixed 80 pixels for every other ROM, including unknown ones.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return notchParamsAtAndroidP(mActivity);
		} else if (Rom.isEmui()) {
			return makeSafeInsets(getNotchAtHw(mActivity)[1]);
		} else if (Rom.isMiui()) {
			return makeSafeInsets(getNotchAtXmHeight(mActivity));
		} else if (Rom.isVivo()) {
			return makeSafeInsets(dip2px(mActivity, 27f));
		} else if (Rom.isOppo()) {
			return makeSafeInsets(80);
		} else if (Rom.is360()) {
			return makeSafeInsets(80);
		} else if (Rom.isFlyme()) {
			return makeSafeInsets(80);
		} else if (Rom.isSmartisan()) {
			return makeSafeInsets(80);
		}
		return makeSafeInsets(80);
	}

	@TargetApi(Build.VERSION_CODES.P)
	public static String notchParamsAtAndroidP(final Activity activity) {
		final String[] result = new String[] {""};

		// The result is "left,right,top,bottom" in pixels, e.g. "0,0,80,0". It stays "" when the
		// root insets or their cutout are null, or posting throws.
		synchronized (mLock) {
			try {
				final View decorView = activity.getWindow().getDecorView();
				decorView.post(new Runnable() {
					@Override
					public void run() {
						WindowInsets windowInsets = decorView.getRootWindowInsets();
						if (windowInsets == null) {
							Log.e("Notch", "rootWindowInsets为空了");
						} else if (windowInsets.getDisplayCutout() != null) {
							DisplayCutout cutout = windowInsets.getDisplayCutout();
							int left = cutout.getSafeInsetLeft();
							int right = cutout.getSafeInsetRight();
							int top = cutout.getSafeInsetTop();
							int bottom = cutout.getSafeInsetBottom();

							//安全区域字符串，由 左,右,上,下 组成，用 ， 分割
							StringBuilder resultString = new StringBuilder(32);
							resultString.append(left);
							resultString.append(",");
							resultString.append(right);
							resultString.append(",");
							resultString.append(top);
							resultString.append(",");
							resultString.append(bottom);

							result[0] = resultString.toString();
						}

						//------锁----//
						synchronized (mLock) {
							mLock.notifyAll();
						}
						//------锁----//
					}
				});
			}
			catch (Exception e) {
				e.printStackTrace();
				// If posting throws, "" is returned without waiting.
				return "";
			}

			//------锁----//
			try {
				// An interrupt ends the wait early; result[0] is then still "" unless the runnable
				// already ran.
				mLock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			//------锁----//
		}

		return result[0];
	}

	// 通过华为 HwNotchSizeUtil 反射获取刘海尺寸，失败时返回 {0, 0}
	public static int[] getNotchAtHw(Context context) {
		int[] ret = new int[]{0, 0};
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			// The reflected getNotchSize result replaces the {0, 0} default only when the call
			// succeeds.
			ret = (int[]) get.invoke(HwNotchSizeUtil);

		} catch (ClassNotFoundException e) {
			Log.e("Notch", "getNotchSize ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("Notch", "getNotchSize NoSuchMethodException");
		} catch (Exception e) {
			Log.e("Notch", "getNotchSize Exception");
		} catch (Throwable e) {

		}
		return ret;
	}

	// “notch_height”: 就是刘海的高， 0或者默认值是没有刘海
	public static int getNotchAtXmHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("notch_height","dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Same lookup as getNotchAtXmHeight but for "notch_width"; returns 0 when the resource is
	 * absent.
	 */
	public static int getNotchAtXmWidth(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
