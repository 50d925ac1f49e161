package com.dortevio.fw.noahsys.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * NoahProp and NoahPmcForceCtrl read some properties once, when the class loads. Instrumenting the
 * package gives this class a Robolectric sandbox of its own, so the classes load after the
 * properties below are set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dortevio.fw.noahsys.util")
public class LoadTimeSwitchesTest {
    @Test
    public void switchesReadWhenTheClassesLoad() {
        // These must be set before NoahProp or NoahPmcForceCtrl is first touched, since both read
        // them once when they load.
        SystemProperties.set("ro.noah.onlyandroid", "true");
        SystemProperties.set("ro.noah.publish.stage", "PP");
        SystemProperties.set("persist.noah.d.cfc", "true");
        SystemProperties.set(NoahProp.PmcEnablePropString, "1");

        assertTrue(NoahProp.isOnlyAndroid());
        // The enable property alone is not enough. The debug property, set after loading, still
        // switches it on, so it is read on each call.
        assertFalse(NoahProp.isPmcEnable());
        SystemProperties.set(NoahProp.PmcEnableDebugPropString, "2");
        assertTrue(NoahProp.isPmcEnable());
        assertEquals(NoahProp.PUBLISH_STAGE_PP, NoahProp.getPublishStage());

        assertTrue(NoahPmcForceCtrl.isPmcForceCtrl());
        // setPmcCfc changes the load-time switch at run time.
        NoahPmcForceCtrl.setPmcCfc(false);
        assertFalse(NoahPmcForceCtrl.isPmcForceCtrl());
        NoahPmcForceCtrl.setPmcCfc(true);
        assertTrue(NoahPmcForceCtrl.isPmcForceCtrl());
    }
}
