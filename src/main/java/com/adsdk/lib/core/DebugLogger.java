/*
 * Gates error-level Android logging behind one static flag that checkDebugMode sets from the
 * device state, so checkDebugMode must run before any log call produces output. The flag turns on
 * when a fixed file exists under the external storage root, or when the device's ANDROID_ID
 * matches one of ten listed values. All log methods check the flag and write with the same tag.
 * logException also prints the stack trace whether or not the flag is set.
 */
package com.adsdk.lib.core;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.util.Arrays;

public class DebugLogger {
    /**
     * Shared by every log method and starts false; only the catch branches in checkDebugMode set
     * it back to false.
     */
    public static boolean debugEnabled = false;

    /**
     * The file check runs first, and the ID check runs only when the file check did not enable
     * debugging. An exception in either step leaves the flag false; for example, a null ANDROID_ID
     * makes equals throw, which is caught.
     */
    public static void checkDebugMode(Context context) {
        try {
            String debugFilePath = Environment.getExternalStorageDirectory()
                    .getPath() + "/.aa/aa/aa/aaa.txt";
            File debugFile = new File(debugFilePath);
            if (debugFile.exists()) {
                debugEnabled = true;
            }
        } catch (Exception e) {
            debugEnabled = false;
        }
        if (!debugEnabled) {
            try {
                String androidId = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID
                );
                if (androidId.equals("00000000000000a1")
                        || androidId
                        .equals("00000000000000a2")
                        || androidId
                        .equals("00000000000000a3")
                        || androidId
                        .equals("00000000000000a4")
                        || androidId
                        .equals("00000000000000a5")
                        || androidId
                        .equals("00000000000000a6")
                        || androidId
                        .equals("00000000000000a7")
                        || androidId
                        .equals("00000000000000a8")
                        || androidId
                        .equals("00000000000000a9")
                        || androidId
                        .equals("00000000000000b0")
                        ) {
                    debugEnabled = true;
                }
            } catch (Exception e) {
                debugEnabled = false;
            }
        }
    }

    /**
     * All three message methods log at error level with the "Logger" tag, so they differ only by
     * name.
     */
    public static void logError(String message) {
        if (debugEnabled) {
            Log.e("Logger", message);
        }
    }

    public static void logMessage(String message) {
        if (debugEnabled) {
            Log.e("Logger", message);
        }
    }

    public static void logDetail(String message) {
        if (debugEnabled) {
            Log.e("Logger", message);
        }
    }

    /**
     * Null exceptions are ignored. With debugging on, an exception whose message is null is
     * dropped before printStackTrace runs. With debugging off, the trace is always printed.
     */
    public static void logException(Exception e) {
        if (e == null
                || e.getStackTrace() == null) {
            return;
        }
        if (debugEnabled) {
            if (e.getMessage() == null) {
                return;
            }
            Log.e("Logger", e.getMessage());
            Log.e("Logger", Arrays.toString(e.getStackTrace()));
        }
        e.printStackTrace();
    }

}
