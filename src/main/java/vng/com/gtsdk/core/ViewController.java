package vng.com.gtsdk.core;

import android.view.View;

/**
 * A screen of the SDK, shown in MainActivity while it is on top of GTSDK's controllers.
 */
public class ViewController {
    public boolean allowBackButton = true;
    public View view;

    public ViewController(View view) {
        this.view = view;
    }
}
