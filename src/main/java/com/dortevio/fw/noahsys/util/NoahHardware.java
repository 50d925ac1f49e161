/*
 * Tells which optional hardware the board has by checking whether driver-exported files exist
 * under /proc and /sys, and reads the touch panel type from such a file. Each have* method probes
 * once and keeps the answer in its own static tri-state field. Later calls return the cached
 * result without touching the file system, so a device node that appears afterwards is not
 * noticed. Where two paths exist, the /proc/noah node is tried first and the older driver path is
 * the fallback, and the presence of either counts as having the device.
 */
package com.dortevio.fw.noahsys.util;

import android.util.Log;

import java.io.File;

/*********************************************************
 * 类名称   NoahHardware
 * 功能描述 对硬件判断的提供静态方法
 *********************************************************/
public class NoahHardware {
	
	private static final String TAG = "NoahFramework_Hardware";
	
    /********************************************************************
     * 字段名   MF_*
     * 功能描述 板子的制造厂家标识
     *******************************************************************/	
	public static final int MF_ROCKCHIP	= 1;
	public static final int MF_ALLWINNER	= 2; //Allwinner
	public static final int MF_MTK	= 3;
	/********************************************************************
	 * 函数名   getBoardManufacturer
	 * 功能描述 获取板子制造厂家
	 *******************************************************************/
	public static int getBoardManufacturer(){
		// Returns MF_ALLWINNER on every board; no detection is done.
		return MF_ALLWINNER;
	}
	
    /***************************************
     * 字段名 mHaveBluetooth
     * 功能描述 有无蓝牙,
     *          -1:未判断
     *           0: 无
     *           1: 有  
    ****************************************/	
	private static int mHaveBluetooth = -1;
	/**
	 * Fallback path, checked only when the /proc/noah bluetooth node below is missing. Only its
	 * existence matters, not its content.
	 */
	private static final String BLUETOOTH_FILE_STRING = "/proc/bluetooth/";
	private static final String BLUETOOTH_FILE_STRING_2 = "/proc/noah/device_bluetooth";
	/********************************************************************
	 * 函数名   haveBluetooth
	 * 功能描述 是否有蓝牙设备
	 * 返回值   true 有蓝牙
	 *******************************************************************/
	public static boolean haveBluetooth(){
		// Only the first call probes. After it the field holds 0 or 1, so this branch is skipped.
		if(mHaveBluetooth==-1){
			File file = new File(BLUETOOTH_FILE_STRING_2);
			if(!file.exists())
				file = new File(BLUETOOTH_FILE_STRING);
			if(file.exists()){
				Log.i(TAG,"硬件判断,有蓝牙设备");
				mHaveBluetooth = 1;
			}
			else{
				Log.i(TAG,"硬件判断,没有蓝牙设备");
				mHaveBluetooth = 0;
			}
		}
		return (mHaveBluetooth==1);
	}
	
    /***************************************
     * 字段名 mHaveAccelerometerSensor
     * 功能描述 有无重力感应器
     *          -1:未判断
     *           0: 无
     *           1: 有  
    ****************************************/
	private static int mHaveAccelerometerSensor = -1;
	/**
	 * Fallback path, used only when the /proc/noah accelerometer node is missing.
	 */
	private static final String ACCELEROMETER_FILE_STRING = "/sys/android_gsensor/hwinfo";
	private static final String ACCELEROMETER_FILE_STRING_2 = "/proc/noah/device_accelerometer_sensor";
	/********************************************************************
	 * 函数名   haveAccelerometerSensor
	 * 功能描述 是否有重力感应器
	 * 返回值   true 有重力感应器
	 *******************************************************************/	
	public static boolean haveAccelerometerSensor(){
		if(mHaveAccelerometerSensor==-1){
			File file = new File(ACCELEROMETER_FILE_STRING_2);
			if(!file.exists())
				file = new File(ACCELEROMETER_FILE_STRING);
			if(file.exists()){
				Log.i(TAG,"硬件判断,有重力感应");
				mHaveAccelerometerSensor = 1;
			}
			else{
				Log.i(TAG,"硬件判断,没有重力感应");
				mHaveAccelerometerSensor = 0;
			}
		}
		return (mHaveAccelerometerSensor==1);
	}

    /***************************************
     * 字段名 mHaveLightSensor
     * 功能描述 是否有光线感应器 
     *          -1:未判断
     *           0: 无
     *           1: 有  
    ****************************************/		
	private static int mHaveLightSensor = -1;
	/**
	 * Fallback flag file of the light/proximity driver. Only its existence is checked, so a flag
	 * file that exists counts as a sensor whatever value it holds.
	 */
	private static final String LIGHT_FILE_STRING = "/sys/android_light_proximity_sensor/als_exist_flag";
	private static final String LIGHT_FILE_STRING_2 = "/proc/noah/device_light_sensor";
	/********************************************************************
	 * 函数名   haveLightSensor
	 * 功能描述 是否有光线感应
	 * 返回值   true 有光线感应
	 *******************************************************************/	
	public static boolean haveLightSensor(){
		if(mHaveLightSensor==-1){
			File file = new File(LIGHT_FILE_STRING_2);
			if(!file.exists())
				file = new File(LIGHT_FILE_STRING);
			if(file.exists()){
				Log.i(TAG,"硬件判断,有光线感应");
				mHaveLightSensor = 1;
			}
			else{
				Log.i(TAG,"硬件判断,没有光线感应");
				mHaveLightSensor = 0;
			}
		}
		return (mHaveLightSensor==1);
	}

