/*
 * Shows a single inbox message and lets the user delete it. The arguments carry the message id and
 * profile name. onActivityCreated starts loader 33 to fetch the message. The delete button opens a
 * confirmation dialog, and its positive button starts loader 34 to delete the message on the
 * server. onLoadFinished dismisses the progress dialog and then dispatches by loader id, either
 * rendering the message in the inherited WebView or notifying the OnNotificationDeletedListener.
 */
package com.hotel.roccoforte.container.mail;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.bridge.BaseWebViewFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Notification;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

public class InboxDetailFragment extends BaseWebViewFragment implements CustomDialogFragment.DialogClickListener, LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>  {
	private ImageButton mDeleteButton;
	/**
	 * Sent as the integer message_id when fetching and as the string inboxId when deleting.
	 */
	private int mNotificationID;
	private String mProfileName;
	private CustomTextView mTitleText;
	private CustomTextView mDateTimeText;
	private CustomTextView mReceiverText;

	private static final String BUNDLE_KEY_NOTIF_ID = "bundle_key_notif_id";
	private static final String BUNDLE_KEY_PROFILE_NAME = "bundle_key_profile_name";
	/**
	 * Fired only after a delete request returns code 200 with a non-empty body.
	 */
	public interface OnNotificationDeletedListener {
		void onNotificationDeleted();
	}
	/**
	 * May be null; it is checked before every call.
	 */
	OnNotificationDeletedListener mCallback;

	public static InboxDetailFragment newInstance(int notificationID, String profileName) {
		InboxDetailFragment frag = new InboxDetailFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_NOTIF_ID, notificationID);
		args.putString(BUNDLE_KEY_PROFILE_NAME, profileName);
        frag.setArguments(args);

