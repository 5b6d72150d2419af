/*
 * Shows the files of one media category found under a given folder and lets the user select and
 * delete them. The category and folder path come from the fragment arguments; initLayout picks a
 * grid or list layout and an adapter type code for that category, and initData starts a background
 * FetchFiles task that walks the folder tree and hands back FileDetails rows, which are appended
 * to fileDetailsList. Checkbox changes, whether they come from the adapter or from the select-all
 * button, all go through onCheckboxClicked, which rebuilds filesToDelete, the select-all flag and
 * the size label. The delete button asks for confirmation, removes each selected file from storage
 * and drops only the removed ones from the shared list.
 */
package com.galtevio.turbocleaner.ui.module.main.whats;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.dialog.BaseDialog;
import com.galtevio.turbocleaner.ui.base.BaseImmersiveFragment;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;
import com.galtevio.turbocleaner.ui.module.main.whats.data.FileDetails;
import com.galtevio.turbocleaner.utils.Utils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the adapter's checkbox callback so that each toggle in the list recomputes the
 * pending deletion set and the size shown on the delete button.
 */
public class WhatsAppCleanerFilesFragment extends BaseImmersiveFragment implements InnerDetailsAdapter.OnCheckboxListener {

    /**
     * lin_all, lin_delete and text_delete are filled in by the ButterKnife binding class; clicks
     * on both layouts go to onDeleteListener.
     */
    @BindView(R.id.lin_all)
    LinearLayout lin_all;

    @BindView(R.id.lin_delete)
    LinearLayout lin_delete;

    @BindView(R.id.text_delete)
    TextView text_delete;
    /**
     * Type codes passed to InnerDetailsAdapter, one per category string handled in initLayout; the
     * default branch reuses IMAGES.
     */
    private final int IMAGES = 1;
    private final int VIDEOS = 2;
    private final int AUDIOS = 3;
    private final int DOCUMENT = 4;
    private final int PROFILE = 5;
    private final int GIF = 6;
    private final int WALLPAPER = 7;
    private final int VOICE = 8;
    /**
     * Assigned in every branch of the category switch in initLayout, so it is set only once a
     * non-null category has been read.
     */
    RecyclerView recycler_view;
    private MainActivity mainActivity;

    /**
     * Rows on screen; the same list object is handed to the adapter and later changed in place
     * (filled after the fetch, trimmed after a delete), each change followed by
     * notifyDataSetChanged.
     */
    private ArrayList<FileDetails> fileDetailsList = new ArrayList<>();

    /**
     * Rows whose isSelected flag is true, rebuilt from scratch on every onCheckboxClicked call and
     * emptied after a delete.
     */
    private ArrayList<FileDetails> filesToDelete = new ArrayList<>();
    private InnerDetailsAdapter innerDetailsAdapter;

    /**
     * Read from the arguments in initLayout and used again by initData, so initLayout has to run
     * first.
     */
    String category = null;
    String path = null;
    /**
     * True while nothing is selected, meaning the next select-all click marks every row; false
     * once any row is selected, so the next click clears them all.
     */
    boolean selected =true;

    public WhatsAppCleanerFilesFragment() {
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = null;

        RecyclerView.LayoutManager layoutManager;
        Bundle bundle = getArguments();
        mainActivity = (MainActivity) getActivity();
        // Toolbar icon and background color are set only while the hosting activity exists and is
        // not finishing.
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.setToolbarLeftIcon(R.drawable.ic_back);
            mainActivity.setBackground(getResources().getColor(R.color.whats_app_color_blue_deep));
        }

