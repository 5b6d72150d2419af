package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All members are static and the class keeps no cached values: every getter reads
 * SharedPreferences at call time, and every setter writes before returning.
 */
public class SharedPreferenceUtil {

	/**
	 * Read back by isCleanServiceOver with a default of true, so the service counts as over until
	 * updateCleanServiceFlag(false) is stored.
	 */
	public static final String CLEAN_SERVICE_FLAG = "clean_service_is_over";

	public static final String LAST_SCAN_TIME = "last_scan_time";
	public static final String LAST_DAY = "last_day";
	private static final String RUNNING_APP_CLEAN_TIME = "running_app_clean_time";//运行中内存大杀，清理时间

	public static final String JUNK_LAST_SCAN_TIME = "junk_last_scan_time";
	private static final String IS_INIT_K_API = "is_init_k_api";
	private static final String IS_FIRST_SCAN = "is_first_scan";
	private static final String IS_CLICK_LIKE_US = "is_click_like_us";
	public static final String IS_REAL_TIME_PROTECTED_KEY = "real_time_protected";
	public static final String IS_AUTO_UPDATE_DB_KEY = "auto_update_virus_db";
	private static final String IS_AUTO_SET_LANGUAGE = "is_auto_set_language";
	private static final String COUNTRY_SELECTED = "country_selected";


	private static Context mContext = TurboCleanerApplication.getAppInstance();

	public static final String SCAN_STATUS = "main_scan_status";

	private static final String GUIDE_VER = "guide_ver";
	//自动更新数据库时间
	public static final String VIRUS_DB_UPDATE_TIME = "virus_db_update_time";


	private final static String DAYS_SCAN_NOTIFY_TIME = "days_scan_notify_time";
	private final static String RUNNING_APP_SCAN_TIME = "running_app_scan_time";
	private final static String RUNNING_APP_SCANING_TIME = "running_app_scaning_time";
	private static final String SHOWED_LIKE_US_CLEAN_JUNK_1G = "clean_junk_1g";
	private static final String SHOWED_LIKE_US_CLEAN_JUNK_5G = "clean_junk_5g";
	private static final String SHOWED_LIKE_US_CLEAN_JUNK_10G = "clean_junk_10g";


	//记住最后一次上报信息的时间
	public static final String REPORT_WHITE_LIST_TIME = "white_list_time";

	/**
	 * Used only as the file name in getDefaultSharedPreferences below. That file is separate from
	 * the one PreferenceManager opens and from the per-key files.
	 */
	public static final String DEFAULT_SETTING_PREFERENCE = "default_setting_preference";
	//杀毒引擎是否为简单模式
	private final static String APK_SIMPLE_SCAN_ENGINE = "simple_apk_scan";


	/**
	 * Uses the caller's context and PreferenceManager's default file, not a per-key file, and
	 * reads false until setSimpleAPKScanEngine stores a value.
	 */
	public static boolean isSimpleAPKScanEngine(Context context) {
		return PreferenceManager
				.getDefaultSharedPreferences(context)
				.getBoolean(APK_SIMPLE_SCAN_ENGINE, false);
	}

	public static void setSimpleAPKScanEngine(Context context, boolean isSimple) {
		PreferenceManager
				.getDefaultSharedPreferences(context)
				.edit()
				.putBoolean(APK_SIMPLE_SCAN_ENGINE, isSimple)
				.commit();
	}


	public static final String INITED_WHITE_LIST_VERSION = "white_list_version";
	private static final String RECOMMEND_APP_CLICKED = "recommend_app_clicked";
	private final static String SMS_UPLOAD_TIME = "sms_upload_time";
	private final static String UUID_KEY = "uuid_key";

	private static final String CHECK_IN_KEY = "is_checked_in";
	private static final String IS_INSTALLED_SHORTCUT = "is_installed_shortcut";

	public static final String JUNK_DB_VERSION_KEY = "junk_db_version";
	public static final String JUNK_DB_VERSION_TIME = "junk_update_db_time";
	private final static String NEED_UPDATE_DB_INDEX = "need_update_db_index";

