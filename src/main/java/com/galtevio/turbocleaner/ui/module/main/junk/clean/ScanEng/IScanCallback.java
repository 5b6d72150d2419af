/*
 * Receives scan lifecycle events: start, engine init start and finish, each item's start with a
 * progress fraction and finish with the virus list, pause, finish, and error.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

import java.util.List;

public interface IScanCallback
{
	void onScanOneStart(ApkInfo apkInfo, List<ApkInfo> virusList, float progress);

	void onScanOneFinish(ApkInfo apkInfo, List<ApkInfo> virusList);

	void onStart();

	void onScanEngInitStart();

	void onScanEngInitFinish();

	void onPause();

	void onScanFinish();

	void onError();
}
