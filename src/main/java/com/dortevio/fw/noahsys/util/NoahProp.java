/*
 * Reads Android system properties and turns them into feature switches: publish stage, PMC and
 * ad-block enablement, default font scale, the shell lock value and use of a background manager
 * service. The three static property fields are read once at class load and never refreshed, while
 * isPmcEnable, isAdblockEnable and noahUseAwBackgroundManagerService read the properties again on
 * every call. getNoahDefFontScale depends on NoahProduct's cached family code.
 */
package com.dortevio.fw.noahsys.util;

import android.os.SystemProperties;
import android.util.Log;

public class NoahProp {
    private static final String TAG = "NoahFramework_Prop";

    /**
     * Read once at class load, so a change to the property takes effect only in a new process.
     */
    private static final boolean OnlyAndroidSystem = SystemProperties.getBoolean("ro.noah.onlyandroid", false);
    public static final boolean PublishStageDebugRelease = SystemProperties.getBoolean("persist.noah.publish.release", false); // true --> mp, false --> follow ro.noah.publish.stage
    private static final String PublishStageString = SystemProperties.get("ro.noah.publish.stage", "es");

    public static final int PUBLISH_STAGE_NULL = -1;
    public static final int PUBLISH_STAGE_ES = 0;
    public static final int PUBLISH_STAGE_EP = 1;
    public static final int PUBLISH_STAGE_PP = 2;
    public static final int PUBLISH_STAGE_MP = 3;
    private static int PublishStageInt = PUBLISH_STAGE_NULL;

    public static final String PmcEnablePropString = "noah.pmc.enable";
    public static final String AdblockEnablePropString = "noah.pmc.adblock";
    public static final String AdblockEnableDebugPropString = "noah.pmc.adblock.debug";
    public static final String PmcEnableDebugPropString = "noah.pmc.enable.debug"; // 0 --> false; 1 --> true; 2 --> isOnlyAndroid not work;

    // set locale is disabled
    public static final boolean DisableSetLocale = true;

    private static final String ShellLockPropString = "noah.adb.shell.lock";
    private static final String SHELL_LOCK_PROP_VALUE = "SHELL_LOCK_VALUE_PLACEHOLDER";

    /*
     * 是否为原生android系统
     */
    public static boolean isOnlyAndroid() {
        return OnlyAndroidSystem;
    }

    public static int getPublishStage() {
        // A true release property forces MP before the cache is consulted.
        if(PublishStageDebugRelease) {
            return PUBLISH_STAGE_MP;
        }

        if(PublishStageInt != PUBLISH_STAGE_NULL) {
            return PublishStageInt;
        }

        // Matching ignores case, so "Pp" gives 2. An unrecognised string leaves -1, which is not
        // cached, so it is parsed again on each call.
        if(PublishStageString.equalsIgnoreCase("es")) {
            PublishStageInt = PUBLISH_STAGE_ES;
        } else if(PublishStageString.equalsIgnoreCase("ep")) {
            PublishStageInt = PUBLISH_STAGE_EP;
        } else if(PublishStageString.equalsIgnoreCase("pp")) {
            PublishStageInt = PUBLISH_STAGE_PP;
        } else if(PublishStageString.equalsIgnoreCase("mp")) {
            PublishStageInt = PUBLISH_STAGE_MP;
        }
        return PublishStageInt;
    }

    public static boolean isPmcEnable() {
        // 0 forces PMC off, 2 skips the only-Android check, and any other value (default 1)
        // applies that check. After that, noah.pmc.enable must equal 1; it defaults to 0.
        int pmcEnableDebug = SystemProperties.getInt(PmcEnableDebugPropString, 1);
        if(pmcEnableDebug == 0) {
            Log.i(TAG, "isPmcEnable return false,cause of " + PmcEnableDebugPropString + " is false");
            return false;
        }
        else if(pmcEnableDebug == 2){
            Log.i(TAG, "pmcEnableDebug is 2, ignore onlyandroid ctrl");
        } else {
            boolean onlyAndroid= NoahProp.isOnlyAndroid();
            if(onlyAndroid){
                Log.i(TAG, "isPmcEnable return false,cause of isOnlyAndroid");
                return false;
            }
        }

        boolean ret = (SystemProperties.getInt(PmcEnablePropString, 0) == 1);
        return ret;
    }

    public static boolean isAdblockEnable() {
        boolean ret = isPmcEnable();
        // All three must hold. Both ad-block properties default to 1, so by default only PMC
        // decides.
        if(ret) ret = (SystemProperties.getInt(AdblockEnablePropString, 1) == 1);
        if(ret) ret = (SystemProperties.getInt(AdblockEnableDebugPropString, 1) == 1);
        return ret;
    }

    public static boolean isStatusbarDisable() {
        return NoahCustom.isStatusbarDisable();
    }

    public static float getNoahDefFontScale() {
        // Compares family codes, so U23T (2016_04_01) also gets 1.08.
        if (NoahProduct.getComProductType()==NoahProduct.PRODUCT_U23) {
            return 1.08f;
        } else {
            return 1.0f;
        }
    }

    public static void setSuEnable(boolean enable) {
        if(enable) {
            // Enabling writes SHELL_LOCK_PROP_VALUE; disabling writes "0".
            SystemProperties.set(ShellLockPropString, SHELL_LOCK_PROP_VALUE);
        } else {
            SystemProperties.set(ShellLockPropString, "0");
        }
    }
    public static boolean noahUseAwBackgroundManagerService() {
        int data = SystemProperties.getInt("noah.use.awbgservice", 0);
        // Only exactly 123 returns true. An unset property reads as 0.
        if (data == 123) {
            Log.w(TAG, "noahUseAwBackgroundManagerService is true");
            return true;
        }
        return false;
    }
}
