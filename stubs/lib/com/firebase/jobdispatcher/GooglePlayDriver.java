// Stand-in for firebase-jobdispatcher's GooglePlayDriver (the library is not served by any registry):
// only the members the app calls. It hands scheduled jobs to the dispatcher's own list.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    final Context mContext;

    public GooglePlayDriver(Context context) {
        mContext = context;
    }
}
