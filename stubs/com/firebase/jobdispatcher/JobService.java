// A plain stand-in for Firebase JobDispatcher's JobService (the library is not served here): an
// Android service that runs dispatched jobs; with no driver here no job is ever dispatched to it.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /**
     * True when the job goes on in the background after this returns.
     */
    public abstract boolean onStartJob(JobParameters job);

    /**
     * True when the job should be retried later.
     */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
