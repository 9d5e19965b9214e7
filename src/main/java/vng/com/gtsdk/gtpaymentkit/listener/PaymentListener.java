/*
 * Purchase outcome: success, cancellation, failure with a message, or still processing.
 */
package vng.com.gtsdk.gtpaymentkit.listener;

public interface PaymentListener {
    void onSuccess();

    void onCancel();

    void onFail(String error);

    void onProcessing();
}
