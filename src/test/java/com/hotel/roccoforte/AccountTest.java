/*
 * Drives the app's account features end to end under Robolectric, with the backend answered by
 * BackendServer. Each test starts a fresh container activity and taps through the profile tab's
 * list and the sign-in, recovery and change-password dialogs. It checks three things: the sign-in
 * state and guest id that DataParser reads back, the texts in the profile rows, and which message
 * dialogs appeared. Steps that wait on the backend go through idleUntil, while purely local checks
 * are asserted straight after the click. Tests that need an account of their own call register and
 * then signInFromProfileTab, so no test depends on another's member.
 */
package com.hotel.roccoforte;

import static com.hotel.roccoforte.AppTestSupport.click;
import static com.hotel.roccoforte.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.profile.MyProfileFragment;
import com.hotel.roccoforte.host.BackendServer;
import com.hotel.roccoforte.models.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The account through the profile tab: sign in and out, recover, register, update, change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Credentials of a member the backend already knows; the first test expects this account's
     * guest id to be "880001".
     */
    private static final String EMAIL = "guest@hotelgroup.example";
    private static final String PASSWORD = "Serena2026";
    // Rows of the profile tab's list.
    private static final int PERSONAL = 0, MAILING = 1, ACCOUNT = 3, NEWSLETTER = 4, BUTTONS = 7;

    /**
     * A near-miss password is refused first, so the later success proves the password is checked
     * and not just the address.
     */
    @Test
    public void signInFromTheProfileTabShowsTheMembersDetails() {
        ContainerActivity activity = AppTestSupport.startContainer();
        click(activity.findViewById(R.id.profile_tab));
        click(row(activity, BUTTONS).findViewById(R.id.sign_in_button));

        // The refusal comes back as the sign-in screen's own message dialog, not a
        // CustomDialogFragment, so it is read through message().
        AppTestSupport.submitSignIn(activity, EMAIL, "Serena2025");
        idleUntil(() -> "Wrong e-mail address or password.".equals(message()));
        assertFalse(DataParser.getIsSignedIn(activity));

        AppTestSupport.submitSignIn(activity, EMAIL, PASSWORD);
        idleUntil(() -> DataParser.getIsSignedIn(activity));
        // Guest id and profile fields are filled from the sign-in response, so they are only
        // checked after idleUntil sees the signed-in flag.
        assertEquals("880001", DataParser.getIDGuest(activity));
        assertEquals("Anna Rossi", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Sign out", ((TextView) row(activity, BUTTONS).findViewById(R.id.sign_in_button)).getText().toString());
        assertEquals("Via Condotti 12", ((TextView) row(activity, MAILING).findViewById(R.id.etAddOne)).getText().toString());
        // The password travels in the request's body, not in a URL that the server logs.
        assertFalse(BackendServer.accessLog().toString().contains(PASSWORD));

        // A failed answer to the sign-in tracking, arriving after the dialog has gone, is ignored.
        idleUntil(() -> !activity.getSupportLoaderManager().hasRunningLoaders());
        // Feeds loader 81 a late reply with status 503 and an empty body after the sign-in work
        // has finished. The idle lets any dialog it would raise be added, so the empty id list
        // shows that nothing was added.
        LoaderManager.getInstance(activity).<RESTLoader.RESTResponse>getLoader(81).deliverResult(new RESTLoader.RESTResponse("", 503));
        idle();
        assertEquals(List.of(), dialogIds(activity));
    }

    /**
     * The same button toggles: once signed in, a click signs out locally, without waiting on the
     * backend.
     */
    @Test
    public void signOutClearsTheProfileTab() {
        ContainerActivity activity = AppTestSupport.startContainer();
        AppTestSupport.signIn(activity, EMAIL, PASSWORD);
        click(activity.findViewById(R.id.profile_tab));
        assertEquals("Anna Rossi", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());

        click(row(activity, BUTTONS).findViewById(R.id.sign_in_button));
        assertFalse(DataParser.getIsSignedIn(activity));
        // Sign-out clears the stored guest id to null, not to an empty string, while the text
        // fields become "".
        assertNull(DataParser.getIDGuest(activity));
        assertEquals("", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("", ((TextView) row(activity, MAILING).findViewById(R.id.etAddOne)).getText().toString());
        assertEquals("Sign in", ((TextView) row(activity, BUTTONS).findViewById(R.id.sign_in_button)).getText().toString());
    }

    /**
     * Recovery is reached through labelSignin and then recover_password, which opens a plain
     * Dialog; ShadowDialog is therefore used to get it instead of the fragment manager.
     */
    @Test
    public void recoverPasswordOfAMemberAndOfAnUnknownAddress() {
        ContainerActivity activity = AppTestSupport.startContainer();
        activity.showSignInDialog();
        idle();
        View signIn = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sign_in")).requireView();
        click(signIn.findViewById(R.id.labelSignin));
        click(signIn.findViewById(R.id.recover_password));
        Dialog forgot = ShadowDialog.getLatestDialog();

        ((TextView) forgot.findViewById(R.id.etForgotEmail)).setText("nobody@hotelgroup.example");
        click(forgot.findViewById(R.id.tvSubmit));
        // Both replies come from the backend, so the test waits for the message text rather than
        // idling once.
        idleUntil(() -> "No account was found for this e-mail address.".equals(message()));

        ((TextView) forgot.findViewById(R.id.etForgotEmail)).setText(EMAIL);
        click(forgot.findViewById(R.id.tvSubmit));
        idleUntil(() -> "A new password has been sent to your e-mail address.".equals(message()));
        // Only the successful request closes the recovery dialog; after the unknown address it
        // stays open for a second try.
        assertFalse(forgot.isShowing());
    }

    /**
     * Uses a freshly registered member, so the guest id must differ from the fixture member's.
     */
    @Test
    public void registerThenSignInWithTheNewMember() {
        ContainerActivity activity = AppTestSupport.startContainer();
        String email = register(activity);

        signInFromProfileTab(activity, email, "Lindenhof88");
        assertNotEquals("880001", DataParser.getIDGuest(activity));
        assertEquals("Clara Weiss", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
    }

    /**
     * Edits three rows and retypes the password in the account row before pressing
     * register_button, which here sends an update for the signed-in member.
     */
    @Test
    public void updateAFieldThenSignInAgainShowsTheStoredValue() {
        ContainerActivity activity = AppTestSupport.startContainer();
        String email = register(activity);
        signInFromProfileTab(activity, email, "Lindenhof88");

        click(row(activity, MAILING).findViewById(R.id.section_title));
        ((TextView) row(activity, MAILING).findViewById(R.id.etCity)).setText("Berlin");
        click(row(activity, NEWSLETTER).findViewById(R.id.section_title));
        click(row(activity, NEWSLETTER).findViewById(R.id.radio_button1));
        click(row(activity, ACCOUNT).findViewById(R.id.section_title));
        ((TextView) row(activity, ACCOUNT).findViewById(R.id.edit_text2)).setText("Lindenhof88");
        click(row(activity, BUTTONS).findViewById(R.id.register_button));
        // Dialog id 31 marks the finished update; the id is only compared, and its meaning is not
        // used here.
        idleUntil(() -> shownDialogId(activity) == 31);
        // Passes both when "__PASSWORD__" is missing, since null differs from the text, and when
        // it holds any other value, such as a hash.
        assertNotEquals("Lindenhof88", PreferenceManager.getDefaultSharedPreferences(activity).getString("__PASSWORD__", null));

        click(row(activity, BUTTONS).findViewById(R.id.sign_in_button));
        // Signing out must empty the city field, so the "Berlin" seen after the next sign-in can
        // only come from the backend's stored profile.
        assertEquals("", ((TextView) row(activity, MAILING).findViewById(R.id.etCity)).getText().toString());
        signInFromProfileTab(activity, email, "Lindenhof88");
        assertEquals("Berlin", ((TextView) row(activity, MAILING).findViewById(R.id.etCity)).getText().toString());
        // The newsletter choice is read from DataHelper's profile model rather than the radio row,
        // so this checks the stored value.
        assertTrue(DataHelper.getInstance().getmNewProfile().getNewsletterEnabled());
    }

    /**
     * Goes through three outcomes in order: a refused current password, a refused new password,
     * and a successful change that signs the member out.
     */
    @Test
    public void changePasswordThenSignInWithTheNewOne() {
        ContainerActivity activity = AppTestSupport.startContainer();
        String email = register(activity);
        signInFromProfileTab(activity, email, "Lindenhof88");
        click(row(activity, BUTTONS).findViewById(R.id.change_password));
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("change_password_dialog")).requireView();

        // A wrong current password (sent with the keyboard's Done), then a new password that is too short.
        ((TextView) dialog.findViewById(R.id.edit_text_password)).setText("Lindenhof77");
        ((TextView) dialog.findViewById(R.id.edit_text_new_password)).setText("Kingsgate99");
        ((TextView) dialog.findViewById(R.id.edit_text_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The wrong current password is sent through the keyboard's Done action, so this covers
        // that path as well as the submit button.
        idleUntil(() -> shownDialogId(activity) == 70);
        changePassword(dialog, "Lindenhof88", "short");
        // A too-short new password is answered with dialog 78 and leaves the session in place.
        idleUntil(() -> shownDialogId(activity) == 78);
        assertTrue(DataParser.getIsSignedIn(activity));

        changePassword(dialog, "Lindenhof88", "Kingsgate99");
        idleUntil(() -> shownDialogId(activity) == 16);
        // dialogIds lists every attached fragment tagged "dialog", so this proves exactly these
        // three messages appeared, in this order.
        assertEquals(List.of(70, 78, 16), dialogIds(activity));
        assertFalse(DataParser.getIsSignedIn(activity));
        // Like the sign-in password, the new password must not appear in any logged URL.
        assertFalse(BackendServer.accessLog().toString().contains("Kingsgate99"));
        AppTestSupport.submitSignIn(activity, email, "Kingsgate99");
        idleUntil(() -> DataParser.getIsSignedIn(activity));
        assertEquals("Clara Weiss", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
    }

    /**
     * Backdates "__SIGNIN__" by 16 minutes so that the stored sign-in time looks stale.
     */
    @Test
    public void updateMoreThan15MinutesAfterSignInAsksToSignInAgain() {
        ContainerActivity activity = AppTestSupport.startContainer();
        AppTestSupport.signIn(activity, EMAIL, PASSWORD);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("__SIGNIN__", System.currentTimeMillis() - 16 * 60_000).commit();
        click(activity.findViewById(R.id.profile_tab));

        click(row(activity, BUTTONS).findViewById(R.id.register_button));
        // Instead of sending the update, the app opens the sign-in dialog again.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("sign_in_dialog") != null);
    }

    /**
     * Missing input is caught before any request is sent, which is why both checks follow the
     * click without waiting.
     */
    @Test
    public void emptyFieldsAreNotSent() {
        ContainerActivity activity = AppTestSupport.startContainer();
        click(activity.findViewById(R.id.profile_tab));
        click(row(activity, BUTTONS).findViewById(R.id.sign_in_button));
        AppTestSupport.submitSignIn(activity, EMAIL, "");
        assertEquals("Please fill in all required fields.", message());

        // Both the message and the sign-in dialog are closed, and the idle completes the fragment
        // removal, so the profile list can be reached again.
        ShadowDialog.getLatestDialog().dismiss();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sign_in_dialog")).dismiss();
        idle();
        click(row(activity, ACCOUNT).findViewById(R.id.section_title));
        ((TextView) row(activity, ACCOUNT).findViewById(R.id.edit_text1)).setText("someone@example.org");
        click(row(activity, BUTTONS).findViewById(R.id.register_button));
        // Only the e-mail is filled, so register is refused locally with dialog 8.
        assertEquals(8, shownDialogId(activity));
    }

    @Test
    public void signInWhileTheServerIsDownShowsTheErrorDialog() {
        ContainerActivity activity = AppTestSupport.startContainer();
        // Set inside the test and cleared in finally, because a system property stays set for
        // later tests in the same JVM.
        System.setProperty(BackendServer.DOWN_PROPERTY, "true");
        try {
            activity.showSignInDialog();
            idle();
            AppTestSupport.submitSignIn(activity, EMAIL, PASSWORD);
            // Dialog id 1 is the answer shown when the request fails.
            idleUntil(() -> shownDialogId(activity) == 1);
            assertFalse(DataParser.getIsSignedIn(activity));
        } finally {
            System.clearProperty(BackendServer.DOWN_PROPERTY);
        }
    }

    /**
     * Picking a mailing country must not overwrite the nationality picked earlier in the personal
     * row.
     */
    @Test
    public void aMailingCountryLeavesTheChosenNationality() {
        ContainerActivity activity = AppTestSupport.startContainer();
        click(activity.findViewById(R.id.profile_tab));
        click(row(activity, PERSONAL).findViewById(R.id.section_title));
        AutoCompleteTextView nationality = row(activity, PERSONAL).findViewById(R.id.actvNationality);
        for (int i = 0; i < nationality.getAdapter().getCount(); i++) {
            // Calls the item listener directly with null views, since only the position is passed
            // on; the loop goes on after the match, but no other entry is named "Italy".
            if (((Country) nationality.getAdapter().getItem(i)).getCountryName().equals("Italy")) nationality.getOnItemClickListener().onItemClick(null, null, i, i);
        }
        click(row(activity, MAILING).findViewById(R.id.section_title));
        row(activity, MAILING).findViewById(R.id.etCountry).requestFocus();
        idle();
        // Takes the country dialog's first row, whatever country that is, because only the
        // nationality is checked afterwards.
        click(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvCountries)).getChildAt(0));
        MyProfileFragment profile = (MyProfileFragment) AppTestSupport.shown(activity);
        // The fragment's array keeps the country code, not the name typed into the field.
        assertEquals("IT", profile.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()]);
    }

    // ---- a user's steps ----------------------------------------------------------------------

    /** Fills the signed-out profile tab's form with a new e-mail and registers it; returns the e-mail. */
    private static String register(ContainerActivity activity) {
        // A random UUID makes each run's address new, so registering never meets an existing
        // account on the backend.
        String email = "clara." + UUID.randomUUID() + "@example.org";
        click(activity.findViewById(R.id.profile_tab));
        click(row(activity, PERSONAL).findViewById(R.id.section_title));
        click(row(activity, PERSONAL).findViewById(R.id.select));
        // The select field opens an AlertDialog list, and item 2 is chosen by position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        click(row(activity, PERSONAL).findViewById(R.id.tvDOBField));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 2 is the third month.
        picker.updateDate(1990, 2, 14);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ((TextView) row(activity, PERSONAL).findViewById(R.id.etFirstName)).setText("Clara");
        ((TextView) row(activity, PERSONAL).findViewById(R.id.etLastName)).setText("Weiss");

        click(row(activity, MAILING).findViewById(R.id.section_title));
        View mailing = row(activity, MAILING);
        ((TextView) mailing.findViewById(R.id.etAddOne)).setText("Maximilianstrasse 3");
        ((TextView) mailing.findViewById(R.id.etZip)).setText("80539");
        ((TextView) mailing.findViewById(R.id.etCity)).setText("Munich");
        // Focusing the country field opens the country picker dialog; the idle lets it appear
        // before its list is read.
        mailing.findViewById(R.id.etCountry).requestFocus();
        idle();
        RecyclerView countries = ShadowDialog.getLatestDialog().findViewById(R.id.rvCountries);
        click(countries.getChildAt(0));

        click(row(activity, ACCOUNT).findViewById(R.id.section_title));
        ((TextView) row(activity, ACCOUNT).findViewById(R.id.edit_text1)).setText(email);
        ((TextView) row(activity, ACCOUNT).findViewById(R.id.edit_text2)).setText("Lindenhof88");
        click(row(activity, BUTTONS).findViewById(R.id.register_button));
        // Dialog id 20 confirms the registration. That fragment is dismissed, and the idle
        // finishes its removal, so later dialogIds lists do not start with it.
        idleUntil(() -> shownDialogId(activity) == 20);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
        idle();
        return email;
    }

    /** The profile tab's Sign in button, the dialog it opens, e-mail and password; waits for the sign-in. */
    private static void signInFromProfileTab(ContainerActivity activity, String email, String password) {
        click(row(activity, BUTTONS).findViewById(R.id.sign_in_button));
        AppTestSupport.submitSignIn(activity, email, password);
        // Also waits for the sign-in dialog to be gone, so that later row() lookups reach the
        // profile list.
        idleUntil(() -> DataParser.getIsSignedIn(activity)
                && activity.getSupportFragmentManager().findFragmentByTag("sign_in_dialog") == null);
    }

    private static void changePassword(View dialog, String current, String next) {
        ((TextView) dialog.findViewById(R.id.edit_text_password)).setText(current);
        ((TextView) dialog.findViewById(R.id.edit_text_new_password)).setText(next);
        // Uses the submit button, unlike the Done-key path in the test.
        click(dialog.findViewById(R.id.submit_button));
    }

    /** The profile tab's list scrolled to the row at this position. */
    private static View row(ContainerActivity activity, int position) {
        ListView list = activity.findViewById(R.id.profile_listview);
        // setSelection scrolls the row into view, and the idle lays the list out so its child
        // views match the new position.
        list.setSelection(position);
        idle();
        // A ListView only holds views for its visible rows, so the child index is offset by the
        // first visible position; for example row 7 with row 4 first shown is child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void idle() {
        // Runs every task queued on the main looper, including fragment transactions and view
        // clicks' follow-ups.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ids of the CustomDialogFragment messages shown (tag "dialog"), oldest first. */
    private static List<Integer> dialogIds(ContainerActivity activity) {
        List<Integer> ids = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The id comes from each fragment's "dialog_id" argument; fragments with other tags,
            // such as the sign-in dialog, are skipped.
            if ("dialog".equals(fragment.getTag())) ids.add(fragment.getArguments().getInt("dialog_id"));
        }
        return ids;
    }

    /** The id of the latest CustomDialogFragment message shown, or -1. */
    private static int shownDialogId(ContainerActivity activity) {
        List<Integer> ids = dialogIds(activity);
        // -1 stands for no message yet, so idleUntil conditions simply keep waiting.
        return ids.isEmpty() ? -1 : ids.get(ids.size() - 1);
    }

    /** The text of the sign-in screens' own message dialog, if it is the latest dialog. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.tvMessage);
        // Returns null when there is no dialog or it has no tvMessage view, which lets waiting
        // conditions stay false instead of failing.
        return text == null ? null : text.getText().toString();
    }
}
