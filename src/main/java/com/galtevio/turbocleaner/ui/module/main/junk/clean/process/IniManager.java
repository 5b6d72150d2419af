/*
 * Keeps one shared IniResolver loaded from the bundled asset white_list.filter, read as UTF-8. The
 * singleton loads it the first time getInstance is called. updated reloads it into the same
 * resolver while holding the resolver's lock, so code that synchronizes on mResolver never sees a
 * reload half done. The PROCESS_ constants are the app type codes that AppModel carries and
 * ProcessFilter compares against.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.process;

import android.content.res.AssetManager;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IniManager {
    // Process section name
    public static final String PROCESS_SECTIONNAME = "process";

    // White default
    public static final int PROCESS_WHITE_DEFAULT = 1;

    // White user
    public static final int PROCESS_WHITE_USER = 2;

    // System, unchecked
    public static final int PROCESS_SYS_UNCHECKED = 3;

    // User, unchecked
    public static final int PROCESS_USER_UNCHECKED = 4;


    public IniResolver mResolver = new IniResolver();

    private static IniManager sInstance;

    private static final String ENCODING = "utf-8";

    private IniManager() {
        initResovler();
    }

    public static synchronized IniManager getInstance() {
        if (sInstance == null) {
            sInstance = new IniManager();
        }
        return sInstance;
    }

    public void updated() {
        synchronized (mResolver) {
            initResovler();
        }
    }

    /**
     * An IOException from opening or loading is printed and swallowed, so the resolver keeps
     * whatever state load left it in. Close failures are ignored.
     */
    private void initResovler() {
        AssetManager assetManager =
                TurboCleanerApplication.getAppInstance().getAssets();
        InputStream is = null;
        InputStreamReader reader = null;
        try {
            is = assetManager.open("white_list.filter");
            reader = new InputStreamReader(is, ENCODING);
            mResolver.load(reader);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e2) {
                    }
                }
            }
        }
    }
}
