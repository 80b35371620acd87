/*
 * Follows a launch from the package's launcher intent. The splash activity runs and records the
 * activity it starts, which the test checks and then builds itself, since Robolectric only records
 * started activities. It waits until the helper's hotel list and the cached offers file are both
 * filled, then checks the home fragment, its six page indicators, the texts on screen and the
 * counts the backend catalogue supplies.
 */
package com.hotel.roccoforte;

import static com.hotel.roccoforte.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.home.HomeFragment;
import com.hotel.roccoforte.host.BackendServer;
import com.hotel.roccoforte.utils.CacheSystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The start: the launcher leads to ContainerActivity on the home tab, filled from the backend. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheHomePagerWithItsSixTabsFilledFromTheServer() {
        BackendServer.install();
        AppTestSupport.resetSingletons();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        // Gives the intent the splash screen passed to startActivity; that activity has not been
        // started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        // Both waits are needed because the hotels and the offers arrive through separate
        // requests, and the offers are read from a cache file that is written only once their
        // answer comes.
        AppTestSupport.idleUntil(() -> !activity.mHelper.getmHotelList().isEmpty() && !CacheSystemUtils
                .readFromCacheFile(activity, CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_PACKAGES).isEmpty());

        assertTrue(shown(activity) instanceof HomeFragment);
        // One indicator child per home page, six in all.
        assertEquals(6, ((LinearLayout) activity.findViewById(R.id.indicator_container)).getChildCount());
        List<String> texts = AppTestSupport.shownTexts(activity);
        assertTrue(texts.toString(), texts.contains("Search") && texts.contains("Profile"));
        // At least one home page heading must be on screen; any of them is accepted rather than a
        // particular page.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.equals("VILLA SERENA") || t.equals("HOTELS & RESORTS")
                || t.equals("OFFERS") || t.equals("ALDER GROVE SPAS") || t.equals("RESTAURANTS & BARS")));
        // the offers request (513) was answered from the server's catalogue: the two it displays
        assertEquals(2, DataParser.parseOfferList(CacheSystemUtils.readFromCacheFile(activity,
                CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_PACKAGES)).size());
        // Four hotels, matching the names listed in StartupLoadsTest.
        assertEquals(4, activity.mHelper.getmHotelList().size());
    }
}
