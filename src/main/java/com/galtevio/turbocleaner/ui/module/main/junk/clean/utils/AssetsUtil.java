/*
 * Copies a named asset out of the app's assets to a target file path and reports success as a
 * boolean. Each method writes to the target path plus ".bak" and then renames that file to the
 * target, so the target name is only reached through a rename of a fully written file. The two
 * copyFileFromApk variants fall back, when the plain asset or its output cannot be opened, to the
 * asset name plus ".zip". They stage it on disk as the target plus ".zip", extract that archive's
 * first entry through the same ".bak" file, then delete the archive. The first variant and
 * copyFromAsset read assets through the application instance, while the other copyFileFromApk
 * reads them through a supplied Activity.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

import android.app.Activity;
import android.content.res.AssetManager;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * assets 工具类
 */
public class AssetsUtil {

    /**
     * Temporary suffix for the file being written; only a successful renameTo moves it to the real
     * target path.
     */
    private static final String SUFFIX_BAK = ".bak";
    /**
     * Appended both to the asset name for the fallback lookup and to the target path for the
     * staged archive.
     */
    private static final String SUFFIX_ZIP = ".zip";
    public static final String FILE_NAME_CLEANBASES = "cycleanbases";
    public static final String FILE_NAME_CLEAN = "cycleanbases.db";
    public static final String FILE_NAME_AVBASES = "avbases";

    public static final String SHARE_PIC_01 = "share_01.png";
    public static final String SHARE_PIC_02 = "share_02.png";
    public static final String SHARE_PIC_03 = "share_03.png";

