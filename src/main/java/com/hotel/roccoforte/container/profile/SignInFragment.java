/*
 * Signs a member in through a remote POST endpoint, sends password-recovery requests and handles
 * change-password replies, then stores the signed-in profile on the device. Input comes from the
 * login and password fields or from a separate recovery dialog. Each request method builds a
 * params Bundle, wraps it with the URI in an args Bundle, and restarts a support loader whose id
 * names the request: 19 sign-in, 20 recovery, 21 change password, 81 tracking. onCreateLoader
 * turns those args into a RESTLoader, and onLoadFinished switches on the loader id to parse the
 * reply, update preferences, the shared DataHelper and the database, and show messages.
 * mScreenIndex decides which parameters callRequest sends.
 */
package com.hotel.roccoforte.container.profile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.RoccoforteApplication;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.api.RESTLoader.HTTPVerb;
import com.hotel.roccoforte.api.RESTLoader.RESTResponse;
import com.hotel.roccoforte.database.DBAdapter;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Implements the loader callbacks itself, so every restartLoader call in this class passes this,
 * and all replies arrive in onLoadFinished.
 */
public class SignInFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<RESTResponse> {
    /**
     * Selects which parameters callRequest builds and which password-field visibility
     * showScreenByIndex applies.
     */
    public enum ScreenIndexes {
        SIGN_IN,
        RECOVER_PASSWORD,
        CHANGE_PASSWORD
    }

    private EditText mLoginEditText;
    private EditText mPasswordEditText;
    private View firstScreen;
    private View signinScreen;
    private CustomTextView labelSignin;
    private CustomTextView labelSignup;
    private CustomTextView labelHome;
    private TextView tvRegister;
    private TextView tvExploreHotels;
    private TextView mSubmitButton;
    private CustomTextView mRecoverPassword;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Starts at SIGN_IN, so the submit button and the keyboard Done action send the login request
     * with rqtype 664.
     */
    private ScreenIndexes mScreenIndex = ScreenIndexes.SIGN_IN;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    /**
     * Reassigned by each user request that shows progress; onLoadFinished dismisses whichever
     * progress dialog it refers to when any loader finishes.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Profile parsed from the last login reply; storeProfileInDB and synchronizeWithDB read it, so
     * they need a successful login first or they fail on a null profile.
     */
    private NewProfile mNewProfile;
    private NewProfileAuth mNewProfileAuth;
    private NewProfileResult mNewProfileResult;

    /**
     * These lists live as long as the fragment; synchronizeWithDB adds to them on each call and
     * writes every entry they hold.
     */
    private ArrayList<Address> listAddressEntries = new ArrayList<Address>();
    private ArrayList<Contact> listCommDetail = new ArrayList<Contact>();
    private ArrayList<SocialMedia> listSocialMedia = new ArrayList<SocialMedia>();

    private boolean inProfileFragment = false;
    /**
     * Stays -1 until a successful login sets it to 0; other code reads it through the getter.
     */
    private int mChangePasswordIndex = -1;
    private MyProfileFragment mProfileFragment;

    /**
     * Holds the recovery dialog so the recovery reply (loader 20) can close it on success; each
     * showForgotPassDialog call replaces it.
     */
    private Dialog dialog = null;
    /**
     * Keeps only the most recent general message dialog; each showGeneralMessageDialog call
     * overwrites it.
     */
    private Dialog msgDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first screen and the sign-in form come from one layout; the label clicks below
        // switch between them by visibility.
        View root = inflater.inflate(R.layout.signin_page_dialog, container, false);
        mLoginEditText = (EditText) root.findViewById(R.id.edit_text_login);
        mPasswordEditText = (EditText) root.findViewById(R.id.edit_text_password);
        tvExploreHotels = root.findViewById(R.id.tvExploreHotels);
        mSubmitButton = (TextView) root.findViewById(R.id.submit_button);
        mRecoverPassword = (CustomTextView) root.findViewById(R.id.recover_password);
        firstScreen = root.findViewById(R.id.firstScreen);
        signinScreen = root.findViewById(R.id.signinScreen);
        labelSignin = root.findViewById(R.id.labelSignin);
        labelSignup = root.findViewById(R.id.labelSignup);
        tvRegister = root.findViewById(R.id.tvRegister);
        labelHome = root.findViewById(R.id.labelHome);

