/*
 * Maps country names to short codes through a lazy singleton. Instance() fills the static map on
 * its first call, so getCountryCode on an object built without Instance() finds no entries and
 * returns each name unchanged.
 */
package vng.com.gtsdk.core.helper;

import java.util.HashMap;

public class HashMapUti {
    public static String C_VIETNAM = "vietnam";
    public static String C_SINGAPORE = "singapore";
    public static String C_MALAYSIA = "malaysia";
    public static String C_INDO = "indo";
    public static String C_THAILAN = "thailand";
    public static String COUNTRY_OTHER = "other";
    private static HashMap<String, String> mapCountry = new HashMap<>();
    private static HashMapUti hashMapUti = null;



    public static HashMapUti Instance(){
        if (hashMapUti == null) {
            hashMapUti = new HashMapUti();
            mapCountry.put(C_MALAYSIA, "ML");
            mapCountry.put(C_SINGAPORE, "SG");
            mapCountry.put(C_THAILAN, "TH");
            mapCountry.put(C_VIETNAM, "VN");
            mapCountry.put(C_INDO, "INDO");
            mapCountry.put(COUNTRY_OTHER, "OT");
        }
        return hashMapUti;
    }
    /**
     * For example, "thailand" gives "TH", while an unmapped name such as "japan" comes back as is.
     */
    public String getCountryCode(String vName) {
        if (mapCountry.get(vName) != null) {
            return mapCountry.get(vName);
        }
        return vName;
    }
}