    /**
     * 从 assets 复制文件到指定路径；若读取不到该文件，则尝试读取 xxxx.zip 并解压其第一个条目
     * 
     * @param assetsFileName
     *            assets 内的文件名
     * @param copyTo
     *            目标文件路径
     * @return the boolean
     */
    public static boolean copyFileFromApk(String assetsFileName,
            String copyTo) {
        // Stays false unless one of the renames below succeeds; any exception reaching the outer
        // catch also forces false.
        boolean result = false;
        AssetManager assetManager = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;

        // Becomes false if either the asset or the ".bak" output fails to open, for any reason,
        // and that choice routes control to the zip fallback.
        boolean start = true;
        try {
            int numBytesRead;
            byte buffer[] = new byte[4096];

            // Assets come from the application object, so this works without an Activity but needs
            // that instance to exist already.
            assetManager = TurboCleanerApplication.getAppInstance().getAssets();

                try {
                    inputStream = assetManager.open(assetsFileName);
                    fos = new FileOutputStream(copyTo + SUFFIX_BAK);
                } catch (IOException e1) {
                    start = false;
                } catch (Exception e) {
                    start = false;
                }

                if (start) {
                    // Copies in chunks of up to 4096 bytes until read no longer returns a positive
                    // count.
                    while ((numBytesRead = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, numBytesRead);
                    }

                    fos.flush();
                    fos.close();
                    // For example, copyTo "/d/cycleanbases.db" is written as
                    // "/d/cycleanbases.db.bak" and then renamed to "/d/cycleanbases.db"; a failed
                    // rename returns false and leaves the .bak file in place.
                    result = new File(copyTo + SUFFIX_BAK)
                            .renameTo(new File(copyTo));
                } else {
                    /*
                     * 当且仅当未成功读取到 xxxx 而是读取到了 xxxx.zip，则进行特别处理
                     */
                    {
                        result = false;
                        try {
                            // If this open fails too, start stays false and the method returns
                            // false with nothing written. An asset opened above is closed first.
                            if (inputStream != null)
                                inputStream.close();
                            inputStream = assetManager.open(assetsFileName
                                    + SUFFIX_ZIP);
                            // For copyTo "/d/a.db" the archive is written to "/d/a.db.zip.bak" and
                            // then renamed to "/d/a.db.zip".
                            fos = new FileOutputStream(copyTo + SUFFIX_ZIP
                                    + SUFFIX_BAK);
                            start = true;
                        } catch (IOException e1) {
                            start = false;
                        } catch (Exception e) {
                            start = false;
                        }

                        if (start) {
                            while ((numBytesRead = inputStream.read(buffer)) > 0) {
                                fos.write(buffer, 0, numBytesRead);
                            }

                            fos.flush();
                            fos.close();
                            // This rename result is overwritten later; the archive is renamed
                            // first because ZipFile below opens it by the ".zip" path.
                            result = new File(copyTo + SUFFIX_ZIP + SUFFIX_BAK)
                                    .renameTo(new File(copyTo + SUFFIX_ZIP));

                            ZipFile zf = null;
                            BufferedInputStream zis = null;
                            FileOutputStream entryFos = null;
                            BufferedOutputStream os = null;
                            try {
                                zf = new ZipFile(copyTo + SUFFIX_ZIP);
                                Enumeration<?> entries = zf.entries();
                                // Only the first entry is extracted and any others are ignored; an
                                // archive with no entries writes nothing here.
                                if (entries.hasMoreElements()) {
                                    ZipEntry entry = ((ZipEntry) entries
                                            .nextElement());
                                    zis = new BufferedInputStream(
                                            zf.getInputStream(entry));
                                    // The extracted data reuses the same ".bak" name as the direct
                                    // copy, so the final rename publishes it just like the plain
                                    // asset.
                                    File outFile = new File(copyTo + SUFFIX_BAK);
                                    entryFos = new FileOutputStream(outFile);
                                    os = new BufferedOutputStream(entryFos,
                                            buffer.length);

                                    int count;
                                    while ((count = zis.read(buffer, 0,
                                            buffer.length)) != -1) {
                                        os.write(buffer, 0, count);
                                    }
                                    os.flush();
                                    os.close();
                                    zis.close();
                                    entryFos.close();
                                    // Nulled after closing so the finally block skips it; the
                                    // zip-level streams may still be closed twice there, and
                                    // errors from that are ignored.
                                    entryFos = null;
                                }
                                zf.close();
                                // The staged archive is removed once extraction finishes, leaving
                                // only the extracted ".bak" file.
                                new File(copyTo + SUFFIX_ZIP).delete();
                            } catch (Exception e) {
                                result = false;
                                e.printStackTrace();
                            } finally {
                                // Closes whatever remains open if extraction threw partway; any
                                // exception while closing is swallowed.
                                try {
                                    if (entryFos != null)
                                        entryFos.close();
                                    if (zis != null)
                                        zis.close();
                                    if (os != null)
                                        os.close();
                                    if (zf != null)
                                        zf.close();
                                } catch (Exception e) {
                                }
                            }

                            // A failed extraction leaves result false, so the partial file is
                            // not renamed into place.
                            result = result && new File(copyTo + SUFFIX_BAK)
                                    .renameTo(new File(copyTo));
                        }

                    }
                }
                // Closes streams on the normal path and nulls them so the outer finally does not
                // close them again.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                        inputStream = null;
                    }

                } catch (Exception e) {
                }

