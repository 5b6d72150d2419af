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
import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkCheckedModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDaoImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.datamanager.JunkStandardDataManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.systemcache.SystemCacheJunk;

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
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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
    private static final String APP = "com.example.junkapp";

    private Context context;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** The device's media index (MediaStore's files table), which Robolectric lacks. */
    public static class MediaIndex extends ContentProvider {
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("create table files (_id integer primary key, _data text, format integer, parent integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("files", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Path createStorage() {
        try {
            return Files.createTempDirectory("junk-storage");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        FileUtils.cleanDirectory(STORAGE.toFile());
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        return condition.getAsBoolean();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static File file(String path, int bytes) throws IOException {
        File file = new File(STORAGE.toFile(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /** Bytes as the scan counts a found item: its files and folders. */
    private static long size(File file) {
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
        shadowOf((StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, APP, Process.myUserHandle(), stats);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(APP, APP + ".SyncService");
        service.process = APP;
        service.pid = 4321;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(service));

        List<File> junk = new ArrayList<>();
        junk.add(file("Download/old.apk", 2_000_000));
        junk.add(file("junkleftover/save.dat", 30_000).getParentFile());
        junk.add(file("adfolder/banner.dat", 40_000).getParentFile());
        junk.add(file("Android/data/" + APP + "/cache/c.dat", 50_000).getParentFile());
        junk.add(file("Android/data/" + APP + "/files/temp1/t.dat", 60_000).getParentFile());
        junk.add(file("junkapp/foo/thumbs/t.dat", 70_000).getParentFile());
        junk.add(file("DCIM/.thumbnails/1.jpg", 80_000));
        File empty = new File(STORAGE.toFile(), "emptyfolder");
        empty.mkdirs();
        junk.add(empty);
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        ContentValues folder = new ContentValues();
        folder.put(MediaStore.MediaColumns.DATA, empty.getPath());
        folder.put("format", MtpConstants.FORMAT_ASSOCIATION);
        folder.put("parent", 0);
        context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), folder);
        return junk;
    }

    @Test
    public void withoutUsageAccessTheOverlayAsksForItAndWithItTheScanStarts() throws InterruptedException {
        usageAccess(AppOpsManager.MODE_IGNORED);
        click(R.id.linear_main_junk_clean);
        View usageAccessButton = activity.findViewById(R.id.guide_layout_button_doubleclick);
        assertTrue(usageAccessButton.isShown());
        click(R.id.guide_layout_button_doubleclick);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Thread.sleep(500);
        idle(500);
        View optimize = activity.findViewById(R.id.bt_junk_clean_optimize);
        assertFalse(optimize.isClickable());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        assertFalse(usageAccessButton.isShown());
        assertTrue(waitUntil(optimize::isClickable));
    }

    @Test
    public void scanCountsUpToTheJunkFoundThenShowsTheIconsAndEnablesOptimize() throws Exception {
        long total = 50000;
        for (File file : layJunk()) {
            total += size(file);
        }
        activity.findViewById(R.id.linear_main_junk_clean).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        View optimize = activity.findViewById(R.id.bt_junk_clean_optimize);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2000 && !optimize.isClickable(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
            String size = text(R.id.tv_junk_clean_scanning_size);
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(size)) {
                shown.add(size);
            }
        }

        String found = new DecimalFormat("0.00").format(total / 1024 / 1024.0) + "M";
        assertTrue(shown.toString(), shown.size() > 2);
        assertEquals(found, shown.get(shown.size() - 1));
        assertEquals(found, text(R.id.tv_junk_clean_scan_completed_size));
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
        File notes = file("Download/notes.txt", 1000);
        click(R.id.linear_main_junk_clean);
        assertTrue(waitUntil(activity.findViewById(R.id.bt_junk_clean_optimize)::isClickable));

        click(R.id.bt_junk_clean_optimize);
        View complete = activity.findViewById(R.id.linear_junk_clean_complete);
        assertTrue(waitUntil(() -> complete.getVisibility() == View.VISIBLE));
        waitUntil(() -> junk.stream().noneMatch(File::exists));
        assertEquals(Collections.emptyList(), junk.stream().filter(File::exists).collect(Collectors.toList()));
        assertTrue(notes.exists());
        // The count-down ends a little under zero; the screen is back at the start blue.
        assertEquals(0xFF3AA7FF, ((ColorDrawable) activity.findViewById(R.id.linear_main).getBackground()).getColor());
        assertEquals(APP, shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    }

    // The lock table: what the user ticked or unticked, which the next scan reads back.

    /** The table's worker thread posts the batch writes; its handler exists once the thread runs. */
    private JunkCheckedDaoImpl lockTable() throws InterruptedException {
        JunkCheckedDaoImpl dao = JunkCheckedDaoImpl.getIns(context);
        assertTrue(waitUntil(() -> dao.getWriteableHandler() != null));
        return dao;
    }

    @Test
    public void uncheckingAllCachesStoresThemUncheckedForTheNextScan() throws InterruptedException {
        JunkCheckedDaoImpl dao = lockTable();
        try {
            JunkStandardDataManager.getInstance().recycleSelf();
            JunkStandardDataManager manager = JunkStandardDataManager.getInstance();
            SystemCacheJunk cache = new SystemCacheJunk();
            cache.setSize(50000);
            manager.onFoundItem(cache);

            manager.changeAllCacheChecked(false);
            // Empty folders and system cache are read back by their fixed ids; no row reads as checked.
            assertFalse(dao.checkLocked(-2048, true));
            assertTrue(waitUntil(() -> !dao.checkLocked(-1024, true)));

            manager.changeAllCacheChecked(true);
            assertTrue(dao.checkLocked(-2048, false));
            assertTrue(waitUntil(() -> dao.checkLocked(-1024, false)));
        } finally {
            dao.clearData();
        }
    }

    @Test
    public void lockRowsKeepTheirIdAndTypeAndTheSystemCacheLockHoldsWhenGivenAPath() throws InterruptedException {
        JunkCheckedDaoImpl dao = lockTable();
        try {
            assertTrue(dao.lock(300012, false));
            JunkCheckedModel row = dao.query(300012);
            assertEquals(300012, row.getId());
            assertEquals(1, row.getType());
            assertFalse(dao.checkLocked(300012, true));

            assertFalse(dao.isLockedSysCache());
            assertTrue(dao.lockSysCache(STORAGE + "/Android/data/" + APP + "/cache", true));
            assertTrue(dao.isLockedSysCache());
            assertTrue(dao.lockSysCache(STORAGE + "/Android/data/" + APP + "/cache", false));
            assertFalse(dao.isLockedSysCache());
        } finally {
            dao.clearData();
        }
    }
}
