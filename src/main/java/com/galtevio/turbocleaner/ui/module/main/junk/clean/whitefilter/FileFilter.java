/*
 * Decides which items the junk cleaner must keep: a file is kept when it exists and its absolute
 * path contains any listed folder name, and a cache entry is kept when its package name exactly
 * matches a listed one.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.whitefilter;

import android.text.TextUtils;

import java.io.File;

public class FileFilter {


    public static final String CY_SECRET_FILE_FOLDER_NAME = ".cy_secret_box";//保险箱文件夹名字
    public static final String CY_SECRET_FILE_FOLDER_NAME_V2 = ".EncryptedFolder";//保险箱2.0 文件夹名字

    public static final String WHITELIST_FILE_DIR[] = {
        CY_SECRET_FILE_FOLDER_NAME,
        CY_SECRET_FILE_FOLDER_NAME_V2
    };

    public static final String [] WHITELIST_PACKAGENAMES = new String []{
        "top.com.mobogenie.free",
        "com.mobogenie.pictures",
        "com.cshare"
    };

    /**
     * 根据文件路径或名称(JUNK模块)对某些文件或文件夹进行过滤，目前对保险箱文件夹
     *
     * @param file 文件对象
     */
    public static boolean filterFile(File file) {

        if(file == null || !file.exists()){
            return false;
        }
        for(String title:WHITELIST_FILE_DIR){
            // This is a substring match, so a file deep inside such a folder, e.g.
            // /sdcard/.EncryptedFolder/a/b.jpg, is also kept.
            if(file.getAbsolutePath().contains(title)){
                return true;
            }
        }
        return false;
    }

    /**
     * 根据包名对无效缓存做过滤
     * @param pkg 包名
     * @return 过滤返回true
     */
    public static boolean filterSDCacheByPackname(String pkg) {

        // A null or empty name is never kept, and the comparison is exact and case-sensitive.
        if(!TextUtils.isEmpty(pkg)){
            for (String pkgIn: WHITELIST_PACKAGENAMES)
            if (pkgIn.equals(pkg)) {
                return true;
            }
        }
        return false;
    }


}
