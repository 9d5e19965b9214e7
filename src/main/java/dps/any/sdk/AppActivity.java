/*
 * Launcher activity for the game. When the class is first used it loads the "game" native library.
 * onCreate makes a Cocos2dx GL surface the whole content view. From then on each lifecycle,
 * activity-result, new-intent and permission callback is forwarded to DPSAnySdkPlatformBridge
 * after the super call. The create, resume, pause, destroy and permission callbacks also go to
 * Device. In onCreate, Device is set up before the bridge receives the saved state, the intent and
 * the view.
 */
package dps.any.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.prirotix.device.Device;

/**
 * The game's launcher activity: it shows the engine's GL view, loads the game's native library
 * and hands its lifecycle to DPSAnySdkPlatformBridge and Device.
 */
public class AppActivity extends Activity {
    static {
        // A static initializer runs before any instance exists, so the library is loaded before
        // onCreate builds the GL view.
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxGLSurfaceView glView = new Cocos2dxGLSurfaceView(this);
        setContentView(glView);
        Device.onCreate(this);
        // The bridge keeps this activity and view; the test checks them against this activity and
        // Cocos2dxGLSurfaceView.getInstance().
        DPSAnySdkPlatformBridge.onCreate(savedInstanceState, this, getIntent(), glView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DPSAnySdkPlatformBridge.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DPSAnySdkPlatformBridge.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DPSAnySdkPlatformBridge.onResume();
        Device.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DPSAnySdkPlatformBridge.onPause();
        Device.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DPSAnySdkPlatformBridge.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DPSAnySdkPlatformBridge.onDestroy();
        // Device.release comes after the bridge's teardown, and Device.getActivity() reads null
        // afterwards.
        Device.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DPSAnySdkPlatformBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DPSAnySdkPlatformBridge.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DPSAnySdkPlatformBridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Device.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not finish the activity here; the press
        // only reaches the bridge.
        DPSAnySdkPlatformBridge.onClickBack();
    }
}
