/*
 * Thread-level scan events, matching IScanCallback except that it has onEngInitError instead of
 * onError and has no pause event.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

import java.util.List;

public interface IScanThreadCallback {
	void onStartScan();
	void onEngInitStart();
	void onEngInitFinish();
	void onEngInitError();
	void onScanOneStart(ApkInfo apkInfo, List<ApkInfo> virusInfoCheck, float size);
	void onScanOneFinish(ApkInfo apkInfo, List<ApkInfo> virusInfo);
	void onFinishScan();
}