    /***************************************
     * 字段名 mHaveProximitySensor
     * 功能描述 是否有距离感应器        
     *          -1:未判断
     *           0: 无
     *           1: 有  
    ****************************************/		
	private static int mHaveProximitySensor = -1;
	/**
	 * This flag file is in the same driver directory as the light sensor fallback, and again its
	 * existence alone decides, not its value.
	 */
	private static final String PROXIMITY_FILE_STRING = "/sys/android_light_proximity_sensor/proximity_exist_flag";
	private static final String PROXIMITY_FILE_STRING_2 = "/proc/noah/device_proximity_sensor";
	/********************************************************************
	 * 函数名   haveProximitySensor
	 * 功能描述 是否有距离感应
	 * 返回值   true 有距离感应
	 *******************************************************************/
	public static boolean haveProximitySensor(){
		if(mHaveProximitySensor==-1){
			File file = new File(PROXIMITY_FILE_STRING_2);
			if(!file.exists())
				file = new File(PROXIMITY_FILE_STRING);
			if(file.exists()){
				Log.i(TAG,"硬件判断,有距离感应");
				mHaveProximitySensor = 1;
			}
			else{
				Log.i(TAG,"硬件判断,没有距离感应");
				mHaveProximitySensor = 0;
			}
		}
		return (mHaveProximitySensor==1);
	}
	

    /***************************************
     * 字段名 mHaveHallSensor
     * 功能描述 有无hall感应器
     *          -1:未判断
     *           0: 无
     *           1: 有  
     ****************************************/
	private static int mHaveHallSensor = -1;
	/**
	 * The hall sensor and the camera flash have only a /proc/noah node, with no fallback path.
	 */
	private static final String HALL_FILE_STRING = "/proc/noah/device_hall_sensor";
	/********************************************************************
	 * 函数名   haveHallSensor
	 * 功能描述 是否有hall感应器
	 * 返回值   true 有hall感应器
	 *******************************************************************/
	public static boolean haveHallSensor(){
		if(mHaveHallSensor==-1){
			File file = new File(HALL_FILE_STRING);
			if(file.exists()){
				Log.i(TAG,"硬件判断,有hall感应器");
				mHaveHallSensor = 1;
			}
			else{
				Log.i(TAG,"硬件判断,没有hall感应器");
				mHaveHallSensor = 0;
			}
		}
		return (mHaveHallSensor==1);
	}
	

    /***************************************
     * 字段名 mHaveCameraFlash
     * 功能描述 是否有闪光灯 
     *          -1:未判断
     *           0: 无
     *           1: 有  
    ****************************************/		
	private static int mHaveCameraFlash = -1;
	private static final String CAMERA_FLASH_FILE_STRING = "/proc/noah/device_camera_flash";
	/********************************************************************
	 * 函数名   haveCameraFlash
	 * 功能描述 是否有闪光灯
	 * 返回值   true 有闪光灯
	 *******************************************************************/
	public static boolean haveCameraFlash(){
		// Cached like the sensors: if the node is missing at the first call, the answer stays
		// false for the rest of the process.
		if(mHaveCameraFlash==-1){
			File file = new File(CAMERA_FLASH_FILE_STRING);
			if(file.exists()){
				Log.i(TAG,"硬件判断,有闪光灯");
				mHaveCameraFlash = 1;
			}
			else{
				Log.i(TAG,"硬件判断,没有闪光灯");
				mHaveCameraFlash = 0;
			}
		}
		return (mHaveCameraFlash==1);
	}
	

	/**
	 * Preferred touch panel node. The gtp_version path below is tried only when this one is
	 * missing.
	 */
	private static final String TOUCH_PANEL_FILE_STRING = "/proc/noah/device_touch_panel";
	private static final String TOUCH_PANEL_FILE_STRING_OLD = "/sys/gtp_version/gtp_type";
	/********************************************************************
	 * 常量名   TP_TYPE_*
	 * 功能描述 触摸屏类型
	 *******************************************************************/
	public static final String TP_TYPE_XS = "xs";
	/********************************************************************
	 * 函数名   getTouchPanelType
	 * 功能描述 获取触摸屏类型
	 * 返回值   TP_TYPE_*  触屏类型,无法获取时返回null
	 *******************************************************************/
	public static String getTouchPanelType(){
		// This is not cached: the file is located and read on every call. The text returned is
		// whatever NoahFileUtil.read_file_string yields for the file. This method itself returns
		// null only when neither file exists.
		File file = new File(TOUCH_PANEL_FILE_STRING);
		if(!file.exists())
			file = new File(TOUCH_PANEL_FILE_STRING_OLD);
		if(file.exists()){
			return NoahFileUtil.read_file_string(file);
		}
		return null;
	}
}
