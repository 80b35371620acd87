/*
 * Robolectric tests that book a restaurant table and a spa treatment by clicking through
 * ContainerActivity's screens after BackendServer.install(); TableSpaDesk.bookingsOf reads back
 * what was stored. Each flow fills a form with askForTable or askForSpa, takes the first free time
 * with pickFirst, fills the guest form, and sends the booking with bookAndConfirm, which waits for
 * the app's message dialog and returns its text. The failure tests send a competing booking
 * through post() between choosing a time and confirming it. The helpers depend on fixed row
 * positions and on dialogs found by tag, and must run in this order because each one waits for the
 * screen the previous one leads to.
 */
package com.hotel.roccoforte.container.booking;

import static com.hotel.roccoforte.AppTestSupport.pick;
import static com.hotel.roccoforte.AppTestSupport.shown;
import static com.hotel.roccoforte.AppTestSupport.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.AppTestSupport;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.ContainerActivity.TabIndexes;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.booking.spa.BookSpaSelectTimeFragment;
import com.hotel.roccoforte.container.booking.spa.ProfileBookSpaFragment;
import com.hotel.roccoforte.container.booking.table.BookTableSelectTimeFragment;
import com.hotel.roccoforte.container.booking.table.ProfileBookTableFragment;
import com.hotel.roccoforte.container.home.HomeFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.host.BackendServer;
import com.hotel.roccoforte.host.TableSpaDesk;
import com.hotel.roccoforte.utils.MyDateUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.List;

