package com.hotel.roccoforte;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.profile.SignInFragment;
import com.hotel.roccoforte.database.DataBaseOpenHelper;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
import com.hotel.roccoforte.host.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend stand-in, the app's start, and waiting for its answers. */
public final class AppTestSupport {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private AppTestSupport() {
    }

    /** The app keeps process-wide singletons; each test starts from a fresh process's state. */
    public static void resetSingletons() {
        try {
            // The field names must match those declared in the three classes. A rename fails every
            // test here as an AssertionError instead of letting one test's state carry into the
            // next.
            for (Field field : new Field[]{DataHelper.class.getDeclaredField("instance"),
                    DataBaseOpenHelper.class.getDeclaredField("instance"),
                    NewProfileDataProvider.class.getDeclaredField("mInstance")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the backend stand-in (once per JVM) and a fresh ContainerActivity against it. */
    public static ContainerActivity startContainer() {
        BackendServer.install();
        // Cleared after the backend is installed and before the activity is built, so the activity
        // creates its helpers anew rather than reusing the previous test's.
        resetSingletons();
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        // Tests open hotel and restaurant screens straight after start, so both lists must be
        // loaded; an empty list means its loader has not answered yet.
        idleUntil(() -> !activity.mHelper.getmHotelList().isEmpty() && !activity.mHelper.getmRestaurantList().isEmpty());
        return activity;
    }

    /**
     * Signs a guest in as a user does: the sign-in dialog the activity opens, its "Sign in" label,
     * the e-mail and password typed in, Submit; then waits until the preferences say signed in.
     * The catalogue's member: guest@hotelgroup.example / Serena2026 (guest id 880001).
     */
    public static void signIn(ContainerActivity activity, String email, String password) {
        activity.showSignInDialog();
        // The dialog's view must exist before submitSignIn looks for it among the fragments.
        shadowOf(Looper.getMainLooper()).idle();
        submitSignIn(activity, email, password);
        idleUntil(() -> DataParser.getIsSignedIn(activity));
    }

    /** Types e-mail and password into the shown sign-in dialog (SignInFragment) and taps Submit. */
    public static void submitSignIn(ContainerActivity activity, String email, String password) {
        View dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The last SignInFragment wins. If none is shown, dialog stays null and the next line
            // throws NullPointerException.
            if (fragment instanceof SignInFragment) dialog = fragment.requireView();
        }
        // The label is tapped before the fields are filled, in the order a user takes.
        dialog.findViewById(R.id.labelSignin).performClick();
        ((TextView) dialog.findViewById(R.id.edit_text_login)).setText(email);
        ((TextView) dialog.findViewById(R.id.edit_text_password)).setText(password);
        dialog.findViewById(R.id.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the loaders work in the background. */
    public static void idleUntil(BooleanSupplier condition) {
        // A 10 s wall-clock budget for the whole wait, not per pass.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so one that already holds returns after a
            // single pass.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                // The pause lets background loader threads make progress between idles of the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen the activity's current tab shows. */
    public static Fragment shown(ContainerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
    }

    /** The view with this id on the shown screen; it must be there. */
    public static <T extends View> T view(ContainerActivity activity, int id) {
        T view = shown(activity).getView().findViewById(id);
        assertNotNull(view);
        return view;
    }

    /** Waits until the shown screen is one of this class, with its view made. */
    public static void waitFor(ContainerActivity activity, Class<? extends Fragment> screen) {
        idleUntil(() -> screen.isInstance(shown(activity)) && shown(activity).getView() != null);
    }

    /** Taps the view, then runs the main looper once. */
    public static void click(View view) {
        view.performClick();
        // A condition that is always true makes idleUntil run the main looper exactly once.
        idleUntil(() -> true);
    }

    /** Book, then the Book menu's item (book_room, book_table, book_spa, my_bookings). */
    public static void openBookMenu(ContainerActivity activity, int item) {
        click(activity.findViewById(R.id.book_button));
        click(activity.findViewById(item));
    }

    /** Waits for the list dialog, then taps its item with this text. */
    public static void pick(String item) {
        idleUntil(() -> items().contains(item));
        // indexOf takes the first item with this text, so with duplicate labels the first one is
        // tapped.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items().indexOf(item));
        idleUntil(() -> true);
    }

    /** The items of the list dialog shown last, while it shows. */
    public static List<String> items() {
        List<String> items = new ArrayList<>();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog, or one without a list, gives an empty list, so pick keeps waiting
        // instead of failing.
        if (dialog != null && dialog.isShowing() && dialog.getListView() != null) {
            for (CharSequence item : shadowOf(dialog).getItems()) items.add(item.toString());
        }
        return items;
    }

    /** Opens the shown screen's calendar (calendarButton), turns it to date's month and taps date's day. */
    public static void pickDate(ContainerActivity activity, int calendarButton, LocalDate date) {
        click(view(activity, calendarButton));
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT") != null);
        DialogFragment calendar = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
        // The header is matched as an English month name plus the year, upper-cased (a March date
        // gives "MARCH" and the four-digit year). Only ">" is pressed, so the date must fall in or
        // after the month the calendar opens on.
        String month = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH)
                .format(Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant())).toUpperCase(Locale.ENGLISH);
        while (withText(calendar.getView(), month) == null) click(withText(calendar.getView(), ">"));
        // The first TextView in tree order with the day number is tapped.
        click(withText(calendar.getView(), String.valueOf(date.getDayOfMonth())));
    }

    /** The id of the app's message dialog (tag "dialog") showing, or -1. */
    public static int dialogId(ContainerActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // Bundle.getInt returns 0 when "dialog_id" is missing, so a dialog without that argument
        // reads as 0, not -1.
        return dialog == null ? -1 : dialog.getArguments().getInt("dialog_id");
    }

    /** The list's row at position as its adapter makes it, shown or not. */
    public static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row that is not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    /** The form's row at position, scrolled into view as the guest scrolls the form. */
    public static View shownRow(ListView list, int position) {
        list.setSelection(position);
        // The 20 ms let the selection lay the list out. Children are indexed from the first
        // visible position, not from 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The TextView under root (itself included) whose text is text, shown or not; null if none. */
    public static TextView withText(View root, String text) {
        // The match is exact and case-sensitive; the root itself is checked before its children.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts shown in the activity's window, in layout order. */
    public static List<String> shownTexts(ContainerActivity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when any ancestor is hidden, so a hidden subtree is skipped whole.
        if (!view.isShown()) return;
        // Empty texts are left out, so indexes in the result count only TextViews that show
        // something.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
