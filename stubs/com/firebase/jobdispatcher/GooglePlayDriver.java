// A plain stand-in for Firebase JobDispatcher's GooglePlayDriver (the library is not served here):
// there are no Google Play services to run jobs, so every job is refused as having no driver.
package com.firebase.jobdispatcher;

import android.content.Context;

public final class GooglePlayDriver implements Driver {

    public GooglePlayDriver(Context context) {
    }

    @Override
    public int schedule(Job job) {
        return FirebaseJobDispatcher.SCHEDULE_RESULT_NO_DRIVER_AVAILABLE;
    }
}
