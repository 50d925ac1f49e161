/*
 * Tests NoahLockPatternUtils. The lock screen type is stored per Context and reached through both
 * instance and static calls. The parent password is kept as a salted double MD5 together with its
 * salt, and a debug property supplies a password when none is set. The need-for-password flag
 * carries a deadline. Master pattern and password checks are also covered.
 */
package com.dortevio.fw.noahsys.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoahLockPatternUtilsTest {
    /**
     * This builds the stored form: the MD5 of the plain text, with the salt appended, hashed
     * again.
     */
    private static String hash(String pw, String salt) {
        return NoahLockPatternUtils.getMD5(NoahLockPatternUtils.getMD5(pw) + salt);
    }

    @Test
    public void lockScreenType() {
        Application app = RuntimeEnvironment.getApplication();
        NoahLockPatternUtils utils = new NoahLockPatternUtils(app);
        // The type is 0 before any set, and the instance and static calls read and write the same
        // value.
        assertEquals(0, utils.getNoahLockScreenType());
        utils.setNoahLockScreenType(2);
        assertEquals(2, NoahLockPatternUtils.getNoahLockScreenType(app));
        NoahLockPatternUtils.setNoahLockScreenType(app, 1);
        assertEquals(1, utils.getNoahLockScreenType());
    }

    @Test
    public void parentPasswordIsSaltedMd5() {
        assertEquals("81dc9bdb52d04dc20036dbd8313ed055", NoahLockPatternUtils.getMD5("1234"));
        NoahLockPatternUtils.setParentPassword(hash("1234", "salt"), "salt");
        assertEquals("salt", NoahLockPatternUtils.getParentNoahString());
        assertTrue(NoahLockPatternUtils.checkParentPassword("1234"));
        assertFalse(NoahLockPatternUtils.checkParentPassword("4321"));
        // Passing the stored hash as if it were the plain text fails, because the check hashes its
        // input.
        assertFalse(NoahLockPatternUtils.checkParentPassword(hash("1234", "salt")));
        // The three-argument form checks against the given hash and salt rather than the stored
        // ones.
        assertTrue(NoahLockPatternUtils.checkParentPassword("9", hash("9", "x"), "x"));
    }

    @Test
    public void debugPasswordStandsInForAnEmptyOne() {
        // A null password reads back as "". Once persist.noah.parent.pw_debug is 1, that empty
        // password reads as 123456 and accepts it.
        NoahLockPatternUtils.setParentPassword(null);
        assertEquals("", NoahLockPatternUtils.getParentPassword());
        assertFalse(NoahLockPatternUtils.checkParentPassword("123456"));
        SystemProperties.set("persist.noah.parent.pw_debug", "1");
        assertEquals("123456", NoahLockPatternUtils.getParentPassword());
        assertTrue(NoahLockPatternUtils.checkParentPassword("123456"));
    }

    @Test
    public void parentPasswordNeedExpires() {
        NoahLockPatternUtils.setNeedParentPassword(true);
        // With no password set, the request is refused: the getter stays false and
        // persist.noah.parent.sd is written as "0".
        assertFalse(NoahLockPatternUtils.getNeedParentPassword());
        assertEquals("0", SystemProperties.get("persist.noah.parent.sd"));

        NoahLockPatternUtils.setParentPassword(hash("1", ""));
        // The deadline is kept in persist.noah.parent.ctrltime, and a second call with 10 leaves
        // the existing deadline unchanged.
        NoahLockPatternUtils.setNeedParentPassword(true, 60);
        assertTrue(NoahLockPatternUtils.getNeedParentPassword());
        long time = SystemProperties.getLong("persist.noah.parent.ctrltime", 0);
        NoahLockPatternUtils.setNeedParentPassword(true, 10);
        assertEquals(time, SystemProperties.getLong("persist.noah.parent.ctrltime", 0));

        // A deadline already past turns the flag off and resets ctrltime to 0.
        SystemProperties.set("persist.noah.parent.ctrltime", "" + (System.currentTimeMillis() - 1));
        assertFalse(NoahLockPatternUtils.getNeedParentPassword());
        assertEquals(0, SystemProperties.getLong("persist.noah.parent.ctrltime", -1));
    }

    @Test
    public void masterPatternAndPassword() {
        assertFalse(NoahLockPatternUtils.checkAllPowerfulPattern(new byte[] {1, 2, 3}));
        assertTrue(NoahLockPatternUtils.checkAllPowerfulPassword("MASTER_PASSWORD_PLACEHOLDER"));
        assertFalse(NoahLockPatternUtils.checkAllPowerfulPassword("1234"));
    }
}
