/*
 * Tests MainActivity, the activity that hosts the SDK's screens on top of the game. Before each
 * test, a plain Activity stands as the game and a fresh GTSDK.shared is bound to it.
 * MainActivity.show and GTSDK.presentController start MainActivity from that game activity, and
 * startShown builds it from the intent they started. The tests cover the ready callback, the hub
 * overlay, back handling of presented controllers, forwarding of results and lifecycle calls to
 * the managers, and creation with no SDK.
 */
package vng.com.gtsdk.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Activity game;

    @Before
    public void sdk() {
        // currentActivity is static; clearing it keeps a MainActivity left by an earlier test from
        // counting as already shown.
        MainActivity.currentActivity = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GTSDK.shared = new GTSDK();
        GTSDK.shared.reInitMember(game);
    }

    private MainActivity startShown() {
        // Needs show or presentController to have started MainActivity first, since it takes the
        // game activity's next started intent.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static void idle() {
        // Tests idle after each hub change so the change has taken effect before they read views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * onReady runs once the shown MainActivity is created; a later show while it is current runs
     * onReady again without building a new activity.
     */
    @Test
    public void showRunsOnReadyAndHubComesAndGoes() {
        boolean[] ready = {false};
        MainActivity.show(game, () -> ready[0] = true);
        MainActivity main = startShown();
        assertTrue(ready[0]);
        assertNull(main.findViewById(R.id.hub));

        main.showHub();
        idle();
        // showHub with no text hides the title label.
        assertEquals(View.GONE, main.findViewById(R.id.lblTitle).getVisibility());
        main.hideHub();
        idle();
        assertNull(main.findViewById(R.id.hub));
        main.showHub("Loading");
        idle();
        TextView title = main.findViewById(R.id.lblTitle);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Loading", title.getText().toString());

        // MainActivity is already up, so this show runs onReady before returning, with no activity
        // built.
        ready[0] = false;
        MainActivity.show(game, () -> ready[0] = true);
        assertTrue(ready[0]);
    }

    /**
     * second has allowBackButton false, so the first back press leaves it on top. Once back is
     * allowed, each press removes the top controller's view, and removing the last one finishes
     * MainActivity.
     */
    @Test
    public void backDismissesCurrentControllerOnlyWhenAllowed() {
        ViewController first = new ViewController(new View(game));
        ViewController second = new ViewController(new View(game));
        second.allowBackButton = false;
        GTSDK.shared.presentController(first);
        MainActivity main = startShown();
        GTSDK.shared.presentController(second);
        // Presented after MainActivity exists, so its view is attached at once.
        assertNotNull(second.view.getParent());

        main.onBackPressed();
        assertEquals(second, GTSDK.shared.currentViewController());
        second.allowBackButton = true;
        main.onBackPressed();
        assertNull(second.view.getParent());
        assertEquals(first, GTSDK.shared.currentViewController());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertNull(first.view.getParent());
        assertTrue(main.isFinishing());
    }

    @Test
    public void activityResultAndStartStopReachTheManagers() {
        // Built without a show intent; result code 7 reaches all three managers, and each logs
        // that it ignored it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onActivityResult(7, Activity.RESULT_OK, null);
        controller.stop();

        for (String tag : Arrays.asList("GTPaymentManager", "GTSocialManager", "GTLoginManager")) {
            assertEquals("onActivityResult ignored: 7", ShadowLog.getLogsForTag(tag).stream()
                    .filter(log -> log.msg.startsWith("onActivityResult")).findFirst().get().msg);
        }
        // The social manager's first and third log entries are the onStart and onStop it received.
        assertEquals(Arrays.asList("onStart", "onStop"), Arrays.asList(ShadowLog.getLogsForTag("GTSocialManager").get(0).msg,
                ShadowLog.getLogsForTag("GTSocialManager").get(2).msg));
    }

    @Test
    public void withoutSdkItClosesAndBuildsOne() {
        // With no SDK, MainActivity finishes as it is created, and a GTSDK.shared exists
        // afterwards.
        GTSDK.shared = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertNotNull(GTSDK.shared);
    }
}
