/*
 * Stores and checks the parent-control lock state in system properties, and keeps the lock screen
 * type in Settings.System. getNeedParentPassword and setNeedParentPassword share an on/off flag
 * and an expiry time in milliseconds, and reading an expired flag clears it. Passwords are held as
 * an MD5 hex string: checkParentPassword hashes the input, appends the stored extra string, and
 * hashes the result again before comparing. The sdcard methods copy the same four properties to
 * and from a text file, but the read and write return at once while SAVE_TO_SDCARD is false. A
 * fixed pattern file and a fixed string give two further checks.
 */
package com.dortevio.fw.noahsys.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Arrays;

public class NoahLockPatternUtils {

	private final static String TAG = "NoahLockPatternUtils";
	private static final boolean DEBUG_LOG = true;

	private final Context mContext;
	private final ContentResolver mContentResolver;

	public NoahLockPatternUtils(Context context) {
		mContext = context;
		mContentResolver = context.getContentResolver();
	}

	/**
	 * The instance and static variants use the same Settings.System key, and the getters return 0
	 * when the key is unset.
	 */
	public void setNoahLockScreenType(int type) {
		Settings.System.putInt(mContentResolver, NoahSettings.NOAH_LOCKSCREEN_TYPE, type);
	}

	public int getNoahLockScreenType() {
		return Settings.System.getInt(mContentResolver, NoahSettings.NOAH_LOCKSCREEN_TYPE, 0);
	}

	public static void setNoahLockScreenType(Context context, int type) {
		ContentResolver cr = context.getContentResolver();
		Settings.System.putInt(cr, NoahSettings.NOAH_LOCKSCREEN_TYPE, type);
	}

	public static int getNoahLockScreenType(Context context) {
		ContentResolver cr = context.getContentResolver();
		return Settings.System.getInt(cr, NoahSettings.NOAH_LOCKSCREEN_TYPE, 0);
	}

	/**
	 * The sd property defaults to true when unset, so the first getNeedParentPassword call imports
	 * from sdcard once and then writes "0".
	 */
	private static String mNeedReadSdcardPropString = "persist.noah.parent.sd";// 0:不用去读sd卡
	private static String mNeedParentPasswordPropString = "persist.noah.parent.inctrl";
	private static String mControlTimePropString = "persist.noah.parent.ctrltime";
	private static String mParentPasswordString = "persist.noah.parent.pw";
	private static String mParentPasswordDebugString = "persist.noah.parent.pw_debug";
	private static String mParentNoahStringPropString = "persist.noah.parent.noahstring";

	/**
	 * Returns true only when the flag is on, getParentPassword gives a non-empty value (the debug
	 * fallback counts), and the expiry is still ahead. An expired flag is switched off through
	 * setNeedParentPassword(false, 0) before false is returned.
	 */
	public static boolean getNeedParentPassword() {

		// 获取是否需要读取sd卡
		boolean needReadSdcard = SystemProperties.getBoolean(mNeedReadSdcardPropString, true);
		// The property is cleared before the import, so the import runs once even if reading the
		// file fails.
		if (needReadSdcard) {
			SystemProperties.set(mNeedReadSdcardPropString, "0");
			getParentBootCtrlFromSdcard();
		}
		boolean needPassword = SystemProperties.getBoolean(mNeedParentPasswordPropString, false);
		if (needPassword) {
			String password = getParentPassword();
			if (password == null) {
				return false;
			}

			if (password.isEmpty()) {
				return false;
			}
		}
		// Example: an expiry of 1000 ms with now at 1001 ms gives now > time, so the flag is
		// cleared and false is returned. A missing time reads as 0 and so always counts as
		// expired.
		if (needPassword) {
			long time = SystemProperties.getLong(mControlTimePropString, 0);
			Log.i(TAG, "getNeedParentPassword checktime:" + time + "," + System.currentTimeMillis());
			if (System.currentTimeMillis() > time) { // 过期了
				setNeedParentPassword(false, 0);
				return false;
			}

		}
		return needPassword;
	}

	/**
	 * The default duration is 3600 seconds, one hour.
	 */
	public static void setNeedParentPassword(boolean b) {
		setNeedParentPassword(b, 3600);
	}

