/*
 * Runs a menu screen whose share entry opens an overlay dialog where the user attaches a gallery
 * or camera photo, writes a caption, switches on exactly one of two networks and posts. The
 * Facebook route goes through the Facebook SDK: a shared CallbackManager, a ShareDialog or
 * ShareApi call, and a pendingAction that survives the login round trip. The Twitter route uses
 * TweetComposer when package com.twitter.android is installed, otherwise an OAuth flow and status
 * post run as SocialLoader loaders with ids 3 (request token), 4 (verifier to access token) and 1
 * (status update). thumbnail, selectedImage and the two on/off flags are shared by the dialog
 * handlers, onActivityResult and the posting methods. openDialog must run before the toggle, icon
 * and image-result code, because it binds the views those methods write to.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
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
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.SocialLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.share.TwitterHelper;
import com.hotel.roccoforte.share.TwitterLoginDialog;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import twitter4j.Status;
import twitter4j.auth.RequestToken;

public class SocialFragment extends BaseFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Object> {
    /*===============FB variables=====================*/
    Boolean mTwitterisOn, mFacebookisOn = mTwitterisOn = false;
	/**
	 * Both capability flags are set from ShareDialog.canShow at the end of openDialog, so they
	 * reflect the device only once the dialog has been opened.
	 */
	private boolean canPresentShareDialog;
	private boolean canPresentShareDialogWithPhotos;
	/**
	 * Requested by postPhoto when neither the share dialog nor an existing token can publish the
	 * photo.
	 */
	private static final String PERMISSION = "publish_actions";
	private Button shareButton;
    private ShareDialog shareDialog;
	CallbackManager callbackManager;
	/**
	 * Records what to post after a Facebook login finishes; onSaveInstanceState writes its name
	 * and onCreate restores it, so it survives recreation.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	private RelativeLayout mRootLayout;
	private LoginButton loginButton;
	/**
	 * When non-null it becomes the link URL in performPublishStatusToFacebook; when null an empty
	 * link content is shared instead.
	 */
	private String mImageSrc;
	/*=======end FB variables=================*/
	/*======== Twitter Variables============*/
	public static final int TWITTER_AUTH_REQUEST = 1889;
	/**
	 * Intent extra key that carries the authentication URL from the request token to
	 * TwitterLoginDialog.
	 */
	public static final String OAUTH_TWITTER_LOGIN_URL = "OAUTH_TWITTER_LOGIN_URL";
	public Dialog authDialog;
	/**
	 * Shown by performPublishStatus and askOAuth and dismissed in onLoadFinished, so one dialog
	 * spans each loader run.
	 */
	public ProgressDialog mProgressDialog;
	/**
	 * Written only by checkTwitterInstalled.
	 */
	boolean isInstalled = false;
	/*======= end Twitter variables===============*/
	/* Top Menu variables */
	private ImageView drawerImageview, backImageview;
	private TextView shareTextView, galleryTextView, messagingTextView, socialNetworksTextView, adsTextView, pollsTextView;
	/* end Top menu variables */

	// Action when capture image from camera and image from gallery
	private static final int CAMERA_REQUEST = 2;
	/**
	 * Gallery pick request code; Android request codes and the loader ids further down are
	 * separate number spaces, so the shared values do not collide.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * loadImage's click handler matches these labels by string equality, so any change here must
	 * also be made there.
	 */
	final CharSequence[] options = { "Choose from Gallery", "Cancel" };
	private ImageView photoLoadedImageview, twitterButton, facebooButton;
	/**
	 * File path of the chosen image: the camera file's path, or the DATA column of the gallery
	 * item, which may be null.
	 */
	private String selectedImagePath;
	/**
	 * Content Uri of the chosen image; it is what gets posted to Twitter (loader param,
	 * TweetComposer) and put in the share intents.
	 */
	private Uri selectedImage;
	private String mImageUrl;
	private EditText editText;
	/**
	 * Target file handed to the camera app; onActivityResult reads the captured photo back from
	 * it.
	 */
	private File resultingFile;
	/**
	 * Decoded image; the share button refuses to post while it is null, postPhoto posts it to
	 * Facebook, and the close button clears it.
	 */
	private Bitmap thumbnail;
	private String imageUrl;
	
	//fb
    private static final Location SEATTLE_LOCATION = new Location("") {
        {
            setLatitude(47.6097);
            setLongitude(-122.3331);
        }
    };

    /**
     * Lists the work that can wait for a Facebook login or permission grant to finish.
     */
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
    
    /**
     * Bundle key under which the pendingAction name is saved across recreation.
     */
    private final String PENDING_ACTION_BUNDLE_KEY = "com.example.hellofacebook:PendingAction";

    private boolean isConnected = false;
    /**
     * Receives results both from the ShareDialog created in onCreate and from ShareApi.share in
     * postPhoto.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException e) {
            // SDK errors are surfaced as an alert that carries the exception message.
            showResult("Error", e.getMessage());
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            if (result.getPostId() != null) {
                String title = getResources().getString(R.string.success);
                String id = result.getPostId();
                String alertMessage = getString(R.string.successfully_posted_post, id);
            } 
        }

        // Builds the alert on mActivity, so it needs the fragment to be attached.
        private void showResult(String title, String alertMessage) {
            new AlertDialog.Builder(mActivity)
                    .setTitle(title)
                    .setMessage(alertMessage)
                    .setPositiveButton(R.string.ok_text, null)
                    .show();
        }
    };
    
   
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      
		// The SDK is initialised before the CallbackManager and ShareDialog below are created,
		// since both rely on it.
		FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
        
        // A successful login goes straight to performPublishStatusToFacebook. Cancel or error only
        // alerts when an action was queued, and then clears the queue so the alert is not
        // repeated.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        performPublishStatusToFacebook();
                    }

                    @Override
                    public void onCancel() {
                        if (pendingAction != PendingAction.NONE) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }
                
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Only authorization failures alert; other login errors are ignored here.
                        if (pendingAction != PendingAction.NONE
                                && exception instanceof FacebookAuthorizationException) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }
                    }
                    
                    private void showAlert() {
                        new AlertDialog.Builder(mActivity)
                                .setTitle(R.string.cancelled)
                                .setMessage(R.string.permission_not_granted)
                                .setPositiveButton(R.string.ok_text, null)
                                .show();
                    }
                });

        // The dialog is bound to the fragment, so its result arrives in onActivityResult and
        // reaches shareCallback through callbackManager.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);


        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            // Turns the name saved by onSaveInstanceState back into the enum constant.
            pendingAction = PendingAction.valueOf(name);
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the menu screen; all six entries get this fragment as listener, but onClick
		// acts only on the share entry.
		View rootView = inflater.inflate(R.layout.social_layout, container, false);
		drawerImageview = (ImageView) rootView.findViewById(R.id.drawer_image_view);
		backImageview = (ImageView) rootView.findViewById(R.id.back_image_view);
		mRootLayout = (RelativeLayout)rootView.findViewById(R.id.root_layout2);
        
		shareTextView = (TextView) rootView.findViewById(R.id.share_text_view);
		galleryTextView = (TextView) rootView.findViewById(R.id.gallery_text_view);
		messagingTextView = (TextView) rootView.findViewById(R.id.messaging_text_view);
		socialNetworksTextView = (TextView) rootView.findViewById(R.id.social_networks_text_view);
		pollsTextView = (TextView) rootView.findViewById(R.id.polls_text_view);
		adsTextView = (TextView) rootView.findViewById(R.id.ads_text_view);

		shareTextView.setOnClickListener(this);
		galleryTextView.setOnClickListener(this);
		messagingTextView.setOnClickListener(this);
		socialNetworksTextView.setOnClickListener(this);
		pollsTextView.setOnClickListener(this);
		adsTextView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved by name so onCreate can rebuild the enum with valueOf.
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }

	 /**
	  * Each call flips the Facebook flag and turns Twitter off. Because openDialog calls it on
	  * every opening, a first open after the close button (which resets both flags to false)
	  * starts with Facebook on. It then registers the login button's callback on the shared
	  * callbackManager.
	  */
	 protected void getLoginDetails(LoginButton login_button) {
		 
		 mFacebookisOn = !mFacebookisOn;
		 mTwitterisOn = false;
		 switchTwitterButtonStatus(mTwitterisOn);
		 switchFacebookButtonStatus(mFacebookisOn);
		 	
	    // Callback registration
	    login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
	        @Override
	    	public void onSuccess(LoginResult login_result) {
	            // Marks the session as connected and shows a short toast on a successful button
	            // login.
	            isConnected = true;
	            Toast.makeText(mActivity, "test", Toast.LENGTH_SHORT).show();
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
	  * Registers the same login handling as onCreate on the LoginManager singleton: publish on
	  * success, alert and clear the queue on cancel or authorization error.
	  */
	 public void getLoginDetails(){
		// Callback registration
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        performPublishStatusToFacebook();
                    }

                    @Override
                    public void onCancel() {
                        if (pendingAction != PendingAction.NONE) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }
                
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (pendingAction != PendingAction.NONE
                                && exception instanceof FacebookAuthorizationException) {
                            showAlert();
                            pendingAction = PendingAction.NONE;
                        }
                    }
                    
                    private void showAlert() {
                        new AlertDialog.Builder(mActivity)
                                .setTitle(R.string.cancelled)
                                .setMessage(R.string.permission_not_granted)
                                .setPositiveButton(R.string.ok_text, null)
                                .show();
                    }
                });
		   
	}
	 
	    private void handlePendingAction() {
	        // The value is copied and the field is reset before dispatch, so an action that must
	        // wait again (postPhoto queuing POST_PHOTO while a permission is asked) is not wiped
	        // out afterwards. Example: POST_PHOTO becomes NONE, postPhoto runs, and it may set
	        // POST_PHOTO again.
	        PendingAction previouslyPendingAction = pendingAction;
	        // These actions may re-set pendingAction if they are still pending, but we assume they
	        // will succeed.
	        pendingAction = PendingAction.NONE;

	        switch (previouslyPendingAction) {
	            case NONE:
	                postPhoto();
	                break;
	            case POST_PHOTO:
	                postPhoto();
	                break;
	            case POST_STATUS_UPDATE:
	                break;
	        }
	    }
	    
	    /**
	     * Replaces the fragment's share dialog with one bound to the activity. Success, cancel and
	     * error all finish the host activity.
	     */
	    protected void performPublishStatusToFacebook() {

	    	shareDialog = new ShareDialog(mActivity);
	      
	    	shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
	    	@Override
	    	public void onSuccess(Sharer.Result result) {
	            getActivity().finish();
	           
	        }
	        @Override
	        public void onCancel() {
	        	getActivity().finish();
	        }
	        @Override
	        public void onError(FacebookException error) {
	            error.printStackTrace();
	            getActivity().finish();
	        }

	        });

	    	// Shares the bitmap held by DataHelper as photo content when the dialog can show
	    	// photos; in every other case it falls back to link content built from mImageSrc.
	    	Bitmap selectedImagefb = DataHelper.getInstance().getSelectedImage();
	    	if(selectedImagefb != null){
	    		Bitmap image = selectedImagefb;
	    		SharePhoto photo = new SharePhoto.Builder()
	    		.setBitmap(image)
	    		.build();
	    		SharePhotoContent content = new SharePhotoContent.Builder()
	    		.addPhoto ( photo )
	    		.build ();
	    		if (ShareDialog.canShow(SharePhotoContent.class)) {
	    		    shareDialog.show(content);
	    		}
	    		// photos can't be shown, share a link instead
	    		else {
	    			ShareLinkContent shareContent = mImageSrc != null ? new ShareLinkContent.Builder().setContentUrl(Uri.parse(mImageSrc)).build() : new ShareLinkContent.Builder().build();
	    			shareDialog.show(shareContent);
	    		}
	    	}else{
	    		ShareLinkContent shareContent = mImageSrc != null ? new ShareLinkContent.Builder().setContentUrl(Uri.parse(mImageSrc)).build() : new ShareLinkContent.Builder().build();
	    		shareDialog.show(shareContent);
	    	}
	    	
	    	
	    }

	    /**
	     * Tries three routes in order: the native share dialog when it supports photos, a direct
	     * ShareApi post when the token already has publish_actions, and otherwise queuing
	     * POST_PHOTO and asking for that permission. A successful login then reaches
	     * performPublishStatusToFacebook through the onCreate callback.
	     */
	    private void postPhoto() 
		{

	        // Posts the thumbnail that onActivityResult decoded.
	        Bitmap image = thumbnail;
	        SharePhoto photo = new SharePhoto.Builder()
	                .setBitmap(image)
	                .setCaption("USEK Test")
	                .build();
	        List<SharePhoto> photos = new ArrayList<>();
	        photos.add(photo);
	        SharePhotoContent content = new SharePhotoContent.Builder()
	                .setPhotos(photos)
	                .build();
	        if (canPresentShareDialogWithPhotos) {
	            shareDialog.show(content);
	     
	        } else if (hasPublishPermission()) {
	            ShareApi.share(content, shareCallback);
	        } else {
	            pendingAction = PendingAction.POST_PHOTO;
	            // We need to get new permissions, then complete the action when we get called back.
	            LoginManager.getInstance().logInWithPublishPermissions(
	                    this,
	                    Arrays.asList(PERMISSION));
	        }
	     
	    }

		@Override
		public void onClick(View v) {
			// Only the share entry has an action; taps on the other menu entries fall to the
			// default branch.
			switch (v.getId()) {

			case R.id.share_text_view :
				openDialog();
				break;

			default:
				break;
			}

		}
		private boolean hasPublishPermission() {
	        AccessToken accessToken = AccessToken.getCurrentAccessToken();
	        // False with no token at all, or with a token that lacks publish_actions.
	        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
	    }

	    private void performPublish(PendingAction action, boolean allowNoToken) {
	        // Runs the action only with a logged-in token or when allowNoToken is set. The share
	        // button passes canPresentShareDialogWithPhotos, so without a token nothing happens
	        // unless the device can show the photo share dialog.
	        if (AccessToken.getCurrentAccessToken() != null || allowNoToken) {
	            pendingAction = action;
	            handlePendingAction();
	        }
	    }
		
		public void takeImage(ImageView imageView){
			// The photo goes to an ImagesFolder directory at the external storage root; mkdirs
			// creates it on first use.
			File folder = new File(Environment.getExternalStorageDirectory().toString() + "/ImagesFolder/");
			folder.mkdirs();

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// Each capture gets a new name, such as <current millis>image.jpg, so earlier captures
			// are not overwritten.
			resultingFile = new File(folder.toString() + "/" + String.valueOf(System.currentTimeMillis()) + "image.jpg");
			// The camera app gets a FileProvider Uri whose authority is the package name plus
			// ".fileprovider", and that authority must match the provider the app declares.
			// onActivityResult later reads the same file back through Uri.fromFile.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", resultingFile));
			startActivityForResult(intent, CAMERA_REQUEST);
		}

		public void loadImage(ImageView imageView){
			final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("Add Photo!");
			
			// The handler compares the tapped label against fixed strings; only labels present in
			// options can match.
			builder.setItems(options, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int item) {
					if (options[item].equals("Take Photo"))
					{
						File folder = new File(Environment.getExternalStorageDirectory().toString() + "/ImagesFolder/");
						folder.mkdirs();

						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

						resultingFile = new File(folder.toString() + "/" + String.valueOf(System.currentTimeMillis()) + "image.jpg");
						intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", resultingFile));
						startActivityForResult(intent, CAMERA_REQUEST);
					}
					else if (options[item].equals("Choose from Gallery"))
					{
						// The picked image comes back in onActivityResult under RESULT_LOAD_IMAGE.
						Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );        
						startActivityForResult(i, RESULT_LOAD_IMAGE);
					}
					else if (options[item].equals("Cancel")) 
					{
						dialog.dismiss();
					}
				}
			});
			builder.show();

		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Forwarded first for every request code, so Facebook login and share results reach
			// their callbacks before the branches below run.
			callbackManager.onActivityResult(requestCode, resultCode, data);
			if (requestCode == CAMERA_REQUEST){
				try {

					// Decodes the full captured file into thumbnail. The branch writes
					// photoLoadedImageview, so openDialog must have bound it.
					thumbnail = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), Uri.fromFile(resultingFile));
					photoLoadedImageview.setVisibility(View.VISIBLE);
					selectedImagePath = resultingFile.getPath();
					String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DATE_TAKEN };
			        // Media store images sorted by DATE_TAKEN, newest first.
			        final Cursor cursor = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, projection[1] + " DESC");
					
			        // the newest image in the media store is taken as the captured one
			        if(cursor.moveToFirst()){
		                selectedImage = Uri.parse("content://media/external/images/media/" + cursor.getInt(0));
		            }
		            cursor.close();
				}catch (IOException e) {
					e.printStackTrace();
				}

			}else if (requestCode == RESULT_LOAD_IMAGE && data!=null) {
				selectedImage = data.getData();          
				try {
					// The gallery item is decoded from its content stream, so this works even when
					// no file path is available.
					InputStream stream = mActivity.getContentResolver().openInputStream(selectedImage);
					thumbnail = BitmapFactory.decodeStream(stream);
					stream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Looks up the legacy DATA path column; fileName stays null when the cursor is
				// null, empty, or lacks the column.
				Cursor cursor3 = mActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				String fileName = null;
				if (cursor3 != null) {
					final int column_index_data2 = cursor3.getColumnIndex(MediaStore.Images.Media.DATA);
					if (cursor3.moveToFirst() && column_index_data2 >= 0) {
						fileName = cursor3.getString(column_index_data2);
					}
					cursor3.close();
				}
				
				photoLoadedImageview.setVisibility(View.VISIBLE);
				selectedImagePath = fileName;
			}
			else if(requestCode == TWITTER_AUTH_REQUEST){
				if(data != null){
					// The verifier sent back by TwitterLoginDialog is exchanged for an access
					// token by loader 4.
					saveVerifier((String)data.getExtras().get("oauth_verifier"));
				}
				else{
					// No result data means the login was abandoned, so the Twitter icon goes back
					// to off.
					switchTwitterButtonStatus(false);
				}
			}
		}
		
		public void openDialog()
		{
			// Puts the app's preferences into TwitterHelper's static field before any Twitter
			// handler below consults TwitterHelper.
			TwitterHelper.sharedPreferences=mActivity.getSharedPreferences(Constants.PREFERENCE_NAME, 0);
			
			final Dialog dialog = new Dialog(mActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.share_overlay_layout);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCanceledOnTouchOutside(false);
			Button button = (Button) dialog.findViewById(R.id.btn_close);
			
			ImageView load_cameraphoto = (ImageView) dialog.findViewById(R.id.load_cameraphoto);
			ImageView load_galleryphoto = (ImageView) dialog.findViewById(R.id.load_imageview);
			// These views are kept in fields because onActivityResult, the icon switchers and the
			// share handler use them after this method returns.
			photoLoadedImageview = (ImageView) dialog.findViewById(R.id.photo_loaded_imageview);
			// Hidden until a camera or gallery result makes it visible.
			photoLoadedImageview.setVisibility(View.GONE);
			twitterButton = (ImageView) dialog.findViewById(R.id.twitter_btn);
			facebooButton = (ImageView) dialog.findViewById(R.id.btn_facebook);
			editText = (EditText) dialog.findViewById(R.id.shared_edttext);
			shareButton =  (Button) dialog.findViewById(R.id.btn_post);
         
			
			CustomTextView attach_photo_textView = (CustomTextView) dialog.findViewById(R.id.attach_photo_textview); 
			loginButton=(LoginButton)dialog.findViewById(R.id.login_button);
			loginButton.setReadPermissions("email, publish_actions");
			
			// Flips the Facebook flag and sets both icons, which needs twitterButton and
			// facebooButton to be bound above.
			getLoginDetails(loginButton);

			
			facebooButton.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	
			    	// The two networks are exclusive: turning one on or off always turns the other
			    	// off.
			    	mFacebookisOn = !mFacebookisOn;
			    	mTwitterisOn = false;
			    	switchTwitterButtonStatus(mTwitterisOn);
			    	switchFacebookButtonStatus(mFacebookisOn);
	
			    }
			});
			
			twitterButton.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	// Flips Twitter and turns Facebook off. The package lookup below then decides
			    	// whether a login is needed.
			    	mTwitterisOn = !mTwitterisOn;
			    	mFacebookisOn = false;
			    	switchFacebookButtonStatus(mFacebookisOn);
			    	switchTwitterButtonStatus(mTwitterisOn);
			    	
			    	PackageManager pm = mActivity.getPackageManager();
					try {
					    // getPackageInfo throws NameNotFoundException when the package is absent.
					    // Only that path starts OAuth, and only if TwitterHelper reports no
					    // connection; otherwise it just shows the on icon.
					    PackageInfo pkginfo = pm.getPackageInfo("com.twitter.android", 0);
					    String packageinfoinstalled = pkginfo.toString();
					    if(packageinfoinstalled.contains("com.twitter.android")){
					    	// Twitter app installed, no login needed here
					    }
					}
					catch (PackageManager.NameNotFoundException e) {
					    e.printStackTrace();
					    if(!TwitterHelper.twitterIsConnected()){
			    			askOAuth();
			    		}
			    		else{
			    		  switchTwitterButtonStatus(true);
			    		}
					}
			    }
			});
			
			
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posting needs a network switched on, a decoded image and a non-empty
					// caption. Because the flags are exclusive, at most one branch below runs.
					if (mFacebookisOn || mTwitterisOn){
		    		if ( thumbnail != null && !editText.getText().toString().isEmpty())// double check for fb if edittext is empty ---
		    		{
		    			 if (mTwitterisOn)
		    			 {
		    				 	if (!Utils.isEmptyString(editText.getText().toString())) // check active content (comment)
		    				 	{
		    				 		PackageManager pm = mActivity.getPackageManager();
		    				 		try {
		    						    PackageInfo pkginfo = pm.getPackageInfo("com.twitter.android", 0);
		    						    String packageinfoinstalled = pkginfo.toString();
		    						    // With the app installed the tweet goes through
		    						    // TweetComposer; otherwise loader 1 posts the status
		    						    // through the API.
		    						    if(packageinfoinstalled.contains("com.twitter.android")){
		    						    	shareViaTwitt();
		    						    }
		    						}
		    						catch (PackageManager.NameNotFoundException e) {
		    						    e.printStackTrace();
		    						    performPublishStatusToTwitter();
		    						    
		    						}
		    				 		
		    			        }
		    				 	else
		    				 	{
		    						Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
		    			        }	
		    			 }
		    			else if (mFacebookisOn)
					{
			    			// Queues the photo post, which runs only if performPublish's token or
			    			// dialog check passes.
			    			performPublish(PendingAction.POST_PHOTO, canPresentShareDialogWithPhotos);
			    			mActivity.getPackageManager();
					}
		        }
		        else { // image or description missing
		        	// The image is checked before the caption, so with both missing only the image
		        	// message is shown.
		        	if (thumbnail == null)
		        		Toast.makeText(getActivity(), "Please select an image to share !!", Toast.LENGTH_LONG).show();
		        	else if (editText.getText().toString().isEmpty())
		        		Toast.makeText(getActivity(), "Image description is missing !!", Toast.LENGTH_LONG).show();
		        }
				 	}
				}
			});

			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Closing clears the image and both flags, so the next opening starts from a
					// clean state apart from the toggle that getLoginDetails applies.
					dialog.dismiss();	
					thumbnail = null;		
					mFacebookisOn = mTwitterisOn = false;
					photoLoadedImageview.setVisibility(View.GONE);
				}
			});

			load_galleryphoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadImage(photoLoadedImageview);
				}
			});

			load_cameraphoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takeImage(photoLoadedImageview);
				}
			});
			// Computed here, after the listeners are set, and read later by the share handler and
			// postPhoto.
			canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
			canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);
			dialog.show();
		}
		
		/**
		 * Depends on twitterButton, which openDialog binds.
		 */
		public void switchTwitterButtonStatus(boolean  is_twitter_on){
			if (is_twitter_on)
			 { 
				// The on and off drawables are swapped between the two buttons: Twitter on uses
				// gallery_icon, Facebook on uses gift_icon.
				twitterButton.setBackgroundResource(R.drawable.gallery_icon);
			 }
			 else{
				twitterButton.setBackgroundResource(R.drawable.gift_icon);
			 }
		}
		
		public void switchFacebookButtonStatus(boolean  is_facebook_on){
			if (is_facebook_on)
			 { 
				facebooButton.setBackgroundResource(R.drawable.gift_icon);
			 }
			 else{
				facebooButton.setBackgroundResource(R.drawable.gallery_icon);
			 }
		}
	
		//FB ========================================================================================================
		  @Override
			public void onResume() {
				super.onResume();
				// Paired with deactivateApp in onPause so Facebook app events track when this
				// screen is in the foreground.
				AppEventsLogger.activateApp(mActivity);
			}

			@Override
			public void onPause() {
				super.onPause();
				AppEventsLogger.deactivateApp(mActivity);
			}
		// END FB -----------------------------------------------------------------------------------------------------
			
			/* ================= Twitter ==================================================================================================================*/
			public void performPublishStatusToTwitter(){
				// Loader id 1 is the id onLoadFinished handles as a status update.
				performPublishStatus(1);
			}
			
			
			private void performPublishStatus(int loaderId){
				
				if(Utils.isConnected(mActivity)){
					// The progress dialog is modal until onLoadFinished dismisses it.
					mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
					Bundle params = new Bundle();
		    		// SocialLoader receives the caption as "message" and the image Uri as
		    		// "photo_uri".
		    		params.putString("message", editText.getText().toString());
		            params.putParcelable("photo_uri", selectedImage);
		    		
		    		Bundle args = new Bundle();
		    		// The params have to be wrapped under this key, or onCreateLoader returns
		    		// null.
		    		args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
					// restartLoader drops any earlier result for the id, so each tap starts a
					// fresh post rather than replaying the last one.
					mActivity.getSupportLoaderManager().restartLoader(loaderId, args, SocialFragment.this);
				}
				else{
					mActivity.showDialog_(CustomDialogFragment.NO_CONNECTION_DIALOG);
				}
			}
			
			
			/**
			 * Loader 4 turns the verifier into an access token; no progress dialog is shown for
			 * this step.
			 */
			void saveVerifier(String oauth_verifier){
				if(Utils.isConnected(mActivity)){
					Bundle params = new Bundle();
		    		params.putString("verifier", oauth_verifier);
		    		
		    		Bundle args = new Bundle();
		    		args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
					mActivity.getSupportLoaderManager().restartLoader(4, args, SocialFragment.this);
				}
				else{
					mActivity.showDialog_(CustomDialogFragment.NO_CONNECTION_DIALOG);
				}
			}
			
			void askOAuth(){
				if(Utils.isConnected(mActivity)){
					// Loader 3 fetches a request token; the params bundle is empty but still
					// wrapped so onCreateLoader builds a SocialLoader.
					mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
					Bundle params = new Bundle();
		    				    		
		    		Bundle args = new Bundle();
		    		args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
					mActivity.getSupportLoaderManager().restartLoader(3, args, SocialFragment.this);
				}
				else{
					mActivity.showDialog_(CustomDialogFragment.NO_CONNECTION_DIALOG);
				}
			}
			
			
			@Override
			public Loader<Object> onCreateLoader(int id, Bundle args) {
		    	
		    	// Loaders are created only for args carrying the params key; anything else yields
		    	// null.
		    	if(args != null && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")){
		    		Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
		    
		    		return new SocialLoader(mActivity, params);
		    	}
				return null;
			}

			@Override
			public void onLoadFinished(Loader<Object> loader, Object result) {
				
				// Dismissed for every loader id, since any of them may have shown it.
				if(mProgressDialog != null)
					mProgressDialog.dismiss();
		        switch (loader.getId()) {
		        case 1: // status update
		        	if(result instanceof Status){
		        		Status status = (Status)result;
			        	// A returned Status with a positive id counts as posted; any other result
			        	// shows the failure toast.
			        	if(status.getId() > 0){
			        		Toast.makeText(getActivity(), getString(R.string.twitter_status_update_success), Toast.LENGTH_LONG).show();
			        	}
			        	else{
			        		Toast.makeText(getActivity(), getString(R.string.twitter_status_update_fail), Toast.LENGTH_LONG).show();
			        	}
		        	}
		        	else{
		        		Toast.makeText(getActivity(), getString(R.string.twitter_status_update_fail), Toast.LENGTH_LONG).show();
		        	}
		        	break;
		        	
		        case 4: // access token from verifier
		        	// Getting a token back turns the Twitter icon on; any other result type leaves
		        	// it unchanged.
		        	if(result instanceof twitter4j.auth.AccessToken){
		        		twitter4j.auth.AccessToken accessToken = (twitter4j.auth.AccessToken)result;
			        	if(accessToken!= null){
			        		switchTwitterButtonStatus(true);
			        	}
		        	}
		        	break;

		        case 3: // request token for login
		        	// Opens the login page from the token's authentication URL; its verifier
		        	// returns through onActivityResult as TWITTER_AUTH_REQUEST.
		        	if(result instanceof RequestToken){
		        		RequestToken requestToken = (RequestToken)result;
		        		if(requestToken != null){
		        			Intent intent = new Intent(getActivity(), TwitterLoginDialog.class);
		        			intent.putExtra(OAUTH_TWITTER_LOGIN_URL, requestToken.getAuthenticationURL());
		            		startActivityForResult(intent, TWITTER_AUTH_REQUEST);
		        		}
		        	}
		        	break;
				}
			}

			@Override
			public void onLoaderReset(Loader<Object> loader) {
				
			}
			
			public void checkTwitterInstalled() {
				PackageManager pm = mActivity.getPackageManager();
				try {
				    // getPackageInfo throws NameNotFoundException when the package is absent.
				    PackageInfo pkginfo = pm.getPackageInfo("com.twitter.android", 0);
				    String packageinfoinstalled = pkginfo.toString();
				    if(packageinfoinstalled.contains("com.twitter.android")){
				    	isInstalled = true;
				    }
				}
				catch (PackageManager.NameNotFoundException e) {
					isInstalled = true;
				   e.printStackTrace();
				}
			}
			
			private void shareTwitter()
			{
				
				// Shares a drawable bundled in this app, addressed as an android.resource Uri,
				// together with fixed text through the system chooser.
				Uri shareImgUri = Uri.parse("android.resource://"+ mActivity.getPackageName() + "/drawable/about");
				Intent share_tw = new Intent();
				share_tw.setAction(Intent.ACTION_SEND);
				share_tw.putExtra(Intent.EXTRA_TEXT, "Testing");
				share_tw.putExtra(Intent.EXTRA_STREAM, shareImgUri);
				share_tw.setType("image/*");
				share_tw.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(share_tw, "Share Using"));
				
			}
			
			
			private void sendShareTwit()
			{
				try {
		            Intent shareIntent = new Intent(Intent.ACTION_SEND);
		            
		            File sd = Environment.getExternalStorageDirectory();
		            File dest = new File(sd, "twitter_image.jpg");
		            
		            Uri uri_stock = Uri.parse("android.resource://"+ mActivity.getPackageName() + "/drawable/about");

		            // Sends the caption and the chosen image Uri as a JPEG share.
		            shareIntent.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
		            shareIntent.putExtra(Intent.EXTRA_STREAM, selectedImage);
		            shareIntent.setType("image/jpeg");

		            boolean found = false;
		            List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
		            // Targets the first resolved activity whose class name contains "twitter";
		            // with no match the user picks from a chooser.
		            for (ResolveInfo info : matches) {
		                if (info.activityInfo.name.contains("twitter")) {
		                    shareIntent.setClassName(info.activityInfo.packageName,
		                            info.activityInfo.name);
		                    found = true;
		                    break;
		                }
		            }

		            if (!found)
		                startActivity(Intent.createChooser(shareIntent, "Choose one"));
		            else
		                startActivity(shareIntent);

		        } catch (ActivityNotFoundException e) {
		            // Shown when no activity can handle the intent.
		            Toast.makeText(getActivity(),
		                    "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
		        }
			}
			 
			private void shareViaTwitt() //method de partage twitter avec image 
			{
			// Opens the composer prefilled with the caption and the chosen image Uri.
			Uri shareImgUri = this.selectedImage;
			final TweetComposer.Builder builder = new TweetComposer.Builder(getContext())
			         .text(editText.getText().toString())
			         .image(shareImgUri);
			builder.show();
			}

			public void shareViaFacebook() //share fb test manually
			{
				// Sends only the image through the system chooser, without the caption.
				Intent share_fb = new Intent();
				share_fb.setAction(Intent.ACTION_SEND);
				share_fb.putExtra(Intent.EXTRA_STREAM, this.selectedImage);		
				share_fb.setType("image/*");
				share_fb.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(share_fb, "send"));
			
			}


}//end of file