                try {
                    if (fos != null) {
                        fos.close();
                        fos = null;
                    }
                } catch (Exception e) {
                }
        } catch (Exception e) {
            // Any exception not caught inside, such as a read or write failure during copying,
            // ends the method with false.
            result = false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (fos != null) {
                    fos.close();
                    fos = null;
                }

            } catch (Exception ignored) {
            }
        }
        return result;
    }

	/*
     * 从 assets 复制单个文件到指定路径
	 */
    public static boolean copyFromAsset (String assetsFileName,
                                          String copyTo) {
        // Copies a single asset with no zip fallback, so a missing asset simply returns false.
        boolean result = false;
        InputStream inputStream = null;
        FileOutputStream fos = null;

        boolean start = true;
        try {
            int numBytesRead;
            byte buffer[] = new byte[4096];

            AssetManager assetManager = TurboCleanerApplication.getAppInstance()
                    .getAssets();
            try {
                inputStream = assetManager.open(assetsFileName);
                fos = new FileOutputStream(copyTo + SUFFIX_BAK);
            } catch (IOException e1) {
                start = false;
            } catch (Exception e) {
                start = false;
            }
            // Reached only when both the asset and the ".bak" output opened successfully.
            if (start) {
                while ((numBytesRead = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, numBytesRead);
                }

                fos.flush();
                fos.close();
                result = new File(copyTo + SUFFIX_BAK)
                        .renameTo(new File(copyTo));
                // Deletes any archive left at copyTo plus ".zip", such as one staged by
                // copyFileFromApk.
                new File(copyTo + SUFFIX_ZIP).delete();
            }
        } catch (Exception e) {
            result = false;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fos != null)
                    fos.close();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * 通过 Activity 的 assets 复制文件到指定路径；若读取不到该文件，则尝试读取 xxxx.zip 并解压其第一个条目
     *
     * @param activity
     *            用于获取 assets 的 Activity
     * @param assetsFileName
     *            assets 内的文件名
     * @param copyTo
     *            目标文件路径
     */
    public static boolean copyFileFromApk(Activity activity,
                                          String assetsFileName, String copyTo) {
        boolean result = true;
        InputStream inputStream = null;
        FileOutputStream fos = null;

        boolean start = true;
        try {
            int numBytesRead;
            byte buffer[] = new byte[4096];

            // Assets come from the given Activity; a null activity throws inside the outer try and
            // the method returns false.
            AssetManager assetManager = activity.getAssets();
            try {
                inputStream = assetManager.open(assetsFileName);
                fos = new FileOutputStream(copyTo + SUFFIX_BAK);
            } catch (IOException e1) {
                start = false;
            } catch (Exception e) {
                start = false;
            }

            if (start) {
                while ((numBytesRead = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, numBytesRead);
                }

                fos.flush();
                fos.close();
                result = new File(copyTo + SUFFIX_BAK)
                        .renameTo(new File(copyTo));
            } else {
                /*
                 * 当且仅当未成功读取到 xxxx 而是读取到了 xxxx.zip，则进行特别处理
                 */
                {
                    // Every branch below sets result again, so the initial true is never returned
                    // from the fallback.
                    result = false;
                    try {
                        if (inputStream != null)
                            inputStream.close();
                        inputStream = assetManager.open(assetsFileName
                                + SUFFIX_ZIP);
                        fos = new FileOutputStream(copyTo + SUFFIX_ZIP
                                + SUFFIX_BAK);
                        start = true;
                    } catch (IOException e1) {
                        start = false;
                    } catch (Exception e) {
                        start = false;
                    }

                    if (start) {
                        while ((numBytesRead = inputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, numBytesRead);
                        }

                        fos.flush();
                        fos.close();
                        result = new File(copyTo + SUFFIX_ZIP + SUFFIX_BAK)
                                .renameTo(new File(copyTo + SUFFIX_ZIP));

                        ZipFile zf = null;
                        BufferedInputStream zis = null;
                        FileOutputStream entryFos = null;
                        BufferedOutputStream os = null;
                        try {
                            zf = new ZipFile(copyTo + SUFFIX_ZIP);
                            Enumeration<?> entries = zf.entries();
                            if (entries.hasMoreElements()) {
                                ZipEntry entry = ((ZipEntry) entries
                                        .nextElement());
                                zis = new BufferedInputStream(
                                        zf.getInputStream(entry));
                                File outFile = new File(copyTo + SUFFIX_BAK);
                                entryFos = new FileOutputStream(outFile);
                                os = new BufferedOutputStream(entryFos,
                                        buffer.length);

                                int count;
                                while ((count = zis.read(buffer, 0,
                                        buffer.length)) != -1) {
                                    os.write(buffer, 0, count);
                                }
                                os.flush();
                                os.close();
                                zis.close();
                                entryFos.close();
                                entryFos = null;
                            }
                            zf.close();
                            new File(copyTo + SUFFIX_ZIP).delete();

                            // Unlike the first variant, the final rename sits inside the try, so
                            // its result alone decides the return value and the earlier
                            // archive-rename result is discarded.
                            result = new File(copyTo + SUFFIX_BAK)
                                    .renameTo(new File(copyTo));
                        } catch (Exception e) {
                            // 解压失败时不再重命名，返回 false
                            result = false;
                        } finally {
                            try {
                                if (entryFos != null)
                                    entryFos.close();
                                if (zis != null)
                                    zis.close();
                                if (os != null)
                                    os.close();
                                if (zf != null)
                                    zf.close();
                            } catch (Exception e) {
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Catches failures from the copy loops outside the inner try blocks and returns false.
            result = false;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fos != null)
                    fos.close();
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
