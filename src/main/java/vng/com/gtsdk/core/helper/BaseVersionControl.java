/*
 * Moves stored account data from two preference files into storage kept through Utils. create()
 * builds a subclass by class name through its public no-argument constructor. update_1_0_0 opens
 * the old and new preference files, so it must run before protectAccount or saveNewestLogin, which
 * dereference newSP and oldSP. In both of these methods a value in the new file takes priority
 * over the old one.
 */
package vng.com.gtsdk.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class BaseVersionControl {
    protected String newCounter;
    protected String DATA = ".3382743";
    /**
     * Names of the new and old preference files opened by update_1_0_0.
     */
    protected String FILE_STORAGE_NEW = ".338273";
    protected String FILE_STORAGE_OLD = ".315f915464392a8c35b8a59b84166667";
    protected SharedPreferences newSP, oldSP;
    protected String NEWEST_LOGIN_CHANNEL = "THE_LASTEST_LOGIN_TYPE";
    /**
     * Any failure goes to Utils.throwException, and null is returned if that call returns.
     */
    public static BaseVersionControl create(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> constructor = cls.getConstructor();
            constructor.setAccessible(true);
            return (BaseVersionControl)constructor.newInstance();
        } catch (Exception e) {
            Utils.throwException(e);
            return null;
        }
    }

    protected void update_1_0_0(Context context) {
        oldSP = context.getSharedPreferences(FILE_STORAGE_OLD, Context.MODE_PRIVATE);
        newSP = context.getSharedPreferences(FILE_STORAGE_NEW, Context.MODE_PRIVATE);
    }

    /**
     * For example, new counter "3" saves 3; no new counter with old "5" saves 5; neither saves
     * nothing. A non-numeric value throws NumberFormatException.
     */
    protected void protectAccount() {

        newCounter = newSP.getString("counter", null);
        if (newCounter == null) {
            String oldCounter = oldSP.getString("counter", null);
            if(oldCounter != null)
                Utils.saveInt(Integer.parseInt(oldCounter), "counter_guest_login");
        } else {
            Utils.saveInt(Integer.parseInt(newCounter), "counter_guest_login");
        }
    }
    private HashMap<String, String> mapCountry = new HashMap<String, String>() {{
        put("malaysia", "ML");
        put("singapore", "SG");
        put("thailand", "TH");
        put("vietnam", "VN");
        put("indo", "INDO");
        put("other", "OT");
    }};
    /**
     * Unknown names come back unchanged, so "japan" returns "japan".
     */
    protected String getCountryCode(String vName) {
        if (mapCountry.get(vName) != null) {
            return mapCountry.get(vName);
        }
        return vName;
    }


    /**
     * Saves 0 when neither file has a channel, and -1 when the stored name is not in
     * loginTypeList.
     */
    protected void saveNewestLogin(String[] loginTypeList) {
        String name = newSP.getString(NEWEST_LOGIN_CHANNEL, null);
        if (name == null) {
            name = oldSP.getString(NEWEST_LOGIN_CHANNEL, null);
            if(name != null) {
                int ind = findIndexArray(loginTypeList, name);
                Utils.saveInt(ind, "lastLoginType");
            }
            else {
                Utils.saveInt(0, "lastLoginType");
            }
        } else {
            int ind = findIndexArray(loginTypeList, name);
            Utils.saveInt(ind, "lastLoginType");
        }
    }
    private int findIndexArray(String[] loginTypeList, String name) {
        for (int i = 0; i < loginTypeList.length; i++) {

            if(loginTypeList[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
