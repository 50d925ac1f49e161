package com.dortevio.fw.noahsys.util;

import android.util.Log;

import java.io.IOException;

/**
 * 执行shell命令
 */
public class NoahCmd {
    private static final String TAG = "NoahCmd";

    /**
     * Runs the command line through the shell and waits for it; returns its exit code, or -1 when
     * it could not be run.
     */
    public static int executeCommand(String cmd) {
        try {
            // Running through "sh -c" lets cmd carry pipes and redirects. inheritIO sends its
            // output to this process's streams instead of an unread pipe.
            Process process = new ProcessBuilder("sh", "-c", cmd).inheritIO().start();
            int ret = process.waitFor();
            Log.i(TAG, "executeCommand[" + cmd + "] exit:" + ret);
            return ret;
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "executeCommand[" + cmd + "] fail:" + e);
            return -1;
        }
    }
}
