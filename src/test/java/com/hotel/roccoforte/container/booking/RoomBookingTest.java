/*
 * Drives the room-booking screens of ContainerActivity under Robolectric the way a guest taps
 * them, then checks both the dialogs the app shows and the rows RoomDesk holds for the signed-in
 * guest. Each booking test walks the book form, rate list, upgrade screen, guest form, card form
 * and summary dialog, waiting for each next fragment before touching its views. Tests compare
 * RoomDesk's booking count before and after, so rows left by other tests do not matter. The
 * private helpers share mActivity and find views by id and by row position, so they depend on each
 * layout's row order. Dialogs are found either by fragment tag or by the dialog_id argument of
 * CustomDialogFragment.
 */
package com.hotel.roccoforte.container.booking;

import static com.hotel.roccoforte.AppTestSupport.click;
import static com.hotel.roccoforte.AppTestSupport.openBookMenu;
import static com.hotel.roccoforte.AppTestSupport.pickDate;
import static com.hotel.roccoforte.AppTestSupport.row;
import static com.hotel.roccoforte.AppTestSupport.shown;
import static com.hotel.roccoforte.AppTestSupport.view;
import static com.hotel.roccoforte.AppTestSupport.waitFor;
import static com.hotel.roccoforte.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.hotel.roccoforte.AppTestSupport;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.booking.room.CreditCardFormFragment;
import com.hotel.roccoforte.container.booking.room.ProfileBookRoomFragment;
import com.hotel.roccoforte.container.booking.room.RoomTypesAvailabilityFragment;
import com.hotel.roccoforte.container.booking.room.UpgradeRoomFragment;
import com.hotel.roccoforte.container.gift.GiftTabFragment;
import com.hotel.roccoforte.host.BackendServer;
import com.hotel.roccoforte.container.booking.room.CreditCardFormSynxisFragment;
import com.hotel.roccoforte.container.booking.room.ProfileBookRoomSynxisFragment;
import com.hotel.roccoforte.container.booking.room.RoomTypesAvailabilitySynxisFragment;
import com.hotel.roccoforte.container.booking.room.UpgradeRoomSynxisFragment;
import com.hotel.roccoforte.container.home.HomeFragment;
import com.hotel.roccoforte.container.profile.MyBookingsDetailsFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.host.RoomDesk;
import com.hotel.roccoforte.models.Country;
import com.hotel.roccoforte.models.MyBookRoomHistory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** Book a room (2508/2530), change it (2575), book an offer (800/804/801/802/803), and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class RoomBookingTest {

    /**
     * RoomDesk files the signed-in guest's bookings under this profile id, so every count and
     * lookup below depends on it matching the account that setUp signs in.
     */
    private static final String GUEST_ID = "880001";
    /**
     * Every payment that is meant to succeed uses this number, and the offer test checks that it
     * never shows up in BackendServer's access log.
     */
    private static final String CARD = "4539148803436467";

    private ContainerActivity mActivity;

    @Before
    public void setUp() {
        // Each test gets a fresh activity; signing in must follow, because the booking screens and
        // RoomDesk's rows are tied to the signed-in guest.
        mActivity = AppTestSupport.startContainer();
        AppTestSupport.signIn(mActivity, "guest@hotelgroup.example", "Serena2026");
    }

    @Test
    public void aRoomFromTheBookMenuIsBookedForTheGuest() throws Exception {
        // The count is taken first, so the later "before + 1" check holds whatever rows earlier
        // tests left behind.
        int before = RoomDesk.bookings(GUEST_ID).size();
        openBookRoom();
        // Two nights at the 280 EUR rate chosen below come to 2 × 280 = 560, which is the total
        // expected on the summary and in the stored row.
        LocalDate in = LocalDate.now().plusDays(20);
        fillStay("Villa Serena", in, in.plusDays(2));
        // The code field is looked up inside content_table, so only that table's edit_text1 is
        // matched.
        type(((TableLayout) view(mActivity, R.id.content_table)).findViewById(R.id.edit_text1), "SUMMER26");
        click(view(mActivity, R.id.book_now_button));
        // Every screen change waits for the next fragment; touching views before then would reach
        // the previous screen's widgets.
        waitFor(mActivity, RoomTypesAvailabilitySynxisFragment.class);
        chooseRate("Summer in Rome 280 EUR/night");
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, UpgradeRoomSynxisFragment.class);
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, ProfileBookRoomSynxisFragment.class);
        fillGuest();
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, CreditCardFormSynxisFragment.class);
        pay(CARD);

        // The summary is a DialogFragment under the tag "booking_summary_dialog_tag"; its view
        // holds the guest, room and total texts.
        View summary = ((DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("booking_summary_dialog_tag")).getView();
        List<String> texts = AppTestSupport.shownTexts(summary);
        // Passing texts.toString() as the message prints every shown text when the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("Mrs. Anna Rossi", "Deluxe Room - Summer in Rome", "560 EUR")));
        click(summary.findViewById(R.id.submit_button));
        // waitForDialog returns the message of the CustomDialogFragment with this id once its
        // dialog exists.
        assertEquals("Your reservation has been made. Thank you.", waitForDialog(CustomDialogFragment.SUCCESS_RESERVATION_DIALOG));

        List<JSONObject> rows = RoomDesk.bookings(GUEST_ID);
        assertEquals(before + 1, rows.size());
        // The newest booking is taken from the end of the list, which is where this test expects
        // the booking it just made.
        JSONObject row = rows.get(rows.size() - 1);
        assertEquals(in.toString(), row.getString("from"));
        assertEquals(in.plusDays(2).toString(), row.getString("to"));
        assertEquals("Deluxe Room", row.getJSONObject("roomType").getString("name"));
        // The stored amount keeps two decimals ("560.00"), while the summary shows "560 EUR".
        assertEquals("560.00", row.getJSONObject("amount").getString("value"));

        closeDialog();
        // After the OK button takes the app home, the book-room tab's fragment stack must be
        // empty, so no booking screen is left to go back to.
        assertTrue(mActivity.mStacks.get(ContainerActivity.TabIndexes.BOOK_ROOM_TAB.name()).isEmpty());
    }

    @Test
    public void modifyChangesTheStoredBookingsDates() throws Exception {
        LocalDate in = LocalDate.now().plusDays(30);
        // The stay to change is seeded over HTTP rather than through the screens; its returned row
        // carries the reservationNumber used below.
        JSONObject row = storeBooking(in, in.plusDays(1));
        // The count must stay the same after the change, which shows the booking was updated
        // rather than added.
        int count = RoomDesk.bookings(GUEST_ID).size();
        // My bookings opens a booking's details as MyBookingsFragment does, with the 1601 row.
        mActivity.pushFragments(ContainerActivity.TabIndexes.MY_BOOKINGS_TAB.name(), MyBookingsDetailsFragment.newInstance(
                new MyBookRoomHistory(row), null, null, "", 0, 0), true, true, mActivity.mStacks, android.R.id.tabcontent, true);
        // The details screen loads through loaders, so the edit button is tapped only once it is
        // shown and no loader is still running.
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof MyBookingsDetailsFragment && view(mActivity, R.id.edit_button).isShown()
                && !mActivity.getSupportLoaderManager().hasRunningLoaders());
        click(view(mActivity, R.id.edit_button));
        waitFor(mActivity, BookRoomFragment.class);
        // The new stay runs three nights from 14 days later; at 320 EUR/night that is 3 × 320 =
        // 960, the amount checked below.
        LocalDate newIn = in.plusDays(14);
        pickDate(mActivity, R.id.calendar_checkin_button, newIn);
        pickDate(mActivity, R.id.calendar_checkout_button, newIn.plusDays(3));
        click(view(mActivity, R.id.book_now_button));
        waitFor(mActivity, RoomTypesAvailabilitySynxisFragment.class);
        chooseRate("Best available rate 320 EUR/night");
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, UpgradeRoomSynxisFragment.class);
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, ProfileBookRoomSynxisFragment.class);
        fillGuest();
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, CreditCardFormSynxisFragment.class);
        pay(CARD);
        submitSummary();
        assertEquals("Your reservation has been updated.", waitForDialog(CustomDialogFragment.SUCCESS_RESERVATION_DIALOG));

        List<JSONObject> rows = RoomDesk.bookings(GUEST_ID);
        assertEquals(count, rows.size());
        JSONObject changed = null;
        // The changed row is found by reservationNumber; if no row matches, changed stays null and
        // the next line fails the test.
        for (JSONObject each : rows) if (each.getString("reservationNumber").equals(row.getString("reservationNumber"))) changed = each;
        assertEquals(newIn.toString(), changed.getString("from"));
        assertEquals(newIn.plusDays(3).toString(), changed.getString("to"));
        assertEquals("960.00", changed.getJSONObject("amount").getString("value"));
        closeDialog();
        // A change started from My bookings must leave the search-hotel tab's stack empty once the
        // dialog is closed.
        assertTrue(mActivity.mStacks.get(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name()).isEmpty());
    }

    @Test
    public void anOfferFromTheOffersTabIsBookedAfterATestCardIsRefused() throws Exception {
        int before = RoomDesk.bookings(GUEST_ID).size();
        // An offer opens BookRoomFragment from the gift tab, and its later screens are the
        // RoomTypesAvailability/UpgradeRoom/ProfileBookRoom/CreditCardForm fragments, not the
        // Synxis ones used by the book menu.
        openOffer("City Break");
        LocalDate in = LocalDate.now().plusDays(40);
        // Three nights at the 190 EUR offer rate give 3 × 190 = 570, the amount checked in the
        // stored row.
        fillStay("Villa Serena", in, in.plusDays(3));
        click(view(mActivity, R.id.book_now_button));
        waitFor(mActivity, RoomTypesAvailabilityFragment.class);
        chooseRate("City Break 190 EUR/night");
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, UpgradeRoomFragment.class);
        // The upgrade screen of an offer must list the offer's extra.
        assertTrue(AppTestSupport.shownTexts(shown(mActivity).getView()).toString().contains("Champagne on arrival"));
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, ProfileBookRoomFragment.class);
        // no birth date is stored yet: the calendar opens on its default date
        click(row(view(mActivity, R.id.listview), 0).findViewById(R.id.calendar_button));
        ((DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("DatePicker")).dismiss();
        fillGuest();
        // the app goes to the background here, then the guest goes on, back, and on again
        shown(mActivity).onSaveInstanceState(new Bundle());
        // Continuing after the saved state, then going back and continuing again, must still reach
        // the card form with the guest data kept.
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, CreditCardFormFragment.class);
        mActivity.onBackPressed();
        waitFor(mActivity, ProfileBookRoomFragment.class);
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, CreditCardFormFragment.class);
        // This first number makes the server answer with the test-card refusal dialog asserted
        // below.
        pay("4111111111111111");
        View summary = ((DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("booking_summary_dialog_tag")).getView();
        // Arrival and departure appear on the summary in LocalDate.toString() form.
        assertEquals(in.toString(), ((TextView) summary.findViewById(R.id.room1_arrival_date)).getText().toString());
        assertEquals(in.plusDays(3).toString(), ((TextView) summary.findViewById(R.id.room1_dep_date)).getText().toString());
        submitSummary();
        assertEquals("Test credit cards are not allowed.", waitForDialog(CustomDialogFragment.TEST_CREDIT_CARD_DIALOG));
        // The refusal dialog is dismissed so the card form can be filled again; pay() retypes
        // every field, including the card type and expiry.
        dialog(CustomDialogFragment.TEST_CREDIT_CARD_DIALOG).dismiss();
        pay(CARD);
        submitSummary();
        assertEquals("Your reservation has been made. Thank you.", waitForDialog(CustomDialogFragment.SUCCESS_RESERVATION_DIALOG));

        List<JSONObject> rows = RoomDesk.bookings(GUEST_ID);
        // Only one row is added even though the first payment was refused.
        assertEquals(before + 1, rows.size());
        JSONObject row = rows.get(rows.size() - 1);
        assertEquals(in.plusDays(3).toString(), row.getString("to"));
        // The request must carry the card number in its body, so the access log, which records
        // request lines, must not contain it.
        assertEquals("570.00", row.getJSONObject("amount").getString("value"));
        // The card travels in the request's body, not in a URL that the server logs.
        assertFalse(BackendServer.accessLog().toString().contains(CARD));
    }

    @Test
    public void anEmptyOrDeclinedCardBooksNothing() throws Exception {
        int before = RoomDesk.bookings(GUEST_ID).size();
        openBookRoom();
        LocalDate in = LocalDate.now().plusDays(50);
        // One night at The Kingsgate Hotel, paid in GBP.
        fillStay("The Kingsgate Hotel", in, in.plusDays(1));
        click(view(mActivity, R.id.book_now_button));
        waitFor(mActivity, RoomTypesAvailabilitySynxisFragment.class);
        chooseRate("Best available rate 410 GBP/night");
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, UpgradeRoomSynxisFragment.class);
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, ProfileBookRoomSynxisFragment.class);
        fillGuest();
        click(view(mActivity, R.id.continue_button));
        waitFor(mActivity, CreditCardFormSynxisFragment.class);
        // An empty number stops at the card form with its own dialog; no summary is opened, so
        // none is submitted.
        pay("");
        assertEquals("Please enter your credit card number.", waitForDialog(CustomDialogFragment.EMPTY_CREDIT_CARD_NUMBER_DIALOG));
        // This number gets past the form, but submitting it makes the server fail the reservation.
        pay("4000000000000002");
        submitSummary();
        assertEquals("The reservation could not be made. Please try again.", waitForDialog(CustomDialogFragment.FAIL_RESERVATION_DIALOG));
        // Neither the empty nor the failed attempt may add a row.
        assertEquals(before, RoomDesk.bookings(GUEST_ID).size());
    }

    @Test
    public void noAvailabilityShowsItsDialog() {
        openBookRoom();
        LocalDate in = LocalDate.now().plusDays(60);
        fillStay("Hotel Lindenhof", in, in.plusDays(2));
        // The children count lives in rooms_table; one child is added before searching Hotel
        // Lindenhof.
        click(((TableLayout) view(mActivity, R.id.rooms_table)).findViewById(R.id.children_number));
        pick("1");
        click(view(mActivity, R.id.book_now_button));
        assertEquals("No data available.", waitForDialog(CustomDialogFragment.NO_DATA_DIALOG));
        // After the no-data dialog the guest stays on the booking form.
        assertTrue(shown(mActivity) instanceof BookRoomFragment);

        // The offer is not sold at the hotel picked (dialog 63 follows, as the code shows both).
        openOffer("City Break");
        fillStay("Hotel Lindenhof", in, in.plusDays(3));
        click(view(mActivity, R.id.book_now_button));
        assertEquals("Please select another hotel.", waitForDialog(CustomDialogFragment.AVAILABILITY_OTHER_HOTEL_DIALOG));
    }

    // ---- helpers: the screens as a user works them -------------------------------------------

    /** A booking of the guest's at Villa Serena, made as the app's 2530 makes it; answers its 1601 row. */
    private JSONObject storeBooking(LocalDate in, LocalDate out) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.install()
                + "/booking.example/synxis_hotel/request?rsformat=2&rqtype=2530&hotel_code=65214&chain_code=9876&user_id=" + GUEST_ID
                + "&start_date=" + in + "&end_date=" + out).openConnection();
        // Writing a body after setDoOutput(true) makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The body names room type, rate plan, guest counts per ageQualifyingCode and the card;
        // expireDate is "12" followed by the two-digit check-in year plus 2, so a year ending in
        // 27 gives "1229".
        String body = "{\"roomTypeCode\":\"DLX\",\"ratePlanCode\":\"BAR\",\"lastname\":\"Rossi\",\"email\":\"guest@hotelgroup.example\","
                + "\"guestCountsDetails\":[{\"ageQualifyingCode\":\"10\",\"count\":2},{\"ageQualifyingCode\":\"8\",\"count\":0}],"
                + "\"paymentCardDetails\":{\"cardCode\":\"VI\",\"cardNumber\":\"" + CARD + "\",\"expireDate\":\"12" + (in.getYear() % 100 + 2) + "\"}}";
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // The server's answer is read from result[0].confirmationNumber.
        String number = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONArray("result").getJSONObject(0).getString("confirmationNumber");
        // The stored row is looked up by reservationNumber; if RoomDesk has none, the test fails
        // with the confirmation number in its message.
        for (JSONObject row : RoomDesk.bookings(GUEST_ID)) if (row.getString("reservationNumber").equals(number)) return row;
        throw new AssertionError("not stored: " + number);
    }

    private void openOffer(String name) {
        click(mActivity.findViewById(R.id.gift_tab));
        waitFor(mActivity, GiftTabFragment.class);
        ListView offers = view(mActivity, R.id.listview);
        // The offers list fills asynchronously, so its rows are read only once the adapter holds
        // at least one item.
        AppTestSupport.idleUntil(() -> offers.getAdapter() != null && offers.getAdapter().getCount() > 0);
        for (int i = 0; i < offers.getAdapter().getCount(); i++) {
            View offer = row(offers, i);
            // Every row showing the offer's name has its explore button tapped; the loop does not
            // stop at the first match.
            if (withText(offer, name) != null) click(offer.findViewById(R.id.explore_button));
        }
        DialogFragment dialog = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("offer_dialog_tag");
        // The offer dialog's submit button starts the booking form for that offer.
        click(dialog.getView().findViewById(R.id.submit_button));
        waitFor(mActivity, BookRoomFragment.class);
    }

    private void submitSummary() {
        click(((DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("booking_summary_dialog_tag"))
                .getView().findViewById(R.id.submit_button));
    }

    private void closeDialog() {
        // The success dialog's positive button closes it, and the app then returns to
        // HomeFragment.
        click(((AlertDialog) dialog(CustomDialogFragment.SUCCESS_RESERVATION_DIALOG).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof HomeFragment);
    }

    private static void type(EditText field, String text) {
        // setText fills the field directly, without key events.
        field.setText(text);
    }

    /** Taps the item of the list dialog that is showing. */
    private static void pick(String item) {
        // The list dialogs are plain AlertDialogs, so the latest one is read and tapped through
        // its Robolectric shadow.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        List<CharSequence> items = Arrays.asList(dialog.getItems());
        // The message lists every item the dialog offers when the wanted one is missing.
        assertTrue(item + " in " + items, items.contains(item));
        dialog.clickOnItem(items.indexOf(item));
        AppTestSupport.idleUntil(() -> true);
    }

    /** Waits for the app's dialog number id and answers its message. */
    private String waitForDialog(int id) {
        AppTestSupport.idleUntil(() -> dialog(id) != null);
        // String.valueOf turns a null message into the text "null", so a missing message fails the
        // equality checks instead of throwing.
        return String.valueOf(shadowOf((AlertDialog) dialog(id).getDialog()).getMessage());
    }

    private DialogFragment dialog(int id) {
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            // Only CustomDialogFragments whose dialog has been created count; each one is expected
            // to carry a "dialog_id" argument, or getArguments() returns null here.
            if (fragment instanceof CustomDialogFragment && fragment.getArguments().getInt("dialog_id") == id
                    && ((DialogFragment) fragment).getDialog() != null) return (DialogFragment) fragment;
        }
        // Null tells waitForDialog to keep idling.
        return null;
    }

    private void openBookRoom() {
        openBookMenu(mActivity, R.id.book_room);
        waitFor(mActivity, BookRoomFragment.class);
    }

    /** The hotel from the hotel row, then the dates from the calendars. */
    private void fillStay(String hotel, LocalDate checkIn, LocalDate checkOut) {
        TableLayout hotels = view(mActivity, R.id.hotels_table);
        // Child 1 of hotels_table is the hotel row; tapping it opens the list dialog that pick()
        // answers.
        click(hotels.getChildAt(1));
        pick(hotel);
        pickDate(mActivity, R.id.calendar_checkin_button, checkIn);
        // Check-in is picked before check-out.
        pickDate(mActivity, R.id.calendar_checkout_button, checkOut);
    }

    /** Ticks the rate whose row reads text. */
    private void chooseRate(String text) {
        TextView rate = withText(shown(mActivity).getView(), text);
        assertNotNull(text, rate);
        // The rate's checkbox sits in the same row as its text, so it is found through the text's
        // parent.
        click(((View) rate.getParent()).findViewById(R.id.cbRoomType));
    }

    /** Types the guest into the form's rows: title, names, city and country, postcode and street, e-mail. */
    private void fillGuest() {
        ListView form = view(mActivity, R.id.listview);
        click(row(form, 0).findViewById(R.id.select));
        pick("Mrs");
        type(row(form, 1).findViewById(R.id.edit_text1), "Anna");
        type(row(form, 1).findViewById(R.id.edit_text2), "Rossi");
        type(row(form, 2).findViewById(R.id.edit_text1), "Milan");
        // Italy is chosen by calling the autocomplete's item listener with its index, without
        // typing; each index whose Country is named "Italy" is passed.
        AutoCompleteTextView country = row(form, 2).findViewById(R.id.edit_text_autocomplete);
        ListAdapter countries = country.getAdapter();
        for (int i = 0; i < countries.getCount(); i++) {
            if (((Country) countries.getItem(i)).getCountryName().equals("Italy")) country.getOnItemClickListener().onItemClick(null, null, i, i);
        }
        type(row(form, 3).findViewById(R.id.edit_text1), "20121");
        type(row(form, 3).findViewById(R.id.edit_text2), "Via Brera 4");
        // Row 4 of the form is left as it is.
        type(row(form, 5).findViewById(R.id.edit_text1), "guest@hotelgroup.example");
    }

    /** The card form: type, expiry, owner, number, the privacy box, then "Book now". */
    private void pay(String number) {
        TableLayout card = view(mActivity, R.id.content_table);
        // Card rows by index: 0 owner, 1 number, 2 card type, 3 expiry month and year, 5 the
        // privacy checkbox.
        click(card.getChildAt(2).findViewById(R.id.select));
        pick("Visa");
        click(card.getChildAt(3).findViewById(R.id.select));
        pick("December");
        click(card.getChildAt(3).findViewById(R.id.select2));
        // The expiry year is two years from now, so it is always in the future.
        pick(String.valueOf(LocalDate.now().getYear() + 2));
        type(card.getChildAt(0).findViewById(R.id.edit_text1), "Anna Rossi");
        type(card.getChildAt(1).findViewById(R.id.edit_text1), number);
        ((CheckBox) card.getChildAt(5).findViewById(R.id.check_box)).setChecked(true);
        // With valid fields this opens the summary dialog; with an empty number it shows the
        // empty-number dialog instead.
        click(view(mActivity, R.id.book_now_button));
    }
}
