/*
 * Shared helpers for install and uninstall-residual reminders, user setting flags, and permission
 * checks. Each "don't remind for three days" choice is stored as a millisecond timestamp via
 * SharedPreferenceUtil, and a stored 0 counts as never chosen. The show checks hide the reminder
 * only while a timestamp is set and less than THREE_DAYS has passed. The usage-stats check skips
 * the lookup on older releases or when the lock setting is off. A double-click permission flag is
 * kept in default preferences and announced with a broadcast.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.preference.PreferenceManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 通用常量与工具方法
 * 
 *
 */
public class Commons {
	/**
	 * 3 * 24 * 60 * 60 * 1000 = 259,200,000 milliseconds, which fits in an int before being
	 * widened to long.
	 */
	public static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000;

	@SuppressLint("UseValueOf")
	public static void cancelActivityTransition(Context activity) {
		// overridePendingTransition is looked up reflectively on the runtime class; a Context
		// without it makes getMethod throw, and the empty catch turns that into a no-op.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			return;
		}
		try {
			Method overridePendingTransition = activity.getClass() .getMethod("overridePendingTransition", new Class[] { int.class, int.class });
			if(overridePendingTransition == null) {
				return;
			}
			// Passes -1 for both the enter and exit animation resource ids.
			overridePendingTransition.invoke(activity, new Object[] {new Integer(-1), new Integer(-1)});
		} catch (Exception e) {
			
		}
				
	}

	public static void updateResidualNotRemindIn3Days(long now) {
		/* 这里实现保存点击残留安装包不再提示的时间 */
		SharedPreferenceUtil.putUnistallResidualNotifyTime(now);
	}

	public static boolean isShowResidualInfo() {
		// 判断残留安装包三天不提示是否设置
		// 如三天不再提示，则false
		// 否则直接返回true
		if(isClickResidualRemind() && (System.currentTimeMillis() -  SharedPreferenceUtil.getUnistallResidualNotifyTime() <= THREE_DAYS)) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isShowInstallInfo() {
		// 判断刚安装apk三天不提示是否设置
		// 如三天不再提示，则false
		// 否则直接返回true
		if(isClickInstallRemind() && System.currentTimeMillis() - SharedPreferenceUtil.getInstallApkNotifyTime() <= THREE_DAYS) {
			return false;
		} else {
			return true;
		}
		
	}
	
	private static boolean isClickResidualRemind() {
		// Zero is the "never chosen" marker, so a timestamp of exactly 0 is treated as unset.
		return SharedPreferenceUtil.getUnistallResidualNotifyTime() != 0;
	}
	
	private static boolean isClickInstallRemind() {
		return SharedPreferenceUtil.getInstallApkNotifyTime() != 0;
	}

	/**
	 * 判断卸载监听是否开启
	 * @return
	 */
	public static boolean isUnistallSettingOpen() {
		return SharedPreferenceUtil.getSettingRemindUnistallFlag();
	}

	/**
	 * 判断安装监听是否开启
	 * @return
	 */
	public static boolean isInstallSettingOpen() {
		return SharedPreferenceUtil.getSettingRemindInstallFlag();
	}
	
	/**
	 * 检查是否有清除应用缓存的权限
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkClearAppCachePermission(Context context) {
		// Uses checkCallingOrSelfPermission, so during a binder call the caller's grant is checked
		// as well as this app's.
		return context.checkCallingOrSelfPermission(Manifest.permission.CLEAR_APP_CACHE)  == PackageManager.PERMISSION_GRANTED;
	}
	
	public static boolean checkUsageStatsPermissionsByAppOpsManager(Context context) {
		// On Lollipop (API 21) and earlier, the method always reports true without consulting
		// AppOpsManager.
		if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {  
	        return true;  
	    } 
		// When the lock setting is off, the method reports true without checking the permission.
		boolean lockEnable = SharedPreferenceUtil.getSettingLockFlag();
		if(!lockEnable){
			return true;
		}
	    String packageName = context.getPackageName();
	    try {
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);  
			// Binder.getCallingUid returns this process's own uid when no binder call is in
			// progress.
			int mode = appOpsManager.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, Binder.getCallingUid(), packageName);
			
		    if(mode==AppOpsManager.MODE_ALLOWED) {
		    	return true;
		    }
		    
		    // In MODE_DEFAULT the app-op defers to the permission grant, so the app is accepted if
		    // PackageManager lists its package among holders of PACKAGE_USAGE_STATS.
		    if(AppOpsManager.MODE_DEFAULT == mode) {
		    	PackageManager packageManager = context.getPackageManager();
			    List<PackageInfo> applications = packageManager.getPackagesHoldingPermissions(new String[] {Manifest.permission.PACKAGE_USAGE_STATS}, 0x0000);
			    for(PackageInfo pkgInfo :applications) {
			    	if(pkgInfo.packageName.equals(packageName)){
			    		return true;
			    	}
			    }
		    }
		    
		    // Any other mode, such as ignored or errored, counts as not granted.
		    return false;
		} catch (Exception e) {
			// Failures, such as a missing AppOps service causing a NullPointerException, are
			// logged and the method reports false.
			e.printStackTrace();
		}
	    
	    return false;

	}

	public static void enableDoubleClickPerm(Context context, boolean enabled) {
		// commit writes synchronously before the broadcast is sent, so receivers reading the
		// preference see the new value; the key matches KEY_ENABLE_DC_PERM.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable_dc_perm", enabled).commit();
		context.sendBroadcast(new Intent("com.applenew.security.ENABLE_PERM"));
	}

	public static boolean isEnableDoubleClickPerm(Context context) {
		// Reads the same key and defaults to false when it has never been set.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_dc_perm", false);
	}

	public static boolean checkDisplayGuide(Context context) {
		// Always returns true and ignores the given context.
		return true;
	}

	public static final String KEY_ENABLE_DC_PERM = "enable_dc_perm";
}
