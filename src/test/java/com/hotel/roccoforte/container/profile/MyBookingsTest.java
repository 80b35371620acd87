/*
 * Checks the My bookings screens: the future/past/missing tabs of the top bar, the
 * rooms/restaurants/spa tabs of the bottom bar, a booking's details and its cancellation. The
 * bookings to list are made through the app's own room, table and spa screens, and their
 * references are read back from the server's 1601 answer or from TableSpaDesk. Each test sets
 * mActivity itself, mostly through signedIn(), and the helpers then work that activity's views by
 * id and row index. Loaders and dialogs are awaited with idleUntil, and message() reads the latest
 * alert while skipping the progress dialog. The down-server test sets a system property and clears
 * it in a finally block.
 */
package com.hotel.roccoforte.container.profile;

import static com.hotel.roccoforte.AppTestSupport.click;
import static com.hotel.roccoforte.AppTestSupport.idleUntil;
import static com.hotel.roccoforte.AppTestSupport.openBookMenu;
import static com.hotel.roccoforte.AppTestSupport.pick;
import static com.hotel.roccoforte.AppTestSupport.pickDate;
import static com.hotel.roccoforte.AppTestSupport.row;
import static com.hotel.roccoforte.AppTestSupport.shown;
import static com.hotel.roccoforte.AppTestSupport.shownRow;
import static com.hotel.roccoforte.AppTestSupport.view;
import static com.hotel.roccoforte.AppTestSupport.waitFor;
import static com.hotel.roccoforte.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.AppTestSupport;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.booking.BookRoomFragment;
import com.hotel.roccoforte.container.booking.BookSpaFragment;
import com.hotel.roccoforte.container.booking.BookTableFragment;
import com.hotel.roccoforte.container.booking.room.CreditCardFormSynxisFragment;
import com.hotel.roccoforte.container.booking.room.ProfileBookRoomSynxisFragment;
import com.hotel.roccoforte.container.booking.room.RoomTypesAvailabilitySynxisFragment;
import com.hotel.roccoforte.container.booking.room.UpgradeRoomSynxisFragment;
import com.hotel.roccoforte.container.booking.spa.BookSpaSelectTimeFragment;
import com.hotel.roccoforte.container.booking.spa.ProfileBookSpaFragment;
import com.hotel.roccoforte.container.booking.table.BookTableSelectTimeFragment;
import com.hotel.roccoforte.container.booking.table.ProfileBookTableFragment;
import com.hotel.roccoforte.container.home.HomeFragment;
import com.hotel.roccoforte.host.BackendServer;
import com.hotel.roccoforte.host.TableSpaDesk;
import com.hotel.roccoforte.models.Country;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** My bookings (1601/907/906/809) and a booking's details and cancellation (1604/805/806/203/306). */
@RunWith(RobolectricTestRunner.class)
public class MyBookingsTest {

    /**
     * The account every signed-in test uses; bookings are filed under its e-mail for tables and
     * spa and under GUEST_ID for rooms.
     */
    private static final String EMAIL = "guest@hotelgroup.example";
    private static final String PASSWORD = "Serena2026";
    private static final String GUEST_ID = "880001";
    /**
     * Item positions in the top tab bar, passed to tab().
     */
    private static final int FUTURE = 0, PAST = 1, MISSING = 2;
    /**
     * Item positions in the bottom tab bar, passed to tab().
     */
    private static final int ROOMS = 0, RESTAURANTS = 1, SPA = 2;

    private ContainerActivity mActivity;

