/*
 * Measures memory in two ways. Device totals come from /proc/meminfo and ActivityManager.
 * Per-process PSS comes through getProcessMemoryInfo and getTotalPss, both looked up by reflection
 * and cached in static Method fields. getProcessMemory fetches all of a ProcessModel's pids in one
 * call and sums their PSS in bytes. getDetailMem sums native, Dalvik and total PSS in kB. The
 * device total is cached after the first successful read.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

public class ProcessHelper {
    private static long sTotalMem = -1;
    private static Method sMethodGetTotalPss;
    private static Method sMethodGetProcessMemoryInfo;
    /**
     * get MemoryInfo
     * @return ActivityManager.MemoryInfo
     */
    public static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager)
                TurboCleanerApplication.getAppInstance().getApplicationContext().
                        getSystemService(Context.ACTIVITY_SERVICE)).
                getMemoryInfo(info);
        return info;
    }

    /**
     * get system total memory
     * @return long value
     */
    public static long getTotalMem() {
        if(sTotalMem > 0L){ //return cached totalMem, if there is.
            return sTotalMem;
        }
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String line = br.readLine();
            long ret = 0;
            if (!TextUtils.isEmpty(line)) {
                // Takes the text between the colon and "kB" on the first line. For example,
                // "MemTotal:  3915776 kB" gives 3915776, which is stored as 3915776 * 1024 =
                // 4009754624 bytes.
                ret = Integer.valueOf(line.substring(
                        line.indexOf(":") + 1, line.indexOf("kB")).trim()
                ).intValue();
            }
            br.close();
            sTotalMem = ret*1024l;
            return sTotalMem;
        } catch (Exception e) {
        }
        // A read or parse failure returns 1 without caching it, so the next call reads the file
        // again.
        return 1;
    }

    /**
     * get memory Used percentage
     * @return used memory in percent
     */
    public static int getUsedMemoryPercentage() {
        final long totalMem = getTotalMem();
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        // Example: a total of 4000000000 bytes with 1000000000 available gives 3000000000 * 100 /
        // 4000000000 = 75. The multiply comes before the divide, in long arithmetic, so the
        // integer percentage is not truncated to 0.
        return (int) ((totalMem - memoryInfo.availMem) * 100 / (totalMem));
    }

    public static long getProcessMemory(ActivityManager activityManager,
                                        ProcessModel processModel) {
        long result = 0;
        int[] pids = new int[processModel.getPids().size()];
        for (int j = 0; j < pids.length; j++) {
            pids[j] = processModel.getPids().get(j);
        }
        try {
            Debug.MemoryInfo[] processMemoryInfo =
                    getMemoryInfosByPids(activityManager, pids);
            for (int j = 0; j < pids.length; j++) {
                long pss = getTotalPssMemory(processMemoryInfo[j]);
                // A PSS of 0 is counted as 10 kB; getTotalPssMemory also returns 0 when its
                // reflective call fails. For example, pids with PSS 2000 and 0 sum to 2010.
                if (pss == 0) {
                    pss = 10;
                }
                result += pss;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // PSS is in kB, so the sum is converted to bytes: 2010 kB gives 2058240. If the lookup
        // throws partway, the pids summed so far are still converted and returned.
        result *= 1024;
        return result;
    }

    private static int getTotalPssMemory(Debug.MemoryInfo memoryInfo) {
        int result = 0;
        try {
            if (sMethodGetTotalPss == null) {
                sMethodGetTotalPss =
                        memoryInfo.getClass().getMethod("getTotalPss");
            }
            result = (int) sMethodGetTotalPss.invoke(memoryInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    private static Debug.MemoryInfo[] getMemoryInfosByPids(ActivityManager activityManager,
                                                           int[] pids) {
        // Returns null when the reflective lookup or call fails. The Method is resolved once and
        // then reused.
        Debug.MemoryInfo[] result = null;
        try {
            if (sMethodGetProcessMemoryInfo == null) {
                sMethodGetProcessMemoryInfo = ActivityManager.class.getMethod(
                        "getProcessMemoryInfo", new Class[]{int[].class});
            }
            result = (Debug.MemoryInfo[]) sMethodGetProcessMemoryInfo.invoke(
                    activityManager, new Object[]{pids}
                            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long[] getDetailMem(int[] pids) {
        long[] memInfoArray = null;
        // Null or empty pids give null rather than an array. Otherwise index 0 holds native PSS,
        // index 1 Dalvik PSS and index 2 total PSS, each summed over all pids.
        if (pids != null && pids.length > 0) {
            memInfoArray = new long[3];
            ActivityManager am =
                    (ActivityManager) TurboCleanerApplication.getAppInstance().
                            getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memoryInfos = getMemoryInfosByPids(am, pids);
            for (Debug.MemoryInfo info : memoryInfos) {
                memInfoArray[0] += info.nativePss;
                memInfoArray[1] += info.dalvikPss;
                memInfoArray[2] += info.getTotalPss();
            }
        }
        return memInfoArray;
    }
}
