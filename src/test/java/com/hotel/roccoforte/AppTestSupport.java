package com.hotel.roccoforte;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.profile.SignInFragment;
import com.hotel.roccoforte.database.DataBaseOpenHelper;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
import com.hotel.roccoforte.host.BackendServer;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend stand-in, the app's start, and waiting for its answers. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The app keeps process-wide singletons; each test starts from a fresh process's state. */
    public static void resetSingletons() {
        try {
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
        resetSingletons();
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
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
        shadowOf(Looper.getMainLooper()).idle();
        submitSignIn(activity, email, password);
        idleUntil(() -> DataParser.getIsSignedIn(activity));
    }

    /** Types e-mail and password into the shown sign-in dialog (SignInFragment) and taps Submit. */
    public static void submitSignIn(ContainerActivity activity, String email, String password) {
        View dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SignInFragment) dialog = fragment.requireView();
        }
        dialog.findViewById(R.id.labelSignin).performClick();
        ((TextView) dialog.findViewById(R.id.edit_text_login)).setText(email);
        ((TextView) dialog.findViewById(R.id.edit_text_password)).setText(password);
        dialog.findViewById(R.id.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the loaders work in the background. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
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
