/*
 * Holds the paths of empty folders found by a scan as one junk entry of the empty-folders type,
 * keeps them free of duplicates, and sums their file lengths into a size.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.emptyfolders;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 空文件夹垃圾对象
 */
public class EmptyFoldersJunk extends JunkBase {

    private List<String> mEmptyPaths = new ArrayList<String>();

    public EmptyFoldersJunk() {
        setType(JUNKTYPE.JUNK_TYPE_EMPTY_FOLDERS);
    }

    public synchronized void remove(String path) {
        if (mEmptyPaths.contains(path)) {
            mEmptyPaths.remove(path);
        }
    }

    /**
     * Both add and remove are synchronized and check contains first, so a path is stored at most
     * once.
     */
    public synchronized void add(String path) {
        if (!mEmptyPaths.contains(path)) {
            mEmptyPaths.add(path);
        }
    }

    /**
     * Returns the backing list itself, not a copy, so callers see later adds and removes.
     */
    public List<String> getEmptyPaths() {
        return mEmptyPaths;
    }

    /**
     * Adds File.length of each stored path; a path that no longer exists adds 0.
     */
    public long calcuSize() {
        long fileSize = 0L;
        for (String path : getEmptyPaths()) {
            fileSize = fileSize + new File(path).length();
        }

        return fileSize;
    }

}
