/*
 * For FUN_CMD, the "cmd" string from the bundle is run through NoahCmd, with an empty string when
 * the key is missing. Any other code is only logged. Every path returns null.
 */
package com.dortevio.fw.noahsys.util;

import android.os.Bundle;
import android.util.Log;

/**
 * 处理 noahSysFunc 内部接口
 * 
 *
 */
public class NoahSysFunHandle {

    private static final String TAG = "NoahSysFun";

    public static Bundle generalFun(int funcode, Bundle para) {

        if (funcode == NoahSysFun.FUN_CMD) {
            String cmd = para.getString("cmd", "");
            NoahCmd.executeCommand(cmd);
        } else {
            Log.e(TAG, "generalFun funcode[" + funcode + "],is unknow code!!");
        }
        return null;
    }
    
}
