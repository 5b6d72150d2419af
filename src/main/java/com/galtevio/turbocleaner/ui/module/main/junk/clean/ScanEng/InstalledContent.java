/*
 * Makes an installed-apps scan cover the package list held by PackageManagerWrapper's shared
 * instance; the Context argument is not used.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.cache.PackageManagerWrapper;

import java.util.List;

public class InstalledContent implements IScanContent {

	@Override
	public List<PackageInfo> getScanContent(Context context) {
		return PackageManagerWrapper.getInstance().getPkgInfoList();
	}
}
