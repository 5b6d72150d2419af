// A plain stand-in for Firebase JobDispatcher's Driver (the library is not served here): the
// scheduler back end a FirebaseJobDispatcher hands its jobs to.
package com.firebase.jobdispatcher;

public interface Driver {

    /**
     * Returns a FirebaseJobDispatcher SCHEDULE_RESULT_ code.
     */
    int schedule(Job job);
}
