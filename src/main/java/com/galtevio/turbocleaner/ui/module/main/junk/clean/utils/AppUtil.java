/*
 * Helpers that query the package manager about installed apps and build intents that hand off to
 * system screens. Most methods reach the package manager through the application instance from
 * TurboCleanerApplication, so that instance must exist before they are called; a few take a
 * Context instead. The lookups catch their own exceptions and answer with false, null or the input
 * name, so callers get a plain value rather than an error. None of the methods keep state between
 * calls.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

import java.io.File;

public class AppUtil {
	
	private static final String ACTION_APPLICATION_DETAILS_SETTINGS_23 = "android.settings.APPLICATION_DETAILS_SETTINGS";
    private static final String APP_PKG_NAME_22 =  "pkg";
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    private static final String SCHEME = "package";
    /**
     * Tested against ApplicationInfo.flags in isPkgStopped; the value is bit 21.
     */
    static final int FLAG_STOPPED = 2097152; // 2^21
	public static final String MOBO_ACTION = "android.intent.action.showmobodetail";
	
	
	/**
	 * Picks the intent form by API level: 9 and above gets the details-settings action with a URI
	 * such as "package:com.example.app"; level 8 gets an explicit settings component with the name
	 * under the "pkg" extra; anything lower, including 0, uses the longer extra key.
	 */
	public static Intent getPackageDetailsIntent(String packageName) {
        final Intent intent = new Intent();
        int apiLevel = 0;
		try {
			// If parsing fails, apiLevel stays 0 and the oldest branch is used.
			apiLevel = Integer.parseInt(Build.VERSION.SDK);
		} catch (Exception e) { // I can't see this ever happening,
        	// but let's be safe
        }
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3 and above
            intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS_23);
            final Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
        } else {
            final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? APP_PKG_NAME_22
                    : APP_PKG_NAME_21);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME,
                                APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, packageName);
        }
        return intent;
    }
	
	/**
	* used to determine whether an app is System app or not. 
	*/
	public static boolean isSystemApp(String pkgname) {
		ApplicationInfo info;
		final PackageManager pm = TurboCleanerApplication.getAppInstance().getPackageManager();
		try {
			info = pm.getApplicationInfo(pkgname, 0);
		} catch (Exception ex) {
			return false;
		}

		// The system bit alone decides; an unknown name was already answered with false above.
		if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
			return true;
		} else {
			return false;
		}
	}
	

    /**
     * The result is false when the name is empty or when the GID lookup throws for an unknown
     * package; otherwise true.
     */
    public static boolean isAppInstalled(String packageName) {
    	boolean isInstalled = true;
    	if(TextUtils.isEmpty(packageName)){
    		isInstalled = false;
    	}
    	PackageManager packageManager = TurboCleanerApplication.getAppInstance().getPackageManager();
		try {
			// Called only for its exception; the returned GIDs are not used.
			packageManager.getPackageGids(packageName);
		} catch (Exception ex) {
			isInstalled = false;
		}
    	return isInstalled;
    }
    
    /**
	* try to get  pkgname's path . 
	* @param pkgname
	* @return path
	*/
    public static String getPkgPath(String pkgname) {
    	String path = null;
        PackageManager pm = TurboCleanerApplication.getAppInstance().getPackageManager();
        try {
			// sourceDir is the path of the installed package file; an unknown name yields null.
			path = pm.getApplicationInfo(pkgname, 0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			path = null;
		}
        return path;
    }
	
	/**
	 * @param packageName
	 *            pkg name, return applicationLabel
	 */
	public static String getLabelByPkgName(String packageName) {
		final PackageManager pm = TurboCleanerApplication.getAppInstance().getPackageManager();
		try {
			// Drops a suffix after a colon, as in a process name: "com.example:remote" becomes
			// "com.example".
			int index = packageName.indexOf(":");
			if (index != -1) {
				packageName = packageName.substring(0, index);
			}
			ApplicationInfo info = pm.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			// Any failure here or above, including a null name, returns the name as given, so the
			// caller always gets some text back unless the input was null.
			String appLabel = pm.getApplicationLabel(info).toString();
			// check applicationlabel length is valid
			return !TextUtils.isEmpty(appLabel) ? appLabel : packageName;
		} catch (Exception ex) {
			return packageName;
		}
	}
	
	
	/**
	 * True only when the store package is installed and both service packages exist with the
	 * system flag; a non-system copy of either counts as unavailable.
	 */
	public static boolean isGPAvailable(Context context){
		
		if(!isAppInstalled("com.android.vending")){
			return false;
		}
		PackageInfo gsf = getPackageInfo(context, "com.google.android.gsf");
        if(gsf == null || (gsf.applicationInfo.flags
                        & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM){
                return false;
        }
        PackageInfo gsfp = getPackageInfo(context, "com.google.android.gsf.login");
	        if(gsfp == null || (gsfp.applicationInfo.flags
	                        & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM){
	                return false;
	        }
        return true;
	}
	public static boolean isGPlusAvailable(Context context){
		return isAppInstalled("com.google.android.apps.plus");
	}
	
	public static boolean isFBAvailable(Context context){
		return isAppInstalled("com.facebook.katana");
	}
	
	/**
	 * Returns null for a null context, an empty name or any lookup failure, so callers only need a
	 * null check.
	 */
	public static PackageInfo getPackageInfo(Context context, String packagename){
        if(context == null || TextUtils.isEmpty(packagename)){
                return null;
        }
        PackageInfo ret = null;
        try {
                ret = context.getPackageManager().getPackageInfo(packagename,
                                PackageManager.GET_GIDS);
        } catch (Exception e) {
        }
        return ret;
	}
	
	
	
	/**
	 * Opens the system installer for the file at filePath through a file URI and the
	 * package-archive MIME type.
	 */
	public static void installPkg(String filePath){
		final File file = new File(filePath);
 		final Intent intent = new Intent();
 		// Required because the activity is started from the application context rather than from
 		// an activity.
 		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
 		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
 		TurboCleanerApplication.getAppInstance().startActivity(intent);
	}
	
	
	public static boolean isPkgStopped(Context context, String packageName) {
		
		 // Below API level 12 the method always answers false.
		 if (Build.VERSION_CODES.HONEYCOMB_MR1 <= Build.VERSION.SDK_INT) {
		        try {
		            ApplicationInfo info = context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);

		            return (info.flags & FLAG_STOPPED) != 0;
		        } catch (PackageManager.NameNotFoundException e) {
		            // Bad package name...
		            return false;
		        }
		    }

		    return false;
	}
	
	public static boolean isMoboAvailable(Context context){
		return isAppInstalled("com.mobogenie");
	}

	 
	 /**
	  * Returns null if the package info or version name cannot be read.
	  */
	 public static String getAppVersionName() {
		 	Context context = TurboCleanerApplication.getAppInstance();
	        try {
	            String pkName = context.getPackageName();
	            String versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
	            // Keeps the text before the second dot, e.g. "1.2.5" gives "1.2" and "1.10.2"
	            // gives "1.10"; a name with fewer dots is kept whole.
	            int dot = versionName.indexOf('.', versionName.indexOf('.') + 1);
	            versionName = dot < 0 ? versionName : versionName.substring(0, dot);
	            return versionName;
	        } catch (Exception e) {
	        }
	        return null;
	    }
	 
	    /**
	     * Targets the store's main activity by explicit class name; if that activity cannot be
	     * started, the exception is swallowed and nothing is shown.
	     */
	    public static void openGooglePlay(Context context, Uri uri) {  
	            if (context == null) {
	                return;
	            }

	            Intent intent = new Intent("android.intent.action.VIEW");
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            
	            intent.setClassName("com.android.vending",
	                    "com.google.android.finsky.activities.MainActivity");
	            intent.setData(uri);

	            // start to request
	            try {
	                context.startActivity(intent);
	            } catch (Exception e) {
	            	
	            }
	    }

	
}
