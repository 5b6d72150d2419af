package com.galtevio.turbocleaner.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessHelper;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessKiller;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.AppUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Static helpers shared by the activities, fragments and models.
 */
public class Utils {

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    private Utils() {
    }

    /**
     * Dark status bar icons and text when darkFont is true, light ones otherwise. The flag exists
     * from API 23; below that the status bar is left as it is.
     */
    public static void setStatusBarLightMode(Activity activity, boolean darkFont) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Hides the soft keyboard when a touch lands outside the focused EditText. Any other focused
     * view, or none, leaves the keyboard alone.
     */
    public static void hideKeyboard(Activity activity, View focused, MotionEvent event) {
        if (focused instanceof EditText) {
            int[] location = {0, 0};
            focused.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + focused.getWidth();
            int bottom = top + focused.getHeight();
            boolean inside = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            if (!inside) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Sets the view's margins in pixels; a view whose layout params carry no margins is left as
     * it is.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * The platform's status bar height in pixels, or 0 when the platform does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * True when a package of that name is installed.
     */
    public static boolean isContainPackName(Context context, String packName) {
        return AppUtil.getPackageInfo(context, packName) != null;
    }

    /**
     * Blends two 0xRRGGBB colours channel by channel; fraction 0 gives the start colour and 1 the
     * end colour; a fraction outside 0 to 1 gives the nearer one. The result is always fully opaque.
     */
    public static int getColorFrom(int startRgb, int endRgb, float fraction) {
        fraction = Math.max(0f, Math.min(1f, fraction));
        int startR = (startRgb >> 16) & 0xff;
        int startG = (startRgb >> 8) & 0xff;
        int startB = startRgb & 0xff;
        int endR = (endRgb >> 16) & 0xff;
        int endG = (endRgb >> 8) & 0xff;
        int endB = endRgb & 0xff;
        int r = Math.round(startR + (endR - startR) * fraction);
        int g = Math.round(startG + (endG - startG) * fraction);
        int b = Math.round(startB + (endB - startB) * fraction);
        return Color.rgb(r, g, b);
    }

    /**
     * The package's uid, or -1 when it is not installed.
     */
    public static int getPackageUid(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * True when a task of the package or one of its processes is among those the system reports.
     * From API 21 the system reports only this app's own tasks and processes.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if ((task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName()))
                        || (task.topActivity != null && packageName.equals(task.topActivity.getPackageName()))) {
                    return true;
                }
            }
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (packageName.equals(process.processName)) {
                    return true;
                }
                if (process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (packageName.equals(pkg)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when a running service or process reported by the system runs under this uid.
     */
    public static boolean isProcessRunning(Context context, int uid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(200);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.uid == uid) {
                    return true;
                }
            }
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.uid == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops the package's background processes through the junk engine's killer, as a user app.
     */
    public static void killBackgroundProcesses(Context context, String packageName) {
        ProcessModel model = new ProcessModel();
        model.setPkgName(packageName);
        ProcessKiller.kill(context, model);
    }

    /**
     * The system memory state; the junk engine's helper reads it through the application context.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        return ProcessHelper.getMemoryInfo();
    }

    /**
     * Bytes as text with one decimal at most and 1024 per step, e.g. 12902400 gives "12.3 MB".
     */
    public static String readableFileSize(long size) {
        double value = size;
        int group = 0;
        while (value >= 1024 && group < SIZE_UNITS.length - 1) {
            value /= 1024;
            group++;
        }
        return new DecimalFormat("0.#").format(value) + " " + SIZE_UNITS[group];
    }
}
