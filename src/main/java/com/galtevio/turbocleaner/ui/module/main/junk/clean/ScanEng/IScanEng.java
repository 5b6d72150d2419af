/*
 * Controls a scan engine: start with a callback, a scan type and a scope, then pause, resume or
 * stop it, and update its virus database. SCAN_TYPE_ values pick the targets, while SCAN_DEFAULT
 * through SCAN_FINISH are run states; the two sets overlap in value, since SCAN_TYPE_INSTALL and
 * SCAN_ING are both 1. WHITE_LIST holds package names.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

public interface IScanEng {

	String[] WHITE_LIST = {
			"android",
			"com.mobogenie.plugin",
			"com.mobogenie",
			"com.mobogenie.markets",
			"com.cshare",
			"com.cyou.cma.clauncher",
	};

	int SCAN_TYPE_INSTALL = 1;
	int SCAN_TYPE_SDCARD = 2;
	int SCAN_TYPE_FOR_INSTALL_MONITOR = 3;
	int SCAN_DEFAULT = 0;
	int SCAN_ING = 1;
	int SCAN_PAUSE = 2;
	int SCAN_INTERRUPT = 3;
	int SCAN_FINISH = 4;
	void startScan(IScanCallback callback, int scanType, int scope);

	void setScanContent(IScanContent content);
	
	void pauseScan();

	void resumeScan();

	void stopScan();

	void updateVirusDb(IUpdateCallback updateCallback);
}
