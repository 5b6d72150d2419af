/*
 * Sets up process-wide state when the app starts: a main-looper handler, the shared ToastHelper, a
 * static instance for getAppInstance, the cleaner's databases, logging, analytics, an ongoing
 * notification and ads. onCreate runs these steps in a fixed order; the static instance is
 * assigned before ToastHelper is built, because its field initializer reads getAppInstance.
 * White-list seeding and the installed-app scan run on background threads, while the
 * cleaning-database copy runs on the main thread.
 */
package com.galtevio.turbocleaner.ui.module.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.base.ToastHelper;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng.ScanengDatabase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.cache.PackageManagerWrapper;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.PathDatabase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.app.AppDBHelper;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.app.AppDataBaseManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.app.AppManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckDBHelper;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDatabaseManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.AppModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.IniManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.IniResolver;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.AssetsUtil;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.FileUtil;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.ManifestUtil;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.SharedPreferenceUtil;
import com.google.android.gms.ads.MobileAds;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TurboCleanerApplication extends Application {

  private Handler mUiHandler;
  private ToastHelper mToastHelper;

  /**
   * Assigned in onCreate, so getAppInstance returns null before the application is created.
   */
  private static TurboCleanerApplication application;

  private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
  private static final String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME";

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex is installed here, before onCreate, so classes in secondary dex files can be loaded
    // by every later step.
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Must come before the ToastHelper constructor, whose field initializer reads this static
    // instance.
    application = this;
    mUiHandler = new Handler(Looper.getMainLooper());
    mToastHelper = new ToastHelper(this, mUiHandler);
    initPackageManagerWrapper();
    // Only starts a thread, so white-list seeding can still be running while the following init
    // steps execute.
    initData();
    initGcDB();
    initJunkCheckedDB();
    initAppDB();
    initLogger();
    initUmeng();
    initNotification();
    MobileAds.initialize(this);
  }

  /**
   * Creates a notification channel on Android 8.0 and later, then posts an ongoing notification
   * with a custom layout that opens MainActivity when tapped.
   */
  private void initNotification(){
    NotificationManager mNotificationManager;
    mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Creating a channel whose id already exists does not add a second one, so repeating this on
      // every launch is harmless.
      NotificationChannel notificationChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
      notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      if (mNotificationManager != null) {
        mNotificationManager.createNotificationChannel(notificationChannel);
      }
    }

    RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);
    Intent intent = new Intent(this, MainActivity.class);
    // SINGLE_TOP reuses MainActivity when it is already at the top of its task instead of stacking
    // a new copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder mBuilder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // From Android 8.0 a notification must name its channel, so this builder uses the channel
      // created above.
      mBuilder = new NotificationCompat.Builder(this, PUSH_CHANNEL_ID);
    } else {
      mBuilder = new NotificationCompat.Builder(this);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
    }
    mBuilder.setPriority(Notification.PRIORITY_MAX);
    mBuilder.setDefaults(Notification.DEFAULT_ALL);

    Notification notification = mBuilder.build();

    // Fields are set directly on the built Notification; assigning flags replaces any flags the
    // builder had set, leaving only FLAG_ONGOING_EVENT, which stops the user from swiping it away.
    notification.icon = R.drawable.ic_app;
    notification.tickerText = getString(R.string.app_name);
    notification.flags = Notification.FLAG_ONGOING_EVENT;
    notification.contentView = mRemoteViews;
    notification.contentIntent = contentIntent;

    if (mNotificationManager != null) {
      // Using id 0 each time replaces the earlier notification, so each launch leaves one entry
      // rather than adding another.
      mNotificationManager.notify(0, notification);
    }
  }

  private void initUmeng(){
    //init the Umeng
    UMConfigure.init(TurboCleanerApplication.this, "YOUR_UMENG_APP_KEY", "Turbo", UMConfigure.DEVICE_TYPE_PHONE, null);
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
  }

  private void initLogger(){
    PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
        .methodCount(1)
        .showThreadInfo(false)
        .tag("ApartmentLock")
        .build();
    Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
  }

  public ToastHelper getToastHelper() {
    return mToastHelper;
  }

  public static TurboCleanerApplication getAppInstance() {
    return application;
  }

  public void runOnUIThread(Runnable runnable) {
    // Null runnables are dropped; the rest are always posted, even from the main thread, so they
    // run after the current message finishes.
    if (runnable != null) mUiHandler.post(runnable);
  }

  /**
   * Registers the app database helper on every start, but scans installed packages only until the
   * SharedPreferenceUtil flag is set.
   */
  private void initAppDB() {
    AppDBHelper helper = new AppDBHelper(this);
    AppDataBaseManager.initializeInstance(helper);
    if (SharedPreferenceUtil.hasCreatedAppDB()) {
      return;
    }
    Thread thread = new Thread() {
      @Override
      public void run() {
        List<PackageInfo> packageInfoList = application.getPackageManager().getInstalledPackages(PackageManager.GET_GIDS);
        for (PackageInfo packageInfo : packageInfoList) {
          // Skips packages whose FLAG_SYSTEM bit is set, so only user-installed apps are added.
          if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            AppManager.getInstance().addAppInfo(packageInfo);
          }
        }
      }
    };
    thread.start();
    SharedPreferenceUtil.setCreatedAppDBFlag(true);
  }

  private void initPackageManagerWrapper() {
    PackageManagerWrapper.getInstance().init();
  }

  private void initJunkCheckedDB() {
    JunkCheckDBHelper helper = new JunkCheckDBHelper(this);
    JunkCheckedDatabaseManager.initializeInstance(helper);
  }

  /**
   * Seeds the white_apps table once per app version code, keeping the list of version codes
   * already seeded in preferences. Entries come from the "process" section of the ini resolver and
   * then from the user's own white list.
   */
  private void initWhiteData() {
    ArrayList<String> verCodes = SharedPreferenceUtil.getInitedWhiteListVersion();
    // Turns the version code into a string, for example 12 becomes "12", to match the stored list.
    String curVerCode = ManifestUtil.getVersionCode(getApplicationContext()) + "";
    if (!verCodes.contains(curVerCode)) {
      IniResolver resolver = IniManager.getInstance().mResolver;
      Collection<String> allKeys = resolver.getAllKey("process");
      ScanengDatabase mGcDatabase = ScanengDatabase.getInstance(getApplicationContext());
      if (allKeys != null && !allKeys.isEmpty()) {
        for (String pkgName : allKeys) {
          if (!TextUtils.isEmpty(pkgName)) {
            AppModel mAppModel = new AppModel();
            mAppModel.setPkgName(pkgName);
            // The ini value is the priority with spaces removed before parsing, for example " 3 "
            // gives 3.
            mAppModel.setAppPri(Integer.parseInt(resolver.getValue("process", pkgName).replaceAll(" ", "")));
            mAppModel.setAppType(1);
            List<AppModel> mAppList = mGcDatabase.getAppInDb("white_apps", mAppModel.getPkgName());
            if (mAppList == null || mAppList.size() == 0) {
              mGcDatabase.insertToWhiteList(mAppModel);
            } else {
              if (mAppList.size() > 0) {
                AppModel appModel = mAppList.get(0);
                // An existing row of type 3 or 4 is kept; any other row for this package is
                // deleted and replaced with this type 1 entry.
                if (appModel.getAppType() != 4 && appModel.getAppType() != 3) {
                  mGcDatabase.deleteByPkgName("white_apps", mAppModel.getPkgName());
                  mGcDatabase.insertToWhiteList(mAppModel);
                }
              }
            }
          }
        }
        // The version is recorded only if the table holds at least one row, so an empty table is
        // seeded again on the next start.
        List<AppModel> whiteList = mGcDatabase.getAllWhiteApp();
        if (whiteList != null && !whiteList.isEmpty()) {
          verCodes.add(curVerCode);
          SharedPreferenceUtil.putInitedWhiteListVersion(getApplicationContext(), verCodes);
        }
      }
      ArrayList<String> customWhiteList = SharedPreferenceUtil.getWhiteList();
      if (!customWhiteList.isEmpty()) {
        for (String pkgName : customWhiteList) {
          // User entries already among the ini keys are skipped; others are stored with type 2 and
          // priority 1, using the same keep-or-replace rule as above.
          if (allKeys == null || !allKeys.contains(pkgName)) {
            AppModel mAppModel = new AppModel();
            mAppModel.setPkgName(pkgName);
            mAppModel.setAppPri(1);
            mAppModel.setAppType(2);
            List<AppModel> mAppList = mGcDatabase.getAppInDb("white_apps", mAppModel.getPkgName());
            if (mAppList == null || mAppList.size() == 0) {
              mGcDatabase.insertToWhiteList(mAppModel);
            } else {
              if (mAppList.size() > 0) {
                AppModel appModel = mAppList.get(0);
                if (appModel.getAppType() != 4 && appModel.getAppType() != 3) {
                  mGcDatabase.deleteByPkgName("white_apps", mAppModel.getPkgName());
                  mGcDatabase.insertToWhiteList(mAppModel);
                }
              }
            }
          }
        }
      }
      mGcDatabase.closeDb();
    }
  }

  private void initData() {
    Thread mWhiteListThread = new Thread() {
      @Override
      public void run() {
        initWhiteData();
      }
    };
    mWhiteListThread.start();
  }

  /**
   * Copies the bundled "cycleanbases" asset into the app's files directory only when the clean
   * database path does not exist yet, and calls PathDatabase.getInst only when that copy reports
   * success.
   */
  public void initGcDB() {
    String gcDBPath = FileUtil.getCleanDbPath();
    File gcDBFile = new File(gcDBPath);
    if (gcDBFile.exists()) {
      return;
    }
    if (AssetsUtil.copyFileFromApk("cycleanbases", FileUtil.addSlash(getFilesDir().getAbsolutePath()) + "cycleanbases.db")) {
      PathDatabase.getInst();
    }
  }
}