    @Test
    public void roomBookingsAreSplitFutureAndPast() throws Exception {
        signedIn();
        // One stay 30 days out and two starting today, all at Villa Serena for two nights.
        String future = bookRoomThroughTheApp(LocalDate.now().plusDays(30));
        // A stay from today is still upcoming; two of them keep the order 1601 gives.
        String first = bookRoomThroughTheApp(LocalDate.now());
        String second = bookRoomThroughTheApp(LocalDate.now());

        openMyBookings();
        List<String> upcoming = refs();
        // indexOf gives -1 for a missing ref, so if first were absent, future < -1 would fail; the
        // three refs must appear in the order they were booked.
        assertTrue(upcoming.toString(), upcoming.contains("Ref: " + future)
                && upcoming.indexOf("Ref: " + future) < upcoming.indexOf("Ref: " + first)
                && upcoming.indexOf("Ref: " + first) < upcoming.indexOf("Ref: " + second));
        // and can still be changed or cancelled
        openBooking("Ref: " + first);
        // The cancel button turns visible only after the details finish loading.
        Button cancel = view(mActivity, R.id.cancel_button);
        idleUntil(() -> cancel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(mActivity, R.id.edit_button).getVisibility());
        mActivity.onBackPressed();

        // Neither the future stay nor one starting today may appear under past.
        tab(R.id.tab_bar_top, PAST);
        List<String> past = refs();
        assertTrue(past.toString(), !past.contains("Ref: " + future) && !past.contains("Ref: " + first));
    }

    @Test
    public void cancellingARoomFromItsDetails() throws Exception {
        signedIn();
        String confirmation = bookRoomThroughTheApp(LocalDate.now().plusDays(45));
        openMyBookings();
        openBooking("Ref: " + confirmation);
        Button cancel = view(mActivity, R.id.cancel_button);
        idleUntil(() -> cancel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(mActivity, R.id.edit_button).getVisibility());

        click(cancel);
        // The confirmation dialog's left button goes on to the dialog of cancellation reasons.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_left));
        DialogFragment reasons = dialog("reasons_cancel_room_dialog_tag");
        ListView list = reasons.getView().findViewById(R.id.list_view);
        // The first reason in the list is selected before submitting.
        list.performItemClick(null, 0, 0);
        click(reasons.getView().findViewById(R.id.submit_button));
        idleUntil(() -> "Your booking has been cancelled.".equals(message()));
        // The cancellation number shown is "CX" followed by the reservation's confirmation number.
        assertTrue(detailTexts().toString(), detailTexts().contains("Cancellation number: CX" + confirmation));
        // Right after cancelling, the edit button is GONE; reopened from the list it is INVISIBLE
        // instead, as checked below.
        assertEquals(View.GONE, view(mActivity, R.id.edit_button).getVisibility());

        // Back on the list, which is fetched again; the booking's details now show it cancelled (1604).
        mActivity.onBackPressed();
        openBooking("Ref: " + confirmation);
        // A cancelled room booking's details have 8 rows, including the status rows.
        idleUntil(() -> details() == 8);
        assertEquals(View.INVISIBLE, view(mActivity, R.id.cancel_button).getVisibility());
        assertEquals(View.INVISIBLE, view(mActivity, R.id.edit_button).getVisibility());
    }

    @Test
    public void tableBookingsAreSplitFutureAndPastAndOneIsCancelledFromItsDetails() {
        signedIn();
        String future = bookTableThroughTheApp(LocalDate.now().plusDays(10));
        // A table for today is still upcoming.
        String today = bookTableThroughTheApp(LocalDate.now());

        openMyBookings();
        tab(R.id.tab_bar_bottom, RESTAURANTS);
        // The restaurants list is fetched after the tab changes, so it is read once the future
        // table shows up.
        idleUntil(() -> refs().contains("Ref: " + future));
        assertTrue(refs().toString(), refs().contains("Ref: " + today));
        tab(R.id.tab_bar_top, PAST);
        assertTrue(refs().toString(), !refs().contains("Ref: " + today) && !refs().contains("Ref: " + future));

        tab(R.id.tab_bar_top, FUTURE);
        openBooking("Ref: " + future);
        // A table booking that is not cancelled has 6 detail rows and cannot be edited.
        assertEquals(6, details());
        assertEquals(View.INVISIBLE, view(mActivity, R.id.edit_button).getVisibility());
        click(view(mActivity, R.id.cancel_button));
        idleUntil(() -> "Your table booking has been cancelled.".equals(message()));
        // The cancellation must reach the stored booking as the flag "1".
        assertEquals("1", stored(future).optString("book_table_is_cancelled"));

        mActivity.onBackPressed();
        openBooking("Ref: " + future);
        // After cancelling, a seventh row is added to the details and the cancel button is gone.
        assertEquals(7, details());
        assertEquals(View.GONE, view(mActivity, R.id.cancel_button).getVisibility());
    }

