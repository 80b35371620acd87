// Stand-in for firebase-jobdispatcher's Job (the library is not served by any registry):
// only the members the app calls.
package com.firebase.jobdispatcher;

public class Job {

    private final String mTag;

    Job(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    public static class Builder {

        private String mTag;

        Builder() {
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Job build() {
            return new Job(mTag);
        }
    }
}