        if (bundle != null) {
            path = bundle.getString("path");
            category = bundle.getString("category");
        } else {
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        // Also reached when arguments exist but hold no category; returning here keeps the switch
        // below from running on a null string.
        if (category == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return null;
        }

        switch (category) {
            case "Image":
                mainActivity.setToolbarTitle(R.string.whats_app_image);
                view = inflater.inflate(R.layout.fragment_whats_app_img, container, false);
                recycler_view = view.findViewById(R.id.recycler_view);
                layoutManager = new GridLayoutManager(mainActivity, 4);
                recycler_view.setLayoutManager(layoutManager);
                innerDetailsAdapter = new InnerDetailsAdapter(IMAGES, mainActivity, fileDetailsList, this);
                break;

            case "Video":
                mainActivity.setToolbarTitle(R.string.whats_app_video);
                view = inflater.inflate(R.layout.fragment_whats_app_img, container, false);
                recycler_view = view.findViewById(R.id.recycler_view);
                layoutManager = new GridLayoutManager(mainActivity, 4);
                recycler_view.setLayoutManager(layoutManager);
                innerDetailsAdapter = new InnerDetailsAdapter(VIDEOS, mainActivity, fileDetailsList, this);
                break;

            case "Audio":
                mainActivity.setToolbarTitle(R.string.whats_app_audio);
                view = inflater.inflate(R.layout.fragment_whats_app_doc, container, false);
                recycler_view = view.findViewById(R.id.recycler_view);
                layoutManager = new LinearLayoutManager(mainActivity);
                recycler_view.setLayoutManager(layoutManager);
                innerDetailsAdapter = new InnerDetailsAdapter(AUDIOS, mainActivity, fileDetailsList, this);
                break;

            case "Document":
                mainActivity.setToolbarTitle(R.string.whats_app_document);
                view = inflater.inflate(R.layout.fragment_whats_app_doc, container, false);
                recycler_view = view.findViewById(R.id.recycler_view);
                layoutManager = new LinearLayoutManager(mainActivity);
                recycler_view.setLayoutManager(layoutManager);
                innerDetailsAdapter = new InnerDetailsAdapter(DOCUMENT, mainActivity, fileDetailsList, this);
                break;

            case "Profile Photos":
                mainActivity.setToolbarTitle(R.string.whats_app_photo);
                view = inflater.inflate(R.layout.fragment_whats_app_img, container, false);
                recycler_view = view.findViewById(R.id.recycler_view);
                layoutManager = new GridLayoutManager(mainActivity, 4);
                recycler_view.setLayoutManager(layoutManager);
                innerDetailsAdapter = new InnerDetailsAdapter(PROFILE, mainActivity, fileDetailsList, this);
                break;

            case "Gif":
                mainActivity.setToolbarTitle(R.string.whats_app_gif);
                view = inflater.inflate(R.layout.fragment_whats_app_img, container, false);
                recycler_view = view.findViewById(R.id.recycler_view);
                layoutManager = new GridLayoutManager(mainActivity, 4);
                recycler_view.setLayoutManager(layoutManager);
                innerDetailsAdapter = new InnerDetailsAdapter(GIF, mainActivity, fileDetailsList, this);
                break;

            case "WallPaper":
                mainActivity.setToolbarTitle(R.string.whats_app_wallpaper);
                view = inflater.inflate(R.layout.fragment_whats_app_img, container, false);
                recycler_view = view.findViewById(R.id.recycler_view);
                layoutManager = new GridLayoutManager(mainActivity, 4);
                recycler_view.setLayoutManager(layoutManager);
                innerDetailsAdapter = new InnerDetailsAdapter(WALLPAPER, mainActivity, fileDetailsList, this);
                break;

            case "Voice Notes":
                mainActivity.setToolbarTitle(R.string.whats_app_voice);
                view = inflater.inflate(R.layout.fragment_whats_app_doc, container, false);
                recycler_view = view.findViewById(R.id.recycler_view);
                layoutManager = new LinearLayoutManager(mainActivity);
                recycler_view.setLayoutManager(layoutManager);
                innerDetailsAdapter = new InnerDetailsAdapter(VOICE, mainActivity, fileDetailsList, this);
                break;

            default:
                mainActivity.setToolbarTitle(R.string.whats_app_image);
                view = inflater.inflate(R.layout.fragment_whats_app_img, container, false);
                recycler_view = view.findViewById(R.id.recycler_view);
                layoutManager = new GridLayoutManager(mainActivity, 4);
                recycler_view.setLayoutManager(layoutManager);
                innerDetailsAdapter = new InnerDetailsAdapter(IMAGES, mainActivity, fileDetailsList, this);
        }
        // Every branch of the switch, the default included, assigns both recycler_view and
        // innerDetailsAdapter, so both are set here.
        recycler_view.setAdapter(innerDetailsAdapter);
        return view;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {

        FetchFiles fetchFiles = new FetchFiles(this, category, new FetchFiles.OnFilesFetched() {
            @Override
            public void onFilesFetched(List<FileDetails> filesComponentList) {
                if (filesComponentList != null) {
                    fileDetailsList.addAll(filesComponentList);
                    innerDetailsAdapter.notifyDataSetChanged();
                }
            }
        });
        // path may be null; doInBackground then logs and returns an empty list.
        fetchFiles.execute(path);
    }

    @NonNull
    @Override
    protected String getFragmentName() {
        return WhatsAppCleanerFragment.class.getSimpleName();
    }

    @OnClick({R.id.lin_all, R.id.lin_delete})
    public void onDeleteListener(View view) {
        if (R.id.lin_all == view.getId()) {
            // The flags change here; onCheckboxClicked then rebuilds filesToDelete and the label.
            if(selected) {

                // selected is true here. Example: rows A selected, B and C not, so B and C are
                // marked, then onCheckboxClicked puts all three in filesToDelete and sets selected
                // to false.
                for (FileDetails fileDetails : fileDetailsList) {
                    if (!fileDetails.isSelected()) {
                        fileDetails.setSelected(true);
                    }
                }
            }
            else{
                // selected is false here, so every row is cleared; onCheckboxClicked then empties
                // filesToDelete, resets the label and sets selected back to true.
                for (FileDetails fileDetails : fileDetailsList) {
                    if (fileDetails.isSelected()) {
                        fileDetails.setSelected(false);
                    }
                }

            }
            innerDetailsAdapter.notifyDataSetChanged();
            // Passes the full list so filesToDelete, the flag and the label agree with the flags
            // just changed.
            onCheckboxClicked(view, fileDetailsList);

        } else if (R.id.lin_delete == view.getId()) {
            BaseDialog.secondLevelConfirmDialog(mainActivity,"Delete", "After deletion it will not be restored", R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // deleted is a three-way result: -1 while no file has been tried, 1 after
                    // successes only, 0 as soon as any file is missing or fails. With three files
                    // where the second is missing it goes 1, 0, 0 and the failure toast shows;
                    // with nothing selected it stays -1 and no toast appears.
                    List<FileDetails> deletedList = new ArrayList<>();
                    int deleted = -1;
                    for(FileDetails fileDetails:filesToDelete ) {
                        File file = new File(fileDetails.getPath());
                        // A missing file counts as a failure and its row stays in the list.
                        if (file.exists()) {

                            if(file.delete()){
                                deletedList.add(fileDetails);
                                // A single earlier failure keeps the result at 0
                                if(deleted != 0)
                                    deleted = 1;
                            }
                            else{
                                deleted = 0;
                                Log.e("TEST",file.getName() + " delete failed");


                            }
                        } else{
                            deleted = 0;
                            Log.e("TEST",file.getName() +" doesn't exists");

                        }
                    }
                    // Only rows in deletedList, whose files were actually deleted, leave
                    // fileDetailsList; rows that failed stay on screen.
                    filesToDelete.clear();
                    for (FileDetails fileDetails : deletedList){
                        fileDetailsList.remove(fileDetails);
                    }
                    innerDetailsAdapter.notifyDataSetChanged();
                    if(deleted == 0){
                        Toast.makeText(getContext(), "Couldn't delete some files", Toast.LENGTH_SHORT).show();
                    } else if(deleted == 1){
                        Toast.makeText(getContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();

                    }
                    // filesToDelete was just emptied, so the label shows a zero size.
                    text_delete.setText("Delete(0B)");


                }
            }, new DialogInterface.OnClickListener() {
                // Cancel leaves the selection and the files as they were.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });


        }
    }

    /**
     * Background loader: onPreExecute shows a loading indicator on the fragment, doInBackground
     * walks the folder and builds FileDetails off the main thread, and onPostExecute, back on the
     * main thread, hides the indicator and hands the list to the callback. The fragment is held
     * through a WeakReference, so the task alone does not keep it reachable.
     */
    private static class FetchFiles extends AsyncTask<String, Void, ArrayList<FileDetails>> {
        private WeakReference<WhatsAppCleanerFilesFragment> filesFragmentWeakReference;
        private String category;
        /**
         * Receives the result on the main thread; when it is null the scanned rows are simply
         * dropped.
         */
        private OnFilesFetched onFilesFetched;

        FetchFiles(WhatsAppCleanerFilesFragment fragment, String category, OnFilesFetched onFilesFetched) {

            filesFragmentWeakReference = new WeakReference<>(fragment);
            this.category = category;
            this.onFilesFetched = onFilesFetched;
        }

        @Override
        protected void onPreExecute() {
            filesFragmentWeakReference.get().showLoading(R.string.load);
        }

        @Override
        protected ArrayList<FileDetails> doInBackground(String... filePath) {


            // Only the first argument is read; initData passes exactly one path.
            String path = filePath[0];
            ArrayList<FileDetails> fileDetailsList = new ArrayList<>();

            if (path != null) {
                ArrayList<File> fileList = new ArrayList<>();

                // Each case flattens the folder tree, skips names ending in .nomedia, and stores
                // name, path and a readable size; Audio, Document and Voice Notes also store the
                // last-modified date. A category outside these eight strings leaves the list
                // empty.
                switch (category) {
                    case "Image":

                        getFiles(fileList, path);
                        for (File file : fileList) {
                            if (!file.getName().endsWith(".nomedia")) {
                                FileDetails fileDetails = new FileDetails();
                                fileDetails.setName(file.getName());
                                fileDetails.setPath(file.getPath());
                                fileDetails.setSize(Utils.readableFileSize(getFileSize(file)));
                                fileDetailsList.add(fileDetails);
                            }
                        }
                        Logger.e("files size : " + fileDetailsList.size());
                        break;
                    case "Video":
                        getFiles(fileList, path);
                        for (File file : fileList) {
                            if (!file.getName().endsWith(".nomedia")) {
                                FileDetails fileDetails = new FileDetails();
                                fileDetails.setName(file.getName());
                                fileDetails.setPath(file.getPath());
                                fileDetails.setSize(Utils.readableFileSize(getFileSize(file)));
                                fileDetailsList.add(fileDetails);
                            }
                        }
                        break;
                    case "Audio":
                        getFiles(fileList, path);
                        for (File file : fileList) {
                            if (!file.getName().endsWith(".nomedia")) {
                                FileDetails fileDetails = new FileDetails();
                                fileDetails.setName(file.getName());
                                fileDetails.setPath(file.getPath());
                                fileDetails.setTime(getTime(file.lastModified()));
                                fileDetails.setSize(Utils.readableFileSize(getFileSize(file)));
                                fileDetailsList.add(fileDetails);
                            }
                        }
                        break;

                    case "Document":
                        getFiles(fileList, path);
                        for (File file : fileList) {
                            if (!file.getName().endsWith(".nomedia")) {
                                FileDetails fileDetails = new FileDetails();
                                fileDetails.setName(file.getName());
                                fileDetails.setPath(file.getPath());
                                fileDetails.setTime(getTime(file.lastModified()));
                                fileDetails.setSize(Utils.readableFileSize(getFileSize(file)));
                                fileDetailsList.add(fileDetails);
                            }
                        }
                        break;
                    case "Profile Photos":
                        getFiles(fileList, path);
                        for (File file : fileList) {
                            if (!file.getName().endsWith(".nomedia")) {
                                FileDetails fileDetails = new FileDetails();
                                fileDetails.setName(file.getName());
                                fileDetails.setPath(file.getPath());
                                fileDetails.setSize(Utils.readableFileSize(getFileSize(file)));
                                fileDetailsList.add(fileDetails);
                            }
                        }
                        break;
                    case "Gif":
                        getFiles(fileList, path);
                        for (File file : fileList) {
                            if (!file.getName().endsWith(".nomedia")) {
                                FileDetails fileDetails = new FileDetails();
                                fileDetails.setName(file.getName());
                                fileDetails.setPath(file.getPath());
                                fileDetails.setSize(Utils.readableFileSize(getFileSize(file)));
                                fileDetailsList.add(fileDetails);
                            }
                        }
                        break;
                    case "WallPaper":
                        getFiles(fileList, path);
                        for (File file : fileList) {
                            if (!file.getName().endsWith(".nomedia")) {
                                FileDetails fileDetails = new FileDetails();
                                fileDetails.setName(file.getName());
                                fileDetails.setPath(file.getPath());
                                fileDetails.setSize(Utils.readableFileSize(getFileSize(file)));
                                fileDetailsList.add(fileDetails);
                            }
                        }
                        break;
                    case "Voice Notes":
                        getFiles(fileList, path);
                        for (File file : fileList) {
                            if (!file.getName().endsWith(".nomedia")) {
                                FileDetails fileDetails = new FileDetails();
                                fileDetails.setName(file.getName());
                                fileDetails.setPath(file.getPath());
                                fileDetails.setTime(getTime(file.lastModified()));
                                fileDetails.setSize(Utils.readableFileSize(getFileSize(file)));
                                fileDetailsList.add(fileDetails);
                            }
                        }
                        break;
                }
            } else {
                // A null path yields an empty list, not null, so the callback still runs and
                // appends nothing.
                Log.e("Files", "No files found in ");
            }
            return fileDetailsList;
        }

        @Override
        protected void onPostExecute(ArrayList<FileDetails> allFilesComponentList) {
            super.onPostExecute(allFilesComponentList);

            filesFragmentWeakReference.get().dismissLoading();
            if (onFilesFetched != null) {
                onFilesFetched.onFilesFetched(allFilesComponentList);
            }
        }

        /**
         * Contract for delivering the scanned rows back to the fragment.
         */
        public interface OnFilesFetched {
            void onFilesFetched(List<FileDetails> filesComponentList);
        }

    }

    /**
     * Depth-first walk that appends every regular file under p to fileList, recursing into each
     * entry that is not a regular file. Example: p holding a.jpg and a folder Sent with b.jpg adds
     * a.jpg and Sent/b.jpg, in whatever order listFiles returns them, since that order is not
     * sorted.
     */
    private static void getFiles(ArrayList<File> fileList, String p) {

        File root = new File(p);
        File[] files = root.listFiles();
        // Missing or unreadable directory
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            File singleFile = files[i];
            if (singleFile.isFile()) {
                fileList.add(singleFile);
            } else {
                getFiles(fileList, singleFile.getAbsolutePath());
            }
        }
    }
    /**
     * Byte length of a regular file, or 0 for null, for directories and for paths that no longer
     * exist.
     */
    private static long getFileSize(File file) {
        if (file != null && file.isFile()) {
            return file.length();
        }
        return 0;
    }
    /**
     * Turns epoch milliseconds into a yyyy-MM-dd string in the default locale and time zone; a new
     * SimpleDateFormat is made on each call, so none is shared between threads.
     */
    private static String getTime(long lastModified){
        // Format the date so that user can read it

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // File.lastModified returns 0 for a missing file, which formats as the epoch day in the
        // local zone.
        return dateFormat.format(new Date(lastModified));
    }

    @Override
    public void onCheckboxClicked(View view, List<FileDetails> fileDetailsList) {

        filesToDelete.clear();
        for(FileDetails fileDetails : fileDetailsList ){
            if(fileDetails.isSelected()){
                filesToDelete.add(fileDetails);
            }
        }

        // Any selection switches the select-all button into clear mode for its next click.
        if(filesToDelete.size() > 0 ) {
            selected = false;
            long totalSize = 0;
            for(FileDetails fileDetails:filesToDelete ) {
                File file = new File(fileDetails.getPath());
                totalSize = totalSize + file.length();
            }
            String size = Formatter.formatShortFileSize(getActivity(), totalSize);
            text_delete.setText("Delete(" + size + ")");
        }
        else{
            selected = true;
            text_delete.setText("Delete(0B)");
        }

    }
}
