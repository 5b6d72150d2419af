/*
 * Drives the main activity under Robolectric and checks four things: the home memory gauge, the
 * drawer and Back, and the drawer's About, rate and share entries. setUp makes the activity
 * manager report 4000 MB total and 1000 MB free before the activity is built, so the figures are
 * in place when it starts. Time moves only by hand on the paused main looper. idle runs what falls
 * due in a span, frames also draws the window so the drawer's slide advances, and click taps a
 * view and runs what is already due.
 */
package com.galtevio.turbocleaner.ui.module.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.module.main.about.AboutFragment;
import com.galtevio.turbocleaner.utils.FragmentUtil;
import com.galtevio.turbocleaner.view.ArcProgressBar;
import com.galtevio.turbocleaner.view.RingProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, its drawer, Back, and the drawer's About, Rate me and Share entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Built fresh for each test in setUp; every helper looks its views up in it.
     */
    private MainActivity activity;

    /**
     * Advances the paused main looper's clock by millis and runs each task that falls due in that
     * span, delayed posts and animation steps included.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 4000 MB total with 1000 MB free leaves 3000 MB used, which is the 75% the home gauge is
        // expected to reach.
        memoryInfo.totalMem = 4000L * 1024 * 1024;
        memoryInfo.availMem = 1000L * 1024 * 1024;
        ShadowActivityManager shadowActivityManager = Shadow.extract(context.getSystemService(Context.ACTIVITY_SERVICE));
        shadowActivityManager.setMemoryInfo(memoryInfo);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before any test reads them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Time passing on screen: the display draws a frame every 16 ms, which drives the drawer's slide. */
    private void frames(long millis) {
        View root = activity.getWindow().getDecorView();
        // The canvas takes the decor view's current size, so the window must already be laid out,
        // as setup() leaves it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Each pass moves the clock 16 ms and draws once; 1000 ms gives 63 passes (time 0 to 992),
        // 1008 ms in all.
        for (long time = 0; time < millis; time += 16) {
            idle(16);
            root.draw(canvas);
        }
    }

    /** A tap, then the frame after it: ButterKnife drops a second tap within one frame. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        // idle() with no duration runs only tasks already due and leaves the clock where it is.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ramUseCountsUpIntoTheRingAndTintsTheBackground() {
        idle(200);
        // After 200 ms the count-up is partway: the number, stripped of its percent sign, must lie
        // strictly between 0 and the final 75.
        int partway = Integer.parseInt(text(R.id.tv_main_ram).replace("%", ""));
        assertTrue(partway > 0 && partway < 75);
        idle(3000);
        assertEquals("75%", text(R.id.tv_main_ram));
        // Once the count ends at 75%, the main layout's background is a plain ColorDrawable of
        // exactly this value.
        assertEquals(0xFFFB6A58, ((ColorDrawable) activity.findViewById(R.id.linear_main).getBackground()).getColor());
    }

    /** Draws the view, laid out at this size in pixels, onto a fresh transparent bitmap. */
    private static Bitmap drawn(View view, int size) {
        // Both measure specs are EXACTLY, so the view is forced to a size-by-size square whatever
        // it would ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * NATIVE graphics mode renders real pixels, which the getPixel and sameAs checks below need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gaugesBuiltWithoutWidthAttributesDrawWithTheDefaultWidths() {
        // 3500 ms lets the home ring finish counting to 75, so a fresh ring set to 75 can be
        // compared with it.
        idle(3500);
        RingProgressBar home = activity.findViewById(R.id.rpb_main_ram);
        int size = home.getWidth();
        float dp = activity.getResources().getDisplayMetrics().density;
        RingProgressBar ring = new RingProgressBar(activity);
        ring.setProgress(75);
        // This ring is built in code with no XML attributes, so it draws with its default widths;
        // it must still match the home ring pixel for pixel.
        Bitmap built = drawn(ring, size);
        // Samples the horizontal middle 25 dp below the top edge, a depth the ring's band must
        // cover in the expected color.
        assertEquals(0xFFFFFFFF, built.getPixel(size / 2, Math.round(25 * dp)));
        assertTrue(built.sameAs(drawn(home, size)));

        // The arc is sampled 5 dp in from its left and right edges at mid height; the two points
        // must carry two different fixed colors.
        Bitmap arc = drawn(new ArcProgressBar(activity), size);
        assertEquals(0xFFFFFFFF, arc.getPixel(Math.round(5 * dp), size / 2));
        assertEquals(0xFFD8D8D8, arc.getPixel(size - Math.round(5 * dp), size / 2));
    }

    @Test
    public void leftIconOpensTheDrawerAndTwoBacksLeaveHome() {
        DrawerLayout drawer = activity.findViewById(R.id.main_drawer_layout);
        // frames is used rather than idle so the drawer's slide is actually drawn through to the
        // open state.
        click(R.id.fl_toolbar_left);
        frames(1000);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, Back only closes it, and the activity keeps running.
        activity.onBackPressed();
        frames(1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // On home, the first Back only shows the app_quit toast; the second one finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.app_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndTheLeftIconGoHomeFromAnotherScreen() {
        // About replaces the visible fragment; Back after it brings MainFragment back.
        click(R.id.linear_main_about);
        idle(1000);
        assertTrue(FragmentUtil.getVisibleFragment(activity) instanceof AboutFragment);
        activity.onBackPressed();
        idle(1000);
        assertTrue(FragmentUtil.getVisibleFragment(activity) instanceof MainFragment);

        click(R.id.linear_main_about);
        idle(1000);
        // On another screen the toolbar's left icon goes home instead of opening the drawer, and
        // it does not finish the activity.
        click(R.id.fl_toolbar_left);
        idle(1000);
        assertTrue(FragmentUtil.getVisibleFragment(activity) instanceof MainFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndTheContact() {
        click(R.id.linear_main_about);
        idle(1000);
        // The version text is compared exactly, including its full-width colon.
        assertEquals("version：1.0", text(R.id.tv_about_app_version));
        assertTrue(text(R.id.tv_about_hint).contains("support@mail.example"));
    }

    @Test
    public void rateMeOpensTheStoreOrTheWebPageElseToasts() {
        // No app can handle either link yet, so no activity starts and the fallback toast appears
        // instead.
        click(R.id.linear_main_rate_me);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("You have not installed the google play yet", ShadowToast.getTextOfLatestToast());

        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.galtevio.turbocleaner"));
        // Only the web link resolves now, so the tap must open that URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser("com.example.browser"));
        click(R.id.linear_main_rate_me);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // Both links resolve now; the store intent, bound to its package, must be chosen over the
        // web link that is still registered.
        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.galtevio.turbocleaner"));
        market.setPackage("com.android.vending");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, browser("com.android.vending"));
        click(R.id.linear_main_rate_me);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(market.getData(), started.getData());
        assertEquals("com.android.vending", started.getPackage());
    }

    @Test
    public void shareGoesToWhatsAppElseToasts() {
        // The share target's package is not installed, so no activity starts and a toast appears.
        click(R.id.linear_main_share_to_friends);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("You have not installed the WhatsApp yet", ShadowToast.getTextOfLatestToast());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Once that package is installed, the tap sends an ACTION_SEND aimed at it whose text
        // carries the app's own package name.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        click(R.id.linear_main_share_to_friends);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.galtevio.turbocleaner"));
    }

    /**
     * Builds the minimal ResolveInfo the package manager shadow needs to report an intent as
     * resolvable: an activity with a package and a class name.
     */
    private static ResolveInfo browser(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }
}
