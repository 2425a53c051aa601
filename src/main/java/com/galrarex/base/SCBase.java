package com.galrarex.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * Device facts for SdkManager: unique id, foreground state, keep-screen-on flag, model, memory,
 * storage and CPU. Sizes are in bytes, each array holding {available, total}.
 */
public class SCBase {

    // Jiffies of the last /proc/stat read: getCpuRate measures from here to the next call.
    private static long lastCpuIdle;
    private static long lastCpuTotal;

    public static String getUniqueID(Context context) {
        return DeviceUtil.getDeviceID(context);
    }

    /**
     * True unless this app's process is the foreground one.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /**
     * 1 keeps the screen from locking while the game shows (onStart), 0 lets it lock again (onStop).
     */
    public static void setScreenUnlock(Activity activity, int unlock) {
        if (unlock == 1) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    // {available, total} RAM in bytes.
    public static long[] getRamMemorySize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return new long[]{info.availMem, info.totalMem};
    }

    // {available, total} bytes of internal storage.
    public static long[] getRomMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return new long[]{stat.getAvailableBytes(), stat.getTotalBytes()};
    }

    // {available, total} bytes of external storage; {0, 0} when it isn't mounted.
    public static long[] getSDCardMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new long[]{0, 0};
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return new long[]{stat.getAvailableBytes(), stat.getTotalBytes()};
    }

    /**
     * {available (idle), used} percent of the whole CPU from /proc/stat since the previous call
     * (since boot on the first). {0, 0} where /proc/stat can't be read (Android 8 and later).
     */
    public static float[] getCpuRate() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
            String line = reader.readLine();
            reader.close();
            // "cpu  user nice system idle iowait irq softirq ..."
            String[] fields = line.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
            long totalDelta = total - lastCpuTotal;
            long idleDelta = idle - lastCpuIdle;
            lastCpuTotal = total;
            lastCpuIdle = idle;
            if (totalDelta <= 0) {
                return new float[]{0, 0};
            }
            float idleRate = idleDelta * 100f / totalDelta;
            return new float[]{idleRate, 100f - idleRate};
        } catch (Exception e) {
            return new float[]{0, 0};
        }
    }

    // The chip's name from /proc/cpuinfo ("Hardware", else "model name"), else Build.HARDWARE.
    public static String getCpuName() {
        String hardware = null;
        String modelName = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                if (hardware == null && key.equals("Hardware")) {
                    hardware = line.substring(colon + 1).trim();
                } else if (modelName == null && key.equals("model name")) {
                    modelName = line.substring(colon + 1).trim();
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hardware != null) {
            return hardware;
        }
        return modelName != null ? modelName : Build.HARDWARE;
    }

    // Current frequency of cpu0 in kHz, as the kernel gives it; "N/A" when it can't be read.
    public static String getCurCpuFreq() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
            String freq = reader.readLine();
            reader.close();
            return freq.trim();
        } catch (Exception e) {
            return "N/A";
        }
    }
}
