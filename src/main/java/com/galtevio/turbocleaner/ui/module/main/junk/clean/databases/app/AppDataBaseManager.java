/*
 * Keeps one manager for the app database; initializeInstance must run before getInstance, which
 * throws IllegalStateException otherwise.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.app;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.BaseDataBaseManager;

public class AppDataBaseManager extends BaseDataBaseManager<AppDBHelper>{

	private static AppDataBaseManager instance;

	private AppDataBaseManager(AppDBHelper helper) {
		super(helper);
	}

	public static synchronized void initializeInstance(AppDBHelper helper) {
		// Later calls are ignored, even with a different helper, so the first helper passed stays
		// in use.
		if (instance == null) {
			instance = new AppDataBaseManager(helper);
		}
	}

	public static synchronized AppDataBaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(AppDataBaseManager.class.getSimpleName() +
					" is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}
}