        // Moves from the first screen to the sign-in form and relabels the submit button;
        // mScreenIndex is left unchanged.
        labelSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signinScreen.setVisibility(View.VISIBLE);
                firstScreen.setVisibility(View.GONE);
                mSubmitButton.setText("Sign In");
            }
        });

        labelSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog before asking the host to open registration; the host must be
                // a ContainerActivity, or the cast throws ClassCastException.
                getDialog().dismiss();
                ((ContainerActivity) getContext()).pushRegisterFragment();
            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the first screen back before dismissing and handing over to registration.
                signinScreen.setVisibility(View.GONE);
                firstScreen.setVisibility(View.VISIBLE);
                getDialog().dismiss();
                ((ContainerActivity) getContext()).pushRegisterFragment();
            }
        });

        labelHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses, then passes the activity's find_hotel view to subMenuHandler;
                // tvExploreHotels below does exactly the same.
                dismiss();

                ((ContainerActivity) getContext()).subMenuHandler(((ContainerActivity) getContext()).findViewById(R.id.find_hotel));
            }
        });

        tvExploreHotels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((ContainerActivity) getContext()).subMenuHandler(((ContainerActivity) getContext()).findViewById(R.id.find_hotel));
            }
        });


        mSubmitButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_regular.ttf"));

        // prefill the login with the saved username
        if (PrefUtils.getFromPrefs(getActivity(), "__USERNAME__", mLoginEditText.getText().toString()) != null) {
            // getFromPrefs is read twice with the field's current text as its third argument; a
            // non-null result becomes the login text.
            mLoginEditText.setText(PrefUtils.getFromPrefs(getActivity(), "__USERNAME__", mLoginEditText.getText().toString()));
        }


        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set up here rather than in onCreateView; the views already exist because onCreateView
        // runs first.
        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION (0xff) drops option flags: an actionId of
                // IME_ACTION_DONE, 6, masks to 6 and submits, while any other action returns false
                // so the default handling runs.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    // Unlike the submit button, failures here show the CustomDialogFragment
                    // required-fields dialog, both for an empty field and for a login that fails
                    // isValidEmail.
                    if ((Utils.isEmptyString(mLoginEditText.getText().toString())) || (Utils.isEmptyString(mPasswordEditText.getText().toString()))) {
                        showDialog(CustomDialogFragment.REQUIRED_FIELDS_DIALOG);
                    } else if (!Utils.isValidEmail(mLoginEditText.getText().toString())) {
                        showDialog(CustomDialogFragment.REQUIRED_FIELDS_DIALOG);
                    } else {
                        // Loader id 19 routes the reply to the login branch of onLoadFinished.
                        callRequest(19);
                    }
                    return true;
                }
                return false;
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before validation, so the keyboard closes whether or not the input passes.
                hideKeyboardIfShown();
                // Only SIGN_IN sends anything; with any other screen index the button does
                // nothing.
                switch (mScreenIndex) {
                    case SIGN_IN: {
                        if (Utils.isEmptyString(mLoginEditText.getText().toString()) || (Utils.isEmptyString(mPasswordEditText.getText().toString()))) {
                            // An empty login, an empty password and a login that is not a valid
                            // email all give this same message.
                            showGeneralMessageDialog(getString(R.string.fill_required_fields));
                        } else if (!Utils.isValidEmail(mLoginEditText.getText().toString())) {
                            showGeneralMessageDialog(getString(R.string.fill_required_fields));
                        } else {
                            callRequest(19);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        mRecoverPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPassDialog();
            }
        });

        animateSwitcher();
    }

    private void showForgotPassDialog() {
        // Each call builds a new dialog and stores it in the field that the recovery reply later
        // dismisses.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.forgot_pass_dialog);

        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        EditText etForgotEmail = dialog.findViewById(R.id.etForgotEmail);

        // prefill the saved username
        if (PrefUtils.getFromPrefs(getActivity(), "__USERNAME__", etForgotEmail.getText().toString()) != null) {
            // Prefilled from the same saved username key as the sign-in field.
            etForgotEmail.setText(PrefUtils.getFromPrefs(getActivity(), "__USERNAME__", etForgotEmail.getText().toString()));
        }

        TextView tvSubmit = dialog.findViewById(R.id.tvSubmit);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty and malformed addresses share one message; the field is read at click
                // time, so edits made after opening are what is sent.
                if (Utils.isEmptyString(etForgotEmail.getText().toString()) || !Utils.isValidEmail(etForgotEmail.getText().toString())) {
                    showGeneralMessageDialog(getString(R.string.fill_login_email));
                } else {
                    // Loader id 20 routes the reply to the recovery branch; this dialog stays open
                    // until a success reply closes it.
                    callForgotPasswordRequest(20, etForgotEmail.getText().toString());
                }
            }
        });

        dialog.show();
        // The window is resized after show() to full width and content height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void showGeneralMessageDialog(String text) {
        // Built fresh on every call with the given text; tapping OK dismisses the dialog held in
        // msgDialog.
        msgDialog = new Dialog(getActivity());
        msgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        msgDialog.setCancelable(true);

        msgDialog.setContentView(R.layout.general_message_dialog);

        TextView tvMessage = msgDialog.findViewById(R.id.tvMessage);
        TextView tvOk = msgDialog.findViewById(R.id.tvOK);

        tvMessage.setText(text);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
            }
        });

        msgDialog.show();
        msgDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }


    private void animateSwitcher() {
        List<Integer> animationList = Arrays.asList(
                R.drawable.amigo_rgb22,
                R.drawable.browns_rgb,
                R.drawable.derussie_rgb,
                R.drawable.savoy_rgb,
                R.drawable.villakennedy_rgb
        );
    }

    /**
     * Sends rqtype 911 after a successful login; it opens no progress dialog, and onLoadFinished
     * returns early for its id 81. Without a connection the no-connection dialog appears instead.
     */
    public void callSignInTracking() {
        if (Utils.isConnected(getActivity())) {
            // The path is inserted after the base URL; unlike the other requests this path has no
            // trailing question mark.
            Uri uri = Uri.parse(String.format("https://apps.hotel-api.example/mobile%s", "/request"));
            Bundle params = new Bundle();
            params.putInt("rqtype", 911);
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // restartLoader rather than initLoader, so a repeat call discards the previous loader
            // with id 81 and sends again instead of redelivering an old result.
            getActivity().getSupportLoaderManager().restartLoader(
                    81, args, this);
        } else
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
    }

    /**
     * index becomes the loader id that onLoadFinished switches on; the recovery dialog passes 20.
     */
    public void callForgotPasswordRequest(int index, String loginEmail) {
        if (Utils.isConnected(getActivity())) {
            // The progress dialog is opened only after connectivity is confirmed and is closed in
            // onLoadFinished.
            mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.app_name), getString(R.string.progress_dialog_text), true);
            Uri uri = Uri.parse(String.format("https://apps.hotel-api.example/mobile%s", "/request?"));
            Bundle params = new Bundle();
            params.putInt("rqtype", 665);
            params.putString("memberlogin",
                    loginEmail);
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            getActivity().getSupportLoaderManager().restartLoader(index, args, this);
        } else
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
    }

    /**
     * index becomes the loader id, so the caller picks which branch of onLoadFinished handles the
     * reply; both callers in this class pass 19.
     */
    public void callRequest(int index) {
        if (Utils.isConnected(getActivity())) {
            mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.app_name), getString(R.string.progress_dialog_text), true);
            Uri uri = Uri.parse(String.format("https://apps.hotel-api.example/mobile%s", "/request?"));
            Bundle params = new Bundle();
            // SIGN_IN sends login and password with rqtype 664; CHANGE_PASSWORD sends the stored
            // token with the password field as the new password, rqtype 667; RECOVER_PASSWORD adds
            // nothing here, leaving only rsformat.
            switch (mScreenIndex) {
                case SIGN_IN: {
                    params.putInt("rqtype", 664);
                    params.putString("memberlogin", mLoginEditText.getText().toString());
                    params.putString("password", mPasswordEditText.getText().toString());
                    break;
                }
                case CHANGE_PASSWORD: {
                    params.putInt("rqtype", 667);
                    params.putString("tokenId", DataParser.getToken(getActivity()));
                    params.putString("password", mPasswordEditText.getText().toString());
                    break;
                }
                default:
                    break;
            }
            // Every request built in this class carries rsformat 2.
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // Restarting replaces any running loader with the same id, so a second tap sends a
            // fresh request.
            getActivity().getSupportLoaderManager().restartLoader(index, args, this);
        } else
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
    }

    /**
     * Each call adds a new CustomDialogFragment for the given id under the tag "dialog".
     */
    public void showDialog(int DialogID) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        CustomDialogFragment newFragment = CustomDialogFragment.newInstance(DialogID);
        newFragment.show(ft, "dialog");
    }

    /**
     * Shows the password field for SIGN_IN and CHANGE_PASSWORD and hides it for RECOVER_PASSWORD.
     */
    public void showScreenByIndex() {
        LayoutParams params;
        switch (mScreenIndex) {
            case SIGN_IN:
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                mPasswordEditText.setVisibility(View.VISIBLE);
                break;
            case RECOVER_PASSWORD:
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;

                mPasswordEditText.setVisibility(View.GONE);
                break;
            case CHANGE_PASSWORD:
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT;

                mPasswordEditText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public Loader<RESTResponse> onCreateLoader(int loaderId, Bundle args) {
        // Returns null unless both the URI and params keys are present; every request method here
        // supplies both.
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

            // All requests go out as POST with the params bundle as their body parameters.
            return new RESTLoader(getActivity(), HTTPVerb.POST, uri, params);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTResponse> loader, RESTResponse data) {
        // Runs for every loader id, so the last progress dialog closes even when the reply is a
        // failure or the tracking reply.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        // The sign-in tracking answer is ignored whatever its status: the dialog is gone by then.
        if (loader.getId() == 81)
            return;
        // Status and body are read only for ids other than 81.
        int status = data.getCode();
        String response = data.getData();
        // A non-200 status shows the internal-error dialog and an empty 200 body the no-data
        // dialog, before any id-specific handling.
        if (status == 200) {
            if (!response.equals("")) {

                switch (loader.getId()) {
                    // login response
                    case 19: {
                        // A null parse result shows the login failure message; a profile with no
                        // result object falls through with no message and the dialog stays open.
                        mNewProfile = DataParser.parseProfile(response);
                        if (mNewProfile != null) {
                            if (mNewProfile.getResult() != null) {
                                // Error details mean rejected credentials; when there are neither
                                // error details nor auth data, nothing is shown.
                                if (mNewProfile.getResult().getError_details() != null) {
                                    showGeneralMessageDialog(getString(R.string.wrong_username_login_text));
                                } else if (mNewProfile.getAuth() != null) {
                                    // The typed login, not a value from the reply, becomes the
                                    // saved username that later prefills both forms.
                                    PrefUtils.saveToPrefs(getActivity(), "__USERNAME__",
                                            mLoginEditText.getText().toString());
                                    PrefUtils.saveToPrefs(getActivity(), "__LASTNAME__",
                                            mNewProfile.getLast_name());
                                    DataHelper.getInstance().setmNewProfile(mNewProfile);
                                    DataParser.setIsSignedIn(true, getActivity());
                                    Date date = new Date();
                                    // The sign-in moment is stored as epoch milliseconds.
                                    PrefUtils.saveDateToPrefs(getActivity(), "__SIGNIN__", date.getTime());
                                    // A missing guest id or token is stored as an empty string, in
                                    // the profile and through DataParser alike.
                                    if (mNewProfile.getAuth().getId_guest() != null) {
                                        mNewProfile.setGuestId(mNewProfile.getAuth().getId_guest());
                                        DataParser.setIDGuest(mNewProfile.getAuth().getId_guest(), getActivity());
                                    } else {
                                        mNewProfile.setGuestId("");
                                        DataParser.setIDGuest("", getActivity());
                                    }
                                    if (mNewProfile.getResult().getToken() != null) {
                                        mNewProfile.setToken(mNewProfile.getResult().getToken());
                                        DataParser.setToken(mNewProfile.getResult().getToken(), getActivity());
                                    } else {
                                        mNewProfile.setToken("");
                                        DataParser.setToken("", getActivity());
                                    }
                                    // Starts the tracking request (loader 81) before the local
                                    // saves below; its reply is ignored.
                                    callSignInTracking();
                                    if (mNewProfile.getResult().getCloudref() != null)
                                        mNewProfile.setCloudRef(mNewProfile.getResult().getCloudref());
                                    // Marks a completed login for callers reading the
                                    // change-password index.
                                    setmChangePasswordIndex(0);
                                    // The provider copy is written first, then synchronizeWithDB
                                    // writes the DBAdapter tables, and only then is the dialog
                                    // dismissed, which also runs onDismiss and any listener set on
                                    // this fragment.
                                    storeProfileInDB();
                                    synchronizeWithDB();
                                    getDialog().dismiss();
                                    // The analytics event is logged last, after the dialog is
                                    // already dismissed.
                                    RoccoforteApplication.getInstance().firebaseEvent((ContainerActivity) getContext(), "profile_event", "login");
                                }
                            }

                        } else {
                            showGeneralMessageDialog(getString(R.string.fail_log_in));
                        }


                        break;
                    }
                    // password recovery response
                    case 20: {
                        // The reply is reduced to a status string and compared case-insensitively
                        // with string resources; a value matching none of them shows nothing.
                        String status_response = DataParser.getStringResponse(response);
                        if (status_response.equalsIgnoreCase(getActivity().getResources().getString(R.string.fail))) {
                            showGeneralMessageDialog(getString(R.string.fail_recover_password));
                        } else if (status_response.equalsIgnoreCase(getActivity().getResources().getString(R.string.success))) {

                            // Saves the main login field's text, not the address typed in the
                            // recovery dialog.
                            PrefUtils.saveToPrefs(getActivity(), "__USERNAME__",
                                    mLoginEditText.getText().toString());
                            showGeneralMessageDialog(getString(R.string.success_recover_password));
                            // The success message is shown first, then the recovery dialog held in
                            // the field is closed.
                            dialog.dismiss();
                        } else if (status_response.equalsIgnoreCase(getActivity().getResources().getString(R.string.fail_memberlogin))) {
                            showGeneralMessageDialog(getString(R.string.fail_member_login));
                        } else if (status_response.equalsIgnoreCase(getActivity().getResources().getString(R.string.member_not_confirmed))) {
                            showGeneralMessageDialog(getString(R.string.fail_email_confirmation));
                        }
                        break;
                    }
                    // change password response
                    case 21: {

                        // This local has the same name as the field, so the field keeps its
                        // earlier value.
                        NewProfileResult mNewProfileResult = DataParser.parseProfileResult(response);

                        if (mNewProfileResult != null) {
                            // Status codes are compared as strings: "0" success, "1" awaiting
                            // confirmation, "3" expired token, "4" and "5" unknown member, "6"
                            // invalid password, "7" email not confirmed; any other value, such as
                            // "2", shows nothing.
                            if (mNewProfileResult.getStatus().equalsIgnoreCase("0")) {
                                PrefUtils.saveToPrefs(getActivity(), "__USERNAME__",
                                        mLoginEditText.getText().toString());
                                showGeneralMessageDialog(getString(R.string.success_change_password));
                            } else if (mNewProfileResult.getStatus().equalsIgnoreCase("1")) {
                                showGeneralMessageDialog(getString(R.string.waiting_confirmation_registration));
                            } else if (mNewProfileResult.getStatus().equalsIgnoreCase("3")) {
                                showGeneralMessageDialog(getString(R.string.expired_token_text));
                            } else if (mNewProfileResult.getStatus().equalsIgnoreCase("4")) {
                                showGeneralMessageDialog(getString(R.string.fail_member_login));
                            } else if (mNewProfileResult.getStatus().equalsIgnoreCase("5")) {
                                showGeneralMessageDialog(getString(R.string.fail_member_login));
                            } else if (mNewProfileResult.getStatus().equalsIgnoreCase("6")) {
                                showGeneralMessageDialog(getString(R.string.invalid_password_text));
                            } else if (mNewProfileResult.getStatus().equalsIgnoreCase("7")) {
                                showGeneralMessageDialog(getString(R.string.fail_email_confirmation));
                            }
                        } else {
                            showGeneralMessageDialog(getString(R.string.internal_error));
                        }
                        break;
                    }
                    // sign-in tracking response is ignored
                    case 81: {
                        break;
                    }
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
     * Needs mNewProfile set; clear runs before the add, so whatever clear removes cannot include
     * the profile being stored.
     */
    public void storeProfileInDB() {
        NewProfileDataProvider dp = NewProfileDataProvider.getInstance(getActivity());
        dp.clear(getActivity());
        dp.addOrUpdateNewProfile(mNewProfile);
    }

    public void synchronizeWithDB() {
        DBAdapter db = new DBAdapter(getActivity());
        db.open();
        // A null phone number is stored in preferences as an empty string, while the Contact built
        // below still receives the raw value.
        if (mNewProfile.getPhone_number() != null)
            DataParser.setPhoneNumber(mNewProfile.getPhone_number(), getActivity());
        else
            DataParser.setPhoneNumber("", getActivity());
        db.addOrUpdateNewProfile(mNewProfile);
        // The third address argument is always an empty string, and the token from the login
        // result is passed in last.
        Address address = new Address(mNewProfile.getPostal_address1(),
                mNewProfile.getPostal_address2(), "",
                mNewProfile.getZip_code(), mNewProfile.getCity(),
                mNewProfile.getCountry(), mNewProfile.getResult().getToken());
        // The list is not cleared in this method, so a second call on the same fragment writes the
        // earlier address again along with the new one.
        listAddressEntries.add(address);
        for (int i = 0; i < listAddressEntries.size(); ++i)
            db.addOrUpdateAddress(listAddressEntries.get(i));
        Contact email = new Contact(mNewProfile.getEmail(), "Email", 1, mNewProfile.getResult().getToken());
        Contact phone = new Contact(mNewProfile.getPhone_number(), "Phone", 1, mNewProfile.getResult().getToken());
        // Inserting at 0 and 1 puts the new email and phone first, and entries from an earlier
        // call shift down and are written again; after two calls the list holds four contacts, all
        // written.
        listCommDetail.add(0, email);
        listCommDetail.add(1, phone);
        for (int i = 0; i < listCommDetail.size(); ++i)
            db.addOrUpdateContact(listCommDetail.get(i));
        db.close();
    }

    /**
     * getCurrentFocus returns null when nothing has focus; the exception that follows is caught
     * and ignored, so callers carry on either way.
     */
    public void hideKeyboardIfShown() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    @Override
    public void onLoaderReset(Loader<RESTResponse> arg0) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The listener receives the same DialogInterface after the fragment's own dismiss handling.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListner) {
        this.onDismissListener = onDismissListner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first so the DialogFragment finishes its own dismissal before the external
        // listener is told.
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

    public boolean isInProfileFragment() {
        return inProfileFragment;
    }

    public void setInProfileFragment(boolean inProfileFragment) {
        this.inProfileFragment = inProfileFragment;
    }

    public int getmChangePasswordIndex() {
        return mChangePasswordIndex;
    }

    public void setmChangePasswordIndex(int mChangePasswordIndex) {
        this.mChangePasswordIndex = mChangePasswordIndex;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and the window setup is
        // then skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs on every start, stretching the window to the full screen over a black
            // background.
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            setStyle(DialogFragment.STYLE_NO_FRAME,
                    android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        }
    }
}
