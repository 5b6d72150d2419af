/*
 * Robolectric tests drive the main activity through the media cleaner: tapping the home tile,
 * answering the storage permission request, reading folder sizes on the overview list, opening a
 * category's file list, ticking and deleting files, and going Back. Each test first empties the
 * media tree and lays files of exact byte counts, so every expected size can be added up by hand.
 * Scans run on AsyncTask threads, so the helpers alternate real sleeps with main-looper idling,
 * and they treat a showing latest dialog as the loading indicator. All helpers share the activity
 * field built in setUp and find views through whichever fragment is currently visible.
 */
package com.galtevio.turbocleaner.ui.module.main.whats;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;
import com.galtevio.turbocleaner.ui.module.main.MainFragment;
import com.galtevio.turbocleaner.utils.FragmentUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WhatsApp cleaner: folder sizes, a category's files, select and delete, and Back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class WhatsAppCleanerTest {

    /**
     * Built fresh before each test; every helper reads views and shadows from it.
     */
    private MainActivity activity;

    private static void idle(long millis) {
        // Advances the paused main looper's clock, running tasks posted or delayed within that
        // window; the screen's delayed permission check depends on this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The scans run on AsyncTask threads and post back to the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms sleep plus 20 ms of looper time, about five seconds in all:
        // sleeping lets the background scan finish, and idling delivers what it posts back.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        // Fails the test here if the condition never held, instead of letting later asserts read
        // stale views.
        assertTrue(condition.getAsBoolean());
    }

    private static File lay(String folder, String name, int bytes) throws IOException {
        File file = new File(folder, name);
        // The zero-filled array fixes the file size exactly, and FileUtils creates missing parent
        // folders; 0 bytes gives an empty file.
        FileUtils.writeByteArrayToFile(file, new byte[bytes]);
        return file;
    }

    @Before
    public void setUp() throws IOException {
        // Removes the folder two levels above the received-images path with all its contents, so
        // files laid by an earlier test cannot add to the sizes counted here.
        FileUtils.deleteDirectory(new File(WhatsAppContacts.imagesReceivedPath).getParentFile().getParentFile());
        // setup() runs create, start and resume, so the home tile exists before any click.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(View view) {
        view.performClick();
        // Runs the fragment transactions and callbacks the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's answer to the pending permission request, as the system hands it back. */
    private void answer(int result) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The shadow records the permission prompt as a started activity; checking its action
        // ensures the pending intent is that request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // One result code, matching the single permission the screen asks for; receiveResult
        // routes it back as the permission callback.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private void grant() {
        // Marks the permission held, so the screen's check passes and it counts instead of asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Fragment visible() {
        return FragmentUtil.getVisibleFragment(activity);
    }

    private boolean loading() {
        // Null before any dialog has been shown, which counts as not loading.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Taps the home tile; the screen asks for storage (or counts) a second later. */
    private void openOverview() {
        click(activity.findViewById(R.id.linear_main_whats_app_cleaner));
        // Covers the one-second delay before the screen asks or counts.
        idle(1000);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View overviewRow(int position) {
        RecyclerView list = visible().getView().findViewById(R.id.whats_app_recycler_view);
        // Returns null for rows not laid out; the tall h1000dp configuration keeps all eight
        // overview rows bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView filesList() {
        return visible().getView().findViewById(R.id.recycler_view);
    }

    private View fileRow(String name) {
        RecyclerView list = filesList();
        // Searches only laid-out children and returns null when the name is absent, which tests
        // use to prove a row disappeared.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.whats_item_name))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens an overview row's file list and waits for its scan. */
    private void openCategory(int position) throws InterruptedException {
        click(overviewRow(position));
        // Waits for both the fragment switch and the scan's dialog to close; the extra idle lets
        // the adapter lay out its rows.
        waitFor(() -> visible() instanceof WhatsAppCleanerFilesFragment && !loading());
        idle(100);
    }

    private void openDocuments() throws InterruptedException {
        grant();
        openOverview();
        waitFor(() -> !loading());
        idle(100);
        // Position 6 is the Document row, in the overview order asserted by the first test.
        openCategory(6);
    }

    private String deleteLabel() {
        return text(visible().getView(), R.id.text_delete);
    }

    private void confirmDelete() {
        click(visible().getView().findViewById(R.id.lin_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The message check ensures the positive button pressed next belongs to the delete
        // confirmation.
        assertEquals("After deletion it will not be restored", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void overviewShowsEachFolderSizeAndTheTotal() throws Exception {
        lay(WhatsAppContacts.audiosReceivedPath, "a.mp3", 1024);
        lay(WhatsAppContacts.videosReceivedPath, "v.mp4", 2048);
        // Image sums received and sent: 2048 + 1024 gives 3 KB on its row.
        lay(WhatsAppContacts.imagesReceivedPath, "i.jpg", 2048);
        lay(WhatsAppContacts.imagesSentPath, "s.jpg", 1024);
        lay(WhatsAppContacts.profilePath, "p.jpg", 4096);
        // Laid in a subfolder, so the Voice Notes size has to include nested files.
        lay(WhatsAppContacts.voicePath + "/202401", "n.opus", 5120);
        lay(WhatsAppContacts.wallpaperPath, "w.jpg", 6144);
        lay(WhatsAppContacts.documentsReceivedPath, "d.pdf", 7168);
        lay(WhatsAppContacts.gifReceivedPath, "g.mp4", 8192);
        grant();
        openOverview();
        waitFor(() -> !loading());
        idle(100);

        assertTrue(visible() instanceof WhatsAppCleanerFragment);
        List<String> rows = new ArrayList<>();
        // Overview positions 0 to 7.
        for (int i = 0; i < 8; i++) {
            rows.add(text(overviewRow(i), R.id.text_item) + ": " + text(overviewRow(i), R.id.text_right_item));
        }
        assertEquals(Arrays.asList("Audio: 1 KB explore", "Video: 2 KB explore", "Image: 3 KB explore",
                "Profile Photos: 4 KB explore", "Voice Notes: 5 KB explore", "WallPaper: 6 KB explore",
                "Document: 7 KB explore", "Gif: 8 KB explore"), rows);
        // 1 + 2 + 3 + 4 + 5 + 6 + 7 + 8 KB = 36 KB, so every folder, Gif included, feeds the
        // total.
        assertEquals("36 KB", text(activity.getWindow().getDecorView(), R.id.text_total));
    }

    @Test
    public void withoutPermissionTheRequestGoesOutAndAGrantCounts() throws Exception {
        lay(WhatsAppContacts.imagesReceivedPath, "i.jpg", 2048);
        openOverview();
        // Only write access to external storage is requested.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Empty because no count ran without permission.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.text_total));

        // Granted before answering, so the screen's re-check after the result sees the permission
        // held.
        grant();
        answer(PackageManager.PERMISSION_GRANTED);
        // Polls the total text, which changes only once the count finishes; row 2 is Image.
        waitFor(() -> "2 KB".equals(text(activity.getWindow().getDecorView(), R.id.text_total)));
        idle(100);
        assertEquals("2 KB explore", text(overviewRow(2), R.id.text_right_item));
    }

    @Test
    public void refusingStaysAndDontAskAgainShowsADialogThatLeaves() {
        // With the rationale flag true, a refusal is an ordinary one: no dialog appears and the
        // screen stays.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        openOverview();
        answer(PackageManager.PERMISSION_DENIED);
        idle(1000);
        // Not even a loading dialog, so no count started after the refusal.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(visible() instanceof WhatsAppCleanerFragment);
        // Back to home before the second attempt.
        activity.onBackPressed();
        idle(1000);

        // A denial with the rationale flag false is how "don't ask again" appears; this path must
        // show a dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        openOverview();
        answer(PackageManager.PERMISSION_DENIED);
        idle(100);
        // The screen uses the support-library dialog, so the cast gives access to its getButton.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button must dismiss the dialog and leave for the home fragment.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        idle(1000);
        assertFalse(dialog.isShowing());
        assertTrue(visible() instanceof MainFragment);
    }

    /** A 400 x 400 picture; the grid decodes it at a quarter, the first halving under 96 px. */
    private static void picture(String folder, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        new File(folder).mkdirs();
        // A real JPEG at quality 90, so decoding produces an actual bitmap; mkdirs is needed
        // because FileOutputStream creates no folders.
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Drawn as a device draws it, so the grid decodes real thumbnails. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRowOpensItsFilesAsAGridOrAListWithNameSizeAndDate() throws Exception {
        picture(WhatsAppContacts.imagesReceivedPath, "one.jpg");
        picture(WhatsAppContacts.imagesPrivatePath, "two.jpg");
        // An empty marker file that must not be listed: only the two pictures become grid cells.
        lay(WhatsAppContacts.imagesReceivedPath, ".nomedia", 0);
        // Parsed in the default time zone; the row's date column is expected to show this day in
        // the same pattern.
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-05 12:00").getTime();
        // setLastModified returns false if the file system refuses, so the assert guards the date
        // check.
        assertTrue(lay(WhatsAppContacts.documentsReceivedPath, "report.pdf", 2048).setLastModified(time));
        grant();
        openOverview();
        waitFor(() -> !loading());
        idle(100);

        openCategory(2);
        assertEquals("Images", text(activity.getWindow().getDecorView(), R.id.tv_toolbar_title));
        RecyclerView grid = filesList();
        // Image categories use a four-column grid.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView image = grid.getChildAt(i).findViewById(R.id.whats_item_image);
            // 400 / 4 = 100 px, the decoded thumbnail width.
            assertEquals(100, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            assertFalse(((CheckBox) grid.getChildAt(i).findViewById(R.id.whats_item_checkbox)).isChecked());
        }

        activity.onBackPressed();
        // Going back reopens the overview, which scans again, so the test waits for it.
        waitFor(() -> visible() instanceof WhatsAppCleanerFragment && !loading());
        idle(100);
        openCategory(6);
        assertEquals("Documents", text(activity.getWindow().getDecorView(), R.id.tv_toolbar_title));
        // Documents show as a plain list, not a grid.
        assertFalse(filesList().getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, filesList().getChildCount());
        View row = fileRow("report.pdf");
        // 2048 bytes displays as 2 KB.
        assertEquals("2 KB", text(row, R.id.whats_item_size));
        assertEquals("2024-03-05", text(row, R.id.whats_item_date));
        assertFalse(((CheckBox) row.findViewById(R.id.whats_item_checkbox)).isChecked());
    }

    @Test
    public void tickedFilesOrSelectAllAreDeletedAfterConfirming() throws Exception {
        File a = lay(WhatsAppContacts.documentsReceivedPath, "a.pdf", 1000);
        File b = lay(WhatsAppContacts.documentsReceivedPath, "b.pdf", 2000);
        // Received and sent documents are listed together: three rows.
        File c = lay(WhatsAppContacts.documentsSentPath, "c.pdf", 3000);
        openDocuments();
        assertEquals(3, filesList().getChildCount());

        click(visible().getView().findViewById(R.id.lin_all));
        // Select all ticks 1000 + 2000 + 3000 = 6000 bytes, formatted by the platform Formatter so
        // the expected text uses the same unit base as the screen.
        assertEquals("Delete(" + Formatter.formatShortFileSize(activity, 6000) + ")", deleteLabel());
        click(fileRow("b.pdf").findViewById(R.id.whats_item_checkbox));
        // Unticking b leaves 1000 + 3000 = 4000.
        assertEquals("Delete(" + Formatter.formatShortFileSize(activity, 4000) + ")", deleteLabel());
        confirmDelete();
        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists());
        idle(100);
        // Only the ticked files leave the list, and the label resets to 0B.
        assertEquals(1, filesList().getChildCount());
        assertNotNull(fileRow("b.pdf"));
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Delete(0B)", deleteLabel());
    }

    @Test
    public void selectAllTwiceUnticksAndAFileGoneMeanwhileIsReported() throws Exception {
        File a = lay(WhatsAppContacts.documentsReceivedPath, "a.pdf", 1000);
        File b = lay(WhatsAppContacts.documentsReceivedPath, "b.pdf", 2000);
        openDocuments();
        View all = visible().getView().findViewById(R.id.lin_all);
        click(all);
        // A second tap on select all unticks every row.
        click(all);
        idle(100);
        assertEquals("Delete(0B)", deleteLabel());
        assertFalse(((CheckBox) fileRow("a.pdf").findViewById(R.id.whats_item_checkbox)).isChecked());

        click(all);
        // a is removed behind the list's back, so its deletion fails while b's still succeeds.
        assertTrue(a.delete());
        confirmDelete();
        assertFalse(b.exists());
        idle(100);
        assertEquals("Couldn't delete some files", ShadowToast.getTextOfLatestToast());
        // The failed file keeps its row and the deleted one loses it.
        assertNotNull(fileRow("a.pdf"));
        assertNull(fileRow("b.pdf"));
    }

    @Test
    public void backFromAListReturnsToTheOverviewWhichCountsAgain() throws Exception {
        lay(WhatsAppContacts.documentsReceivedPath, "a.pdf", 1024);
        lay(WhatsAppContacts.documentsReceivedPath, "b.pdf", 2048);
        lay(WhatsAppContacts.audiosReceivedPath, "x.mp3", 1024);
        openDocuments();
        // 1 + 2 KB of documents + 1 KB of audio = 4 KB; the total can still be found in the window
        // while the list shows.
        assertEquals("4 KB", text(activity.getWindow().getDecorView(), R.id.text_total));
        // Only b, 2048 bytes, is ticked and deleted.
        click(fileRow("b.pdf").findViewById(R.id.whats_item_checkbox));
        confirmDelete();

        activity.onBackPressed();
        waitFor(() -> visible() instanceof WhatsAppCleanerFragment && !loading());
        idle(100);
        assertEquals("WhatsApp Cleaner", text(activity.getWindow().getDecorView(), R.id.tv_toolbar_title));
        assertEquals("1 KB explore", text(overviewRow(6), R.id.text_right_item));
        // Documents fall to 1 KB and the total to 1 + 1 = 2 KB, showing the overview counted
        // again.
        assertEquals("2 KB", text(activity.getWindow().getDecorView(), R.id.text_total));
    }

    private int homeColour() {
        // The home root's background colour; a count for a departed screen must leave it
        // unchanged.
        return ((ColorDrawable) activity.findViewById(R.id.linear_main).getBackground()).getColor();
    }

    /** Taps the tile and goes Back within the second before the count starts; the screen left. */
    private WeakReference<Fragment> openAndLeave() {
        click(activity.findViewById(R.id.linear_main_whats_app_cleaner));
        // Half a second lands inside the delay, so Back comes before the count is scheduled.
        idle(500);
        WeakReference<Fragment> left = new WeakReference<>(visible());
        activity.onBackPressed();
        // A full second lets the delayed start fire after the screen has gone.
        idle(1000);
        assertTrue(visible() instanceof MainFragment);
        return left;
    }

    /**
     * The count then runs for a screen that is gone: it leaves the home screen alone, and it ends
     * quietly when the phone has let go of that screen before the count gets to it.
     */
    @Test
    public void leavingBeforeTheCountRunsLeavesHomeAsItIs() throws Exception {
        List<Runnable> counts = new ArrayList<>();
        // Each AsyncTask runnable is captured instead of executed, so the test chooses when a
        // count runs.
        ShadowPausedAsyncTask.overrideExecutor(counts::add);
        grant();
        // The strong local reference keeps the departed fragment alive, so the first count runs
        // against a detached but live screen.
        Fragment kept = openAndLeave().get();
        assertNotNull(kept);
        int home = homeColour();
        // One count queued for the one visit.
        assertEquals(1, counts.size());
        counts.get(0).run();
        idle(100);
        assertEquals(home, homeColour());

        WeakReference<Fragment> left = openAndLeave();
        assertEquals(2, counts.size());
        // Up to twenty collection rounds; with no strong reference left the fragment must be
        // reclaimed, or the next assert fails.
        for (int i = 0; i < 20 && left.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(left.get());
        // Runs the second count after its screen is gone: it must end without error and leave home
        // as it was.
        counts.get(1).run();
        idle(100);
        assertTrue(visible() instanceof MainFragment);
        assertEquals(home, homeColour());
    }
}
