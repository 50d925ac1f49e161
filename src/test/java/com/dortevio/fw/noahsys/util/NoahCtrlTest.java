/*
 * Tests NoahCtrl's screen settings and NoahFileUtil's node access. Colour temperature is
 * range-checked, stored and restored from persist.noah.screen.color. Black-and-white is sent as a
 * service intent to settings. Global saturation takes only the values 0 and -1.
 */
package com.dortevio.fw.noahsys.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NoahCtrlTest {
    @Test
    public void colourTemperatureRangeAndDefault() {
        // A null Context still stores the value. Both 256 and -256 are rejected by both overloads,
        // leaving -100 in place.
        NoahCtrl.setScreenColorTemperature(-100, null);
        assertEquals(-100, NoahCtrl.getScreenColorTemperature());
        assertFalse(NoahCtrl.setScreenColorTemperature(256, null));
        assertFalse(NoahCtrl.setScreenColorTemperature(-256));
        assertEquals(-100, NoahCtrl.getScreenColorTemperature());

        SystemProperties.set("persist.noah.screen.color", "255");
        // init reads the persisted property: 255 is taken as it is, while an out-of-range 300
        // resets the value to 0.
        NoahCtrl.initScreenColorTemperature();
        assertEquals(255, NoahCtrl.getScreenColorTemperature());
        SystemProperties.set("persist.noah.screen.color", "300");
        NoahCtrl.initScreenColorTemperature(null);
        assertEquals(0, NoahCtrl.getScreenColorTemperature());
    }

    @Test
    public void fileUtilWritesAndReadsNodes() throws Exception {
        File node = File.createTempFile("node", null);
        // write_file returns 1 on success, and reading strips the trailing newline. Using a
        // regular file as a directory makes the write fail with 0, and reading a deleted file
        // gives null.
        assertEquals(1, NoahFileUtil.write_file(node.getPath(), "xs\n"));
        assertEquals("xs", NoahFileUtil.read_file_string(node));
        assertEquals(0, NoahFileUtil.write_file(new File(node, "child").getPath(), "1"));
        node.delete();
        assertNull(NoahFileUtil.read_file_string(node));
    }

    @Test
    public void blackAndWhiteGoesToSettingsService() {
        Application app = RuntimeEnvironment.getApplication();
        // Without a Context nothing is sent, the call returns false, and the state stays off.
        assertFalse(NoahCtrl.setScreenBlackAndWhite(true, null));
        assertFalse(NoahCtrl.getScreenBlackAndWhite());

        // With a Context an intent goes to the settings package, carrying value 0 for on and -1
        // for off. The default of 99 would expose a missing extra.
        assertTrue(NoahCtrl.setScreenBlackAndWhite(true, app));
        assertTrue(NoahCtrl.getScreenBlackAndWhite());
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("dortevio.intent.settings.noahctrl", intent.getAction());
        assertEquals("com.android.settings", intent.getPackage());
        assertEquals("set_black_and_white", intent.getStringExtra("handle"));
        assertEquals(0, intent.getIntExtra("value", 99));

        NoahCtrl.setScreenBlackAndWhite(false, app);
        assertEquals(-1, shadowOf(app).getNextStartedService().getIntExtra("value", 99));
        // init sends the persisted state again, so "true" produces another value 0.
        SystemProperties.set("persist.noah.screen.b_and_w", "true");
        NoahCtrl.initScreenBlackAndWhite(app);
        assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra("value", 99));
    }

    @Test
    public void globalSaturationTakesOnlyBlackAndWhiteValues() {
        // An unset saturation reads as -1, and 5 is rejected. A persisted 5 also reads as -1, and
        // init rewrites the property to "-1".
        assertEquals(-1, NoahCtrl.getScreenGlobalSaturation());
        assertFalse(NoahCtrl.setScreenGlobalSaturation(5));
        NoahCtrl.setScreenGlobalSaturation(0);
        assertEquals(0, NoahCtrl.getScreenGlobalSaturation());
        SystemProperties.set("persist.noah.screen.saturation", "5");
        assertEquals(-1, NoahCtrl.getScreenGlobalSaturation());
        NoahCtrl.initScreenGlobalSaturation();
        assertEquals("-1", SystemProperties.get("persist.noah.screen.saturation"));
    }
}
