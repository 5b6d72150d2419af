/*
 * Receives scan results and messages from a scan task. IScanTask.bindCallback attaches it.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean;

public interface IScanCallBack {
	public void cleanScanCallBack(int task_type, int scan_type, int used_time,
			Object obj);

	public void callbackMessage(int msgId, int arg0, int arg1, Object obj);
}
