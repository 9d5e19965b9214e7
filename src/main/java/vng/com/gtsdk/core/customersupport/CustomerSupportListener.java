/*
 * Outcome of a support request: completion, or an Error on failure or cancel.
 */
package vng.com.gtsdk.core.customersupport;

public interface CustomerSupportListener {
    void onComplete();

    void onError(Error error);
}
