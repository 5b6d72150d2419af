/*
 * Static helpers for file work: renaming over an existing file, byte copying, trailing-separator
 * handling, exporting asset files to disk, setting permissions from an octal string, listing files
 * by name prefix, recursive delete and size, and writing JSON to disk. Most methods catch their
 * own exceptions and report failure only through a false or null result, or not at all. Paths
 * under the app's private storage come from the application instance, and the two delete methods
 * share the class lock.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

import android.content.Context;
import android.os.FileUtils;
import android.text.TextUtils;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONObject;

public class FileUtil {
    public static final String INTERNAL_DIR = "download";

    // returns true if replace succeeded
    public static boolean replaceFile(String src, String dst) {

        boolean ret = false;
        File fileDst = new File(dst);
        // When dst exists, up to three attempts are made to delete it, with a 100 ms sleep after
        // each failed one. The rename runs only after a delete succeeds, so if all three fail the
        // method returns false and src stays where it was.
        if (fileDst.exists()) {
            int retry = 3;
            do {
                if (fileDst.delete()) {
                    ret = new File(src).renameTo(fileDst);
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignore) {
                }
            } while (--retry > 0);

        } else {
            ret = new File(src).renameTo(fileDst);
        }

        return ret;
    }

    /**
     * Returns without any signal when either path is empty or src is missing. It overwrites dst
     * and only prints errors, so callers cannot tell a failed copy from a good one.
     */
    public static void copyFile(String src, String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) return;
        File fileSrc = new File(src);
        File fileDst = new File(dst);
        if (!fileSrc.exists()) return;

        try (FileInputStream instr = new FileInputStream(fileSrc);
             FileOutputStream outstr = new FileOutputStream(fileDst)) {
            byte[] bytebuffer = new byte[512];
            int length = -1;
            while ((length = instr.read(bytebuffer)) >= 0) {
                outstr.write(bytebuffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a separator only when the last character is not one, e.g. "/data/x" becomes
     * "/data/x/" while "/data/x/" is unchanged; null or empty input gives the separator alone.
     */
    public static String addSlash(String dir) {

        String dirWithSlash;

        if (TextUtils.isEmpty(dir)) {
            dirWithSlash = File.separator;
        } else if (dir.charAt(dir.length() - 1) != File.separatorChar) {
            dirWithSlash = dir + File.separatorChar;
        } else {
            dirWithSlash = dir;
        }

        return dirWithSlash;
    }

    public static String removeSlash(String dir) {

        // Null, empty and one-character paths come back as given, so "/" stays the root. Otherwise
        // one trailing separator is removed, e.g. "/data/x/" becomes "/data/x" and "/data/x//"
        // becomes "/data/x/".
        if (TextUtils.isEmpty(dir) || (dir.length() == 1)) {
            return dir;
        }

        String dirWithoutSlash;
        if (dir != null && dir.charAt(dir.length() - 1) == File.separatorChar) {
            dirWithoutSlash = dir.substring(0, dir.length() - 1);
        } else {
            dirWithoutSlash = dir;
        }

        return dirWithoutSlash;
    }

    /**
     * getDir returns the private "download" directory, and a directory that is missing or is a
     * plain file is deleted and recreated. The result is the absolute path, which File normalizes
     * without the trailing separator, or null when no directory could be made.
     */
    public static String getInternalTmpDir() {

        File file = TurboCleanerApplication.getAppInstance().getDir(INTERNAL_DIR, Context.MODE_PRIVATE);
        File tmpDir = new File(FileUtil.addSlash(file.getAbsolutePath()));

        if (!tmpDir.exists() || tmpDir.isFile()) {
            tmpDir.delete();
            tmpDir.mkdir();
        }

        return ((tmpDir.exists() && tmpDir.isDirectory()) ? tmpDir.getAbsolutePath() : null);
    }

    /**
     * Copies the asset to destFile in 100 KB chunks and returns true only after the whole stream
     * is written; an IOException from open, read or write gives false.
     */
    public static boolean exportAssetFile(Context context, String assetFileName, String destFile) {
        boolean success = false;

        try (InputStream in = context.getAssets().open(assetFileName);
             FileOutputStream out = new FileOutputStream(destFile)) {

            // Returning here still yields false, but destFile has already been opened and so now
            // exists empty.
            if (in.available() == 0) {
                return success;
            }

            byte[] buffer = new byte[1024 * 100];

            while (true) {
                int ret = in.read(buffer, 0, buffer.length);
                if (-1 == ret)
                    break;
                out.write(buffer, 0, ret);
            }

            in.close();
            out.flush();
            out.close();
            success = true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Pushes data already written through the stream's file descriptor to the storage device. A
     * null stream counts as success, and only an IOException gives false.
     */
    public static boolean sync(FileOutputStream stream) {
        try {
            if (stream != null) {
                stream.getFD().sync();
            }
            return true;
        } catch (IOException e) {
        }
        return false;
    }

    // mode is an octal string such as "644"
    public static void chmodFile(String filePath, String mode) {
        try {
            int fileMode = 0;
            int grpSize = mode.length();
            for (int i = 0; i < grpSize; i++) {
                char c = mode.charAt(i);
                byte value = (byte) (c - '0');
                // Each character adds one 3-bit octal digit, e.g. for "644": 6, then 6<<3|4 = 52,
                // then 52<<3|4 = 420, which is 0644.
                fileMode = (fileMode << 3) | value;
            }
            FileUtils.setPermissions(filePath, fileMode, -1, -1);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static final String UNZIP_FILE_SUFFIX = "_";

    public static final String ZIP_FILE_SUFFIX = ".zip";
    public static final String TMP_FILE_SUFFIX = ".tmp";
    public static final String RECOMMEND_DIR = "recommend";

    /**
     * Returns null for an empty path, a missing directory or no matching names; with an empty
     * prefix it returns listFiles unsorted.
     */
    public static File[] getFiles(String zipDownloadFilePath, final String zipFilename) {
        if (TextUtils.isEmpty(zipDownloadFilePath)) return null;

        File file = new File(zipDownloadFilePath);
        if (file.exists()) {

            if (TextUtils.isEmpty(zipFilename)) {
                return file.listFiles();
            }

            String[] filenames = file.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(zipFilename);
                }
            });

            if (filenames == null || filenames.length == 0) return null;

            // descending order by name
            Arrays.sort(filenames, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return s2.compareTo(s1);
                }
            });

            // The sort compares strings, not numbers, so "pkg_2" comes before "pkg_10" and
            // "pkg_1". Full paths are rebuilt with addSlash because list returns bare names.
            File[] ret = new File[filenames.length];

            for (int i = 0; i < filenames.length; i++) {
                ret[i] = new File(addSlash(zipDownloadFilePath) + filenames[i]);
            }

            return ret;
        }
        return null;
    }

    /**
     * Sizes the buffer from file.length() and fills it with one read call; an open or read error
     * returns null.
     */
    public static byte[] getBytes(File file) {
        try {
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            is.read(buffer);
            is.close();
            return buffer;
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * Writes the asset to destFile plus ".tmp", never to destFile itself. A successful export
     * leaves the .tmp file and returns true, and a failed one deletes it in the finally block.
     */
    public static boolean exportAssetFileAsTmp(Context context, String assetFileName, String destFile) {
        boolean success = false;

        final String tmpAssetFile = destFile + TMP_FILE_SUFFIX;

        File assetTmpFile = null;

        InputStream in = null;
        FileOutputStream out = null;

        try {

            assetTmpFile = new File(tmpAssetFile);

            if (null != context && null != context.getAssets()) {
                in = context.getAssets().open(assetFileName);
                out = new FileOutputStream(assetTmpFile);

            } else {

                // The finally block still runs on this return, and because success is false it
                // deletes any .tmp file left by an earlier call.
                return false;
            }

            byte[] buffer = new byte[1024 * 100];

            while (true) {
                int ret = in.read(buffer, 0, buffer.length);
                if (-1 == ret)
                    break;
                out.write(buffer, 0, ret);
            }

            out.flush();

            success = true;

        } catch (IOException e) {

            if (null != e) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }

                // keep the tmp file only when the export succeeded
                if (!success && null != assetTmpFile && assetTmpFile.exists()) {
                    assetTmpFile.delete();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return success;
    }


    // util method to delete file
    // if file is folder, delete the folder and its contents
    public static synchronized boolean deleteFileWithFolder(String filestring) {
        // An empty path or a missing file counts as already deleted and returns true.
        if (TextUtils.isEmpty(filestring)) {
            return true;
        }

        File file = null;
        try {
            file = new File(filestring);
            if (file == null || !file.exists()) {
                return true;
            }

            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {

                // delete subFile first and delete folder
                File[] files = file.listFiles();
                // Children go first because File.delete removes only empty directories. Their
                // results are ignored, so the return value comes only from deleting this folder,
                // which fails if anything remains. The recursive call re-enters the class lock,
                // which Java allows.
                if (files != null) {
                    for (File subFile : files) {
                        if (subFile != null && subFile.isFile()) {
                            subFile.delete();
                        } else if (subFile != null && subFile.isDirectory()) {
                            deleteFileWithFolder(subFile.getAbsolutePath());
                        }
                    }
                }

                return file.delete();

            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Follows the same empty and missing rules as deleteFileWithFolder but does not recurse, so a
     * directory that still has entries is not removed and false is returned.
     */
    public static synchronized boolean deleteFile(String filestring) {
        if (TextUtils.isEmpty(filestring)) {
            return true;
        }

        File file = null;

        file = new File(filestring);
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isFile()) {
            return file.delete();
        } else {
            return file.delete();
        }

    }

    /**
     * Adds the lengths of all files below f recursively, plus f.length() for f itself and for each
     * subdirectory. A plain file has no listing, so its result is just its own length.
     */
    public static long getFileSize(File f) {
        long size = 0;
        File flist[] = f.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }
        return size + f.length();
    }

    /**
     * Serializes the JSON with toString and default-charset getBytes, then returns the result of
     * FileUtils.copyToFile into the given file.
     */
    public static boolean saveJson2File(JSONObject json, File file) {

        ByteArrayInputStream bais = new ByteArrayInputStream(json.toString().getBytes());

        boolean isCopy = false;

        try {
            isCopy = FileUtils.copyToFile(bais, file);
        } finally {

            try {
                bais.close();
            } catch (Exception ignored) {

            }
        }

        return isCopy;

    }

    public static boolean saveJson2File(JSONObject json, String file) {
        return saveJson2File(json, new File(file));
    }

    /**
     * getCleanDbPathByZip uses the same file name inside the private "datacleans" directory, so
     * the two methods name distinct files.
     */
    public static String getCleanDbPath() {
        return addSlash(TurboCleanerApplication.getAppInstance().getFilesDir().
                getAbsolutePath()) + "cycleanbases.db";
    }

    public static String getCleanDbPathByZip() {
        return addSlash(TurboCleanerApplication.getAppInstance().getDir("datacleans",
                Context.MODE_PRIVATE).getAbsolutePath()) + "cycleanbases.db";
    }

}
