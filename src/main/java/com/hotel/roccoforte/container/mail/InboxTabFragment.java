/*
 * Shows the signed-in guest's inbox notifications in a list, and lets the user open one, mark it
 * read and delete a selection. All three server calls take one path: a call method packs a URI and
 * a query Bundle into loader args and restarts a loader with its own id (24 list, 25 mark read, 32
 * delete). onCreateLoader turns the args into a GET RESTLoader, and onLoadFinished branches on the
 * id. mModeIndex switches between DISPLAY and DELETE; in DELETE mode mSelectedNotificationList
 * gathers ids, and after a confirmed delete the list is fetched again. The detail screen reports
 * its own deletions back through OnNotificationDeletedListener so this fragment can pop it.
 */
package com.hotel.roccoforte.container.mail;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.InboxRecyclerViewAdapter;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.Notification;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Locale;

public class InboxTabFragment extends BaseFragment implements
        CustomDialogFragment.DialogClickListener, LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>,
        InboxDetailFragment.OnNotificationDeletedListener {

    /**
     * Replaced by each list response (loader 24), then sorted by date before it is handed to a new
     * adapter.
     */
    private ArrayList<Notification> mNotificationList = new ArrayList<Notification>();
    private ImageView mImageView;
    private RecyclerView mRecyclerView;
    private InboxRecyclerViewAdapter mAdapter;
    private CustomTextView mEmptyMsgListText;
    private String mProfileName;
    private ImageButton mEditButton;
    private CustomTextView mEditText;
    /**
     * Ids queued for deletion in DELETE mode. Cleared each time DELETE mode is entered, and joined
     * into the inboxId parameter by callDeleteNotificationsRequest.
     */
    private ArrayList<Integer> mSelectedNotificationList = new ArrayList<Integer>();
    /**
     * Set only while a detail screen is pushed, so removeInboxDetailFragment can tell whether
     * there is one to pop.
     */
    private InboxDetailFragment inbox_detail_fragment;

    public enum ModeIndexes {
        DELETE, DISPLAY
    }

    /**
     * Public and DISPLAY at start. Changed by the edit controls, by onActivityCreated and after a
     * delete response.
     */
    public ModeIndexes mModeIndex = ModeIndexes.DISPLAY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_fragment, container, false);
        mEditButton = (ImageButton) view.findViewById(R.id.edit_button);
        mEditText = (CustomTextView) view.findViewById(R.id.edit_txt);
        mImageView = (ImageView) view.findViewById(R.id.imageview);
        mEmptyMsgListText = (CustomTextView) view
                .findViewById(R.id.no_message_txt);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mActivity.hideBookButton();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.NOTIFICATION_SCREEN);
        NewProfileDataProvider dataProvider = NewProfileDataProvider
                .getInstance(getActivity());
        // Stays null when there is no token or no stored profile for it. mProfileName then keeps
        // its earlier value, null at first, and is passed that way to the detail screen.
        NewProfile profile = null;
        
        if(DataParser.getToken(mActivity) != null){
        	profile = dataProvider.getProfileByToken(DataParser
                .getToken(mActivity));
        }
        
        if (profile != null) {
            // Example: title "Dr", first name "Ana", last name "ruiz" gives "Dr Ana RUIZ". Only
            // the last name is upper-cased, using the English locale so the result does not depend
            // on the device language.
            mProfileName = profile.getTitle() + " " + profile.getFirst_name()
                    + " " + profile.getLast_name().toUpperCase(Locale.ENGLISH);
        }
        // Signed-in users get the list in either mode, and coming back in DELETE mode also resets
        // to DISPLAY. Signed-out users only see the empty-message text, and no request is made.
        if (DataParser.getIsSignedIn(mActivity)
                && mModeIndex == ModeIndexes.DISPLAY) {
            callNotificationListRequest();
        } else if (DataParser.getIsSignedIn(mActivity)
                && mModeIndex == ModeIndexes.DELETE) {
            callNotificationListRequest();
            mModeIndex = ModeIndexes.DISPLAY;
        } else if (!DataParser.getIsSignedIn(mActivity)) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyMsgListText.setVisibility(View.VISIBLE);
        }

        // The text and the button run the same toggle, so either control can start or finish a
        // delete.
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mModeIndex == ModeIndexes.DISPLAY) {
                    mSelectedNotificationList.clear();
                    mEditButton.setVisibility(View.VISIBLE);
                    mEditText.setVisibility(View.INVISIBLE);
                    mModeIndex = ModeIndexes.DELETE;
                    if (mAdapter != null) {
                        // Rebinds every row so the list is redrawn for the new mode.
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (mModeIndex == ModeIndexes.DELETE) {
                    // With a selection, the confirmation dialog opens and the mode stays DELETE
                    // until the delete response (loader 32) resets it. With no selection, the tap
                    // just leaves DELETE mode.
                    if (mSelectedNotificationList.size() != 0) {
                        showDialog(CustomDialogFragment.INBOX_DELETE_CONFIRMATION_DIALOG);
                    } else {
                        mEditButton.setVisibility(View.INVISIBLE);
                        mEditText.setVisibility(View.VISIBLE);
                        mModeIndex = ModeIndexes.DISPLAY;
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Same logic as the text listener above; a change to one should be made to the other as
        // well.
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mModeIndex == ModeIndexes.DISPLAY) {
                    mSelectedNotificationList.clear();
                    mEditButton.setVisibility(View.VISIBLE);
                    mEditText.setVisibility(View.INVISIBLE);
                    mModeIndex = ModeIndexes.DELETE;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (mModeIndex == ModeIndexes.DELETE) {
                    if (mSelectedNotificationList.size() != 0) {
                        showDialog(CustomDialogFragment.INBOX_DELETE_CONFIRMATION_DIALOG);
                    } else {
                        mEditButton.setVisibility(View.INVISIBLE);
                        mEditText.setVisibility(View.VISIBLE);
                        mModeIndex = ModeIndexes.DISPLAY;
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void showDialog(int dialogIndex) {
        // The dialog's callback is this fragment, so its button clicks arrive in
        // onPositiveButtonClick and the other button handlers.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        CustomDialogFragment dialog = CustomDialogFragment
                .newInstance(dialogIndex);
        dialog.setmCallback(this);
        dialog.show(ft, "dialog");
    }

    public void displayNotificationDetail(Notification notification) {
        String tag = ContainerActivity.TabIndexes.MAIL_TAB.name();
        // Only unread notifications (isRead 0) send the mark-read request. It runs on loader 25
        // while the detail screen opens, and shows no progress dialog.
        if (notification.getIsRead() == 0) {
            callReadNotificationRequest(notification.getIdNotification());
        }
        inbox_detail_fragment = InboxDetailFragment.newInstance(
                notification.getIdNotification(), mProfileName);
        // Lets the detail screen call onNotificationDeleted here after it deletes its
        // notification.
        inbox_detail_fragment.setmCallback(this);
        mActivity.pushFragments(tag, inbox_detail_fragment, true, true,
                mActivity.mStacks, android.R.id.tabcontent, false);
    }

    public void callNotificationListRequest() {
        // Offline, no request is made and the no-connection dialog is shown instead; the read and
        // delete requests do the same.
        if (Utils.isConnected(mActivity)) {
            // Dismissed in onLoadFinished when the response arrives.
            mProgressDialog = ProgressDialog.show(mActivity,
                    getString(R.string.app_name),
                    getString(R.string.progress_dialog_text), true);

            Uri baseUri;
            Bundle queryParams;
            baseUri = Uri.parse(String.format("https://apps.hotelplatform.example/hotelapp%s",
					"/request?"));
            queryParams = new Bundle();
            queryParams.putInt("rqtype", 901);
            queryParams.putString("rsformat", "2");
            queryParams.putString("neorcha_profile_id", DataParser.getIDGuest(mActivity));
            queryParams.putInt("description", 1);
			Bundle args = new Bundle();
			args.putParcelable("com.hotel.roccoforte.ARGS_URI", baseUri);
			args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", queryParams);
			// restartLoader drops any earlier loader with id 24 and its pending result, so each
			// call starts a fresh request. onLoadFinished uses the id to pick its branch.
			mActivity.getSupportLoaderManager().restartLoader(
					24, args, InboxTabFragment.this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    public void callReadNotificationRequest(int id_notification) {
        if (Utils.isConnected(mActivity)) {

            Uri baseUri;
            Bundle queryParams;
            baseUri = Uri.parse(String.format("https://apps.hotelplatform.example/hotelapp%s",
					"/request?"));
            queryParams = new Bundle();
            queryParams.putInt("rqtype", 900);
            queryParams.putString("rsformat", "2");
            queryParams.putInt("inbox_id", id_notification);
			Bundle args = new Bundle();
			args.putParcelable("com.hotel.roccoforte.ARGS_URI", baseUri);
			args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", queryParams);
			mActivity.getSupportLoaderManager().restartLoader(
					25, args, InboxTabFragment.this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    public void callDeleteNotificationsRequest() {
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity,
                    getString(R.string.app_name),
                    getString(R.string.progress_dialog_text), true);

            Uri baseUri;
            Bundle queryParams;
            baseUri = Uri.parse(String.format("https://apps.hotelplatform.example/hotelapp%s",
					"/request?"));
            queryParams = new Bundle();
            queryParams.putInt("rqtype", 902);
            queryParams.putString("rsformat", "2");
            // Needs a non-empty selection, because the last id is appended outside the loop and
            // get(-1) throws on an empty list. The edit controls open the confirmation dialog only
            // when the selection is non-empty. Example: selection [5, 8, 13]; the loop adds "5,"
            // and "8,", then the last step adds "13", giving "5,8,13".
            String listString = "";
            for (int i = 0; i < mSelectedNotificationList.size() - 1; i++) {
                listString += String.valueOf(mSelectedNotificationList.get(i))
                        + ",";
            }
            listString += String.valueOf(mSelectedNotificationList
                    .get(mSelectedNotificationList.size() - 1));
            queryParams.putString("inboxId", listString);
			Bundle args = new Bundle();
			args.putParcelable("com.hotel.roccoforte.ARGS_URI", baseUri);
			args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", queryParams);
			mActivity.getSupportLoaderManager().restartLoader(
					32, args, InboxTabFragment.this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int loaderId, Bundle args) {
    	// Each call method sets both keys. Without them no loader is built and null is returned.
    	if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI")
				&& args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
			Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
			Bundle queryParams = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

			// All three requests use GET, with their parameters passed as the query Bundle.
			return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, action,
					queryParams);
		}
		return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
        // Runs for every request, so a dialog left open by a list or delete request is closed
        // here; mark-read opens none.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Any code other than 200 shows the internal-error dialog, whatever the request. An empty
        // 200 body shows the no-data dialog only for the list request and is ignored for the
        // others.
        int errCode = data.getCode();
        String responseData = data.getData();
        if (errCode == 200) {
            if (!responseData.equals("")) {
                switch (loader.getId()) {
                case 24:
                    mNotificationList = DataParser
                            .parseNotificationList(responseData);
                    // A non-empty list hides the empty message and the image, and an empty one
                    // hides the list and shows the message. Either way the adapter is replaced
                    // below.
                    if (mNotificationList.size() > 0) {
                        mEmptyMsgListText.setVisibility(View.INVISIBLE);
                        mImageView.setVisibility(View.INVISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyMsgListText.setVisibility(View.VISIBLE);
                    }
                    DataFilter.sortNotificationByDate(mNotificationList);
                    mAdapter = new InboxRecyclerViewAdapter(mActivity,
                            mNotificationList, this);
                    mRecyclerView.setAdapter(mAdapter);
                    break;
                case 25:
                    String success = DataParser
                            .getStringResponse(responseData);
                    // If the reply string is null or no adapter exists yet, the resulting
                    // exception is caught and dropped.
                    try {
                        if (success.equalsIgnoreCase(getString(R.string.success))) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 32:
                    // A finished delete returns to DISPLAY mode and fetches the list again, so
                    // deleted rows drop out of it.
                    mEditText.setVisibility(View.VISIBLE);
                    mEditButton.setVisibility(View.INVISIBLE);
                    mModeIndex = ModeIndexes.DISPLAY;
                    callNotificationListRequest();
                    break;
                }
            } else if (loader.getId() == 24) {
                showDialog(CustomDialogFragment.NO_DATA_DIALOG);
            }
        } else {
            showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
        }
    }

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {
    }

    @Override
    public void onPositiveButtonClick(int dialogIndex) {
        // Only the delete-confirmation dialog has a positive action.
        switch (dialogIndex) {
        case CustomDialogFragment.INBOX_DELETE_CONFIRMATION_DIALOG:
            callDeleteNotificationsRequest();
            break;
        }
    }

    @Override
    public void onNegativeButtonClick(int dialogIndex) {
    }

    @Override
    public void onNeutralButtonClick(int dialogIndex) {
    }

    @Override
    public void onNotificationDeleted() {
        // Called when the detail screen deletes its notification. It closes that screen, which
        // shows this list again and so reloads it (onActivityCreated).
        removeInboxDetailFragment();
    }

    public void removeInboxDetailFragment() {
        // Does nothing when no detail fragment is held; otherwise pops it off the mail tab's stack.
        if (inbox_detail_fragment != null) {
            mActivity.popFragments(mActivity.mStacks, android.R.id.tabcontent,
                    ContainerActivity.TabIndexes.MAIL_TAB.name(), true);
            // Cleared so that a repeated call does nothing.
            inbox_detail_fragment = null;
        }
    }

    /**
     * Returns the live list, not a copy, so callers that add or remove ids change what a delete
     * will send.
     */
    public ArrayList<Integer> getmSelectedNotificationList() {
        return mSelectedNotificationList;
    }

    public void setmSelectedNotificationList(
            ArrayList<Integer> mSelectedNotificationList) {
        this.mSelectedNotificationList = mSelectedNotificationList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
