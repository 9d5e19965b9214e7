/*
 * Tests Device, a class of static helpers tied to the game's activity, under Robolectric. Each
 * test begins with Game.start, which clears Device's static state and launches AppActivity. It
 * then sets up Android's shadows for permissions, the media store, sensors, settings, connectivity
 * and system properties, and checks what Device returns. Private static Device methods are reached
 * through call. Whatever Device sends to native code or to Lua is read back from the device log
 * with Game.log, which first waits for every event queued to the GL thread, so work Device queues
 * there is counted.
 */
package org.prirotix.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.*;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import dps.any.sdk.AppActivity;
import dps.any.sdk.Game;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Finds a declared Device method by name and argument count alone, not by parameter types, and
     * invokes it with a null receiver, so only static methods work. Primitive arguments arrive
     * boxed and invoke unboxes them. A primitive result comes back boxed, which is why tests
     * compare it with assertEquals against boxed values such as true or 0.05.
     */
    private static Object call(String name, Object... args) throws Exception {
        for (Method method : Device.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        // Reached when no declared method has both this name and this many parameters.
        throw new NoSuchMethodException(name);
    }

    /**
     * Grants on the application's shadow, so any later permission check through this application's
     * context sees the grant; a request already made is not answered by it.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * The launch asks for read and write storage under request code 1101 and binds Device to the
     * first activity. A second AppActivity created while Device still holds the first neither
     * replaces it nor requests anything; only after release does onCreate bind the new one.
     */
    @Test
    public void onCreateKeepsFirstActivityAndAsksStorageUntilRelease() throws Exception {
        AppActivity first = Game.start();
        assertEquals(1101, shadowOf(first).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(first).getLastRequestedPermission().requestedPermissions));

        // Write storage is granted before the second activity is built, so its creation meets no
        // missing storage permission.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppActivity second = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(first, Device.getActivity());
        assertNull(shadowOf(second).getLastRequestedPermission());

        // release drops the held activity, so the following onCreate binds second.
        Device.release();
        Device.onCreate(second);
        assertEquals(second, Device.getActivity());
    }

    @Test
    public void runningPermissionIsAskedAndItsResultReachesLua() throws Exception {
        AppActivity game = Game.start();
        // The launch request is still open, so Android answers this one at once with no results.
        assertFalse(Device.requestRunningPermission(Manifest.permission.RECORD_AUDIO));
        // Running permissions use request code 1102, apart from the launch request's 1101, so the
        // results of the two requests can be told apart.
        assertEquals(1102, shadowOf(game).getLastRequestedPermission().requestCode);
        String[] asked = {Manifest.permission.RECORD_AUDIO};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // The private static PERMISSIONS_REQUIRED holds the asked permission only while the two
        // denied results, one per request code, are delivered.
        Field required = Device.class.getDeclaredField("PERMISSIONS_REQUIRED");
        required.setAccessible(true);
        required.set(null, asked);
        game.onRequestPermissionsResult(1102, asked, denied);
        game.onRequestPermissionsResult(1101, asked, denied);
        // Game.start resets only the two screenshot fields, so this static is emptied by hand for
        // the rest of the test.
        required.set(null, new String[0]);
        grant(Manifest.permission.RECORD_AUDIO);
        // Once the permission is granted, the same request returns true.
        assertTrue(Device.requestRunningPermission(Manifest.permission.RECORD_AUDIO));

        // The Lua function id in both calls is -1; reading through Game.log lets any Lua call
        // queued to the GL thread run first.
        assertEquals(Arrays.asList("callLuaFunctionWithString -1 0", "callLuaFunctionWithString -1 -1"),
                Game.log("Cocos2dxLuaJavaBridge"));
    }

    /**
     * Inserts one image row with a relative folder and a display name, and notifies observers of
     * the external images URI. It then idles the main looper, so any content observer Device
     * registered has handled the change before returning.
     */
    private static void addImage(String folder, String name) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, folder);
        row.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        resolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // No word of the test's name may look like a screenshot's: its files lie in a folder so named.
    @Test
    public void newShotsOfTheScreenReachNativeCodeOnceWhileResumed() throws Exception {
        // The launch binds and resumes Device, so the first screenshot below is reported.
        Game.start();
        addImage("Pictures/Screenshots/", "Screenshot_1.png");
        // A second notification for the same screenshot; the single call asserted below shows that
        // it is not reported again.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A camera photo lies outside the screenshots folder and yields no call.
        addImage("DCIM/Camera/", "IMG_2.jpg");
        // After onPause, a new screenshot yields no call either.
        Device.onPause();
        addImage("Pictures/Screenshots/", "Screenshot_3.png");

        List<String> calls = Game.nativeCalls();
        assertEquals(1, calls.size());
        // The path is absolute and may carry a suffix between the display name and .png, which the
        // pattern allows.
        assertTrue(calls.get(0), calls.get(0).matches("nativeOnScreenShot\\(/.*/Pictures/Screenshots/Screenshot_1.*\\.png\\)"));
    }

    /**
     * Without write storage permission, saving returns false. With it, the JPEG is copied into
     * DCIM/Camera under the same name but encoded as PNG.
     */
    @Test
    public void saveImageToPhotoAlbumCopiesPngIntoCameraFolder() throws Exception {
        Game.start();
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertEquals(false, call("saveImageToPhotoAlbum", image.getPath()));

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test creates the camera folder itself before the call.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        assertEquals(true, call("saveImageToPhotoAlbum", image.getPath()));
        byte[] copy = Files.readAllBytes(new File(camera, "shot.jpg").toPath());
        // A PNG file starts with one 0x89 byte followed by the ASCII letters PNG, so bytes 1 to 3
        // check the encoding, whatever the file name says.
        assertEquals("PNG", new String(copy, 1, 3, StandardCharsets.US_ASCII));
    }

    /**
     * Each fact is first planted at its Android source: the build model, the secure ANDROID_ID,
     * the system brightness, the sticky battery broadcast, and the telephony device id, which is
     * behind READ_PHONE_STATE.
     */
    @Test
    public void deviceFactsAnswerFromTheDevice() throws Exception {
        Activity game = Game.start();
        ShadowBuild.setModel("Pixel 9");
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        Settings.System.putInt(game.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 77));
        grant(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        assertEquals("Pixel 9", call("getDeviceName"));
        assertEquals("Pixel 9", Device.getModel());
        assertEquals("a1b2", call("getDeviceId"));
        assertEquals("android", call("getSystemName"));
        assertEquals(Build.VERSION.RELEASE, call("getSystemVersion"));
        // Brightness is scaled to 0..1 from Android's 0..255 setting: 51 / 255 = 0.2.
        assertEquals(0.2f, (float) call("getBrightness"), 0.001f);
        // The level comes from EXTRA_LEVEL of the sticky broadcast sent above.
        assertEquals(77, call("getBatteryLevel"));
        assertEquals(Build.SERIAL, call("getSerial"));
        assertEquals("356938035643809", call("getIMEI"));
        assertTrue(Device.getTotalMemorySize() > 0);
        assertTrue(Device.getStatusBarHeight() > 0);
        // The expected MAC depends on the host: with no wlan0 interface Device answers an empty
        // string, otherwise the value MacAddressUtils.getMac gives.
        NetworkInterface wlan = NetworkInterface.getByName("wlan0");
        assertEquals(wlan == null ? "" : MacAddressUtils.getMac(game), call("getMacAddress"));
    }

    /**
     * Each active network type maps to a status code: Wi-Fi 1, mobile 2, any other type such as
     * Ethernet 0, and no active network also 0.
     */
    @Test
    public void networkStatusTellsWifiFromMobileFromNone() throws Exception {
        Activity game = Game.start();
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET};
        int[] expected = {1, 2, 0};
        for (int i = 0; i < types.length; i++) {
            shadowOf(connectivity).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, true));
            assertEquals(expected[i], call("getNetworkStatus"));
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, call("getNetworkStatus"));
    }

    @Test
    public void motionUpdatesReachNativeCodeUntilStopped() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Checked before any sensor is added and before the game starts, so motion reads as
        // unavailable.
        assertEquals(false, call("getIsMotionAvailable"));
        int[] types = {Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GRAVITY, Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_ROTATION_VECTOR};
        float[][] values = {{0.1f, 0.2f, 0.3f}, {0f, 0f, 9.81f}, {1f, 0f, 0f}, {0f, 0f, 0.70710677f, 0.70710677f}};
        for (int type : types) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        // The game starts after the four sensors exist, and only then is motion reported
        // available.
        Game.start();
        assertEquals(true, call("getIsMotionAvailable"));
        // The interval set here comes back unchanged from getMotionInterval.
        call("setMotionInterval", 0.05);
        assertEquals(0.05, call("getMotionInterval"));

        call("startMotion");
        // Four events arrive while motion runs and one more after stopMotion. The count of four
        // native calls asserted below shows that the late event is dropped.
        for (int i = 0; i < types.length; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(sensors.getDefaultSensor(types[i]), values[i]).build());
        }
        call("stopMotion");
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensors.getDefaultSensor(types[0]), values[0]).build());

        List<String> calls = Game.nativeCalls();
        assertEquals(4, calls.size());
        // The fourth call, made once every sensor has reported, lists the attitude first, then the
        // gyroscope, gravity and linear acceleration values as sent. The rotation vector (0, 0,
        // √½, √½) is a quarter turn about z, which shows up as -π/2 ≈ -1.5708 in the first
        // attitude component.
        assertEquals("nativeOnMotion([-1.5708, -0, -0], [0.1, 0.2, 0.3], [0, 0, 9.81], [1, 0, 0])", calls.get(3));
    }

    /**
     * Both clipboard calls run on a worker thread, as the GL thread would make them. offUiThread
     * keeps idling the main looper meanwhile, so any work Device hands to the UI thread can finish
     * and the pasted text matches what was copied.
     */
    @Test
    public void copiedTextIsPastedOffTheUiThread() throws Exception {
        Game.start();
        assertEquals("hello", Game.offUiThread(() -> {
            Device.copyStringToClipboard("hello");
            return Device.pasteStringFromClipboard();
        }));
    }

    @Test
    public void notchAndSafeInsetsOnAScreenWithoutCutout() throws Exception {
        Activity game = Game.start();
        // Without a display cutout there is no notch and the safe-insets string is empty.
        assertEquals(false, Game.offUiThread(Device::hasNotchScreen));
        assertEquals("", Game.offUiThread(Device::getSafeInsets));
        // In portrait, makeSafeInsets(80) puts 80 in the third position; after the switch to
        // landscape below, it goes in the first.
        assertEquals("0,0,80,0", Device.makeSafeInsets(80));
        // 1.6 dip gives 2 px and 1.4 gives 1 px, so the conversion rounds to the nearest value
        // rather than truncating.
        assertEquals(2, Device.dip2px(game, 1.6f));
        assertEquals(1, Device.dip2px(game, 1.4f));

        // The qualifier change applies to activities made afterwards, so the game is started again
        // to bind Device to a landscape activity.
        RuntimeEnvironment.setQualifiers("+land");
        Game.start();
        assertEquals("80,0,0,0", Device.makeSafeInsets(80));
    }

    /**
     * With no ROM property set, every ROM check and hasNotchAtXiaomi is false. Overriding the two
     * MIUI properties turns isMiui and hasNotchAtXiaomi true, while hasNotchAtHuawei stays false
     * and getNotchAtHw reports 0 in its second element.
     */
    @Test
    public void romHelpersReadSystemProperties() throws Exception {
        Activity game = Game.start();
        assertFalse(Rom.isMiui() || Rom.isEmui() || Rom.isVivo() || Rom.isOppo() || Rom.isSmartisan());
        assertFalse(Device.hasNotchAtXiaomi(game));
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(Rom.isMiui());
        assertTrue(Device.hasNotchAtXiaomi(game));
        assertFalse(Device.hasNotchAtHuawei(game));
        assertEquals(0, Device.getNotchAtHw(game)[1]);
    }
}
