/*
 * Shows how much storage WhatsApp media takes, one row per category plus a total, and opens a file
 * list when a category is tapped. initData attaches a DetailAdapter to dataList and, one second
 * later, askPermission checks storage access; once access is held or granted it calls fetchFiles,
 * which starts a FetchFiles task unless isFetchFiles says one is running. The task creates missing
 * media directories, measures eight directories in the background into the fragment's size and
 * text fields, then on the UI thread swaps in the new rows, shows the total and picks a background
 * color by whether the total exceeds 1 GiB. Showing the fragment again after it was hidden
 * measures again.
 */
package com.galtevio.turbocleaner.ui.module.main.whats;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.base.BaseImmersiveFragment;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;
import com.galtevio.turbocleaner.ui.module.main.whats.data.Detail;
import com.galtevio.turbocleaner.utils.PermissionsUtil;
import com.galtevio.turbocleaner.utils.Utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

/**
 * initData passes this fragment to DetailAdapter as its OnItemClickListener, so the eight
 * on...Clicked methods below are the adapter's callbacks.
 */
public class WhatsAppCleanerFragment extends BaseImmersiveFragment implements DetailAdapter.OnItemClickListener {
    /**
     * These view fields are assigned by WhatsAppCleanerFragment_ViewBinding from the inflated
     * layout and set back to null by its unbind, so they are valid only between those two calls.
     */
    @BindView(R.id.whats_app_recycler_view)
    RecyclerView whats_app_recycler_view;
    @BindView(R.id.lin_optimize)
    LinearLayout lin_optimize;
    @BindView(R.id.text_optimize)
    TextView text_optimize;
    /**
     * Receives the readable total tot_dat in FetchFiles.onPostExecute.
     */
    @BindView(R.id.text_total)
    TextView text_total;

    /**
     * Its background color is chosen in onPostExecute from the summed size, together with the
     * activity background.
     */
    @BindView(R.id.relative_head)
    RelativeLayout relative_head;

    /**
     * Built in initData; onPostExecute calls notifyDataSetChanged on it after dataList has been
     * refilled.
     */
    private DetailAdapter adapter;
    /**
     * The adapter is built on this same list instance, so FetchFiles clears and refills it in
     * place on the UI thread and the adapter is then told the data changed.
     */
    private ArrayList<Detail> dataList = new ArrayList<>();

    private static final int EXTERNAL_STORAGE_PERMISSION_CODE = 1002;

    /**
     * Readable size texts for each category and for the total (tot_dat), written by
     * FetchFiles.doInBackground and read by onPostExecute to show the rows and the total.
     */
    private String data_img, data_doc, data_vid, data_aud, data_wall, data_gif, data_voice, data_pro, tot_dat;
    /**
     * Byte counts per category from FileUtils.sizeOfDirectory; sum adds all eight and decides the
     * background color in onPostExecute.
     */
    private long size_img, size_doc, size_vid, size_aud, size_wall, size_gif, size_voice, size_pro, sum ;

    /**
     * Holds the wallpaper directory and then the voice directory while doInBackground measures
     * each of them.
     */
    private String path;

    /**
     * Created in initData and disposed in onDestroy; it keeps the permission request subscription
     * started by askPermission, which must therefore run after initData.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Set true in onPreExecute, which runs synchronously inside execute() on the UI thread, and
     * false in onPostExecute; a second fetchFiles call made in between starts no new task.
     */
    private boolean isFetchFiles = false;

