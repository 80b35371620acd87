// Stand-in for firebase-jobdispatcher's FirebaseJobDispatcher (the library is not served by any
// registry): only the members the app calls. Scheduling keeps the job, replacing one of the same tag.
package com.firebase.jobdispatcher;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;

    private final GooglePlayDriver mDriver;
    private final Map<String, Job> mScheduled = new LinkedHashMap<>();

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        mDriver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        // The job is only kept, never run, unlike firebase-jobdispatcher, which hands it to the
        // driver to run.
        mScheduled.put(job.getTag(), job);
        return SCHEDULE_RESULT_SUCCESS;
    }
}
