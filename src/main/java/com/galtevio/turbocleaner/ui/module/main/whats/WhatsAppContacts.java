/*
 * Builds absolute folder paths under external storage where WhatsApp keeps each kind of media,
 * plus short labels for those kinds. Every path is the storage root, then /WhatsApp/Media/, then
 * one type folder. Images, documents, video, audio and GIFs also get a Sent and a Private
 * subfolder path. The paths are static final, so they are computed once, when the class is first
 * loaded, and do not follow a later change of the storage root.
 */
package com.galtevio.turbocleaner.ui.module.main.whats;

import android.os.Environment;

import java.io.File;

/**
 * WhatsAppContacts
 * (WhatsApp 相关的常量)
 */
public class WhatsAppContacts {
    /**
     * Starts and ends with the platform separator, so it joins the storage root and a type folder
     * name with exactly one separator on each side.
     */
    private static final String FILE_COMMON_PATH = File.separator + "WhatsApp" + File.separator + "Media" + File.separator;  //WhatsApp文件路径

    /**
     * Type folder names are joined exactly as written, spaces and case included, so changing one
     * changes every path built from it.
     */
    private static final String IMAGE_PATH = "WhatsApp Images";     // 图片 路径

    private static final String DOCUMENT_PATH = "WhatsApp Documents";   // 文件 路径

    private static final String VIDEO_PATH = "WhatsApp Video";      // 视频 路径

    private static final String AUDIO_PATH = "WhatsApp Audio";      // 音频 路径

    private static final String GIF_PATH = "WhatsApp Animated Gifs";    // 动画 路径

    private static final String PROFILE_PATH = "WhatsApp Profile Photos";   // 相片 路径

    private static final String WALLPAPER_PATH = "WallPaper";   // 壁纸 路径

    private static final String VOICE_PATH = "WhatsApp Voice Notes";    // 声音 路径

    // 类型
    public static final String IMAGE = "Image"; // 图片
    /**
     * These labels are separate from the folder names. PICTURE is "Profile Photos" while its
     * folder is "WhatsApp Profile Photos", and only WALLPAPER equals its folder name.
     */
    public static final String DOCUMENT = "Document";   // 文件
    public static final String VIDEO = "Video";     // 视频
    public static final String AUDIO = "Audio";     // 音频
    public static final String GIF = "Gif";     // 动画
    public static final String PICTURE = "Profile Photos";  // 相片
    public static final String WALLPAPER = "WallPaper"; // 壁纸
    public static final String VOICE = "Voice Notes";   // 声音

    // 文件路径

    // Image   图片
    public static final String imagesReceivedPath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + IMAGE_PATH;
    /**
     * With a storage root of /storage/emulated/0 this yields
     * /storage/emulated/0/WhatsApp/Media/WhatsApp Images/Sent. The received path is the parent of
     * both Sent and Private, so a walk that descends into the received path's subfolders reaches
     * these two as well.
     */
    public static final String imagesSentPath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + IMAGE_PATH + File.separator + "Sent";
    public static final String imagesPrivatePath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + IMAGE_PATH + File.separator + "Private";

    // Document  文件
    public static final String documentsReceivedPath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + DOCUMENT_PATH;
    public static final String documentsSentPath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + DOCUMENT_PATH + File.separator + "Sent";
    public static final String documentsPrivatePath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + DOCUMENT_PATH + File.separator + "Private";

    // Video    视频
    public static final String videosReceivedPath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + VIDEO_PATH;
    public static final String videosSentPath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + VIDEO_PATH + File.separator + "Sent";
    public static final String videosPrivatePath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + VIDEO_PATH + File.separator + "Private";

    // Audio    音频
    public static final String audiosReceivedPath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + AUDIO_PATH;
    public static final String audiosSentPath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + AUDIO_PATH + File.separator + "Sent";
    public static final String audiosPrivatePath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + AUDIO_PATH + File.separator + "Private";

    // Gif  动画
    public static final String gifReceivedPath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + GIF_PATH;
    public static final String gifSentPath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + GIF_PATH + File.separator + "Sent";
    public static final String gifPrivatePath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + GIF_PATH + File.separator + "Private";

    /**
     * Profile photos, wallpaper and voice notes have a single folder each, with no Sent or Private
     * variant.
     */
    public static final String profilePath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + PROFILE_PATH;

    /**
     * Unlike the other kinds this folder has no "WhatsApp " prefix, so it resolves to
     * .../WhatsApp/Media/WallPaper.
     */
    public static final String wallpaperPath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + WALLPAPER_PATH;

    public static final String voicePath = Environment.getExternalStorageDirectory().toString() + FILE_COMMON_PATH + VOICE_PATH;
}
