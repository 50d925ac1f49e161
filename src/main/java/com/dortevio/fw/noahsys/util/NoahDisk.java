/*
 * Reports storage sizes, mount points and mount states for the device, and finds the EEPROM node.
 * getNominalDiskSize reads the raw size of the main block device through getDiskSize and rounds it
 * up to a marketed capacity, which getNominalDiskSizeString formats. The mount-point and EEPROM
 * lookups choose paths from the ro.sys.cputype system property and cache them in static fields, so
 * the first stored answer holds for the rest of the process. Size and state queries on a path go
 * through StatFs and Environment.
 */
package com.dortevio.fw.noahsys.util;

import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class NoahDisk {
	

    private static final String TAG = "NoahFramework_NoahDisk";
    
    private static final boolean DEBUG = false;
    
    /**
     * Byte sizes of the marketed capacities. 1024*1024*1024 is computed in int and fits
     * (1073741824); the larger values stay long because SIZE_1G is a long.
     */
    public static final long SIZE_1G = 1024 * 1024 * 1024;
    public static final long SIZE_2G = SIZE_1G * 2;
    public static final long SIZE_4G = SIZE_1G * 4;
    public static final long SIZE_8G = SIZE_1G * 8;
    public static final long SIZE_16G = SIZE_1G * 16;
    public static final long SIZE_32G = SIZE_1G * 32;
    public static final long SIZE_64G = SIZE_1G * 64;
    public static final long SIZE_128G = SIZE_1G * 128;
    public static final long SIZE_256G = SIZE_1G * 256;
    public static final long SIZE_512G = SIZE_1G * 512;


    /**************************************************************
     * 方法名称 : getNominalDiskSize
     * 功能描述 : 获取磁盘标称值（根据实际存储大小，到下一个标称值）
     * 返回值     : long
     ***************************************************************/ 
    public static long getNominalDiskSize(){
        
        //总存储空间
        long total = getDiskSize("total");
        
        // Each branch rounds up to the next power of two, and the bounds are exclusive: exactly
        // 16G stays 16G, while 16G plus one byte becomes 32G. For example, 7634944 KB in
        // /proc/partitions gives 7818182656 bytes, which is not above SIZE_8G (8589934592), so
        // SIZE_8G is returned. A failed read gives 0, which also lands on SIZE_8G, and anything
        // above 256G is reported as 512G.
        if(total> SIZE_256G){
            
            return SIZE_512G;
        }else if(total> SIZE_128G){
            
            return SIZE_256G;
        }else if(total> SIZE_64G){
            
            return SIZE_128G;
        }else if(total> SIZE_32G){
            
            return SIZE_64G;
        }else if(total> SIZE_16G){
            
            return SIZE_32G;
        }else if(total> SIZE_8G){
            
            return SIZE_16G;
        }else
            return SIZE_8G;

    }
    
    /**************************************************************
     * 方法名称 : getNominalDiskSizeString
     * 功能描述 : 返回 标称大小 带单位"GB"
     * 返回值     : String
     ***************************************************************/    
    public static String getNominalDiskSizeString(){
        
        long size = getNominalDiskSize();
        
        // For SIZE_64G this gives "64GB".
        size = size/SIZE_1G;
        
        return size+"GB";
        
    }
    

    
    /**
     * Parallel arrays: disknames[i] is the name a caller passes to getDiskSize, and blocknames[i]
     * is the block device looked up for it in /proc/partitions.
     */
    private static String[] disknames={"total"};	//disk名
    private static String[] blocknames={"mmcblk0"};	//块设备名
    
    /********************************************************************
     * 函数名   getDiskSize
     * 功能描述 获取磁盘大小
     * 输入参数 @param name disk名，暂支持 total
     * 
     * 返回值   long 					
     *******************************************************************/
    public static long getDiskSize(String name){
    	
    	// The name "user" skips the table and measures the file system at the external storage
    	// directory through StatFs, not the raw block device. A null name throws here.
    	if(name.equals("user")){
    	    return getStorageTotalSize(getNoahIntSD());//主要为了计算内置卡的大小
    	}
    	
    	Log.i(TAG,"====!!=====getDiskSize name:"+name);
    	
    	// Names not in disknames match nothing and fall through to return 0.
    	for(int i=0;i<disknames.length;i++){
			if(name.equals(disknames[i])){
				String path = blocknames[i];
				
				FileReader fr = null;
			    BufferedReader bf = null;
			    try { 
			        fr = new FileReader(new File("/proc/partitions"));//到文件/proc/partitions中获取块设备简单的物理信息（主要包括主设备号和从设备号及其磁盘大小和设备名）
			        bf = new BufferedReader(fr);
			        
			        String str="";
			        while((str=bf.readLine())!=null){//所有块设备信息
			            // This is a substring match, and the first line whose text contains the
			            // block name is used.
			            if(str.contains(path)){//找到对应块设备信息
			                // Runs of spaces collapse to one "#" so that split yields the fields.
			                // The line "   179  0  7634944 mmcblk0" becomes
			                // "#179#0#7634944#mmcblk0", which splits to ["", "179", "0",
			                // "7634944", "mmcblk0"]; the leading empty field is why the block
			                // count sits at index 3.
			                str = str.replace(" ", "#");
			                while(str.contains("##")){
			                    str = str.replace("##", "#");
			                }
			                String strs[] = str.split("#");
			                if((strs!=null) && (strs.length>=4)) { //块设备总大小
			                    long ret= Long.parseLong(strs[3])*1024;//单位为K 转化为B
			                    Log.i(TAG,"getDiskSize ret is "+ret);
			                    return ret;
			                }
			            }
			        }
			    } catch (FileNotFoundException e) {
			        // Read errors are only printed. The loop then ends and the method returns 0,
			        // which getNominalDiskSize maps to SIZE_8G.
			        e.printStackTrace();
			    }catch (IOException e) {
			        e.printStackTrace();
			    } finally {
			        // The finally block also runs after the return inside the loop, so the readers
			        // are closed on success as well as on failure.
			        if(null != bf){
			            try { 
			                bf.close();
			            } catch (Exception e) {
			                e.printStackTrace();
			            }
			            bf = null;
			        }
			        if(null != fr){
			            try { 
			                fr.close();
			            } catch (Exception e) {
			                e.printStackTrace();
			            }
			            fr = null;
			        }
			    }
			}
		}
    	
    	return 0;
    }

    private static final String NOAH_EEPROM_PATH_STRING = "/proc/noah/device_eeprom";
    /**
     * Cached result of getEepromPath. It stays null when no path was found, so the lookup is
     * repeated on the next call.
     */
    private static String mEepromPath = null;

    /********************************************************************
     * 函数名   getEepromPath
     * 功能描述 获取EEPROM设备路径,未找到时返回空串
     * @return
     *******************************************************************/
    public static String getEepromPath(){
    	if(mEepromPath!=null)
    		return mEepromPath;
    	
    	// The /proc/noah node takes priority. Only when it is missing does the lowercased CPU type
    	// pick a board-specific I2C eeprom path, matched by substring. A CPU type that matches
    	// none of the three leaves the path null, and the method returns an empty string.
    	File file = new File(NOAH_EEPROM_PATH_STRING);
    	if(file!=null && file.exists())
    		mEepromPath = NOAH_EEPROM_PATH_STRING;
    	else{
    		String hardware = SystemProperties.get("ro.sys.cputype", "");
    		hardware = hardware.toLowerCase();
    		if(hardware.contains("a83")){
    			mEepromPath = "/sys/bus/i2c/devices/1-0051/eeprom";
    		}else if(hardware.contains("a64")){
    			mEepromPath = "/sys/devices/soc.0/1c2b000.twi/i2c-1/1-0051/eeprom";
    		}else if(hardware.contains("a63")){
    			mEepromPath = "/sys/devices/soc/twi1/i2c-1/1-0051/eeprom";
    		}
    	}
    	Log.i(TAG,"getEepromPath:"+mEepromPath);
        if(mEepromPath == null)
            return "";
        else
            return mEepromPath;

    }

	/**
	 * Cached internal mount point, set on the first call and never reset. A later change in the
	 * MTP configuration or the property is therefore not seen.
	 */
	private static String mIntSd = null;
   
    private static String getNoahIntSDWithBoard(){
    	if(mIntSd!=null){
    		return mIntSd;
    	}else{
    	//从主板获取数据 A83的需要将sdcard作为内置存储
    		String hardware = SystemProperties.get("ro.sys.cputype", "");
    		hardware = hardware.toLowerCase();
    		// A83 boards without the MTP config use the /mnt paths; every other board, including
    		// one with an empty property, uses /storage.
    		if(hardware.contains("a83") && !NoahCustom.isMtpConfig()){
        		mIntSd = "/mnt/sdcard";//非USB共享模式下，此时的mnt/sdcard为调用Environment.getExternalStorageDirectory().toString()获取到的路径与getNoahIntSD()保持一致。SDcard是独立存储
    		}else{
    			mIntSd = "/storage/sdcard";//这里sdcard为独立存储
    		}
    	}
    	return mIntSd;
    }
    /**
     * Cached external mount point, filled by the same board rule as mIntSd and also never reset.
     */
    private static String mExtSd = null;
    
  
    private static String getNoahExtSDWithBoard(){
    	if(mExtSd!=null){
    		return mExtSd;
    	}else{
    		String hardware = SystemProperties.get("ro.sys.cputype", "");
    		hardware = hardware.toLowerCase();
    		if(hardware.contains("a83") && !NoahCustom.isMtpConfig()){
        		mExtSd = "/mnt/extsd";
    		}else{
    			mExtSd = "/storage/extsd";
    		}
    	}
    	return mExtSd;
    }
    
    
    
    /********************************************************************
     * 函数名   getNoahIntSD
     * 功能描述 获取内置存储设备挂载点路径
     *******************************************************************/
    public static String getNoahIntSD(){
    	// Unlike getNoahExtSD, this ignores the board rule and asks the platform for the primary
    	// external storage directory.
    	return Environment.getExternalStorageDirectory().toString();
    }
    
    /********************************************************************
     * 函数名   getNoahExtSD
     * 功能描述 获取外置存储设备挂载点路径
     *******************************************************************/
    public static String getNoahExtSD(){
    	return getNoahExtSDWithBoard();
    }
    
    /********************************************************************
     * 函数名   getNoahUsbSD
     * 功能描述 获取USB存储设备挂载点路径(暂无USB外置存储挂载点 可在此添加)
     *******************************************************************/
    public static String getNoahUsbSD(){
    	// Callers get null, not a path, so they must check the result before using it.
    	return null;
    }
    
    /**
     * 函数名   getStorageTotalSize
     * 功能描述 获取存储设备根目录总大小
     * @return	存储设备总大小
     */
    public static long getStorageTotalSize(String path){
    	// StatFs reads the whole file system that contains path, so the byte counts cover that
    	// volume, not only the directory.
    	StatFs stat = new StatFs(path);
	    if(stat == null)
	        return 0;
    	return stat.getTotalBytes();
    }
    /**
     * 函数名   getStorageAvailableSize
     * 功能描述 获取存储设备根目录剩余大小
     * @return	存储设备剩余大小
     */
    public static long getStorageAvailableSize(String path){
    	StatFs stat = new StatFs(path);
	    if(stat == null)
	        return 0;
    	return stat.getAvailableBytes();
    }
    


    public static String getNoahIntStorageState(){
    	// Environment.getStorageState returns one of the Environment.MEDIA_* strings, such as
    	// MEDIA_MOUNTED, for the volume that holds the path.
    	return getStorageState(NoahDisk.getNoahIntSD());
    }
    public static String getNoahExtStorageState(){
    	return getStorageState(NoahDisk.getNoahExtSD());
    }
    
    public static String getStorageState(String path){
    	File file = new File(path);
        return getStorageState(file);
    }
    

    public static String getStorageState(File path){
        return Environment.getStorageState(path);
    }
}
