/*
 * Keeps a boot counter in a persistent system property. addBootCount reads the counter, adds one
 * and writes it back. isFirstBootFlag treats a count of 0 or 1 as the first boot.
 */
package com.dortevio.fw.noahsys.util;

import android.os.SystemProperties;

/**
 * 机身启动次数判断
 * 
 * 
 */
public class NoahUtil {
    private static final String BOOT_COUNT_PROP_STRING = "persist.noah.sys.bootcount";// 用于判断当前为第几次启动

    /**
     * 第一次启动
     * 
     * @return 启动次数不大于1时为true
     */
    public static boolean isFirstBootFlag() {
        boolean bRet = false;
        int bootcount = getBootCount();
        if (bootcount <= 1) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * 记录启动次数
     */
    public static void addBootCount() {
        int bootCount = getBootCount();
        ++bootCount;
        SystemProperties.set(BOOT_COUNT_PROP_STRING, bootCount + "");
    }

    public static int getBootCount() {
        // If the property has never been set, the count reads as 0.
        return SystemProperties.getInt(BOOT_COUNT_PROP_STRING, 0);
    }
}
