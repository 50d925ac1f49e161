/*
 * Reports fixed build-time feature choices and reads product flags from read-only system
 * properties that default to false. Kids-pad detection checks the product type from NoahProduct,
 * and the UI flag and the status-bar-disable answer are both derived from it, so a change to
 * isKidsPad changes all three.
 */
package com.dortevio.fw.noahsys.util;

import android.os.SystemProperties;

public class NoahCustom {
    /**
     * CTRL的固件实现还是读写控制文件？
     */
    public static final boolean IS_CTRL_HARDWARE_DRIVE = true;

    public static final boolean HAVE_MOBILE_PHONE_UNIT = false;

    public static final int BOARD_MANUFACTURER = NoahHardware.MF_ALLWINNER;
	public static int getBoardManufacturer() {
		return BOARD_MANUFACTURER;
	}


    /**
     * MTP的配置
     */
    //不需要根据数值 判断
    public static boolean isMtpConfig() {
        return true;
    }

    /**
     * Reads a ro. property, so the value stays fixed while the system runs. An unset property
     * means false.
     */
    public static boolean isDisableRotation() {
        return SystemProperties.getBoolean("ro.noah.disable.rotation", false);
    }
    
    /**
     * 非诺亚设备
     */
    public static boolean isNotNoahProduct(){
        return SystemProperties.getBoolean("ro.noah.notnoahproduct", false);
    }
    
    /**
     * 儿童机
     */
    public static boolean isKidsPad() {
            // Only PRODUCT_V1, PRODUCT_V2 and PRODUCT_V1S count as kids pads. getComProductType is
            // called again for each comparison.
            if (NoahProduct.getComProductType() == NoahProduct.PRODUCT_V1) {
                    return true;
            } else if (NoahProduct.getComProductType() == NoahProduct.PRODUCT_V2) {
                    return true;
            } else if (NoahProduct.getComProductType() == NoahProduct.PRODUCT_V1S) {
                    return true;
            }
            return false;
    }

    public static final int NOAH_UI_FLAG_NORMAL = 0;
    public static final int NOAH_UI_FLAG_KIDS = 1;
    public static int getNoahUiFlag() {
            if (isKidsPad()) {
                    return NOAH_UI_FLAG_KIDS;
            } else {
                    return NOAH_UI_FLAG_NORMAL;
            }
    }
    /**
     * True exactly when getNoahUiFlag returns NOAH_UI_FLAG_KIDS, that is, on a kids pad.
     */
    public static boolean isStatusbarDisable() {
            if (getNoahUiFlag() == NOAH_UI_FLAG_KIDS) {
                    return true;
            } else {
                    return false;
            }
    }
}