    @Test
    public void spaBookingsAreSplitFutureAndPastAndOneIsCancelledFromItsDetails() {
        signedIn();
        String future = bookSpaThroughTheApp(LocalDate.now().plusDays(10));
        String today = bookSpaThroughTheApp(LocalDate.now());

        openMyBookings();
        tab(R.id.tab_bar_bottom, SPA);
        idleUntil(() -> refs().contains("Ref: " + future));
        assertTrue(refs().toString(), refs().contains("Ref: " + today));
        tab(R.id.tab_bar_top, PAST);
        assertTrue(refs().toString(), !refs().contains("Ref: " + today) && !refs().contains("Ref: " + future));

        // the spa tab opens on the future bookings again
        tab(R.id.tab_bar_bottom, SPA);
        idleUntil(() -> refs().contains("Ref: " + future));
        assertTrue(refs().toString(), refs().contains("Ref: " + today));

        tab(R.id.tab_bar_top, FUTURE);
        openBooking("Ref: " + future);
        assertEquals(View.INVISIBLE, view(mActivity, R.id.edit_button).getVisibility());
        click(view(mActivity, R.id.cancel_button));
        idleUntil(() -> "Your spa booking has been cancelled.".equals(message()));
        // The spa cancellation sets "spa_is_cancelled" to "1" on the stored booking.
        assertEquals("1", stored(future).optString("spa_is_cancelled"));

        mActivity.onBackPressed();
        openBooking("Ref: " + future);
        List<String> texts = detailTexts();
        // The reopened details must name the treatment and show its cancelled status.
        assertTrue(texts.toString(), texts.containsAll(List.of("Treatment: Deep Tissue Massage", "Status: Cancelled")));
        assertEquals(View.GONE, view(mActivity, R.id.cancel_button).getVisibility());
    }

    @Test
    public void missingABookingSendsTheRequest() {
        signedIn();
        openMyBookings();
        tab(R.id.tab_bar_top, MISSING);
        // The missing tab's button sends the request and the app answers with a confirmation
        // alert.
        click(view(mActivity, R.id.find_booking));
        idleUntil(() -> "Your message has been sent. We will get back to you shortly.".equals(message()));
    }

    @Test
    public void aGuestWithoutBookingsSeesTheEmptyMessage() throws Exception {
        mActivity = AppTestSupport.startContainer();
        click(mActivity.findViewById(R.id.book_button));
        // Without a signed-in guest the book menu does not offer My bookings; the second tap
        // closes the menu again.
        assertEquals(View.GONE, mActivity.findViewById(R.id.my_bookings).getVisibility());
        click(mActivity.findViewById(R.id.book_button));

        // A random e-mail gives a fresh account with no bookings on every run.
        String email = "new-" + UUID.randomUUID() + "@example.org";
        // The account is created with a POST to the backend, then signed in through the app's own
        // screen.
        send("https://apps.hotel-api.example/mobile/request?rsformat=2&rqtype=660", new JSONObject()
                .put("auth", new JSONObject().put("email", email).put("password", "Lindenhof26"))
                .put("profile", new JSONObject().put("first_name", "Clara").put("last_name", "Weber").put("email", email)).toString());
        AppTestSupport.signIn(mActivity, email, "Lindenhof26");
        openMyBookings();
        for (int kind : new int[]{ROOMS, RESTAURANTS, SPA}) {
            tab(R.id.tab_bar_bottom, kind);
            // Each of the three kinds must show the empty message.
            assertEquals("No bookings found", ((TextView) view(mActivity, R.id.message)).getText().toString());
        }
    }

