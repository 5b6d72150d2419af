/*
 * A scan job. A callback is bound first, then scan runs under a controller that can stop it.
 * BaseScanTask stores the bound callback in mCB for subclasses to report through.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean;

public interface IScanTask {
	void bindCallback(IScanCallBack iCB);

	boolean scan(IScanTaskController ictrl);

	String getTaskDesc();

	abstract class BaseScanTask implements IScanTask {

		protected IScanCallBack mCB = null;

		@Override
		public void bindCallback(IScanCallBack iCB) {
			// Replaces any earlier callback, and null is accepted.
			mCB = iCB;
		}
	}
}
