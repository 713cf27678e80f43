/*
 * Checks PreferenceUtil's typed getPreference and putPreference on the application context. A
 * missing key returns the default passed in, and the default's type decides how a stored value is
 * read back.
 */
package io.github.tellario.simpledo.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static io.github.tellario.simpledo.util.PreferenceUtil.getPreference;
import static io.github.tellario.simpledo.util.PreferenceUtil.putPreference;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Test
    public void typedPutAndGetWithDefaults() {
        Context c = RuntimeEnvironment.getApplication();
        // Nothing is stored yet, so each read returns its own default, including a null String
        // default.
        assertEquals(3, getPreference(c, "i", 3));
        assertEquals(-1L, getPreference(c, "l", -1L));
        assertEquals(true, getPreference(c, "b", true));
        assertNull(getPreference(c, "s", null));

        putPreference(c, "s", "x");
        putPreference(c, "i", 7);
        putPreference(c, "b", false);
        putPreference(c, "f", 1.5f);
        // 1L << 40 lies outside the int range, so reading it back unchanged proves a long is
        // stored without being cut to int.
        putPreference(c, "l", 1L << 40);
        putPreference(c, "d", 2.5);
        assertEquals("x", getPreference(c, "s", ""));
        assertEquals(7, getPreference(c, "i", 3));
        assertEquals(false, getPreference(c, "b", true));
        assertEquals(1.5f, getPreference(c, "f", 0f));
        assertEquals(1L << 40, getPreference(c, "l", -1L));
        // The double 2.5 is read back as the string "2.5" when the default is a String. Read with
        // a double default, the same key returns the default 2.0.
        assertEquals("2.5", getPreference(c, "d", ""));
        assertEquals(2.0, getPreference(c, "d", 2.0));
    }
}
