/*
 * Drives the profile form. onCreateView fills the four shared String arrays from the stored
 * profile, and MyProfileListAdapter shows them. callJoinNowOrUpdateProfile validates the arrays,
 * copies them into mNewProfile and posts them through a RESTLoader. onLoadFinished picks a result
 * dialog by loader id and, after a successful update, saves the profile to DataHelper and the
 * local database. The title, gender, date, sign-in and change-password dialogs write back into the
 * same arrays or reload them, then ask the adapter to redraw.
 */
package com.hotel.roccoforte.container.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.MyProfileListAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.api.RESTLoader.HTTPVerb;
import com.hotel.roccoforte.api.RESTLoader.RESTResponse;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.NewProfileAuth;
import com.hotel.roccoforte.models.NewProfileResult;
import com.hotel.roccoforte.models.RegisterProfile;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.DialogPickerFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Root screen of the profile tab: one list (MyProfileListAdapter) with the account, personal,
 * mailing, contact, newsletter and benefits sections. Signed out it is the registration form
 * (rqtype 660), signed in it edits the stored profile (rqtype 659). The adapter reads and writes
 * the public String arrays below, each indexed by the ordinal of its enum.
 */
public class MyProfileFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<RESTResponse>,
        DialogPickerFragment.DateWatcher {

    /**
     * The order of these constants fixes each field's slot in mPersonalInformationArray, so
     * reordering them moves values between fields for every reader that indexes by ordinal.
     */
    public enum PersonalInfoIndexes {
        TITLE, FIRST_NAME, LAST_NAME, GENDER, DATE_BIRTH, NATIONALITY
    }

    /**
     * MOBILE_NUMBER exists here and in ContactIndexes; fillFieldsFromProfile writes the profile's
     * one mobile number to both slots, but only this slot is copied back.
     */
    public enum MailingIndexes {
        POSTAL_ADDRESS1, POSTAL_ADDRESS2, ZIP_CODE, CITY, COUNTRY, COMPANY_NAME, MOBILE_NUMBER
    }

    /**
     * Of this array, only PHONE_NUMBER and FAX_NUMBER are copied back into the profile by
     * fillProfileFromFields.
     */
    public enum ContactIndexes {
        MOBILE_NUMBER, PHONE_NUMBER, FAX_NUMBER
    }

    public enum AccountIndexes {
        LOGIN, PASSWORD
    }

    /**
     * Tells showSingleChoiceDialog which choice field and which personal slot receive the picked
     * row.
     */
    public enum SingleChoiceIndexes {
        TITLE, GENDER
    }

    /**
     * A picked list position becomes a constant through values()[item], so the entries of
     * title_items_array must follow this order: position 2 becomes MRS.
     */
    public enum SingleChoiceTitlesIndexes {
        MISS, MR, MRS, MS
    }

    /**
     * Gender rows map the same way: position 0 is FEMALE, position 1 is MALE.
     */
    public enum SingleChoiceGenderIndexes {
        FEMALE, MALE
    }

    /**
     * Request code passed with setTargetFragment when the date picker is shown.
     */
    public static final int DATE_DIALOG_FRAGMENT = 5;

    private static final String PRIVACY_POLICY_URL = "https://www.sampleresorts.example/details/privacy-notice/";

    /**
     * Each array is sized from its enum, so adding a constant grows its array;
     * fillFieldsFromProfile replaces all four with new empty arrays on every load.
     */
    public String[] mAccountInformationArray = new String[AccountIndexes.values().length];
    public String[] mPersonalInformationArray = new String[PersonalInfoIndexes.values().length];
    public String[] mMailingInformationArray = new String[MailingIndexes.values().length];
    public String[] mContactInformationArray = new String[ContactIndexes.values().length];

    /**
     * Display strings for the title and gender lists, loaded in onCreate; their order must match
     * SingleChoiceTitlesIndexes and SingleChoiceGenderIndexes.
     */
    public String[] titlesItems = null;
    public String[] genderItems = null;
    /**
     * The last pick in each dialog, used to pre-check that row the next time it opens; null means
     * nothing has been picked yet.
     */
    public SingleChoiceTitlesIndexes choiceTitleIndex;
    public SingleChoiceGenderIndexes choiceGenderIndex;

    /**
     * Set by fillFieldsFromProfile and by signOut, and each of them leaves it non-null.
     */
    public NewProfile mNewProfile;
    public TextView mProfileName;
    public MyProfileListAdapter mAdapter;
    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded in onCreate, so both lists exist before the view and any dialog are built.
        titlesItems = mActivity.getResources().getStringArray(R.array.title_items_array);
        genderItems = mActivity.getResources().getStringArray(R.array.gender_items_array);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_profile_fragment, container, false);
        mProfileName = (TextView) view.findViewById(R.id.profile_name);
        mListView = (ListView) view.findViewById(R.id.profile_listview);

        // The window pans instead of resizing when the keyboard opens, so the list keeps its size
        // while the focused field stays in view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Must come after mProfileName is found, because this call writes the header name, and
        // before the adapter is created.
        fillFieldsFromProfile();
        mAdapter = new MyProfileListAdapter(mActivity, this, 0);
        mListView.setAdapter(mAdapter);

        mActivity.hideBookButton();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.PROFILE_SCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A booking form sets this flag before switching to the profile tab to ask for a sign-in.
        if (mActivity.showSignInDialog) {
            // The flag is cleared first, so the dialog opens only once and not again on every
            // later resume.
            mActivity.showSignInDialog = false;
            // With mode -1, a successful sign-in reloads the form and no change-password dialog
            // follows.
            showSignInDialog(-1);
        }
    }

    /**
     * Loads the signed-in profile (DataHelper first, then the local database by token) into the
     * form arrays. Signed out, the form starts empty.
     */
    public void fillFieldsFromProfile() {
        // New arrays drop anything typed earlier, so a reload after a sign-in or sign-out never
        // mixes the values of two profiles.
        mAccountInformationArray = new String[AccountIndexes.values().length];
        mPersonalInformationArray = new String[PersonalInfoIndexes.values().length];
        mMailingInformationArray = new String[MailingIndexes.values().length];
        mContactInformationArray = new String[ContactIndexes.values().length];

        mNewProfile = null;
        if (DataParser.getIsSignedIn(mActivity)) {
            // The in-memory copy in DataHelper comes first; the database is read only when that
            // copy is missing and a token is stored.
            mNewProfile = DataHelper.getInstance().getmNewProfile();
            String token = DataParser.getToken(mActivity);
            if (mNewProfile == null && token != null) {
                NewProfileDataProvider provider = NewProfileDataProvider.getInstance(mActivity);
                // getProfileByToken is called only after courseExistsByIdKey has confirmed a row
                // for this token.
                if (provider.courseExistsByIdKey(token)) {
                    mNewProfile = provider.getProfileByToken(token);
                }
            }
        }

        // Reached when signed out, or when signed in but neither DataHelper nor the database had
        // the profile: the form starts with an empty profile, a blank header and every array slot
        // null.
        if (mNewProfile == null) {
            mNewProfile = new NewProfile();
            mProfileName.setText("");
            return;
        }

        mAccountInformationArray[AccountIndexes.LOGIN.ordinal()] = mNewProfile.getEmail();
        mAccountInformationArray[AccountIndexes.PASSWORD.ordinal()] = mNewProfile.getPassword();

        // The GENDER slot is not filled here, so it stays null until a row is picked in the gender
        // dialog.
        mPersonalInformationArray[PersonalInfoIndexes.TITLE.ordinal()] = mNewProfile.getTitle();
        mPersonalInformationArray[PersonalInfoIndexes.FIRST_NAME.ordinal()] = mNewProfile.getFirst_name();
        mPersonalInformationArray[PersonalInfoIndexes.LAST_NAME.ordinal()] = mNewProfile.getLast_name();
        mPersonalInformationArray[PersonalInfoIndexes.NATIONALITY.ordinal()] = mNewProfile.getNationality();
        mPersonalInformationArray[PersonalInfoIndexes.DATE_BIRTH.ordinal()] = mNewProfile.getDate_of_birth();

        mMailingInformationArray[MailingIndexes.POSTAL_ADDRESS1.ordinal()] = mNewProfile.getPostal_address1();
        mMailingInformationArray[MailingIndexes.POSTAL_ADDRESS2.ordinal()] = mNewProfile.getPostal_address2();
        mMailingInformationArray[MailingIndexes.ZIP_CODE.ordinal()] = mNewProfile.getZip_code();
        mMailingInformationArray[MailingIndexes.CITY.ordinal()] = mNewProfile.getCity();
        mMailingInformationArray[MailingIndexes.COUNTRY.ordinal()] = mNewProfile.getCountry();
        mMailingInformationArray[MailingIndexes.COMPANY_NAME.ordinal()] = mNewProfile.getCompany_name();
        mMailingInformationArray[MailingIndexes.MOBILE_NUMBER.ordinal()] = mNewProfile.getMobile_number();

        // The same mobile number fills the contact slot as well as the mailing slot.
        mContactInformationArray[ContactIndexes.MOBILE_NUMBER.ordinal()] = mNewProfile.getMobile_number();
        mContactInformationArray[ContactIndexes.PHONE_NUMBER.ordinal()] = mNewProfile.getPhone_number();
        mContactInformationArray[ContactIndexes.FAX_NUMBER.ordinal()] = mNewProfile.getFax_number();

        mProfileName.setText(Utils.makeBlankIfEmpty(mNewProfile.getFirst_name()) + " "
                + Utils.makeBlankIfEmpty(mNewProfile.getLast_name()));
    }

    /**
     * Copies the form arrays into mNewProfile. The adapter reads e-mail and password from
     * mNewProfile right after callJoinNowOrUpdateProfile returns.
     */
    private void fillProfileFromFields() {
        // Runs only after requiredFieldsFilled has passed, and every field it covers is
        // overwritten, with null wherever a slot was left empty.
        mNewProfile.setEmail(mAccountInformationArray[AccountIndexes.LOGIN.ordinal()]);
        mNewProfile.setPassword(mAccountInformationArray[AccountIndexes.PASSWORD.ordinal()]);

        mNewProfile.setTitle(mPersonalInformationArray[PersonalInfoIndexes.TITLE.ordinal()]);
        mNewProfile.setFirst_name(mPersonalInformationArray[PersonalInfoIndexes.FIRST_NAME.ordinal()]);
        mNewProfile.setLast_name(mPersonalInformationArray[PersonalInfoIndexes.LAST_NAME.ordinal()]);
        mNewProfile.setNationality(mPersonalInformationArray[PersonalInfoIndexes.NATIONALITY.ordinal()]);
        mNewProfile.setDate_of_birth(mPersonalInformationArray[PersonalInfoIndexes.DATE_BIRTH.ordinal()]);

        mNewProfile.setPostal_address1(mMailingInformationArray[MailingIndexes.POSTAL_ADDRESS1.ordinal()]);
        mNewProfile.setPostal_address2(mMailingInformationArray[MailingIndexes.POSTAL_ADDRESS2.ordinal()]);
        mNewProfile.setZip_code(mMailingInformationArray[MailingIndexes.ZIP_CODE.ordinal()]);
        mNewProfile.setCity(mMailingInformationArray[MailingIndexes.CITY.ordinal()]);
        mNewProfile.setCountry(mMailingInformationArray[MailingIndexes.COUNTRY.ordinal()]);
        mNewProfile.setCompany_name(mMailingInformationArray[MailingIndexes.COMPANY_NAME.ordinal()]);
        // The contact section is hidden; the mobile number is typed in the mailing section.
        mNewProfile.setMobile_number(mMailingInformationArray[MailingIndexes.MOBILE_NUMBER.ordinal()]);
        mNewProfile.setPhone_number(mContactInformationArray[ContactIndexes.PHONE_NUMBER.ordinal()]);
        mNewProfile.setFax_number(mContactInformationArray[ContactIndexes.FAX_NUMBER.ordinal()]);
    }

    /**
     * The fields the list marks with a red star.
     */
    private boolean requiredFieldsFilled() {
        // Eleven values are checked; the second address line, company, gender, mobile, phone and
        // fax numbers are optional.
        String[] required = {
                mAccountInformationArray[AccountIndexes.LOGIN.ordinal()],
                mAccountInformationArray[AccountIndexes.PASSWORD.ordinal()],
                mPersonalInformationArray[PersonalInfoIndexes.TITLE.ordinal()],
                mPersonalInformationArray[PersonalInfoIndexes.FIRST_NAME.ordinal()],
                mPersonalInformationArray[PersonalInfoIndexes.LAST_NAME.ordinal()],
                mPersonalInformationArray[PersonalInfoIndexes.NATIONALITY.ordinal()],
                mPersonalInformationArray[PersonalInfoIndexes.DATE_BIRTH.ordinal()],
                mMailingInformationArray[MailingIndexes.POSTAL_ADDRESS1.ordinal()],
                mMailingInformationArray[MailingIndexes.ZIP_CODE.ordinal()],
                mMailingInformationArray[MailingIndexes.CITY.ordinal()],
                mMailingInformationArray[MailingIndexes.COUNTRY.ordinal()]};
        for (String value : required) {
            // The first empty value ends the check, so the e-mail format is tested only when all
            // eleven are present.
            if (Utils.isEmptyString(value))
                return false;
        }
        // A login that is filled in but badly formed still returns false, and the caller reports
        // it with the same required-fields dialog as a missing field.
        return Utils.isValidEmail(mAccountInformationArray[AccountIndexes.LOGIN.ordinal()]);
    }

    /**
     * Sends the form as a RegisterProfile JSON body: loader 22 / rqtype 660 registers a new
     * member, loader 23 / rqtype 659 updates the signed-in one (its guest id and token go in auth
     * and result).
     */
    public void callJoinNowOrUpdateProfile(int loaderId, int requestType) {
        // Validation reads only the arrays, so a rejected form leaves mNewProfile unchanged.
        if (!requiredFieldsFilled()) {
            showDialog(CustomDialogFragment.REQUIRED_FIELDS_DIALOG);
            return;
        }
        fillProfileFromFields();

        // When offline, the form has already been copied into mNewProfile, but no request is sent.
        if (Utils.isConnected(mActivity)) {
            // The progress dialog is kept in the mProgressDialog field inherited from
            // BaseFragment, and onLoadFinished dismisses it.
            mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name), getString(R.string.progress_dialog_text), true);
            Uri uri = Uri.parse(String.format("https://apps.hotel-api.example/mobile%s", "/request"));

            NewProfileAuth auth;
            NewProfileResult result = null;
            // An update sends the signed-in guest id in auth and the stored token in result; a
            // registration has no guest id yet and sends a null result.
            if (requestType == 659) {
                auth = new NewProfileAuth(mNewProfile.getPassword(), mNewProfile.getEmail(), DataParser.getIDGuest(mActivity));
                result = new NewProfileResult();
                result.setToken(DataParser.getToken(mActivity));
            } else {
                auth = new NewProfileAuth(mNewProfile.getPassword(), mNewProfile.getEmail(), null);
            }
            // Only fields marked with Gson's @Expose are written, so any other fields of the
            // models stay out of the JSON body.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            Bundle params = new Bundle();
            params.putInt("rqtype", requestType);
            params.putString("rsformat", "2");
            params.putString("json_post_body", gson.toJson(new RegisterProfile(auth, mNewProfile, result)));

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            // restartLoader is used so that a second submit under the same id sends a new request
            // instead of handing back the last result.
            mActivity.getSupportLoaderManager().restartLoader(loaderId, args, this);
        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    public void showSingleChoiceDialog(final SingleChoiceIndexes which, String title, final String[] items) {
        // An index of -1 makes the AlertDialog open with no row checked.
        int checkedItem = -1;
        if (which == SingleChoiceIndexes.TITLE && choiceTitleIndex != null)
            checkedItem = choiceTitleIndex.ordinal();
        else if (which == SingleChoiceIndexes.GENDER && choiceGenderIndex != null)
            checkedItem = choiceGenderIndex.ordinal();

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (which) {
                    case TITLE:
                        // The position becomes an enum constant by ordinal, so the list must not
                        // have more rows than the enum has constants; with four titles, position 3
                        // gives MS.
                        choiceTitleIndex = SingleChoiceTitlesIndexes.values()[item];
                        // The slot keeps the display string rather than the constant, and that
                        // string is what fillProfileFromFields copies into the profile.
                        mPersonalInformationArray[PersonalInfoIndexes.TITLE.ordinal()] = items[item];
                        break;
                    case GENDER:
                        choiceGenderIndex = SingleChoiceGenderIndexes.values()[item];
                        mPersonalInformationArray[PersonalInfoIndexes.GENDER.ordinal()] = items[item];
                        break;
                    default:
                        break;
                }
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void showDatePickerDialog(Date current) {
        // Year, month and day are split out for the picker; Calendar.MONTH is zero-based, so a
        // March date passes 2.
        Calendar cal = MyDateUtils.toCalendar(current);
        DialogPickerFragment dialog = DialogPickerFragment.newInstance(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dialog.setTargetFragment(this, DATE_DIALOG_FRAGMENT);
        dialog.show(mActivity.getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Receives the picked date; for example 5 March 1990 goes into the birth-date slot as
     * 1990/03/05.
     */
    @Override
    public void onDateChanged(Calendar cal) {
        // Stored as yyyy/MM/dd, like the birth date of the booking forms.
        mPersonalInformationArray[PersonalInfoIndexes.DATE_BIRTH.ordinal()] = MyDateUtils.format(cal.getTime(), "yyyy/MM/dd");
        mAdapter.notifyDataSetChanged();
    }

    public void showPrivacyPoliciesDialog() {
        WebView webView = new WebView(mActivity);
        // Setting a WebViewClient keeps link taps inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(PRIVACY_POLICY_URL);
        // The OK button needs no listener, because the AlertDialog dismisses itself when one of
        // its buttons is pressed.
        new AlertDialog.Builder(mActivity)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * mode -1: sign in again before an update, 0: sign in again before changing the password.
     * After a successful sign-in the form is reloaded, and for mode 0 the change-password dialog
     * follows.
     */
    public void showSignInDialog(final int mode) {
        final SignInFragment signInFragment = SignInFragment.newInstance();
        signInFragment.setmProfileFragment(this);
        // The sign-in dialog gets this fragment and is told it runs in the profile screen, so it
        // can call back into this screen.
        signInFragment.setInProfileFragment(true);
        // Runs on every dismissal, including a cancel; the isAdded check skips the reload when
        // this fragment is no longer attached to its activity.
        signInFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // SignInFragment sets its change-password index to 0 once the sign-in succeeded.
                if (signInFragment.getmChangePasswordIndex() == 0 && isAdded()) {
                    fillFieldsFromProfile();
                    // Redraws the list from the arrays that were just refilled.
                    mAdapter.notifyDataSetChanged();
                    if (mode == 0)
                        showChangePwdDialog();
                }
            }
        });
        signInFragment.show(mActivity.getSupportFragmentManager(), "sign_in_dialog");
    }

    public void showChangePwdDialog() {
        ChangePasswordDialogFragment dialog = new ChangePasswordDialogFragment();
        dialog.setmProfileFragment(this);
        dialog.show(mActivity.getSupportFragmentManager(), "change_password_dialog");
    }

    /**
     * Forgets the stored card: the copy kept for the card form and the card fields of the profile.
     */
    public void deleteCreditCardDetails() {
        DataHelper.getInstance().setPcc(null);
        mNewProfile.setCredit_card(null);
        mNewProfile.setCard_type(null);
        mNewProfile.setHolder(null);
        mNewProfile.setExpire_month(null);
        mNewProfile.setExpire_year(null);
        // The database copy is rewritten only for a signed-in profile with a token; otherwise the
        // change stays in memory.
        if (DataParser.getIsSignedIn(mActivity) && mNewProfile.getToken() != null) {
            NewProfileDataProvider.getInstance(mActivity).addOrUpdateNewProfile(mNewProfile);
        }
    }

    /**
     * Called by the Sign out button and by ChangePasswordDialogFragment after a password change.
     */
    public void signOut() {
        // The adapter handles its own sign-out first; then mNewProfile is replaced by an empty
        // profile.
        mAdapter.signOut();
        mNewProfile = new NewProfile();
    }

    @Override
    public Loader<RESTResponse> onCreateLoader(int id, Bundle args) {
        // Both keys are written by callJoinNowOrUpdateProfile; if either is missing, no loader is
        // created and null is returned.
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI")
                && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new RESTLoader(mActivity, HTTPVerb.POST_JSON, action, params);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTResponse> loader, RESTResponse data) {
        // Dismissed before any branch, so no outcome leaves the progress dialog on screen.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        // Any code other than 200 ends in the internal-error dialog; a 200 with an empty body
        // gives the no-data dialog.
        if (data.getCode() == 200) {
            if (!data.getData().equals("")) {
                // The same parser reads both reply kinds; the loader id decides how the status is
                // read.
                NewProfileResult result = DataParser.parseProfileResult(data.getData());
                switch (loader.getId()) {
                    // register response
                    case 22: {
                        if (result == null) {
                            showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
                        } else if (result.getStatus().equalsIgnoreCase("0")) {
                            showDialog(CustomDialogFragment.SUCCESS_REGISTER_DIALOG);
                        } else if (result.getStatus().equalsIgnoreCase("1")) {
                            showDialog(CustomDialogFragment.CHANGE_PASSWORD_CONFIRMATION_REGISTRATION_DIALOG);
                        } else if (!Utils.isEmptyString(result.getError_details())) {
                            showDialog_(CustomDialogFragment.REGISTER_ERROR_DIALOG, result.getError_details());
                        } else {
                            showDialog(CustomDialogFragment.FAIL_REGISTER_DIALOG);
                        }
                        break;
                    }
                    // update profile response
                    case 23: {
                        if (result == null) {
                            showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
                        } else if (result.getStatus().equalsIgnoreCase("0")) {
                            // Only on success are the token and guest id copied from stored
                            // preferences and the profile saved to DataHelper and the database,
                            // where fillFieldsFromProfile finds it on the next load.
                            mNewProfile.setToken(DataParser.getToken(mActivity));
                            mNewProfile.setGuestId(DataParser.getIDGuest(mActivity));
                            DataHelper.getInstance().setmNewProfile(mNewProfile);
                            NewProfileDataProvider.getInstance(mActivity).addOrUpdateNewProfile(mNewProfile);
                            mProfileName.setText(Utils.makeBlankIfEmpty(mNewProfile.getFirst_name()) + " "
                                    + Utils.makeBlankIfEmpty(mNewProfile.getLast_name()));
                            showDialog(CustomDialogFragment.SUCCESS_UPDATE_PROFILE_DIALOG);
                        } else if (result.getStatus().equalsIgnoreCase("3")) {
                            showDialog(CustomDialogFragment.EXPIRED_TOKEN_DIALOG);
                        } else if (!Utils.isEmptyString(result.getError_details())) {
                            showDialog_(CustomDialogFragment.UPDATE_ERROR_DIALOG, result.getError_details());
                        } else {
                            showDialog(CustomDialogFragment.FAIL_UPDATE_PROFILE_DIALOG);
                        }
                        break;
                    }
                    // Replies for any other loader id are ignored.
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
     * This fragment keeps no loader data, so a reset has nothing to clear.
     */
    @Override
    public void onLoaderReset(Loader<RESTResponse> loader) {
    }
}
