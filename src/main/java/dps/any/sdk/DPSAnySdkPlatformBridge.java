/*
 * Connects a native game engine to an Android platform SDK for login, payment, reward checks,
 * customer support, sharing and analytics (Firebase-style events and AppsFlyer). onCreate stores
 * the Activity and GLSurfaceView in static fields, and nearly every other method depends on them,
 * so it must run first. Requests coming from the engine are usually moved onto the UI thread with
 * runOnUiThread before an SDK call is made. SDK results go back through private handleNative*
 * helpers, which post the matching native method onto the GL thread with mView.queueEvent.
 * Analytics and log calls take flat JSON strings and turn them into string maps or Bundles.
 */
package dps.any.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.GTLoginManager;
import vng.com.gtsdk.GTPaymentManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.analytic.GTAnalytics;
import vng.com.gtsdk.core.customersupport.CustomerSupportListener;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.CustomerSupportInfo;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.core.model.RewardInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.gtfacebookkit.social.GTFacebookSocial;
import vng.com.gtsdk.gtpaymentkit.listener.CheckHasRewardListener;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;
import vng.com.gtsdk.gtpaymentkit.listener.VerifyRewardListener;

public class DPSAnySdkPlatformBridge {
    public static String TAG = "DPSAnySdkPlatformBridge";
    /**
     * Shared host Activity, set by onCreate. Methods use it without a null check, so calling any
     * of them before onCreate throws.
     */
    public static Activity mActivity;
    /**
     * Engine view whose queueEvent carries every result back to native code, so those callbacks
     * run on the GL render thread.
     */
    public static GLSurfaceView mView;
    /**
     * Text that setInstallData builds up. It starts empty and is only appended to.
     */
    public static String InstallConversionData = "";
    /**
     * Guard for setInstallData. It goes from 0 to 1 on the first call and is never reset, so only
     * the first conversion map per process is recorded.
     */
    public static int sessionCount = 0;
    /**
     * Opens the SDK customer-support screen with fixed role, level, guild, server and content
     * values. A short toast reports completion or the error message.
     */
    private static void showCustomerSuppport(final String title)
    {
        // The support screen and the toasts are UI work, so the whole sequence runs on the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomerSupportInfo customerSupportInfo = new CustomerSupportInfo();
                customerSupportInfo.setRoleName("name");
                customerSupportInfo.setLevel("level");
                customerSupportInfo.setGuild("guild");
                customerSupportInfo.setServerId("12345");
                customerSupportInfo.setContent("this is content");
                GTSDK.showCustomerSuppport(mActivity, customerSupportInfo, new CustomerSupportListener() {
                    @Override
                    public void onComplete() {
                        Toast.makeText(mActivity, " finished", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Error error) {
                        Toast.makeText(mActivity, " Error : "+ error.getMessage() , Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    /**
     * Expects a flat JSON object, e.g. {"level":5} becomes the map entry "level" -> "5". getString
     * turns numbers and nested values into their text. Malformed JSON is only printed, and nothing
     * is sent. A null log throws.
     */
    public static void sendLog(String log) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jObject = new JSONObject(log);
            Iterator<String> keys = jObject.keys();
            while( keys.hasNext() ) {
                String key = keys.next();
                map.put(key,jObject.getString(key));
            }
            GTSDK.sendLog(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies each top-level JSON field into the Bundle as a string, then sends the event. Unlike
     * sendLog, the event is sent even when parsing fails. For example "{bad" leaves the Bundle
     * empty, and the event still goes out with no parameters.
     */
    public static void trackEventWithFirebase (String eventName, String eventValues) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jObject = new JSONObject(eventValues);
            Iterator<String> keys = jObject.keys();
            while( keys.hasNext() ) {
                String key = keys.next();
                bundle.putString(key,jObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Matching is exact and case-sensitive. "levelup" uses the dedicated levelUp call, while
        // "LevelUp" or any other name falls through to customEvent under that name. A null
        // eventName throws NullPointerException when the switch runs.
        switch (eventName) {
            case "login":
                GTAnalytics.sendEvent(mActivity).login(bundle);
                break;
            case "joingroup":
                GTAnalytics.sendEvent(mActivity).joinGroup(bundle);
                break;
            case "tutorialbegin":
                GTAnalytics.sendEvent(mActivity).tutorialBegin(bundle);
                break;
            case "tutorialcomplete":
                GTAnalytics.sendEvent(mActivity).tutorialComplete(bundle);
                break;
            case "levelup":
                GTAnalytics.sendEvent(mActivity).levelUp(bundle);
                break;
            case "earnvirtualcurrency":
                GTAnalytics.sendEvent(mActivity).earnVirtualCurrency(bundle);
                break;
            case "spendvirtualcurrency":
                GTAnalytics.sendEvent(mActivity).spendVirtualCurrency(bundle);
                break;
            default:
                GTAnalytics.sendEvent(mActivity).customEvent(eventName, bundle);
                break;
        }
    }
    /**
     * Every handleNative* helper follows this pattern. The native call is wrapped in a Runnable
     * and queued on mView so it runs on the GL thread. Any exception from queueEvent, such as a
     * NullPointerException when mView is still null, is only printed, and the result is dropped.
     */
    private static void handleNativeOnVerifyRewardFailNonRetry(final String errmsg)
    {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnVerifyRewardFailNonRetry(errmsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void handleNativeOnVerifyRewardFinishFailToRetry(final String errmsg)
    {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnVerifyRewardFinishFailToRetry(errmsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void handleNativeOnCheckRewardSuccess()
    {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnCheckRewardSuccess();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks the payment SDK whether a reward is pending. Native code is notified only when the
     * answer is true. A false answer and an error are only logged, so the engine gets no callback
     * in either case.
     */
    public static void checkGTItemReward() {
        GTPaymentManager.checkItemReward( new CheckHasRewardListener() {
            @Override
            public void onSuccess(boolean isExistReward) {
                if (isExistReward) {
                    handleNativeOnCheckRewardSuccess();
                } else
                    Log.d(TAG, "checkItemReward  no have: ");
            }

            @Override
            public void onError(String s) {
                Log.d(TAG, "checkItemReward  onError: "+s);
            }
        });
    }
    /**
     * Builds the reward request from the current SDK user plus the values from the engine. The
     * user id is read directly from currentUserInfo(), so call this only after login; payOff, by
     * contrast, checks that value for null first.
     */
    public static void verifyGTReward(String svid,String rid,String addInfo,String appTransId) {
        final RewardInfo rewardInfo = new RewardInfo();
        rewardInfo.setUserID(GTSDK.currentUserInfo().userId);
        rewardInfo.setServerID(svid);
        rewardInfo.setRoleID(rid);
        rewardInfo.setAddInfo(addInfo);
        rewardInfo.setAppTransID(appTransId);
        // Of the three outcomes, only the two failure kinds are forwarded: retryable and
        // non-retryable go to separate native methods. The success handler is empty, so on success
        // the engine hears nothing from this call.
        GTPaymentManager.verifyRewared(rewardInfo, new VerifyRewardListener() {
            @Override
            public void onFinishFailToRetry(String s) {
                handleNativeOnVerifyRewardFinishFailToRetry(s);
            }

            @Override
            public void onFinishSuccess(String s) { }

            @Override
            public void onFinishFailNonRetry(String s) {
                handleNativeOnVerifyRewardFailNonRetry(s);
            }
        });
    }
    /**
     * Loads the named file from the app assets, decodes it to a Bitmap and shares it through the
     * Facebook kit with a fixed caption. A missing asset raises IOException, which is swallowed,
     * so nothing is shared. The listener ignores all three outcomes.
     */
    private static void facebookSharePhoto(String imgName) {
        AssetManager assetManager = mActivity.getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(imgName);
            bitmap = BitmapFactory.decodeStream(istr);
            GTFacebookSocial.sharePhoto(mActivity, bitmap, "Hinh dep", new SocialListener<Object>() {
                @Override
                public void onSuccess(Object o) { }
                @Override
                public void onCancel() { }

                @Override
                public void onFail(String s) { }
            });
        } catch (IOException e) { }
    }

    /**
     * Reports a successful account bind to native code with the account string.
     */
    private static void handleNativeOnBindSuccess(final String account) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnBindSuccess(account);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reports a failed bind with its return code. Nothing in this class calls it.
     */
    private static void handleNativeOnBindFailture(final int retCode) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnBindFailture(retCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Delivers login results to the engine. login() passes the SDK session id as userName and a
     * fixed string as token.
     */
    private static void handleNativeOnLoginSuccess(final String uid, final String userName, final String token) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnLoginSuccess( uid, userName, token);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handlers for the custom switch-account and plain switch-account results. switchAccount() in
     * this class does not use them; it reports a logout instead.
     */
    private static void handleNativeOnCustomSwitchAccountFailture(final int retCode) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnCustomSwitchAccountFailture(retCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnCustomSwitchAccountSuccess(final String uid, final String userName, final String token) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnCustomSwitchAccountSuccess( uid, userName, token);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnLoginFailture(final int retCode) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnLoginFailture( retCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnSwitchAccountSuccess(final String uid, final String userName, final String token) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnSwitchAccountSuccess( uid, userName, token);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleNativeOnSwitchAccountFailture(final int retCode) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnSwitchAccountFailture( retCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posted by logout() right after the SDK logout call.
     */
    private static void handleNativeOnLogOutSuccess() {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnLogOutSuccess();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Delivers payment success. The failure helper below also carries cancellation, with code 0.
     */
    private static void handleNativeOnPayOffSuccess() {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnPyOfSuccess();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void handleNativeOnPayOffFailture(final int errCode, final String msg) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnPyOfFailture( errCode,  msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Share-result helpers keep platType so the engine can tell which social platform answered.
     * Nothing in this class calls them.
     */
    private static void handleNativeOnShareSuccess(final int platType) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnShareSuccess(  platType);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void handleNativeOnShareFailture(final int platType,final  int errCode, final String msg) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnShareFailture( platType,  errCode,  msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Facebook friend-list results: one string for invitable friends and one for friends who use
     * the app, followed by the invite result helpers.
     */
    private static void handleNativeOnGetFacebookFriendsSuccess(final String invite, final String use) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnGetFacebookFriendsSuccess(  invite,  use);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void handleNativeOnGetFacebookFriendsFailture(final int errCode, final String msg) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnGetFacebookFriendsFailture( errCode,  msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void handleNativeOnInviteFacebookFriendSuccess(final String result) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnInviteFacebookFriendSuccess(  result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void handleNativeOnInviteFacebookFriendFailture(final int errCode, final String msg) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeOnInviteFacebookFriendFailture( errCode,  msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes a deep-link code to the engine. getDeepLinkData does not call it.
     */
    private static void handleNativeGetDeepLink(final String code) {
        try {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeGetDeepLink( code);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * JNI entry points implemented in native code. Each one is invoked only from a Runnable queued
     * on mView, never directly on the calling thread. Their names must stay exactly as written,
     * because the native side binds to them by name.
     */
    private static native void nativeOnVerifyRewardFailNonRetry(String errmsg);
    private static native void nativeOnVerifyRewardFinishFailToRetry(String errmsg);
    private static native void nativeOnCheckRewardSuccess();
    private static native void nativeOnBindSuccess(String account);
    private static native void nativeOnBindFailture(int retCode);
    private static native void nativeOnLogOutSuccess();
    private static native void nativeOnPyOfSuccess();
    private static native void nativeOnPyOfFailture(int errCode,String msg);
    private static native void nativeOnShareSuccess(int platType);
    private static native void nativeOnShareFailture(int platType,int errCode,String msg);
    private static native void nativeOnLoginSuccess(String uid,String userName,String token);
    private static native void nativeOnCustomSwitchAccountFailture(int retCode);
    private static native void nativeOnCustomSwitchAccountSuccess(String uid,String userName,String token);
    private static native void nativeOnLoginFailture(int retCode);
    private static native void nativeOnSwitchAccountSuccess(String uid,String userName,String token);
    private static native void nativeOnSwitchAccountFailture(int retCode);
    private static native void nativeOnGetFacebookFriendsSuccess(String invite,String use);
    private static native void nativeOnGetFacebookFriendsFailture(int errCode,String msg);
    private static native void nativeOnInviteFacebookFriendSuccess(String userStr);
    private static native void nativeOnInviteFacebookFriendFailture(int errCode,String msg);
    private static native void nativeGetDeepLink(String code);

    /**
     * Must be the first call. It stores the Activity and view before GTSDK.INIT so that the SDK
     * callbacks, and everything later, can use them. The savedInstanceState and intent arguments
     * are not read.
     */
    public static void onCreate(Bundle savedInstanceState, Activity activity, Intent intent,GLSurfaceView mainView) {
        mActivity = activity;
        mView = mainView;
        // Extra runtime permissions (Bluetooth, audio recording, audio settings) handed to the SDK
        // at initialisation.
        final ArrayList<String> permissions = new ArrayList<String>();
        permissions.add("android.permission.BLUETOOTH");
        permissions.add("android.permission.RECORD_AUDIO");
        permissions.add("android.permission.MODIFY_AUDIO_SETTINGS");
        GTSDK.INIT(mActivity, permissions, new GTSDK.GTSDKListener() {
            @Override
            public void onComplete() {
                //Tracking Event(Appsflyer)
                AppsFlyerLib.getInstance().setDebugLog(true);
            }

            // Initialisation failure is fatal. The SDK message is shown in an alert, and tapping
            // OK kills the app process.
            @Override
            public void onFail(int errorCode, String msg) {
                showAlert(mActivity, "Notice", msg, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            }
        });
    }
    /**
     * Runs SDK auto-login with a listener that does nothing. Through sdkPresentLoginView,
     * therefore, the engine receives no login callback; login() is the path that reports back.
     */
    private static void startSDKLoginView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GTLoginManager.autoLogin(mActivity, new LoginListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {

                    }

                    @Override
                    public void onFail(Error error) {

                    }
                });
            }
        });
    }
    /**
     * Posts an empty task to the UI thread. The intent is not read, and no deep link reaches
     * handleNativeGetDeepLink from here.
     */
    private static void getDeepLinkData(Intent intent) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public static void onClickBack() {

    }
    /**
     * The lifecycle hooks below only write a marker to the log, or do nothing.
     */
    public static void onStart() {
        Log.d(TAG, "----------onStart-------------");
    }

    public static void onRestart() {
        Log.d(TAG, "----------onRestart-------------");
    }

    public static void onResume() {
        Log.d(TAG, "----------onResume-------------");
    }

    public static void onPause() {
        Log.d(TAG, "----------onPause-------------");
    }

    public static void onStop() {
        Log.d(TAG, "----------onStop-------------");
    }

    public static void onDestroy() {
        Log.d(TAG, "----------onDestroy-------------");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "----------onActivityResult-------------");
    }

    public static void onNewIntent(Intent intent) {
        
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public static void onExit() { }

    /**
     * Records the first install-attribution map as readable lines, one per key. For example
     * {"af_status":"Organic"} yields "Install Type: Organic\n". Keys missing from the map print as
     * "null", as in "Media Source: null\n". Later calls are ignored because sessionCount is
     * already 1.
     */
    public static void setInstallData(Map<String, String> conversionData) {
        if (sessionCount == 0) {
            String installType = "Install Type: " + conversionData.get("af_status") + "\n";
            String mediaSource = "Media Source: " + conversionData.get("media_source") + "\n";
            String installTime = "Install Time(GMT): " + conversionData.get("install_time") + "\n";
            String clickTime = "Click Time(GMT): " + conversionData.get("click_time") + "\n";
            String firstLaunch = "Is First Launch: " + conversionData.get("is_first_launch") + "\n";
            InstallConversionData = InstallConversionData + installType + mediaSource + installTime + clickTime + firstLaunch;
            sessionCount++;
        }
    }
    /**
     * Always reports not logged in, whatever the SDK state.
     */
    public static boolean sdkhasLogin() {
        return false;
    }
    /**
     * Auto-login on the UI thread. On success the engine receives the user id, the session id in
     * the userName slot, and the fixed token "SDKVN". On failure the error is only logged, and the
     * engine gets no failure callback.
     */
    public static void login() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GTLoginManager.autoLogin(mActivity, new LoginListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        Log.d(TAG, "onSuccess: " + userInfo.userId);
                        Log.d(TAG, "onSuccess: " + userInfo.oauthen);
                        handleNativeOnLoginSuccess(userInfo.userId,userInfo.sessionId,"SDKVN");

                    }

                    @Override
                    public void onFail(Error error) {
                        Log.d(TAG, "onFail: " + error.toString());
                    }
                });
            }
        });
    }
    /**
     * Switching is handled as a plain logout, so the engine gets the logout-success callback and
     * no switch-account callback.
     */
    public static void switchAccount() {
        logout();
    }
    /**
     * Success is reported to native code right after GTLoginManager.logout() returns on the UI
     * thread. No result from the SDK is waited for or checked.
     */
    public static void logout() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GTLoginManager.logout();
                handleNativeOnLogOutSuccess();
            }
        });
    }
    public static void reportRoleLevel(String ext) {

    }
    public static void sdkPresentLoginView() {
        startSDKLoginView();
    }
    /**
     * Starts a purchase on the UI thread. If no user is logged in, it returns without any
     * callback. The price must parse with Double.valueOf, for example "0.99" becomes 0.99; a
     * non-numeric or null price throws before the payment starts. extra1, extra2 and extra3 are
     * not sent, and addInfo is always empty.
     */
    public static void payOff(final String cpOrderId, final String productName,final  String serverId,final  String extra1,
                              final  String productId, final  String roleId, final  String extra2, final String extra3, final String price) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (GTSDK.currentUserInfo() == null) {
                    return;
                }
                PaymentInfo paymentInfo = new PaymentInfo();
                paymentInfo.setUserID(GTSDK.currentUserInfo().userId);
                paymentInfo.setServerID(serverId);
                paymentInfo.setAddInfo("");
                paymentInfo.setAmount(Double.valueOf(price));
                paymentInfo.setAppTransID(cpOrderId);
                paymentInfo.setItemID(productId);
                paymentInfo.setItemDisplayName(productName);
                paymentInfo.setRoleID(roleId);
                GTPaymentManager.pay(mActivity, paymentInfo, new PaymentListener() {
                    // Cancel and fail both go to the same native failure method with code 0. The
                    // engine can tell them apart only by the message, "cancel" versus the SDK
                    // text. onProcessing sends nothing.
                    @Override
                    public void onSuccess() {
                        handleNativeOnPayOffSuccess();
                    }

                    @Override
                    public void onCancel() {
                        handleNativeOnPayOffFailture(0,"cancel");
                    }

                    @Override
                    public void onFail(String error) {
                        handleNativeOnPayOffFailture(0,error);
                    }

                    @Override
                    public void onProcessing() {

                    }
                });
            }
        });
    }
    /**
     * This method and the sdkPresent*, Facebook, share and reportLoginServer methods after it only
     * post an empty task to the UI thread. They send nothing to the SDK and trigger no native
     * callback.
     */
    public static void sdkPresentOnlineChatView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void sdkPresentFAQView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public static void sdkPresentFacebookSocialCenterWithRoleId(String roleId, String serverId, String inviteContent) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public static void sdkGetFacebookInGameFriendInfo() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public static void sdkShareToSocialAPP(int platType, String title, String msg, int shareType, String imgPath, String link) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public static void sdkFacebookShareWithAchievementId(int type, String title, String achievementId, String msg, String imgPath,String link) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public static void sdkFacebookInviteFriendWithTitle(String title, String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public static void reportLoginServer(String roleId, String serverId, String serverName) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    /**
     * No-op entry point.
     */
    public static void patch() {
    }
    public static void showPresentUserCenterView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
    /**
     * Sends an AppsFlyer in-app event. Every top-level JSON value is converted to a string, for
     * example {"af_revenue":1.5} becomes "af_revenue" mapped to "1.5". As in sendLog, malformed
     * JSON is only printed, and the event is not sent.
     */
    public static void trackEvent(String eventName,String eventValue) {
        Map<String, Object> eventValues = new HashMap<>();
        try {
            JSONObject jObject = new JSONObject(eventValue);
            Iterator<String> keys = jObject.keys();
            while( keys.hasNext() ) {
                String key = keys.next();
                eventValues.put(key,jObject.getString(key));
            }
            AppsFlyerLib.getInstance().trackEvent(mActivity, eventName, eventValues);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the Material alert theme on API 21 and above and the default dialog theme below that.
     * The single OK button runs the given listener; onCreate uses this to end the process.
     */
    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        else
            builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .show();
    }
    /**
     * Saves the current window content as a PNG in the app's private files directory, named with
     * the current time in milliseconds, and returns its file: URI as a string. It returns null if
     * the file cannot be created.
     */
    public static String screenshot(Activity activity) {

        // Takes the root of the whole window, not just the content view, so the capture includes
        // everything drawn in the window.
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        content.setDrawingCacheEnabled(true);
        content.buildDrawingCache(true);

        Bitmap bitmap = content.getDrawingCache(true);
        String filename = "screenshot" + System.currentTimeMillis() + ".png";
        String url = null;
        try{
            File screenshot = new File(activity.getFilesDir(), filename);
            screenshot.createNewFile();
            // The URI is stored before the bitmap is written. If writing fails after the file is
            // created, the URI of an empty or partly written file is still returned.
            url = screenshot.toURI().toString();

            OutputStream output = new FileOutputStream(screenshot);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();
        }catch (IOException e){
            e.printStackTrace();
        }

        // Turns the drawing cache off again after the capture, which releases the cached bitmap.
        // This also runs when writing the file failed.
        content.setDrawingCacheEnabled(false);
        return url;
    }
}
