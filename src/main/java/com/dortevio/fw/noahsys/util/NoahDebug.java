/*
 * Holds debug switches: a compile-time MTP log flag and a system property name used during
 * installs.
 */
package com.dortevio.fw.noahsys.util;

public class NoahDebug {
	/**
	 * 设置控制MTP程序Debug的Log开关
	 */
	public static final boolean MTP_LOG_DEBUG = false;

    /**
     * 安装APK的时候阻止覆盖现有APK
     */
    public static final String PROP_ERROR_APKCANRUN_BLOCK = "noah.error.apkcanrun.block";
}
