/*
 * Integer message codes for scan progress, grouped in hundreds by scan kind (100s SD card cache,
 * 200s folders, 300s residual, 400s memory), so codes from different groups never collide; in the
 * memory group finish is 400 and start 402, not the found/finish/start order of the others.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean;

public class MsgId {

	public final static int SDCARD_CACHE_ITEM_FOUND = 100;
	public final static int SDCARD_CACHE_SCAN_FINISH = 101;
	public final static int SDCARD_CACHE_SCAN_START = 102;
	
	public final static int ADV_FOLDER_ITEM_FOUND = 200;
	public final static int ADV_FOLDER_SCAN_FINISH = 201;
	public final static int ADV_FOLDER_SCAN_START = 202;
	
	public final static int RESIDUAL_ITEM_FOUND = 300;
	public final static int RESIDUAL_ITEM_FINISH = 301;
	public final static int RESIDUAL_ITEM_START = 302;
	
	public final static int MEMORY_DATA_LOAD_FINISH = 400;
	public final static int MEMORY_DATA_ITEM_FOUND = 401;
	public final static int MEMORY_DATA_LOAD_START = 402;
	
}
