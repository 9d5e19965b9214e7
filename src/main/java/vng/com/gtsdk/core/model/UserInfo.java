/*
 * Signed-in user's id, oauthen value and session id, read through GTSDK.currentUserInfo.
 */
package vng.com.gtsdk.core.model;

public class UserInfo {
    public String userId;
    public String oauthen;
    public String sessionId;
}
