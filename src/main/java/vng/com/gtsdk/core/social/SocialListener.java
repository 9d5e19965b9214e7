/*
 * Callback for a social action: a typed result, a cancellation or a failure message.
 */
package vng.com.gtsdk.core.social;

public interface SocialListener<T> {
    void onSuccess(T result);

    void onCancel();

    void onFail(String message);
}
