/*
 * Thread that runs one ICallback job set with setJob before start, and exposes a volatile running
 * or stopped status that other threads can read.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

public class JobThread extends Thread
{
	private ICallback mCallBack;
	private final int SCAN_ING = 0x00;
	private final int SCAN_STOP = 0x01;
	/**
	 * Starts at SCAN_STOP, so isStop is true both before run begins and after the job returns.
	 */
	private volatile int mStatus = SCAN_STOP;

	public interface ICallback 
	{
		public void onScan();
	}
	
	public JobThread()
	{
	}
	
	public void setJob(ICallback callBack) 
	{
		mCallBack = callBack;
	}
	
	/**
	 * Only sets the flag; a running job ends early only if its own code polls isStop.
	 */
	public void notifyStop()
	{
		mStatus = SCAN_STOP;
	}
	
	public boolean isStop()
	{
		return mStatus == SCAN_STOP;
	}
	
	@Override
	public void run()
	{
		mStatus = SCAN_ING;
		if(mCallBack != null)
		{
			mCallBack.onScan();
		}
		mStatus = SCAN_STOP;
	}
}
