/*
 * Example: plays the device's part under Robolectric (registers the two service stand-ins, sets a
 * model and a few properties), calls a handful of the library's jobs and prints what they return.
 * Run it with: mvn -q test -Dtest=NoahExample
 */
import android.os.SystemProperties;

import com.dortevio.fw.noahsys.policy.NoahSysPolicyStandIn;
import com.dortevio.fw.noahsys.util.NoahAdblockCtrl;
import com.dortevio.fw.noahsys.util.NoahAppOpsManager;
import com.dortevio.fw.noahsys.util.NoahCtrl;
import com.dortevio.fw.noahsys.util.NoahDisk;
import com.dortevio.fw.noahsys.util.NoahLockPatternUtils;
import com.dortevio.fw.noahsys.util.NoahProduct;
import com.dortevio.urlfilter.UrlFilterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * Robolectric supplies SystemProperties, ServiceManager and Build on the JVM, so the library's
 * static jobs can be called with no device attached.
 */
@RunWith(RobolectricTestRunner.class)
public class NoahExample {
    @Test
    public void run() throws Exception {
        // The EEPROM: six bytes in the "55" format, read through NoahDisk's cached path.
        File eeprom = File.createTempFile("eeprom", null);
        Files.write(eeprom.toPath(), new byte[] {0x55, (byte) 0x97, 0x12, 0x34, 0x56, 0x78});
        // mEepromPath is a private static field of NoahDisk, so the reflective set passes null as
        // the target. Once it holds the temporary file, getProductID reads these six bytes instead
        // of resolving a device node.
        Field eepromPath = NoahDisk.class.getDeclaredField("mEepromPath");
        eepromPath.setAccessible(true);
        eepromPath.set(null, eeprom.getPath());
        // Both sources are set to U23 because they feed different jobs. getProductType follows
        // Build.MODEL, while the ID and the name code follow ro.product.noahmodel.
        ShadowBuild.setModel("U23");
        SystemProperties.set("ro.product.noahmodel", "U23");
        // The ad-block tests set this same property before they ask NoahAdblockCtrl for a proxy.
        SystemProperties.set("noah.pmc.enable", "1");
        // getAdblockProxy below builds a localhost proxy on port 8118, with this string as its
        // exclusion list.
        new UrlFilterStandIn(8118, "dortevio.com").register();
        // com.example.vip is the only VIP package, so the loop should print allowed for it and
        // ignored for com.example.game, as NoahAppOpsManagerTest shows.
        new NoahSysPolicyStandIn("com.example.vip").register();

        System.out.println("product type: " + NoahProduct.getProductType()
                + ", series: " + NoahProduct.getComProductType());
        String id = NoahProduct.getProductID();
        System.out.println("product ID: " + id + ", valid: " + NoahProduct.validateProductID(id));
        System.out.println("ad-block proxy: " + NoahAdblockCtrl.getAdblockProxy());

        NoahAppOpsManager ops = new NoahAppOpsManager();
        for (String pkg : new String[] {"com.example.vip", "com.example.game"}) {
            int mode = ops.noahCheckOp(NoahAppOpsManager.NOAH_OP_RECEIVE_BOOT_COMPLETED, 0, pkg);
            System.out.println("boot completed for " + pkg + ": "
                    + (mode == NoahAppOpsManager.MODE_ALLOWED ? "allowed" : "ignored"));
        }

        // A null Context still stores the value, so the getter returns 100. 300 is outside the
        // range the setter accepts, so that call returns false and the stored 100 stays.
        boolean written = NoahCtrl.setScreenColorTemperature(100, null);
        System.out.println("colour temperature 100 written to the display: " + written
                + ", stored: " + NoahCtrl.getScreenColorTemperature()
                + "; 300 accepted: " + NoahCtrl.setScreenColorTemperature(300, null));

        String salt = "example-salt";
        // The stored form is md5(md5(plain) + salt), which checkParentPassword rebuilds from plain
        // text, so 2468 prints true and 1357 false.
        NoahLockPatternUtils.setParentPassword(
                NoahLockPatternUtils.getMD5(NoahLockPatternUtils.getMD5("2468") + salt), salt);
        System.out.println("parent password 2468: " + NoahLockPatternUtils.checkParentPassword("2468")
                + ", 1357: " + NoahLockPatternUtils.checkParentPassword("1357"));
    }
}
