/*
 * Collects hardware figures as strings for request parameters: RAM from /proc/meminfo and
 * ActivityManager, CPU details from /proc/cpuinfo, sysfs and the runtime, storage from StatFs on
 * the data partition, and the screen from display metrics. The /proc and /sys reads share
 * readLine, which scans a file for the first line with a given prefix and turns any read error
 * into null.
 */
package com.sylevo.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's memory, storage, CPU and screen, as sent with every request. Sizes are in bytes,
 * the CPU frequency in kHz; a value that cannot be read is "".
 */
public class MobileInfoUtil {

    /**
     * 总运行内存 (MemTotal of /proc/meminfo).
     */
    public static String getRamTotalMemory() {
        String line = readLine("/proc/meminfo", "MemTotal");
        if (line == null) {
            return "";
        }
        // Strips everything but the digits, so "MemTotal:  3874320 kB" becomes "3874320", which
        // times 1024 gives 3967303680 bytes.
        String kb = line.replaceAll("\\D+", "");
        return kb.isEmpty() ? "" : String.valueOf(Long.parseLong(kb) * 1024L);
    }

    /**
     * 剩余运行内存
     */
    public static String getRamAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return String.valueOf(info.availMem);
    }

    /**
     * The CPU's name (the Hardware line of /proc/cpuinfo, else the board's hardware name).
     */
    public static String getCpuHardWare() {
        String line = readLine("/proc/cpuinfo", "Hardware");
        if (line != null && line.contains(":")) {
            // Takes the text after the first colon, so "Hardware\t: X" gives "X"; without such a
            // line, the build's hardware name is used.
            return line.substring(line.indexOf(':') + 1).trim();
        }
        return Build.HARDWARE;
    }

    /**
     * The highest frequency of the first CPU core, in kHz.
     */
    public static String getCpuMaxFrep() {
        // An empty prefix matches any line, so this returns the file's first line, a single
        // number.
        String line = readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "");
        return line == null ? "" : line.trim();
    }

    public static int getCpuCores() {
        // Counts the processors currently available to the VM, which can be fewer than the
        // physical cores.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 总内部存储
     */
    public static String getRomTotalMemory() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(statFs.getTotalBytes());
    }

    /**
     * 剩余内部存储
     */
    public static String getRomAvailableMemory() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(statFs.getAvailableBytes());
    }

    /**
     * 分辨率, "width*height" in pixels.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * The first line of the file that starts with prefix, or null.
     */
    private static String readLine(String path, String prefix) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The prefix is matched only at the start of a line, and the loop stops at the
                    // first match.
                    if (line.startsWith(prefix)) {
                        return line;
                    }
                }
            } finally {
                // Closing in finally also runs on the early return from inside the loop.
                reader.close();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
