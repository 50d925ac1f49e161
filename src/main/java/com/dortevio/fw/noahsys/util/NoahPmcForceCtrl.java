/*
 * Decides whether forced parent control applies, and which packages it blocks from installing or
 * opening. isPmcForceCtrl turns it on only when a debug property is set or the product ID matches
 * a fixed value, and then only when neither close property holds the close flag. setPmcCfc writes
 * the value that the property check compares against.
 */
package com.dortevio.fw.noahsys.util;

import android.os.SystemProperties;
import android.util.Log;

import java.io.File;

public class NoahPmcForceCtrl {
	private static final String TAG = "NoahPmcForceCtrl";
	private static final boolean DEBUG_LOG = false;
	/**
	 * This is read once when the class loads, so later changes to the property are not seen by the
	 * running process.
	 */
	private static final boolean DEBUG_ALL_ENABLE = SystemProperties.getBoolean("persist.noah.d.cfc", false);

	/**
	 * Holds the last result of isPmcForceCtrl: -1 before any call, then 0 or 1.
	 */
	private static int mPmcForceCtrl = -1;

	private static final int PMC_CFC_CLOSE_FLAG = 0x000a084a;

	public static boolean isPmcForceCtrl() {

		// 仅在调试开关打开或指定产品上启用
		if (!(DEBUG_ALL_ENABLE || NoahProduct.getProductID().equals("3220935229131173979"))) {
			// Any other product without the debug property gets 0 here, and no property is
			// checked.
			mPmcForceCtrl = 0;
			return false;
		}
		if (haveCloseForceCtrlPmcProp()) {
			Log.w(TAG, "noah_haveCloseForceCtrlProp");
			mPmcForceCtrl = 0;
			return false;
		}

		Log.w(TAG, "noah_isForceCtrlPmc");
		mPmcForceCtrl = 1;
		return true;
	}

	/**
	 * Opening writes "0". Closing writes the close flag value, which haveCloseForceCtrlPmcProp
	 * compares against.
	 */
	public static void setPmcCfc(boolean open) {
		Log.i(TAG, "setPmcCfc:" + open);
		SystemProperties.set("noah.pmc.syscfc", open ? "0" : Integer.toString(PMC_CFC_CLOSE_FLAG));
		SystemProperties.set("persist.noah.pmc.d.syscfc", open ? "0" : "1");
	}

	/**
	 * Returns true if either property holds exactly the close flag. Unset properties read as 0.
	 */
	private static boolean haveCloseForceCtrlPmcProp() {
		int flag = SystemProperties.getInt("noah.pmc.syscfc", 0);
		if (flag == PMC_CFC_CLOSE_FLAG) {
			return true;
		}

		flag = SystemProperties.getInt("persist.noah.pmc.syscfc", 0);
		if (flag == PMC_CFC_CLOSE_FLAG) {
			return true;
		}

		return false;
	}

	/**
	 * True when the file youxuepai_cfc in internal storage holds the value from getCheckMd5,
	 * ignoring case.
	 */
	private static boolean haveCloseForceCtrlPmcFile() {
		String sdString = NoahDisk.getNoahIntSD();
		File file = new File(sdString, "youxuepai_cfc");
		String flagString = NoahFileUtil.read_file_string(file);
		if (flagString != null && flagString.equalsIgnoreCase(getCheckMd5())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The hash uses a fixed prefix plus the product ID, so the expected value differs for each
	 * product.
	 */
	private static String getCheckMd5() {
		String string = "CHECK_SALT_PLACEHOLDER" + NoahProduct.getProductID();
		string = NoahLockPatternUtils.getMD5(string);
		return string;
	}

	// 只允许安装白名单中的应用，否则无法安装
	public static boolean isPmcForceCtrlDisableInstall(String pkgString) {
		// Returns false, which allows the install, only for the listed prefixes and exact names. A
		// null name and any other package are blocked.
		if (pkgString == null) {
			return true;
		}

		if (pkgString.startsWith("com.dortevio.") || pkgString.startsWith("com.anoah.") || pkgString.startsWith("com.noah.")
				|| pkgString.startsWith("com.android.") || pkgString.equals("air.ICom4Mobile")
				|| pkgString.equals("air.flvplayer")
				|| pkgString.equals("air.dortevio.JZSCh")
				|| pkgString.equals("android.rk.RockVideoPlayer"))
		{
			return false;
		}
		return true;
	}

	// 禁止打开指定的应用
	public static boolean isPmcForceCtrlDisableOpen(String pkgName) {
		// Matches by substring, so any name that contains the listed package is blocked. A null
		// name is allowed.
		if(pkgName == null)
		{
			return false;
		}
		if (pkgName.contains("com.tencent.tmgp.sgame"))
		{
			return true;
		}
		return false;
	}
}
