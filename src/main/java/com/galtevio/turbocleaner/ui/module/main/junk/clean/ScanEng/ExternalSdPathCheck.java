/*
 * Finds extra external storage mount points by reading vold.fstab under the system root directory.
 * It takes the third space-separated field of each dev_mount line and drops the primary external
 * storage path and paths under it. The list is built on the first call and the same list is
 * returned on every later call.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExternalSdPathCheck {
	private final static File VOLD_FSTAB = new File(
			Environment.getRootDirectory().getAbsoluteFile() + 
					File.separator + "etc" + File.separator + "vold.fstab");
	
	private final static String HEAD = "dev_mount";
	
	private static List<String> mPathArray;
	
	public static List<String> getExternalSd() {
		// The list is cached even when the file is missing or a read fails, so later calls return
		// that empty or partial list without retrying.
		if(mPathArray == null) {
			mPathArray = new ArrayList<String>();
			
			String sdcardPath = Environment.getExternalStorageDirectory().toString();
			
			BufferedReader bufferedReader = null;
			
			try {
				bufferedReader = new BufferedReader(new FileReader(VOLD_FSTAB));
				String line;

				while ((line = bufferedReader.readLine()) != null) {
					if(line.startsWith(HEAD)) {
						// The split is on a single space, so for "dev_mount ext /mnt/ext" the
						// element is "/mnt/ext"; a double space makes an empty field and shifts
						// the index.
						String[] lineElements = line.split(" ");
						if(lineElements.length < 3) {
							continue;
						}
						
						String element = lineElements[2];
						
						//去除双sd中内置sd
						if(sdcardPath.equals(element) || element.startsWith(sdcardPath + "/")){
							continue;
						} else {
							mPathArray.add(element);
						}
					}
				}
				
				bufferedReader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return mPathArray;
	}
	
}
