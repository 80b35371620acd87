/*
 * Runs a password-change dialog: the user enters a login, the current password and a new password,
 * and the two passwords are posted with the stored session token through a REST loader. Layout
 * lookups in onCreateView must come before onActivityCreated, because the listeners attached there
 * read those fields. The submit button and the keyboard Done action both start loader 21, and
 * onLoadFinished turns that response's status into a message dialog. On success it stores the
 * login, closes itself, calls signOut on the profile fragment set through setmProfileFragment, and
 * asks the host ContainerActivity to reopen sign-in.
 */
package com.hotel.roccoforte.container.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.RoccoforteApplication;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.api.RESTLoader.HTTPVerb;
import com.hotel.roccoforte.api.RESTLoader.RESTResponse;
import com.hotel.roccoforte.database.DBAdapter;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Address;
import com.hotel.roccoforte.models.Contact;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.NewProfileAuth;
import com.hotel.roccoforte.models.NewProfileResult;
import com.hotel.roccoforte.models.SocialMedia;
import com.hotel.roccoforte.utils.PrefUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

/**
 * The fragment is its own LoaderCallbacks, so every request it starts comes back to onCreateLoader
 * and onLoadFinished here, told apart by loader id.
 */
public class ChangePasswordDialogFragment extends DialogFragment implements LoaderCallbacks<RESTResponse> {

    private EditText mLoginEditText, mPasswordEditText, mNewPasswordEditText;
    private CustomTextView mRecoverPassword, mChangePassword;
    private Button mSubmitButton, mCancelButton;
    private CustomTextView mTitleText, mLabelPassword, mLabelNewPassword;
    /**
     * Set only by callRequest and dismissed in onLoadFinished, so it stays null for requests
     * started by callSignInTracking.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Set through setOnDismissListener and called from onDismiss after the framework's own
     * handling.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * These lists are filled only by synchronizeWithDB, which appends to them and then writes
     * every entry they hold; nothing in this class clears them.
     */
    private ArrayList<Address> listAddressEntries = new ArrayList<>();
    private ArrayList<Contact> listCommDetail = new ArrayList<>();
    private ArrayList<SocialMedia> listSocialMedia = new ArrayList<>();

    private boolean isSuccess = false;
    /**
     * synchronizeWithDB reads this object and its getResult() without null checks, so both must be
     * set before that method runs.
     */
    private NewProfile mNewProfile;
    private NewProfileAuth mNewProfileAuth;
    private NewProfileResult mNewProfileResult;

    private ScreenIndexes mScreenIndex = ScreenIndexes.SIGN_IN;
    /**
     * onLoadFinished calls signOut on this on a status "0" response, so setmProfileFragment must
     * be called before a password change can succeed.
     */
    private MyProfileFragment mProfileFragment;

    public enum ScreenIndexes {
        SIGN_IN, RECOVER_PASSWORD, CHANGE_PASSWORD
    }

    ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set; the transparent window
        // lets the layout draw its own background.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The layout is shared with sign-in, so the recover and change-password links are hidden
        // below and only the fields used here stay visible.
        View view = inflater.inflate(R.layout.signin_dialog, container);

        mLoginEditText = (EditText) view.findViewById(R.id.edit_text_login);
        mPasswordEditText = (EditText) view.findViewById(R.id.edit_text_password);
        mNewPasswordEditText = (EditText) view.findViewById(R.id.edit_text_new_password);
        mRecoverPassword = (CustomTextView) view.findViewById(R.id.recover_password);
        mRecoverPassword.setVisibility(View.GONE);
        mSubmitButton = (Button) view.findViewById(R.id.submit_button);
        mCancelButton = (Button) view.findViewById(R.id.cancel_button);
        mTitleText = (CustomTextView) view.findViewById(R.id.title);
        mChangePassword = (CustomTextView) view.findViewById(R.id.change_password);
        mChangePassword.setVisibility(View.GONE);
        mLabelPassword = (CustomTextView) view.findViewById(R.id.label2);
        mLabelNewPassword = (CustomTextView) view.findViewById(R.id.label3);


        mSubmitButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_bold.ttf"));
        mCancelButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_bold.ttf"));
        // Forces the current-password and new-password rows visible whatever mScreenIndex holds.
        showScreenByIndex();



