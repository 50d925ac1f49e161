/*
 * Checks NoahDevice, NoahDisk and NoahHardware against the host's /proc and /sys files. Each
 * expected value is derived in the test from the same source, so the assertions hold on any
 * machine. Robolectric shadows supply StatFs sizes and storage states. Cached static fields such
 * as the EEPROM path are reset through TestStatics before the lookup and after it.
 */
package com.dortevio.fw.noahsys.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Pattern;

/** What this machine lacks (/proc/noah, sysfs nodes, mmcblk0) is checked on the path taken without it. */
@RunWith(RobolectricTestRunner.class)
public class NoahDiskDeviceHardwareTest {
    private static boolean exists(String path) {
        return new File(path).exists();
    }

    @Test
    public void memoryAndCpuCores() throws Exception {
        // The first line of /proc/meminfo is the total in kB. Stripping the non-digits and
        // multiplying by 1024 gives bytes.
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D", "");
        long total = Long.parseLong(memTotal) * 1024;
        assertEquals(total, NoahDevice.getTotalMemSize());
        long nominal = NoahDevice.getNominalMemSize();
        // The nominal size is never below the real total, and is less than twice it unless it
        // equals SIZE_1G. For example, a 3G total allows any nominal value from 3G up to just
        // under 6G.
        assertTrue(nominal >= total && (nominal == NoahDevice.SIZE_1G || nominal / 2 < total));

        // The expected core count is the number of sysfs entries named cpu followed by a single
        // digit.
        String[] cpus = new File("/sys/devices/system/cpu/").list((dir, name) -> Pattern.matches("cpu[0-9]", name));
        assertEquals(cpus.length, NoahDevice.getCpuCoreNum());
    }

    @Test
    public void diskSizes() throws Exception {
        long total = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/partitions"))) {
            if (line.contains("mmcblk0")) {
                // The third column of the mmcblk0 line is its size in 1K blocks. When no such line
                // exists, total stays 0.
                total = Long.parseLong(line.trim().split(" +")[2]) * 1024;
                break;
            }
        }
        assertEquals(total, NoahDisk.getDiskSize("total"));
        // On this machine the boot partition size is 0.
        assertEquals(0, NoahDisk.getDiskSize("boot"));
        long nominal = NoahDisk.getNominalDiskSize();
        // The nominal disk size has an 8G floor: it is at least max(total, 8G) and under twice
        // that. Its string form is the whole number of GB followed by "GB".
        assertTrue(nominal >= Math.max(total, NoahDisk.SIZE_8G) && nominal / 2 < Math.max(total, NoahDisk.SIZE_8G));
        assertEquals(nominal / NoahDisk.SIZE_1G + "GB", NoahDisk.getNominalDiskSizeString());

        // The user size is the internal SD's StatFs block count times the block size: 100 blocks
        // here.
        ShadowStatFs.registerStats(NoahDisk.getNoahIntSD(), 100, 50, 40);
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, NoahDisk.getDiskSize("user"));
    }

    @Test
    public void storagePathsSizesAndStates() {
        String intSd = NoahDisk.getNoahIntSD();
        assertEquals(Environment.getExternalStorageDirectory().toString(), intSd);
        assertEquals("/storage/extsd", NoahDisk.getNoahExtSD());
        assertNull(NoahDisk.getNoahUsbSD());

        ShadowStatFs.registerStats(intSd, 100, 50, 40);
        // Total uses the block count (100) and available uses the available blocks (40), not the
        // free ones (50).
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, NoahDisk.getStorageTotalSize(intSd));
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, NoahDisk.getStorageAvailableSize(intSd));

        ShadowEnvironment.setExternalStorageState(new File(intSd), Environment.MEDIA_MOUNTED);
        assertEquals(Environment.MEDIA_MOUNTED, NoahDisk.getNoahIntStorageState());
        ShadowEnvironment.setExternalStorageState(new File("/storage/extsd"), Environment.MEDIA_REMOVED);
        assertEquals(Environment.MEDIA_REMOVED, NoahDisk.getNoahExtStorageState());
    }

    @Test
    public void eepromPathWithoutTheProcNodeFollowsCpuType() throws Exception {
        // Clearing the cache forces getEepromPath to resolve the path again. It is cleared once
        // more at the end so that other tests resolve afresh.
        TestStatics.set(NoahDisk.class, "mEepromPath", null);
        String node = "/proc/noah/device_eeprom";
        SystemProperties.set("ro.sys.cputype", "X1");
        // The /proc node wins whenever it exists. Without it, cpu type X1 gives "" and A64 gives
        // the fixed i2c path.
        assertEquals(exists(node) ? node : "", NoahDisk.getEepromPath());
        SystemProperties.set("ro.sys.cputype", "A64");
        assertEquals(exists(node) ? node : "/sys/devices/soc.0/1c2b000.twi/i2c-1/1-0051/eeprom",
                NoahDisk.getEepromPath());
        TestStatics.set(NoahDisk.class, "mEepromPath", null);
    }

    @Test
    public void hardwareProbesFollowTheirNodes() {
        assertEquals(exists("/proc/noah/device_bluetooth") || exists("/proc/bluetooth/"),
                NoahHardware.haveBluetooth());
        assertEquals(exists("/proc/noah/device_accelerometer_sensor") || exists("/sys/android_gsensor/hwinfo"),
                NoahHardware.haveAccelerometerSensor());
        assertEquals(exists("/proc/noah/device_light_sensor")
                || exists("/sys/android_light_proximity_sensor/als_exist_flag"), NoahHardware.haveLightSensor());
        assertEquals(exists("/proc/noah/device_proximity_sensor")
                || exists("/sys/android_light_proximity_sensor/proximity_exist_flag"),
                NoahHardware.haveProximitySensor());
        assertEquals(exists("/proc/noah/device_hall_sensor"), NoahHardware.haveHallSensor());
        assertEquals(exists("/proc/noah/device_camera_flash"), NoahHardware.haveCameraFlash());
        assertEquals(NoahHardware.MF_ALLWINNER, NoahHardware.getBoardManufacturer());
    }

    @Test
    public void touchPanelTypeIsReadFromItsNode() {
        File node = new File("/proc/noah/device_touch_panel");
        if (!node.exists()) {
            node = new File("/sys/gtp_version/gtp_type");
        }
        // The expected value is the text of the first existing node with its line end stripped, or
        // null when neither node exists.
        assertEquals(node.exists() ? NoahFileUtil.read_file_string(node) : null, NoahHardware.getTouchPanelType());
    }
}
