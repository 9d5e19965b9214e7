/*
 * Reward verification result with a message: success, a failure to retry, or a non-retry failure.
 */
package vng.com.gtsdk.gtpaymentkit.listener;

public interface VerifyRewardListener {
    void onFinishFailToRetry(String message);

    void onFinishSuccess(String message);

    void onFinishFailNonRetry(String message);
}
