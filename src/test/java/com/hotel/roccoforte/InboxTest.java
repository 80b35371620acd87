/*
 * Drives the mail tab end to end under Robolectric against the in-process backend. Each test
 * starts the container activity, signs in, taps the mail tab and waits with idleUntil for loaders
 * and fragment changes to settle before it reads any view. The helpers read the shown fragment's
 * RecyclerView children to get row titles in screen order, find a row by its title and read which
 * drawable resource the row's envelope icon came from. The detail screen is reached by tapping a
 * row, and every deletion passes through the confirmation dialog tagged "dialog", whose positive
 * button is pressed. The server-down case sets a system property that the finally block always
 * clears.
 */
package com.hotel.roccoforte;

import static com.hotel.roccoforte.AppTestSupport.idleUntil;
import static com.hotel.roccoforte.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.hotel.roccoforte.container.mail.InboxDetailFragment;
import com.hotel.roccoforte.container.mail.InboxTabFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.host.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The mail tab lists the member's messages (901), opens one (908) marking it read (900) and
 * deletes from the detail screen or several at once (902). The catalogue's member 880001 has six
 * messages; the three newest are never deleted here, so the tests pass in any order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // tall enough to show all six rows
public class InboxTest {

    /**
     * These are the three messages that no test deletes, so comparing against this list checks
     * both their order and that the deletions left them in place.
     */
    private static final List<String> NEWEST = List.of("Your spa afternoon", "Winter offers", "Welcome to Hotel Aurelio");

    @Test
    public void listsTheMembersMessagesNewestFirst() {
        ContainerActivity activity = openMailTab();
        // Only the first three rows are compared, because the older rows may already have been
        // deleted if the delete test ran first.
        assertEquals(NEWEST, titles(activity).subList(0, 3));
        View newest = row(activity, "Your spa afternoon");
        assertEquals("Tuesday, December 01, 2026", text(newest, R.id.date));
        assertEquals("18:30", text(newest, R.id.time));
    }

    @Test
    public void openingAMessageShowsItAndMarksItReadOnTheServer() {
        ContainerActivity activity = openMailTab();
        assertEquals(R.drawable.envelop_closed, envelope(activity, "Your spa afternoon"));
        View detail = open(activity, "Your spa afternoon");
        assertEquals("Tuesday, December 01, 2026 at 18:30", text(detail, R.id.date_time));
        assertTrue(text(detail, R.id.receiver).endsWith("Anna ROSSI"));
        // the message arrives URL-encoded and is shown decoded
        String html = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>Your <b>Signature massage</b> is booked for Friday at 16:00.</p>"));

        // back on the list, reloaded from the server, the message is read
        activity.onBackPressed();
        // After back, the list fragment reloads from the server, and titles stays empty until its
        // rows are bound again, so this waits for the fresh list rather than the stale one.
        idleUntil(() -> titles(activity).size() > 0);
        assertEquals(R.drawable.envelop_opened, envelope(activity, "Your spa afternoon"));
    }

    @Test
    public void deletingOneFromItsScreenAndSeveralFromTheListRemovesThem() {
        ContainerActivity activity = openMailTab();
        // The delete button only asks for confirmation; nothing is removed until confirm presses
        // the positive button.
        open(activity, "Terrace bar reopens").findViewById(R.id.delete_button).performClick();
        confirm(activity, CustomDialogFragment.MESSAGE_DELETE_CONFIRMATION_DIALOG);
        // All three conditions are needed: the list fragment is back, its rows have been reloaded,
        // and the deleted title is gone; a non-empty list alone could still be the list from
        // before the delete.
        idleUntil(() -> shown(activity) instanceof InboxTabFragment && titles(activity).size() > 0
                && !titles(activity).contains("Terrace bar reopens"));

        // The list's root view is kept once so that its edit controls can be reached while the
        // rows below it reload.
        View list = shown(activity).getView();
        list.findViewById(R.id.edit_txt).performClick();
        // Tapping edit_txt enters selection mode, which is visible when a row's check button
        // shows.
        idleUntil(() -> row(activity, "Late checkout").findViewById(R.id.check_button).isShown());
        // in this mode a tap on a row opens nothing
        row(activity, "Winter offers").performClick();
        // The condition is already true, so this only idles once, letting any screen change the
        // tap could have queued appear before the check.
        idleUntil(() -> true);
        assertTrue(shown(activity) instanceof InboxTabFragment);
        for (String title : List.of("Your stay in numbers", "Late checkout")) {
            row(activity, title).findViewById(R.id.check_button).performClick();
        }
        list.findViewById(R.id.edit_button).performClick();
        // The multi-delete uses its own dialog id, distinct from the single-message confirmation
        // above.
        confirm(activity, CustomDialogFragment.INBOX_DELETE_CONFIRMATION_DIALOG);
        idleUntil(() -> titles(activity).size() > 0 && !titles(activity).contains("Late checkout"));
        // Six messages, minus the one deleted from its screen and the two checked here, leave
        // exactly the three newest.
        assertEquals(NEWEST, titles(activity));
    }

