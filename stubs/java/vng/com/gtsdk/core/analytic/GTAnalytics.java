package vng.com.gtsdk.core.analytic;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the GT analytics service, which is not served here: each event goes to the device
 * log with its name and every entry of its bundle.
 */
public class GTAnalytics {
    private static final String TAG = "GTAnalytics";

    public static GTAnalytics sendEvent(Context context) {
        return new GTAnalytics();
    }

    public void login(Bundle bundle) {
        customEvent("login", bundle);
    }

    public void joinGroup(Bundle bundle) {
        customEvent("join_group", bundle);
    }

    public void tutorialBegin(Bundle bundle) {
        customEvent("tutorial_begin", bundle);
    }

    public void tutorialComplete(Bundle bundle) {
        customEvent("tutorial_complete", bundle);
    }

    public void levelUp(Bundle bundle) {
        customEvent("level_up", bundle);
    }

    public void earnVirtualCurrency(Bundle bundle) {
        customEvent("earn_virtual_currency", bundle);
    }

    public void spendVirtualCurrency(Bundle bundle) {
        customEvent("spend_virtual_currency", bundle);
    }

    public void customEvent(String name, Bundle bundle) {
        StringBuilder event = new StringBuilder(name);
        for (String key : bundle.keySet()) {
            event.append(' ').append(key).append('=').append(bundle.get(key));
        }
        Log.i(TAG, event.toString());
    }
}
