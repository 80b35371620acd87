/*
 * Shows the selected hotel's image gallery as one large image with a toggleable thumbnail list,
 * and lets the user save or share the shown image. Glide loads a resized crop of the chosen image
 * into the image view, and both save and share read the bitmap back from that view. Share puts the
 * bitmap in the DataHelper singleton and opens a dialog with Facebook and Twitter buttons.
 * Facebook uses the SDK's share dialog, ShareApi or a publish-permission login, tracked by
 * pendingAction. Twitter uses TweetComposer when its app is installed; otherwise loaders run in
 * order: id 3 gets a request token, TwitterLoginDialog returns a verifier, id 4 swaps it for an
 * access token, and id 1 posts the status.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.hotel.roccoforte.Constants;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.ImageGalleryListAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.SocialLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.ImageGallery;
import com.hotel.roccoforte.share.ShareActivity;
import com.hotel.roccoforte.share.ShareDialogFragment;
import com.hotel.roccoforte.share.TwitterHelper;
import com.hotel.roccoforte.share.TwitterLoginDialog;
import com.hotel.roccoforte.utils.CapturePhotoUtils;
import com.hotel.roccoforte.utils.Utils;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import twitter4j.Status;
import twitter4j.auth.RequestToken;

/**
 * Its ShareDialogFragment callbacks open ShareActivity, and its loader callbacks route
 * SocialLoader results by loader id.
 */
public class PhotoFragment extends BaseFragment implements ShareDialogFragment.DialogButtonsClickListener, LoaderManager.LoaderCallbacks<Object>{

    private RotateAnimation anim;
    /**
     * Created only by askOAuth, and dismissed in onLoadFinished whichever loader finishes; null
     * until the OAuth flow first runs.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Names the Facebook publish step to run; handlePendingAction has a case for NONE and
     * POST_PHOTO only, so POST_STATUS_UPDATE falls to the default and does nothing.
     */
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    private ListView mGalleryList;
    private ImageView mGalleryImage;
    private Button mShareButton,mSaveButton;
    private Button mShowCloseListButton;
    /**
     * Replaced in onCreateView by the selected hotel's gallery list; the empty list is only the
     * starting value.
     */
    private ArrayList<ImageGallery> mImageGalleryList = new ArrayList<>();
    private Button mShowListButton;
    private Button mShowMoreButton;
    /**
     * Index into mImageGalleryList of the shown image; it starts at 0 to match the first image
     * loaded in onCreateView and changes only on a list item click.
     */
    private int mCurrentImageIndex = 0;
    /**
     * Read once in onCreate and used only for the share messages; may be null, which those methods
     * check.
     */
    private Hotel mHotel;


    /**
     * Recreated in each openDialog call, so postPhoto needs openDialog to have run first.
     */
    private ShareDialog shareDialog;
    private PendingAction pendingAction = PendingAction.NONE;
    private final String PENDING_ACTION_BUNDLE_KEY = "com.example.hellofacebook:PendingAction";
    /**
     * Both flags stay false until openDialog sets them, just before it shows the dialog whose
     * buttons read them.
     */
    private boolean canPresentShareDialog;
    private boolean canPresentShareDialogWithPhotos;

    /**
     * Created in onCreate; the login button in the share dialog registers its callback on it.
     */
    CallbackManager callbackManager;
    LoginButton mFacebookLoginButton;

    private static final String SHARE_DIALOG_TAG = "share_dialog_tag";
    public static final int REQUEST_CODE_SHARE_DIALOG = 3;


    /**
     * Intent extra key that carries the Twitter authentication URL to TwitterLoginDialog.
     */
    public static final String OAUTH_TWITTER_LOGIN_URL = "OAUTH_TWITTER_LOGIN_URL";




