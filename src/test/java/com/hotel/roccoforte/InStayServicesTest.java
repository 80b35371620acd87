package com.hotel.roccoforte;

import static com.hotel.roccoforte.AppTestSupport.shown;
import static com.hotel.roccoforte.AppTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.GsonBuilder;
import com.hotel.roccoforte.container.find.findhotel.inroomdining.InRoomDiningFragment;
import com.hotel.roccoforte.container.find.findhotel.inroomservice.InRoomServicesFragment;
import com.hotel.roccoforte.container.find.findhotel.inroomservice.NewRequestFragment;
import com.hotel.roccoforte.container.map.MapTabFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.host.BackendServer;
import com.hotel.roccoforte.models.Hotel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** In-stay services: in-room dining, in-room service requests, the bill, and the hotel's location and gift icons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class InStayServicesTest {

    /**
     * Replaced in each setUp; every helper finds its screens, dialogs and views through it.
     */
    private ContainerActivity mActivity;

    @Before
    public void setUp() {
        // Waits until the hotel and restaurant lists have loaded, so the search screens have rows
        // to tap.
        mActivity = AppTestSupport.startContainer();
    }

    /** A loader still running would answer into the next test's fresh app state. */
    @After
    public void tearDown() {
        AppTestSupport.idleUntil(() -> !mActivity.getSupportLoaderManager().hasRunningLoaders());
    }

    @Test
    public void orderTwoItemsOneWithAModifier() throws Exception {
        // For Villa Serena a single Submit reaches the menu, unlike Hotel Aurelio, which asks for
        // a room first.
        View submit = diningLandingSubmit("Villa Serena");
        submit.performClick();
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof InRoomDiningFragment);

        // Opens the dish, then picks one option under each of its two option groups, Bread and
        // Side.
        tap("Eggs Benedict");
        tap("Bread");
        tap("Sourdough toast");
        tap("Side");
        tap("Smoked salmon");
        // Adds the dish to the basket; the badge counts basket lines, so it reads 1 here.
        tap(R.id.submit_button);
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof InRoomDiningFragment);
        assertEquals("1", ((TextView) mActivity.findViewById(R.id.badge)).getText().toString());
        // each option is named by its own row, as the basket posts it
        String order = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .toJson(mActivity.mHelper.getInRoomDiningSummaryList());
        // The whole JSON is the failure message, so a failed match shows the order as it would be
        // posted.
        assertTrue(order, order.contains("\"Name\":\"Bread Sourdough toast\"") && order.contains("\"Name\":\"Side Smoked salmon\""));

        tap("Drinks");
        tap("Fresh orange juice");
        tap(R.id.number_select);
        // Quantity list dialog; entries are matched by their string value.
        pick("2");
        tap(R.id.submit_button);
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof InRoomDiningFragment);
        // Two lines, one Eggs Benedict and two juices, give 2 and not the three units.
        assertEquals("2", ((TextView) mActivity.findViewById(R.id.badge)).getText().toString());

        tap(R.id.basket_container);
        // The basket is a DialogFragment, so its texts are in the dialog's own window and not in
        // the activity's.
        View basket = ((DialogFragment) waitForFragment("basket_dialog_tag")).getDialog().getWindow().getDecorView();
        List<String> texts = AppTestSupport.shownTexts(basket);
        // containsAll ignores order and repeats, so "1" and "2" can be matched by any shown text.
        assertTrue(texts.toString(), texts.containsAll(List.of("Eggs Benedict", "1", "Fresh orange juice", "2", "32.00 EUR")));
        basket.findViewById(R.id.order_button).performClick();

        // Waits for the app's message dialog with id 24; its message carries the order number.
        CustomDialogFragment done = waitForDialog(24);
        String message = done.getmMessage();
        assertTrue(message, message.matches("Your order number: \\d+"));
        // A placed order empties the basket, so the badge is hidden.
        assertEquals(View.GONE, mActivity.findViewById(R.id.badge).getVisibility());
        // The stand-in holds the order: the room's bill lists it.
        String bill = get("https://apps.service-host.example/hotelapp/request?rsformat=2&rqtype=1603&hotel_code=ROMSER&reservationId=70001&window=A");
        // The order number is the message's last word, e.g. "Your order number: 5012" gives
        // "5012".
        String number = message.substring(message.lastIndexOf(' ') + 1);
        // Each basket line becomes one bill line priced at quantity times unit price: 1 x 24.00,
        // then 2 x 7.00 = 14.00.
        assertTrue(bill, bill.contains("\"In-room dining " + number + ": 1 x Eggs Benedict\",\"amount\":{\"value\":\"24.00\""));
        assertTrue(bill, bill.contains("\"In-room dining " + number + ": 2 x Fresh orange juice\",\"amount\":{\"value\":\"14.00\""));
    }

    @Test
    public void diningForOneOfTwoRoomsAsksForTheRoomFirst() {
        View submit = diningLandingSubmit("Hotel Aurelio");
        submit.performClick();
        // The first Submit opened the room list; the landing dialog stays, and a second Submit
        // carries on with room 212.
        pick("212");
        submit.performClick();
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof InRoomDiningFragment);
        assertEquals("212", ((InRoomDiningFragment) shown(mActivity)).getmSelectedRoomNumber());
    }

    @Test
    public void makeAServiceRequestAndSeeItListed() {
        // The new-request form shows the signed-in guest's name, checked below.
        AppTestSupport.signIn(mActivity, "guest@hotelgroup.example", "Serena2026");
        openSection("Villa Serena", "In-room service");
        AppTestSupport.idleUntil(() -> shownTexts(mActivity).contains("Extra pillows"));

        // Submit on the services list opens the new-request form; only the time is changed from
        // what the form shows.
        tap(R.id.submit_button);
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof NewRequestFragment);
        assertTrue(shownTexts(mActivity).toString(), shownTexts(mActivity).containsAll(List.of("Wake-up call", "Anna Rossi"))); // the signed-in guest
        TimePicker time = shown(mActivity).getView().findViewById(R.id.time_picker);
        // 06:45 is set through the picker so that the listed request's time can be checked.
        time.setHour(6);
        time.setMinute(45);
        tap(R.id.submit_button);

        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof InRoomServicesFragment && shownTexts(mActivity).contains("Wake-up call"));
        List<String> texts = shownTexts(mActivity);
        // The row's fields follow its name in layout order: the status first, then the requested
        // time ending in 06:45:00.
        int row = texts.indexOf("Wake-up call");
        assertEquals(texts.toString(), "Pending", texts.get(row + 1));
        assertTrue(texts.toString(), texts.get(row + 2).endsWith(" 06:45:00"));

        // Opened again from the hotel's page, with the requests of this visit still held, it lists them again.
        mActivity.onBackPressed();
        // Waits until the back press has left the services list, so the next tap lands on the
        // hotel's page.
        AppTestSupport.idleUntil(() -> !(shown(mActivity) instanceof InRoomServicesFragment));
        tapSection("In-room service");
        AppTestSupport.idleUntil(() -> shown(mActivity) instanceof InRoomServicesFragment && shownTexts(mActivity).contains("Wake-up call"));
    }

    @Test
    public void viewTheBillOfTheRoomPicked() {
        AppTestSupport.signIn(mActivity, "guest@hotelgroup.example", "Serena2026");
        openSection("Hotel Aurelio", "In-room service");
        // With two rooms, the services section first opens a room picker dialog under this tag.
        DialogFragment picker = (DialogFragment) waitForFragment("in_room_service_dialog_tag");
        picker.getDialog().findViewById(R.id.select_room).performClick();
        pick("210");
        picker.getDialog().findViewById(R.id.submit_button).performClick();
        // getDialog() turns null once the picker is dismissed, which shows that Submit went
        // through.
        AppTestSupport.idleUntil(() -> picker.getDialog() == null);

        tap("View bill");
        // The bill loads in the background; its room line shows that it has arrived.
        AppTestSupport.idleUntil(() -> shownTexts(mActivity).contains("Classic room 210, night of 12 December"));
        List<String> texts = shownTexts(mActivity);
        assertTrue(texts.toString(), texts.containsAll(List.of("Anna", "Rossi", "2026-12-13", "260.00 EUR",
                "310.00 EUR", "Cash at reception", "50.00 EUR")));
    }

    @Test
    public void theLocationIconShowsTheHotelMapAndTheGiftIconOpensItsLink() {
        openHotel("Hotel Aurelio");
        // With six icons a page, icons 1-6 are on page 0 and 7-12 on page 1, so icon 13 lands on
        // page index 2.
        assertEquals("the 13th icon is on the 3rd page, six a page", 2, tapSection("Gift vouchers"));
        // The gift icon starts a view intent instead of a screen, and Robolectric records it
        // rather than running it.
        Intent link = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://gifts.hotelgroup.example/hotel-aurelio", link.getDataString());

        // Location switches to the map tab and passes the hotel as a Parcelable argument.
        tapSection("Location");
        assertTrue(shown(mActivity) instanceof MapTabFragment);
        Hotel hotel = shown(mActivity).getArguments().getParcelable("bundle_key_hotel");
        assertEquals("Hotel Aurelio", hotel.getHotelName());
        assertTrue(mActivity.findViewById(R.id.map_tab).isSelected());
    }

    @Test
    public void notCheckedInOrTheServerDownShowsADialog() {
        AppTestSupport.signIn(mActivity, "guest@hotelgroup.example", "Serena2026");
        openSection("The Kingsgate Hotel", "In-room dining");
        // This guest is not checked in at The Kingsgate Hotel, so in-room dining answers with this
        // dialog instead of its menu.
        waitForDialog(CustomDialogFragment.FAIL_CHECKED_IN_GUEST_LOGIN_DIALOG);
        // The dialog must go first, or waitForDialog would keep finding this one under the shared
        // tag.
        dismissDialog();

        // Set only for the next tap; the finally clears it so that later tests see the backend up.
        System.setProperty(BackendServer.DOWN_PROPERTY, "true");
        try {
            tapSection("In-room service");
            waitForDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
        } finally {
            System.clearProperty(BackendServer.DOWN_PROPERTY);
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Signs the guest in, opens the hotel's in-room dining and answers its landing dialog's Submit button. */
    private View diningLandingSubmit(String hotel) {
        AppTestSupport.signIn(mActivity, "guest@hotelgroup.example", "Serena2026");
        openSection(hotel, "In-room dining");
        DialogFragment landing = (DialogFragment) waitForFragment("in_room_dining_dialog_tag");
        View submit = landing.getDialog().findViewById(R.id.submit_button);
        // Waits until Submit is on screen before handing it out, so the caller's click reaches a
        // shown view.
        AppTestSupport.idleUntil(submit::isShown);
        return submit;
    }

    private void openSection(String hotel, String section) {
        openHotel(hotel);
        tapSection(section);
    }

    /** Search tab, find hotel, the hotel's row. */
    private void openHotel(String hotel) {
        // Clicks go straight to the tab and button ids; tap(hotel) then waits for the hotel's row
        // to show.
        mActivity.findViewById(R.id.search_tab).performClick();
        mActivity.findViewById(R.id.find_hotel).performClick();
        tap(hotel);
    }

    /** Pages the detail grid to the section's icon and taps it; returns the page. */
    private int tapSection(String section) {
        ViewPager pager = shown(mActivity).getView().findViewById(R.id.view_pager);
        // Pages are tried in order without animation; the first page that shows the section wins.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            AppTestSupport.idleUntil(() -> true);
            for (Fragment child : shown(mActivity).getChildFragmentManager().getFragments()) {
                // the current page's view, not its neighbours that the pager keeps beside it
                if (child.getView() != null && child.getView().getLeft() == pager.getScrollX()
                        && AppTestSupport.shownTexts(child.getView()).contains(section)) {
                    GridView grid = child.getView().findViewById(R.id.grid_view);
                    // The index among the grid's shown texts serves as the item position, which
                    // holds while each cell shows one text in grid order.
                    int position = AppTestSupport.shownTexts(grid).indexOf(section);
                    grid.performItemClick(grid.getChildAt(position), position, position);
                    AppTestSupport.idleUntil(() -> true);
                    return page;
                }
            }
        }
        throw new AssertionError("no section " + section);
    }

    /** Taps the shown text as a user does: its list row, or the nearest view that listens for clicks. */
    private void tap(String text) {
        AppTestSupport.idleUntil(() -> shownTexts(mActivity).contains(text));
        View view = find(mActivity.getWindow().getDecorView(), text);
        // Climbs from the text to the nearest ancestor that listens for clicks, stopping at a
        // direct child of an AdapterView, which is a list row.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            // A list row gets an item click through its AdapterView, as a real tap on the row
            // would.
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        AppTestSupport.idleUntil(() -> true);
    }

    private void tap(int viewId) {
        // Waits for the view, since screens are swapped asynchronously after the previous tap.
        AppTestSupport.idleUntil(() -> shown(mActivity).getView().findViewById(viewId) != null);
        shown(mActivity).getView().findViewById(viewId).performClick();
        AppTestSupport.idleUntil(() -> true);
    }

    private static View find(View root, String text) {
        // Hidden views and their subtrees are skipped, so only what the guest sees can be tapped.
        if (!root.isShown()) return null;
        // Unlike AppTestSupport.withText, this matches exact strings and ignores hidden views.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks an entry of the shown list dialog (quantity, room). */
    private void pick(String item) {
        // Takes the latest dialog of any kind, so the list dialog must be the one opened last.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (item.equals(String.valueOf(dialog.getListView().getItemAtPosition(i)))) {
                // A null view is passed; only the position and id reach the list's item listener.
                dialog.getListView().performItemClick(null, i, i);
                AppTestSupport.idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no entry " + item);
    }

    /** Waits for a fragment with the tag, in the activity's or any screen's own fragment manager. */
    private Fragment waitForFragment(String tag) {
        // Screens host their dialogs in child fragment managers, so the search recurses through
        // them.
        AppTestSupport.idleUntil(() -> find(mActivity.getSupportFragmentManager(), tag) != null);
        return find(mActivity.getSupportFragmentManager(), tag);
    }

    private static Fragment find(FragmentManager manager, String tag) {
        for (Fragment fragment : manager.getFragments()) {
            // Fragments that are not added, and their children, are skipped, so a dismissed dialog
            // still listed does not match.
            if (tag.equals(fragment.getTag()) && fragment.isAdded()) return fragment;
            Fragment found = fragment.isAdded() ? find(fragment.getChildFragmentManager(), tag) : null;
            if (found != null) return found;
        }
        return null;
    }

    private CustomDialogFragment waitForDialog(int id) {
        AppTestSupport.idleUntil(() -> {
            Fragment dialog = find(mActivity.getSupportFragmentManager(), "dialog");
            // The id argument is checked too, since all of the app's message dialogs share the tag
            // "dialog".
            return dialog != null && dialog.getArguments().getInt("dialog_id") == id;
        });
        return (CustomDialogFragment) find(mActivity.getSupportFragmentManager(), "dialog");
    }

    private void dismissDialog() {
        ((DialogFragment) find(mActivity.getSupportFragmentManager(), "dialog")).dismissAllowingStateLoss();
        AppTestSupport.idleUntil(() -> find(mActivity.getSupportFragmentManager(), "dialog") == null);
    }

    /** A GET to the stand-in by one of the app's own addresses. */
    private static String get(String url) throws Exception {
        // Reads the whole reply as UTF-8 text; try-with-resources closes the stream even if
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
