/*
 * Tests NoahAppOpsManager's per-package decisions, which depend on the policy service registered
 * through NoahSysPolicyStandIn. The boot-completed op is allowed for listed system package names,
 * null, empty and VIP packages, and ignored for others. The three start ops are allowed for every
 * package while no starting record exists, and otherwise only for recorded packages.
 * NoahStoppedAppRecordDelegate keeps those records, and the no-service case is checked for both
 * kinds of op. Top-activity lookup and the wakeup alarm allow list are covered as well.
 */
package com.dortevio.fw.noahsys.util;

import static com.dortevio.fw.noahsys.util.NoahAppOpsManager.MODE_ALLOWED;
import static com.dortevio.fw.noahsys.util.NoahAppOpsManager.MODE_IGNORED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;

import com.dortevio.fw.noahsys.policy.NoahSysPolicyIPCDelegate;
import com.dortevio.fw.noahsys.policy.NoahSysPolicyStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NoahAppOpsManagerTest {
    private static final int BOOT = NoahAppOpsManager.NOAH_OP_RECEIVE_BOOT_COMPLETED;
    /**
     * These are the ops governed by starting-app records, so each loop checks all three.
     */
    private static final int[] STARTING_OPS = {NoahAppOpsManager.NOAH_OP_RECEIVE_BROADCAST,
            NoahAppOpsManager.NOAH_OP_START_SERVICE, NoahAppOpsManager.NOAH_OP_RESTART_SERVICE};

    @Test
    public void bootIsForSystemNoahAndVipApps() {
        new NoahSysPolicyStandIn("com.vip.app").register();
        NoahAppOpsManager ops = new NoahAppOpsManager();
        // null and "" are allowed along with the listed names and prefixes. com.vip.app passes
        // only because it was registered as VIP.
        for (String pkg : new String[] {null, "", "android", "system", "android.ext", "com.android.x",
                "com.google.x", "cn.noahedu.x", "com.sohu.inputmethod.sogou", "com.vip.app"}) {
            assertEquals(pkg, MODE_ALLOWED, ops.noahCheckOp(BOOT, 0, pkg));
        }
        assertEquals(MODE_IGNORED, ops.noahCheckOp(BOOT, 0, "com.game"));
        // NOAH_OP_NONE is allowed even for a package whose boot op is ignored.
        assertEquals(MODE_ALLOWED, ops.noahCheckOp(NoahAppOpsManager.NOAH_OP_NONE, 0, "com.game"));
    }

    @Test
    public void otherAppsNeedAStartingRecord() {
        // The service is registered with no VIP package. The records below depend on it, as the
        // missing-service test shows.
        new NoahSysPolicyStandIn().register();
        NoahAppOpsManager ops = new NoahAppOpsManager();
        NoahStoppedAppRecordDelegate records = new NoahStoppedAppRecordDelegate();
        for (int op : STARTING_OPS) {
            // With no records, every start op is allowed.
            assertEquals(MODE_ALLOWED, ops.noahCheckOp(op, 0, "com.game"));
        }
        // One record is enough to switch to the recorded-only rule: com.game is now ignored, while
        // com.other is allowed.
        records.addStartingApp("com.other");
        for (int op : STARTING_OPS) {
            assertEquals(MODE_IGNORED, ops.noahCheckOp(op, 0, "com.game"));
            assertEquals(MODE_ALLOWED, ops.noahCheckOp(op, 0, "com.other"));
        }
    }

    @Test
    public void startingAppRecords() {
        new NoahSysPolicyStandIn().register();
        NoahStoppedAppRecordDelegate records = new NoahStoppedAppRecordDelegate();
        assertFalse(records.isStartingApp("a", false));
        records.addStartingApp("a");
        records.addStartingApp("b");
        // Adding "" is accepted without error, yet isStartingApp("", true) still answers false.
        records.addStartingApp("");
        assertTrue(records.isStartingApp("a", false));
        assertFalse(records.isStartingApp("", true));
        records.removeStartingApp("a");
        assertFalse(records.isStartingApp("a", true));
        records.removeAllStartingApp();
        // After removeAllStartingApp the list is empty, so b counts as starting again, as in the
        // no-record case above.
        assertTrue(records.isStartingApp("b", true));
    }

    @Test
    public void missingPolicyServiceCountsAsStartingAndNotVip() {
        // Without the service, isStartingApp answers true and the VIP check false. Boot is
        // therefore ignored, while a start op is allowed.
        ShadowServiceManager.setServiceAvailability(NoahSysPolicyIPCDelegate.SERVICE_NAME, false);
        NoahAppOpsManager ops = new NoahAppOpsManager();
        assertTrue(new NoahStoppedAppRecordDelegate().isStartingApp("com.game", false));
        assertFalse(ops.isNoahSelfOrVipApp("com.game"));
        assertEquals(MODE_IGNORED, ops.noahCheckOp(BOOT, 0, "com.game"));
        assertEquals(MODE_ALLOWED, ops.noahCheckOp(STARTING_OPS[0], 0, "com.game"));
    }

    @Test
    public void topActivityPackage() {
        Application app = RuntimeEnvironment.getApplication();
        // With no tasks on the shadow ActivityManager the result is null. After one task is set,
        // the result is the package of its topActivity.
        assertNull(NoahAppOpsManager.getTopActivityPackageName(app));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.top", "com.top.Main");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        assertEquals("com.top", NoahAppOpsManager.getTopActivityPackageName(app));
    }

    @Test
    public void wakeupAlarmAllowList() {
        // A match on either the package or the action is enough; with both null the answer is
        // false.
        assertTrue(NoahAppOpsManager.isSupportWakeupAlarm("com.android.deskclock", null));
        assertTrue(NoahAppOpsManager.isSupportWakeupAlarm("com.dortevio.pmc", null));
        assertTrue(NoahAppOpsManager.isSupportWakeupAlarm(null,
                "com.android.server.WifiManager.action.DEVICE_IDLE"));
        assertFalse(NoahAppOpsManager.isSupportWakeupAlarm("com.game", "com.game.ALARM"));
        assertFalse(NoahAppOpsManager.isSupportWakeupAlarm(null, null));
    }
}