        return frag;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mNotificationID = args.getInt(BUNDLE_KEY_NOTIF_ID);
			mProfileName = args.getString(BUNDLE_KEY_PROFILE_NAME);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mail_detail_fragment, container, false);

		mWebView = view.findViewById(R.id.webview);
		mWebView.setBackgroundColor(0x00000000);
		
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar); 
		// The inline bar stays hidden; loading feedback comes from the modal progress dialog
		// instead.
		mProgressBar.setVisibility(View.GONE); 
	        
		mPlaceHolderView = (RelativeLayout) view.findViewById(R.id.rootlayout);
		mDeleteButton = (ImageButton) view.findViewById(R.id.delete_button);

		mTitleText = view.findViewById(R.id.title);
		mDateTimeText = view.findViewById(R.id.date_time);
		mReceiverText = view.findViewById(R.id.receiver);
		// mProfileName was already read in onCreate, which always runs before onCreateView.
		mReceiverText.setText(mProfileName);

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		
		// The fetch starts here because both the progress dialog and the loader need mActivity.
		callGetNotificationRequest();
		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// delete confirmation dialog
				showDialog(CustomDialogFragment.MESSAGE_DELETE_CONFIRMATION_DIALOG);
			}
		});
	}

	@Override
	public void showDialog(int id) {
		// Each call shows a new dialog tagged "dialog" and registers this fragment as its
		// listener, so button presses come back through the onPositiveButtonClick family.
		FragmentTransaction ft = getFragmentManager().beginTransaction();  
		CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(id);
		dialogFragment.setmCallback(this);
		dialogFragment.show(ft, "dialog");
	}
	
	public void callGetNotificationRequest() {
		if (Utils.isConnected(mActivity)) {
			// The indeterminate dialog is kept in mProgressDialog so that onLoadFinished can
			// dismiss it whatever the outcome.
			mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name), getString(R.string.progress_dialog_text), true);
		
			// The base address and path are fixed; the request fields travel separately in the
			// params bundle that RESTLoader receives.
			Uri builtUri = Uri.parse(String.format("https://api.hotelapp.example/hotel%s", "/request?"));
			
			Bundle params = new Bundle();
			params.putInt("rqtype", 908);
			params.putString("rsformat", "2");
			params.putInt("message_id", mNotificationID);
			
			Bundle args = new Bundle();
			args.putParcelable("com.hotel.roccoforte.ARGS_URI", builtUri);
			args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
			
			// restartLoader replaces any earlier loader with id 33, so every call issues a fresh
			// request. The ids live in the activity's loader manager, so 33 and 34 must not clash
			// with other loaders there.
			mActivity.getSupportLoaderManager().restartLoader(33, args, this);
		} else {
			// no internet connection
			showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
		}
	}

	public void callDeleteNotificationRequest() {
		if (Utils.isConnected(mActivity)) {
			mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name), getString(R.string.progress_dialog_text), true);
		
			Uri builtUri = Uri.parse(String.format("https://api.hotelapp.example/hotel%s", "/request?"));
			
			Bundle params = new Bundle();
			params.putInt("rqtype", 902);
			params.putString("rsformat", "2");
			// The delete request sends the id as text under a different key from the one the fetch
			// uses.
			params.putString("inboxId", mNotificationID+""); 
			
			Bundle args = new Bundle();
			args.putParcelable("com.hotel.roccoforte.ARGS_URI", builtUri);
			args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
			
			mActivity.getSupportLoaderManager().restartLoader(34, args, this);
		} else {
			// no internet connection
			showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
		}
	}
	
	
	/**
	 * Both requests are issued as GET; the method returns null when the uri or params key is
	 * missing from args.
	 */
	public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
		if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") &&
				args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {

			Uri action = (Uri) args.getParcelable("com.hotel.roccoforte.ARGS_URI");
			Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
			return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, action, params);
		} 
		return null;
	}
  
	public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse response) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();  
		}
		
		// Any non-200 code shows the internal-error dialog, and a 200 with an empty body shows the
		// no-data dialog. Only a 200 with a body is routed by loader id.
		int code = response.getCode();
		String data = response.getData();
		if (code == 200) {			
			if (!data.equals("")) {
				 switch (loader.getId()) {
				case 33:
					Notification notification = DataParser.parseNotification(data);
					
					if (notification != null) {
						mTitleText.setText(notification.getTitle());
						if (!Utils.isEmptyString(notification.getDate())) {
							// The server date is parsed with the pattern yyyy-MM-dd HH:mm:ss. It
							// is shown as the weekday, month name, day and year, then the
							// localized "at" text and a 24-hour time.
							Date date = MyDateUtils.dateFromStringWithFormat(notification.getDate(), "yyyy-MM-dd HH:mm:ss");
							mDateTimeText.setText(MyDateUtils.format(date, "EEEE, MMMM dd, yyyy") + " " + getString(R.string.at2) + " " + MyDateUtils.format(date, "HH:mm"));
						}

						// An empty or missing message renders an empty page; an encoding failure
						// also falls back to empty.
						String message = "";
						if (!Utils.isEmptyString(notification.getMessage())) {
							try {
								// a message without spaces or line breaks is URL-decoded
								message = notification.getMessage().contains(" ")
										|| notification.getMessage().contains("\r")
										|| notification.getMessage().contains("\n")
										? notification.getMessage() : URLDecoder.decode(notification.getMessage(), "UTF-8"); 
							} catch (UnsupportedEncodingException e) {
								message = "";
							}							
						}
						
						try {
							String data1 = "";
						    data1 = data1.concat("<font size=2.5>" + message + "</font>");
							// The message is wrapped in a small font tag, shown at an initial
							// scale of 200 percent, and the user can zoom it with the built-in
							// controls.
							mWebView.loadDataWithBaseURL(null, data1, "text/html", "utf-8", null);
							mWebView.setInitialScale(200); 
							mWebView.getSettings().setBuiltInZoomControls(true);  
						} catch (Exception e) {
						}
					}

					break;
				case 34:
					// Any 200 with a body counts as a successful delete, and the listener is then
					// told.
					DataParser.getStringResponse(data);
					if (mCallback != null) {
						mCallback.onNotificationDeleted();
					}
					break;
				default:
					break;
				}	
            } else {
            	showDialog(CustomDialogFragment.NO_DATA_DIALOG);
            }
        } else {
        	showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
        } 
	}
 
	public void onLoaderReset(Loader<RESTLoader.RESTResponse> results) {
	}

	@Override
	public void onPositiveButtonClick(int id) {
		// Only the delete confirmation's positive button has an effect; every other button on any
		// dialog is ignored.
		if (id == CustomDialogFragment.MESSAGE_DELETE_CONFIRMATION_DIALOG) {
			callDeleteNotificationRequest();
		}
	}

	@Override
	public void onNegativeButtonClick(int id) {
	}

	@Override
	public void onNeutralButtonClick(int id) {
	}

	public OnNotificationDeletedListener getmCallback() {
		return mCallback;
	}

	/**
	 * Must be set before a deletion finishes, or the deletion goes unreported.
	 */
	public void setmCallback(OnNotificationDeletedListener mCallback) {
		this.mCallback = mCallback;
	}

}
