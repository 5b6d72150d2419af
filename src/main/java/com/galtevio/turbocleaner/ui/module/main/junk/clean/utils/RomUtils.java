/*
 * Detects the device's vendor ROM from substrings of Build.MANUFACTURER or from system properties
 * read through the getprop command. The EMUI version and the Flyme check are cached in
 * BoostSharedPreference, where -1 means not yet determined, so the property is read only until a
 * result has been stored.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.boost.BoostSharedPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {

  private static final String TAG = "RomUtils";

  public static float getEmuiVersion() {
    try {
      // Reads the property only while the cached value is -1; the parsed version is stored and
      // returned.
      if (BoostSharedPreference.getHuaweiVersion(TurboCleanerApplication.getAppInstance()) == -1) {
        String emuiVersion = getSystemProperty("ro.build.version.emui");
        // Keeps the text after the first "_", or the whole string when there is none, since
        // indexOf returns -1 and -1 + 1 is 0.
        String version = emuiVersion.substring(emuiVersion.indexOf("_") + 1);
        String[] versionSplit = version.split("\\.");
        float versionFloat;
        // Three or more parts keep only the first two, e.g. "EmotionUI_9.1.0" gives 9.1; otherwise
        // the whole remainder is parsed, e.g. "5.0" gives 5.0.
        if (versionSplit.length > 2) {
          versionFloat = Float.parseFloat(versionSplit[0] + "." + versionSplit[1]);
        } else {
          versionFloat = Float.parseFloat(version);
        }
        BoostSharedPreference.setHuaweiVersion(TurboCleanerApplication.getAppInstance(), versionFloat);
        return versionFloat;
      }
      // 已缓存的版本号
      return BoostSharedPreference.getHuaweiVersion(TurboCleanerApplication.getAppInstance());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A null property or unparsable text ends here without caching, so the next call tries again.
    return 4.0f;
  }

  public static String getSystemProperty(String propName) {
    String line;
    BufferedReader input = null;
    try {
      // Returns only the first line of getprop's output, or null when the command prints nothing.
      Process p = Runtime.getRuntime().exec("getprop " + propName);
      input = new BufferedReader(
          new InputStreamReader(p.getInputStream()), 1024);
      line = input.readLine();
      input.close();
    } catch (IOException ex) {
      Log.e(TAG, "Unable to read sysprop " + propName, ex);
      // Failure to start the command or read its output gives null, which callers must handle.
      return null;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          Log.e(TAG, "Exception while closing InputStream", e);
        }
      }
    }
    return line;
  }


  /**
   * 判断当前手机是否是华为手机
   */
  public static boolean checkIsHuaweiRom() {
    // Case-sensitive, unlike the vivo and OPPO checks, which lowercase the manufacturer first.
    if (Build.MANUFACTURER.contains("HUAWEI")) {
      return true;
    }
    return false;
  }

  /**
   * 判断手机是否是VIVO手机
   */
  public static boolean checkIsVivoRom(){
    if (Build.MANUFACTURER.toLowerCase().contains("vivo")){
      return true;
    }
    return false;
  }

  /**
   * 判断手机是否是OPPO手机
   */
  public static boolean checkIsOppoRom(){
    if (Build.MANUFACTURER.toLowerCase().contains("oppo")){
      return true;
    }
    return false;
  }

  /**
   * 判断手机是否是小米手机
   */
  public static boolean checkIsMiuiRom(Context context) {
    // Decided only by MiuiUtils.getMiuiVersion returning something other than -1; the context
    // argument is not read.
    int miuiVersion = MiuiUtils.getMiuiVersion();
    if (miuiVersion != -1) {
      return true;
    }
    return false;
  }

  /**
   * 判断手机是否是魅族手机
   */
  public static boolean checkIsMeizuRom(){
    // Caches 1 for a Flyme display id and 0 otherwise, including a null or empty property.
    if (BoostSharedPreference.getMeizuRom(TurboCleanerApplication.getAppInstance()) == -1){
      String mzVersion = getSystemProperty("ro.build.display.id");
      if (TextUtils.isEmpty(mzVersion))
      {
        BoostSharedPreference.setMeizuRom(TurboCleanerApplication.getAppInstance(),0);
        return false;
      }
      else if (mzVersion.contains("flyme") || mzVersion.toLowerCase().contains("flyme"))
      {
        BoostSharedPreference.setMeizuRom(TurboCleanerApplication.getAppInstance(),1);
        return true;
      }
      else
      {
        BoostSharedPreference.setMeizuRom(TurboCleanerApplication.getAppInstance(),0);
        return false;
      }
    }else{
      if (BoostSharedPreference.getMeizuRom(TurboCleanerApplication.getAppInstance()) == 1){
        return true;
      }else{
        return false;
      }
    }
  }

  /**
   * 判断手机是否是360手机
   */
  public static boolean checkIs360Rom(){
    // Case-sensitive substring match on the manufacturer string, so "qiku" in lower case would not
    // match.
    if (Build.MANUFACTURER.contains("QiKU") || Build.MANUFACTURER.contains("360")){
      return true;
    }
    return false;
  }

}