    @Test
    public void theServerDownShowsTheErrorDialog() {
        signedIn();
        // With this property set, BackendServer fails its requests; clearing it in finally keeps
        // later tests unaffected even if the wait fails.
        System.setProperty(BackendServer.DOWN_PROPERTY, "true");
        try {
            openBookMenu(mActivity, R.id.my_bookings);
            idleUntil(() -> "An internal error occurred. Please try again later.".equals(message()));
        } finally {
            System.clearProperty(BackendServer.DOWN_PROPERTY);
        }
    }

    // ---- My bookings, as a guest works it ----------------------------------------------------

    private void signedIn() {
        mActivity = AppTestSupport.startContainer();
        AppTestSupport.signIn(mActivity, EMAIL, PASSWORD);
    }

    /** Book > My bookings, then waits for the first list. */
    private void openMyBookings() {
        openBookMenu(mActivity, R.id.my_bookings);
        // The first list comes from a loader, so the wait lasts until no loader is running.
        idleUntil(() -> shown(mActivity) instanceof MyBookingsFragment && !mActivity.getSupportLoaderManager().hasRunningLoaders());
    }

    /** Taps the item of the top (future/past/missing) or bottom (rooms/restaurants/spa) tab bar. */
    private void tab(int bar, int position) {
        ListView tabs = view(mActivity, bar);
        // performItemClick with the tab's view and position acts as a tap; the list for the new
        // tab is then loaded again.
        tabs.performItemClick(tabs.getChildAt(position), position, position);
        idleUntil(() -> !mActivity.getSupportLoaderManager().hasRunningLoaders());
    }

