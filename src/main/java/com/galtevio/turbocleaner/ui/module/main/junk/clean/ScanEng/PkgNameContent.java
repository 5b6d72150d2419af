/*
 * Scan content that covers one package by name. It returns a one-element list, or an empty list
 * when the package is not installed.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PkgNameContent implements IScanContent {

	private String mPkgName;
	
	public PkgNameContent(String pkgName) {
		mPkgName = pkgName;
	}
	
	@Override
	public List<PackageInfo> getScanContent(Context context) {
		List<PackageInfo> pkgInfoList = new ArrayList<PackageInfo>();
		PackageManager packageManager = context.getPackageManager();
		try {
			// Flags 0 ask only for basic package fields; a missing package throws
			// NameNotFoundException, which leaves the list empty.
			PackageInfo pkgInfo = packageManager.getPackageInfo(mPkgName, 0);
			if (pkgInfo != null) {
				pkgInfoList.add(pkgInfo);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return pkgInfoList;
	}

}