/** Book a table and book a spa treatment through the screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookTableAndSpaTest {

    /**
     * The controller is kept alongside the activity so a test can pause, stop, restart and resume
     * it.
     */
    private ActivityController<ContainerActivity> mController;
    private ContainerActivity mActivity;

    @Before
    public void setUp() {
        // As AppTestSupport.startContainer, keeping the controller to stop and start the activity.
        BackendServer.install();
        // Resetting comes after install and before the activity is built, so the activity loads
        // its lists from scratch.
        AppTestSupport.resetSingletons();
        mController = Robolectric.buildActivity(ContainerActivity.class).setup();
        mActivity = mController.get();
        // Setup waits until the hotel and restaurant lists and the static images have loaded,
        // because the form pickers are filled from them.
        AppTestSupport.idleUntil(() -> !mActivity.mHelper.getmHotelList().isEmpty()
                && !mActivity.mHelper.getmRestaurantList().isEmpty() && mActivity.mHelper.getmStaticImages() != null);
    }

    @Test
    public void aTableIsBookedFromFindRestaurantAndTheBookedTimeIsThenFullForALargerParty() {
        mActivity.findViewById(R.id.search_tab).performClick();
        mActivity.findViewById(R.id.find_restaurant).performClick();
        search("Terrazza");
        // The first result row exists only once filtering has finished, so the test waits for it
        // before tapping its book button.
        AppTestSupport.idleUntil(() -> shownRow(list(), 0) != null);
        shownRow(list(), 0).findViewById(R.id.btn_book).performClick();
        // The nulls keep the city, hotel and restaurant as they were when the form opened from the
        // tapped row; only session and party size are chosen.
        askForTable(null, null, null, "Dinner", "2 persons");
        // The chosen time's text is kept to match it against the stored booking and, later,
        // against the grid.
        String time = pickFirst(((BookTableSelectTimeFragment) shown(mActivity)).mGridView, R.id.textview);
        fillTableGuest("chiara@example.org");
        String message = bookAndConfirm(CustomDialogFragment.SUCCESS_BOOK_TABLE);

        // The stored booking confirms that the request reached the server with the form's values,
        // beyond what the dialog says.
        List<JSONObject> stored = TableSpaDesk.bookingsOf("chiara@example.org");
        assertEquals(1, stored.size());
        JSONObject booking = stored.get(0);
        // The success message is the booking-reference string, a space, and the code the server
        // assigned.
        assertEquals(mActivity.getString(R.string.booking_reference) + " " + booking.optString("book_table_code"), message);
        assertEquals("Terrazza Serena", booking.optString("restaurant_name"));
        assertTrue(booking.optString("book_table_full_date").endsWith(" " + time));
        assertEquals("2", booking.optString("book_table_covers"));
        assertEquals("0", booking.optString("book_table_is_cancelled"));
        // OK goes home and clears the stack the flow ran on
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof HomeFragment);
        assertTrue(mActivity.mStacks.get(TabIndexes.SEARCH_RESTAURANT_TAB.name()).isEmpty());

        // leaving the app and coming back hands no finished answer to the screens again
        mController.pause().stop();
        mController.restart().start().resume();
        // A condition that is already true just runs the pending work once.
        AppTestSupport.idleUntil(() -> true);
        assertTrue(shown(mActivity) instanceof HomeFragment);
        // No fragment tagged "dialog" after the restart shows the earlier answer was not delivered
        // a second time.
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag("dialog"));

        // a new search from the Book menu is answered, and the booked time no longer seats seven
        mActivity.findViewById(R.id.book_button).performClick();
        mActivity.findViewById(R.id.book_table).performClick();
        // Every row is set here, choosing the same restaurant and session as before, now for a
        // party of seven.
        askForTable("Rome", "Villa Serena", "Terrazza Serena", "Dinner", "7 persons");
        BookTableSelectTimeFragment times = (BookTableSelectTimeFragment) shown(mActivity);
        // Four times are offered for seven, and the time booked above appears nowhere in the
        // grid's texts.
        assertEquals(4, times.mGridView.getAdapter().getCount());
        assertFalse(AppTestSupport.shownTexts(times.getView()).contains(time));
    }

    @Test
    public void aTableWithNoFreeTimeAMissingFieldOrATakenTimeIsNotBooked() {
        mActivity.findViewById(R.id.book_button).performClick();
        mActivity.findViewById(R.id.book_table).performClick();
        // For a party of ten at lunch no time is free, so a NO_RESTAURANT_AVAILABILITY dialog
        // appears and the form stays on screen.
        askForTable("London", null, "The Kingsgate Grill", "Lunch", "10 persons");
        assertEquals(CustomDialogFragment.NO_RESTAURANT_AVAILABILITY, dialogShown());
        assertTrue(shown(mActivity) instanceof BookTableFragment);
        // Closing the dialog leaves the form's rows as they were, so the next askForTable changes
        // only the party size.
        closeDialog();

        askForTable(null, null, null, null, "2 persons");
        String time = pickFirst(((BookTableSelectTimeFragment) shown(mActivity)).mGridView, R.id.textview);
        // An empty email leaves the guest form incomplete, so booking stops at MISSING_DATA_DIALOG
        // before any summary appears.
        fillTableGuest("");
        mActivity.findViewById(R.id.book_now_button).performClick();
        assertEquals(CustomDialogFragment.MISSING_DATA_DIALOG, dialogShown());
        closeDialog();

        // another guest takes the whole time before this guest confirms
        type(shownRow(list(), 2), R.id.etEmail, "tomas@example.org");
        // The email is filled in first, so the form is complete for the real attempt. The
        // competing request uses the field names the table endpoint reads, which differ from the
        // spa endpoint's, so guest() takes the key names as arguments.
        Bundle other = guest("forename", "surname", "email", "Ines", "Ferraz", "ines@example.org");
        other.putString("prefix", "KINGRL");
        other.putString("atDate", MyDateUtils.format(new Date(), "yyyy-MM-dd"));
        // The competing booking uses today's date and the exact time this guest chose, for eight
        // covers; the server confirms it before this guest submits.
        other.putString("atTime", time);
        other.putString("session", "1");
        other.putString("covers", "8");
        other.putString("rqtype", "202");
        assertTrue(post("https://apps.booking.example/hotel/request", other).contains("\"confirmed\""));
        // The refusal message states the party size and the time, and nothing is stored under this
        // guest's email.
        assertEquals("No table for 2 is free at " + time + " any more.", bookAndConfirm(CustomDialogFragment.FAIL_BOOK_TABLE));
        assertTrue(TableSpaDesk.bookingsOf("tomas@example.org").isEmpty());
    }

    @Test
    public void aSpaTreatmentIsBookedFromFindSpa() {
        mActivity.findViewById(R.id.search_tab).performClick();
        mActivity.findViewById(R.id.find_spa).performClick();
        AppTestSupport.idleUntil(() -> !mActivity.mHelper.getmSpaList().isEmpty());
        search("Serena");
        shownRow(list(), 0).findViewById(R.id.btn_book).performClick();
        // a treatment picked under one category is dropped when another category is picked
        BookSpaFragment form = (BookSpaFragment) shown(mActivity);
        // Row 2 opens the category picker and row 3 the treatment picker; the treatment dialog is
        // looked up by tag after pending work has run.
        form.mTableLayout.getChildAt(2).performClick();
        pick("Massages");
        form.mTableLayout.getChildAt(3).performClick();
        AppTestSupport.idleUntil(() -> true);
        DialogFragment types = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("treatment_type_dialog_tag");
        ((RecyclerView) types.getDialog().findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.relative_layout).performClick();
        AppTestSupport.idleUntil(() -> true);
        // Tapping the first treatment row records it in mSelectedTemplateInfo.
        assertEquals("Deep Tissue Massage", form.mSelectedTemplateInfo.getName());
        // Choosing another category sets mSelectedTemplateInfo back to null, so a treatment from
        // the old category cannot be booked under the new one.
        form.mTableLayout.getChildAt(2).performClick();
        pick("Facials");
        assertNull(form.mSelectedTemplateInfo);

        // Category and treatment are chosen again; city and hotel stay as the tapped row left
        // them.
        askForSpa(null, null, "Massages", "Deep Tissue Massage", "Afternoon");
        RecyclerView slots = ((BookSpaSelectTimeFragment) shown(mActivity)).mRecyclerView;
        // The first slot is tapped and its date text kept, to be matched against spa_date_from.
        String date = pickFirst(slots, R.id.date);
        fillSpaGuest("Rome");
        // The spa success uses the same dialog id as a table booking, with the server's "SUCCESS"
        // as its message.
        assertEquals("SUCCESS", bookAndConfirm(CustomDialogFragment.SUCCESS_BOOK_TABLE));

        List<JSONObject> stored = TableSpaDesk.bookingsOf("lena@example.org");
        assertEquals(1, stored.size());
        assertEquals("Deep Tissue Massage", stored.get(0).optString("name"));
        assertEquals(date, stored.get(0).optString("spa_date_from"));
        assertEquals("12:00 - 13:00", stored.get(0).optString("spa_time"));
        assertEquals("140", stored.get(0).optString("spa_price"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof HomeFragment);
        // As with tables, OK returns home and empties the stack of the spa search tab.
        assertTrue(mActivity.mStacks.get(TabIndexes.SEARCH_SPA_TAB.name()).isEmpty());
    }

    @Test
    public void aTreatmentWithNoFreeSlotAMissingFieldOrATakenSlotIsNotBooked() {
        mActivity.findViewById(R.id.book_button).performClick();
        mActivity.findViewById(R.id.book_spa).performClick();
        // This treatment has no free evening slot, so NO_SPA_AVAILABILITY is shown.
        askForSpa("London", null, "Massages", "Signature Massage", "Evening");
        assertEquals(CustomDialogFragment.NO_SPA_AVAILABILITY, dialogShown());
        closeDialog();

        // Every row except the part of day is set this time, so this query does not depend on what
        // the first one left behind.
        askForSpa("Rome", "Hotel Aurelio", "Body", "Hammam Ritual", "Afternoon");
        RecyclerView slots = ((BookSpaSelectTimeFragment) shown(mActivity)).mRecyclerView;
        String date = pickFirst(slots, R.id.date);
        // An empty city leaves the guest form incomplete, so MISSING_DATA_DIALOG is shown.
        fillSpaGuest("");
        mActivity.findViewById(R.id.book_now_button).performClick();
        assertEquals(CustomDialogFragment.MISSING_DATA_DIALOG, dialogShown());
        closeDialog();

        // another guest takes the only therapist for that time before this guest confirms
        type(shownRow(list(), 2), R.id.edit_text1, "Rome");
        // Row 2's first field is the city, so filling it completes the form. The spa endpoint
        // names the guest fields differently from the table endpoint.
        Bundle other = guest("firstname", "lastname", "Email", "Ines", "Ferraz", "ines@example.org");
        other.putString("hotel_code", "1641");
        other.putString("id_template", "AUR-T100");
        // The competing treatment starts at 12:00 on the date this guest chose and runs for 90
        // minutes, for the same hotel code and template that the endpoint reads.
        other.putString("start_date", date + " 12:00");
        other.putString("end_date", date + " 13:30");
        other.putString("rqtype", "302");
        assertTrue(post("https://apps.hotelbooking.example/app/request", other).contains("\"SUCCESS\""));
        // The refusal comes back under FAIL_BOOK_TABLE with the server's "FAILURE" as its message,
        // and nothing is stored for this guest.
        assertEquals("FAILURE", bookAndConfirm(CustomDialogFragment.FAIL_BOOK_TABLE));
        assertTrue(TableSpaDesk.bookingsOf("lena@example.org").isEmpty());
    }

    // ---- the table form ----------------------------------------------------------------------

    /** Fills the table form (null: leave that row) and checks availability. */
    private void askForTable(String city, String hotel, String restaurant, String session, String party) {
        // Rows by index: 0 city, 1 hotel, 2 restaurant, 4 session, 5 party size; row 3 is never
        // touched. Session and party size open through their R.id.value child rather than the row
        // itself.
        TableLayout rows = ((BookTableFragment) shown(mActivity)).mTableLayout;
        if (city != null) {
            rows.getChildAt(0).performClick();
            pick(city);
        }
        if (hotel != null) {
            rows.getChildAt(1).performClick();
            pick(hotel);
            // The restaurant picker is opened only after a hotel is chosen; when hotel is null,
            // pick(restaurant) relies on a picker that is already open.
            rows.getChildAt(2).performClick();
        }
        if (restaurant != null) {
            pick(restaurant);
        }
        if (session != null) {
            rows.getChildAt(4).findViewById(R.id.value).performClick();
            pick(session);
        }
        // The party size is always chosen, so every caller must pass one.
        rows.getChildAt(5).findViewById(R.id.value).performClick();
        pick(party);
        mActivity.findViewById(R.id.book_now_button).performClick();
        // Either result ends the wait: the time grid when times are free, or a fragment tagged
        // "dialog" when they are not.
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof BookTableSelectTimeFragment
                || mActivity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
    }

    private void fillTableGuest(String email) {
        ListView form = list();
        // Guest rows: 0 title, 1 first and last name, 2 email and phone, 4 a check box; row 3 is
        // left untouched.
        shownRow(form, 0).findViewById(R.id.ctvBookTableTitleDropDown).performClick();
        pick("Mrs");
        type(shownRow(form, 1), R.id.etFirstName, "Chiara");
        type(shownRow(form, 1), R.id.etLastName, "Bianchi");
        type(shownRow(form, 2), R.id.etEmail, email);
        type(shownRow(form, 2), R.id.etPhone, "+39 06 555 0101");
        shownRow(form, 4).findViewById(R.id.check_box).performClick();
    }

    // ---- the spa form ------------------------------------------------------------------------

    /** Fills the spa form (null: leave that row) and checks availability. */
    private void askForSpa(String city, String hotel, String category, String treatment, String partOfDay) {
        TableLayout rows = ((BookSpaFragment) shown(mActivity)).mTableLayout;
        if (city != null) {
            rows.getChildAt(0).performClick();
            pick(city);
        }
        if (hotel != null) {
            rows.getChildAt(1).performClick();
            pick(hotel);
        }
        rows.getChildAt(2).performClick();
        pick(category);
        rows.getChildAt(3).performClick();
        // Opening the treatment picker adds a dialog fragment; running pending work once lets it
        // attach before it is looked up by tag.
        AppTestSupport.idleUntil(() -> true);
        DialogFragment types = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("treatment_type_dialog_tag");
        RecyclerView list = types.getDialog().findViewById(R.id.recycler_view);
        // Only a row whose title equals the treatment is tapped; the loop checks only children
        // already laid out, so the treatment must be visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(treatment)) {
                list.getChildAt(i).findViewById(R.id.relative_layout).performClick();
            }
        }
        AppTestSupport.idleUntil(() -> true);
        // Row 5 holds the part of day; row 4 is not touched.
        rows.getChildAt(5).findViewById(R.id.value).performClick();
        pick(partOfDay);
        mActivity.findViewById(R.id.book_now_button).performClick();
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof BookSpaSelectTimeFragment
                || mActivity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
    }

    private void fillSpaGuest(String city) {
        ListView form = list();
        // Spa guest rows: 0 gender, 1 first and last name, 2 city and country, 3 phone, 4 address,
        // 5 email in its second field.
        shownRow(form, 0).findViewById(R.id.select2).performClick();
        pick("Female");
        type(shownRow(form, 1), R.id.edit_text1, "Lena");
        type(shownRow(form, 1), R.id.edit_text2, "Hoffmann");
        type(shownRow(form, 2), R.id.edit_text1, city);
        AutoCompleteTextView country = shownRow(form, 2).findViewById(R.id.edit_text_autocomplete);
        // Typing part of a country name filters the autocomplete, and the wait holds until exactly
        // one suggestion remains.
        country.setText("Ital");
        AppTestSupport.idleUntil(() -> country.getAdapter().getCount() == 1);
        country.showDropDown();
        // The popup is read by reflection from the field mPopup, so the test can wait for its
        // single row and click item 0 as a tap would.
        ListPopupWindow dropDown = ReflectionHelpers.getField(country, "mPopup");
        AppTestSupport.idleUntil(() -> dropDown.getListView().getChildCount() == 1);
        dropDown.performItemClick(0);
        type(shownRow(form, 3), R.id.edit_text2, "+49 30 555 0102");
        type(shownRow(form, 4), R.id.edit_text1, "Via Veneto 1");
        type(shownRow(form, 5), R.id.edit_text2, "lena@example.org");
    }

    // ---- shared steps ------------------------------------------------------------------------

    private ListView list() {
        // The list on the screen shown on top, which holds search results or guest-form rows
        // depending on the screen.
        return shown(mActivity).getView().findViewById(R.id.listview);
    }

    /** Searches the find-restaurant or find-spa list as the guest does from the keyboard. */
    private void search(String text) {
        EditText filter = shown(mActivity).getView().findViewById(R.id.edittext_filter);
        filter.setText(text);
        // Sending IME_ACTION_SEARCH triggers the field's editor-action handling, the same as the
        // keyboard's search key.
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idleUntil(() -> true);
    }

    /** Taps the first time or slot and goes on to the guest form; answers the text shown in field. */
    private String pickFirst(ViewGroup times, int field) {
        View first = times.getChildAt(0);
        // The tap goes to root_layout inside the row; Book now then opens the guest form, which is
        // a different fragment class for tables and for spas.
        first.findViewById(R.id.root_layout).performClick();
        mActivity.findViewById(R.id.book_now_button).performClick();
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof ProfileBookTableFragment || shown(mActivity) instanceof ProfileBookSpaFragment);
        // The value is read from the row view captured before the screen changed.
        return ((TextView) first.findViewById(field)).getText().toString();
    }

    private static void type(View row, int field, String text) {
        ((EditText) row.findViewById(field)).setText(text);
    }

    /** Books, confirms the summary and waits for the answer's dialog; answers its message. */
    private String bookAndConfirm(int expectedDialog) {
        // Book now opens the summary dialog tagged booking_summary_dialog_tag, and its submit
        // button sends the booking.
        mActivity.findViewById(R.id.book_now_button).performClick();
        AppTestSupport.idleUntil(() -> true);
        DialogFragment summary = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("booking_summary_dialog_tag");
        summary.getDialog().findViewById(R.id.submit_button).performClick();
        assertEquals(expectedDialog, dialogShown());
        // The latest AlertDialog's message is taken as what the app showed for the server's
        // answer.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Waits for the app's message dialog and answers its id. */
    private int dialogShown() {
        AppTestSupport.idleUntil(() -> mActivity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // The dialog's kind comes from its "dialog_id" argument, compared with
        // CustomDialogFragment's constants.
        return mActivity.getSupportFragmentManager().findFragmentByTag("dialog").getArguments().getInt("dialog_id");
    }

    private void closeDialog() {
        ((DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
        // Running pending transactions removes the dismissed fragment at once, so the next
        // dialogShown() cannot find the old dialog.
        mActivity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Key names are passed in because table and spa requests name the guest fields differently;
     * rsformat "2" is added to each.
     */
    private static Bundle guest(String firstKey, String lastKey, String emailKey, String first, String last, String email) {
        Bundle params = new Bundle();
        params.putString(firstKey, first);
        params.putString(lastKey, last);
        params.putString(emailKey, email);
        params.putString("rsformat", "2");
        return params;
    }

    /** Another guest's booking, sent to the stand-in as the app sends its own. */
    private String post(String uri, Bundle params) {
        // Sends through the same loader the app uses, synchronously on the test thread, and
        // returns only the response body.
        return new RESTLoader(mActivity, RESTLoader.HTTPVerb.POST, Uri.parse(uri), params).loadInBackground().getData();
    }
}