    /**
     * Request code that onActivityResult matches to pick up the OAuth verifier.
     */
    public static final int TWITTER_AUTH_REQUEST = 1889;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView so callbackManager exists when openDialog registers the login
        // callback.
        facebookSDKInitialize();
        mHotel = DataHelper.getInstance().getmSelectedHotel();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.image_buttons_listview, container, false);

        mGalleryList = (ListView) root.findViewById(R.id.listview);
        mGalleryImage = (ImageView) root.findViewById(R.id.imageview);
        mShareButton = (Button) root.findViewById(R.id.share_button);
        mSaveButton = (Button) root.findViewById(R.id.save_button);

        mShowCloseListButton = (Button) root.findViewById(R.id.show_list_button);
        mActivity.showRFLogo();

        // Flips the list between shown and gone and swaps the icon so it shows the action the next
        // tap will take.
        mShowCloseListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGalleryList.getVisibility() == View.GONE) {
                    mGalleryList.setVisibility(View.VISIBLE);
                    mShowCloseListButton.setBackground(getResources().getDrawable(R.drawable.close_gallery));
                } else {
                    mGalleryList.setVisibility(View.GONE);
                    mShowCloseListButton.setBackground(getResources().getDrawable(R.drawable.opne_gallery));
                }
            }
        });

        mShareButton.setTypeface(Utils.getFont(getActivity(), "fonts/agaramond_semibold.ttf"));
        mSaveButton.setTypeface(Utils.getFont(getActivity(), "fonts/agaramond_semibold.ttf"));

        // Reads the hotel again from the singleton rather than from mHotel.
        mImageGalleryList = DataHelper.getInstance().getmSelectedHotel().getImageGallery();
        ImageGalleryListAdapter adapter = new ImageGalleryListAdapter(mActivity, mImageGalleryList);
        mGalleryList.setAdapter(adapter);

        // The gallery must hold at least one image, as get(0) throws on an empty list. The query
        // asks for a 586 by 474 crop at quality 70: a source ending in a.jpg becomes
        // a.jpg?width=586&height=474&mode=crop&quality=70.
        String largeImageUrl = mImageGalleryList.get(0).getImageSrc() +
                "?width=586&height=474&mode=crop&quality=70";

        // Glide loads asynchronously, so until it finishes the view may hold no bitmap, which
        // saveImage guards against.
        Glide.with(mActivity)
                .load(largeImageUrl)
                .into(mGalleryImage);
        mActivity.hideBookButton();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.PHOTO_SCREEN);

        // A tap shows the same resized variant of the chosen image, records its index for save,
        // closes the list and resets the toggle icon to match the closed state.
        mGalleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String largeImageUrl = mImageGalleryList.get(position).getImageSrc() +
                        "?width=586&height=474&mode=crop&quality=70";

                Glide.with(mActivity)
                        .load(largeImageUrl)
                        .into(mGalleryImage);
                mCurrentImageIndex = position;
                mGalleryList.setVisibility(View.GONE);

                mShowCloseListButton.setBackground(getResources().getDrawable(R.drawable.opne_gallery));
            }
        });


        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission requests exist only from API 23 (M); below that, storage
                // access is granted at install time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Utils utils = new Utils();
                    if (utils.hasPermissions(getActivity(), PERMISSIONS)) {
                        // The image's alt text is passed as both the media title and the
                        // description.
                        saveImage(mImageGalleryList.get(mCurrentImageIndex).getAltText(), mImageGalleryList.get(mCurrentImageIndex).getAltText());
                    }else{
                        // onRequestPermissionsResult does not check this 999 code, so any
                        // permission result retries the save.
                        requestPermissions(PERMISSIONS, 999);
                    }
                }else{
                    saveImage(mImageGalleryList.get(mCurrentImageIndex).getAltText(), mImageGalleryList.get(mCurrentImageIndex).getAltText());
                }
            }
        });

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only once an image has loaded; the bitmap goes through
                // DataHelper so the dialog, the tweet composer and the loaders can all read it.
                if(mGalleryImage.getDrawable() != null){
                    Bitmap bitmap = ((GlideBitmapDrawable) mGalleryImage.getDrawable()).getBitmap();
                    if (bitmap != null) {
                        DataHelper.getInstance().setShareBitmap(bitmap);
                        openDialog();
                    }
                }

            }
        });

    }

    private String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result is checked. Empty arrays, which a cancelled request gives, count
        // as denied. On a grant the current image is saved; otherwise the denied dialog shows.
        if (grantResults.length > 0 && grantResults.length == permissions.length && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage(mImageGalleryList.get(mCurrentImageIndex).getAltText(), mImageGalleryList.get(mCurrentImageIndex).getAltText());
        } else {
            showDialog(CustomDialogFragment.WRITE_EXTERNAL_STORAGE_DENIED);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code used when TwitterLoginDialog is launched from loader 3.
        if (requestCode == TWITTER_AUTH_REQUEST) {
            if (data != null) {
                String verifier = (String) data.getExtras().get("oauth_verifier");
                saveVerifier(verifier);
            }
        }

    }

    /***
     * Facebook Integration
     */

    protected void facebookSDKInitialize() {

        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * pendingAction is cleared before acting, so a postPhoto that sets it again on the login path
     * keeps its new value. Both NONE and POST_PHOTO post the photo.
     */
    private void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;

        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {

            case NONE:
                postPhoto();
                break;
            case POST_PHOTO:
                postPhoto();
                break;

            default:
                break;
        }
    }

    /**
     * Builds single-photo content from the shared bitmap, then picks one route: the native dialog
     * if it can show photos, else ShareApi if the token has publish permission, else a login
     * asking for that permission.
     */
    private void postPhoto() {
        SharePhoto photo = new SharePhoto.Builder().setBitmap(DataHelper.getInstance().getShareBitmap()).setCaption("Roccoforte").build();
        ArrayList<SharePhoto> photos = new ArrayList<SharePhoto>();
        photos.add(photo);

        SharePhotoContent content = new SharePhotoContent.Builder().setPhotos(photos).build();

        if (canPresentShareDialogWithPhotos) {
            shareDialog.show(content);
        } else if (hasPublishPermission()) {
            ShareApi.share(content, shareCallback);
        } else {
            // POST_PHOTO is recorded as the pending action before the login starts.
            pendingAction = PendingAction.POST_PHOTO;
            LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList(PERMISSION));
        }
    }

    private static final String PERMISSION = "publish_actions";

    /**
     * False with no current token; true only if the token's permissions include publish_actions.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * Runs only with a token or when allowNoToken is set. The Facebook button passes
     * canPresentShareDialogWithPhotos: with no token and the flag true, postPhoto shows the native
     * dialog; with no token and the flag false, nothing happens.
     */
    private void performPublish(PendingAction action, boolean allowNoToken) {
        if (AccessToken.getCurrentAccessToken() != null || allowNoToken) {
            pendingAction = action;
            handlePendingAction();
        }
    }

    /**
     * Receives ShareApi results: cancel is ignored, and an error shows the SDK message in an alert
     * with a single OK button.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            String title = getString(R.string.error_text);
            String alertMessage = error.getMessage();
            showResult(title, alertMessage);
        }

        @Override
        public void onSuccess(Sharer.Result result) {

            if (result.getPostId() != null) {
                String title = getResources().getString(R.string.success);
                String id = result.getPostId();
                String alertMessage = getString(R.string.successfully_posted_post, id);
            }
        }

        private void showResult(String title, String alertMessage) {
            new AlertDialog.Builder(mActivity)
                    .setTitle(title)
                    .setMessage(alertMessage)
                    .setPositiveButton(R.string.ok_text, null)
                    .show();
        }
    };

    /**
     * Each call builds a fresh untitled dialog on a transparent background that touches outside do
     * not close. It also stores the app preferences in the static TwitterHelper field before any
     * Twitter step runs.
     */
    public void openDialog() {

        TwitterHelper.sharedPreferences = mActivity.getSharedPreferences(Constants.PREFERENCE_NAME, 0);
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        final Button facebookButton = (Button) dialog.findViewById(R.id.facebook_button);
        mFacebookLoginButton = (LoginButton) dialog.findViewById(R.id.login_button);
        final Button twitterButton = (Button) dialog.findViewById(R.id.twitter_button);
        Button shareButton = (Button) dialog.findViewById(R.id.share_button);
        mFacebookLoginButton.setReadPermissions("email, publish_actions");
        shareDialog = new ShareDialog(PhotoFragment.this);
        // Registers this dialog's login button callback on the fragment's callbackManager.
        getLoginDetails(mFacebookLoginButton);

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Acts only while a shared bitmap exists. getPackageInfo throws
                // NameNotFoundException when the Facebook app is not installed, which leads to the
                // install toast instead of a publish.
                if (DataHelper.getInstance().getShareBitmap() != null) {
                    PackageManager pm = mActivity.getPackageManager();
                    try {

                        PackageInfo info = pm.getPackageInfo("com.facebook.katana", 0);
                        String myInfo = info.toString();
                        if (myInfo.contains("facebook")) {
                            performPublish(PendingAction.POST_PHOTO, canPresentShareDialogWithPhotos);

                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "You need to install Facebook app on your device.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // With the Twitter app installed, the tweet composer opens with the image; if it is
        // missing, the NameNotFoundException starts the OAuth loader flow through askOAuth.
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager pm = mActivity.getPackageManager();
                try {

                    PackageInfo info = pm.getPackageInfo("com.twitter.android", 0);
                    String myInfo = info.toString();

                    if (myInfo.contains("com.twitter.android")) {

                        shareViaTwitt();
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    askOAuth();

                }
            }
        });


        // Set before show(), so both flags are ready by the first button tap.
        canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
        canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);
        dialog.show();

    }

    /**
     * Loader id 1 is the one onLoadFinished reads as a status post result.
     */
    public void performPublishStatusToTwitter() {
        performPublishStatus(1);
    }

    /**
     * A successful login shows a short toast; cancel and error are ignored.
     */
    protected void getLoginDetails(LoginButton login_button) {

        // Callback registration
        login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult login_result) {
                Toast.makeText(mActivity, "success", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }

    /**
     * Returns silently while no Glide bitmap is shown, for example during loading. insertImage
     * gives a URL on success or null, and the URL picks which dialog to show.
     */
    public void saveImage(String imageName, String description) {
        if (!(mGalleryImage.getDrawable() instanceof GlideBitmapDrawable)) {
            return;
        }
        Bitmap bm = ((GlideBitmapDrawable) mGalleryImage.getDrawable()).getBitmap();
        String url = CapturePhotoUtils.insertImage(mActivity.getContentResolver(), bm, imageName, description);
        if (url != null) {
            showDialog(CustomDialogFragment.SAVE_IMAGE_SUCCESS_DIALOG);
        } else {
            showDialog(CustomDialogFragment.SAVE_IMAGE_FAIL_DIALOG);
        }
    }

    /**
     * The message joins the share text with the hotel name, phone and email, separated by spaces.
     * Request code 30 goes through the activity, so the result reaches the activity, not this
     * fragment's onActivityResult.
     */
    @Override
    public void onFacebookButtonClicked() {
        Intent fb_intent = new Intent(mActivity, ShareActivity.class);
        if (mHotel != null) {
            fb_intent.putExtra("message", mActivity.getString(R.string.share_message_text) + mHotel.getHotelName() + " " + mHotel.getTelephone() + " " + mHotel.getEmail());
        }
        // The enum's ordinal, an int, tells ShareActivity which network to use.
        fb_intent.putExtra("share_index", ShareActivity.ShareIndexes.FACEBOOK.ordinal());
        mActivity.startActivityForResult(fb_intent, 30);
    }

    @Override
    public void onTwitterButtonClicked() {
        Intent tw_intent = new Intent(mActivity, ShareActivity.class);
        if (mHotel != null) {
            tw_intent.putExtra("message", mActivity.getString(R.string.share_message_text) + mHotel.getHotelName() + " " + mHotel.getTelephone() + " " + mHotel.getEmail());
        }
        tw_intent.putExtra("share_index", ShareActivity.ShareIndexes.TWITTER.ordinal());

        mActivity.startActivityForResult(tw_intent, 30);
    }

    /**
     * A SocialLoader is built only when args carry a nested bundle under the ARGS_PARAMS key,
     * which all three restartLoader calls here provide; other args yield null.
     */
    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {

        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Bundle bundle = (Bundle) args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new SocialLoader(mActivity, bundle);
        }
        return null;
    }

    /**
     * The progress dialog is dismissed first, whichever loader finished.
     */
    @Override
    public void onLoadFinished(Loader<Object> loader, Object object) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        switch (loader.getId()) {
            case 1:
                if (object instanceof Status) {
                    Status status = (Status) object;
                    // A status with a positive id counts as posted; a non-Status result or an id
                    // of 0 or less shows the failure toast.
                    if (status.getId() > 0) {
                        Toast.makeText(getActivity(), getString(R.string.twitter_status_update_success), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.twitter_status_update_fail), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.twitter_status_update_fail), Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                if (object instanceof RequestToken) {
                    RequestToken requestToken = (RequestToken) object;
                    if (requestToken != null) {
                        // Opens the login page for the request token, and its result returns
                        // through TWITTER_AUTH_REQUEST.
                        Intent intent = new Intent(getActivity(), TwitterLoginDialog.class);
                        intent.putExtra(OAUTH_TWITTER_LOGIN_URL, requestToken.getAuthenticationURL());
                        startActivityForResult(intent, TWITTER_AUTH_REQUEST);

                    }
                }
                break;
            case 4:
                if (object instanceof twitter4j.auth.AccessToken) {

                    twitter4j.auth.AccessToken token = (twitter4j.auth.AccessToken) object;
                    if (token != null) {
                        // Once the access token arrives, the status post runs as loader 1.
                        performPublishStatusToTwitter();

                    }

                }
                break;
        }
    }

    private void shareTwitter() {
        Uri imageUri = Uri.parse("android.resource://" + mActivity.getPackageName() + "/drawable/about");

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Testing");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Using"));
    }

    /**
     * A null shared bitmap makes getImageUri throw NullPointerException, which is caught, so the
     * tap then does nothing.
     */
    private void shareViaTwitt() {

        try {

            Uri imageUri = getImageUri(DataHelper.getInstance().getShareBitmap());
            TweetComposer.Builder builder = new TweetComposer.Builder(getContext()).image(imageUri);
            builder.show();

        } catch (NullPointerException e) {

        }
    }

    /**
     * insertImage adds a new MediaStore image titled "Title" on each call and returns its content
     * URI string, which the tweet composer needs in place of a raw bitmap.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * The bitmap goes into the bundle as a Parcelable under "photo_uri", and the bundle is nested
     * under ARGS_PARAMS for onCreateLoader. restartLoader drops any earlier loader with the same
     * id, so each call runs a fresh post.
     */
    private void performPublishStatus(int loaderId) {
        if (Utils.isConnected(mActivity)) {
            Bundle bundle = new Bundle();
            bundle.putString("message", mActivity.getResources().getString(R.string.share_name));
            bundle.putParcelable("photo_uri", DataHelper.getInstance().getShareBitmap());

            Bundle argsParams = new Bundle();
            argsParams.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", bundle);

            mActivity.getSupportLoaderManager().restartLoader(loaderId, argsParams, this);
        } else {
            mActivity.showDialog_(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * Loader 4 receives the verifier and yields the access token handled in onLoadFinished.
     */
    void saveVerifier(String verifier) {
        if (Utils.isConnected(mActivity)) {

            Bundle args = new Bundle();
            args.putString("verifier", verifier);

            Bundle argsParams = new Bundle();
            argsParams.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", args);

            mActivity.getSupportLoaderManager().restartLoader(4, argsParams, this);
        } else {
            mActivity.showDialog_(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * The inner bundle is empty, but it must still be present or onCreateLoader returns null; the
     * progress dialog stays up until onLoadFinished.
     */
    void askOAuth() {
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
            Bundle args = new Bundle();

            Bundle argsParams = new Bundle();
            argsParams.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", args);

            mActivity.getSupportLoaderManager().restartLoader(3, argsParams, this);
        } else {
            mActivity.showDialog_(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the shared bitmap so the singleton does not hold it after this fragment is
        // gone.
        DataHelper.getInstance().setShareBitmap(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // activateApp here pairs with deactivateApp in onPause, so the app events logger sees when
        // this screen is in the foreground.
        AppEventsLogger.activateApp(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(mActivity);
    }
}
