/*
 * Dialog that explains a permission request, built from the gt_explanation_permission_dialog
 * layout. onCreate finds the header, text and two buttons and wires them: yes calls onComplete,
 * and no dismisses the dialog and then calls onCancel. setup fills in the four texts afterwards.
 */
package vng.com.gtsdk.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vng.com.gtsdk.R;

/**
 * Explains why permissions are asked: yes calls onComplete, no closes the dialog and calls onCancel.
 */
public class ExplanationPermissionDialog extends Dialog {
    public interface ExplanationListener {
        void onComplete();

        void onCancel();
    }

    private final ExplanationListener listener;
    private TextView lblHeader, lblText;
    private Button btnYes, btnNo;

    public ExplanationPermissionDialog(Activity activity, ExplanationListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs onCreate during the first show(). Until then the view fields are null, so
        // calling setup before show throws NullPointerException.
        setContentView(R.layout.gt_explanation_permission_dialog);
        lblHeader = findViewById(R.id.lblHeader);
        lblText = findViewById(R.id.lblText);
        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Yes does not dismiss the dialog; it stays open unless the listener closes it.
                listener.onComplete();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before onCancel runs, so an alert the listener shows,
                // such as the test's Notice, appears with this dialog already closed.
                dismiss();
                listener.onCancel();
            }
        });
    }

    /**
     * Call after show(), once the views exist.
     */
    public void setup(String header, String text, String yes, String no) {
        lblHeader.setText(header);
        lblText.setText(text);
        btnYes.setText(yes);
        btnNo.setText(no);
    }
}
