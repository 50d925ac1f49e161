/*
 * Reports the device's total memory, its memory rounded up to a nominal power-of-two size, and its
 * CPU core count. It reads /proc/meminfo and /sys/devices/system/cpu once and caches each result
 * in a static field. getNominalMemSize builds on getTotalMemSize, and both answers stay fixed for
 * the life of the process after the first call that completes.
 */
package com.dortevio.fw.noahsys.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class NoahDevice {
	private static final String TAG = "NoahFramework_NoahDevice";
	
    private static final boolean DEBUG = false;

    /**
     * -1 means the file has not been read yet. Any other value is returned without reading the
     * file again.
     */
    private static long mTotalMemSize = -1;
    public static final long SIZE_1G   = 1024*1024*1024;
    public static final long SIZE_2G   = SIZE_1G * 2;
    public static final long SIZE_4G   = SIZE_1G * 4;
    public static final long SIZE_8G   = SIZE_1G * 8;
    public static final long SIZE_16G  = SIZE_1G * 16;
    public static final long SIZE_32G  = SIZE_1G * 32;
    public static final long SIZE_64G  = SIZE_1G * 64;
    public static final long SIZE_128G = SIZE_1G * 128;
    public static final long SIZE_256G = SIZE_1G * 256;
    public static final long SIZE_512G = SIZE_1G * 512;

    public static long getTotalMemSize() {
        if (mTotalMemSize != -1) {
            return mTotalMemSize;
        }

        // "/proc/meminfo"
        String path = "/proc/meminfo";
        String content = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path), 8);
            String line;
            if ((line = br.readLine()) != null) {
                content = line;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // beginIndex
        int begin = content.indexOf(':');
        // endIndex
        int end = content.indexOf('k');
        // 去空格
        content = content.substring(begin + 1, end).trim();
        mTotalMemSize = Integer.parseInt(content);
        mTotalMemSize = (mTotalMemSize * 1024);
        return mTotalMemSize;
    }

    /**
     * 1G 2G 4G 8G 16G 32G 64G 128G 256G 512G
     */
    public static long getNominalMemSize() {
        // Rounds up to the next power-of-two size using strict greater-than, so exactly 2G stays
        // 2G. For example, 2066108416 bytes is above 1G and not above 2G, giving SIZE_2G. Anything
        // at or below 1G reports 1G.
        long size = getTotalMemSize();
        long sizeNominal;

        if (size > SIZE_256G) {
            sizeNominal = SIZE_512G;
        } else if (size > SIZE_128G) {
            sizeNominal = SIZE_256G;
        } else if (size > SIZE_64G) {
            sizeNominal = SIZE_128G;
        } else if (size > SIZE_32G) {
            sizeNominal = SIZE_64G;
        } else if (size > SIZE_16G) {
            sizeNominal = SIZE_32G;
        } else if (size > SIZE_8G) {
            sizeNominal = SIZE_16G;
        } else if (size > SIZE_4G) {
            sizeNominal = SIZE_8G;
        } else if (size > SIZE_2G) {
            sizeNominal = SIZE_4G;
        } else if (size > SIZE_1G) {
            sizeNominal = SIZE_2G;
        } else {
            sizeNominal = SIZE_1G;
        }

        return sizeNominal;
    }

    /**
     * 0 means the cores have not been counted yet. A failure caches 1, so the directory is not
     * listed again.
     */
    private static int mCpuCoreNum = 0;

    public static int getCpuCoreNum() {
        if (mCpuCoreNum != 0) {
            return mCpuCoreNum;
        }
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new FileFilter() {

                public boolean accept(File pathname) {
                    // Pattern.matches needs the whole name to match, so only cpu followed by one
                    // digit counts, e.g. cpu3, while cpufreq and cpuidle are left out.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }

            });
            // Return the number of cores (virtual CPU devices)
            Log.d(TAG, "CPU Count: " + files.length);
            mCpuCoreNum = files.length;
        } catch (Exception e) {
            Log.d(TAG, "CPU Count: Failed.");
            e.printStackTrace();
            // Any failure, e.g. listFiles returning null, falls back to one core.
            mCpuCoreNum = 1;
        }

        return mCpuCoreNum;
    }

}
