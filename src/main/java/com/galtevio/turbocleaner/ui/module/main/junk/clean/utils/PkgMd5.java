/*
 * Keeps a map from each installed package's double-wrapped MD5 to its plain name, so callers
 * holding only the hash can test whether a package is installed or list the names. The map is
 * built by init from AppManager's installed-app list on the first isInstalled or getAllPkgNames
 * call that finds it empty, with every access under the instance lock.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

import android.util.Log;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.app.AppBean;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.app.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通过一个二次MD5封装的包名，获取对应的包名
 */
public class PkgMd5 {

  // 封装过后的包名，需要初始化，并可用来存储大量已经过二次MD5封装过的包名
  private Map<String, String> mPkgMd5s = new HashMap<String, String>();

  /**
   * Leaves the map untouched when the app list is null; two names with the same hash keep only the
   * later one.
   */
  private void init() {


    synchronized (this) {
      List<AppBean> allInstallApps = AppManager.getInstance().getAllInstallApps();
      if (null == allInstallApps) {
        return;
      }

      Log.i("AppBean", "allInstallApps=" + allInstallApps.size());

      int length = allInstallApps.size();
      //初始化前，先清空
      mPkgMd5s.clear();
      for (int i = 0; i < length; ++i) {
        String pkgName = allInstallApps.get(i).getPkgName();
        String cyPkgNameMd5 = MD5Util.getCyPkgNameMd5(MD5Util.getWrapperStringMd5(pkgName));
        mPkgMd5s.put(cyPkgNameMd5, pkgName);
      }

    }
  }

  /**
   * 该包名是否已安装
   *
   * @param cyMd5String 包名的二次封装MD5
   * @return 查看指定的包名是否在已安装的包名集合中
   */
  public synchronized boolean isInstalled(String cyMd5String) {
    // An empty map triggers a rebuild, so with no installed apps init reruns on every call.
    if (0 == mPkgMd5s.size()) {
      init();
    }

    return mPkgMd5s.containsKey(cyMd5String);
  }

  public List<String> getAllPkgNames() {
    synchronized (this) {
      if (0 == mPkgMd5s.size()) {
        init();
      }

      List<String> results = new ArrayList<>();
      // Collects the plain package names, in the HashMap's unspecified order.
      Iterator<String> keys = mPkgMd5s.keySet().iterator();
      String key = null;
      while (keys.hasNext()) {
        key = keys.next();
        results.add(mPkgMd5s.get(key));
      }
      return results;
    }
  }
}
