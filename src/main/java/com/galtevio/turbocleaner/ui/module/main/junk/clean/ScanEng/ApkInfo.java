/*
 * Holds the scan result for one installed app or apk file: its name, package, path, flags, and a
 * MalInfo verdict. The verdict getters fall back to fixed defaults when no MalInfo is attached.
 * formCursor fills one object from a database row, and CacheManager keeps these objects keyed by
 * package name. getIcon asks the PackageManager for the icon, either by package name or by parsing
 * the archive at the stored path.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.lang.ref.SoftReference;

public class ApkInfo  implements Serializable
{

	private static final long serialVersionUID = -7071800862973629085L;
	public static final int INSTALL_APP = 1;
	

	public static final int SDCARD_APP = 2;

	public static final int SYSTEM_HOLE = 3;

	/**
	 * Bit 0x01 of app_flags; isIgnore and changeIgnoreStatus test and flip only this bit, so any
	 * other bits read from the app_pri column are kept.
	 */
	public static final int APP_FLAGS_INGNORE = 1;


	public String appName;// 应用程序名称
	public String pkgName;// 应用程序的包名
	public SoftReference<Drawable> icon; //应用程序的图标
	public String md5; //apk文件的md5值
	public String path; //apk的路径
	public boolean bInstalled = true; // true: 安装的应用  false: apk 文件
	protected MalInfo malInfo; //病毒信息
	protected boolean bEmpty = false; //可能由于某些原因，没有扫描出结构
	/**
	 * Filled in by CacheManager.getAllVirusApp from AppUtil.isSystemApp each time the virus list
	 * is built, not read from the database.
	 */
	private boolean mIsSystem = false; //之前系统信息 用来区分相同病毒包名的系统应用和sdcard应用
	protected long lastTime = 0L;
	protected long kvalVer = 0L;
	public int appType = INSTALL_APP;
	protected boolean bShowAllVirusName = false;
	/**
	 * Stored from the app_pri column by formCursor as the whole int, so the ignore bit survives a
	 * database round trip.
	 */
	protected int app_flags = 0; //程序标志 目前用于标志忽略 0x01
	protected boolean bFile = false;
	protected  String fileName="";

	public ApkInfo()
	{
	}

	public String getAppName()
	{
		return appName;
	}

	public String getPkgName()
	{
		return pkgName;
	}

	public boolean isInstalled()
	{
		return bInstalled;
	}
	
	public boolean isWhite() {
		if(malInfo == null) {
			return false;
		}
		return malInfo.isWhite();
	}

	public String getApkPath()
	{
		return path;
	}

	public String getVirusName() {
		if(malInfo == null) {
			return null;
		}
		return malInfo.getVirusName();
	}
	
	/**
	 * The ignore bit overrides a black verdict: an ignored entry whose virusType is APP_BLACK
	 * returns false, which keeps it out of CacheManager.getAllVirusApp and getBlackCount.
	 */
	public boolean isBlack() {
		if(malInfo == null) {
			return false;
		}

		if(isIgnore())
		{
			return false;
		}

		return malInfo.isBlack();
	}

	public boolean bEmpty() {
		return bEmpty;
	}

	/**
	 * Without a MalInfo this reports APP_GRAY, the same value a freshly made MalInfo starts with.
	 */
	public int getVirusType() {
		if(malInfo == null) {
			return MalInfo.APP_GRAY;
		}
		return malInfo.virusType;
	}
	
	/**
	 * Without a MalInfo this returns ENG_DEFAULT (0), but a MalInfo made by formCursor starts at
	 * ENG_KP (1), so a row with no eng_type column reports 1, not 0.
	 */
	public int getEngType() {
		if(malInfo == null) {
			return MalInfo.ENG_DEFAULT;
		}
		return malInfo.engType;
	}
	
	public boolean bShowAllVirusName() {
		return this.bShowAllVirusName;
	}
	
	public void setIsNeedShowAllVirusName(boolean show) {
		this.bShowAllVirusName = show;
	}

	public boolean isIgnore()
	{
		if((this.app_flags & APP_FLAGS_INGNORE) != 0x00)
		{
			return true;
		}

		return false;
	}

	/**
	 * Flips only bit 0x01: app_flags 3 becomes 2, and 2 becomes 3.
	 */
	public void changeIgnoreStatus()
	{
		if((this.app_flags & APP_FLAGS_INGNORE) != 0x00)
		{
			this.app_flags &= ~APP_FLAGS_INGNORE;
		}
		else
		{
			this.app_flags |= APP_FLAGS_INGNORE;
		}
	}
	
	/**
	 * Reads only the cursor's current row and never moves it. A column that is absent
	 * (getColumnIndex returns -1) leaves the field at its default, and a fresh MalInfo is always
	 * attached, so the verdict getters read the row's values rather than their null fallbacks.
	 * Returns null only for a null cursor.
	 */
	public static ApkInfo formCursor(Cursor cur) {
		ApkInfo apkInfo = null;

		if(cur==null) {
			return null;
		}

		apkInfo = new ApkInfo();
		apkInfo.malInfo = new MalInfo();
		int index = cur.getColumnIndex("app_name");
		if(index != -1)
		{
			apkInfo.appName = cur.getString(index);
		}
		
		index = cur.getColumnIndex("app_path");
		if(index != -1)
		{
			apkInfo.path = cur.getString(index);
		}
		
		index = cur.getColumnIndex("pkg_name");
		if(index != -1)
		{
			apkInfo.pkgName = cur.getString(index);
		}
		
		index = cur.getColumnIndex("app_type");
		if(index != -1)
		{
			apkInfo.appType= cur.getInt(index);
		}
		
		index = cur.getColumnIndex("eng_type");
		if(index != -1)
		{
			apkInfo.malInfo.engType= cur.getInt(index);
		}
		
		index = cur.getColumnIndex("last_time");
		if(index != -1)
		{
			apkInfo.lastTime = cur.getLong(index);
		}
		
		//如果是黑 白连接
		index = cur.getColumnIndex("virus_type");
		if(index != -1)
		{
			apkInfo.malInfo.virusType = cur.getInt(index);
		}
		
		//获取virus
		index = cur.getColumnIndex("virus_name");
		if(index != -1)
		{
			apkInfo.malInfo.virusName = cur.getString(index);
		}
		
		//获取病毒库版本
		index = cur.getColumnIndex("kval_ver");
		if(index != -1)
		{
			apkInfo.kvalVer = cur.getLong(index);
		}

		index = cur.getColumnIndex("app_pri");
		if(index != -1)
		{
			apkInfo.app_flags = cur.getInt(index);
		}

		return apkInfo;
	}

	public String getFileName(){
		return  fileName;
	}

	/**
	 * Installed apps are looked up by pkgName, and a missing package gives null. For apk files the
	 * archive at path is parsed; sourceDir and publicSourceDir are pointed at that path so
	 * loadIcon can read resources from the uninstalled archive. If parsing fails, null is
	 * returned.
	 */
	public Drawable getIcon(Context context)
	{
		PackageManager pm = context.getPackageManager();  
		ApplicationInfo appInfo=null;

		if(bInstalled)
		{
			try {  
				appInfo = pm.getApplicationInfo(pkgName, 0);  
			} catch (PackageManager.NameNotFoundException ex) {

			}  
		}
		else
		{
			PackageInfo packInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			if(packInfo != null)
			{
				appInfo = packInfo.applicationInfo;
				appInfo.sourceDir = path;
				appInfo.publicSourceDir = path;
			}
		}
		if(appInfo == null)
		{
			return null;
		}

		return appInfo.loadIcon(pm);
	}
	
	public boolean isSystemApp() {
		return this.mIsSystem;
	}
	
	public void setIsSystemApp(boolean isSystem) {
		this.mIsSystem = isSystem;
	}
}