	//主界面通知红点的key值和相对应的value
	public static final String MAIN_ACTIVITY_NEW_FLAG = "main_activity_new_falg";
	public static final String NEW_UNREAD_SMS_NUMBER = "new_unread_sms_number";
	public static final String NEW_UNREAD_CALLLOG_NUMBER = "new_unread_calllog_number";
	//主界面通知角标
	public static final String MAIN_ACTIVITY_UNREAD_FLAG = "main_activity_unread_falg";

	public static final String PACKAGE_LAUNCH_TIME = "package_launch_time";

	public static final String PROTECTED_MODE_BOOLEAN = "protected_mode_boolean";

	public static final String MEMORY_CLEAN_WHITE_LIST = "memory_clean_white_list";
	private static final String GARBAGE_CLEAN_TIME = "gc_clean_time";

	/**
	 * Writes the literal "setting_lock" into PreferenceManager's default file. SETTING_LOCK holds
	 * the same text, but passing it to putKeyBoolean would write to a file named after the key, so
	 * the two paths would not see each other's values.
	 */
	public static void updateSettingLockFlag(boolean isLock) {
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putBoolean("setting_lock", isLock).commit();
	}

	/**
	 * Defaults to true, so the lock reads as on until false is explicitly stored.
	 */
	public static boolean getSettingLockFlag() {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getBoolean("setting_lock", true);
	}

	public static void setLastLoginTime(long lastTime) {
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putLong("setting_last_login_time", lastTime).commit();
	}

	/**
	 * Returns 0 when no login time has been stored.
	 */
	public static long getLastLoginTime() {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getLong("setting_last_login_time", 0);
	}

	/**
	 * Goes through putKeyBoolean, so the literal, which equals SETTING_REMIND_UNISTALL, serves as
	 * both the file name and the key.
	 */
	public static void updateSettingRemindUnistallFlag(boolean isRemind) {
		putKeyBoolean("setting_remind_unistall", isRemind);
	}

	public static boolean getSettingRemindUnistallFlag() {
		return getKeyBoolean("setting_remind_unistall", false);
	}

	public static void updateSettingRemindInstallFlag(boolean isRemind) {
		putKeyBoolean("setting_remind_install", isRemind);
	}

	public static boolean getSettingRemindInstallFlag() {
		return getKeyBoolean("setting_remind_install", false);
	}

	//初始化的key值为false
	private static final String HAS_INIT_DB = "has_init_db";

	//底部导航是否游览
	private static final String HAS_OPEN_DRAWER = "has_open_drawer";

	private static final String SETTING_REMIND_UNISTALL = "setting_remind_unistall";
	private static final String SETTING_REMIND_INSTALL = "setting_remind_install";

	private static final String IGNORE_UPDATE_VERSION = "ignore_update_version";

	private static final String UNINSTALL_RESIDUAL_NOTIFY_TIME = "uninstall_residual_notify_time";

	private static final String INSTALL_APK_NOTIFY_TIME = "install_apk_notify_time";

	private static final String SETTING_LOCK = "setting_lock";

	//判断上一次登陆信息
	private static final String SETTING_LAST_LOGIN_TIME = "setting_last_login_time";

	private static final String COMMUNICATE_TYPE = "communicate_type";

	private static final String KEY_SO_VERSION = "so_version";

	public static void putInstallApkNotifyTime(long time) {
		putKeyLong(INSTALL_APK_NOTIFY_TIME, time);
	}

	public static long getInstallApkNotifyTime() {
		return getKeyLong(INSTALL_APK_NOTIFY_TIME, 0);
	}

	public static void putUnistallResidualNotifyTime(long time) {
		putKeyLong(UNINSTALL_RESIDUAL_NOTIFY_TIME, time);
	}

	public static long getUnistallResidualNotifyTime() {
		return getKeyLong(UNINSTALL_RESIDUAL_NOTIFY_TIME, 0);
	}

	public static boolean hasCreatedAppDB() {
		return getKeyBoolean(HAS_INIT_DB, false);
	}

	public static void setCreatedAppDBFlag(boolean isInit) {
		putKeyBoolean(HAS_INIT_DB, isInit);
	}

	public static boolean hasStatOpenDrawer() {
		return getKeyBoolean(HAS_OPEN_DRAWER, false);
	}

	public static void setStatDrawerFlag(boolean flag) {
		putKeyBoolean(HAS_OPEN_DRAWER, flag);
	}