    @Test
    public void signedOutTheTabShowsNoMessages() {
        // Without signIn there is no member, so the list is hidden and the no-message text is
        // shown instead.
        ContainerActivity activity = AppTestSupport.startContainer();
        activity.findViewById(R.id.mail_tab).performClick();
        View list = shown(activity).getView();
        assertEquals(View.GONE, list.findViewById(R.id.recycler_view).getVisibility());
        assertTrue(list.findViewById(R.id.no_message_txt).isShown());
    }

    @Test
    public void theServerDownShowsTheErrorDialog() {
        ContainerActivity activity = AppTestSupport.startContainer();
        AppTestSupport.signIn(activity, "guest@hotelgroup.example", "Serena2026");
        // Waiting for the start's loads first means only the mail request meets the downed server,
        // since a failed start load would also show this dialog and let the test pass for the
        // wrong reason.
        idleUntil(() -> !activity.getSupportLoaderManager().hasRunningLoaders()); // the start's loads are answered
        System.setProperty(BackendServer.DOWN_PROPERTY, "true");
        try {
            activity.findViewById(R.id.mail_tab).performClick();
            idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
            assertEquals(CustomDialogFragment.INTERNAL_ERROR_DIALOG, dialog.getArguments().getInt("dialog_id"));
        } finally {
            // Cleared in finally so that a failed assertion does not leave the server down for
            // later tests in the same JVM.
            System.clearProperty(BackendServer.DOWN_PROPERTY);
        }
    }

    private static ContainerActivity openMailTab() {
        ContainerActivity activity = AppTestSupport.startContainer();
        AppTestSupport.signIn(activity, "guest@hotelgroup.example", "Serena2026");
        activity.findViewById(R.id.mail_tab).performClick();
        // Returns only once at least one message row is bound, so callers can look rows up
        // straight away.
        idleUntil(() -> titles(activity).size() > 0);
        return activity;
    }

    /** Taps the message's row and waits for its screen to show it. */
    private static View open(ContainerActivity activity, String title) {
        row(activity, title).performClick();
        // The title check makes sure the detail fragment shows the tapped message rather than an
        // earlier one, and the loader check waits until its content has been loaded.
        idleUntil(() -> shown(activity) instanceof InboxDetailFragment && title.equals(text(shown(activity).getView(), R.id.title))
                && !activity.getSupportLoaderManager().hasRunningLoaders());
        return shown(activity).getView();
    }

    private static void confirm(ContainerActivity activity, int dialogId) {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // The dialog id is asserted before pressing, so an unexpected dialog fails the test
        // instead of being accepted.
        assertEquals(dialogId, dialog.getArguments().getInt("dialog_id"));
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The titles of the rows the mail tab shows, top to bottom. */
    private static List<String> titles(ContainerActivity activity) {
        List<String> titles = new ArrayList<>();
        // Gives an empty list when another fragment is shown or its view does not exist yet, which
        // the idleUntil conditions treat as not ready; only rows the RecyclerView has laid out are
        // counted.
        if (shown(activity) instanceof InboxTabFragment && shown(activity).getView() != null) {
            ViewGroup rows = shown(activity).getView().findViewById(R.id.recycler_view);
            for (int i = 0; i < rows.getChildCount(); i++) {
                titles.add(text(rows.getChildAt(i), R.id.title));
            }
        }
        return titles;
    }

    private static View row(ContainerActivity activity, String title) {
        ViewGroup rows = shown(activity).getView().findViewById(R.id.recycler_view);
        // The title's index in titles is the child index; for an unknown title indexOf gives -1
        // and getChildAt returns null.
        return rows.getChildAt(titles(activity).indexOf(title));
    }

    private static int envelope(ContainerActivity activity, String title) {
        ImageView icon = row(activity, title).findViewById(R.id.image_detail);
        // The shadow reports the resource id the drawable was created from, which is compared with
        // the R.drawable ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
