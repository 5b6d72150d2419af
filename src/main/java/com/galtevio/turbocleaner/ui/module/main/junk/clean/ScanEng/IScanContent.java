/*
 * Supplies the list of packages a scan should cover for a given Context.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public interface IScanContent {

	List<PackageInfo> getScanContent(Context context);
}
