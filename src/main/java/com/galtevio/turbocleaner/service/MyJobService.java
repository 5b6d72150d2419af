/*
 * Job service started by FirebaseJobDispatcher that only logs a line and reports at once that it
 * has no work left.
 */
package com.galtevio.turbocleaner.service;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");
        // Returning false signals that the work is already finished, so the dispatcher does not
        // wait for a completion call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // false tells the dispatcher not to reschedule the job if it is stopped early.
        return false;
    }

}