        // The login field is pre-filled only when both the username and password lookups return
        // non-null; the field's current text is passed as the fallback value for each lookup.
        if (PrefUtils.getFromPrefs(getActivity(), "__USERNAME__", mLoginEditText.getText().toString()) != null && PrefUtils.getFromPrefs(getActivity(), "__PASSWORD__", mPasswordEditText.getText().toString()) != null) {
            mLoginEditText.setText(PrefUtils.getFromPrefs(getActivity(), "__USERNAME__", mLoginEditText.getText().toString()));
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The Done key on the current-password field checks only the login and current password:
        // either being empty, or the login not matching the email check, shows the same
        // required-fields dialog.
        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Masking removes the flag bits from actionId, so an action reported as Done with
                // extra IME flags still reaches the IME_ACTION_DONE case.
                int result = actionId & EditorInfo.IME_MASK_ACTION;
                switch (result) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (Utils.isEmptyString(mLoginEditText.getText().toString()) || Utils.isEmptyString(mPasswordEditText.getText().toString())) {
                            showDialog(CustomDialogFragment.REQUIRED_FIELDS_DIALOG);
                        } else if (!(Utils.isValidEmail(mLoginEditText.getText().toString()))) {
                            showDialog(CustomDialogFragment.REQUIRED_FIELDS_DIALOG);
                        } else {
                            callRequest(21);
                        }
                        // Returning true consumes Done; any other action returns false and keeps
                        // the editor's default behaviour.
                        return true;
                }

