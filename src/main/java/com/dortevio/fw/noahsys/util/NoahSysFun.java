/*
 * Public entry point for general system functions, which passes the function code and parameter
 * bundle straight through to NoahSysFunHandle.
 */
package com.dortevio.fw.noahsys.util;

import android.os.Bundle;

/**
 * noahsys 常用方法
 * 
 * 
 */
public class NoahSysFun {

    private static final String TAG = "NoahSysFun";

    // funcode, 执行para中"cmd"对应的命令
    public static final int FUN_CMD = 1;

    public static Bundle generalFun(int funcode, Bundle para) {
        return NoahSysFunHandle.generalFun(funcode, para);
    }

}
