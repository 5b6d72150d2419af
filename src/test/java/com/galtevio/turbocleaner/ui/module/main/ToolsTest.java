/*
 * Checks the tool screens of the main activity under Robolectric on a fixed 411×891 dp screen.
 * setUp first fills the shadow package manager with five apps and the shadow activity manager with
 * the running ones and 3000 MB of 4000 MB in use. It then builds the activity and lets its
 * start-up run for 2 s. Each test opens a tool by tapping and advances the main looper with idle.
 * Where a worker thread posts results it waits with await, finds rows by their shown name, and
 * reads kills back as the shadow's last killed package. A few adapter methods are called by
 * reflection to reach states a tap cannot.
 */
package com.galtevio.turbocleaner.ui.module.main;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevio.turbocleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Battery Saver, Ultra power saving, Phone Boost, CPU Cooler and App Manager, opened from the home
 * tiles and the drawer, on a device running three user apps (Alpha, Beta, Gamma) and one system
 * app, with one more user app installed but not running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ToolsTest {

    /**
     * Any kill these tests expect must land on one of these three; the running system app and the
     * idle app are left out.
     */
    private static final List<String> RUNNING_USER_APPS = Arrays.asList("com.example.alpha", "com.example.beta", "com.example.gamma");

    /**
     * The application context; install and battery write into its package manager, activity
     * manager and sticky broadcasts before the activity is built.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * install fills this with one entry per running app, and setUp hands it to the shadow activity
     * manager once all five installs are done.
     */
    private final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
    private MainActivity activity;

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background scans post their results: polls until the condition holds or 15 s pass. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 750 rounds; each sleeps 5 ms of real time so worker threads can run, then moves
        // the looper 20 ms, giving 15 s of looper time at most.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            idle(20);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** A tap, then the frames after it, which lay out what the tap changed. */
    private void click(View view) {
        view.performClick();
        // Moves the clock 50 ms, so posts and short animations started by the tap have run before
        // the next check.
        idle(50);
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int background(int id) {
        // Compares backgrounds by the drawable resource they were created from, which tells the
        // highlighted button drawable from the normal one.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void install(String packageName, String label, int uid, boolean system, boolean running) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        // FLAG_SYSTEM is what marks the System entry apart from the user apps; every other field
        // is set the same way for all five.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(info);
        if (running) {
            // The constructor's second argument is the pid, and the uid is then set on its own
            // field, so pid and uid carry the same number here.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, uid, new String[]{packageName});
            process.uid = uid;
            processes.add(process);
        }
    }

    /**
     * A sticky ACTION_BATTERY_CHANGED is handed at once to a receiver registered for it later, so
     * the screens opened after this read these extras.
     */
    private void battery(int level, int temperature) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // The raw key "temperature" is what BatteryManager.EXTRA_TEMPERATURE names; it is in
        // tenths of a degree, so 300 reads as 30.0.
        intent.putExtra("temperature", temperature);
        context.sendStickyBroadcast(intent);
    }

    @Before
    public void setUp() {
        ShadowActivityManager shadowActivityManager = Shadow.extract(context.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 4000L * 1024 * 1024;
        memoryInfo.availMem = 1000L * 1024 * 1024;
        shadowActivityManager.setMemoryInfo(memoryInfo);
        install("com.example.alpha", "Alpha", 10101, false, true);
        install("com.example.beta", "Beta", 10102, false, true);
        install("com.example.gamma", "Gamma", 10103, false, true);
        // The one system app runs, yet Phone Boost and the user tab must leave it out.
        install("com.example.system", "System", 1001, true, true);
        // Installed with no process: App Manager lists it, the running-app lists do not.
        install("com.example.idle", "Idle", 10104, false, false);
        shadowActivityManager.setProcesses(processes);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2 s lets the home gauge's count-up and other start-up posts run before a test taps.
        idle(2000);
    }

    /** The list's row whose name view shows this name, or null. */
    private static View row(RecyclerView list, int nameId, String name) {
        // Only children attached to the list are searched, that is rows laid out on screen; at the
        // configured size these short lists fit whole.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(nameId)).getText().toString())) {
                return row;
            }
        }
        // Returning null lets await keep polling until the row has been bound.
        return null;
    }

    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    /** The package that the app killed last: Robolectric's ActivityManager keeps that one. */
    private String lastKilled() {
        ShadowActivityManager shadowActivityManager = Shadow.extract(context.getSystemService(Context.ACTIVITY_SERVICE));
        return shadowActivityManager.getBackgroundPackage();
    }

    private int arc() {
        // Reads the gauge's private progress field by reflection, so the arc can be compared with
        // the number shown beside it.
        return ReflectionHelpers.getField(activity.findViewById(R.id.apb_battery_saver_electric_quantity), "progress");
    }

    @Test
    public void batterySaverCountsTheLevelUpShowsTheTimesAndItsButtonSavesPower() {
        battery(55, 300);
        click(R.id.linear_main_battery_saver);
        // After 300 ms the count-up is partway, and the arc's progress must equal the number shown
        // at that moment.
        idle(300);
        int partway = Integer.parseInt(text(R.id.tv_battery_saver_electric_quantity).replace("%", ""));
        assertTrue(partway > 0 && partway < 55);
        assertEquals(partway, arc());
        idle(3000);
        assertEquals("55%", text(R.id.tv_battery_saver_electric_quantity));
        assertEquals(55, arc());
        // 6 H 25 m is 385 minutes and Almost 9H10m is 550; the Add 2 H 45 m on the ultra screen is
        // their difference, 165 minutes.
        assertEquals("6 H 25 m", text(R.id.tv_battery_saver_charging_time_remaining));
        assertEquals("Almost 9H10m", text(R.id.tv_battery_saver_ultra_power_saving));

        // The button swaps the battery view for the ultra screen in place.
        click(R.id.bt_battery_saver_ultra_power_saving);
        assertFalse(shown(R.id.view_battery_saver));
        assertTrue(shown(R.id.view_ultra_power_saving));
        assertEquals("Add 2 H 45 m", text(R.id.tv_ultra_power_saving));
        // 5.5 s covers the ultra steps, after which the complete view shows and a running user app
        // has been killed.
        idle(5500);
        assertTrue(shown(R.id.view_optimize_complete));
        assertTrue(RUNNING_USER_APPS.contains(lastKilled()));
    }

    @Test
    public void ultraPowerSavingFromTheDrawerTicksFourStepsKillsTheRunningAppsAndTurnsBluetoothOff() {
        // Bluetooth is switched on first so the test can see the last step turn it off.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();
        battery(55, 300);
        click(R.id.linear_main_ultra_power_saving);
        assertFalse(shown(R.id.view_battery_saver));
        assertTrue(shown(R.id.view_ultra_power_saving));
        // Each step has a tick image (done) and a spinner (pending), both arrays in the same step
        // order.
        int[] done = {R.id.iv_ultra_power_saving_limit_brightness, R.id.iv_ultra_power_saving_decrease_device_performance,
                R.id.iv_ultra_power_saving_close_all_app, R.id.iv_ultra_power_saving_close_system_function};
        int[] pending = {R.id.pb_ultra_power_saving_limit_brightness, R.id.pb_ultra_power_saving_decrease_device_performance,
                R.id.pb_ultra_power_saving_close_all_app, R.id.pb_ultra_power_saving_close_system_function};
        // 500 ms after opening, the first check finds no step done; each loop pass then advances 1
        // s and one more step shows its tick.
        idle(500);
        for (int step = 0; step < 4; step++) {
            for (int i = 0; i < 4; i++) {
                // At step s the first s ticks and the remaining spinners are shown: at step 2,
                // ticks 0 and 1 and spinners 2 and 3.
                assertEquals(i < step, shown(done[i]));
                assertEquals(i >= step, shown(pending[i]));
            }
            // Bluetooth is still on at the first three checks and off by the fourth, 3.5 s after
            // opening.
            assertEquals(step < 3, bluetooth.isEnabled());
            idle(1000);
        }
        // The four steps end 4.5 s in; the complete view follows a second later and replaces the
        // ultra view.
        assertFalse(shown(R.id.view_optimize_complete));
        idle(1000);
        assertTrue(shown(R.id.view_optimize_complete));
        assertFalse(shown(R.id.view_ultra_power_saving));
        assertEquals(activity.getString(R.string.you_device_is_in_the_best_state), text(R.id.tv_optimize_complete));
        assertTrue(RUNNING_USER_APPS.contains(lastKilled()));
        assertFalse(bluetooth.isEnabled());
    }

    @Test
    public void boostNowCountsUsedMemoryUpThenListsTheRunningUserAppsTicked() throws InterruptedException {
        click(R.id.bt_main_boost_now);
        idle(300);
        double partway = Double.parseDouble(text(R.id.tv_phone_boost_ram).replace("GB", ""));
        // 3000 MB used is 3000/1024 ≈ 2.93 GB, so a value strictly between 0 and 2.93 shows the
        // count is under way.
        assertTrue(partway > 0 && partway < 2.93);
        RecyclerView list = activity.findViewById(R.id.rv_phone_boost_optimize);
        // The running-app scan posts from off the main thread; three rows means the system app and
        // the idle app are left out.
        await(() -> shown(R.id.view_phone_boost_optimize) && list.getChildCount() == 3);
        assertFalse(shown(R.id.view_phone_boost));
        assertEquals("Memory2.93GB Occupied", text(R.id.tv_phone_boost_optimize));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(list, R.id.tv_item_phone_boost_app_name));
        // Each row starts ticked and with its app's icon loaded.
        for (int i = 0; i < 3; i++) {
            assertTrue(((CheckBox) list.getChildAt(i).findViewById(R.id.cb_item_phone_boost_app)).isChecked());
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.iv_item_phone_boost_app_icon)).getDrawable());
        }
        assertEquals(activity.getString(R.string.optimize), text(R.id.bt_phone_boost_optimize));
        assertTrue(activity.findViewById(R.id.bt_phone_boost_optimize).isClickable());
        // With rows ticked, Optimize is clickable and has the highlighted background.
        assertEquals(R.drawable.bg_btn_cup_cooler_hl, background(R.id.bt_phone_boost_optimize));
    }

    @Test
    public void phoneBoostTicksRowsAndOptimizeKillsOnlyTheTickedAppsAsTheirRowsSlideOut() throws InterruptedException {
        click(R.id.linear_main_phone_boost);
        RecyclerView list = activity.findViewById(R.id.rv_phone_boost_optimize);
        await(() -> shown(R.id.view_phone_boost_optimize) && list.getChildCount() == 3);
        int name = R.id.tv_item_phone_boost_app_name;
        int box = R.id.cb_item_phone_boost_app;

        // A tap on the row toggles its box just as a tap on the box does.
        click(row(list, name, "Beta"));
        assertFalse(((CheckBox) row(list, name, "Beta").findViewById(box)).isChecked());
        click(row(list, name, "Beta").findViewById(box));
        assertTrue(((CheckBox) row(list, name, "Beta").findViewById(box)).isChecked());
        // Unticking Alpha and Beta by their boxes and Gamma by its row leaves no app ticked.
        for (String app : Arrays.asList("Alpha", "Beta")) {
            click(row(list, name, app).findViewById(box));
        }
        click(row(list, name, "Gamma"));
        for (int i = 0; i < 3; i++) {
            assertFalse(((CheckBox) list.getChildAt(i).findViewById(box)).isChecked());
        }
        // With nothing ticked, Optimize is not clickable and shows the normal background.
        assertFalse(activity.findViewById(R.id.bt_phone_boost_optimize).isClickable());
        assertEquals(R.drawable.bg_btn_cup_cooler_nor, background(R.id.bt_phone_boost_optimize));
        // Alpha is ticked by its row and Beta by its box; Gamma stays unticked.
        click(row(list, name, "Alpha"));
        click(row(list, name, "Beta").findViewById(box));
        assertTrue(activity.findViewById(R.id.bt_phone_boost_optimize).isClickable());
        assertEquals(R.drawable.bg_btn_cup_cooler_hl, background(R.id.bt_phone_boost_optimize));

        click(R.id.bt_phone_boost_optimize);
        // Right after the tap the button reads optimizing, and the ticked rows are already gone
        // with their animation ended within the click's 50 ms.
        assertEquals(activity.getString(R.string.optimizing), text(R.id.bt_phone_boost_optimize));
        for (String app : Arrays.asList("Alpha", "Beta")) {
            assertEquals(View.GONE, row(list, name, app).getVisibility());
            assertTrue(shadowOf(row(list, name, app)).getAnimations().get(0).hasEnded());
        }
        assertEquals(View.VISIBLE, row(list, name, "Gamma").getVisibility());
        // 2 s later the complete layout replaces the list, and the killed app is one of the ticked
        // two.
        idle(2000);
        assertTrue(shown(R.id.linear_phone_boost_optimize_complete));
        assertFalse(shown(R.id.view_phone_boost_optimize));
        assertTrue(Arrays.asList("com.example.alpha", "com.example.beta").contains(lastKilled()));
    }

    @Test
    public void phoneBoostSelectAllAfterATickHoldsEachAppOnceSoUntickingItLeavesItAlone() throws InterruptedException {
        click(R.id.linear_main_phone_boost);
        RecyclerView list = activity.findViewById(R.id.rv_phone_boost_optimize);
        await(() -> shown(R.id.view_phone_boost_optimize) && list.getChildCount() == 3);
        int name = R.id.tv_item_phone_boost_app_name;
        int box = R.id.cb_item_phone_boost_app;

        // Beta is unticked by its row and ticked again by its box before the select-all.
        click(row(list, name, "Beta"));
        click(row(list, name, "Beta").findViewById(box));
        // Called by reflection because no tap reaches it here, while Beta is already ticked.
        ReflectionHelpers.callInstanceMethod(list.getAdapter(), "addAllOptimizeApp");
        idle(50);
        // The test expects one untick to take Beta out of the selection, so Optimize hides Alpha's
        // row but leaves Beta's.
        click(row(list, name, "Beta").findViewById(box));
        assertFalse(((CheckBox) row(list, name, "Beta").findViewById(box)).isChecked());

        click(R.id.bt_phone_boost_optimize);
        assertEquals(View.GONE, row(list, name, "Alpha").getVisibility());
        assertEquals(View.VISIBLE, row(list, name, "Beta").getVisibility());
    }

    @Test
    public void cpuCoolerCountsTheTemperatureUpThenCoolsItDownKillingTheRunningApps() throws InterruptedException {
        // A temperature of 300 tenths must end the count-up at 30.0.
        battery(55, 300);
        click(R.id.tv_main_cpu_cooler);
        // After 1 s the reading is partway between 0 and 30.
        idle(1000);
        double partway = Double.parseDouble(text(R.id.tv_cup_cooler_temperature));
        assertTrue(partway > 0 && partway < 30);
        RecyclerView list = activity.findViewById(R.id.rv_cpu_cooler_app);
        // Waits for three things together: the list of three running user apps, the final 30.0 and
        // a clickable button.
        await(() -> list.getChildCount() == 3 && "30.0".equals(text(R.id.tv_cup_cooler_temperature))
                && activity.findViewById(R.id.bt_cpu_cooler_cooled).isClickable());
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(list, R.id.tv_item_cpu_cooler_app_name));
        assertEquals(R.drawable.bg_btn_cup_cooler_hl, background(R.id.bt_cpu_cooler_cooled));

        // Cooling shows its own view; 500 ms in, the reading lies between 25 and 30 and a running
        // user app has been killed.
        click(R.id.bt_cpu_cooler_cooled);
        assertTrue(shown(R.id.rl_cpu_cooled));
        idle(500);
        double cooling = Double.parseDouble(text(R.id.tv_cup_cooled_temperature));
        assertTrue(cooling > 25 && cooling < 30);
        assertTrue(RUNNING_USER_APPS.contains(lastKilled()));
        // 5 more seconds bring the reading to 25.0, and the best-state layout replaces the cooling
        // view.
        idle(5000);
        assertEquals("25.0", text(R.id.tv_cup_cooled_temperature));
        assertFalse(shown(R.id.rl_cpu_cooled));
        assertTrue(shown(R.id.linear_cpu_cooler_bast_state));
    }

    @Test
    public void appManagerListsUserAndSystemAppsInTwoTabsAndUninstallsAUserApp() throws InterruptedException {
        click(R.id.linear_main_app_manager);
        ViewPager pager = activity.findViewById(R.id.vp_app_manager);
        // The pager's page 0 is the user-app list and page 1 the system-app list; each fragment's
        // root view is the RecyclerView.
        RecyclerView user = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView system = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        int name = R.id.tv_item_app_manager_name;
        // Both tabs fill from a background load, so this waits until each shows one known row.
        await(() -> row(user, name, "Alpha") != null && row(system, name, "System") != null);
        // containsAll ignores any other packages in the tab; Idle must be there though it is not
        // running.
        assertTrue(names(user, name).containsAll(Arrays.asList("Alpha", "Beta", "Gamma", "Idle")));
        assertFalse(names(user, name).contains("System"));
        assertFalse(names(system, name).contains("Alpha"));
        assertNotNull(((ImageView) row(user, name, "Idle").findViewById(R.id.iv_item_app_manager_icon)).getDrawable());
        assertNotNull(((ImageView) row(system, name, "System").findViewById(R.id.iv_item_app_manager_icon)).getDrawable());
        // User apps get a visible uninstall button; the system row's is GONE.
        assertEquals(View.VISIBLE, row(user, name, "Idle").findViewById(R.id.bt_item_app_manager_uninstall).getVisibility());
        assertEquals(View.GONE, row(system, name, "System").findViewById(R.id.bt_item_app_manager_uninstall).getVisibility());
        // The user tab is selected at first, with its indicator shown.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shown(R.id.view_app_manager_user_app));
        assertFalse(shown(R.id.view_app_manager_system_app));

        // Tapping the system tab header moves the pager to page 1 and swaps the header colors and
        // the indicators.
        click(R.id.rl_app_manager_system_app);
        idle(500);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0xFF3AA7FF, ((TextView) activity.findViewById(R.id.tv_app_manager_system_app)).getCurrentTextColor());
        assertEquals(0xFF606266, ((TextView) activity.findViewById(R.id.tv_app_manager_user_app)).getCurrentTextColor());
        assertTrue(shown(R.id.view_app_manager_system_app));
        assertFalse(shown(R.id.view_app_manager_user_app));
        click(R.id.rl_app_manager_user_app);
        idle(500);
        assertEquals(0, pager.getCurrentItem());

        // Uninstall starts ACTION_DELETE with a package: URI for the row's app.
        click(row(user, name, "Idle").findViewById(R.id.bt_item_app_manager_uninstall));
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.idle"), uninstall.getData());
    }

    @Test
    public void appManagerRowsLoseTheUninstallingLabelOnceTheMarkMoves() throws InterruptedException {
        click(R.id.linear_main_app_manager);
        ViewPager pager = activity.findViewById(R.id.vp_app_manager);
        RecyclerView user = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        int name = R.id.tv_item_app_manager_name;
        int button = R.id.bt_item_app_manager_uninstall;
        await(() -> row(user, name, "Idle") != null && row(user, name, "Alpha") != null);
        // setUnloadingPosition takes adapter positions, not child indexes.
        int idle = user.getChildAdapterPosition(row(user, name, "Idle"));
        int alpha = user.getChildAdapterPosition(row(user, name, "Alpha"));

        // Marks the Idle row; only that row's button shows the unloading text.
        ReflectionHelpers.callInstanceMethod(user.getAdapter(), "setUnloadingPosition", ReflectionHelpers.ClassParameter.from(int.class, idle));
        idle(50);
        assertEquals(activity.getString(R.string.unloading), ((TextView) row(user, name, "Idle").findViewById(button)).getText().toString());
        assertEquals(activity.getString(R.string.uninstall), ((TextView) row(user, name, "Alpha").findViewById(button)).getText().toString());

        // Moving the mark to Alpha must put Idle's button back to the uninstall text.
        ReflectionHelpers.callInstanceMethod(user.getAdapter(), "setUnloadingPosition", ReflectionHelpers.ClassParameter.from(int.class, alpha));
        idle(50);
        assertEquals(activity.getString(R.string.uninstall), ((TextView) row(user, name, "Idle").findViewById(button)).getText().toString());
        assertEquals(activity.getString(R.string.unloading), ((TextView) row(user, name, "Alpha").findViewById(button)).getText().toString());
    }
}
