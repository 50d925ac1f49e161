/*
 * Tests NoahPmcCtrl's parent and school modes, each with its property overrides. Also tests
 * NoahPmcForceCtrl's forced-control switch and its per-package install and open checks.
 */
package com.dortevio.fw.noahsys.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoahPmcCtrlTest {
    @Test
    public void parentModeWithDebugOverride() {
        NoahPmcCtrl.setIsParentMode(true);
        assertTrue(NoahPmcCtrl.getIsParentMode());
        // noah.debug.pmc.isparent forces the answer, with "0" giving false and "1" giving true
        // whatever was stored. With "-1" the stored false shows through.
        SystemProperties.set("noah.debug.pmc.isparent", "0");
        assertFalse(NoahPmcCtrl.getIsParentMode());
        NoahPmcCtrl.setIsParentMode(false);
        SystemProperties.set("noah.debug.pmc.isparent", "1");
        assertTrue(NoahPmcCtrl.getIsParentMode());
        SystemProperties.set("noah.debug.pmc.isparent", "-1");
        assertFalse(NoahPmcCtrl.getIsParentMode());
    }

    @Test
    public void schoolModeNeedsPasswordAndExpires() {
        NoahPmcCtrl.setIsSchoolMode(true);
        // School mode reads false until a parent password exists. A call with -1 leaves it off and
        // writes persist.noah.isschool as false.
        assertFalse(NoahPmcCtrl.getIsSchoolMode());
        NoahPmcCtrl.setParentPassword("hash");
        assertTrue(NoahPmcCtrl.getIsSchoolMode());

        NoahPmcCtrl.setIsSchoolMode(true, -1);
        assertFalse(NoahPmcCtrl.getIsSchoolMode());
        assertFalse(SystemProperties.getBoolean("persist.noah.isschool", true));
    }

    @Test
    public void forcedChildControl() {
        assertFalse(NoahPmcForceCtrl.isPmcForceCtrl());

        // Install is disabled for null and for ordinary packages, but not for this library's own
        // package prefix or the listed player. Open is disabled for the listed game package, and
        // not for other packages or null.
        assertTrue(NoahPmcForceCtrl.isPmcForceCtrlDisableInstall(null));
        assertTrue(NoahPmcForceCtrl.isPmcForceCtrlDisableInstall("com.game"));
        assertFalse(NoahPmcForceCtrl.isPmcForceCtrlDisableInstall("com.dortevio.x"));
        assertFalse(NoahPmcForceCtrl.isPmcForceCtrlDisableInstall("air.flvplayer"));
        assertTrue(NoahPmcForceCtrl.isPmcForceCtrlDisableOpen("com.tencent.tmgp.sgame"));
        assertFalse(NoahPmcForceCtrl.isPmcForceCtrlDisableOpen("com.game"));
        assertFalse(NoahPmcForceCtrl.isPmcForceCtrlDisableOpen(null));
    }
}
