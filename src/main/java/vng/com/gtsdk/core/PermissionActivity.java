/*
 * Runs the runtime permission flow and reports the outcome to a static listener set by setup()
 * before the activity starts. onCreate checks the storage permissions plus the caller's list, and
 * finishes with onComplete when all are granted. Otherwise an explanation dialog appears;
 * accepting it either requests the permissions directly or goes through requestGamePermissions.
 * That method asks again, or offers the app settings screen when a permission can no longer be
 * requested. onRequestPermissionsResult shows a retry dialog on any denial, and a return from
 * settings re-runs the whole check from onResume.
 */
package vng.com.gtsdk.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.view.ExplanationPermissionDialog;
import vng.com.gtsdk.core.view.GTDialog;

public class PermissionActivity extends FragmentActivity {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 9;

    /**
     * Preference key: while it loads true, accepting the explanation requests permissions
     * directly, and it is then saved as false.
     */
    private static final String FIRS_REQUEST_PERMISSION = "FIRS_REQUEST_PERMISSION";

    /**
     * Static, so setup() must run before the activity starts; both values outlive this instance.
     */
    private static GTSDK.GTSDKListener listener = null;
    private static ArrayList<String> permissions = null;
    /**
     * Request code for the settings screen; the recheck afterwards runs from onResume through
     * isback.
     */
    private static final int REQUEST_PERMISSION_SETTING = 153;
    /**
     * Set just before opening settings and consumed by onResume to recheck once.
     */
    private boolean isback = false;