    /**
     * Set in initUI; initData, the toolbar updates and every click handler use it, so it has to be
     * set before they run.
     */
    MainActivity mainActivity;

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // Passing false leaves adding the view to container to the caller that receives it.
        return inflater.inflate(R.layout.fragment_whats_app_cleaner, container, false);
    }

    @Override
    protected void initUI() {
        mainActivity = (MainActivity) getActivity();
        // getActivity returns null when the fragment is not attached, so the toolbar is only set
        // up for a live activity.
        if(mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.setToolbarTitle(R.string.whats_app_cleaner);
            mainActivity.setToolbarLeftIcon(R.drawable.ic_back);
            // A deep blue placeholder background; onPostExecute replaces it with one of two colors
            // once the total size is known.
            mainActivity.setBackground(getResources().getColor(R.color.whats_app_color_blue_deep));
        }
    }

    @Override
    protected void initData() {
        compositeDisposable = new CompositeDisposable();
        adapter = new DetailAdapter(mainActivity, dataList, this);
        whats_app_recycler_view.setLayoutManager(new LinearLayoutManager(mainActivity));
        whats_app_recycler_view.setAdapter(adapter);


        // The no-argument Handler posts to the looper of the calling thread; after one second
        // askPermission runs and starts the first measurement.
        new Handler().postDelayed(this::askPermission, 1000L);
    }

    @NonNull
    @Override
    protected String getFragmentName() {
        return WhatsAppCleanerFragment.class.getSimpleName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again the toolbar title and back icon are restored and the sizes are
        // measured again, so the rows reflect the directories' current contents.
        if(!hidden){
            mainActivity.setToolbarTitle(R.string.whats_app_cleaner);
            mainActivity.setToolbarLeftIcon(R.drawable.ic_back);
            fetchFiles();
        }

    }

    final void fetchFiles(){
        // An AsyncTask instance can execute only once, so each accepted call creates a new
        // FetchFiles.
        if (! isFetchFiles) {
            new FetchFiles(WhatsAppCleanerFragment.this).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void askPermission(){
        // With permission already held the list is measured at once; otherwise a request runs, and
        // only onGranted measures, onRefuse leaves the list empty, and onNoLongerAsk shows a
        // dialog.
        if(!PermissionsUtil.isPermissions(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            Disposable mDisposable = PermissionsUtil.requestPermissions(mainActivity, new PermissionsUtil.OnRequestListener() {
                @Override
                public void onGranted() {
                    fetchFiles();
                }

                @Override
                public void onRefuse() {

                }

                @Override
                public void onNoLongerAsk() {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);

                    alertDialogBuilder.setTitle("Permission needed");
                    alertDialogBuilder.setMessage("Storage permission is needed to read WhatsApp Media");
                    // Not cancelable, so the user has to press a button, and both buttons dismiss
                    // the dialog and leave the screen through onBackPressed.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("OK",
                            (dialog, id) -> {
                                dialog.dismiss();
                                onBackPressed();
                            });
                    alertDialogBuilder.setNegativeButton("Cancel",
                            (dialog, id) -> {
                                dialog.dismiss();
                                onBackPressed();
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Kept so onDestroy can dispose the pending request together with the fragment.
            compositeDisposable.add(mDisposable);
        }else {
            fetchFiles();
        }
    }

    @Override
    public void onDocumentsClicked() {
        // Each click handler passes the category's directory as "path" and a "category" label
        // equal to the row name built in doInBackground, then adds the new fragment into the
        // activity's fragment container through readyGoAdd.
        WhatsAppCleanerFilesFragment fragment = new WhatsAppCleanerFilesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", WhatsAppContacts.documentsReceivedPath);
        bundle.putString("category", "Document");
        fragment.setArguments(bundle);
        readyGoAdd(mainActivity.getFragmentId(), WhatsAppCleanerFragment.this, fragment);
    }

    @Override
    public void onVoiceClicked() {
        WhatsAppCleanerFilesFragment fragment = new WhatsAppCleanerFilesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", WhatsAppContacts.voicePath);
        bundle.putString("category", "Voice Notes");
        fragment.setArguments(bundle);
        readyGoAdd(mainActivity.getFragmentId(), WhatsAppCleanerFragment.this, fragment);
    }

    @Override
    public void onImagesClicked() {
        WhatsAppCleanerFilesFragment fragment = new WhatsAppCleanerFilesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", WhatsAppContacts.imagesReceivedPath);
        bundle.putString("category", "Image");
        fragment.setArguments(bundle);
        readyGoAdd(mainActivity.getFragmentId(), WhatsAppCleanerFragment.this, fragment);
    }

    @Override
    public void onVideosClicked() {
        WhatsAppCleanerFilesFragment fragment = new WhatsAppCleanerFilesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", WhatsAppContacts.videosReceivedPath);
        bundle.putString("category", "Video");
        fragment.setArguments(bundle);
        readyGoAdd(mainActivity.getFragmentId(), WhatsAppCleanerFragment.this, fragment);
    }

    @Override
    public void onAudioClicked() {
        WhatsAppCleanerFilesFragment fragment = new WhatsAppCleanerFilesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", WhatsAppContacts.audiosReceivedPath);
        bundle.putString("category", "Audio");
        fragment.setArguments(bundle);
        readyGoAdd(mainActivity.getFragmentId(), WhatsAppCleanerFragment.this, fragment);
    }

    @Override
    public void onGifClicked() {
        WhatsAppCleanerFilesFragment fragment = new WhatsAppCleanerFilesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", WhatsAppContacts.gifReceivedPath);
        bundle.putString("category", "Gif");
        fragment.setArguments(bundle);
        readyGoAdd(mainActivity.getFragmentId(), WhatsAppCleanerFragment.this, fragment);
    }

    @Override
    public void onProfileClicked() {
        WhatsAppCleanerFilesFragment fragment = new WhatsAppCleanerFilesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", WhatsAppContacts.profilePath);
        bundle.putString("category", "Profile Photos");
        fragment.setArguments(bundle);
        readyGoAdd(mainActivity.getFragmentId(), WhatsAppCleanerFragment.this, fragment);
    }

    @Override
    public void onWallpaperClicked() {
        WhatsAppCleanerFilesFragment fragment = new WhatsAppCleanerFilesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", WhatsAppContacts.wallpaperPath);
        bundle.putString("category", "WallPaper");
        fragment.setArguments(bundle);
        readyGoAdd(mainActivity.getFragmentId(), WhatsAppCleanerFragment.this, fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the permission request subscription so its callbacks no longer reach this fragment.
        compositeDisposable.dispose();
    }

    /**
     * Holds the fragment through a WeakReference, so the task keeps it only while one of its steps
     * runs; a step that finds it let go of does nothing.
     */
    private static class FetchFiles extends AsyncTask<Void, Void, String>{

        /**
         * Lets the fragment be collected while the task runs; each step fetches it again through
         * get().
         */
        private WeakReference<WhatsAppCleanerFragment> whatsAppCleanerFragmentWeakReference;

        /**
         * The new rows, built off the UI thread and copied into dataList in onPostExecute.
         */
        private ArrayList<Detail> details = new ArrayList<>();

        public FetchFiles(WhatsAppCleanerFragment whatsAppCleanerFragment) {
            whatsAppCleanerFragmentWeakReference = new WeakReference<>(whatsAppCleanerFragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the loading view and
            // the busy flag are set before any measuring starts.
            whatsAppCleanerFragmentWeakReference.get().showLoading(R.string.load);
            whatsAppCleanerFragmentWeakReference.get().isFetchFiles = true;
            // Creates the sent, private, profile, wallpaper and voice directories that do not
            // exist yet; mkdirs also creates missing parents, and its result is not checked.
            File imagesSent = new File(WhatsAppContacts.imagesSentPath);
            if (!imagesSent.exists())
                imagesSent.mkdirs();
            File imagesPrivate = new File(WhatsAppContacts.imagesPrivatePath);
            if (!imagesPrivate.exists())
                imagesPrivate.mkdirs();
            File documentsSent = new File(WhatsAppContacts.documentsSentPath);
            if (!documentsSent.exists())
                documentsSent.mkdirs();
            File documentsPrivate = new File(WhatsAppContacts.documentsPrivatePath);
            if (!documentsPrivate.exists())
                documentsPrivate.mkdirs();
            File videosSent = new File(WhatsAppContacts.videosSentPath);
            if (!videosSent.exists())
                videosSent.mkdirs();
            File videosPrivate = new File(WhatsAppContacts.videosPrivatePath);
            if (!videosPrivate.exists())
                videosPrivate.mkdirs();
            File audiosSent = new File(WhatsAppContacts.audiosSentPath);
            if (!audiosSent.exists())
                audiosSent.mkdirs();
            File audiosPrivate = new File(WhatsAppContacts.audiosPrivatePath);
            if (!audiosPrivate.exists())
                audiosPrivate.mkdirs();
            File gifSent = new File(WhatsAppContacts.gifSentPath);
            if (!gifSent.exists())
                gifSent.mkdirs();
            File gifPrivate = new File(WhatsAppContacts.gifPrivatePath);
            if (!gifPrivate.exists())
                gifPrivate.mkdirs();
            File profile = new File(WhatsAppContacts.profilePath);
            if (!profile.exists())
                profile.mkdirs();
            File wallpaper = new File(WhatsAppContacts.wallpaperPath);
            if (!wallpaper.exists())
                wallpaper.mkdirs();
            File voice = new File(WhatsAppContacts.voicePath);
            if (!voice.exists())
                voice.mkdirs();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Held until the return below, so the fragment is not let go of halfway through; one
            // already let go of (the user left) is not measured.
            WhatsAppCleanerFragment fragment = whatsAppCleanerFragmentWeakReference.get();
            if (fragment == null) {
                return null;
            }

            // sizeOfDirectory sums the lengths of all files below the directory, recursively;
            // Utils.readableFileSize turns the byte count into the text shown in the row.
            whatsAppCleanerFragmentWeakReference.get().size_img = FileUtils.sizeOfDirectory(new File(WhatsAppContacts.imagesReceivedPath));
            whatsAppCleanerFragmentWeakReference.get().data_img = Utils.readableFileSize(whatsAppCleanerFragmentWeakReference.get().size_img);

            whatsAppCleanerFragmentWeakReference.get().size_doc = FileUtils.sizeOfDirectory(new File(WhatsAppContacts.documentsReceivedPath));
            whatsAppCleanerFragmentWeakReference.get().data_doc = Utils.readableFileSize(whatsAppCleanerFragmentWeakReference.get().size_doc);

            whatsAppCleanerFragmentWeakReference.get().size_vid = FileUtils.sizeOfDirectory(new File(WhatsAppContacts.videosReceivedPath));
            whatsAppCleanerFragmentWeakReference.get().data_vid = Utils.readableFileSize(whatsAppCleanerFragmentWeakReference.get().size_vid);

            whatsAppCleanerFragmentWeakReference.get().size_aud = FileUtils.sizeOfDirectory(new File(WhatsAppContacts.audiosReceivedPath));
            whatsAppCleanerFragmentWeakReference.get().data_aud = Utils.readableFileSize(whatsAppCleanerFragmentWeakReference.get().size_aud);

            // The wallpaper and voice sizes are measured through the fragment's path field instead
            // of the path constant directly.
            whatsAppCleanerFragmentWeakReference.get().path = WhatsAppContacts.wallpaperPath;

            whatsAppCleanerFragmentWeakReference.get().size_wall = FileUtils.sizeOfDirectory(new File(whatsAppCleanerFragmentWeakReference.get().path));
            whatsAppCleanerFragmentWeakReference.get().data_wall = Utils.readableFileSize(whatsAppCleanerFragmentWeakReference.get().size_wall);


            whatsAppCleanerFragmentWeakReference.get().size_gif = FileUtils.sizeOfDirectory(new File(WhatsAppContacts.gifReceivedPath));
            whatsAppCleanerFragmentWeakReference.get().data_gif = Utils.readableFileSize(whatsAppCleanerFragmentWeakReference.get().size_gif);

            whatsAppCleanerFragmentWeakReference.get().path = WhatsAppContacts.voicePath;

            whatsAppCleanerFragmentWeakReference.get().size_voice = FileUtils.sizeOfDirectory(new File(whatsAppCleanerFragmentWeakReference.get().path));
            whatsAppCleanerFragmentWeakReference.get().data_voice = Utils.readableFileSize(whatsAppCleanerFragmentWeakReference.get().size_voice);

            whatsAppCleanerFragmentWeakReference.get().size_pro = FileUtils.sizeOfDirectory(new File(WhatsAppContacts.profilePath));
            whatsAppCleanerFragmentWeakReference.get().data_pro = Utils.readableFileSize(whatsAppCleanerFragmentWeakReference.get().size_pro);



            // Adds the eight categories; for example 600,000,000 bytes of images plus 500,000,000
            // of video gives 1,100,000,000, which is above the 1 GiB limit checked in
            // onPostExecute.
            whatsAppCleanerFragmentWeakReference.get().sum = whatsAppCleanerFragmentWeakReference.get().size_img + whatsAppCleanerFragmentWeakReference.get().size_doc + whatsAppCleanerFragmentWeakReference.get().size_vid + whatsAppCleanerFragmentWeakReference.get().size_voice + whatsAppCleanerFragmentWeakReference.get().size_gif + whatsAppCleanerFragmentWeakReference.get().size_wall + whatsAppCleanerFragmentWeakReference.get().size_aud + whatsAppCleanerFragmentWeakReference.get().size_pro;

            whatsAppCleanerFragmentWeakReference.get().tot_dat = Utils.readableFileSize(whatsAppCleanerFragmentWeakReference.get().sum);
            // Rows go into the task's own list, not dataList, because the adapter reads dataList
            // on the UI thread; their names match the "category" labels used by the click
            // handlers.
            details.add(new Detail("Audio", R.mipmap.whatsapp_icon_audio, whatsAppCleanerFragmentWeakReference.get().data_aud));
            details.add(new Detail("Video", R.mipmap.whatsapp_icon_video, whatsAppCleanerFragmentWeakReference.get().data_vid));
            details.add(new Detail("Image", R.mipmap.whatsapp_icon_image, whatsAppCleanerFragmentWeakReference.get().data_img));
            details.add(new Detail("Profile Photos", R.mipmap.whastapp_icon_profile, whatsAppCleanerFragmentWeakReference.get().data_pro));
            details.add(new Detail("Voice Notes", R.mipmap.whatsapp_icon_voice, whatsAppCleanerFragmentWeakReference.get().data_voice));
            details.add(new Detail("WallPaper", R.mipmap.whatsapp_icon_wallpaper, whatsAppCleanerFragmentWeakReference.get().data_wall));
            details.add(new Detail("Document", R.mipmap.whatsapp_icon_document, whatsAppCleanerFragmentWeakReference.get().data_doc));
            details.add(new Detail("Gif", R.mipmap.whatsapp_icon_gif, whatsAppCleanerFragmentWeakReference.get().data_gif));

            // The same string stored in the fragment's tot_dat field, which onPostExecute reads
            // back from the fragment.
            return fragment.tot_dat;
        }

        @Override
        protected void onPostExecute(String tot_dat) {
            super.onPostExecute(tot_dat);
            // Held until the end; a fragment already let go of, or whose views are gone because
            // the user left, is not updated.
            WhatsAppCleanerFragment fragment = whatsAppCleanerFragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            // Cleared before the view check, so a later fetchFiles can start a new task even when
            // this result is dropped.
            whatsAppCleanerFragmentWeakReference.get().isFetchFiles = false;
            if (fragment.getView() == null) {
                return;
            }
            // The rows change here on the UI thread, right before the adapter is told.
            whatsAppCleanerFragmentWeakReference.get().dataList.clear();
            whatsAppCleanerFragmentWeakReference.get().dataList.addAll(details);
            // Shows the total held in the fragment field, the same string passed in as tot_dat.
            whatsAppCleanerFragmentWeakReference.get().text_total.setText(whatsAppCleanerFragmentWeakReference.get().tot_dat);
            whatsAppCleanerFragmentWeakReference.get().adapter.notifyDataSetChanged();
            // 1024 * 1024 * 1024 is 1,073,741,824 and fits in an int; a sum above it selects the
            // item background color, and a sum at or below it selects the shallow blue for both
            // the activity and the header.
            if (whatsAppCleanerFragmentWeakReference.get().sum > 1024 * 1024 * 1024) {
                whatsAppCleanerFragmentWeakReference.get().mainActivity.setBackground(ContextCompat.getColor(whatsAppCleanerFragmentWeakReference.get().mainActivity, R.color.whats_app_item_bg));
                whatsAppCleanerFragmentWeakReference.get().relative_head.setBackgroundColor(ContextCompat.getColor(whatsAppCleanerFragmentWeakReference.get().mainActivity, R.color.whats_app_item_bg));
            } else {
                whatsAppCleanerFragmentWeakReference.get().mainActivity.setBackground(ContextCompat.getColor(whatsAppCleanerFragmentWeakReference.get().mainActivity, R.color.whats_app_color_blue_shallow));
                whatsAppCleanerFragmentWeakReference.get().relative_head.setBackgroundColor(ContextCompat.getColor(whatsAppCleanerFragmentWeakReference.get().mainActivity, R.color.whats_app_color_blue_shallow));
            }

            // Only reached when the view still exists; the early returns above leave the loading
            // indicator as it is.
            fragment.dismissLoading();
        }
    }
}
