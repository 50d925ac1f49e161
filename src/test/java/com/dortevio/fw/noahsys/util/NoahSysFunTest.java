/*
 * Checks that NoahSysFun.generalFun runs the Bundle's "cmd" string through a shell only for
 * FUN_CMD. The command writes "done" to a temporary file, so the file shows whether it ran.
 */
package com.dortevio.fw.noahsys.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NoahSysFunTest {
    @Test
    public void cmdRunsThroughTheShell() throws Exception {
        File out = new File(Files.createTempDirectory("sysfun").toFile(), "out");
        Bundle para = new Bundle();
        para.putString("cmd", "echo done > " + out.getPath());

        // The adjacent code FUN_CMD + 1 must not run the command, so the file is still absent.
        NoahSysFun.generalFun(NoahSysFun.FUN_CMD + 1, para);
        assertFalse(out.exists());
        NoahSysFun.generalFun(NoahSysFun.FUN_CMD, para);
        assertEquals("done", NoahFileUtil.read_file_string(out));
    }
}
