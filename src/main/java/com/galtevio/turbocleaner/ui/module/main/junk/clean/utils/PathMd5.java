/*
 * Resolves a '+'-separated chain of per-directory hashes back to a path relative to external
 * storage, walking down from "/" one segment at a time. getFilePathByMd5 matches each segment's
 * key against a hash-to-path map that getSubDirMap fills lazily with every visited directory and
 * its immediate subdirectories. Both maps persist across calls until clearSubDirMap empties them,
 * and all access holds the instance lock.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 给定一个经过二次MD5封装的文件路径，获取原始的文件路径
 * <p/>
 * 在二次MD5封装的时候将每一层的文件夹都变换成了MD5，其格式为 +md51+md52+md53
 */
public class PathMd5 {
	/**
	 * Maps a hash to its path relative to the storage root, shared by every directory scanned so
	 * far.
	 */
	private Map<String, String> mPathMd5Map = null;
	private Map<String, Boolean> mPathBoolMap = null;
	private String mSdcardPath = Environment.getExternalStorageDirectory().
					toString();
	/**
	 * Length of the storage root prefix, which is cut from absolute paths so stored paths start at
	 * "/".
	 */
	private int mPathLength = mSdcardPath.length();

	public PathMd5() {
	}

	public synchronized void clearSubDirMap() {
		if (null != mPathMd5Map) {
			mPathMd5Map.clear();
		}

		if (null != mPathBoolMap){
			mPathBoolMap.clear();
		}
	}

	/**
	 * 根据需要获取指定路径下的子文件夹MD5，
	 *
	 * @param currentPath 期望获取MD5的路径
	 * @return 返回该路径下的子文件夹
	 */
	private Map<String, String> getSubDirMap(String currentPath) {
		synchronized (this) {
			if (null == mPathMd5Map) {
				mPathMd5Map = new HashMap<String, String>();
			}

			if(null == mPathBoolMap){
				mPathBoolMap = new HashMap<String,Boolean>();
			}

			// A path scanned earlier is not listed again, so later changes on disk are missed
			// until clearSubDirMap; the whole shared map is returned, not only this directory's
			// entries.
			if(mPathBoolMap.get(currentPath) != null){
				return mPathMd5Map;
			}

			// Marked before listing, so a directory whose listFiles returns null is not retried
			// either.
			mPathBoolMap.put(currentPath,true);

			String pathMd5 = MD5Util.getCyFilePathMd5(currentPath);
			mPathMd5Map.put(pathMd5, currentPath);

			File dirFile = new File(mSdcardPath + currentPath);

			File[] subDir = dirFile.listFiles();
			if (null == subDir){
				return mPathMd5Map;
			}
			for (int i = 0; i < subDir.length; ++i) {
				if(subDir[i].isDirectory()){
					String dirPath = subDir[i].getAbsolutePath();
					// E.g. with a root of /storage/emulated/0, the path /storage/emulated/0/DCIM
					// is stored as /DCIM.
					dirPath = dirPath.substring(mPathLength, dirPath.length());
					pathMd5 = MD5Util.getCyFilePathMd5(dirPath);
					mPathMd5Map.put(pathMd5, dirPath);
				}
			}
			return mPathMd5Map;
		}
	}

	/**
	 * 根据给定的md5获取到真实的文件路径
	 *
	 * @param md5 文件对应的md5
	 * @return 返回md5所对应的真实路径
	 */
	public synchronized String getFilePathByMd5(String md5) {
		if (null == md5 || md5.trim().length() == 0) {
			return null;
		}

		String[] pathNodesMd5s = md5.split("\\+");
		String currentPathMd5 = null;
		String currentPath = "/";

		for (int i = 0, pathLength = pathNodesMd5s.length - 1; i <= pathLength; ++i) {

			if (TextUtils.isEmpty(pathNodesMd5s[i])){
				continue;
			}

			// The first segment is the key as is; later ones get the parent path's hash in front,
			// e.g. "+a+b" splits into "", "a", "b", the empty one is skipped and "a" becomes
			// hash("/")+"+a".
			currentPathMd5 = 0 == i ? pathNodesMd5s[i] :
							MD5Util.getCyFilePathMd5(currentPath)
							+ "+" + pathNodesMd5s[i];

			// A key with no match ends the whole lookup with null instead of returning a partial
			// path.
			currentPath = getSubDirMap(currentPath).get(currentPathMd5);
			if (TextUtils.isEmpty(currentPath)){
				return null;
			}

			if (i == pathLength) {
				return currentPath;
			}
		}
		return currentPath;
	}
}
