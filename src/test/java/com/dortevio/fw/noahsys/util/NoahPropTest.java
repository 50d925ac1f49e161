/*
 * Tests, under Robolectric, how NoahProp, NoahPmcCtrl, NoahAdblockCtrl and NoahUtil read and write
 * system properties: build defaults, the PMC and ad-block switches with their debug overrides, the
 * adb shell lock, the background-service flag and the boot counter. Later checks in each test
 * depend on the values set earlier in it.
 */
package com.dortevio.fw.noahsys.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoahPropTest {
    @Test
    public void defaultsFollowTheBuild() {
        assertEquals(NoahProp.PUBLISH_STAGE_ES, NoahProp.getPublishStage());
        assertFalse(NoahProp.isOnlyAndroid());
        assertFalse(NoahProp.isPmcEnable());
    }

    @Test
    public void pmcAndAdblockSwitches() {
        // A main PMC value of "1" is expected to switch on both PMC and ad-block.
        SystemProperties.set(NoahProp.PmcEnablePropString, "1");
        assertTrue(NoahPmcCtrl.isPmcEnable());
        assertTrue(NoahAdblockCtrl.isAdblockEnable());
        // A debug value of "0" turns each feature off even while the main value is "1".
        SystemProperties.set(NoahProp.AdblockEnableDebugPropString, "0");
        assertFalse(NoahProp.isAdblockEnable());
        SystemProperties.set(NoahProp.PmcEnableDebugPropString, "0");
        assertFalse(NoahProp.isPmcEnable());
        // A debug value of "2" turns PMC back on.
        SystemProperties.set(NoahProp.PmcEnableDebugPropString, "2");
        assertTrue(NoahProp.isPmcEnable());
        // With debug still "2", a main value of "2" turns PMC off, so the debug value alone does
        // not decide it.
        SystemProperties.set(NoahProp.PmcEnablePropString, "2");
        assertFalse(NoahProp.isPmcEnable());
    }

    @Test
    public void shellLockAndBackgroundService() {
        NoahProp.setSuEnable(false);
        assertEquals("0", SystemProperties.get("noah.adb.shell.lock"));
        NoahProp.setSuEnable(true);
        assertNotEquals("0", SystemProperties.get("noah.adb.shell.lock"));

        assertFalse(NoahProp.noahUseAwBackgroundManagerService());
        // Any value such as "123", not just "1", is expected to turn the flag on.
        SystemProperties.set("noah.use.awbgservice", "123");
        assertTrue(NoahProp.noahUseAwBackgroundManagerService());
    }

    @Test
    public void bootCount() {
        // The first-boot flag is expected to hold through one addBootCount and to clear once the
        // count reaches 2.
        assertTrue(NoahUtil.isFirstBootFlag());
        NoahUtil.addBootCount();
        assertTrue(NoahUtil.isFirstBootFlag());
        NoahUtil.addBootCount();
        assertEquals(2, NoahUtil.getBootCount());
        assertFalse(NoahUtil.isFirstBootFlag());
    }
}
