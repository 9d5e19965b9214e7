package vng.com.gtsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.core.model.RewardInfo;
import vng.com.gtsdk.gtpaymentkit.listener.CheckHasRewardListener;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;
import vng.com.gtsdk.gtpaymentkit.listener.VerifyRewardListener;

/**
 * Stand-in for the GT billing service, which cannot be had here. It answers unpaid, unless a
 * test's own call to setPaying(true) lets purchases go through; a paid purchase then waits for its
 * reward until verifyRewared delivers it.
 */
public class GTPaymentManager {
    private static final String TAG = "GTPaymentManager";
    public static GTPaymentManager shared = new GTPaymentManager();
    private static boolean paying = false;
    // The user id of each paid purchase whose reward was not delivered yet.
    private static final ArrayList<String> waitingRewards = new ArrayList<>();

    /**
     * For tests only.
     */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This stand-in starts no activity, so no request code is its own.
        Log.d(TAG, "onActivityResult ignored: " + requestCode);
    }

    public static void pay(Activity activity, PaymentInfo paymentInfo, PaymentListener listener) {
        if (!paying) {
            listener.onFail("Payment is not available.");
            return;
        }
        waitingRewards.add(paymentInfo.getUserID());
        listener.onSuccess();
    }

    public static void checkItemReward(CheckHasRewardListener listener) {
        listener.onSuccess(!waitingRewards.isEmpty());
    }

    public static void verifyRewared(RewardInfo rewardInfo, VerifyRewardListener listener) {
        if (waitingRewards.remove(rewardInfo.getUserID())) {
            listener.onFinishSuccess("Reward delivered.");
        } else {
            listener.onFinishFailNonRetry("No reward waits for this user.");
        }
    }
}
