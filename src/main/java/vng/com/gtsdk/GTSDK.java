package vng.com.gtsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.PermissionActivity;
import vng.com.gtsdk.core.ViewController;
import vng.com.gtsdk.core.customersupport.CustomerSupportListener;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.CustomerSupportInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.view.GTDialog;

public class GTSDK {
    public static final int CODE_PERMISSION_DENY = 1001;
    private static final String TAG = "GTSDK";

    public static GTSDK shared = null;
    // Set by GTLoginManager when a sign-in succeeds, cleared by its logout.
    static UserInfo userInfo = null;

    public interface GTSDKListener {
        void onComplete();

        void onFail(int errorCode, String msg);
    }

    private Activity activity;
    private final ArrayList<ViewController> controllers = new ArrayList<>();

    /**
     * Builds the SDK on the game's activity, then asks for the permissions through PermissionActivity,
     * which reports to the listener.
     */
    public static void INIT(Activity activity, ArrayList<String> permissions, GTSDKListener listener) {
        shared = new GTSDK();
        shared.reInitMember(activity);
        PermissionActivity.setup(permissions, listener);
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    public void reInitMember(Activity activity) {
        this.activity = activity;
        Utils.setActivity(activity);
    }

    public static UserInfo currentUserInfo() {
        return userInfo;
    }

    public ViewController currentViewController() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1);
    }

    /**
     * Puts the controller on top and shows its view in MainActivity.
     */
    public void presentController(final ViewController controller) {
        controllers.add(controller);
        MainActivity.show(activity, new MainActivity.MainActivityStatus() {
            @Override
            public void onReady() {
                MainActivity.currentActivity.addView(controller.view, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /**
     * Removes the top controller's view; MainActivity closes when no controller is left.
     */
    public void dismissController() {
        if (controllers.isEmpty()) {
            return;
        }
        ViewController controller = controllers.remove(controllers.size() - 1);
        MainActivity main = MainActivity.currentActivity;
        if (main != null) {
            main.removeView(controller.view);
            if (controllers.isEmpty()) {
                main.finish();
            }
        }
    }

    /**
     * There is no log server here: every entry goes to the device log.
     */
    public static void sendLog(HashMap<String, String> log) {
        for (Map.Entry<String, String> entry : log.entrySet()) {
            Log.i(TAG, "sendLog " + entry.getKey() + "=" + entry.getValue());
        }
    }

    /**
     * There is no support server here: the request is shown in the SDK's alert. OK completes it,
     * Cancel reports an error.
     */
    public static void showCustomerSuppport(Activity activity, CustomerSupportInfo info, final CustomerSupportListener listener) {
        String message = "Role: " + info.getRoleName() + "\nLevel: " + info.getLevel() + "\nGuild: " + info.getGuild()
                + "\nServer: " + info.getServerId() + "\n" + info.getContent();
        GTDialog.show(activity, "Customer support", message, "OK", new GTDialog.GTDialogAction() {
            @Override
            public void handle() {
                listener.onComplete();
            }
        }, "Cancel", new GTDialog.GTDialogAction() {
            @Override
            public void handle() {
                listener.onError(new Error("The request was cancelled."));
            }
        });
    }
}
