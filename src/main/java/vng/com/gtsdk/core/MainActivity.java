/*
 * Hosts the SDK's views in one activity that other code reaches through the static
 * currentActivity. The static show() either runs its callback at once on a live instance or queues
 * it and starts the activity, and onCreate runs the queue after the layout is inflated. onCreate
 * also detaches a loading hub view, which showHub and hideHub add back and remove on the main
 * thread, with isShowHub guarding both. Lifecycle events and activity results are passed to the
 * social, payment and login managers.
 */
package vng.com.gtsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vng.com.gtsdk.GTLoginManager;
import vng.com.gtsdk.GTPaymentManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.GTSocialManager;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.Utils;

public class MainActivity extends FragmentActivity {

    /**
     * Set in onCreate and cleared in onDestroy; show() reads null as meaning no usable activity
     * yet.
     */
    public static MainActivity currentActivity = null;

    /**
     * Holds callbacks queued by show() until onCreate runs them; onDestroy also clears it, which
     * drops any callback still queued.
     */
    private static MainActivityStatus activityStatus = null;

    public interface MainActivityStatus{
        void onReady();
    }

    /**
     * Starts the activity only when none exists or is starting; the callback is then stored and
     * run from onCreate, after any stored before it. With a live instance it runs at once.
     */
    public static void show(Context context, final MainActivityStatus status){
        if(MainActivity.currentActivity == null){
            final MainActivityStatus pending = activityStatus;
            // Chains a later call after the queued one, so show(a) then show(b) before onCreate
            // runs a, then b.
            activityStatus = pending == null ? status : new MainActivityStatus() {
                @Override
                public void onReady() {
                    pending.onReady();
                    status.onReady();
                }
            };
            // Only the first queued call starts the activity; later calls just extend the chain.
            if(pending == null)
                context.startActivity(new Intent(context, MainActivity.class));
            return;
        }
        status.onReady();
    }

    RelativeLayout mainView;
    RelativeLayout hub;
    TextView lblHubTitle;
    boolean isShowHub = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentActivity = this;
        Utils.setActivity(this);
        setContentView(R.layout.gt_main_activity);

        mainView = findViewById(R.id.mainView);
        hub = findViewById(R.id.hub);
        lblHubTitle = hub.findViewById(R.id.lblTitle);


        // The hub stays detached until showHub adds it back; lblHubTitle keeps its reference
        // meanwhile.
        mainView.removeView(hub);

        // Runs after the views are found, so the callbacks can use addView and the hub.
        if(activityStatus != null){
            activityStatus.onReady();
            activityStatus = null;
        }
        // Without an SDK instance the activity closes and the SDK is rebuilt from this context;
        // the queued callbacks have already run by this point.
        if (GTSDK.shared == null) {
            finish();
            GTSDK.shared = new GTSDK();
            GTSDK.shared.reInitMember(this);
            return;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentActivity = null;
        activityStatus = null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        GTSocialManager.shared.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        GTSocialManager.shared.onStop();
    }

    @Override
    public void onBackPressed() {

        // Back only dismisses the top controller when it allows that; otherwise the press is
        // ignored and the activity never finishes from back.
        ViewController vc = GTSDK.shared.currentViewController();
        if(vc != null && vc.allowBackButton)
            GTSDK.shared.dismissController();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the payment, social and login managers in turn, whatever its
        // request code.
        GTPaymentManager.shared.onActivityResult(requestCode,resultCode,data);

        Utils.printLog("onActivityResult: " + requestCode +" - " + resultCode);
        GTSocialManager.shared.onActivityResult(requestCode, resultCode, data);
        GTLoginManager.shared.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void addView(View v, RelativeLayout.LayoutParams lp){
        mainView.addView(v, lp);
    }

    public void removeView(View v){
        mainView.removeView(v);
    }

    public void showHub() {
        // The flag is read on the calling thread but set inside the runnable on the main thread.
        if(isShowHub)
            return;
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                isShowHub = true;
                // This variant shows no message, so the title is hidden.
                lblHubTitle.setVisibility(View.GONE);
                mainView.addView(hub);
            }
        });
    }

    public void showHub(final String message) {
        if(isShowHub)
            return;
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                isShowHub = true;
                lblHubTitle.setVisibility(View.VISIBLE);
                lblHubTitle.setText(message);
                mainView.addView(hub);
            }
        });
    }

    public void hideHub() {
        // Does nothing unless the hub is marked as shown.
        if(!isShowHub)
            return;
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                isShowHub = false;
                mainView.removeView(hub);
            }
        });
    }

}