	public static void putJunkDBVersion(String version) {
		putKeyString(JUNK_DB_VERSION_KEY, version);
	}

	/**
	 * Defaults to the string "0" when no junk database version has been stored.
	 */
	public static String getJunkDBVersion() {
		return getKeyString(JUNK_DB_VERSION_KEY, "0");
	}

	/**
	 * Writes the same key, DAYS_SCAN_NOTIFY_TIME, as putDaysScanNotifyTime, so this pair and the
	 * days-scan pair share one stored value.
	 */
	public static void putLikeUsNotifyTime(long days) {
		putKeyLong(DAYS_SCAN_NOTIFY_TIME, days);
	}

	public static long getLikeUsNotifyTime() {
		return getKeyLong(DAYS_SCAN_NOTIFY_TIME, 0);
	}

	/**
	 * Defaults to true, so the first scan is assumed until setFirstScan(false) is stored.
	 */
	public static boolean isFirstScan() {
		return getKeyBoolean(IS_FIRST_SCAN, true);
	}

	public static void setFirstScan(boolean isFirst) {

		putKeyBoolean(IS_FIRST_SCAN, isFirst);

	}

	public static boolean isClickLikeUs() {
		return getKeyBoolean(IS_CLICK_LIKE_US, false);
	}

	public static void updateClickLikeUs(boolean isClickedLikeUs) {
		putKeyBoolean(IS_CLICK_LIKE_US, isClickedLikeUs);
	}

	public static void updateJunkDBIndexFlag(boolean isNeed) {
		putKeyBoolean(NEED_UPDATE_DB_INDEX, isNeed);
	}

	public static boolean isNeedUpdateIndex() {
		return getKeyBoolean(NEED_UPDATE_DB_INDEX, false);
	}


	public static long getLastDay() {
		return getKeyLong(LAST_DAY, 0);
	}


	public static void setLastDay(long day) {
		putKeyLong(LAST_DAY, day);
	}


	public static void updateShowLikeUsCleanJunk1G(boolean isShowedLikeUsCleanJunk1G) {
		putKeyBoolean(SHOWED_LIKE_US_CLEAN_JUNK_1G, isShowedLikeUsCleanJunk1G);
	}

	public static boolean isShowedLikeUsCleanJunk1G() {
		return getKeyBoolean(SHOWED_LIKE_US_CLEAN_JUNK_1G, false);
	}

	public static void updateShowLikeUsCleanJunk5G(boolean showedLikeUsCleanJunk5G) {
		putKeyBoolean(SHOWED_LIKE_US_CLEAN_JUNK_5G, showedLikeUsCleanJunk5G);
	}

	public static boolean isShowedLikeUsCleanJunk5G() {
		return getKeyBoolean(SHOWED_LIKE_US_CLEAN_JUNK_5G, false);
	}

	public static void updateShowLikeUsCleanJunk10G(boolean isShowedLikeUsCleanJunk10G) {
		putKeyBoolean(SHOWED_LIKE_US_CLEAN_JUNK_10G, isShowedLikeUsCleanJunk10G);
	}

	public static boolean isShowedLikeUsCleanJunk10G() {
		return getKeyBoolean(SHOWED_LIKE_US_CLEAN_JUNK_10G, false);
	}

	public static String getCountrySelected() {
		return getKeyString(COUNTRY_SELECTED, "");
	}


	public static void setCountrySelected(String countrySelected) {
		putKeyString(COUNTRY_SELECTED, countrySelected);
	}


	public static boolean isAutoSetLanguage() {
		return getKeyBoolean(IS_AUTO_SET_LANGUAGE, true);
	}


	public static void setAutoSetLanguage(boolean isAutoSetLanguage) {
		putKeyBoolean(IS_AUTO_SET_LANGUAGE, isAutoSetLanguage);
	}


	/**
	 * Opens a private file named after the key and stores the value under that same key. commit
	 * blocks until the value is written, and its success result is discarded.
	 */
	public static void putKeyInt(String key, int var) {

		SharedPreferences sp = mContext.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		sp.edit().putInt(key, var).commit();
	}

	public static int getKeyInt(String key, int defultValue) {
		SharedPreferences sp = mContext.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		return sp.getInt(key, defultValue);
	}

