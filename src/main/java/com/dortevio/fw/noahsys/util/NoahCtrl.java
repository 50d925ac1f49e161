/*
 * Controls screen color temperature, black-and-white mode and global saturation, storing each
 * setting in a persist.noah.screen system property so the init methods can apply it again at boot.
 * Color temperature and saturation are written straight to display sysfs files through
 * NoahFileUtil. Black-and-white is handed off by starting a service in the settings package with a
 * handle extra and a value extra. Valid values come from the getter methods, which return the
 * range [-255, 255] with default 0, and the black-and-white values 0 and -1.
 */
package com.dortevio.fw.noahsys.util;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.util.Log;

public class NoahCtrl {
    private static final String TAG = "NoahFramework_NoahCtrl";
    /**
     * 是否使用Android的黑白灰接口
     */
    private static final boolean USE_ANDROID_B_AND_W = true;

    /**
     * The value sent to the settings service: 0 turns black-and-white on and -1 turns it off.
     */
    private static final int ANDROID_BW_VALUE = 0;
    private static final int ANDROID_NOT_BW_VALUE = -1;

    /**
     * 改变屏幕色温
     */
    private static final String FILE_COLOR_TEMPERATURE_STRING = "/sys/class/disp/disp/attr/color_temperature";

    /**
     * 改变屏幕饱和度
     */
    private static final String FILE_GLOBAL_SATURATION_STRING = "/sys/class/disp/disp/attr/global_saturation";

    /**
     * 全志
     * 色温设置范围：[-255, 255]
     */
    private static final int ALLWINNER_GAMMA_INDEX_MAX  = 255;
    private static final int ALLWINNER_GAMMA_INDEX_MIN  = -255;
    private static final int ALLWINNER_GAMMA_INDEX_DEFAULT  = 0;

    private static final int ALLWINNER_BW_VALUE = 0;
    private static final int ALLWINNER_NOT_BW_VALUE = 50;

    /**
     * Mtk
     * 色温和对比度设置范围：[0, 14]
     */
    private static final int MTK_GAMMA_INDEX_MAX  = 14;
    private static final int MTK_GAMMA_INDEX_MIN  = 0;
    private static final int MTK_GAMMA_INDEX_DEFAULT  = 7;

    private static final int MTK_BW_VALUE = 0;
    private static final int MTK_NOT_BW_VALUE = -1;
    
    private static final String COLOR_TEMPERATURE_PROP_STRING = "persist.noah.screen.color";
    private static final String GLOBAL_SATURATION_PROP_STRING = "persist.noah.screen.saturation";
    private static final String BLACK_AND_WHITE_PROP_STRING = "persist.noah.screen.b_and_w";

    public static int getGammaIndexMax() {
        return ALLWINNER_GAMMA_INDEX_MAX;
    }

    public static int getGammaIndexMin() {
        return ALLWINNER_GAMMA_INDEX_MIN;
    }

    public static int getGammaIndexDef() {
        return ALLWINNER_GAMMA_INDEX_DEFAULT;
    }

    public static int getBlackAndWhiteValue() {
        return ANDROID_BW_VALUE;
    }

    public static int getNotBlackAndWhiteValue() {
        return ANDROID_NOT_BW_VALUE;
    }

    @Deprecated
    public static void initScreenColorTemperature() {
        initScreenColorTemperature(null);
    }

    /**
     * Applies the persisted temperature again. An out-of-range value such as 300 is replaced by
     * the default 0, which is then written back to both the property and the sysfs file.
     */
    public static void initScreenColorTemperature(Context context) {
        int value = getScreenColorTemperature();
        Log.i(TAG, "initScreenColorTemperature:"+value);

        if (value >= getGammaIndexMin() &&  value <= getGammaIndexMax()) {
            setScreenColorTemperature(value, context);
        } else {
            setScreenColorTemperature(getGammaIndexDef(), context);
        }
    }

    public static int getScreenColorTemperature() {
        return SystemProperties.getInt(COLOR_TEMPERATURE_PROP_STRING, getGammaIndexDef());
    }

    @Deprecated
    public static boolean setScreenColorTemperature(int value) {
        return setScreenColorTemperature(value, null);
    }

    /**
     * The property is set before the file write, so a failed write still leaves the new value
     * persisted and returns false. Success needs write_file to return exactly 1.
     */
    public static boolean setScreenColorTemperature(int value, Context context) {
        Log.i(TAG, "setScreenColorTemperature:"+value);

        if (value < getGammaIndexMin() ||  value > getGammaIndexMax()){
            Log.e(TAG, "color temperature is invalid");
            return false;
        }

        String temperatureString = Integer.toString(value);
        SystemProperties.set(COLOR_TEMPERATURE_PROP_STRING, temperatureString);

        int ret = NoahFileUtil.write_file(FILE_COLOR_TEMPERATURE_STRING, temperatureString);
        return ret == 1 ? true : false;
    }

    /**
     * Sends the persisted black-and-white flag again, defaulting to false. With a null context
     * nothing happens.
     */
    public static void initScreenBlackAndWhite(Context context) {
        boolean value = getScreenBlackAndWhite();
        Log.i(TAG, "getScreenBlackAndWhite:"+value);

        setScreenBlackAndWhite(value, context);
    }

    public static boolean getScreenBlackAndWhite() {
        return SystemProperties.getBoolean(BLACK_AND_WHITE_PROP_STRING, false);
    }

    /**
     * A null context returns false before the property is touched. Otherwise true is stored as the
     * string true and sent as value 0, and false is sent as -1. The return value only reports that
     * the service was started, not that the mode took effect.
     */
    public static boolean setScreenBlackAndWhite(boolean b, Context context) {
        if (context == null) {
            return false;
        }

        SystemProperties.set(BLACK_AND_WHITE_PROP_STRING, Boolean.toString(b));

        int value;
        if (b) {
            value = getBlackAndWhiteValue();
        } else {
            value = getNotBlackAndWhiteValue();
        }

        Intent i = new Intent("dortevio.intent.settings.noahctrl");
        i.setPackage("com.android.settings");
        i.putExtra("handle", "set_black_and_white");
        i.putExtra("value", value);
        context.startService(i);
        return true;
    }

    @Deprecated
    public static void initScreenGlobalSaturation() {
        int value = getScreenGlobalSaturation();
        Log.i(TAG, "initScreenGlobalSaturation:"+value);
        setScreenGlobalSaturation(value);
    }

    @Deprecated
    public static int getScreenGlobalSaturation() {
        // Only 0 and -1 are accepted on read. Any other stored value, e.g. 50, becomes -1, which
        // is also the default when the property is unset.
        int data = SystemProperties.getInt(GLOBAL_SATURATION_PROP_STRING, getNotBlackAndWhiteValue());
        if (data != getBlackAndWhiteValue() && data != getNotBlackAndWhiteValue()) {
            data = getNotBlackAndWhiteValue();
        }
        return data;
    }

    @Deprecated
    public static boolean setScreenGlobalSaturation(int value) {
        Log.i(TAG, "setScreenGlobalSaturation:"+value);
        // Rejects anything other than -1 or 0 before the property or the file is touched.
        if (value != getNotBlackAndWhiteValue() && value != getBlackAndWhiteValue()) {
            Log.e(TAG, "global saturation is invalid");
            return false;
        }

        String saturationString = Integer.toString(value);
        SystemProperties.set(GLOBAL_SATURATION_PROP_STRING, saturationString);

        int ret = NoahFileUtil.write_file(FILE_GLOBAL_SATURATION_STRING, saturationString);
        return ret == 1 ? true : false;
    }
}
