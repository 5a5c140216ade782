/*
 * Writes values through SPUtils, which takes an explicit file name, and through
 * SharepreferenceManager's user-info methods, then reads each one back through the same helper. It
 * uses Robolectric's application context in both cases.
 */
package lmx.dingdongtianshi.com.jobo;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelpersTest {

    @Test
    public void bothHelpersStoreTwoKindsOfValuesAndReadThemBack() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.setString(context, SPUtils.SettingsXml.XML_NAME, "name", "张三");
        SPUtils.setInt(context, SPUtils.SettingsXml.XML_NAME, "age", 30);
        // A null default for the string and 0 for the int make a missing key fail the check
        // instead of matching.
        assertEquals("张三", SPUtils.getString(context, SPUtils.SettingsXml.XML_NAME, "name", null));
        assertEquals(30, SPUtils.getInt(context, SPUtils.SettingsXml.XML_NAME, "age", 0));
        // a string set is stored beside the file's other keys
        SPUtils.setStringSet(context, SPUtils.SettingsXml.XML_NAME, "tags", new HashSet<>(Arrays.asList("a", "b")));
        // The set read back must equal the stored set, though the order of its members does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), SPUtils.getStringSet(context, SPUtils.SettingsXml.XML_NAME, "tags", null));
        // Reading name again after the set was stored checks that storing the set left the file's
        // other keys intact.
        assertEquals("张三", SPUtils.getString(context, SPUtils.SettingsXml.XML_NAME, "name", null));

        // the manager keeps the file the first call opened; this test's application opens it anew
        SharepreferenceManager.userinfoshare = null;
        SharepreferenceManager.setUerInfoString(context, "name", "李四");
        SharepreferenceManager.setUerInfoBoolean(context, "vip", true);
        // A null default means the name check fails if the write did not reach the file that
        // getUserInfoString reads.
        assertEquals("李四", SharepreferenceManager.getUserInfoString(context, "name", null));
        // getBooleanData must return what setUerInfoBoolean wrote; the false default ensures a
        // missing key does not pass.
        assertTrue(SharepreferenceManager.getBooleanData(context, "vip", false));
    }
}
