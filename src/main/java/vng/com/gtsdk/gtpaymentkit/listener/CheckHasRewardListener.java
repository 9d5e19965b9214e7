/*
 * Whether a reward waits for the user, or an error message.
 */
package vng.com.gtsdk.gtpaymentkit.listener;

public interface CheckHasRewardListener {
    void onSuccess(boolean isExistReward);

    void onError(String message);
}
