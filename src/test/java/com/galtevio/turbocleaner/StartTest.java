/*
 * Robolectric tests for the launcher page, the work the application does when it is created, and
 * the push-message service. Robolectric creates a fresh application and runs its onCreate before
 * each test, so start-up results are already there or on their way. Tests whose data appears only
 * after a while poll it with 50 ms sleeps, up to 100 times, about five seconds in all. Looper time
 * is advanced by idle, which runs delayed main-thread posts as if that much time had passed.
 */
package com.galtevio.turbocleaner;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevio.turbocleaner.service.MyFirebaseMessagingService;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng.ScanengDatabase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.AppModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.SharedPreferenceUtil;
import com.galtevio.turbocleaner.ui.module.start.StartPageActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start page, the application's start-up and the push-message service. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock by millis and runs every task due by then, delayed posts
     * included.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launcherOpensMainAfterHalfASecondWhenPermissionsAreHeld() {
        // With all three held, the start page has nothing to ask and goes straight to its delayed
        // hand-over.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CLEAR_APP_CACHE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartPageActivity.class.getName(), launch.getComponent().getClassName());
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class, launch).setup().get();
        // Nothing at 400 ms but MainActivity at 500 ms pins the hand-over delay between the two.
        idle(400);
        assertNull(shadowOf(start).getNextStartedActivity());
        idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void refusingPhoneStateClosesTheStartPage() {
        // Rationale true makes a denial count as one that may be asked again, not as "don't ask
        // again".
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        ActivityController<StartPageActivity> controller = Robolectric.buildActivity(StartPageActivity.class).setup();
        // No permission is granted here, so the page's first request names READ_PHONE_STATE first.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // Draining any activity already queued means the final null check sees only starts after
        // the refusal.
        shadowOf(controller.get()).getNextStartedActivity();
        // -1 is PERMISSION_DENIED.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        idle(1000);
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void startUpCopiesTheCleanDatabaseSeedsTheWhiteListAndPostsTheOngoingNotification() throws Exception {
        // The database is checked at once, without polling, so the copy into the files directory
        // must finish during onCreate.
        assertTrue(new File(app.getFilesDir(), "cycleanbases.db").length() > 0);
        List<String> whitePackages = new ArrayList<>();
        for (int i = 0; i < 100 && whitePackages.isEmpty(); i++) {
            Thread.sleep(50);
            for (AppModel model : ScanengDatabase.getInstance(app).getAllWhiteApp()) {
                whitePackages.add(model.getPkgName());
            }
        }
        assertTrue(whitePackages.contains("com.android.systemui"));

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Both lines follow the system's notification colours, so neither is white on a light shade.
        ViewGroup lines = (ViewGroup) ((ViewGroup) notification.contentView.apply(app, new FrameLayout(app))).getChildAt(1);
        for (int i = 0; i < 2; i++) {
            assertNotEquals(Color.WHITE, ((TextView) lines.getChildAt(i)).getCurrentTextColor());
        }
    }

    @Test
    public void aStartBeforeTheWhiteListIsRecordedAddsTheUsersOwnPackagesToTheTable() throws Exception {
        // Waiting until the first start-up has recorded its white-list version keeps it from
        // overwriting the reset below.
        for (int i = 0; i < 100 && SharedPreferenceUtil.getInitedWhiteListVersion().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // An empty version makes the next start-up treat the list as not yet recorded, and the
        // preference now names one package of the user's own.
        SharedPreferenceUtil.putWhiteListVersion("");
        SharedPreferenceUtil.putKeyString(SharedPreferenceUtil.MEMORY_CLEAN_WHITE_LIST, "com.example.keepme");
        // Calling onCreate again reruns the start-up work on the same application.
        app.onCreate();
        List<AppModel> custom = new ArrayList<>();
        // The row for the user's package appears after a while, so it is polled like the seed
        // above.
        for (int i = 0; i < 100 && custom.isEmpty(); i++) {
            Thread.sleep(50);
            custom = ScanengDatabase.getInstance(app).getAppInDb("white_apps", "com.example.keepme");
        }
        assertEquals(1, custom.size());
        assertEquals(2, custom.get(0).getAppType());
    }

    @Test
    public void pushMessageWithANotificationPayloadPostsItsBodyAndDataOnlyPostsNone() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("key", "value");
        // The start-up ongoing notification also uses id 0, so after a data-only message that id
        // still holds a notification, and the test expects it to carry no body text.
        service.onMessageReceived(new RemoteMessage(data));
        assertNull(shadowOf(manager).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT));

        Bundle message = new Bundle();
        // With gcm.n.e set, RemoteMessage treats the bundle as having a notification part whose
        // body comes from gcm.n.body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Phone is full of junk");
        service.onMessageReceived(new RemoteMessage(message));
        // The push is posted under the same id 0, replacing the one there before.
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(notification);
        assertEquals("Phone is full of junk", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
