/*
 * Builds the list of running apps that the cleaner can offer to stop, merging each package's
 * processes, pids and services into one ProcessModel stored in a map keyed by package name.
 * getRunningList chooses a scan over running services on Lollipop and later, or a scan over
 * running processes below it. Both scans skip this app, white-listed apps, packages cleaned within
 * the last minute, launchers and input methods. Static state carries over between calls: the
 * ignore list of just-cleaned packages and the memory they hold, running counts of user and system
 * apps, and a process-name cache filled on a background thread. processSort and appSort reorder
 * lists by unchecked status, system flag and size, and initWhiteData seeds the white-list database
 * from an ini resolver once per app version code.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng.ScanengDatabase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.cache.PackageManagerWrapper;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.whiteList.WhiteListDbHelp;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.AppUtil;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.ManifestUtil;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessScanner {

    /**
     * One minute in milliseconds (60 * 1000 = 60000); a clean newer than this keeps its packages
     * in the ignore list and out of the scans.
     */
    private static final long INTERVAL_TIME = 60 * 1000;

    /**
     * Packages removed by the latest clean, keyed by package name; setIgnoreList replaces or
     * merges it and both scan paths read it.
     */
    private static HashMap<String, AppModel> sIgnoreList = new HashMap<String, AppModel>();

    /**
     * Sum of getSize() over the packages skipped as just cleaned; each scan resets it to zero
     * before counting.
     */
    public static long sIgnoreAppMem = 0l;
    /**
     * These counters grow by one for each model stored by a scan and are never reset in this
     * class, so they accumulate across scans.
     */
    public static int sUserAppsCount = 0;
    public static int sSysAppsCount = 0;

    /**
     * Maps process name to ApplicationInfo, filled by initRunningAppsInfo; guarded by sLock
     * because a background thread writes it while getRunningListLow21 reads it.
     */
    private static HashMap<String, ApplicationInfo> sRunningApplictionInfoMap = new HashMap<String, ApplicationInfo>();
    private static Object sLock = new Object();

    /**
     * Lollipop and later path: iterates running services, not processes, so several services of
     * one package are folded into the same ProcessModel in mapData.
     */
    public static void getRunningListService(Context context, ActivityManager am, List<ActivityManager.RunningServiceInfo> runningServiceInfos, List<AppModel> whiteApps, Map<String, ProcessModel> mapData)
	{
		ProcessFilter filter = new ProcessFilter();
		
		HashMap<String, AppModel> ignoreList = getIgnoreList();

		// True when the last clean is at most 60 s old; for example a clean at t checked at
		// t+45000 gives 45000 <= 60000, so ignore-list packages are skipped.
		boolean inCleanPeriod = (System.currentTimeMillis() - SharedPreferenceUtil.getAppCleanTime()) <= INTERVAL_TIME;

		
		sIgnoreAppMem = 0l;
		
		for(ActivityManager.RunningServiceInfo service: runningServiceInfos) 
		{
	            // Entries without a component or package name are dropped, since every later step
	            // keys on the package name.
	            if(service == null || service.service == null || service.service.getPackageName() == null) 
				{
	                continue;
	            }
			String pkgName = service.service.getPackageName();

			// The cleaner's own package is never listed.
			if (pkgName.equalsIgnoreCase(context.getPackageName())) 
				{
				continue;
			}

			if (WhiteListDbHelp.isWhiteApp(pkgName)) {
				continue;
			}
	
            // A package cleaned within the last minute is not listed again; its stored size goes
            // into sIgnoreAppMem instead.
            if(filter.isIn20sIgnoreList(ignoreList, pkgName, inCleanPeriod)) 
			{
                sIgnoreAppMem += ignoreList.get(pkgName).getSize();
                continue;
            }

			try
			{
				// getPackageInfo throws NameNotFoundException for a package that is not installed,
				// and the outer catch then drops this service silently.
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            	ApplicationInfo entry = packageInfo.applicationInfo;
				
                if(filter.isLauncher(pkgName)) {
                    continue;
                }
				
                if(filter.isInputMethod(pkgName)) {
                    continue;
                }
				
                if(filter.isInWhiteList(whiteApps, pkgName)) {
                    continue;
                }
				
				// An existing model for the package is reused, so each further service adds its
				// process name and pid to the same entry.
				ProcessModel processModel = null;
				if(mapData.containsKey(pkgName))
				{
					processModel = mapData.get(pkgName);
				}
				if (processModel == null) {
					processModel = new ProcessModel();
				}
				processModel.setLabel(entry.loadLabel(context.getPackageManager()).toString());
				processModel.setPkgName(pkgName);
				processModel.addProcessName(service.process);
				processModel.addPid(service.pid);

				ServiceInfo si = null;
				try {
					si = (TurboCleanerApplication.getAppInstance()).getPackageManager().getServiceInfo(service.service, 0);
				} catch (Exception e) {
				}

				// Only services reported as exported and not protected by a permission are
				// recorded; a failed lookup leaves si null and skips this.
				if (si != null && si.exported && TextUtils.isEmpty(si.permission)) {
					processModel.addService(service.service);
				}

				// The system flag chooses the counter. The same model is stored again when it
				// already existed, so the counters rise once per service rather than once per
				// package.
				if((entry.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) 
				{
					sSysAppsCount ++;
					processModel.setIsSystem(true); //set it system
					mapData.put(pkgName, processModel);
				} else {
					sUserAppsCount++;
					processModel.setIsSystem(false);
					mapData.put(pkgName, processModel);
				}
			} catch(Exception e) {
			}
		}	
		
	}

		
	/**
	 * Path for releases before Lollipop: iterates running app processes and attributes each
	 * process to a package, using the cached ApplicationInfo where available.
	 */
	public static void getRunningListLow21(Context context, ActivityManager am, List<ActivityManager.RunningServiceInfo> runningServiceInfos, List<AppModel> whiteApps, Map<String, ProcessModel> mapData)
	{
		ProcessFilter filter = new ProcessFilter();
		HashMap<String, AppModel> ignoreList = getIgnoreList();
		String pkgName;
		
		boolean inCleanPeriod = (System.currentTimeMillis() - SharedPreferenceUtil.getAppCleanTime()) <= INTERVAL_TIME;

		sIgnoreAppMem = 0l;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo procInfo: runningAppProcessInfoList) {
            if (procInfo == null) {
                continue;
            }
			
            // Only the first package of a process that hosts several is used as its owner.
            pkgName = procInfo.pkgList[0];
				

			if (pkgName.equalsIgnoreCase(context.getPackageName())) 
				{
				continue;
			}

			if (WhiteListDbHelp.isWhiteApp(pkgName)) {
				continue;
			}

            if(filter.isIn20sIgnoreList(ignoreList, pkgName, inCleanPeriod)) 
			{
                sIgnoreAppMem += ignoreList.get(pkgName).getSize();
                continue;
            }

			try
			{
				ApplicationInfo entry = null;
				// A cache hit from initRunningAppsInfo avoids a package manager query. A miss, or
				// a cache not yet filled, falls back to getPackageInfo.
				synchronized (sLock)
				{
					entry = sRunningApplictionInfoMap.get(procInfo.processName);
				}
				if (entry == null)
				{
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
					entry = packageInfo.applicationInfo;
				}
				
                if(filter.isLauncher(pkgName)) {
                    continue;
                }
				
                if(filter.isInputMethod(pkgName)) {
                    continue;
                }
				
                if(filter.isInWhiteList(whiteApps, pkgName)) {
                    continue;
                }
				
				ProcessModel processModel = null;
				if(mapData.containsKey(pkgName))
				{
					processModel = mapData.get(pkgName);
				}
				if (processModel == null) {
					processModel = new ProcessModel();
				}
				processModel.setLabel(entry.loadLabel(context.getPackageManager()).toString());
				processModel.setPkgName(pkgName);
				processModel.addProcessName(procInfo.processName);
				processModel.addPid(procInfo.pid);

				// For a package already in mapData, the process name and pid were just appended to
				// the stored model; service lookup and system counting happen only the first time
				// a package is seen.
				if(mapData.containsKey(pkgName))
				{
					continue;
				}
				// Attaches the pids and components of running services whose package matches any
				// package hosted by this process.
				setupRunningServicesInfo(processModel, procInfo, runningServiceInfos);
				if((entry.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) 
				{
					
					sSysAppsCount ++;
					processModel.setIsSystem(true); //set it system
					mapData.put(pkgName, processModel);
				} else {
					sUserAppsCount++;
					processModel.setIsSystem(false);
					mapData.put(pkgName, processModel);
				}
			} catch(Exception e) {
			}
		}	
		
        // The list returned by the ActivityManager is emptied once the loop is done.
        runningAppProcessInfoList.clear();
		
	}
	/**
	 * Returns the running packages as ProcessModels in display order, or null when the database
	 * instance cannot be obtained.
	 */
	public static List<ProcessModel> getRunningList() {
		Context context = TurboCleanerApplication.getAppInstance();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        // At most 256 running services are requested from the ActivityManager.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = am.getRunningServices(256);
		Map<String,  ProcessModel> mapData = new HashMap<String, ProcessModel>();
		Map<String,  Integer> mapWhiteData = new HashMap<String, Integer>();

		ScanengDatabase scanengdb = ScanengDatabase.getInstance(context.getApplicationContext());
		if(scanengdb == null) {
			return null;
		}
		List<AppModel> appModelList = scanengdb.getAllWhiteApp();

		// The full white-app list is passed to the scan below, while mapWhiteData keeps only
		// packages whose type is one of the two unchecked types, together with that type.
		for (AppModel model : appModelList) {
			if (model.getAppType() == IniManager.PROCESS_SYS_UNCHECKED || model.getAppType() == IniManager.PROCESS_USER_UNCHECKED) {
				mapWhiteData.put(model.getPkgName(), model.getAppType());
			}
		}
		sIgnoreAppMem = 0l;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			getRunningListService(context, am, runningServiceInfos, appModelList, mapData);
		}
		else
		{
			getRunningListLow21(context, am, runningServiceInfos, appModelList, mapData);
		}
		
		List<ProcessModel> tmpProcessModelList = new ArrayList<ProcessModel>();
		List<ProcessModel> userAppsList = new ArrayList<>();
		List<ProcessModel>  whiteSysApp = new ArrayList<>();

		// With no unchecked entries, user apps are inserted at the front and system apps appended.
		// Otherwise there are four groups: user apps, not unchecked ones first, then system apps
		// the same way. For example, user app A unchecked and user app B not gives userAppsList
		// [B, A].
		boolean mapAppListEmpty = mapWhiteData.isEmpty();
		for (String pkg : mapData.keySet()) {
			if (mapAppListEmpty) {
				if (mapData.get(pkg).isSystem()) {
					tmpProcessModelList.add(mapData.get(pkg));
				} else {
					tmpProcessModelList.add(0, mapData.get(pkg));
				}

			} else {
				if (!mapWhiteData.containsKey(pkg)) {
					if (mapData.get(pkg).isSystem()) {
						whiteSysApp.add(0,mapData.get(pkg));
					} else {
						userAppsList.add(0,mapData.get(pkg));
					}
				} else {
					// Packages the user unchecked stay listed but are marked not checked.
					mapData.get(pkg).setChecked(false);
					// The stored unchecked type, not the model's isSystem flag, decides whether an
					// unchecked package joins the system or the user group.
					if (mapWhiteData.get(pkg) == IniManager.PROCESS_SYS_UNCHECKED) {
						whiteSysApp.add(mapData.get(pkg));
					} else {
						userAppsList.add(mapData.get(pkg));
					}
				}
			}
		}

		if(!mapAppListEmpty)
		{
			tmpProcessModelList.addAll(userAppsList);
			tmpProcessModelList.addAll(whiteSysApp);
		}

        // Temporary lists are emptied and the database closed only after both passes are done;
        // mapData is cleared after its models are copied into the result.
        runningServiceInfos.clear();
		scanengdb.closeDb();

		
		mapData.clear();
		return tmpProcessModelList;
	}
	
    /**
     * Reorders the list in place into four groups: user apps that are not unchecked, unchecked
     * user apps, system apps that are not unchecked, then unchecked system apps. Each group is
     * sorted by size, largest first. The four conditions cover every combination, so each model
     * lands in exactly one group.
     */
    public static void processSort(Context context , List<ProcessModel> processModelList) {

		List<ProcessModel> userNotWhiteApps = new ArrayList<>();
		List<ProcessModel>  userWhiteApps = new ArrayList<>();
		List<ProcessModel> sysAppsNotWhiteList =  new ArrayList<>();
		List<ProcessModel>  sysAppsWhiteList = new ArrayList<>();

		Map<String,Integer> mapWhiteData = new HashMap<String, Integer>();
		
		ScanengDatabase scanengdb = ScanengDatabase.getInstance(context.getApplicationContext());
		List<AppModel> appModelList =  scanengdb.getAllWhiteApp();
		scanengdb.closeDb();
		for (AppModel model : appModelList) {
			if (model.getAppType() == IniManager.PROCESS_SYS_UNCHECKED || model.getAppType() == IniManager.PROCESS_USER_UNCHECKED) {
				mapWhiteData.put(model.getPkgName(), model.getAppType());
			}
		}
		for	(ProcessModel processModel : processModelList){
			if(!processModel.isSystem() && !mapWhiteData.containsKey(processModel.getPkgName())){
				userNotWhiteApps.add(processModel);
			}else if(mapWhiteData.containsKey(processModel.getPkgName()) && !processModel.isSystem()){
				userWhiteApps.add(processModel);
			}else if(!mapWhiteData.containsKey(processModel.getPkgName()) && processModel.isSystem()){
				sysAppsNotWhiteList.add(processModel);
			}else if(mapWhiteData.containsKey(processModel.getPkgName()) && processModel.isSystem()){
				sysAppsWhiteList.add(processModel);
			}	
		}
		sortProcess(userNotWhiteApps);
		sortProcess(userWhiteApps);
		sortProcess(sysAppsNotWhiteList);
		sortProcess(sysAppsWhiteList);
		
		processModelList.clear();
		processModelList.addAll(userNotWhiteApps);
		processModelList.addAll(userWhiteApps);
		processModelList.addAll(sysAppsNotWhiteList);
		processModelList.addAll(sysAppsWhiteList);
    }

    /**
     * Reorders in place, user apps then system apps as judged by AppUtil.isSystemApp, each group
     * sorted by size with the largest first.
     */
    public static void appSort(Context context , List<AppModel> appModelList) {
		List<AppModel> userApps = new ArrayList<>();
		List<AppModel> sysApps =  new ArrayList<>();

		for	(AppModel appModel : appModelList){
			if(!AppUtil.isSystemApp(appModel.getPkgName())){
				userApps.add(appModel);
			}else{
				sysApps.add(appModel);
			}
		}
		sortApp(userApps);
		sortApp(sysApps);
		
		appModelList.clear();
		appModelList.addAll(userApps);
		appModelList.addAll(sysApps);
    }

    /**
     * Exchange sort into descending getSize order: each position i takes any larger later element.
     * For example, sizes [3,5,4] become [5,3,4] at i=0, then [5,4,3] at i=1. Equal sizes are never
     * swapped, and an empty or null list returns at once.
     */
    private static void sortProcess(List<ProcessModel> processModels) {
		ProcessModel temp;
		if (processModels == null || processModels.isEmpty()) {
			return;
		}
		int maxIndex = processModels.size();
		for (int i = 0; i < maxIndex; i++) {
			for (int j = i + 1; j < maxIndex; j++) {
				if (processModels.get(i).getSize() < processModels.get(j).getSize()) {
					temp = processModels.get(i);
					processModels.set(i, processModels.get(j));
					processModels.set(j, temp);
				}
			}
		}
    }

    /**
     * The same descending exchange sort, applied to AppModel sizes.
     */
    private static void sortApp(List<AppModel> appModels) {
		AppModel temp;
		if (appModels == null || appModels.isEmpty()) {
			return;
		}
		int maxIndex = appModels.size();
		for (int i = 0; i < maxIndex; i++) {
			for (int j = i + 1; j < maxIndex; j++) {
				if (appModels.get(i).getSize() < appModels.get(j).getSize()) {
					temp = appModels.get(i);
					appModels.set(i, appModels.get(j));
					appModels.set(j, temp);
				}
			}
		}
    }

    /**
     * For each running service, looks for a package hosted by the process that matches the
     * service's package. On a match it adds the service pid and records the component only if the
     * service is in the foreground, exported and free of a permission. The break ends the package
     * loop for that service only, so every running service is examined.
     */
    private static void setupRunningServicesInfo(ProcessModel processModel, ActivityManager.RunningAppProcessInfo procInfo, List<ActivityManager.RunningServiceInfo> runningServiceInfos) {
		ActivityManager.RunningServiceInfo runningServiceInfo = null;
		ServiceInfo serviceInfo = null;
		
		for(int i = 0; i < runningServiceInfos.size(); i++) {
            for(int j = 0; j < procInfo.pkgList.length; j++) {
                runningServiceInfo = runningServiceInfos.get(i);
                if(procInfo.pkgList[j].equalsIgnoreCase(runningServiceInfo.service.getPackageName())) {
				
					processModel.addPid(runningServiceInfo.pid);
                    serviceInfo = null;
					try {
						serviceInfo = (TurboCleanerApplication.getAppInstance()).getPackageManager().getServiceInfo(runningServiceInfo.service, 0);
					} catch (Exception e) {
					}
                    if(runningServiceInfo.foreground && serviceInfo != null && serviceInfo.exported && TextUtils.isEmpty(serviceInfo.permission)) {
						processModel.addService(runningServiceInfo.service);
                    }
					break;
                }
            }
		}
    }

    /**
     * Variant keyed by a single package name. It stops at the first running service of that
     * package, so at most one pid and one component are added, and it has no foreground check.
     */
    private static void setupRunningServicesInfo(ProcessModel processModel, String pkgName, List<ActivityManager.RunningServiceInfo> runningServiceInfos) {
		ActivityManager.RunningServiceInfo runningServiceInfo = null;
		ServiceInfo serviceInfo = null;
		
		for(int i = 0; i < runningServiceInfos.size(); i++) {
			runningServiceInfo = runningServiceInfos.get(i);
			if(pkgName.equalsIgnoreCase(runningServiceInfo.service.getPackageName())) {
			
				processModel.addPid(runningServiceInfo.pid);
				serviceInfo = null;
				try {
					serviceInfo = (TurboCleanerApplication.getAppInstance()).getPackageManager().getServiceInfo(runningServiceInfo.service, 0);
				} catch (Exception e) {
				}
				if(serviceInfo != null && serviceInfo.exported && TextUtils.isEmpty(serviceInfo.permission)) {
					processModel.addService(runningServiceInfo.service);
				}
				break;
			}
		}

    }

    /**
     * Stores the packages just cleaned. A stored clean time of zero, or one more than a minute
     * old, starts a new window: the map is replaced, the clean time is set to now and the scan
     * time is refreshed. Within the minute, new packages are merged, existing entries are kept and
     * the clean time stays put. For example, cleans at t and at t+30000 share one window that ends
     * at t+60000.
     */
    public static void setIgnoreList(HashMap<String, AppModel> ignoreList) {
        if (ignoreList == null || sIgnoreList == null) {
            return;
        }

        long time = SharedPreferenceUtil.getAppCleanTime();
        if(time == 0) {
            // clear empties the old map object itself, so any caller still holding it from
            // getIgnoreList sees it empty.
            sIgnoreList.clear();
            sIgnoreList = ignoreList;
            SharedPreferenceUtil.setAppCleanTime(System.currentTimeMillis());
            SharedPreferenceUtil.setScanTime(SharedPreferenceUtil.getScaningTime(0L));
        } else {
            long currentTime = System.currentTimeMillis();
            if(currentTime - time <= INTERVAL_TIME) {
		for(Map.Entry<String, AppModel> entry: ignoreList.entrySet()) {
		    if(!sIgnoreList.containsKey(entry.getKey())) {
		        sIgnoreList.put(entry.getKey(), entry.getValue());
		    }
		}
            } else {
                sIgnoreList.clear();
                sIgnoreList = ignoreList;
                SharedPreferenceUtil.setAppCleanTime(currentTime);
                SharedPreferenceUtil.setScanTime(SharedPreferenceUtil.getScaningTime(0L));
            }
        }
    }
	
    /**
     * Returns the live static map, which both scans read directly.
     */
    public static HashMap<String, AppModel> getIgnoreList() {

        return sIgnoreList;
    }
	
	/**
	 * Fills the process-name cache on a new thread; a scan that runs before the cache is filled
	 * falls back to the package manager.
	 */
	public static void initRunningAppsInfoInThread() {
		new Thread() {
			@Override
			public void run() {
				initRunningAppsInfo();
			}
		}.start();
	}
	
	private static void initRunningAppsInfo() {
		Context context = TurboCleanerApplication.getAppInstance();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
       List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
		// The whole rebuild happens under the lock, so getRunningListLow21 never reads a
		// half-filled map.
		synchronized (sLock)
		{
			sRunningApplictionInfoMap.clear();
			for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcessInfoList) {
				if (procInfo == null) {
					continue;
				}

				PackageManager pkgMgr = context.getPackageManager();
				// Keyed by process name, with the first hosted package supplying the
				// ApplicationInfo, the same choice the pre-Lollipop scan makes.
				String pkgName = procInfo.pkgList[0];

				try {
					PackageInfo pInfo = pkgMgr.getPackageInfo(pkgName, PackageManager.GET_GIDS);
					ApplicationInfo entry = pInfo.applicationInfo;
					sRunningApplictionInfoMap.put(procInfo.processName, entry);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	
    /**
     * Collects the labels of all packages listed by PackageManagerWrapper. A null context gives
     * null, a missing package manager gives an empty list, and entries without an ApplicationInfo
     * or a label are skipped.
     */
    public static List<String> getAllAppsName(Context context) {
		if (context == null) {
			return null;
		}

        PackageManager pm = context.getPackageManager();
		List<String> appNameList = new ArrayList<String>();

        if (pm == null) {
            return appNameList;
        }

        //Retrieve all known applications
        List<PackageInfo> list = PackageManagerWrapper.getInstance().getPkgInfoList();
		if (list != null) {
			for (PackageInfo pInfo: list) {
				ApplicationInfo info = pInfo.applicationInfo;
				if (info == null || info.loadLabel(pm) == null) {
					continue;
				}
				appNameList.add(info.loadLabel(pm).toString());

			}
		}

        return appNameList;
    }
	
	
	/**
	 * Runs at most once per app version code. It first copies each key of the ini "process"
	 * section into white_apps with the default white type and a priority parsed from its value. It
	 * then adds the user white list as user-type entries with priority 1. In both passes, rows the
	 * user unchecked are left alone and other existing rows are deleted and reinserted.
	 */
	public static void initWhiteData() {
		ArrayList<String> initedWhiteListVeesion = SharedPreferenceUtil.getInitedWhiteListVersion();
		String currentVersionCode = ""+ManifestUtil.getVersionCode(TurboCleanerApplication.getAppInstance());
		if (!initedWhiteListVeesion.contains(currentVersionCode)) {
			IniResolver iniWhiteResolver = IniManager.getInstance().mResolver;
			Collection<String> allKeyCollet = iniWhiteResolver.getAllKey("process");
			ScanengDatabase scanengdb = ScanengDatabase.getInstance(TurboCleanerApplication.getAppInstance());
			if (allKeyCollet != null && !allKeyCollet.isEmpty()) {
				for(String pkg : allKeyCollet) {
					if (TextUtils.isEmpty(pkg)) {
						continue;
					}
					AppModel appModel = new AppModel();
					appModel.setPkgName(pkg);
					// Spaces are stripped before parsing; a non-numeric value throws
					// NumberFormatException and stops the remaining work.
					appModel.setAppPri(Integer.parseInt(iniWhiteResolver.getValue("process", pkg).replaceAll(" ", "")));
					appModel.setAppType(IniManager.PROCESS_WHITE_DEFAULT);
					List<AppModel> pkgNameList = scanengdb.getAppInDb("white_apps", appModel.getPkgName());

					if (pkgNameList != null && pkgNameList.size() != 0) {
						if (pkgNameList.size() > 0 ) {
							AppModel tempModel = pkgNameList.get(0);
							if (tempModel.getAppType() == IniManager.PROCESS_USER_UNCHECKED || tempModel.getAppType() == IniManager.PROCESS_SYS_UNCHECKED) {
								continue;
							}
							scanengdb.deleteByPkgName("white_apps", appModel.getPkgName());
							scanengdb.insertToWhiteList(appModel);
						}
					} else {
						scanengdb.insertToWhiteList(appModel);
					}

				}

				// The version code is saved only when white_apps ends up non-empty, so an empty
				// result makes the next call try again.
				List<AppModel> list = scanengdb.getAllWhiteApp();
				if (list != null && !list.isEmpty()) {
					initedWhiteListVeesion.add(currentVersionCode);
					SharedPreferenceUtil.putInitedWhiteListVersion(TurboCleanerApplication.getAppInstance(), initedWhiteListVeesion);
				}

			}

			ArrayList<String> clearWhiteList = SharedPreferenceUtil.getWhiteList();
			if (!clearWhiteList.isEmpty()) {
				for (String appPackage : clearWhiteList) {
					// Packages already handled from the ini section are not written again as user
					// entries.
					if (!allKeyCollet.contains(appPackage)) {
						AppModel appModel = new AppModel();
						appModel.setPkgName(appPackage);
						appModel.setAppPri(1);
						appModel.setAppType(IniManager.PROCESS_WHITE_USER);
						List<AppModel> pkgNameList = scanengdb.getAppInDb("white_apps", appModel.getPkgName());
						if (pkgNameList == null || pkgNameList.size() == 0) {
							scanengdb.insertToWhiteList(appModel);
						} else {
							if (pkgNameList.size() > 0) {
								AppModel tempModel = pkgNameList.get(0);
								if (tempModel.getAppType() == IniManager.PROCESS_USER_UNCHECKED || tempModel.getAppType() == IniManager.PROCESS_SYS_UNCHECKED) {
									continue;
								}

								scanengdb.deleteByPkgName("white_apps", appModel.getPkgName());
								scanengdb.insertToWhiteList(appModel);
							}
						}
					}
				}
			}
			// The database is closed only in the branch that opened it for the version update.
			scanengdb.closeDb();
		}
	}
}
