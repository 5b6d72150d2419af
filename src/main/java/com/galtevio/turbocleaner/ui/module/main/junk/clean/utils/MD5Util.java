package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The hashed forms used by the clean database. Each is a 32-character lower-case hex MD5, so none
 * contains "+", which joins them in package lists and paths.
 */
public class MD5Util {

    /**
     * The first wrapping of a package name: the MD5 of the name itself.
     */
    public static String getWrapperStringMd5(String str) {
        return md5Hex(str);
    }

    /**
     * The second wrapping, applied to a getWrapperStringMd5 result. A package key in the database
     * is getCyPkgNameMd5(getWrapperStringMd5(pkg)).
     */
    public static String getCyPkgNameMd5(String wrapperMd5) {
        return md5Hex(wrapperMd5);
    }

    /**
     * Hashes a path relative to the storage root folder by folder: "/" gives "", and each folder
     * adds "+" and the MD5 of its name, so "/a/b" gives "+md5(a)+md5(b)". Names are lower-cased
     * first, since external storage does not tell case apart.
     */
    public static String getCyFilePathMd5(String relPath) {
        if (TextUtils.isEmpty(relPath)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String name : relPath.split("/")) {
            if (name.length() == 0) {
                continue;
            }
            builder.append('+').append(md5Hex(name.toLowerCase(Locale.US)));
        }
        return builder.toString();
    }

    private static String md5Hex(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(Character.forDigit((b >> 4) & 0xf, 16));
                builder.append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
