/*
 * Exercises Junk Clean in two ways: through the main activity, and by calling its scan engine,
 * data manager, lock table and process classes directly. Before each test the shared storage
 * directory is emptied and mounted, usage access is granted and the activity is built. layJunk and
 * installApp then add the files, packages, cache stats, running service and media-index row for a
 * scan to find. Scans and cleans run on worker threads and post to the main looper. Tests
 * therefore poll with waitUntil while advancing it, or step it one task at a time to read every
 * shown value. Engine singletons and databases outlive a test, so several tests first reset the
 * data manager, clear the lock table or wait for earlier workers.
 */
package com.galtevio.turbocleaner.ui.module.main.junk;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanCallBack;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskControllerObserver;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkCheckedModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkGroupModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng.ScanengDatabase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.apk.ApkJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.PathDatabase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDaoImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.datamanager.JunkStandardDataManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.emptyfolders.EmptyFoldersJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.memoryboost.MemoryBoostScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.AppModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessScanner;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.scanengine.JunkStandardClean;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.scanengine.JunkStandardScan;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.systemcache.SystemCacheJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.systemcache.SystemCacheScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.FileUtil;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.MD5Util;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.SharedPreferenceUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Junk Clean, opened from its home tile: the usage-access gate, the scan and Optimize. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    /** One storage path for the whole run, as on a device (the thumbnail scan keeps DCIM's path). */
    private static final Path STORAGE = createStorage();
    /**
     * The package that gets system cache, a running service and Android/data folders; Optimize is
     * expected to kill it.
     */
    private static final String APP = "com.example.junkapp";

    private Context context;
    /**
     * Kept beside the activity so a test can pause and resume it, which starts a new scan.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** The device's media index (MediaStore's files table), which Robolectric lacks. */
    public static class MediaIndex extends ContentProvider {
        /**
         * An in-memory SQLite database with no file, one per provider instance.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Only these four columns exist, so a query naming any other column fails.
            db.execSQL("create table files (_id integer primary key, _data text, format integer, parent integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Passes the caller's projection, selection and sort straight to the table; the URI is
            // ignored, so every content URI under the authority reads this one table.
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Any URI inserts into files, and the same URI comes back rather than one carrying the
            // new row id.
            db.insert("files", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Path createStorage() {
        try {
            // Created once, when the class loads; setUp empties it for each test instead of making
            // a new one.
            return Files.createTempDirectory("junk-storage");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Empties the directory so files from an earlier test are not counted in this scan.
        FileUtils.cleanDirectory(STORAGE.toFile());
        // The storage root and the public directories all point at the same directory, which reads
        // as mounted.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted by default; the gate test revokes it before tapping.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), mode);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The scan and clean run on worker threads and post to the main looper. */
    private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms real sleep, letting workers run, and 20 ms of looper time. It
        // returns the result instead of asserting, so the caller decides.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        return condition.getAsBoolean();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs only tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static File file(String path, int bytes) throws IOException {
        // Paths are relative to STORAGE; parent folders are created and the file is filled with
        // the given number of zero bytes.
        File file = new File(STORAGE.toFile(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /** Bytes as the scan counts a found item: its files and folders. */
    private static long size(File file) {
        // A directory's own length() counts too, then each child's, recursively; listFiles returns
        // null for a plain file, which ends the recursion.
        long size = file.length();
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    /**
     * Junk matching the asset's rows, plus an installed app with 50000 bytes of system cache and a
     * running service.
     */
    private List<File> layJunk() throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = APP;
        shadowOf(context.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = 50000;
        // 50000 cache bytes, reported for the default volume and this user, make the app's system
        // cache a junk item.
        shadowOf((StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, APP, Process.myUserHandle(), stats);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(APP, APP + ".SyncService");
        service.process = APP;
        service.pid = 4321;
        // The only running service; its process is the package, so Optimize is expected to kill
        // that package.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(service));

        List<File> junk = new ArrayList<>();
        // Each entry is what the scan should report and Optimize delete: the file itself for the
        // APK and the thumbnail, the holding folder for the others.
        junk.add(file("Download/old.apk", 2_000_000));
        junk.add(file("junkleftover/save.dat", 30_000).getParentFile());
        junk.add(file("adfolder/banner.dat", 40_000).getParentFile());
        junk.add(file("Android/data/" + APP + "/cache/c.dat", 50_000).getParentFile());
        junk.add(file("Android/data/" + APP + "/files/temp1/t.dat", 60_000).getParentFile());
        junk.add(file("junkapp/foo/thumbs/t.dat", 70_000).getParentFile());
        junk.add(file("DCIM/.thumbnails/1.jpg", 80_000));
        // An empty folder, also entered below in the media index as a folder row.
        File empty = new File(STORAGE.toFile(), "emptyfolder");
        empty.mkdirs();
        junk.add(empty);
        // Registers MediaIndex under MediaStore's authority, so content queries for it reach this
        // table.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        ContentValues folder = new ContentValues();
        folder.put(MediaStore.MediaColumns.DATA, empty.getPath());
        // FORMAT_ASSOCIATION is MTP's format code for a folder; parent is stored as 0.
        folder.put("format", MtpConstants.FORMAT_ASSOCIATION);
        folder.put("parent", 0);
        context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), folder);
        return junk;
    }

    @Test
    public void withoutUsageAccessTheOverlayAsksForItAndWithItTheScanStarts() throws InterruptedException {
        // With usage access ignored, the guide overlay covers the screen.
        usageAccess(AppOpsManager.MODE_IGNORED);
        click(R.id.linear_main_junk_clean);
        View usageAccessButton = activity.findViewById(R.id.guide_layout_button_doubleclick);
        assertTrue(usageAccessButton.isShown());
        click(R.id.guide_layout_button_doubleclick);
        // The overlay's button sends the user to the usage-access settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Thread.sleep(500);
        idle(500);
        View optimize = activity.findViewById(R.id.bt_junk_clean_optimize);
        // Half a second on and still without access, no scan has finished, so Optimize stays off.
        assertFalse(optimize.isClickable());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Coming back from settings is a pause and a resume; with access now allowed the overlay
        // hides and the scan runs until Optimize is clickable.
        controller.pause().resume();
        assertFalse(usageAccessButton.isShown());
        assertTrue(waitUntil(optimize::isClickable));
    }

    @Test
    public void scanCountsUpToTheJunkFoundThenShowsTheIconsAndEnablesOptimize() throws Exception {
        // Starts at the 50000 cache bytes layJunk gives APP, then adds each item's on-disk size.
        long total = 50000;
        for (File file : layJunk()) {
            total += size(file);
        }
        // performClick plus executePendingTransactions, not click(): idle() would run every due
        // task at once, while the loop below runs one task at a time so each intermediate size can
        // be read.
        activity.findViewById(R.id.linear_main_junk_clean).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        View optimize = activity.findViewById(R.id.bt_junk_clean_optimize);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2000 && !optimize.isClickable(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
            String size = text(R.id.tv_junk_clean_scanning_size);
            // Records a value only when it differs from the last one, so shown holds the distinct
            // steps of the count-up.
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(size)) {
                shown.add(size);
            }
        }

        // Whole-number division by 1024 first, then by 1024.0: for 2,430,000 bytes, 2373 then
        // about 2.317, shown as "2.32M".
        String found = new DecimalFormat("0.00").format(total / 1024 / 1024.0) + "M";
        // More than two distinct values means the size counted up rather than jumping straight to
        // the end.
        assertTrue(shown.toString(), shown.size() > 2);
        assertEquals(found, shown.get(shown.size() - 1));
        assertEquals(found, text(R.id.tv_junk_clean_scan_completed_size));
        // Each category ends with its done icon shown and its spinner gone.
        for (int icon : new int[]{R.id.iv_junk_clean_cache_memory, R.id.iv_junk_clean_residual_files,
                R.id.iv_junk_clean_temporary_files, R.id.iv_junk_clean_system_junk}) {
            assertEquals(View.VISIBLE, activity.findViewById(icon).getVisibility());
        }
        for (int spinner : new int[]{R.id.pb_junk_clean_cache_memory, R.id.pb_junk_clean_residual_files,
                R.id.pb_junk_clean_temporary_files, R.id.pb_junk_clean_system_junk}) {
            assertEquals(View.GONE, activity.findViewById(spinner).getVisibility());
        }
    }

    @Test
    public void optimizeDeletesTheJunkOnlyAndKillsTheCheckedProcess() throws Exception {
        List<File> junk = layJunk();
        // A non-junk file beside the APK, which must still exist after Optimize.
        File notes = file("Download/notes.txt", 1000);
        click(R.id.linear_main_junk_clean);
        assertTrue(waitUntil(activity.findViewById(R.id.bt_junk_clean_optimize)::isClickable));

        click(R.id.bt_junk_clean_optimize);
        View complete = activity.findViewById(R.id.linear_junk_clean_complete);
        assertTrue(waitUntil(() -> complete.getVisibility() == View.VISIBLE));
        // Deletion may finish after the complete view shows, so existence is polled before the
        // exact check.
        waitUntil(() -> junk.stream().noneMatch(File::exists));
        // Comparing with an empty list makes a failure print the files still on disk.
        assertEquals(Collections.emptyList(), junk.stream().filter(File::exists).collect(Collectors.toList()));
        assertTrue(notes.exists());
        // The count-down ends a little under zero; the screen is back at the start blue.
        assertEquals(0xFF3AA7FF, ((ColorDrawable) activity.findViewById(R.id.linear_main).getBackground()).getColor());
        assertEquals(APP, shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    }

    // The lock table: what the user ticked or unticked, which the next scan reads back.

    /** The table's worker thread posts the batch writes; its handler exists once the thread runs. */
    private JunkCheckedDaoImpl lockTable() throws InterruptedException {
        // A shared instance bound to the context, so rows written here persist until clearData.
        JunkCheckedDaoImpl dao = JunkCheckedDaoImpl.getIns(context);
        assertTrue(waitUntil(() -> dao.getWriteableHandler() != null));
        return dao;
    }

    @Test
    public void uncheckingAllCachesStoresThemUncheckedForTheNextScan() throws InterruptedException {
        JunkCheckedDaoImpl dao = lockTable();
        try {
            // recycleSelf drops the current data manager, so getInstance returns a fresh one
            // holding only the cache found below.
            JunkStandardDataManager.getInstance().recycleSelf();
            JunkStandardDataManager manager = JunkStandardDataManager.getInstance();
            SystemCacheJunk cache = new SystemCacheJunk();
            cache.setSize(50000);
            manager.onFoundItem(cache);

            // Unticking all caches writes both fixed-id rows; the first is checked at once and the
            // second is polled because the worker writes it.
            manager.changeAllCacheChecked(false);
            // Empty folders and system cache are read back by their fixed ids; no row reads as checked.
            assertFalse(dao.checkLocked(-2048, true));
            assertTrue(waitUntil(() -> !dao.checkLocked(-1024, true)));

            manager.changeAllCacheChecked(true);
            assertTrue(dao.checkLocked(-2048, false));
            assertTrue(waitUntil(() -> dao.checkLocked(-1024, false)));
        } finally {
            // Cleared so rows written here do not change later scans or tests.
            dao.clearData();
        }
    }

    @Test
    public void lockRowsKeepTheirIdAndTypeAndTheSystemCacheLockHoldsWhenGivenAPath() throws InterruptedException {
        JunkCheckedDaoImpl dao = lockTable();
        try {
            // Locking id 300012 reports success and stores a row with that id and type 1;
            // checkLocked with true as its second argument then returns false for it.
            assertTrue(dao.lock(300012, false));
            JunkCheckedModel row = dao.query(300012);
            assertEquals(300012, row.getId());
            assertEquals(1, row.getType());
            assertFalse(dao.checkLocked(300012, true));

            assertFalse(dao.isLockedSysCache());
            // Locking and unlocking a system cache path both report success and flip
            // isLockedSysCache each way.
            assertTrue(dao.lockSysCache(STORAGE + "/Android/data/" + APP + "/cache", true));
            assertTrue(dao.isLockedSysCache());
            assertTrue(dao.lockSysCache(STORAGE + "/Android/data/" + APP + "/cache", false));
            assertFalse(dao.isLockedSysCache());
        } finally {
            dao.clearData();
        }
    }

    /** An installed app whose system cache holds cacheBytes. */
    private void installApp(String pkg, long cacheBytes) {
        // Like layJunk's app but with any package and cache size, and with no service or files.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cacheBytes;
        shadowOf((StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    /** Scans and cleans of earlier tests share the engine's databases: let their workers end first. */
    private static void awaitEarlierWorkers() throws InterruptedException {
        // Polls up to 500 rounds of 20 ms while any live thread is named TaskQueue, then runs 100
        // ms more of main-looper tasks; it does not fail if one remains.
        for (int i = 0; i < 500 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "TaskQueue".equals(t.getName())); i++) {
            Thread.sleep(20);
            idle(20);
        }
        idle(100);
    }

    /** A shown size such as "12.34M" or "68.0KB" in KB. */
    private static double shownKb(String size) {
        // "68.0KB" gives 68.0; otherwise the last letter is dropped, so "12.34M" gives 12.34 ×
        // 1024 = 12636.16 KB and a G value is multiplied by 1024 twice.
        if (size.endsWith("KB")) {
            return Double.parseDouble(size.substring(0, size.length() - 2));
        }
        double value = Double.parseDouble(size.substring(0, size.length() - 1));
        return size.endsWith("G") ? value * 1024 * 1024 : value * 1024;
    }

    // The screen: returning to it, whitelisted apps, database rows, and the count-down.

    @Test
    public void resumingRescansFromZeroWithoutAddingToTheLastScan() throws Exception {
        long total = 50000;
        for (File file : layJunk()) {
            total += size(file);
        }
        click(R.id.linear_main_junk_clean);
        assertTrue(waitUntil(activity.findViewById(R.id.bt_junk_clean_optimize)::isClickable));
        String found = new DecimalFormat("0.00").format(total / 1024 / 1024.0) + "M";
        // After the first scan the scanning size rests at the found total.
        assertEquals(found, text(R.id.tv_junk_clean_scanning_size));

        // Back from another screen, e.g. after the interstitial: a new scan counts up again.
        controller.pause().resume();
        List<String> shown = new ArrayList<>();
        boolean recounting = false;
        // Records every shown size, one task at a time, until it has seen a value other than the
        // total and then the total again, or 2000 steps have passed.
        for (int i = 0; i < 2000 && !(recounting && found.equals(shown.get(shown.size() - 1))); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
            shown.add(text(R.id.tv_junk_clean_scanning_size));
            recounting |= !found.equals(shown.get(shown.size() - 1));
        }
        assertTrue(recounting);
        // No value of the rescan may exceed the total in KB, as a count added on top of the
        // previous scan would.
        for (String size : shown) {
            assertTrue(size + " of " + found, shownKb(size) <= total / 1024.0);
        }
        assertEquals(found, text(R.id.tv_junk_clean_scan_completed_size));
    }

    @Test
    public void theCacheOfAWhitelistedAppIsNotCounted() throws InterruptedException {
        // Three million cache bytes for a whitelisted package and no other junk, so the result
        // must be zero.
        installApp("com.android.browser", 3_000_000);
        click(R.id.linear_main_junk_clean);
        assertTrue(waitUntil(activity.findViewById(R.id.bt_junk_clean_optimize)::isClickable));
        assertEquals("0.0KB", text(R.id.tv_junk_clean_scan_completed_size));
    }

    @Test
    public void aLeftoverRowWithOnlyAPackagePatternIsFoundAndTheScanEnds() throws Exception {
        // Earlier workers end first, and the shared path database is closed, before the file is
        // written directly below.
        awaitEarlierWorkers();
        if (PathDatabase.sInstance != null) {
            PathDatabase.sInstance.pathDBClose();
        }
        File leftover = file("goneapp/save.dat", 30_000).getParentFile();
        // Opens the engine's clean database file itself to add one residual row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(FileUtil.getCleanDbPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues row = new ContentValues();
        // The path column holds the engine's hash of "/goneapp", the folder relative to the
        // storage root; pkgname is null, and the pattern names a package that is not installed.
        row.put("path", MD5Util.getCyFilePathMd5("/goneapp"));
        row.putNull("pkgname");
        row.put("pkg_reg", "com\\.example\\.goneapp.*");
        row.put("label", "Gone app");
        row.put("type", 1);
        row.put("desc", "Files left by an uninstalled app");
        row.put("desc_id", 9);
        db.insert("residual", null, row);
        db.close();

        click(R.id.linear_main_junk_clean);
        assertTrue(waitUntil(activity.findViewById(R.id.bt_junk_clean_optimize)::isClickable));
        // The result is the folder's bytes divided by 1024 in whole numbers and printed as a
        // double, e.g. 29 reads "29.0KB".
        assertEquals((double) (size(leftover) / 1024) + "KB", text(R.id.tv_junk_clean_scan_completed_size));
    }

    @Test
    public void optimizeStartsOneCleanWhileTheCountDownRuns() throws Exception {
        File apk = new File(STORAGE.toFile(), "Download/big.apk");
        apk.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(apk, "rw")) {
            // setLength makes a 100 MB file without writing its bytes, a large APK for the clean
            // to work on.
            out.setLength(100L * 1024 * 1024);
        }
        click(R.id.linear_main_junk_clean);
        assertTrue(waitUntil(activity.findViewById(R.id.bt_junk_clean_optimize)::isClickable));

        click(R.id.bt_junk_clean_optimize);
        View complete = activity.findViewById(R.id.linear_junk_clean_complete);
        boolean ended = false;
        int restarts = 0;
        // Polls in 2 ms sleeps and 10 ms looper steps until the complete view shows.
        for (int i = 0; i < 2000 && complete.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(2);
            idle(10);
            // Once the state has been seen at FINISH, any later reading that is not FINISH counts
            // as a restart; the test expects none.
            if (JunkStandardClean.getCleanState() == JunkStandardClean.CLEAN_STATE_FINISH) {
                ended = true;
            } else if (ended) {
                restarts++;
            }
        }
        assertEquals(View.VISIBLE, complete.getVisibility());
        assertEquals(0, restarts);
        // The clean may still be ending when the view appears, so its state is awaited before the
        // APK's absence is checked.
        assertTrue(waitUntil(() -> JunkStandardClean.getCleanState() == JunkStandardClean.CLEAN_STATE_FINISH));
        assertFalse(apk.exists());
    }

    // The engine, driven directly.

    @Test
    public void aSecondScanOnTheSameEngineStillReportsTheCacheScansDone() throws InterruptedException {
        awaitEarlierWorkers();
        List<Integer> codes = new ArrayList<>();
        // The lambda records only each message's what code.
        JunkStandardScan scan = new JunkStandardScan((what, arg1, arg2, obj) -> codes.add(what));
        scan.startScan();
        // The first scan must report both the cache scan and the memory data load as finished
        // before the second one starts.
        assertTrue(waitUntil(() -> codes.contains(JunkStandardScan.MSG_HANDLER_FINISH_CACHE_SCAN)
                && codes.contains(JunkStandardScan.MSG_HANDLER_MEMORY_DATA_LOAD_FINISH)));
        idle(100);

        codes.clear();
        // On the same engine, the second scan must report the cache scan finished again.
        scan.startScan();
        assertTrue(waitUntil(() -> codes.contains(JunkStandardScan.MSG_HANDLER_FINISH_CACHE_SCAN)));
    }

    @Test
    public void aScanAfterAStoppedSystemCacheScanKeepsTheCachesItFinds() throws InterruptedException {
        // 300 apps with empty caches give the system cache scan enough packages to be stopped
        // midway; APP holds the one 50000-byte cache.
        for (int i = 0; i < 300; i++) {
            installApp("com.example.app" + i, 0);
        }
        installApp(APP, 50000);
        awaitEarlierWorkers();
        List<Integer> codes = new ArrayList<>();
        JunkStandardScan scan = new JunkStandardScan((what, arg1, arg2, obj) -> codes.add(what));
        scan.startScan();
        assertTrue(waitUntil(() -> codes.contains(JunkStandardScan.MSG_HANDLER_FOUND_SYS_CACHE_ITEM)));
        // A stop after the first found item must report the system cache scan stopped and then the
        // whole scan finished.
        scan.notifyStop();
        assertTrue(waitUntil(() -> codes.contains(JunkStandardScan.MSG_HANDLER_STOP_SYS_CACHE_SCAN)));
        assertTrue(waitUntil(() -> codes.contains(JunkStandardScan.MSG_HANDLER_FINISH_SCAN)));
        idle(100);

        // With a fresh data manager and the same engine, the system scan must finish and its data
        // manager must hold APP's cache.
        JunkStandardDataManager.getInstance().recycleSelf();
        codes.clear();
        scan.startScan();
        assertTrue(waitUntil(() -> codes.contains(JunkStandardScan.MSG_HANDLER_FINISH_SYS_SCAN)));
        assertTrue(scan.getDataManager().mSysScanItemInfos.stream().anyMatch(junk -> APP.equals(junk.getPackageName())));
    }

    /** A task callback that records the codes it is sent. */
    private static IScanCallBack recorder(List<Integer> codes) {
        // cleanScanCallBack is left empty; only callbackMessage codes are recorded.
        return new IScanCallBack() {
            @Override
            public void cleanScanCallBack(int type, int arg1, int arg2, Object obj) {
            }

            @Override
            public void callbackMessage(int msg, int arg1, int arg2, Object obj) {
                codes.add(msg);
            }
        };
    }

    @Test
    public void theSystemCacheScanEndsWhenItsLastPackageCannotBeRead() {
        // No storage stats for any installed package: every query throws, the last one too.
        List<Integer> codes = new ArrayList<>();
        SystemCacheScanTask task = new SystemCacheScanTask();
        task.bindCallback(recorder(codes));
        // No controller is passed, and the codes are read right after scan returns, so the task
        // runs on the calling thread.
        task.scan(null);
        assertTrue(codes.toString(), codes.contains(SystemCacheScanTask.HANDLER_CACHE_ALL_COMPLETED));
    }

    @Test
    public void aStopBeforeTheProcessLoopEndsTheMemoryScanOnce() {
        List<Integer> codes = new ArrayList<>();
        MemoryBoostScanTask task = new MemoryBoostScanTask();
        task.bindCallback(recorder(codes));
        // Not stopped at the first check, stopped from the second on.
        task.scan(new IScanTaskController() {
            private int checks;

            @Override
            public int getStatus() {
                // getStatus reports a stop only once checkStop has been called twice.
                return checks > 1 ? TASK_CTRL_STOP : TASK_CTRL_NONE;
            }

            @Override
            public int addObserver(IScanTaskControllerObserver observer) {
                return 0;
            }

            @Override
            public void removeObserver(int id) {
            }

            @Override
            public boolean checkStop() {
                // The first call makes checks 1 and is not a stop; every call from the second on
                // is.
                return ++checks > 1;
            }
        });
        // Exactly these two codes in this order; a second finish message would make the list
        // longer.
        assertEquals(Arrays.asList(402, 400), codes);
    }

    @Test
    public void finishMessagesOfAnEarlierCleanRunDoNotEndTheNextOne() throws InterruptedException {
        awaitEarlierWorkers();
        JunkStandardDataManager.getInstance().recycleSelf();
        List<Integer> codes = new ArrayList<>();
        JunkStandardClean clean = new JunkStandardClean((what, arg1, arg2, obj) -> codes.add(what));
        // Two cleans on one engine, half a second apart, so the first run's finish messages are
        // still queued on the main looper when the second starts.
        clean.startClean();
        // The first run's tasks end on their worker; their finish messages wait on the main looper.
        Thread.sleep(500);
        clean.startClean();
        Thread.sleep(500);
        assertTrue(waitUntil(() -> codes.contains(JunkStandardClean.MSG_HANDLER_CLEAN_ALL_TASK_END)));
        idle(500);
        // Exactly one all-tasks-end message, and the final state is FINISH.
        assertEquals(1, Collections.frequency(codes, JunkStandardClean.MSG_HANDLER_CLEAN_ALL_TASK_END));
        assertEquals(JunkStandardClean.CLEAN_STATE_FINISH, JunkStandardClean.getCleanState());
    }

    @Test
    public void markedAppsAreSortedAfterTheOthersOfTheirGroup() {
        // Adds a white-list row of type 4 and priority 1 for one package and closes the database
        // before sorting.
        ScanengDatabase db = ScanengDatabase.getInstance(context);
        AppModel marked = new AppModel();
        marked.setPkgName("com.example.marked");
        marked.setAppType(4);
        marked.setAppPri(1);
        db.insertToWhiteList(marked);
        db.closeDb();
        ProcessModel big = new ProcessModel();
        big.setPkgName("com.example.marked");
        big.setSize(900);
        ProcessModel small = new ProcessModel();
        small.setPkgName("com.example.plain");
        small.setSize(100);
        List<ProcessModel> processes = new ArrayList<>(Arrays.asList(big, small));

        // processSort reorders the list in place: the marked app goes last though its size is nine
        // times the other's.
        ProcessScanner.processSort(context, processes);
        assertEquals(Arrays.asList(small, big), processes);
    }

    @Test
    public void theMemoryScansWhiteListSeedingAddsTheUsersOwnPackagesToTheTable() throws InterruptedException {
        // Waits up to 5 s for the start-up seeding to store a white-list version, so it does not
        // run alongside this call.
        for (int i = 0; i < 100 && SharedPreferenceUtil.getInitedWhiteListVersion().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The stored version is reset and a user list of one package is set before initWhiteData
        // runs.
        SharedPreferenceUtil.putWhiteListVersion("");
        SharedPreferenceUtil.putKeyString(SharedPreferenceUtil.MEMORY_CLEAN_WHITE_LIST, "com.example.keptbyuser");
        try {
            ProcessScanner.initWhiteData();
            // Exactly one row for that package: it is added, and added once.
            assertEquals(1, ScanengDatabase.getInstance(context).getAppInDb("white_apps", "com.example.keptbyuser").size());
        } finally {
            // Cleared in finally, so later tests see no user white list.
            SharedPreferenceUtil.putKeyString(SharedPreferenceUtil.MEMORY_CLEAN_WHITE_LIST, "");
        }
    }

    @Test
    public void junkItemsWithTheSamePathAreOneInAHashSet() {
        ApkJunk first = new ApkJunk();
        first.setPath("/sdcard/Download/a.apk");
        ApkJunk second = new ApkJunk();
        second.setPath("/sdcard/Download/a.apk");
        // Two distinct objects with one path count once, so equals and hashCode go by the path.
        assertEquals(1, new HashSet<>(Arrays.asList(first, second)).size());
    }

    @Test
    public void theJunkListIsBuiltWithoutAnEmptyFolderResult() {
        JunkStandardDataManager.getInstance().recycleSelf();
        JunkStandardDataManager manager = JunkStandardDataManager.getInstance();
        // The cast picks the empty-folder overload of onFoundItem; a null result must still yield
        // an empty list rather than a null entry or an exception.
        manager.onFoundItem((EmptyFoldersJunk) null);
        assertEquals(Collections.emptyList(), JunkGroupModel.convertToJunkModelList(manager));
        // Recycled again so the null result does not reach later tests.
        manager.recycleSelf();
    }
}
