/*
 * Checks LogUtil against Robolectric's captured logcat and the external-storage file it writes:
 * each test calls LogUtil, then compares the entries that logs() pulls from ShadowLog, or the
 * lines of info.log. Priorities appear as android.util.Log numbers (2 verbose, 3 debug, 4 info, 5
 * warn, 6 error). LogUtil's debug switch is static, so a test that turns it off relies on debugOn
 * running after it to restore the on state the other tests expect.
 */
package com.dorrobex.google.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    private final File infoLog = new File(Environment.getExternalStorageDirectory(), ".timer/info.log");

    @After
    public void debugOn() {
        LogUtil.setDebug(true);
    }

    private static List<String> logs() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Other tags are dropped so that framework logging cannot disturb the exact list
            // comparisons.
            if (item.tag.equals("uz_google") || item.tag.equals("mine")) {
                lines.add(item.type + " " + item.tag + " " + item.msg);
            }
        }
        return lines;
    }

    @Test
    public void eachLevelLogsUnderUzGoogleAndLogUnderTheGivenTag() {
        LogUtil.log("mine", "a");
        LogUtil.logi("b");
        LogUtil.logd("c");
        LogUtil.logw("d");
        LogUtil.loge("e");
        LogUtil.logv("f");
        assertEquals(Arrays.asList("4 mine a", "4 uz_google b", "3 uz_google c", "5 uz_google d", "6 uz_google e", "2 uz_google f"), logs());
    }

    @Test
    public void logTimeCampLogsWholeSecondsSinceThePreviousCall() {
        // Setting the mark 2500 ms back gives 2s, not 3, so the fraction of a second is dropped.
        LogUtil.sLastTimeCamp = System.currentTimeMillis() - 2500;
        LogUtil.logTimeCamp("step");
        assertEquals(Arrays.asList("2 uz_google 2s, step"), logs());
    }

    @Test
    public void writeToFileLogsAndAppendsATimestampedLinePerCall() throws Exception {
        LogUtil.writeToFile("one");
        LogUtil.writeToFile("two");
        List<String> lines = Files.readAllLines(infoLog.toPath());
        // Exactly two lines means the file holds nothing left over from an earlier test.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d:one"));
        assertTrue(lines.get(1), lines.get(1).endsWith(":two"));
        assertEquals(Arrays.asList("2 uz_google one", "2 uz_google two"), logs());
    }

    @Test
    public void writeToFileWithDebugOffLogsNothingAndTouchesNoFile() {
        LogUtil.setDebug(false);
        LogUtil.writeToFile("one");
        assertFalse(infoLog.exists());
        assertEquals(new ArrayList<String>(), logs());
    }
}
