/*
 * Adds parent-mode and school-mode switches to NoahLockPatternUtils, all held in system
 * properties. Parent mode is on when its property holds "8", unless a debug property forces the
 * answer. School mode follows the timed pattern of the parent-password flag: an on flag with an
 * expiry, valid only while a parent password exists, and cleared on read once expired.
 */
package com.dortevio.fw.noahsys.util;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

public class NoahPmcCtrl extends NoahLockPatternUtils {
	private final static String TAG = "NoahPmcCtrl";
	
	private final Context mContext;

	public NoahPmcCtrl(Context context) {
		super(context);
		mContext = context;
	}
	
	private static final String PMC_IS_PARENT_MODE_PROP_STR = "noah.pmc.isparent";
	private static final String PMC_IS_PARENT_MODE_DATA_PROP_STR = "noah.pmc.isparent_data";
	private static final String PMC_CHECK_NOAH_STRING = "noah_isparent_check_666";
	private static final String DEBUG_PMC_IS_PARENT_MODE_PROP_STR = "noah.debug.pmc.isparent";

	// 儿童管控给予上该属性,将返回是
	public static final boolean isPmcEnable() {
		return NoahProp.isPmcEnable();
	}

	/**
	 * Writes "8" for on and "0" for off. The data property gets "0" in both cases.
	 */
	public static void setIsParentMode(boolean b) {
		Log.i(TAG, "setIsParentMode:" + b);
		if (b == false) {
			SystemProperties.set(PMC_IS_PARENT_MODE_PROP_STR, "0");
			SystemProperties.set(PMC_IS_PARENT_MODE_DATA_PROP_STR, "0");
		} else {
			SystemProperties.set(PMC_IS_PARENT_MODE_PROP_STR, "8");
			SystemProperties.set(PMC_IS_PARENT_MODE_DATA_PROP_STR, "0");
		}
	}

	/**
	 * The debug property decides when it is 0 or 1. Any other value, including the unset default
	 * of -1, falls through to the real property, where only the exact string "8" means parent
	 * mode.
	 */
	public static boolean getIsParentMode() {
		int debugParentMode = SystemProperties.getInt(DEBUG_PMC_IS_PARENT_MODE_PROP_STR, -1);// 默认返回机主
		if (debugParentMode == 0) {
			Log.i(TAG, "noah.debug.pmc.isparent prop is 0,return is not ParentMode");
			return false;
		}
		if (debugParentMode == 1) {
			Log.i(TAG, "noah.debug.pmc.isparent prop is 1,return is ParentMode");
			return true;
		}
		String isParentString = SystemProperties.get(PMC_IS_PARENT_MODE_PROP_STR, "0");
		if (isParentString.equals("8")) {
			return true;
		} else {
			return false;
		}
	}
	
	private static boolean mIsSchoolMode = false;
	
	private static final String IsSchoolPropString = "persist.noah.isschool";
	private static final String IsSchoolControlTimePropString = "persist.noah.isschool.ctrltime";
	/**
	 * Returns true only when the school flag is on, getParentPassword gives a non-empty value, and
	 * now is before the expiry. An expired flag is reset to off with time 0. Unlike
	 * getNeedParentPassword, this does no sdcard import.
	 */
	public static boolean getIsSchoolMode() {
		boolean needPassword = SystemProperties.getBoolean(IsSchoolPropString, false);
		if (needPassword) 
		{
			String password = getParentPassword();
			if (password == null) 
			{
				return false;
			}
			
			if (password.isEmpty()) 
			{
				return false;
			}
		}
		if (needPassword) 
		{
			long time = SystemProperties.getLong(IsSchoolControlTimePropString,0);
			if (System.currentTimeMillis() > time) 
			{ // 过期了
				setIsSchoolMode(false,0);
				return false;
			}  
			
		}
		return needPassword;
	}
	
	public static void setIsSchoolMode(boolean b) {
		setIsSchoolMode(b,3600);
	}
	
	/**
	 * Unlike setNeedParentPassword, this always overwrites, so a shorter duration cuts an active
	 * period short. The flag is written before the time. Example: second 3600 gives an expiry of
	 * now + 3,600,000 ms.
	 */
	public static void setIsSchoolMode(boolean b,int second) {
		Log.i(TAG, "setIsSchoolMode:" + b +","+second);
		long time;
		String needString ;
		if (b) {
			needString = "1";
			time = System.currentTimeMillis() + (second * 1000L) ;
		}
		else {
			needString = "0";
			time = 0;
		}
		
		SystemProperties.set(IsSchoolPropString, needString);
		SystemProperties.set(IsSchoolControlTimePropString, ""+time);
	}
	
}
