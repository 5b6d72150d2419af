// A plain stand-in for Firebase JobDispatcher's JobParameters (the library is not served here):
// the description of the job a JobService is asked to start or stop.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
