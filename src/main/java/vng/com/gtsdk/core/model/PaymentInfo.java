/*
 * Mutable holder for a purchase request: user, server and role ids, item id and display name, an
 * app transaction id, extra info and a double amount. Only the user id has a getter; every other
 * field is set but not read through this class. The amount stays 0.0 until it is set.
 */
package vng.com.gtsdk.core.model;

public class PaymentInfo {
    private String userID;
    private String serverID;
    private String addInfo;
    private double amount;
    private String appTransID;
    private String itemID;
    private String itemDisplayName;
    private String roleID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAppTransID(String appTransID) {
        this.appTransID = appTransID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setItemDisplayName(String itemDisplayName) {
        this.itemDisplayName = itemDisplayName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }
}