    /** The "Ref:" texts of the listed bookings, in list order. */
    private List<String> refs() {
        RecyclerView list = view(mActivity, R.id.recycler_view);
        List<String> refs = new ArrayList<>();
        // A hidden list, as on an empty tab, gives no refs.
        if (list.getVisibility() != View.VISIBLE) return refs;
        // Measuring 1080 wide and 100000 tall lets every item get a laid-out child; getChildCount
        // counts only those, so a short layout would drop rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            refs.add(((TextView) list.getChildAt(i).findViewById(R.id.ref)).getText().toString());
        }
        return refs;
    }

    /** Opens the listed booking once the list's fetch has answered (until then it may still show the rows from before). */
    private void openBooking(String ref) {
        // Until the fetch answers, the list may still show rows from before, so it waits for the
        // ref as well as for the loaders.
        idleUntil(() -> shown(mActivity) instanceof MyBookingsFragment && !mActivity.getSupportLoaderManager().hasRunningLoaders() && refs().contains(ref));
        RecyclerView list = view(mActivity, R.id.recycler_view);
        // refs() is built in child order, so its index is also the child's index in the
        // RecyclerView.
        click(list.getChildAt(refs().indexOf(ref)).findViewById(R.id.root_layout));
        idleUntil(() -> shown(mActivity) instanceof MyBookingsDetailsFragment);
    }

    /** The number of rows of the shown booking's details: the cancelled ones have the status rows too. */
    private int details() {
        return ((ListView) view(mActivity, R.id.list_view)).getAdapter().getCount();
    }

    /** The shown booking's detail rows as "label: value". */
    private List<String> detailTexts() {
        List<String> texts = new ArrayList<>();
        ListView details = view(mActivity, R.id.list_view);
        for (int i = 0; i < details.getAdapter().getCount(); i++) {
            // getView with a null convertView builds each row afresh, so rows off screen are read
            // too.
            View row = details.getAdapter().getView(i, null, details);
            texts.add(((TextView) row.findViewById(R.id.label)).getText() + ": " + ((TextView) row.findViewById(R.id.value)).getText());
        }
        return texts;
    }

    private DialogFragment dialog(String tag) {
        // Dialog fragments appear asynchronously; this waits until the tag is registered.
        idleUntil(() -> mActivity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The message of the alert dialog showing, or null; the progress dialog ("Loading...") shown while a request runs is none. */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null while nothing shows or while only the "Loading..." ProgressDialog is up, so
        // idleUntil keeps waiting for the real answer.
        return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    // ---- bookings to list --------------------------------------------------------------------

    /** Books a Villa Serena room for two nights from checkIn through Book > Book a room; its confirmation number. */
    private String bookRoomThroughTheApp(LocalDate checkIn) throws Exception {
        openBookMenu(mActivity, R.id.book_room);
        waitFor(mActivity, BookRoomFragment.class);
        click(((TableLayout) view(mActivity, R.id.hotels_table)).getChildAt(1));
        pick("Villa Serena");
        pickDate(mActivity, R.id.calendar_checkin_button, checkIn);
        pickDate(mActivity, R.id.calendar_checkout_button, checkIn.plusDays(2));
        click(view(mActivity, R.id.book_now_button));
        waitFor(mActivity, RoomTypesAvailabilitySynxisFragment.class);
        // Two nights at the 320 EUR rate, the same rate the list tests expect.
        TextView rate = withText(shown(mActivity).getView(), "Best available rate 320 EUR/night");
        click(((View) rate.getParent()).findViewById(R.id.cbRoomType));
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, UpgradeRoomSynxisFragment.class);
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, ProfileBookRoomSynxisFragment.class);
        fillGuest();
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, CreditCardFormSynxisFragment.class);
        pay();
        click(dialog("booking_summary_dialog_tag").getView().findViewById(R.id.submit_button));
        idleUntil(() -> "Your reservation has been made. Thank you.".equals(message()));
        // Closing the success alert takes the app home before the next booking or screen starts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shown(mActivity) instanceof HomeFragment);
        // The confirmation is read from the last row of the 1601 answer for this guest, the newest
        // room booking there.
        JSONArray rows = new JSONObject(send("https://apps.vendor.example/hotel/request?rsformat=2&rqtype=1601&neorcha_profile_id="
                + GUEST_ID, null)).getJSONArray("result");
        return rows.getJSONObject(rows.length() - 1).getString("reservationNumber");
    }

    /** Books a Terrazza Serena dinner table for two on date through Book > Book a table; its reference. */
    private String bookTableThroughTheApp(LocalDate date) {
        openBookMenu(mActivity, R.id.book_table);
        waitFor(mActivity, BookTableFragment.class);
        TableLayout rows = ((BookTableFragment) shown(mActivity)).mTableLayout;
        // The table form rows by index: 0 city, 1 hotel, 2 restaurant, 4 meal, 5 persons; the date
        // is set through its calendar button.
        click(rows.getChildAt(0));
        pick("Rome");
        click(rows.getChildAt(1));
        pick("Villa Serena");
        click(rows.getChildAt(2));
        pick("Terrazza Serena");
        pickDate(mActivity, R.id.calendar_button, date);
        click(rows.getChildAt(4).findViewById(R.id.value));
        pick("Dinner");
        click(rows.getChildAt(5).findViewById(R.id.value));
        pick("2 persons");
        click(mActivity.findViewById(R.id.book_now_button));
        waitFor(mActivity, BookTableSelectTimeFragment.class);
        // The first time slot in the grid is taken.
        click(((BookTableSelectTimeFragment) shown(mActivity)).mGridView.getChildAt(0).findViewById(R.id.root_layout));
        click(mActivity.findViewById(R.id.book_now_button));
        waitFor(mActivity, ProfileBookTableFragment.class);
        ListView form = view(mActivity, R.id.listview);
        click(shownRow(form, 0).findViewById(R.id.ctvBookTableTitleDropDown));
        pick("Mrs");
        ((EditText) shownRow(form, 1).findViewById(R.id.etFirstName)).setText("Anna");
        ((EditText) shownRow(form, 1).findViewById(R.id.etLastName)).setText("Rossi");
        ((EditText) shownRow(form, 2).findViewById(R.id.etEmail)).setText(EMAIL);
        ((EditText) shownRow(form, 2).findViewById(R.id.etPhone)).setText("+39 333 1234567");
        // Row 4 holds the checkbox that must be ticked before booking.
        click(shownRow(form, 4).findViewById(R.id.check_box));
        String message = confirmBooking();
        // The reference is the last word of the success message, e.g. a message ending in "ABC123"
        // gives "ABC123".
        return message.substring(message.lastIndexOf(' ') + 1);
    }

    /** Books a Deep Tissue Massage at Villa Serena on date through Book > Book a spa; its reference. */
    private String bookSpaThroughTheApp(LocalDate date) {
        openBookMenu(mActivity, R.id.book_spa);
        waitFor(mActivity, BookSpaFragment.class);
        TableLayout rows = ((BookSpaFragment) shown(mActivity)).mTableLayout;
        click(rows.getChildAt(0));
        pick("Rome");
        click(rows.getChildAt(1));
        pick("Villa Serena");
        click(rows.getChildAt(2));
        pick("Massages");
        click(rows.getChildAt(3));
        // The treatment choice is a dialog with its own RecyclerView; the row reading "Deep Tissue
        // Massage" is tapped.
        RecyclerView treatments = dialog("treatment_type_dialog_tag").getDialog().findViewById(R.id.recycler_view);
        click(((View) withText(treatments, "Deep Tissue Massage").getParent()).findViewById(R.id.relative_layout));
        pickDate(mActivity, R.id.calendar_button, date);
        click(rows.getChildAt(5).findViewById(R.id.value));
        pick("Afternoon");
        click(mActivity.findViewById(R.id.book_now_button));
        waitFor(mActivity, BookSpaSelectTimeFragment.class);
        // The first time slot in the list is taken.
        click(((BookSpaSelectTimeFragment) shown(mActivity)).mRecyclerView.getChildAt(0).findViewById(R.id.root_layout));
        click(mActivity.findViewById(R.id.book_now_button));
        waitFor(mActivity, ProfileBookSpaFragment.class);
        ListView form = view(mActivity, R.id.listview);
        click(shownRow(form, 0).findViewById(R.id.select2));
        pick("Female");
        ((EditText) shownRow(form, 1).findViewById(R.id.edit_text1)).setText("Anna");
        ((EditText) shownRow(form, 1).findViewById(R.id.edit_text2)).setText("Rossi");
        ((EditText) shownRow(form, 2).findViewById(R.id.edit_text1)).setText("Rome");
        AutoCompleteTextView country = shownRow(form, 2).findViewById(R.id.edit_text_autocomplete);
        country.setText("Ital");
        // Typing "Ital" filters the adapter asynchronously; the drop-down is opened only once
        // exactly one country matches.
        idleUntil(() -> country.getAdapter().getCount() == 1);
        country.showDropDown();
        // The popup is the private mPopup field, read so its single row can be tapped like a guest
        // would.
        ListPopupWindow dropDown = ReflectionHelpers.getField(country, "mPopup");
        idleUntil(() -> dropDown.getListView().getChildCount() == 1);
        dropDown.performItemClick(0);
        ((EditText) shownRow(form, 3).findViewById(R.id.edit_text2)).setText("+39 333 1234567");
        ((EditText) shownRow(form, 4).findViewById(R.id.edit_text1)).setText("Via Condotti 12");
        ((EditText) shownRow(form, 5).findViewById(R.id.edit_text2)).setText(EMAIL);
        // The spa booking answers with "SUCCESS", so its reference comes from TableSpaDesk's
        // newest row instead of the message.
        assertEquals("SUCCESS", confirmBooking());
        List<JSONObject> booked = TableSpaDesk.bookingsOf(EMAIL);
        return booked.get(booked.size() - 1).optString("spa_code_booking");
    }

    /** Book now, then the summary's confirm; answers the success message and goes home with its OK. */
    private String confirmBooking() {
        click(mActivity.findViewById(R.id.book_now_button));
        click(dialog("booking_summary_dialog_tag").getDialog().findViewById(R.id.submit_button));
        // Waits for the first alert that is not the progress dialog, whatever its text.
        idleUntil(() -> message() != null);
        String message = message();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shown(mActivity) instanceof HomeFragment);
        return message;
    }

    /** The stand-in's stored table or spa booking with this reference. */
    private static JSONObject stored(String reference) {
        for (JSONObject booking : TableSpaDesk.bookingsOf(EMAIL)) {
            // One lookup serves both kinds: table bookings match on book_table_code, spa bookings
            // on spa_code_booking.
            if (reference.equals(booking.optString("book_table_code")) || reference.equals(booking.optString("spa_code_booking"))) return booking;
        }
        throw new AssertionError("no booking " + reference);
    }

    /** Sends a request as the app does (a JSON body: POST_JSON, none: GET) to the stand-in; its answer. */
    private static String send(String url, String jsonBody) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // With a body the request is a JSON POST; without one it stays a GET.
        if (jsonBody != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- screens -----------------------------------------------------------------------------

    /** The guest form: title, names, city and country, postcode and street, e-mail. */
    private void fillGuest() {
        ListView form = view(mActivity, R.id.listview);
        // Row 0 of the guest form is the title picker, answered with pick().
        click(row(form, 0).findViewById(R.id.select));
        pick("Mrs");
        ((EditText) row(form, 1).findViewById(R.id.edit_text1)).setText("Anna");
        ((EditText) row(form, 1).findViewById(R.id.edit_text2)).setText("Rossi");
        ((EditText) row(form, 2).findViewById(R.id.edit_text1)).setText("Rome");
        AutoCompleteTextView country = row(form, 2).findViewById(R.id.edit_text_autocomplete);
        ListAdapter countries = country.getAdapter();
        // Italy is chosen by calling the item listener with its index, without typing or showing
        // the drop-down.
        for (int i = 0; i < countries.getCount(); i++) {
            if (((Country) countries.getItem(i)).getCountryName().equals("Italy")) country.getOnItemClickListener().onItemClick(null, null, i, i);
        }
        ((EditText) row(form, 3).findViewById(R.id.edit_text1)).setText("00187");
        ((EditText) row(form, 3).findViewById(R.id.edit_text2)).setText("Via Condotti 12");
        ((EditText) row(form, 5).findViewById(R.id.edit_text1)).setText(EMAIL);
    }

    /** The card form: type, expiry, owner, number, the privacy box, then "Book now". */
    private void pay() {
        TableLayout card = view(mActivity, R.id.content_table);
        // Card rows by index: 0 owner, 1 number, 2 card type, 3 expiry month and year, 5 the
        // privacy checkbox.
        click(card.getChildAt(2).findViewById(R.id.select));
        pick("Visa");
        click(card.getChildAt(3).findViewById(R.id.select));
        pick("December");
        click(card.getChildAt(3).findViewById(R.id.select2));
        // The expiry year is two years from now, so the card is never expired.
        pick(String.valueOf(LocalDate.now().getYear() + 2));
        ((EditText) card.getChildAt(0).findViewById(R.id.edit_text1)).setText("Anna Rossi");
        ((EditText) card.getChildAt(1).findViewById(R.id.edit_text1)).setText("4539148803436467");
        ((CheckBox) card.getChildAt(5).findViewById(R.id.check_box)).setChecked(true);
        // With these fields valid, this opens the summary dialog that bookRoomThroughTheApp
        // submits.
        click(view(mActivity, R.id.book_now_button));
    }
}