                return false;
            }
        });

        mCancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        mSubmitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The keyboard is hidden before validation so it is already gone when either the
                // progress dialog or an error dialog appears.
                hideKeyboardIfShown();
                // The button path requires all three fields to be non-empty but, unlike the Done
                // path, does not run the email check on the login.
                if (!Utils.isEmptyString(mLoginEditText.getText().toString()) && !Utils.isEmptyString(mPasswordEditText.getText().toString()) && !Utils.isEmptyString(mNewPasswordEditText.getText().toString())) {
                    callRequest(21);
                } else {
                    showDialog(CustomDialogFragment.REQUIRED_CHANGE_PASSWORD_DIALOG);
                }

            }
        });

    }

    /**
     * Posts its request under loader id 81; onLoadFinished has no case for 81, so such a response
     * only raises a dialog when the status is not 200 or the body is empty.
     */
    public void callSignInTracking() {

        if (Utils.isConnected(getActivity())) {

            final Uri uri = Uri.parse(String.format("https://api.hotel-app.example/hotel%s", "/request"));
            Bundle params = new Bundle();
            params.putInt("rqtype", 911);
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            // restartLoader drops any running loader with the same id and starts a new one, so a
            // repeated call replaces the earlier request.
            getActivity().getSupportLoaderManager().restartLoader(81, args, this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * requestNumber becomes the loader id, and onLoadFinished only parses id 21, which both
     * callers in this class pass.
     */
    public void callRequest(int requestNumber) {

        if (Utils.isConnected(getActivity())) {

            // The progress dialog is indeterminate and is kept in a field so onLoadFinished can
            // close it whatever the outcome.
            mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.app_name), getString(R.string.progress_dialog_text), true);

            final Uri uri = Uri.parse(String.format("https://api.hotel-app.example/hotel%s", "/request?"));
            Bundle params = new Bundle();
            params.putInt("rqtype", 667);
            // The request carries the token and both passwords; the login text is not sent and is
            // used only when saving preferences after success.
            params.putString("tokenId", DataParser.getToken(getActivity()));
            params.putString("password", mPasswordEditText.getText().toString());
            params.putString("new_password", mNewPasswordEditText.getText().toString());
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            getActivity().getSupportLoaderManager().restartLoader(requestNumber, args, this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * Each call shows a new CustomDialogFragment of the given type under the same "dialog" tag.
     */
    public void showDialog(int type) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        DialogFragment dialog = CustomDialogFragment.newInstance(type);
        dialog.show(transaction, "dialog");
    }

    public void showScreenByIndex() {
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.LEFT;

        mLabelPassword.setVisibility(View.VISIBLE);
        mPasswordEditText.setVisibility(View.VISIBLE);
        mLabelNewPassword.setVisibility(View.VISIBLE);
        mNewPasswordEditText.setVisibility(View.VISIBLE);


    }

    @Override
    public Loader<RESTResponse> onCreateLoader(int i, Bundle bundle) {
        // A loader is built only when both the URI and parameter bundles are present; otherwise
        // null is returned to the loader manager.
        if (bundle != null && bundle.containsKey("com.hotel.roccoforte.ARGS_URI") && bundle.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri action = bundle.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = bundle.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

            // Every request from this fragment is sent as a POST.
            return new RESTLoader(this.getActivity(), HTTPVerb.POST, action, params);
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTResponse> listLoader, RESTResponse rawResponse) {

        if (null != mProgressDialog)
            mProgressDialog.dismiss();

        // A status other than 200 shows the internal-error dialog, and a 200 with an empty body
        // shows the no-data dialog; only a non-empty 200 body reaches the id switch.
        final int status = rawResponse.getCode();
        final String data = rawResponse.getData();

        if (status == 200) {

            if (!data.equals("")) {

                switch (listLoader.getId()) {

                    case 21:
                        final NewProfileResult newProfileAuth = DataParser.parseProfileResult(data);

                        if (null != newProfileAuth) {

                            // Status "0" is success; "1", "3" and "7" each show their own dialog,
                            // "4" and "5" share the failed-login dialog, "6" picks a password
                            // dialog, and any other status shows nothing.
                            if (newProfileAuth.getStatus().equalsIgnoreCase("0")) {

                                // The saved username lets the next sign-in dialog pre-fill the
                                // login.
                                PrefUtils.saveToPrefs(getActivity(), "__USERNAME__", mLoginEditText.getText().toString());
                                showDialog(CustomDialogFragment.SUCCESS_CHANGE_PASSWORD_DIALOG);
                                // The success dialog is queued before this dialog closes, and
                                // closing runs onDismiss and any listener set through
                                // setOnDismissListener.
                                getDialog().dismiss();
                                mProfileFragment.signOut();
                                // Ask the user to sign in again with the new password
                                Handler handler = new Handler()
                                {
                                    public void handleMessage(Message mesg)
                                    {
                                        if (mesg.what == 1)
                                        {
                                            ((ContainerActivity)getContext()).showSignInDialog();
                                        }
                                    }
                                };
                                handler.sendEmptyMessage(1);
                                // The host context is cast to ContainerActivity here and in the
                                // handler, so this dialog must be shown from that activity.
                                RoccoforteApplication.getInstance().firebaseEvent(((ContainerActivity) getContext()), "profile_event", "change_password");
                            } else if (newProfileAuth.getStatus().equalsIgnoreCase("1")) {

                                showDialog(CustomDialogFragment.CHANGE_PASSWORD_CONFIRMATION_REGISTRATION_DIALOG);
                            } else if (newProfileAuth.getStatus().equalsIgnoreCase("3")) {

                                showDialog(CustomDialogFragment.EXPIRED_TOKEN_DIALOG);
                            } else if (newProfileAuth.getStatus().equalsIgnoreCase("4")) {

                                showDialog(CustomDialogFragment.FAIL_MEMBERLOGIN_DIALOG);
                            } else if (newProfileAuth.getStatus().equalsIgnoreCase("5")) {

                                showDialog(CustomDialogFragment.FAIL_MEMBERLOGIN_DIALOG);
                            } else if (newProfileAuth.getStatus().equalsIgnoreCase("6")) {

                                // Status "6" is split by length: a new password "abc123" has 6
                                // characters, under 8, and gets the length dialog, while
                                // "abcdefgh1" has 9 and gets the general invalid-password dialog.
                                if (mNewPasswordEditText.getText().toString().length() < 8)
                                    showDialog(CustomDialogFragment.INVALID_PASSWORD_LENGTH_DIALOG);
                                else
                                    showDialog(CustomDialogFragment.INVALID_PASSWORD_DIALOG);

                            } else if (newProfileAuth.getStatus().equalsIgnoreCase("7")) {
                                showDialog(CustomDialogFragment.FAIL_EMAIL_CONFIRMATION);
                            }
                        } else {
                            showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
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

    /**
     * Opens the database, saves the profile, adds one address built from its postal fields and
     * token, and saves every queued address. It then puts the email and phone contacts at
     * positions 0 and 1, saves every contact and closes the database.
     */
    public void synchronizeWithDB() {

        final DBAdapter dbAdapter = new DBAdapter(getActivity());

        dbAdapter.open();
        dbAdapter.addOrUpdateNewProfile(mNewProfile);

        Address address = new Address(mNewProfile.getPostal_address1(), mNewProfile.getPostal_address2(), "", mNewProfile.getZip_code(), mNewProfile.getCity(), mNewProfile.getCountry(), mNewProfile.getResult().getToken());
        listAddressEntries.add(address);

        for (int i = 0; i < listAddressEntries.size(); i++) {

            dbAdapter.addOrUpdateAddress(listAddressEntries.get(i));
        }

        Contact contactProfile = new Contact(mNewProfile.getEmail(), "Email", 1, mNewProfile.getResult().getToken());
        Contact contactProfile1 = new Contact(mNewProfile.getPhone_number(), "Phone", 1, mNewProfile.getResult().getToken());

        // Inserting at 0 and 1 places the new email and phone ahead of any entries kept from
        // earlier calls, which are saved again in the loop below.
        listCommDetail.add(0, contactProfile);
        listCommDetail.add(1, contactProfile1);

        for (int i = 0; i < listCommDetail.size(); i++) {

            dbAdapter.addOrUpdateContact(listCommDetail.get(i));
        }

        dbAdapter.close();
    }

    /**
     * Nothing from a loader result is cached, so there is nothing to release on reset.
     */
    @Override
    public void onLoaderReset(Loader<RESTResponse> loader) {

    }

    /**
     * Any exception is swallowed: for example, when no view has focus, getCurrentFocus() returns
     * null and the resulting NullPointerException is ignored.
     */
    public void hideKeyboardIfShown() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {

        // The window attributes are read and written back unchanged before super.onResume runs.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setAttributes((LayoutParams) params);
        super.onResume();
    }


    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * The framework's dismissal runs first, then the optional external listener is told with the
     * same dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public MyProfileFragment getmProfileFragment() {
        return mProfileFragment;
    }

    public void setmProfileFragment(MyProfileFragment mProfileFragment) {
        this.mProfileFragment = mProfileFragment;
    }
}