	/**
	 * Turning on sets the expiry to now plus second*1000 ms. The 1000L makes the product a long,
	 * so large second values do not overflow an int. Turning off writes flag "0" and time 0.
	 * Either path then refreshes the sdcard copy.
	 */
	public static void setNeedParentPassword(boolean b, int second) {
		Log.i(TAG, "setNeedParentPassword:" + b + "," + second);
		// Logs the caller's stack trace on every call.
		java.lang.RuntimeException eDebug = new java.lang.RuntimeException(
				"leo's debug");
		eDebug.fillInStackTrace();
		Log.i(TAG, "zzzzzzzzzzzzzzzzzzzzzz Stack Trace:",eDebug);
		long time;
		String needString;
		if (b) {
			needString = "1";
			time = System.currentTimeMillis() + (second * 1000L);
			Log.i(TAG, "setNeedParentPassword_time_now:"
					+ (System.currentTimeMillis()));
			Log.i(TAG, "setNeedParentPassword_time_des:" + (time));
			// 判断需要写入的结果
			boolean oldneed = SystemProperties.getBoolean(
					mNeedParentPasswordPropString, false);
			// A missing time reads as -1, so it never blocks the write below.
			long oldtime = SystemProperties.getLong(mControlTimePropString, -1);
			// This only extends a period. If the flag is already on with an expiry at or after the
			// new one, nothing is written. Example: an old expiry of now+7200 s and a request for
			// 3600 s returns here.
			if (oldneed && oldtime >= time) {
				Log.i(TAG, "setNeedParentPassword not need to set");
				return;
			}

		} else {
			needString = "0";
			time = 0;
		}
		SystemProperties.set(mControlTimePropString, "" + time);
		SystemProperties.set(mNeedParentPasswordPropString, needString);

		Log.i(TAG, "setNeedParentPassword_result_need:"
				+ SystemProperties.getBoolean(mNeedParentPasswordPropString,
						false));
		Log.i(TAG, "setNeedParentPassword_result_time:"
				+ SystemProperties.getLong(mControlTimePropString, 0));

		setParentBootCtrlToSdcard();

	}

	/**
	 * A null password is stored as "", which getNeedParentPassword treats as no password.
	 * checkParentPassword compares the stored value with the double MD5 of the input, so a normal
	 * match needs it in that form.
	 */
	public static void setParentPassword(String pw) {
		Log.i(TAG, "setParentPassword");
		if (pw == null) {
			pw = "";
		}
		SystemProperties.set(mParentPasswordString, pw);
	}

	/**
	 * 设置用户（家长）密码及附加字符串
	 */
	public static void setParentPassword(String pw, String addStr) {
		// Nulls become "", and the extra string is stored as the salt that checkParentPassword
		// appends between the two hashes.
		Log.i(TAG, "setParentPassword");
		if (pw == null) {
			pw = "";
		}
		if (addStr == null) {
			addStr = "";
		}
		SystemProperties.set(mParentPasswordString, pw);
		SystemProperties.set(mParentNoahStringPropString, addStr);
	}

	public static String getParentPassword() {
		// When no password is set and the debug property is 1, a fixed plain value is returned, so
		// callers see a non-empty password.
		String pwString = SystemProperties.get(mParentPasswordString, "");

		if (pwString == null || pwString.isEmpty()) {
			if (SystemProperties.getInt(mParentPasswordDebugString, 0) == 1) {
				pwString = "123456";
				Log.i(TAG, "zzb:mParentPassword is empty,return the debug pw");
			}
		}

		Log.i(TAG, "getParentPassword");
		return pwString;
	}

	public static String getParentNoahString() {
		return SystemProperties.get(mParentNoahStringPropString, "");
	}

	public static boolean checkParentPassword(String pw) {
		return checkParentPassword(pw, null, null);
	}

