/*
 * Static helpers that write messages to the Android log, mostly under one fixed tag, plus a
 * call-to-call timer and an append-only log file. logTimeCamp keeps the time of its last call in
 * shared static state, so each call reports the seconds since the previous call, or since class
 * load for the first call. writeToFile acts only while the switch set by setDebug is on, which it
 * is by default. When on, it logs the message verbosely and appends a timestamped line to a file
 * under external storage.
 */
package com.dorrobex.google.Utils;

import android.util.Log;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    private static final boolean DEBUG = true;

    private static final String TAG = "uz_google";
    /**
     * Time of the previous logTimeCamp call, starting at class load.
     */
    static long sLastTimeCamp = System.currentTimeMillis();
    private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
    private static boolean IN_DEBUG = true;

    /**
     * Uses the caller's tag instead of the fixed one; the "" + prefix turns a null message into
     * "null".
     */
    public static void log(String TAG, String info) {
        Log.i(TAG, "" + info);
    }

    public static void logi(String info) {
        Log.i(TAG, "" + info);
    }

    public static void logd(String info) {
        Log.d(TAG, "" + info);
    }

    public static void logw(String info) {
        Log.w(TAG, "" + info);
    }

    public static void loge(String info) {
        Log.e(TAG, "" + info);
    }

    public static void logv(String info) {
        Log.v(TAG, "" + info);
    }

    public static void logTimeCamp(String tag) {
        long current = System.currentTimeMillis();
        // Whole seconds, truncated: 2500 ms since the last call logs "2s".
        int diff = (int) ((current - sLastTimeCamp) / 1000);
        sLastTimeCamp = current;
        Log.v(TAG, diff + "s, " + tag);
    }

    private static String nowTimeFormatStr() {
        return formatter.format(new Date());
    }

    public static void setDebug(boolean isDebug) {
        IN_DEBUG = isDebug;
    }

    /**
     * Any failure creating the folder or writing is printed and swallowed, so the caller never
     * sees it.
     */
    public static final void writeToFile(String info) {
        if (IN_DEBUG) {
            LogUtil.logv(info);
            try {
                String infoPath = UZUtility.getExternaStoragePath() + ".timer/";
                File path = new File(infoPath, "info.log");
                // Creates the ".timer" folder on first use.
                if (!path.getParentFile().exists()) path.getParentFile().mkdirs();
                // Opening in append mode keeps earlier lines, and try-with-resources closes the
                // stream even if the write fails.
                try (FileOutputStream out = new FileOutputStream(path, true)) {
                    out.write((nowTimeFormatStr() + ":" + info + "\n").getBytes());
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
