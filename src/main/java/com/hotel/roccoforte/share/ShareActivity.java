/*
 * Runs a single share and then finishes itself with a result. For Facebook it shows the SDK share
 * dialog and maps the dialog callbacks to a result code. For Twitter it chains loaders: loader 3
 * gets a request token and opens the login dialog, the returned verifier feeds loader 4 for an
 * access token, and loader 1 posts the status with the picture. Loader 1 alone runs when a token
 * is already stored. The loaders and the saved login flag let the flow resume after the activity
 * is recreated.
 */
package com.hotel.roccoforte.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.hotel.roccoforte.Constants;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.SocialLoader;

import twitter4j.Status;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Shares the picture kept in DataHelper (getShareBitmap) with the "message" extra, on Facebook or
 * Twitter as told by the "share_index" extra (a ShareIndexes ordinal), then finishes with
 * RESULT_OK when the post went through and RESULT_CANCELED otherwise. Twitter signs in through
 * TwitterLoginDialog first when no access token is stored.
 */
public class ShareActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Object> {

    public enum ShareIndexes {
        FACEBOOK, TWITTER
    }

    private static final String OAUTH_TWITTER_LOGIN_URL = "OAUTH_TWITTER_LOGIN_URL";
    /**
     * This request code marks the login dialog's result in onActivityResult; any other request
     * code is handed to the Facebook callback manager.
     */
    private static final int TWITTER_AUTH_REQUEST = 1889;

    private String mMessage;
    private CallbackManager mCallbackManager;
    private ProgressDialog mProgressDialog;
    private static final String STATE_LOGIN_STARTED = "login_started";
    private boolean mRestored;
    /**
     * Becomes true once the login dialog has been launched. It is saved in the instance state so a
     * recreated activity waits for the dialog's result instead of finishing.
     */
    private boolean mLoginStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessage = getIntent().getStringExtra("message");
        // A non-null saved state means the activity is being recreated, so the share must not
        // start again.
        mRestored = savedInstanceState != null;
        mLoginStarted = mRestored && savedInstanceState.getBoolean(STATE_LOGIN_STARTED);
        // Without the extra the index defaults to 0, which is FACEBOOK.
        ShareIndexes index = ShareIndexes.values()[getIntent().getIntExtra("share_index", 0)];
        switch (index) {
            case FACEBOOK:
                shareOnFacebook();
                break;
            case TWITTER:
                // On recreation the running loader is reattached rather than started again, so a
                // post in progress is not sent twice.
                if (mRestored) {
                    reconnectSocialLoader();
                } else {
                    shareOnTwitter();
                }
                break;
            default:
                break;
        }
    }

    private void shareOnFacebook() {
        mCallbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                finishWithResult(RESULT_OK);
            }

            @Override
            public void onCancel() {
                finishWithResult(RESULT_CANCELED);
            }

            @Override
            public void onError(FacebookException error) {
                finishWithResult(RESULT_CANCELED);
            }
        });
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(DataHelper.getInstance().getShareBitmap())
                .setCaption(mMessage)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        // On recreation the callback is still registered above, so the dialog's result routed
        // through onActivityResult still reaches it; only the dialog itself is not shown a second
        // time.
        if (!mRestored) {
            shareDialog.show(content);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_LOGIN_STARTED, mLoginStarted);
    }

    private void reconnectSocialLoader() {
        TwitterHelper.sharedPreferences = getSharedPreferences(Constants.PREFERENCE_NAME, 0);
        LoaderManager loaderManager = getSupportLoaderManager();
        // Checks the post, access-token and request-token loaders in that order and reattaches the
        // first one that exists. initLoader reuses the existing loader and delivers its result if
        // it has already finished.
        for (int loaderId : new int[] {1, 4, 3}) {
            if (loaderManager.getLoader(loaderId) != null) {
                // The request-token loader has already done its work once login began, so the
                // activity waits for the login dialog's result instead.
                if (loaderId == 3 && mLoginStarted) {
                    return;
                }
                mProgressDialog = ProgressDialog.show(this, null, getString(R.string.progress_dialog_text), true);
                loaderManager.initLoader(loaderId, null, this);
                return;
            }
        }
        // No loader is left; if login had not started there is nothing to wait for, so the share
        // ends as cancelled.
        if (!mLoginStarted) {
            finishWithResult(RESULT_CANCELED);
        }
    }

    private void shareOnTwitter() {
        TwitterHelper.sharedPreferences = getSharedPreferences(Constants.PREFERENCE_NAME, 0);
        // With a stored token the post goes straight out; otherwise the request-token loader
        // starts the sign-in.
        if (TwitterHelper.twitterIsConnected()) {
            postStatus();
        } else {
            startSocialLoader(3, new Bundle());
        }
    }

    private void postStatus() {
        Bundle params = new Bundle();
        params.putString("message", mMessage);
        params.putParcelable("photo_uri", DataHelper.getInstance().getShareBitmap());
        startSocialLoader(1, params);
    }

    private void startSocialLoader(int loaderId, Bundle params) {
        // The progress dialog is shown once; later loaders in the chain reuse it until
        // finishWithResult dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.progress_dialog_text), true);
        }
        Bundle args = new Bundle();
        args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
        // restartLoader drops any earlier loader with this id so the new params are used. The
        // params are wrapped under one key that onCreateLoader unwraps.
        getSupportLoaderManager().restartLoader(loaderId, args, this);
    }

    private void finishWithResult(int resultCode) {
        // The dialog is dismissed before finishing so its window does not outlive the activity.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TWITTER_AUTH_REQUEST) {
            // Only the presence of data is checked; a null intent ends the share as cancelled.
            if (data != null) {
                Bundle params = new Bundle();
                params.putString("verifier", data.getStringExtra("oauth_verifier"));
                startSocialLoader(4, params);
            } else {
                finishWithResult(RESULT_CANCELED);
            }
        } else if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return new SocialLoader(this, (Bundle) args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS"));
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object result) {
        switch (loader.getId()) {
            case 1:
                // The post succeeded only if loader 1 returned a twitter4j Status; any other
                // result, null included, cancels.
                finishWithResult(result instanceof Status ? RESULT_OK : RESULT_CANCELED);
                break;
            case 3:
                if (result instanceof RequestToken) {
                    Intent intent = new Intent(this, TwitterLoginDialog.class);
                    intent.putExtra(OAUTH_TWITTER_LOGIN_URL, ((RequestToken) result).getAuthenticationURL());
                    // Set before launching so onSaveInstanceState records that a login result is
                    // pending.
                    mLoginStarted = true;
                    startActivityForResult(intent, TWITTER_AUTH_REQUEST);
                } else {
                    finishWithResult(RESULT_CANCELED);
                }
                break;
            case 4:
                if (result instanceof AccessToken) {
                    // With the access token in hand the status is posted, reusing the progress
                    // dialog that is already showing.
                    postStatus();
                } else {
                    finishWithResult(RESULT_CANCELED);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing to release: results are used as soon as they arrive, and no reference to them is
     * kept.
     */
    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }
}