	/**
	 * A null rightPw or rightAdd falls back to the stored property. The result must equal rightPw
	 * exactly, and getMD5 gives lowercase hex.
	 */
	public static boolean checkParentPassword(String pw, String rightPw,
			String rightAdd) {

		if (rightPw == null) { // 空表示使用默认的pw
			rightPw = getParentPassword();
		}

		if (rightAdd == null) {
			rightAdd = getParentNoahString();
		}

		// 将输入的pw编码后与参数或默认的rightPw进行比较
		String code_pw = getMD5(pw);
		// The salt is appended to the first hex digest, not to the raw input. Example: MD5(pw) +
		// rightAdd is hashed a second time.
		code_pw = code_pw + rightAdd;
		code_pw = getMD5(code_pw);

		if (rightPw.equals(code_pw)) {
			return true;
		}

		// In debug mode the raw input is also compared with rightPw, so the plain debug fallback
		// from getParentPassword can match.
		if (SystemProperties.getInt(mParentPasswordDebugString, 0) == 1) {
			Log.i(TAG, "zzb:mParentPassword is empty,cmp to the debug pw");
			// 调试模式下直接比较未编码的密码
			if (rightPw.equals(pw)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * MD5 摘要，返回小写十六进制字符串
	 */
	public static String getMD5(String inStr) {
		// Returns "" if the MD5 algorithm is unavailable.
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {

			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		// Each char is cast to a byte and keeps only its low 8 bits, so the text is hashed one
		// byte per char, not as UTF-8.
		char[] charArray = inStr.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking with 0xff maps negative bytes to 0..255. The leading "0" pads values below
			// 16, so each byte gives two hex digits and the digest gives 32. Example: byte 0x0a
			// becomes "0a", not "a".
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	/**
	 * While this is false, the sdcard read and write return at once. delParentBootCtrlAtSdcard
	 * does not check it.
	 */
	private static boolean SAVE_TO_SDCARD = false;// 是否保存到sdcard
	private static String mParentBootCtrlFilePath = "/sdcard/.parentboot";

	/**
	 * When enabled, this first deletes any old file. It writes a new one only when the flag is on
	 * and both time and password are non-empty, so turning the flag off leaves no file. The format
	 * is four lines: version "1", expiry, password and extra string.
	 */
	public static void setParentBootCtrlToSdcard() {
		// 把用户设置的参数写入到sdcard
		if (!SAVE_TO_SDCARD) {
			return;
		}

		boolean needPassword = SystemProperties.getBoolean(
				mNeedParentPasswordPropString, false);
		File file = new File(mParentBootCtrlFilePath);
		if (file.exists()) {
			file.delete();
		}
		if (needPassword) {
			String versionString = "1";
			String timeString = SystemProperties.get(mControlTimePropString, "");
			String passwordString = SystemProperties.get(
					mParentPasswordString, "");
			String parentNoahString = SystemProperties.get(
					mParentNoahStringPropString, "");
			if (timeString.isEmpty() || passwordString.isEmpty()) {
				return;
			}
			String writeString = versionString + "\n" + timeString + "\n"
					+ passwordString + "\n" + parentNoahString + "\n";

			FileWriter writer = null;
			try {
				file.createNewFile();
				writer = new FileWriter(file);
				writer.write(writeString);
				writer.flush();
			} catch (IOException e) {

				e.printStackTrace();
			} finally {
				try {
					if (writer != null) {
						writer.close();
					}

				} catch (IOException e) {

					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Reads the four-line file written by setParentBootCtrlToSdcard. It acts only on version "1"
	 * with non-empty time and password lines, and then turns the flag on and restores the three
	 * values. The time is copied as it is, so an expired period is cleared later by
	 * getNeedParentPassword.
	 */
	public static void getParentBootCtrlFromSdcard() {
		if (!SAVE_TO_SDCARD) {
			return;
		}

		File file = new File(mParentBootCtrlFilePath);
		if (!file.exists()) {
			return;
		}

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String versionString = reader.readLine();
			if (versionString.equals("1")) {// 版本对上了
				String timeString = reader.readLine();
				String passwordString = reader.readLine();
				String parentNoahString = reader.readLine();
				if (timeString.isEmpty() || passwordString.isEmpty()) {
					return;
				}

				SystemProperties.set(mNeedParentPasswordPropString, "1");
				SystemProperties.set(mControlTimePropString, timeString);
				SystemProperties.set(mParentPasswordString, passwordString);
				SystemProperties.set(mParentNoahStringPropString,
						parentNoahString);
			}

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

	}

	public static void delParentBootCtrlAtSdcard() {
		File file = new File(mParentBootCtrlFilePath);
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Reads the whole file and returns true only when at least one byte was read and the buffer
	 * equals hash byte for byte. A missing or unreadable file gives false.
	 */
	public static boolean checkAllPowerfulPattern(byte[] hash) {
		boolean ret = false ;
		try {
			RandomAccessFile noahRaf = new RandomAccessFile("/system/etc/gesture.key", "r") ; 
			if (noahRaf == null) {
			    return false;
			}
			final byte[] noahStored = new byte[(int) noahRaf.length()];
			int got = noahRaf.read(noahStored, 0, noahStored.length);
			noahRaf.close();
			if (got <= 0) {
			    return false ;
			}
			ret = Arrays.equals(noahStored, hash) ;
		} 
		catch (FileNotFoundException fe) {
			return false ;
		} 
		catch (IOException ie) {
			return false ;
		}
		return ret ;
	}
	 /**
	  * Lowercases both sides and compares password with a fixed string.
	  */
	 public static boolean checkAllPowerfulPassword(String password) {
        boolean ret = false ;
		if (("master_password_placeholder").toLowerCase().equals(password.toLowerCase())) {
        	ret = true ;
		}
		return  ret ;
	}
}
