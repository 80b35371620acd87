/*
 * Checks the loads the container activity starts when it is set up. The update listener is
 * attached before setup so that no report is missed, and the test waits until update values 2, 16
 * and 12 have all arrived, in any order, before reading the helper's static images, hotels and
 * restaurants. With the backend marked down before the activity is built, the error dialog appears
 * and the hotel list stays empty.
 */
package com.hotel.roccoforte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.host.BackendServer;
import com.hotel.roccoforte.models.Hotel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The hotel (500) and restaurant (508) lists and the static images (519) the activity loads at start for every screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupLoadsTest {

    @Test
    public void startupLoadsFillTheHelperAndNotifyTheListener() {
        BackendServer.install();
        AppTestSupport.resetSingletons();
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class);
        List<Integer> updates = new ArrayList<>();
        // Attached to the not-yet-created activity so that updates sent during creation are
        // captured too.
        controller.get().setmDataUpdateListener(updates::add);
        ContainerActivity activity = controller.setup().get();
        // The three loads can finish in any order, so the wait checks for all three values rather
        // than the last one seen.
        AppTestSupport.idleUntil(() -> updates.contains(2) && updates.contains(16) && updates.contains(12));

        assertEquals("https://media.example/static/group-logo.png", activity.mHelper.getmStaticImages().getRoccoforteLogo());
        List<String> names = new ArrayList<>();
        for (Hotel hotel : activity.mHelper.getmHotelList()) names.add(hotel.getHotelName());
        // The assertion also fixes the order in which the helper holds the hotels.
        assertEquals(List.of("Hotel Aurelio", "Hotel Lindenhof", "The Kingsgate Hotel", "Villa Serena"), names);
        assertEquals(8, activity.mHelper.getmRestaurantList().size());
    }

    @Test
    public void aFailedLoadShowsTheErrorDialog() {
        BackendServer.install();
        AppTestSupport.resetSingletons();
        // Set before the activity is built so that its very first loads already fail.
        System.setProperty(BackendServer.DOWN_PROPERTY, "true");
        try {
            ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
            AppTestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
            assertEquals(CustomDialogFragment.INTERNAL_ERROR_DIALOG, dialog.getArguments().getInt("dialog_id"));
            // A failed load leaves the helper's hotel list empty.
            assertTrue(activity.mHelper.getmHotelList().isEmpty());
        } finally {
            System.clearProperty(BackendServer.DOWN_PROPERTY);
        }
    }
}