    public static void setup(ArrayList<String> permission, GTSDK.GTSDKListener listen) {
        PermissionActivity.permissions = permission;
        PermissionActivity.listener = listen;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setActivity(this);
        processCheckPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Utils.printLog(TextUtils.join(", ", permissions));
        String[] strings = new String[grantResults.length];
        for (int i = 0; i < grantResults.length; i++) {
            strings[i] = String.valueOf(grantResults[i]);
        }
        Utils.printLog(TextUtils.join(", ", strings));

        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // The first denied entry stops the loop and shows the retry dialog; the listener
                // hears nothing until the user picks a button.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        dialogDeny = new ExplanationPermissionDialog(this, new ExplanationPermissionDialog.ExplanationListener() {

                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void onComplete() {
                                dialogDeny.dismiss();
                                // Here permissions is the callback's array, not the static field,
                                // so a retry asks again for every entry, including ones already
                                // granted.
                                requestGamePermissions(PermissionActivity.this, permissions);
                            }

                            @Override
                            public void onCancel() {
                                listener.onFail(GTSDK.CODE_PERMISSION_DENY, "User denies request permission.");
                                finish();
                            }
                        });
                        String headerText = Utils.getString(R.string.title_header_permission_denied);
                        String messageText = Utils.getString(R.string.mess_permission_context);
                        String noButtonText = Utils.getString(R.string.button_deny_permission);
                        String yesButtonText = Utils.getString(R.string.button_retry).toUpperCase();
                        dialogDeny.show();
                        dialogDeny.setup(headerText, messageText, yesButtonText, noButtonText);
                        return;
                    }
                }

                // Reached when nothing was denied, including when the arrays are empty, since the
                // loop then never runs.
                listener.onComplete();
                finish();

                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after returning from settings; it repeats the full check, including the explanation
        // dialog.
        if (isback) {
            processCheckPermission();
            isback = false;
        }
    }

    ExplanationPermissionDialog dialogDeny;
    ExplanationPermissionDialog dialogExplain;

    // Asks again, or sends the user to the app settings when a permission can no longer be requested
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestGamePermissions(Activity context, String[] permissions) {
        // Starts true, so if no permission is still denied the method simply requests again.
        boolean shouldShowRequestPermissionRationale = true;
        String permissionName = " > ";
        for (int i = 0; i < permissions.length; i++) {
            String name = permissions[i];
            if (checkSelfPermission(name) == PackageManager.PERMISSION_DENIED) {
                shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(context, name);
                // The first denied permission that can no longer be explained ends the loop, and
                // its description becomes permissionName for the settings prompt.
                if (!shouldShowRequestPermissionRationale) {
                    try {
                        PackageManager pm = getApplicationContext().getPackageManager();
                        PermissionInfo p = pm.getPermissionInfo(name, 0);
                        pm.getPermissionGroupInfo(p.group, 0);
                        CharSequence permissionStringName = p.loadDescription(pm);
                        // If the lookup throws, permissionName stays " > ".
                        permissionName = " > " + permissionStringName.toString();
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                    break;
                }
            }
        }
        if (shouldShowRequestPermissionRationale) {
            ActivityCompat.requestPermissions(context, permissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            // permissionName is passed as a format argument and also appended to the formatted
            // message.
            Utils.showAlert(Utils.getString(R.string.title_annouce), Utils.getString(R.string.gt_mess_open_setting_info, permissionName) + permissionName, Utils.getString(R.string.gt_mess_go_to_setting), new GTDialog.GTDialogAction() {
                @Override
                public void handle() {
                    isback = true;

                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // Opens this app's details page in a new task, kept out of history and
                    // recents.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);

                }
            }, Utils.getString(R.string.button_cancel), new GTDialog.GTDialogAction() {
                @Override
                public void handle() {
                    // Cancelling the settings prompt fails the flow with the same code as a
                    // denial.
                    finish();
                    listener.onFail(GTSDK.CODE_PERMISSION_DENY, "User denies request permission.");
                }
            });
        }
    }


    private void processCheckPermission() {
        // The static list is gone, so the flow cannot continue; the alert only offers to kill the
        // process, and the listener is not called.
        if (permissions == null) {
            Utils.showAlert(Utils.getString(R.string.title_annouce), getString(R.string.mess_killapp_openagain, Utils.getString(R.string.app_name)), Utils.getString(R.string.button_ok), new GTDialog.GTDialogAction() {
                @Override
                public void handle() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });

            return;
        }
        final ArrayList<String> permissionList = new ArrayList<>();
        // The storage permissions are always checked on top of the caller's list; duplicates are
        // not removed.
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissions != null) {
            permissionList.addAll(permissions);
        }

        final ArrayList<String> requestPermissionList = new ArrayList<>();

        for (String permission : permissionList) {

            // Keeps only permissions not yet granted; these form requestPermissionList.
            if (!(ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)) {
                requestPermissionList.add(permission);
            }
        }

        // Nothing left to ask for, so the activity completes without any dialog.
        if (requestPermissionList.size() == 0) {
            listener.onComplete();
            finish();
            return;
        }

        dialogExplain = new ExplanationPermissionDialog(this, new ExplanationPermissionDialog.ExplanationListener() {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onComplete() {
                dialogExplain.dismiss();
               if (Utils.loadBoolean(FIRS_REQUEST_PERMISSION)) {
                    Utils.saveBoolean(false, FIRS_REQUEST_PERMISSION);

                    ActivityCompat.requestPermissions(PermissionActivity.this, requestPermissionList.toArray(new String[0]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                } else {
                    requestGamePermissions(PermissionActivity.this, requestPermissionList.toArray(new String[0]));
                }
            }

            @Override
            public void onCancel() {
                listener.onFail(GTSDK.CODE_PERMISSION_DENY, "User denies request permission.");
                // Denying at the explanation ends the flow with CODE_PERMISSION_DENY.
                dialogExplain = null;
                finish();
            }
        });

        String appName = Utils.getString(R.string.app_name);

        String headerText = Utils.getString(R.string.title_header_explaination_permission);
        String messageText = Utils.getString(R.string.mess_explain_permission_context, appName);
        String noButtonText = Utils.getString(R.string.button_deny_permission);
        String yesButtonText = Utils.getString(R.string.button_accept_permission);
        dialogExplain.show();

        dialogExplain.setup(headerText, messageText, yesButtonText, noButtonText);
    }
}
