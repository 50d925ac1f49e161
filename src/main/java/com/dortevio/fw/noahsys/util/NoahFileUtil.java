package com.dortevio.fw.noahsys.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 控制文件（sysfs节点等）的读写
 */
public class NoahFileUtil {
    private static final String TAG = "NoahFramework_FileUtil";

    /**
     * Writes the text to the file; returns 1 on success and 0 when the file cannot be written.
     */
    public static int write_file(String path, String text) {
        // FileWriter without append truncates the file, so the text replaces what was there. The
        // writer is closed before 1 is returned.
        try (FileWriter writer = new FileWriter(path)) {
            writer.write(text);
            return 1;
        } catch (IOException e) {
            Log.e(TAG, "write_file " + path + " fail:" + e);
            return 0;
        }
    }

    /**
     * Returns the file's text without its line end, or null when it cannot be read.
     */
    public static String read_file_string(File file) {
        try {
            // Only the trailing run of CR and LF is removed: "xs\n" reads as "xs", and inner line
            // breaks stay.
            return new String(Files.readAllBytes(file.toPath())).replaceAll("[\r\n]+$", "");
        } catch (IOException e) {
            Log.e(TAG, "read_file_string " + file + " fail:" + e);
            return null;
        }
    }
}
