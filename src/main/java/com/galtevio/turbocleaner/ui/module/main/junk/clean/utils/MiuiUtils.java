package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

import android.text.TextUtils;

/**
 * Reads the MIUI version of the ROM.
 */
public class MiuiUtils {

    /**
     * The number in the "ro.miui.ui.version.name" property, so "V10" gives 10; -1 when the
     * property is missing, which means the ROM is not MIUI. A name without a leading number gives
     * 0.
     */
    public static int getMiuiVersion() {
        String versionName = RomUtils.getSystemProperty("ro.miui.ui.version.name");
        if (TextUtils.isEmpty(versionName)) {
            return -1;
        }
        String name = versionName.trim();
        if (name.startsWith("V") || name.startsWith("v")) {
            name = name.substring(1);
        }
        int end = 0;
        while (end < name.length() && Character.isDigit(name.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(name.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
