package com.hotel.roccoforte.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.hotel.roccoforte.share.TwitterHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

/**
 * Runs one twitter4j call, chosen by the loader id: 1 posts a status ("message", with the
 * picture in "photo_uri" as a Uri or a Bitmap) and returns the Status, 3 returns a RequestToken
 * for the web login, 4 exchanges "verifier" for an AccessToken, which is stored in TwitterHelper.
 * A failure returns the exception, so callers' instanceof checks fail.
 */
public class SocialLoader extends AsyncTaskLoader<Object> {

    private Bundle mParams;
    private Object mResult;

    public SocialLoader(Context context, Bundle params) {
        super(context);
        mParams = params;
    }

    @Override
    public Object loadInBackground() {
        Twitter twitter = TwitterHelper.getTwitter();
        try {
            switch (getId()) {
                case 1: {
                    StatusUpdate update = new StatusUpdate(mParams.getString("message"));
                    Object photo = mParams.get("photo_uri");
                    if (photo instanceof Uri) {
                        update.setMedia("photo", getContext().getContentResolver().openInputStream((Uri) photo));
                    } else if (photo instanceof Bitmap) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 100, out);
                        update.setMedia("photo", new ByteArrayInputStream(out.toByteArray()));
                    }
                    return twitter.updateStatus(update);
                }
                case 3:
                    return twitter.getOAuthRequestToken(TwitterHelper.TWITTER_CALLBACK_URL);
                case 4: {
                    AccessToken accessToken = twitter.getOAuthAccessToken(mParams.getString("verifier"));
                    TwitterHelper.storeAccessToken(accessToken);
                    return accessToken;
                }
                default:
                    return null;
            }
        } catch (TwitterException | IOException e) {
            return e;
        }
    }

    @Override
    public void deliverResult(Object data) {
        mResult = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        // A result already delivered is not delivered again: the loader manager would hand it to
        // onLoadFinished once more each time the activity starts, after its screen has gone.
        if (mResult == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mResult = null;
    }
}
