/*
 * Tests PermissionActivity's dialogs and permission requests. open hands setup a one-item list
 * holding RECORD_AUDIO and a listener that records each outcome in events, then creates and
 * resumes the activity, which shows an explanation dialog. text and click work on the latest
 * dialog, clickAlert on the latest alert, and answer delivers the user's choice the way Android
 * does after requestPermissions. Outcomes are checked through dialog texts, the requests the
 * shadow records, the events list, and whether the activity finishes.
 */
package vng.com.gtsdk.core;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.Utils;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * Compared as a whole list, so an extra or repeated callback fails the test.
     */
    private final List<String> events = new ArrayList<>();

    private ActivityController<PermissionActivity> open() {
        // The activity asks for more than this list: the first test sees both storage permissions
        // requested ahead of RECORD_AUDIO.
        PermissionActivity.setup(new ArrayList<>(Collections.singletonList(Manifest.permission.RECORD_AUDIO)),
                new GTSDK.GTSDKListener() {
                    public void onComplete() {
                        events.add("complete");
                    }

                    public void onFail(int errorCode, String msg) {
                        events.add("fail " + errorCode + " " + msg);
                    }
                });
        return Robolectric.buildActivity(PermissionActivity.class).setup();
    }

    private static String text(int id) {
        // A dialog must already be shown; the view is looked up in the most recent one.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void clickAlert(int button) {
        // Idles the main looper after the click, so work the click posts has run before the test
        // goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The user's answer, delivered as Android delivers it.
    private static void answer(Activity activity, int... results) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Names come from the last request and results are matched by position, so pass one result
        // per requested permission, in request order.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivered under the requestPermissions key that Activity routes to
        // onRequestPermissionsResult, with the request's own code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, data);
    }

    /**
     * Yes asks for all three permissions, and a partial denial turns the dialog into a retry
     * prompt. Retry with rationale allowed asks again. A full denial followed by No reports
     * failure and finishes the activity.
     */
    @Test
    public void explanationYesRequestsThenDenialOffersRetryAndCancel() {
        PermissionActivity activity = open().get();
        assertEquals("Permissions needed", text(R.id.lblHeader));
        assertEquals("Game needs access to storage, the microphone and Bluetooth to run.", text(R.id.lblText));
        click(R.id.btnYes);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionActivity.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, first.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO), Arrays.asList(first.requestedPermissions));

        // Only RECORD_AUDIO, the third result, is denied, and that alone brings up the denial
        // dialog.
        answer(activity, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED);
        assertEquals("Permission denied", text(R.id.lblHeader));
        assertEquals("RETRY", text(R.id.btnYes));
        // Rationale is allowed for every permission so that Retry issues a new request.
        for (String permission : first.requestedPermissions) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        click(R.id.btnYes);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());

        answer(activity, PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED);
        click(R.id.btnNo);
        // Only the failure is recorded, so onComplete never ran.
        assertEquals(Collections.singletonList("fail " + GTSDK.CODE_PERMISSION_DENY + " User denies request permission."), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionNoLongerAskableSendsUserToSettingsOrFails() {
        ActivityController<PermissionActivity> controller = open();
        PermissionActivity activity = controller.get();
        // With the stored FIRS_REQUEST_PERMISSION flag false and no rationale allowed, Yes opens a
        // Notice alert pointing to settings instead of requesting.
        Utils.saveBoolean(false, "FIRS_REQUEST_PERMISSION");
        click(R.id.btnYes);

        assertEquals("Notice", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("Settings", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        // Settings is opened for a result, on this app's details page.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:vng.com.gtsdk", settings.getDataString());

        // Clears the dialogs tracked so far, so text reads the one shown after resuming.
        ShadowDialog.reset();
        // Coming back from settings through pause and resume shows the explanation dialog again.
        controller.pause().resume();
        assertEquals("Permissions needed", text(R.id.lblHeader));
        click(R.id.btnYes);
        // Declining the notice reports failure and finishes, just as declining the retry does.
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList("fail " + GTSDK.CODE_PERMISSION_DENY + " User denies request permission."), events);
    }

    @Test
    public void withoutSetupOnlyKillAndReopenIsOffered() {
        // With null setup there is nothing to ask for or report to, so the alert only offers a
        // restart, and its button kills the process.
        PermissionActivity.setup(null, null);
        Robolectric.buildActivity(PermissionActivity.class).setup();

        assertEquals("Please close Game and open it again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
