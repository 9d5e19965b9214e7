/*
 * Mutable holder for a reward request: user, server and role ids, an app transaction id and extra
 * info. Only the user id can be read back; the rest have setters only.
 */
package vng.com.gtsdk.core.model;

public class RewardInfo {
    private String userID;
    private String serverID;
    private String roleID;
    private String addInfo;
    private String appTransID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    public void setAppTransID(String appTransID) {
        this.appTransID = appTransID;
    }
}
