/*
 * Identifies the device model and builds or checks a 19-digit decimal product ID. getProductType
 * maps Build.MODEL to an int code and caches it, and getComProductType drops the last two digits
 * of that code to get a family code. getProductID reads six bytes from the EEPROM path and accepts
 * two layouts, told apart by their leading hex. It turns the bytes into 15 decimal digits, puts
 * the three-digit name code from the tables in front and adds a check digit. validateProductID and
 * getLogicCodeFromId undo that layout. Results are cached in static fields on the first call, with
 * no locking.
 */
package com.dortevio.fw.noahsys.util;

import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class NoahProduct {
    private static final String TAG = "NoahFramework_Product";
    
    /**
     * Maps the product name from getProductName to the three-digit code that starts every product
     * ID. "000" matches the default that getModel and getNoahModel return when the property is
     * unset. Some codes are shared, for example U18S and E18 both map to "418".
     */
    static Map<String, String> devList = new HashMap<String, String>();
    /**
     * getProductNameCode uses this table instead of devList only for A1, U22, U16 and U19, and
     * only when the total disk size is above NoahDisk.SIZE_16G.
     */
    static Map<String, String> devList32G = new HashMap<String, String>();
    static {
        devList.clear();
        devList.put("000", "000"); // 未知型号
        devList.put("U20", "020"); 
        devList.put("U20E", "120");
        devList.put("U20EHH", "220");
        devList.put("U18S", "418");
        
        devList.put("E18", "418");
        devList.put("U6S", "460");
        devList.put("E6S", "461");
        devList.put("U28", "028");
        devList.put("U28M", "528");
        devList.put("U28E", "128");
        devList.put("U19", "019");
        devList.put("E19", "119");
        devList.put("E18Q", "118");
        devList.put("U21", "021");
        devList.put("V1", "910");
        devList.put("V1X", "710");
        devList.put("E10", "110");
        devList.put("U21A", "221");
        devList.put("U21T", "721");
        devList.put("U50", "050");
        devList.put("U50T", "750");
        devList.put("U16", "016");
        devList.put("E16", "116");
        devList.put("U22", "022");
        devList.put("A1", "001");
        devList.put("U23", "023");
        devList.put("U23T", "723");
        devList.put("V2", "920");
        devList.put("V2C", "720");
        devList.put("U30", "030");
        devList.put("U30T", "730");
        devList.put("U30A", "230");
        devList.put("U32", "032");
        devList.put("S10", "410");
        devList.put("U21T2G", "722");
        devList.put("U16M", "516");
        devList.put("E10Q", "310");
        devList.put("U26", "026");
        devList.put("UW3", "603");
        devList.put("UW5", "605");
        devList.put("V1S", "903");
        devList.put("U16S", "416");
        devList.put("S8", "408");
        devList.put("S12", "412");
        devList.put("U50_64G", "350");
        devList.put("U51", "051");
        devList.put("U17", "017");
    }
    /*
     * 32G diskSize的特殊型号处理
     */
    static {
        devList32G.clear();
        devList32G.put("000", "000"); // 未知型号
        devList32G.put("U19", "319");
        devList32G.put("U22", "322");
        devList32G.put("U16", "316");
        devList32G.put("A1", "301");
    }
    
    /**
     * -1 marks a model that is not recognised. -2 means the value has not been computed yet, and
     * the caches below start at it.
     */
    public static final int PRODUCT_UNKONW = -1;
    public static final int PRODUCT_UNINIT = -2;
    
    /**
     * The last two digits tell variants within a family apart, so dividing by 100 and multiplying
     * by 100 gives the family code. For example, PRODUCT_U28T 2014_02_01 becomes 2014_02_00, which
     * is PRODUCT_U28.
     */
    public static final int PRODUCT_U18 = 2012_01_00;
    public static final int PRODUCT_U20 = 2013_01_00;
    /**
     * U20E and U20EHH share U20's value, so the type code cannot tell them apart.
     */
    public static final int PRODUCT_U20E = PRODUCT_U20;
    public static final int PRODUCT_U20EHH = PRODUCT_U20;
    public static final int PRODUCT_U18S = 2013_02_00;
    public static final int PRODUCT_E18 = 2013_02_01;
    public static final int PRODUCT_U6S = 2014_01_00;
    public static final int PRODUCT_U28 = 2014_02_00;
    public static final int PRODUCT_U28T = 2014_02_01;
    public static final int PRODUCT_U30 = 2014_03_00;
    public static final int PRODUCT_U30T = 2014_03_01;
    public static final int PRODUCT_S10  = 2014_03_02;
    public static final int PRODUCT_U21_2G = 2014_03_03;
    public static final int PRODUCT_U30A = 2014_03_04;
    
    public static final int PRODUCT_U19 = 2015_01_00;
    public static final int PRODUCT_U19T = 2015_01_01;
    public static final int PRODUCT_U21 = 2015_02_00;
    public static final int PRODUCT_U21A = 2015_02_01;
    public static final int PRODUCT_U21T = 2015_02_02;
    public static final int PRODUCT_E10  = 2015_02_03;
    /**
     * Q10, V1 and V1X all share one value.
     */
    public static final int PRODUCT_Q10  = 2015_03_00;
    public static final int PRODUCT_V1  = 2015_03_00;
    public static final int PRODUCT_V1X  = 2015_03_00;
    public static final int PRODUCT_U50 = 2015_04_00;
    public static final int PRODUCT_U50T = 2015_04_01;
    
    public static final int PRODUCT_U22 = 2016_01_00;
    public static final int PRODUCT_U22T = 2016_01_01;
    public static final int PRODUCT_E10Q = 2016_01_02;
    public static final int PRODUCT_U16 = 2016_02_00;
    public static final int PRODUCT_U16T = 2016_02_01;
    public static final int PRODUCT_A1  = 2016_03_00;
    public static final int PRODUCT_U23 = 2016_04_00;
    public static final int PRODUCT_U23T = 2016_04_01;
    public static final int PRODUCT_V2 = 2016_05_00;
    public static final int PRODUCT_V2C = 2016_05_01;
    public static final int PRODUCT_U32 = 2016_06_00;
    
    
    public static final int PRODUCT_U16M = 2017_01_00;
    public static final int PRODUCT_U26 = 2017_02_00;
    public static final int PRODUCT_S12 = 2017_02_01;
    public static final int PRODUCT_U16S = 2017_03_00;
    public static final int PRODUCT_S8 = 2017_03_01;
    public static final int PRODUCT_V1S = 2017_04_00;
    public static final int PRODUCT_U50_64G = 2017_05_00;
    public static final int PRODUCT_U51 = 2017_06_00;
    public static final int PRODUCT_U17 = 2017_07_00;

    
    /**
     * sIsEbag is three-state: -1 not read yet, 0 false, 1 true. mLogicCode stays -1 until
     * getLogicCode first runs.
     */
    private static int mComProductType = PRODUCT_UNINIT;
    private static int mProductType = PRODUCT_UNINIT;
    private static int sIsEbag = -1;
    private static byte mLogicCode = -1;
    /**
     * Compares Build.MODEL against exact, case-sensitive names. The first call stores the result,
     * so later calls skip the comparisons. Several names in devList, such as E18 or U28M, have no
     * branch here and give PRODUCT_UNKONW.
     */
    public static int getProductType() {
        if(mProductType != PRODUCT_UNINIT) {
            return mProductType;
        }
        
        if(Build.MODEL.equals("U18")) {
            mProductType = PRODUCT_U18;
        }
        else if(Build.MODEL.equals("U20")) {
            mProductType = PRODUCT_U20;
        }
        else if(Build.MODEL.equals("U20E")) {
            mProductType = PRODUCT_U20E;
        }
        else if(Build.MODEL.equals("U20EHH")) {
            mProductType = PRODUCT_U20EHH;
        }
        else if(Build.MODEL.equals("U18S")) {
            mProductType = PRODUCT_U18S;
        }
        else if(Build.MODEL.equals("U6S")) {
            mProductType = PRODUCT_U6S;
        }
        else if(Build.MODEL.equals("U28")) {
            mProductType = PRODUCT_U28;
        }
        else if(Build.MODEL.equals("U28T")) {
            mProductType = PRODUCT_U28T;
        }
        else if(Build.MODEL.equals("U30")) {
            mProductType = PRODUCT_U30;
        }
        else if(Build.MODEL.equals("U30T")) {
            mProductType = PRODUCT_U30T;
        }
        else if(Build.MODEL.equals("S10")) {
            mProductType = PRODUCT_S10;
        }
        else if(Build.MODEL.equals("U19")) {
            mProductType = PRODUCT_U19;
        }
        else if(Build.MODEL.equals("U19T")) {
            mProductType = PRODUCT_U19T;
        }
        else if(Build.MODEL.equals("U21")) {
            mProductType = PRODUCT_U21;
        }
        else if(Build.MODEL.equals("U21A")) {
            mProductType = PRODUCT_U21A;
        }
        else if(Build.MODEL.equals("U21T")) {
            mProductType = PRODUCT_U21T;
        }
        else if(Build.MODEL.equals("E10")) {
            mProductType = PRODUCT_E10;
        }
        else if(Build.MODEL.equals("Q10") || Build.MODEL.equals("V1") || Build.MODEL.equals("NOAH_V1")) {
            mProductType = PRODUCT_V1;
        }
        else if(Build.MODEL.equals("V1X") || Build.MODEL.equals("NOAH_V1X")) {
            mProductType = PRODUCT_V1X;
        }
        else if(Build.MODEL.equals("U50")) {
            mProductType = PRODUCT_U50;
        }
        else if(Build.MODEL.equals("U50T")) {
            mProductType = PRODUCT_U50T;
        }
        else if(Build.MODEL.equals("U16")) {
            mProductType = PRODUCT_U16;
        }
        else if(Build.MODEL.equals("U16T")) {
            mProductType = PRODUCT_U16T;
        }
        else if(Build.MODEL.equals("U22")) {
            mProductType = PRODUCT_U22;
        }
        else if(Build.MODEL.equals("U22T")) {
            mProductType = PRODUCT_U22T;
        }
        else if(Build.MODEL.equals("A1")) {
            mProductType = PRODUCT_A1;
        }
        else if(Build.MODEL.equals("U23")) {
            mProductType = PRODUCT_U23;
        }
        else if(Build.MODEL.equals("U23T")) {
            mProductType = PRODUCT_U23T;
        }
        else if(Build.MODEL.equals("V2") || Build.MODEL.equals("NOAH_V2")) {
            mProductType = PRODUCT_V2;
        }
        else if(Build.MODEL.equals("U32")) {
            mProductType = PRODUCT_U32;
        }
        else if(Build.MODEL.equals("U16M")) {
            mProductType = PRODUCT_U16M;
        }
        else if(Build.MODEL.equals("V2C")) {
            mProductType = PRODUCT_V2C;
        }
        else if(Build.MODEL.equals("E10Q")) {
            mProductType = PRODUCT_E10Q;
        }
        else if(Build.MODEL.equals("U26")) {
            mProductType = PRODUCT_U26;
        }
        else if(Build.MODEL.equals("U16S")) {
            mProductType = PRODUCT_U16S;
        }
        else if(Build.MODEL.equals("V1S")) {
            mProductType = PRODUCT_V1S;
        }
        else if(Build.MODEL.equals("S8")) {
            mProductType = PRODUCT_S8;
        }
        else if(Build.MODEL.equals("S12")) {
            mProductType = PRODUCT_S12;
        }
        else if(Build.MODEL.equals("U50_64G")) {
            mProductType = PRODUCT_U50_64G;
        }
        else if(Build.MODEL.equals("U51")) {
            mProductType = PRODUCT_U51;
        }
        else if(Build.MODEL.equals("U17")) {
            mProductType = PRODUCT_U17;
        }
        else {
            // An unmatched model is cached as -1 as well, so it is never looked at again.
            mProductType = PRODUCT_UNKONW;
        }
        return mProductType;
    }
    
    /**
     * The explicit check keeps -1 intact. Without it, (-1 / 100) * 100 in Java integer math gives
     * 0.
     */
    public static int getComProductType() {
        if(mComProductType != PRODUCT_UNINIT) {
            return mComProductType;
        }
        
        int ptype = getProductType();
        if(ptype == PRODUCT_UNKONW) {
            mComProductType = PRODUCT_UNKONW;
            return PRODUCT_UNKONW;
        }
        
        mComProductType = (ptype / 100) * 100;
        return mComProductType;
    }
    /**
     * Same arithmetic as above, for a caller-supplied value and without caching. For example,
     * 2015_02_02 (U21T) gives 2015_02_00 (U21).
     */
    public static int getComProductType(int productType) {
        if(productType == PRODUCT_UNKONW) {
            return PRODUCT_UNKONW;
        }
        
        return (productType / 100) * 100;
    }
    
    /**
     * The property is read once and stored as 1 or 0, so later changes to it are not seen by this
     * process.
     */
    public static boolean haveEbag() {
        if(sIsEbag == -1) {
            boolean isEbag = SystemProperties.getBoolean("sys.dortevio.sys.ebag", false);
            if(isEbag) {
                sIsEbag = 1;
                return true;
            }
            else {
                sIsEbag = 0;
                return false;
            }
        }
        else if(sIsEbag == 1) {
            return true;
        }
        return false;
    }
    
    public static boolean isKidsPad() {
        return NoahCustom.isKidsPad();
    }

	/**
	 * 获得产品ID
	 */
	public static String getProductID() {
		// Builds the ID as name code (3 digits), then the EEPROM body in decimal (15 digits), then
		// a check digit: 19 digits in all.
		String rtn = "";
		RandomAccessFile raf = null;
		try {
			String pn = getProductNameCode();
			Log.i(TAG, "getProductID: pn=" + pn);
			final int idByteLen = 6;
			byte[] data = new byte[idByteLen];
			// The first six bytes of the EEPROM file are the ID body. data starts as zeros, so
			// bytes that are not read stay 0.
			raf = new RandomAccessFile(NoahDisk.getEepromPath(), "r");
			raf.seek(0);
			raf.read(data, 0, idByteLen);
			// 4E4F48起始数据
			String hexStr = fillZeroPreString(bytesToHexString(data), 6);
			boolean isOkFormat = false;
			final int version1 = 1;
			final int version2 = 2;
			int codeVersion = version1;
			Log.i(TAG, "hexStr:" + hexStr);
			// A "4E4F48" prefix is layout 1 and gets a digit-sum check digit. A leading 0x55 byte
			// is layout 2: its bytes must sum to 0 mod 256, and it gets a Luhn digit. Any other
			// prefix still produces an ID with a layout 1 digit; isOkFormat is only logged.
			if (hexStr.startsWith("4E4F48")) {
				isOkFormat = true;
			}
			else if (hexStr.startsWith("55")) {
				codeVersion = version2;
				// 检查1
				int hexsum = sumHex2CharString(hexStr);
				// For example, bytes 55 AB sum to 85 + 171 = 256, which passes.
				if (hexsum % 256 == 0) {
					isOkFormat = true;
				}
				if (isOkFormat) {
					// 产品逻辑码写入第3个字节的高4位
					byte logicCode = getLogicCode(pn);
					// The logic code goes into the high nibble of the third byte, so logic code 1
					// ORs in 0x10. Changing that byte breaks the byte sum, so the checksum byte
					// has to be recomputed before the hex string is rebuilt.
					data[2] |= (logicCode << 4);
					resetValidateCodeVersion2(data);
					hexStr = bytesToHexString(data);
					Log.i(TAG, "hexStr add logic code:" + hexStr);
				}
			}
			// Six bytes give at most 0xFFFFFFFFFFFF = 281474976710655, which is 15 decimal digits.
			// Padding to 15 therefore gives a fixed width: 3 + 15 + 1 = 19.
			Long lval = Long.valueOf(hexStr, 16);
			String octStr = pn + fillZeroPreString(lval.toString(), 15);
			if (codeVersion == version2) {
				octStr += String.valueOf(NoahLuhn.checkSum(octStr, true));
			}
			else {
				octStr += String.valueOf(digitSumChecksum(octStr));
			}

			Log.i(TAG, "isOkFormat:" + isOkFormat + ";ProductID:" + octStr);
			rtn = octStr;
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any exception gives an ID made of the name code, this fixed digit string and a Luhn
			// digit.
			String rval = "012345678901234";
			rtn = getProductNameCode() + rval;
			rtn += String.valueOf(NoahLuhn.checkSum(rtn, true));
		}
		finally {
			try {
				// The file is closed on success and on failure alike.
				if (raf != null) {
					raf.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rtn;
	}

    /*
     * return logic code, return -1 if something is error;
     * return 0 if the production ID does not have logic code;
     */
    public static int getLogicCodeFromId(String id) {
        //length check;
        if(id.length() != 19) {
            // Only the 19-digit layout that getProductID builds is accepted. A non-digit body
            // makes Long.valueOf throw NumberFormatException, and it is not caught here.
            Log.e(TAG, "getLogicCodeFromId error,id string length:" + id.length());
            return -1;
        }
        //get factory Code from id string, from index 3 to index 17;
        String factoryCode = id.substring(3, 18);
        Log.i(TAG, "从ID读取工厂码:" + factoryCode);
        //convert string to number;
        Long lval = Long.valueOf(factoryCode, 10);
        String hexString = Long.toHexString(lval);
        Log.i(TAG, "工厂码转16进制字符串:" + hexString);
        // A layout 2 body starts with 0x55, so its hex form has a non-zero first digit and keeps
        // all 12 characters.
        if(hexString.startsWith("55")) { //new format;
            // 第5个字符是逻辑码字符;
            String logicCodeString = hexString.substring(4, 5);
            Log.i(TAG, "逻辑码字符串:" + logicCodeString);
            return Integer.valueOf(logicCodeString, 16);
        } else {
            return 0;
        }
    }
    
    /*
     * 验证ID合法性
     */
    public static boolean validateProductID(String productID) {
    	// Checks the same two layouts that getProductID produces. Any other prefix, or an
    	// exception, returns false.
    	boolean rtn = false;
    	if (productID!=null && productID.length()==19 && isNumeric(productID)) {
    		try {
    			Long dval = Long.valueOf( productID.substring( 3, 18), 10);
				String hexStr = Long.toHexString(dval).toUpperCase();
    			boolean isOkFormat=false;
    			Log.i(TAG, "hexStr:"+hexStr);
    			if (hexStr.startsWith("4E4F48")) {
    				//4E4F48起始数据,校验位最后一位
    				int octsum = digitSumChecksum(productID);
            		if (octsum%10==0) {
        				isOkFormat= true;
    				}
    			}
    			else if(hexStr.startsWith("55")) {
    				//55起始数据, 判断luhn算法
    				//检查1
    				int hexsum = sumHex2CharString(hexStr);
    	    		if (hexsum%256==0) {
    	    			//检查2
    	    			if(NoahLuhn.validate(productID)) {
    	    				isOkFormat = true;
        				}
					}
            		
				}
            	rtn = isOkFormat;
			}
            catch (Exception e) {
            	e.printStackTrace();
			}
		}
		else {
			Log.i(TAG,"productID isn't ok format!!");
			return false;
		}
    	return rtn;
    }
    /*
     * 产品ID检查代码
     */
    private static int digitSumChecksum(String dexStr) {
    	// Returns the digit that brings the digit sum to a multiple of 10. For example, a sum of
    	// 47 gives (10 - 7) % 10 = 3, and a sum of 40 gives 0.
    	int numSum =0;
		for (int i = 0; i < dexStr.length(); i++) {
			char ch = dexStr.charAt(i);
			numSum += ch-'0';
		}
		//求解,校验码
		int checkNum = (10-(numSum%10))%10;
		return checkNum;
    }
    
    /*
     * 对16进制字符串按照2个字符进行求和
     */
    private static int sumHex2CharString(String hexStr) {
    	// Reads the string as two-character hex bytes. An odd length makes substring throw, and
    	// the exception is caught by both callers.
    	int rtnVal = 0;
    	int len = hexStr.length();
    	for (int i = 0; i < len; i+=2) {
			String oneChar = hexStr.substring(i, i+2);
			rtnVal += Integer.valueOf(oneChar, 16);
		}
    	return rtnVal;
    }

    /*
     * 判断字符串是否是数字字符串
     */
    private static boolean isNumeric(String str){   
    	// An empty string returns true; the callers check the length first.
    	int len = str.length();
    	for(int i = 0; i < len; i++) {
    	     if(!Character.isDigit(str.charAt(i))) { 
    	         return false; 
    	      } 
    	} 
    	return true; 
	}
    /*
     * 将指定字符串 根据给定的长度, 不足的用"0"补齐; 如 fillZeroPreString("haha", 6) will return"00haha";
     */
    private static String fillZeroPreString(String str, int len) {
    	// null is treated as empty. A string that is already long enough is returned as is, not
    	// cut.
    	String rtnValue = "";
		if (str==null) {
			str = "";
		}
    	if (str.length()<len) {
			int addCount = len - str.length();
			for (int i = 0; i < addCount; i++) {
				rtnValue += "0";
			}
			rtnValue += str;
		}
		else {
			rtnValue = str;
		}
        return rtnValue;
    }
	/*
	 * binary array convert to hex number string
	 */
    private final static String bytesToHexString(byte[] bArray) {
		// Masking with 0xFF turns negative bytes into two characters, for example -1 becomes "FF".
		// A one-digit result gets a leading 0, so 5 becomes "05". Upper case matches the prefix
		// checks.
		StringBuffer sb = new StringBuffer(bArray.length);
		String sTemp;
		for (int i = 0; i < bArray.length; i++) {
			sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
    	return sb.toString();
    }
    
    
    
    public static String getProductNameCode() {
        String pn = getProductName();
        String ret;
        // For these four names, a total disk above SIZE_16G picks the devList32G code. For
        // example, U19 becomes "319" instead of "019". A name found in neither table gives null.
        if(pn.equals("A1") || pn.equals("U22") || pn.equals("U16") || pn.equals("U19")) {
            long diskTotalSize = getTotalDiskSize();
            //32G?
            if(diskTotalSize > NoahDisk.SIZE_16G) {
                ret = devList32G.get(pn);
            } else { //16G;
                ret = devList.get(pn);
            }
        } else {
            ret = devList.get(pn);
        }
        return ret;
    }

    public static String getProductName() {
        String ret = getNoahModel();
        if(ret == null || ret.isEmpty()) {
            ret = getModel();
        } else {
            // When the noahmodel property is "V2", the ro.product.model value is used instead.
            if(ret.equals("V2")) {
                // noahmodel为V2时使用model
                ret = getModel();
            }
        }
        return ret;
    }
    
    private static byte getLogicCode(String productNameCode) {
        // The first result is cached whatever argument is passed, so later calls return it
        // unchanged.
        if(mLogicCode != -1) {
            Log.i(TAG, "getLogicCode:" + mLogicCode);
            return mLogicCode;
        }
        // Codes with no branch below get 0. Every branch yields 0 or 1, which fits the high nibble
        // used in getProductID.
        byte code = 0;
        if(productNameCode.equals("032")) { //U32
            if(getNominalDiskSize() >= NoahDisk.SIZE_64G) { //64G;
                code = 1;
            } else {
                code = 0;
            }
        } else if(productNameCode.equals("322")) { //U22
            // "xs" gives 0. Any other value, including null, gives 1.
            if("xs".equals(NoahHardware.getTouchPanelType())){
                code = 0;
            } else {
                code = 1;
            }
        } else if(productNameCode.equals("416")){//U16S
            //总容量大于16G时 logic code=1，否则 logic code=0
            if(getTotalDiskSize() > NoahDisk.SIZE_16G) {
                code = 1;
            } else {
                code = 0;
            }
        } else if(productNameCode.equals("026")) { // U26
            long memSize = getNominalMemSize();
            if(memSize >= NoahDevice.SIZE_2G) { // 2G
                code = 1;
            }
            else {
                code=0;
            }
        }else if(productNameCode.equals("050")) {
            if(getNominalDiskSize() >= NoahDisk.SIZE_64G) { //64G;
                code = 1;
            } else {
                code = 0;
            }
        }
        mLogicCode = code;
        Log.i(TAG, "getLogicCode:" + mLogicCode);
        return mLogicCode;
    }
    // Version2 算法, 重新计算第2个字节的校验码
    private static void resetValidateCodeVersion2(byte[] code) {
        if(code.length != 6) {
            Log.e(TAG, "resetValidateCodeVersion2 the byte array len:" + code.length);
            return;
        }
        // Chooses code[1] so that all six bytes sum to 0 mod 256. Signed and unsigned sums agree
        // mod 256. For example, other bytes summing to 300: 300 % 256 = 44, and 0xFF - 44 + 1 =
        // 212, so 300 + 212 = 512. A negative sum such as -20 gives 276, stored as 20.
        int sum = code[0] + code[2] + code[3] + code[4] +code[5];
        sum = sum % 256;
        code[1] = (byte)(0xFF - sum + 1);
    }
    
    public static String getModel() {
        // The "000" default matches the unknown-model entry in both tables.
        return SystemProperties.get("ro.product.model","000");
    }
    
    public static String getNoahModel() {
        return SystemProperties.get("ro.product.noahmodel","000");
    }
    public static long getTotalDiskSize() {
        final int retryMaxNum = 10;
        int tryIndex = 0;
        long diskTotalSize = NoahDisk.getDiskSize("total");
        // Rereads while the size is not positive, with no delay between reads. After eleven reads
        // in the loop it logs and returns the last value, which is still 0 or less;
        // getProductNameCode then takes the 16G branch.
        while (diskTotalSize <= 0) {
            diskTotalSize = NoahDisk.getDiskSize("total");
            if(++tryIndex > retryMaxNum) {
                Log.e(TAG, "Fatal:get total disk size fail!!!!");
                break;
            }
        }
        return diskTotalSize;
    }
    private static long getNominalDiskSize() {
        return NoahDisk.getNominalDiskSize();
    }
    private static long getNominalMemSize() {
        return NoahDevice.getNominalMemSize();
    }
}