	public static void putKeyLong(String key, long var) {
		SharedPreferences sp = mContext.getSharedPreferences(key,
				Context.MODE_PRIVATE);

		sp.edit().putLong(key, var).commit();
	}

	/**
	 * SharedPreferences throws ClassCastException when a key written with one put* type is read
	 * with another, so each key must keep a single type across all callers.
	 */
	public static long getKeyLong(String key, long defultValue) {
		SharedPreferences sp = mContext.getSharedPreferences(key,
				Context.MODE_PRIVATE);

		return sp.getLong(key, defultValue);
	}

	public static void putKeyBoolean(String key, boolean var) {
		SharedPreferences sp = mContext.getSharedPreferences(key,
				Context.MODE_PRIVATE);

		sp.edit().putBoolean(key, var).commit();
	}

	public static boolean getKeyBoolean(String key, boolean defultValue) {
		SharedPreferences sp = mContext.getSharedPreferences(key,
				Context.MODE_PRIVATE);

		return sp.getBoolean(key, defultValue);
	}

	public static void putKeyString(String key, String var) {
		SharedPreferences sp = mContext.getSharedPreferences(key,
				Context.MODE_PRIVATE);

		sp.edit().putString(key, var).commit();
	}

	public static String getKeyString(String key, String defultValue) {
		SharedPreferences sp = mContext.getSharedPreferences(key,
				Context.MODE_PRIVATE);

		return sp.getString(key, defultValue);
	}

