/*
 * Tests BaseVersionControl on three things: building a control from a class name, moving the guest
 * login counter and the last login type out of two older preference files into Utils.STORAGE, and
 * mapping country names to codes. The migration is run three times on growing data to show which
 * file wins.
 */
package vng.com.gtsdk.core.helper;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseVersionControlTest {

    @Test
    public void createBuildsByClassNameOrGivesNull() {
        // create gives an instance for a loadable class name and null for a name that does not
        // exist.
        assertNotNull(BaseVersionControl.create(BaseVersionControl.class.getName()));
        assertNull(BaseVersionControl.create("vng.com.gtsdk.NoSuchControl"));
    }

    @Test
    public void updateMovesCounterAndLastLoginNewFileBeforeOld() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Utils gets the activity whose preferences it reads and writes.
        Utils.setActivity(activity);
        BaseVersionControl control = new BaseVersionControl();
        SharedPreferences old = activity.getSharedPreferences(control.FILE_STORAGE_OLD, Context.MODE_PRIVATE);
        SharedPreferences now = activity.getSharedPreferences(control.FILE_STORAGE_NEW, Context.MODE_PRIVATE);
        SharedPreferences storage = activity.getSharedPreferences(Utils.STORAGE, Context.MODE_PRIVATE);
        String[] loginTypes = {"guest", "facebook", "google"};
        // update_1_0_0 runs once, before the three rounds below.
        control.update_1_0_0(activity);

        control.protectAccount();
        control.saveNewestLogin(loginTypes);
        assertFalse(storage.contains("counter_guest_login"));
        // With neither file holding data, no counter is written and lastLoginType becomes 0.
        assertEquals(0, storage.getInt("lastLoginType", -2));

        // Both values are stored as strings: "3" becomes the int 3, and facebook is index 1 of
        // loginTypes.
        old.edit().putString("counter", "3").putString("THE_LASTEST_LOGIN_TYPE", "facebook").commit();
        control.protectAccount();
        control.saveNewestLogin(loginTypes);
        assertEquals(3, storage.getInt("counter_guest_login", 0));
        assertEquals(1, storage.getInt("lastLoginType", -2));

        // Values in the new file win over the old one: 5 is taken, and apple, absent from
        // loginTypes, gives -1.
        now.edit().putString("counter", "5").putString("THE_LASTEST_LOGIN_TYPE", "apple").commit();
        control.protectAccount();
        control.saveNewestLogin(loginTypes);
        assertEquals(5, storage.getInt("counter_guest_login", 0));
        assertEquals(-1, storage.getInt("lastLoginType", -2));
    }

    @Test
    public void countryCodesMapKnownNamesOnly() {
        BaseVersionControl control = new BaseVersionControl();
        // Known names map to codes; unknown names come back unchanged.
        assertEquals("VN", control.getCountryCode("vietnam"));
        assertEquals("laos", control.getCountryCode("laos"));
        assertEquals("INDO", HashMapUti.Instance().getCountryCode(HashMapUti.C_INDO));
        assertEquals("japan", HashMapUti.Instance().getCountryCode("japan"));
    }
}
