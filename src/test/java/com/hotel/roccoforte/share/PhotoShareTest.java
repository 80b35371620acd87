/*
 * Robolectric tests that drive the container activity through the find-hotel tabs to a hotel's
 * gallery and check its Save and Share actions. Save is followed through the storage-permission
 * request to a MediaStore row. Twitter sharing is followed through the started sign-in intent, the
 * TwitterLoginDialog WebView and the result handed back to the activity. Facebook sharing is
 * checked through its toast and the SDK activity it starts. openGallery must run first in each
 * test, and openShareDialog keeps the dialog in a field so that later clicks reuse it; each step
 * waits with idleUntil because lists, images and loaders fill in later.
 */
package com.hotel.roccoforte.share;

import static com.hotel.roccoforte.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;

import com.facebook.FacebookActivity;
import com.hotel.roccoforte.AppTestSupport;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.SocialLoader;
import com.hotel.roccoforte.container.find.findhotel.PhotoFragment;
import com.hotel.roccoforte.models.ImageGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** A hotel's gallery, saving the shown photo and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoShareTest {

    private ContainerActivity mActivity;
    private Dialog mShareDialog;

    /** Find hotel, the first hotel, its Gallery section; waits for the large photo. */
    private void openGallery() {
        mActivity = AppTestSupport.startContainer();
        mActivity.findViewById(R.id.search_tab).performClick();
        mActivity.findViewById(R.id.find_hotel).performClick();
        // The hotel list fills in later, so its first row is clicked only once it exists.
        AppTestSupport.idleUntil(() -> ((ListView) mActivity.findViewById(R.id.listview)).getChildCount() > 0);
        ((ListView) mActivity.findViewById(R.id.listview)).getChildAt(0).performClick();
        AppTestSupport.idleUntil(() -> mActivity.findViewById(R.id.grid_view) != null);
        GridView grid = mActivity.findViewById(R.id.grid_view);
        // Tiles are matched by their shown text, not by position, and every tile whose texts
        // include Gallery is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppTestSupport.shownTexts(grid.getChildAt(i)).contains("Gallery")) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // Returns only when the PhotoFragment is on top and its large image has a drawable, so
        // callers can act on a loaded photo.
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof PhotoFragment
                && ((ImageView) mActivity.findViewById(R.id.imageview)).getDrawable() != null);
    }

    /** The gallery's Share button: the dialog with Facebook and Twitter. */
    private void openShareDialog() {
        openGallery();
        mActivity.findViewById(R.id.share_button).performClick();
        // Kept in a field so the Twitter and Facebook buttons of this same dialog can be clicked
        // again later in a test.
        mShareDialog = ShadowDialog.getLatestDialog();
    }

    private List<String> latestDialogTexts() {
        return AppTestSupport.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void saveStoresThePickedPhotoInThePictures() {
        openGallery();
        // This is the image list of the hotel the helper holds as selected, the same list the
        // thumbnails show; index 1 is the photo picked below.
        List<ImageGallery> gallery = mActivity.mHelper.getmSelectedHotel().getImageGallery();
        ListView thumbnails = mActivity.findViewById(R.id.listview);
        mActivity.findViewById(R.id.show_list_button).performClick();
        AppTestSupport.idleUntil(() -> thumbnails.getChildCount() > 1);
        // Clicks the second thumbnail, position 1, so the saved title is checked against gallery
        // item 1 rather than the photo shown first.
        thumbnails.performItemClick(thumbnails.getChildAt(1), 1, 1);
        AppTestSupport.idleUntil(() -> ((ImageView) mActivity.findViewById(R.id.imageview)).getDrawable() != null);

        // The first Save asks for the storage permission; the guest grants it and the system answers.
        mActivity.findViewById(R.id.save_button).performClick();
        // The click only requests the permission and the save waits for the answer, which
        // Robolectric does not send by itself, so the grant is recorded and delivered to the
        // activity by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(request.requestedPermissions));
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The success dialog appears only after the save, so the test waits for it before reading
        // its texts.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        assertTrue(latestDialogTexts().contains(mActivity.getString(R.string.save_image_success)));
        try (Cursor saved = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.TITLE}, null, null, null)) {
            // Exactly one image row must exist; a second insert for the same Save would fail this
            // count.
            assertEquals("saved once", 1, saved.getCount());
            assertTrue(saved.moveToFirst());
            // The MediaStore title is the picked photo's alt text.
            assertEquals(gallery.get(1).getAltText(), saved.getString(0));
        }
    }

    /** Share, then Twitter in the share dialog; without the Twitter app the web sign-in starts. */
    private Intent shareOnTwitter() {
        openShareDialog();
        mShareDialog.findViewById(R.id.twitter_button).performClick();
        // Peeking waits without consuming, and the get that follows then takes the intent off the
        // queue.
        AppTestSupport.idleUntil(() -> shadowOf(mActivity).peekNextStartedActivityForResult() != null);
        return shadowOf(mActivity).getNextStartedActivityForResult().intent;
    }

    /** The sign-in dialog's WebView reaches callbackUrl; its result goes back to the app. */
    private void finishSignIn(Intent signIn, String callbackUrl) {
        TwitterLoginDialog dialog = Robolectric.buildActivity(TwitterLoginDialog.class, signIn).setup().get();
        // The dialog's content view holds the WebView as its first child.
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Returning true means the client handled the callback URL itself. It must also finish the
        // dialog, whose result code and intent are then passed to the activity as the system would
        // pass them.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callbackUrl));
        assertTrue(dialog.isFinishing());
        shadowOf(mActivity).receiveResult(signIn, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void twitterWithoutTheAppSignsInOnTheWebAndPostsThePhoto() throws Exception {
        Intent signIn = shareOnTwitter();
        String page = signIn.getStringExtra(PhotoFragment.OAUTH_TWITTER_LOGIN_URL);
        // The intent carries the sign-in page URL, which must be the authenticate endpoint with a
        // request token.
        assertTrue(page, page.startsWith("https://api.twitter.com/oauth/authenticate?oauth_token="));
        // Robolectric's WebView loads nothing: the sign-in page's answer is fetched as it would load it.
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the URL the WebView
        // would be sent to, can be read.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        String callback = connection.getHeaderField("Location");
        assertTrue(callback, callback.startsWith(TwitterHelper.TWITTER_CALLBACK_URL));

        finishSignIn(signIn, callback);

        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The success toast shows that the signed-in share posted the photo.
        assertEquals(mActivity.getString(R.string.twitter_status_update_success), ShadowToast.getTextOfLatestToast());

        // Sharing again signs in again.
        mShareDialog.findViewById(R.id.twitter_button).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(mActivity).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void twitterRefusingTheTokenKeepsNoSignInAndPostsNothing() {
        Intent signIn = shareOnTwitter();
        // The request token is read from the page URL's oauth_token parameter, so the forged
        // callback names the real request.
        String token = Uri.parse(signIn.getStringExtra(PhotoFragment.OAUTH_TWITTER_LOGIN_URL)).getQueryParameter("oauth_token");

        // A verifier Twitter did not issue for the request token: the access-token request is refused.
        finishSignIn(signIn, TwitterHelper.TWITTER_CALLBACK_URL + "?oauth_token=" + token + "&oauth_verifier=forged");
        // Waits until no loader is running, so the checks below see the final state.
        AppTestSupport.idleUntil(() -> !LoaderManager.getInstance(mActivity).hasRunningLoaders());

        // The loader under id 4 was created as a SocialLoader while the one under id 1 is not one,
        // TwitterHelper reports no connection and no toast was shown.
        assertTrue(LoaderManager.getInstance(mActivity).getLoader(4) instanceof SocialLoader);
        assertFalse(TwitterHelper.twitterIsConnected());
        assertFalse(LoaderManager.getInstance(mActivity).getLoader(1) instanceof SocialLoader);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookWithoutTheAppShowsItsNoticeAndTheDialogsLoginOpensTheSdk() {
        openShareDialog();

        mShareDialog.findViewById(R.id.facebook_button).performClick();
        // Without the Facebook app installed, the share button only shows this toast.
        assertEquals("You need to install Facebook app on your device.", ShadowToast.getTextOfLatestToast());

        mShareDialog.findViewById(R.id.login_button).performClick();
        // The dialog's login button instead starts the Facebook SDK's FacebookActivity.
        assertEquals(FacebookActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
