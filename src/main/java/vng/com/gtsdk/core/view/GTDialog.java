/*
 * Builds and shows an AlertDialog that cannot be cancelled, and returns it. The positive button is
 * always added. The negative button is added only when cancelText is non-null. Each button runs
 * its action when tapped.
 */
package vng.com.gtsdk.core.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The SDK's alert: a title, a message and one or two buttons, each running its action.
 */
public class GTDialog {
    public interface GTDialogAction {
        void handle();
    }

    public static AlertDialog show(Activity activity, String title, String message, String okText, final GTDialogAction okAction,
                                   String cancelText, final GTDialogAction cancelAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // okAction must be non-null, or tapping the positive button throws
                        // NullPointerException.
                        okAction.handle();
                    }
                });
        // cancelAction is only read here, so it must be non-null whenever cancelText is non-null.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cancelAction.handle();
                }
            });
        }
        return builder.show();
    }
}
