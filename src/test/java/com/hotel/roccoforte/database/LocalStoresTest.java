/*
 * Robolectric tests of two local stores: NewProfileDataProvider, reached through getInstance, and
 * a DBAdapter opened directly. The first test writes a profile twice under one token, reads it
 * back and clears it. The second fills profile, address, contact, card and screen-tracking rows,
 * with the first three sharing one guest token, and reads each back through its getter or model
 * constructor.
 */
package com.hotel.roccoforte.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.hotel.roccoforte.AppTestSupport;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
import com.hotel.roccoforte.models.Address;
import com.hotel.roccoforte.models.Contact;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.ProfileCreditCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two local stores the account screens use: the signed-in profile and the DBAdapter tables. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    private Context mContext;

    @Before
    public void setUp() {
        // Reset before each test, because both tests go through shared instances such as the one
        // getInstance returns, and a profile left by one test would change what another reads.
        AppTestSupport.resetSingletons();
        mContext = RuntimeEnvironment.getApplication();
    }

    private static NewProfile profile(String token, String lastName) {
        NewProfile profile = new NewProfile();
        profile.setToken(token);
        profile.setFirst_name("Anna");
        profile.setLast_name(lastName);
        profile.setEmail("anna@example.com");
        profile.setCity("Rome");
        return profile;
    }

    @Test
    public void signedInProfileIsStoredUpdatedReadBackByTokenAndCleared() {
        NewProfileDataProvider provider = NewProfileDataProvider.getInstance(mContext);
        assertTrue(provider.addOrUpdateNewProfile(profile("tok-1", "Rossi")));
        // Uses the same token as the first call, so it must update that row rather than add one;
        // the read-back below sees Bianchi, not Rossi, while the unchanged e-mail survives.
        assertTrue(provider.addOrUpdateNewProfile(profile("tok-1", "Bianchi")));

        NewProfile stored = provider.getProfileByToken("tok-1");
        assertEquals("Bianchi", stored.getLast_name());
        assertEquals("anna@example.com", stored.getEmail());

        // After clear, even an instance fetched anew from getInstance must no longer find tok-1.
        provider.clear(mContext);
        assertFalse(NewProfileDataProvider.getInstance(mContext).courseExistsByIdKey("tok-1"));
    }

    @Test
    public void dbAdapterKeepsProfileAddressContactCardAndTrackedScreens() {
        // open() returns the adapter itself, so the call can be chained; the adapter is closed at
        // the end of the test.
        DBAdapter db = new DBAdapter(mContext).open();
        db.addOrUpdateNewProfile(profile("tok-2", "Verdi"));
        // Address, contact and profile all carry the guest token tok-2, which is the key the
        // ByGuestID lookups below search on.
        db.addOrUpdateAddress(new Address("Via Roma 1", "", "", "00100", "Rome", "IT", "tok-2"));
        db.addOrUpdateContact(new Contact("+39 06 000", "Phone", 1, "tok-2"));
        db.addOrUpdateCreditCard(new ProfileCreditCard("4111111111111111", "Anna Verdi", "Visa", "07", "2030"));
        db.addOrUpdateCreditCard(new ProfileCreditCard("5500000000000004", "Anna Verdi", "MasterCard", "08", "2031"));
        db.insertScreen(1, 1_700_000_000_000L);

        Cursor profile = db.getProfileByIdKey("tok-2");
        // The cursor is read without moveToFirst, so getProfileByIdKey must return it already
        // positioned on the row.
        assertEquals("Verdi", profile.getString(profile.getColumnIndex(DBAdapter.PROFILE_LAST_NAME)));
        assertEquals("Rome", new Address(db.getAddressByGuestID("tok-2")).getCity());
        assertEquals("Phone", new Contact(db.getContactByGuestID("tok-2")).getCommtype());

        // only one card is kept: the second replaces the first
        ProfileCreditCard card = new ProfileCreditCard(db.getCreditCardByIdKey(1));
        // Two cards were added, yet id 1 holds the later number and id 2 does not exist.
        assertEquals("5500000000000004", card.getCardNumber());
        assertFalse(db.creditCardExistsByIdKey(2));

        Cursor screens = db.getAllScreens();
        assertEquals(1, screens.getCount());
        // insertScreen got 1_700_000_000_000 and the column holds 1_700_000_000, so the stored
        // value is the given one divided by 1000, that is, seconds.
        assertEquals(1_700_000_000L, screens.getLong(screens.getColumnIndex(DBAdapter.TRACKING_DATETIME)));
        db.close();
    }
}
