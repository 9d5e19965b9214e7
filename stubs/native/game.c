/*
 * Stand-in for the game's native library (its C++ and Lua side, which is not in this repository).
 * Each native method of DPSAnySdkPlatformBridge and Device reports its own name and every argument
 * through android.util.Log (tag "native"), so a run or a test can read what native code received.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

/* types: one letter an argument: s = String, i = int, f = float[] */
static void report(JNIEnv *env, const char *name, const char *types, ...)
{
    char text[1024];
    size_t len = snprintf(text, sizeof text, "%s(", name);
    va_list args;
    va_start(args, types);
    for (const char *t = types; *t && len < sizeof text; t++) {
        const char *sep = t == types ? "" : ", ";
        if (*t == 'i') {
            len += snprintf(text + len, sizeof text - len, "%s%d", sep, (int) va_arg(args, jint));
        } else if (*t == 's') {
            jstring value = va_arg(args, jstring);
            const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
            len += snprintf(text + len, sizeof text - len, "%s%s", sep, chars ? chars : "null");
            if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
        } else {
            jfloatArray array = va_arg(args, jfloatArray);
            jsize n = array ? (*env)->GetArrayLength(env, array) : 0;
            jfloat *values = array ? (*env)->GetFloatArrayElements(env, array, NULL) : NULL;
            len += snprintf(text + len, sizeof text - len, "%s[", sep);
            for (jsize k = 0; k < n && len < sizeof text; k++)
                len += snprintf(text + len, sizeof text - len, k ? ", %g" : "%g", values[k]);
            if (values) (*env)->ReleaseFloatArrayElements(env, array, values, JNI_ABORT);
            if (len < sizeof text) len += snprintf(text + len, sizeof text - len, "]");
        }
    }
    va_end(args);
    if (len < sizeof text) snprintf(text + len, sizeof text - len, ")");

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "native");
    jstring message = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, info, tag, message);
}

#define BRIDGE(name) JNIEXPORT void JNICALL Java_dps_any_sdk_DPSAnySdkPlatformBridge_##name
#define DEVICE(name) JNIEXPORT void JNICALL Java_org_prirotix_device_Device_##name

BRIDGE(nativeOnVerifyRewardFailNonRetry)(JNIEnv *env, jclass c, jstring errmsg) { report(env, "nativeOnVerifyRewardFailNonRetry", "s", errmsg); }
BRIDGE(nativeOnVerifyRewardFinishFailToRetry)(JNIEnv *env, jclass c, jstring errmsg) { report(env, "nativeOnVerifyRewardFinishFailToRetry", "s", errmsg); }
BRIDGE(nativeOnCheckRewardSuccess)(JNIEnv *env, jclass c) { report(env, "nativeOnCheckRewardSuccess", ""); }
BRIDGE(nativeOnBindSuccess)(JNIEnv *env, jclass c, jstring account) { report(env, "nativeOnBindSuccess", "s", account); }
BRIDGE(nativeOnBindFailture)(JNIEnv *env, jclass c, jint retCode) { report(env, "nativeOnBindFailture", "i", retCode); }
BRIDGE(nativeOnLogOutSuccess)(JNIEnv *env, jclass c) { report(env, "nativeOnLogOutSuccess", ""); }
BRIDGE(nativeOnPyOfSuccess)(JNIEnv *env, jclass c) { report(env, "nativeOnPyOfSuccess", ""); }
BRIDGE(nativeOnPyOfFailture)(JNIEnv *env, jclass c, jint errCode, jstring msg) { report(env, "nativeOnPyOfFailture", "is", errCode, msg); }
BRIDGE(nativeOnShareSuccess)(JNIEnv *env, jclass c, jint platType) { report(env, "nativeOnShareSuccess", "i", platType); }
BRIDGE(nativeOnShareFailture)(JNIEnv *env, jclass c, jint platType, jint errCode, jstring msg) { report(env, "nativeOnShareFailture", "iis", platType, errCode, msg); }
BRIDGE(nativeOnLoginSuccess)(JNIEnv *env, jclass c, jstring uid, jstring userName, jstring token) { report(env, "nativeOnLoginSuccess", "sss", uid, userName, token); }
BRIDGE(nativeOnCustomSwitchAccountFailture)(JNIEnv *env, jclass c, jint retCode) { report(env, "nativeOnCustomSwitchAccountFailture", "i", retCode); }
BRIDGE(nativeOnCustomSwitchAccountSuccess)(JNIEnv *env, jclass c, jstring uid, jstring userName, jstring token) { report(env, "nativeOnCustomSwitchAccountSuccess", "sss", uid, userName, token); }
BRIDGE(nativeOnLoginFailture)(JNIEnv *env, jclass c, jint retCode) { report(env, "nativeOnLoginFailture", "i", retCode); }
BRIDGE(nativeOnSwitchAccountSuccess)(JNIEnv *env, jclass c, jstring uid, jstring userName, jstring token) { report(env, "nativeOnSwitchAccountSuccess", "sss", uid, userName, token); }
BRIDGE(nativeOnSwitchAccountFailture)(JNIEnv *env, jclass c, jint retCode) { report(env, "nativeOnSwitchAccountFailture", "i", retCode); }
BRIDGE(nativeOnGetFacebookFriendsSuccess)(JNIEnv *env, jclass c, jstring invite, jstring use) { report(env, "nativeOnGetFacebookFriendsSuccess", "ss", invite, use); }
BRIDGE(nativeOnGetFacebookFriendsFailture)(JNIEnv *env, jclass c, jint errCode, jstring msg) { report(env, "nativeOnGetFacebookFriendsFailture", "is", errCode, msg); }
BRIDGE(nativeOnInviteFacebookFriendSuccess)(JNIEnv *env, jclass c, jstring userStr) { report(env, "nativeOnInviteFacebookFriendSuccess", "s", userStr); }
BRIDGE(nativeOnInviteFacebookFriendFailture)(JNIEnv *env, jclass c, jint errCode, jstring msg) { report(env, "nativeOnInviteFacebookFriendFailture", "is", errCode, msg); }
BRIDGE(nativeGetDeepLink)(JNIEnv *env, jclass c, jstring code) { report(env, "nativeGetDeepLink", "s", code); }

DEVICE(nativeOnMotion)(JNIEnv *env, jclass c, jfloatArray euler, jfloatArray rotationRate, jfloatArray gravity, jfloatArray userAcceleration) { report(env, "nativeOnMotion", "ffff", euler, rotationRate, gravity, userAcceleration); }
DEVICE(nativeOnScreenShot)(JNIEnv *env, jclass c, jstring imagePath) { report(env, "nativeOnScreenShot", "s", imagePath); }
DEVICE(nativeSafeInsets)(JNIEnv *env, jclass c, jstring content) { report(env, "nativeSafeInsets", "s", content); }