	/**
	 * Uses the caller's context to open the file named by DEFAULT_SETTING_PREFERENCE. Neither the
	 * keyed helpers nor the PreferenceManager-based methods read or write this file.
	 */
	public static SharedPreferences getDefaultSharedPreferences(
			Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				DEFAULT_SETTING_PREFERENCE, Context.MODE_PRIVATE);
		return sp;
	}

	public static String getUuid() {
		return getKeyString(UUID_KEY, "");
	}

	public static void setUuid(String uuid) {
		putKeyString(UUID_KEY, uuid);
	}

	public static String getCommunicateType() {
		// Defaults to the string "1" when nothing has been stored.
		return getKeyString(COMMUNICATE_TYPE, "1");
	}

	public static void setCommunicateType(String type) {
		putKeyString(COMMUNICATE_TYPE, type);
	}

	public static long getSmsUploadTime() {
		return getKeyLong(SMS_UPLOAD_TIME, 0);
	}

	/**
	 * Stamps the current wall-clock time in milliseconds, so callers cannot pass their own time.
	 */
	public static void setSmsUploadTime() {
		putKeyLong(SMS_UPLOAD_TIME, System.currentTimeMillis());
	}


	public static void updateCleanServiceFlag(boolean flag) {
		putKeyBoolean(CLEAN_SERVICE_FLAG, flag);
	}

	/**
	 * Defaults to true, so the service reads as over when the flag has never been written.
	 */
	public static boolean isCleanServiceOver() {
		return getKeyBoolean(
				CLEAN_SERVICE_FLAG, true);
	}

	/**
	 * 是否开启后台自动更新数据库开关
	 */
	public static boolean isDatabaseAutoUpdateOpen() {
		// Defaults to true, so background updates are on until setDatabaseAutoUpdate(false) is
		// stored.
		return getKeyBoolean(IS_AUTO_UPDATE_DB_KEY, true);
	}

	public static void setDatabaseAutoUpdate(boolean isOpen) {
		putKeyBoolean(IS_AUTO_UPDATE_DB_KEY, isOpen);
	}


	public static boolean isCheckIn() {
		return getKeyBoolean(
				CHECK_IN_KEY, false);
	}

	public static void setCheckIn(boolean isCheckIn) {
		putKeyBoolean(CHECK_IN_KEY,
				isCheckIn);
	}

	public static boolean isInstallShortcut() {
		return getKeyBoolean(IS_INSTALLED_SHORTCUT, false);
	}

	public static void setInstallShortcut(boolean isInstalled) {
		putKeyBoolean(IS_INSTALLED_SHORTCUT, isInstalled);
	}

	public static void putWhiteListVersion(String version) {
		putKeyString(INITED_WHITE_LIST_VERSION, version);
	}

	public static boolean isRealTimeProtected() {
		return getKeyBoolean(IS_REAL_TIME_PROTECTED_KEY, true);
	}

	public static void setRealTimeProtected(boolean realTimeProtected) {
		putKeyBoolean(IS_REAL_TIME_PROTECTED_KEY, realTimeProtected);
	}

	public static boolean isInitApi() {
		return getKeyBoolean(IS_INIT_K_API, false);
	}

	public static void setInitApi(boolean isInit) {
		putKeyBoolean(IS_INIT_K_API, isInit);
	}

	/**
	 * Decodes the '|'-joined string stored under MEMORY_CLEAN_WHITE_LIST. An empty or missing
	 * value gives an empty list, never null.
	 */
	public static ArrayList<String> getWhiteList() {
		String whiteListStr = getKeyString(MEMORY_CLEAN_WHITE_LIST, "");
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(whiteListStr)) {
			// String.split takes a regular expression, so the pipe must be escaped. Trailing empty
			// items are dropped, so "a|b|a|" splits to a, b, a.
			List<String> items = Arrays.asList(whiteListStr.split("\\|"));
			for (String item : items) {
				// Keeps the first occurrence of each item in order, so "a|b|a" comes back as [a,
				// b]. The contains check is linear, so the whole loop is quadratic in the number
				// of items.
				if (!list.contains(item)) {
					list.add(item);
				}
			}
		}
		return list;
	}


	public static long getGcCleanTime() {

		return getKeyLong(GARBAGE_CLEAN_TIME, 0);
	}

	public static void setGcCleanTime(long time) {

		putKeyLong(GARBAGE_CLEAN_TIME, time);
	}


	public static long getAppCleanTime() {

		return getKeyLong(
				RUNNING_APP_CLEAN_TIME, 0);
	}

	public static void setAppCleanTime(long time) {

		putKeyLong(RUNNING_APP_CLEAN_TIME, time);
	}


	private static int getGuideVer() {
		return getKeyInt(GUIDE_VER, 0);
	}

	public static void syncGuideVer(int version) {
		putKeyInt(GUIDE_VER, version);
	}


	/**
	 * True only when version equals the stored one. Nothing stored reads as 0, so version 0
	 * matches on a fresh install, while other values match only after syncGuideVer saves them.
	 */
	public static boolean isNeedShowGuide(int version) {
		return version == getGuideVer() ? true : false;
	}


	/**
	 * Joins the list with '|' and no leading separator, so [1.2, 1.3] is stored as "1.2|1.3". An
	 * empty list stores "", which getIgnoreVersions reads back as an empty list; an item that
	 * itself contains '|' reads back as two items.
	 */
	public static void putIgnoreVersions(Context context,
			ArrayList<String> versions) {
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < versions.size(); i++) {
			String versionStr = versions.get(i);
			if (i == 0) {
				sb.append(versionStr);
			} else {
				sb.append("|");
				sb.append(versionStr);
			}
		}
		putKeyString(IGNORE_UPDATE_VERSION, sb.toString());
	}

	/**
	 * Returns the de-duplicated items from IGNORE_UPDATE_VERSION in stored order, or an empty list
	 * when nothing has been stored.
	 */
	public static ArrayList<String> getIgnoreVersions() {

		String versions = getKeyString(IGNORE_UPDATE_VERSION, "");
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(versions)) {
			List<String> items = Arrays.asList(versions.split("\\|"));
			for (String item : items) {
				if (!list.contains(item)) {
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * The file name serves as both the preference file name and the key, so each library file has
	 * its own entry, and getLibSoSize returns 0 until a size is stored.
	 */
	public static void setLibSoSize(String fileName, long size) {
		putKeyLong(fileName, size);
	}

	public static long getLibSoSize(String fileName) {
		return getKeyLong(fileName, 0L);
	}

	public static void setSoVersion(String version) {
		// A null or empty version is ignored, so the previously stored version, if any, stays in
		// place.
		if (version == null || version.length() == 0) {
			return;
		}
		putKeyString(KEY_SO_VERSION, version);
	}

	public static String getSoVersion() {
		return getKeyString(KEY_SO_VERSION, "");
	}


	public static void putWhiteListReportTime(long time) {

		putKeyLong(REPORT_WHITE_LIST_TIME, time);
	}

	public static long getWhiteListReportTime() {
		return getKeyLong(REPORT_WHITE_LIST_TIME, 0);
	}

	/**
	 * Stores the joined string through putWhiteListVersion, which uses INITED_WHITE_LIST_VERSION,
	 * the same key getInitedWhiteListVersion decodes.
	 */
	public static void putInitedWhiteListVersion(Context context,
			ArrayList<String> versions) {
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < versions.size(); i++) {
			String versionStr = versions.get(i);
			if (i == 0) {
				sb.append(versionStr);
			} else {
				sb.append("|");
				sb.append(versionStr);
			}
		}
		putWhiteListVersion(sb.toString());

	}

	/**
	 * Same decoding as getWhiteList: split on '|', first occurrences kept in order, and an empty
	 * list when nothing is stored.
	 */
	public static ArrayList<String> getInitedWhiteListVersion() {
		String versions = getKeyString(INITED_WHITE_LIST_VERSION,
		"");

		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(versions)) {
			List<String> items = Arrays.asList(versions.split("\\|"));
			for (String item : items) {
				if (!list.contains(item)) {
					list.add(item);
				}
			}
		}
		return list;

	}

	/**
	 * Same '|' join as putIgnoreVersions, stored under RECOMMEND_APP_CLICKED.
	 */
	public static void putRecommendAppClicked(Context context,
			ArrayList<String> versions) {
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < versions.size(); i++) {
			String versionStr = versions.get(i);
			if (i == 0) {
				sb.append(versionStr);
			} else {
				sb.append("|");
				sb.append(versionStr);
			}
		}
		putKeyString(RECOMMEND_APP_CLICKED, sb.toString());
	}

	public static ArrayList<String> getRecommendAppClicked() {
		String versions = getKeyString(RECOMMEND_APP_CLICKED,
				"");

		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(versions)) {
			List<String> items = Arrays.asList(versions.split("\\|"));
			for (String item : items) {
				if (!list.contains(item)) {
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * The channel ID itself is the key, so each ID gets an independent flag, and only true is ever
	 * written. An ID spelled the same as another key in this class would share that key's file.
	 */
	public static void putChannelIDIsSubMit(String channelID) {
		putKeyBoolean(channelID, true);
	}

	public static boolean getChannelIDSubMitFlag(String channelID) {

		return getKeyBoolean(channelID, false);

	}

	public static void putVirusScanTime(long time) {
		putKeyLong(LAST_SCAN_TIME, time);
	}

	public static long getVirusScanTime() {
		// Defaults to the current time rather than 0, so when no scan has been recorded the time
		// since the last scan comes out as about zero.
		return getKeyLong(LAST_SCAN_TIME, System.currentTimeMillis());
	}

	public static void putDaysScanNotifyTime(long days) {
		putKeyLong(DAYS_SCAN_NOTIFY_TIME, days);
	}

	public static long getDaysScanNotifyTime() {
		return getKeyLong(DAYS_SCAN_NOTIFY_TIME, 0);
	}


	public static void putJunkScanTime(long time) {
		putKeyLong(JUNK_LAST_SCAN_TIME, time);
	}

	public static long getJunkScanTime() {
		return getKeyLong(JUNK_LAST_SCAN_TIME, 0);
	}


	private final static String IS_ALERT = "is_alert";
	private final static String IS_ALERT_VERSIONCODE = "is_alert_versioncode";
	private final static String IS_ALERT_UPGRADE = "is_alert_upgrade";
	private final static String IS_ALERT_UPGRADE_VERSIONCODE = "is_alert_upgrade_versioncode";

	private static final String ALERT_UPGRADE_IGNORE_TIME = "alert_upgrade_ignore_time";
	private static final String ALERT_UPGRADE_IGNORE_VERSIONCODE = "alert_upgrade_ignore_versioncode";


	/**
	 * The version code and the flag are written by two separate commits, so a failure between them
	 * can leave a new code paired with the old flag.
	 */
	public static void setUpgradeAlert(long versionCode, boolean isAlert) {
		putKeyLong(IS_ALERT_UPGRADE_VERSIONCODE, versionCode);
		putKeyBoolean(IS_ALERT_UPGRADE, isAlert);
	}

	/**
	 * Answers from the stored flag only when the stored version code matches. For example, after
	 * setUpgradeAlert(42, false), isUpgradeAlert(42) is false and isUpgradeAlert(43) is true. With
	 * nothing stored the code reads as 0, so version 0 gets the default of true.
	 */
	public static boolean isUpgradeAlert(long versionCode) {
		long lastVersionCode = getKeyLong(IS_ALERT_UPGRADE_VERSIONCODE, 0);
		if (lastVersionCode == versionCode) {
			return getKeyBoolean(IS_ALERT_UPGRADE, true);
		} else return true;
	}

	public static void setAlertUpgradeIgnored(long versionCode, int ignoredTimes) {
		putKeyLong(SharedPreferenceUtil.ALERT_UPGRADE_IGNORE_VERSIONCODE, versionCode);
		putKeyInt(SharedPreferenceUtil.ALERT_UPGRADE_IGNORE_TIME, ignoredTimes);
	}

	/**
	 * After setAlertUpgradeIgnored(42, 3), version 42 returns 3 and version 43 returns 0. With
	 * nothing stored the code reads as 0, so a versionCode of 0 matches and returns the int
	 * default of 1.
	 */
	public static int getAlertUpgradeIgnoredTime(long versionCode) {
		long lastVersionCode = getKeyLong(SharedPreferenceUtil.ALERT_UPGRADE_IGNORE_VERSIONCODE, 0);
		if (lastVersionCode == versionCode) {
			return getKeyInt(SharedPreferenceUtil.ALERT_UPGRADE_IGNORE_TIME, 1);
		} else return 0;
	}


	public static void setAlert(long versionCode, boolean isAlert) {
		putKeyLong(IS_ALERT_VERSIONCODE, versionCode);
		putKeyBoolean(IS_ALERT, isAlert);
	}

	/**
	 * Same pattern as isUpgradeAlert but with its own pair of keys, so the two alerts never affect
	 * each other.
	 */
	public static boolean isAlert(long versionCode) {
		long lastVersionCode = getKeyLong(IS_ALERT_VERSIONCODE, 0);
		if (lastVersionCode == versionCode) {
			return getKeyBoolean(IS_ALERT, true);
		} else return true;
	}

	public static long getScanTime() {
		return getKeyLong(RUNNING_APP_SCAN_TIME, 0);
	}

	public static void setScanTime(long time) {
		putKeyLong(RUNNING_APP_SCAN_TIME, time);
	}

	/**
	 * Returns the value stored by setScaningTime, or 0 when nothing has been stored.
	 */
	public static long getScaningTime(long time) {
		return getKeyLong(RUNNING_APP_SCANING_TIME, 0);
	}

	public static void setScaningTime(long time) {
		putKeyLong(RUNNING_APP_SCANING_TIME, time);
	}

	private static final String LAST_SHOW_AD_TIME = "last_show_ad_time";

	/**
	 * Returns true when more than four hours have passed since setShowAD last stamped the time.
	 * With nothing stored the last time reads as 0, so the elapsed time is the full current time
	 * and the result is true.
	 */
	public static boolean isShowAD() {
		long lastTime = SharedPreferenceUtil.getKeyLong(LAST_SHOW_AD_TIME, 0);
		long startTime = 0;
		// A stored time later than now, for example after the clock was moved back, is treated as
		// 0, so the ad counts as due instead of being held back until the clock catches up.
		if (System.currentTimeMillis() >= lastTime) {
			startTime = lastTime;
		}
		long time = System.currentTimeMillis() - startTime;
		// Four hours is 14,400,000 ms, which fits in an int, so the product is exact before it
		// widens to long.
		long timeHour = 1000 * 60 * 60 * 4;
		// The comparison is strict, so an ad shown at 10:00:00.000 is due again only once more
		// than four hours have passed.
		if (time > timeHour) return true;
		else return false;
	}

	/**
	 * Records the current time, which restarts the four-hour window checked by isShowAD.
	 */
	public static void setShowAD() {
		SharedPreferenceUtil.putKeyLong(LAST_SHOW_AD_TIME, System.currentTimeMillis());
	}
}
