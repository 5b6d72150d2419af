package com.galtevio.turbocleaner.ui.module.main.junk.clean;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Lists the storage volumes that are mounted now.
 */
public class StorageList {

    /**
     * The primary external storage comes first when it is mounted, followed by every other
     * mounted volume the StorageManager knows (API 24 and up). Each path is listed once.
     */
    public ArrayList<String> getMountedVolumePaths() {
        ArrayList<String> paths = new ArrayList<String>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager sm = (StorageManager) TurboCleanerApplication.getAppInstance()
                    .getSystemService(Context.STORAGE_SERVICE);
            if (sm != null) {
                for (StorageVolume volume : sm.getStorageVolumes()) {
                    if (!Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                        continue;
                    }
                    String path = getVolumePath(volume);
                    if (path != null && !paths.contains(path)) {
                        paths.add(path);
                    }
                }
            }
        }
        return paths;
    }

    /**
     * StorageVolume has a public getDirectory from API 30; before that the path is read through
     * the hidden getPath. Returns null when neither gives a path.
     */
    private String getVolumePath(StorageVolume volume) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File dir = volume.getDirectory();
            return dir == null ? null : dir.getAbsolutePath();
        }
        try {
            Method getPath = StorageVolume.class.getMethod("getPath");
            return (String) getPath.invoke(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
