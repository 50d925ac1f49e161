/*
 * Tests NoahProduct. Product type and series come from Build.MODEL and are cached. The kids-pad
 * flags and default font scale are read through NoahCustom and NoahProp. The name code comes from
 * ro.product.noahmodel, and for U22 also from disk size. Product IDs are built from an EEPROM file
 * in two formats, checked with a Luhn digit and carrying a logic code, with a fallback ID when the
 * file cannot be read. Helpers reset the static caches through TestStatics before each scenario.
 */
package com.dortevio.fw.noahsys.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NoahProductTest {
    /**
     * The expected U22 code changes above this size, 16 GiB in bytes.
     */
    private static final long SIZE_16G = 16L * 1024 * 1024 * 1024;

    /**
     * Resetting both cached types to PRODUCT_UNINIT makes the next call derive them from the new
     * model.
     */
    private static void model(String model) throws Exception {
        ShadowBuild.setModel(model);
        TestStatics.set(NoahProduct.class, "mProductType", NoahProduct.PRODUCT_UNINIT);
        TestStatics.set(NoahProduct.class, "mComProductType", NoahProduct.PRODUCT_UNINIT);
    }

    /** The EEPROM as a temporary file through NoahDisk's cached path; the logic code cache is cleared. */
    private static void eeprom(int... bytes) throws Exception {
        File file = File.createTempFile("eeprom", null);
        file.deleteOnExit();
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps the low eight bits, so 0xA7 becomes the signed byte -89 on disk.
            // mLogicCode is reset to -1 so that the logic code is read again.
            data[i] = (byte) bytes[i];
        }
        Files.write(file.toPath(), data);
        TestStatics.set(NoahDisk.class, "mEepromPath", file.getPath());
        TestStatics.set(NoahProduct.class, "mLogicCode", (byte) -1);
    }

    @Test
    public void modelGivesTypeAndSeries() throws Exception {
        model("E10");
        assertEquals(NoahProduct.PRODUCT_E10, NoahProduct.getProductType());
        assertEquals(NoahProduct.PRODUCT_U21, NoahProduct.getComProductType());
        // Changing the model without the reset still gives E10, because the type is cached.
        ShadowBuild.setModel("U20");
        assertEquals(NoahProduct.PRODUCT_E10, NoahProduct.getProductType());

        model("NOAH_V1X");
        assertEquals(NoahProduct.PRODUCT_V1X, NoahProduct.getProductType());
        model("XYZ");
        assertEquals(NoahProduct.PRODUCT_UNKONW, NoahProduct.getProductType());
        assertEquals(NoahProduct.PRODUCT_UNKONW, NoahProduct.getComProductType());
        // The one-argument overload maps a given type to its series without touching the cache.
        assertEquals(NoahProduct.PRODUCT_U23, NoahProduct.getComProductType(NoahProduct.PRODUCT_U23T));
        assertEquals(NoahProduct.PRODUCT_UNKONW, NoahProduct.getComProductType(NoahProduct.PRODUCT_UNKONW));
    }

    @Test
    public void kidsPadFlagsAndFontScale() throws Exception {
        model("V2");
        assertTrue(NoahProduct.isKidsPad());
        assertEquals(NoahCustom.NOAH_UI_FLAG_KIDS, NoahCustom.getNoahUiFlag());
        assertTrue(NoahProp.isStatusbarDisable());

        model("U23T");
        assertFalse(NoahCustom.isKidsPad());
        assertFalse(NoahCustom.isStatusbarDisable());
        // U23T uses a default font scale of 1.08 and U20 uses 1.0.
        assertEquals(1.08f, NoahProp.getNoahDefFontScale(), 0f);
        model("U20");
        assertEquals(1.0f, NoahProp.getNoahDefFontScale(), 0f);

        assertFalse(NoahCustom.isDisableRotation());
        SystemProperties.set("ro.noah.disable.rotation", "true");
        SystemProperties.set("ro.noah.notnoahproduct", "1");
        // These flags follow their properties as soon as the properties are set.
        assertTrue(NoahCustom.isDisableRotation());
        assertTrue(NoahCustom.isNotNoahProduct());
    }

    @Test
    public void nameCodeComesFromNoahModelAndDiskSize() throws Exception {
        SystemProperties.set("ro.product.model", "V2C");
        SystemProperties.set("ro.product.noahmodel", "V2");
        // The name comes from ro.product.model, even when noahmodel is empty. The code follows
        // noahmodel: V2 gives 720, E18 gives 418, and an unknown model gives null.
        assertEquals("V2C", NoahProduct.getProductName());
        assertEquals("720", NoahProduct.getProductNameCode());
        SystemProperties.set("ro.product.noahmodel", "");
        assertEquals("V2C", NoahProduct.getProductName());
        SystemProperties.set("ro.product.noahmodel", "E18");
        assertEquals("418", NoahProduct.getProductNameCode());
        SystemProperties.set("ro.product.noahmodel", "ZZ9");
        assertNull(NoahProduct.getProductNameCode());

        SystemProperties.set("ro.product.noahmodel", "U22");
        // The expected value comes from the machine's own total disk size, so the assertion holds
        // either side of 16G.
        assertEquals(NoahProduct.getTotalDiskSize() > SIZE_16G ? "322" : "022",
                NoahProduct.getProductNameCode());

        // -1 clears the cached ebag answer so that the property is read.
        TestStatics.set(NoahProduct.class, "sIsEbag", -1);
        SystemProperties.set("sys.dortevio.sys.ebag", "true");
        assertTrue(NoahProduct.haveEbag());
    }

    @Test
    public void productIdInNoahFormat() throws Exception {
        SystemProperties.set("ro.product.noahmodel", "U23");
        eeprom(0x4E, 0x4F, 0x48, 0x01, 0x02, 0x03);
        String id = NoahProduct.getProductID();
        assertEquals("0230861024174085153", id);
        assertTrue(NoahProduct.validateProductID(id));
        // The same digits with a different last digit fail the Luhn check.
        assertFalse(NoahProduct.validateProductID("0230861024174085154"));
        assertEquals(0, NoahProduct.getLogicCodeFromId(id));
    }

    @Test
    public void productIdInFormat55CarriesLogicCodeAndLuhnDigit() throws Exception {
        // U26: logic code 1 with 2G of memory or more; the check byte is recomputed for the new nibble.
        SystemProperties.set("ro.product.noahmodel", "U26");
        // Nominal memory is computed from the host, so the expected ID covers either logic code.
        int logicCode = NoahDevice.getNominalMemSize() >= NoahDevice.SIZE_2G ? 1 : 0;
        eeprom(0x55, 0xA7, 0x02, 0x34, 0x56, 0x78);
        String id = NoahProduct.getProductID();
        assertEquals(logicCode == 1 ? "0260941073338425522" : "0260941757848838329", id);
        assertTrue(NoahProduct.validateProductID(id));
        // The last digit is replaced by a different one (9, or 0 if it was 9), which must fail
        // validation.
        assertFalse(NoahProduct.validateProductID(id.substring(0, 18) + (id.charAt(18) == '9' ? '0' : '9')));
        assertEquals(logicCode, NoahProduct.getLogicCodeFromId(id));

        eeprom(0x55, 0x00, 0x02, 0x34, 0x56, 0x78);
        // With the second byte zeroed, the ID built from the file does not pass validateProductID.
        assertFalse(NoahProduct.validateProductID(NoahProduct.getProductID()));
    }

    @Test
    public void productIdWithoutEepromFallsBack() throws Exception {
        SystemProperties.set("ro.product.noahmodel", "U23");
        // An unreadable EEPROM path yields this fixed fallback ID.
        TestStatics.set(NoahDisk.class, "mEepromPath", "/nonexistent/eeprom");
        assertEquals("0230123456789012340", NoahProduct.getProductID());

        // validateProductID rejects null, a non-digit character and an 18-digit string. A
        // three-character ID gives a logic code of -1.
        assertFalse(NoahProduct.validateProductID(null));
        assertFalse(NoahProduct.validateProductID("02308610241740851x3"));
        assertFalse(NoahProduct.validateProductID("023086102417408515"));
        assertEquals(-1, NoahProduct.getLogicCodeFromId("023"));
    }
}
