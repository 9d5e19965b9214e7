/*
 * Robolectric tests that drive AppActivity and its bridge. They cover lifecycle forwarding, the
 * permission flow, login and logout, payment and reward checks, logging, Firebase and AppsFlyer
 * events, customer support, photo sharing, install data, alerts and screenshots. Most tests start
 * the game through Game.start, then read what reached native code through Game.nativeCalls and
 * what was logged under a tag through Game.log. Dialog buttons are clicked and the main looper is
 * then idled, so posted work runs before the assertions. GTPaymentManager's paying flag outlives a
 * single test, so the After method resets it.
 */
package dps.any.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirotix.device.Device;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import vng.com.gtsdk.*;
import vng.com.gtsdk.core.PermissionActivity;
import vng.com.gtsdk.core.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Resets paying to false after every test, so one that turned it on cannot change the payment
     * results of a later one.
     */
    @After
    public void unpaid() {
        GTPaymentManager.setPaying(false);
    }

    private static PermissionActivity openPermissions(AppActivity game) {
        // The game's startActivity went to PermissionActivity. This takes that intent and runs the
        // activity through create, start and resume with it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    private static void click(int button) {
        // Clicks a button on the newest alert, then idles the main looper so anything the click
        // posted has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startCreatesTheGlViewAndSetsDeviceAndBridgeGoing() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Releasing Device before setup clears any activity an earlier test left, so getActivity
        // can only match this one.
        Device.release();
        AppActivity game = controller.setup().get();

        assertEquals(game, Device.getActivity());
        assertEquals(game, DPSAnySdkPlatformBridge.mActivity);
        assertEquals(Cocos2dxGLSurfaceView.getInstance(), DPSAnySdkPlatformBridge.mView);
        // Creating the game started PermissionActivity and asked for READ_EXTERNAL_STORAGE as the
        // first permission.
        assertEquals(PermissionActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

        // Together with setup's create, start and resume and the destroy below, this gives the
        // exact callback order that the bridge log must match.
        controller.pause().stop().restart().resume();
        game.onActivityResult(5, 0, null);
        controller.destroy();
        // Hyphens are removed from the joined log, so only the callback names and their order are
        // compared.
        assertEquals("onStart onResume onPause onStop onRestart onStart onResume onActivityResult onDestroy",
                String.join(" ", Game.log(DPSAnySdkPlatformBridge.TAG)).replace("-", ""));
        assertNull(Device.getActivity());
    }

    @Test
    public void permissionsGrantedTurnOnAppsFlyerDebugLog() throws Exception {
        // Starting with the debug log off shows that granting the permissions is what turned it
        // on.
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppActivity game = Game.start();
        // All five permissions are granted in advance, so PermissionActivity finishes as soon as
        // it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);

        assertTrue(openPermissions(game).isFinishing());
        assertTrue(AppsFlyerProperties.getInstance().isEnableLog());
    }

    @Test
    public void permissionsRefusedShowNoticeWhoseOkKillsTheProcess() throws Exception {
        AppActivity game = Game.start();
        openPermissions(game);
        // Taps No on the explanation dialog, the latest dialog; that dismisses it and leads to the
        // Notice alert.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(notice).getTitle());
        assertEquals("User denies request permission.", shadowOf(notice).getMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        // OK on the notice kills the app's own process, which ShadowProcess records instead of
        // exiting.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loginSendsUserAndNewSessionToNativeCode() throws Exception {
        Game.start();
        DPSAnySdkPlatformBridge.login();
        UserInfo first = GTSDK.currentUserInfo();
        DPSAnySdkPlatformBridge.login();
        UserInfo second = GTSDK.currentUserInfo();

        // Two logins keep the user id but get different session ids. Each login reaches native
        // code as its own nativeOnLoginSuccess call carrying that pair.
        assertEquals(first.userId, second.userId);
        assertNotEquals(first.sessionId, second.sessionId);
        assertEquals(Arrays.asList("nativeOnLoginSuccess(" + first.userId + ", " + first.sessionId + ", SDKVN)",
                "nativeOnLoginSuccess(" + second.userId + ", " + second.sessionId + ", SDKVN)"), Game.nativeCalls());
    }

    @Test
    public void loginViewSignsInWithoutCallback() throws Exception {
        Game.start();
        // Logging out first means the login view has to sign in again; it sets the user but sends
        // no native call.
        GTLoginManager.logout();
        DPSAnySdkPlatformBridge.sdkPresentLoginView();
        assertTrue(GTSDK.currentUserInfo() != null);
        assertEquals(Collections.emptyList(), Game.nativeCalls());
    }

    @Test
    public void logoutAndSwitchAccountSignOut() throws Exception {
        Game.start();
        DPSAnySdkPlatformBridge.login();
        DPSAnySdkPlatformBridge.logout();
        assertNull(GTSDK.currentUserInfo());
        DPSAnySdkPlatformBridge.login();
        DPSAnySdkPlatformBridge.switchAccount();

        assertNull(GTSDK.currentUserInfo());
        List<String> calls = Game.nativeCalls();
        // Calls 0 and 2 are the logins and calls 1 and 3 the sign-outs, so switchAccount reports
        // the same logout call as logout.
        assertEquals("nativeOnLogOutSuccess()", calls.get(1));
        assertEquals("nativeOnLogOutSuccess()", calls.get(3));
    }

    private static void payOff() {
        // The same purchase arguments are used each time, so the reward test below can verify with
        // "s1", "r1" and "order1".
        DPSAnySdkPlatformBridge.payOff("order1", "Gems", "s1", "", "gem.100", "r1", "", "", "20000");
    }

    @Test
    public void payOffUnpaidFailsAndWithoutUserSendsNothing() throws Exception {
        Game.start();
        DPSAnySdkPlatformBridge.logout();
        payOff();
        DPSAnySdkPlatformBridge.login();
        payOff();

        List<String> calls = Game.nativeCalls();
        // Three calls in all, with the failure last; the payOff made with no user added none.
        assertEquals(3, calls.size());
        assertEquals("nativeOnPyOfFailture(0, Payment is not available.)", calls.get(2));
    }

    @Test
    public void paidPurchaseRewardIsCheckedThenVerifiedOnce() throws Exception {
        Game.start();
        DPSAnySdkPlatformBridge.login();
        DPSAnySdkPlatformBridge.checkGTItemReward();
        // Turned on only after a check, so the first check shows that no reward exists before
        // paying.
        GTPaymentManager.setPaying(true);
        payOff();
        DPSAnySdkPlatformBridge.checkGTItemReward();
        DPSAnySdkPlatformBridge.verifyGTReward("s1", "r1", "", "order1");
        DPSAnySdkPlatformBridge.checkGTItemReward();
        DPSAnySdkPlatformBridge.verifyGTReward("s1", "r1", "", "order1");

        List<String> calls = Game.nativeCalls();
        // Only three calls follow the login. The check before paying, the first verify and the
        // second check send none, and the second verify finds the reward already used.
        assertEquals(Arrays.asList("nativeOnPyOfSuccess()", "nativeOnCheckRewardSuccess()",
                "nativeOnVerifyRewardFailNonRetry(No reward waits for this user.)"), calls.subList(1, calls.size()));
    }

    @Test
    public void sendLogSendsEveryEntryOfValidJsonOnly() throws Exception {
        Game.start();
        DPSAnySdkPlatformBridge.sendLog("{\"a\":1,\"b\":\"x\"}");
        // Truncated JSON is sent nowhere; a count of exactly two sendLog lines shows that only the
        // valid call's entries were logged.
        DPSAnySdkPlatformBridge.sendLog("{\"a\":");

        List<String> sent = Game.log("GTSDK");
        assertTrue(sent.containsAll(Arrays.asList("sendLog a=1", "sendLog b=x")));
        assertEquals(2, sent.stream().filter(m -> m.startsWith("sendLog")).count());
    }

    @Test
    public void trackEventWithFirebaseSendsMatchingEvent() throws Exception {
        Game.start();
        String[] names = {"login", "joingroup", "tutorialbegin", "tutorialcomplete", "levelup",
                "earnvirtualcurrency", "spendvirtualcurrency", "Login"};
        for (String name : names) {
            DPSAnySdkPlatformBridge.trackEventWithFirebase(name, "{\"level\":5}");
        }
        // Lower-case names map to snake_case events such as join_group. "Login" with a capital
        // passes unchanged. Non-JSON params still send the bare event name.
        DPSAnySdkPlatformBridge.trackEventWithFirebase("shop", "not json");

        assertEquals(Arrays.asList("login level=5", "join_group level=5", "tutorial_begin level=5",
                "tutorial_complete level=5", "level_up level=5", "earn_virtual_currency level=5",
                "spend_virtual_currency level=5", "Login level=5", "shop"), Game.log("GTAnalytics"));
    }

    @Test
    public void trackEventHandsAppsFlyerValidEventsOnly() throws Exception {
        Game.start();
        AppsFlyerLib.getInstance().setDebugLog(true);
        DPSAnySdkPlatformBridge.trackEvent("purchase", "{\"af_revenue\":20000}");
        // The malformed JSON must not reach AppsFlyer, which the single refusal line below
        // confirms.
        DPSAnySdkPlatformBridge.trackEvent("purchase", "{");

        // Without a dev key AppsFlyer refuses each event it gets with this line.
        assertEquals(1, Game.log("AppsFlyer_5.4.3").stream().filter(m -> m.contains("without providing DevKey")).count());
    }

    @Test
    public void customerSupportCompletesWithToast() throws Exception {
        Game.start();
        // The bridge method is called through reflection with setAccessible.
        Method show = DPSAnySdkPlatformBridge.class.getDeclaredMethod("showCustomerSuppport", String.class);
        show.setAccessible(true);
        show.invoke(null, "Help");
        // The support alert's message includes "this is content". OK completes the request and
        // shows the " finished" toast.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("this is content"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(" finished", ShadowToast.getTextOfLatestToast());

        show.invoke(null, "Help");
        click(DialogInterface.BUTTON_NEGATIVE);
        // Cancel calls onError with GTSDK's cancellation text, which the toast shows after " Error
        // : ".
        assertEquals(" Error : The request was cancelled.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookSharePhotoSharesTheAssetOnly() throws Exception {
        Game.start();
        Method share = DPSAnySdkPlatformBridge.class.getDeclaredMethod("facebookSharePhoto", String.class);
        share.setAccessible(true);
        share.invoke(null, "share.png");
        share.invoke(null, "missing.png");

        // Only the existing asset is shared, as one 64x64 line with its caption; the missing file
        // logs nothing.
        assertEquals(Collections.singletonList("sharePhoto 64x64 Hinh dep"), Game.log("GTFacebookSocial"));
    }

    @Test
    public void setInstallDataKeepsFirstReportOnly() {
        // Resets the bridge's static install state, so the first setInstallData call below starts
        // from nothing.
        DPSAnySdkPlatformBridge.sessionCount = 0;
        DPSAnySdkPlatformBridge.InstallConversionData = "";
        Map<String, String> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("install_time", "2026-12-01");
        DPSAnySdkPlatformBridge.setInstallData(data);
        data.put("af_status", "Non-organic");
        // The second report changes af_status, but the stored text still says Organic. Keys
        // missing from the map print as null.
        DPSAnySdkPlatformBridge.setInstallData(data);

        assertEquals("Install Type: Organic\nMedia Source: null\nInstall Time(GMT): 2026-12-01\n"
                + "Click Time(GMT): null\nIs First Launch: null\n", DPSAnySdkPlatformBridge.InstallConversionData);
    }

    @Test
    public void showAlertOkRunsListener() throws Exception {
        AppActivity game = Game.start();
        final boolean[] clicked = {false};
        // The lambda is the positive button's click listener; the alert labels that button "OK".
        DPSAnySdkPlatformBridge.showAlert(game, "Title", "Message", (dialog, which) -> clicked[0] = true);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(alert).getTitle());
        assertEquals("Message", shadowOf(alert).getMessage());
        assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(clicked[0]);
    }

    @Test
    public void screenshotWritesPngInAppFiles() throws Exception {
        AppActivity game = Game.start();
        // screenshot returns a file URI whose file sits directly in the app's files directory,
        // named screenshot plus digits plus .png.
        String url = DPSAnySdkPlatformBridge.screenshot(game);

        File file = new File(new URI(url));
        assertEquals(game.getFilesDir(), file.getParentFile());
        assertTrue(file.getName().matches("screenshot\\d+\\.png"));
        byte[] png = Files.readAllBytes(file.toPath());
        // Bytes 1 to 3 of every PNG signature read "PNG", so this checks the real file format.
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
    }
}
