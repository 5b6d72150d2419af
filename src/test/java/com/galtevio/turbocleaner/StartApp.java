/*
 * Boots the app under Robolectric on a 360 by 640 dp screen with native graphics, so drawing a
 * view yields real pixels. main runs the one test through JUnitCore, prints each failure's stack
 * trace and exits with 0 on success and 1 otherwise. The test gives the shadow activity manager
 * this machine's memory figures, sets up the launcher activity and grants its last permission
 * request. It then lets the main looper run for 600 ms and sets up whatever activity was started
 * next, letting that settle for five seconds before it is drawn and walked.
 */
package com.galtevio.turbocleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, in Robolectric: the application, then the manifest's launcher
 * activity, whose permission request is answered as a user grants it. The screen it hands over to is
 * written to target/start.png and its visible texts are printed. Not a test: run by the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    public static void main(String[] args) {
        // System.exit ends the JVM even if threads started by the app are still running.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's memory is this machine's.
        com.sun.management.OperatingSystemMXBean system =
                (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        // The shadow hands this object to callers of getMemoryInfo, so any memory readout in the
        // app shows the host's total and free physical memory.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = system.getTotalPhysicalMemorySize();
        memoryInfo.availMem = system.getFreePhysicalMemorySize();
        ShadowActivityManager activityManager = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setMemoryInfo(memoryInfo);
        // Class.forName loads the launcher class by name, so the script needs no compile-time
        // reference to it. setup drives the activity through create, start, resume and visible.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<?> start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Null when the activity asked for nothing, and then the grant step is skipped.
        ShadowActivity.PermissionsRequest request = shadowOf(start.get()).getLastRequestedPermission();
        if (request != null) {
            // Granting on the shadow application first makes later checkSelfPermission calls agree
            // with the answer delivered below.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, which is PERMISSION_GRANTED, so every requested
            // permission reads as granted.
            start.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        // Runs tasks due within 600 ms, long enough for a hand-over posted about half a second
        // after start-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Robolectric records started activities but does not launch them, so the next one is
        // built by hand; null means the start page stayed and its own window is drawn.
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        Activity shown = start.get();
        if (next != null) {
            shown = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the w360dp-h640dp qualifier
        // fixes.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Shown: " + shown.getClass().getSimpleName() + ", drawn to " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Depth first in child order; isShown is false when the view or any ancestor is hidden, so a
     * hidden subtree is skipped whole, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
