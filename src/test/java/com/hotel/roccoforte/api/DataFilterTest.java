/*
 * Tests DataFilter's static helpers on lists that DataParser builds from inline JSON. It covers
 * sorting the hotel list held by the DataHelper singleton, case-insensitive search by part of a
 * name or city, and splitting table bookings into future and past, each newest first. Singletons
 * are reset before every test so a list left by one test cannot change the next.
 */
package com.hotel.roccoforte.api;

import static org.junit.Assert.assertEquals;

import com.hotel.roccoforte.AppTestSupport;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.MyBookTableHistory;
import com.hotel.roccoforte.utils.MyDateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;

/** The rules the search and booking screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataFilterTest {

    @Before
    public void setUp() {
        // sortHotelArrayByName works on the list stored in DataHelper, so a list left from an
        // earlier test would alter the order checked here.
        AppTestSupport.resetSingletons();
    }

    /**
     * Builds one hotel in the JSON shape parseHotelList reads; name and city go in unescaped, so
     * they must not contain quotes.
     */
    private static String hotel(int id, String name, String city) {
        return "{\"NodeId\":" + id + ",\"HotelName\":\"" + name + "\",\"City\":\"" + city
                + "\",\"Country\":\"Italy\",\"Latitude\":41.9,\"Longitude\":12.5}";
    }

    private static ArrayList<String> names(ArrayList<Hotel> hotels) {
        ArrayList<String> names = new ArrayList<>();
        for (Hotel hotel : hotels) names.add(hotel.getHotelName());
        return names;
    }

    @Test
    public void hotelsAreSortedByNameAndFoundByPartOfNameOrCity() {
        // The sort takes no argument, so the parsed list is stored in DataHelper first and read
        // back from it after sorting.
        DataHelper.getInstance().setmHotelList(DataParser.parseHotelList("{\"result\":["
                + hotel(1, "Villa Serena", "Florence") + "," + hotel(2, "hotel Aurelio", "Rome") + ","
                + hotel(3, "Palazzo Roma", "Milan") + "]}"));
        DataFilter.sortHotelArrayByName();
        ArrayList<Hotel> sorted = DataHelper.getInstance().getmHotelList();
        // The lower-case name sorts first, so the order ignores case; by plain character codes 'h'
        // (104) would come after 'P' (80) and 'V' (86) and land last.
        assertEquals(java.util.Arrays.asList("hotel Aurelio", "Palazzo Roma", "Villa Serena"), names(sorted));

        // "rom" is part of one city and of another hotel's name, in any case
        assertEquals(java.util.Arrays.asList("hotel Aurelio", "Palazzo Roma"),
                names(DataFilter.getHotelsByNameOrCity("ROM", sorted)));
        // City matching ignores case as well: lower-case "florence" finds the one hotel whose city
        // is Florence.
        assertEquals(1, DataFilter.getHotelsByCity("florence", sorted).size());
        // An empty query returns all three hotels rather than none.
        assertEquals(3, DataFilter.getHotelsByNameOrCity("", sorted).size());
    }

    @Test
    public void tableBookingsSplitIntoFutureAndPastLatestFirst() {
        // Because day is a long, 30 * day (2,592,000,000) does not overflow int.
        long day = 24L * 3600 * 1000;
        // Dates are relative to now and kept to the day: two ahead (+9, +2) and two behind (-30,
        // -2), deliberately out of order so the result shows sorting rather than input order.
        String[] dates = {
                MyDateUtils.format(new Date(System.currentTimeMillis() + 9 * day), "yyyy-MM-dd"),
                MyDateUtils.format(new Date(System.currentTimeMillis() - 30 * day), "yyyy-MM-dd"),
                MyDateUtils.format(new Date(System.currentTimeMillis() + 2 * day), "yyyy-MM-dd"),
                MyDateUtils.format(new Date(System.currentTimeMillis() - 2 * day), "yyyy-MM-dd")};
        StringBuilder json = new StringBuilder("{\"result\":[");
        for (int i = 0; i < dates.length; i++) {
            // Codes T0 to T3 follow the array index; the split and the order depend only on
            // book_table_date_from.
            json.append(i > 0 ? "," : "").append("{\"book_table_code\":\"T").append(i)
                    .append("\",\"book_table_date_from\":\"").append(dates[i]).append("\"}");
        }
        ArrayList<MyBookTableHistory> bookings = DataParser.parseMyBookTableHistoryList(json.append("]}").toString());

        ArrayList<MyBookTableHistory> future = DataFilter.getFutureBookTable(bookings);
        ArrayList<MyBookTableHistory> past = DataFilter.getPastBookTable(bookings);
        assertEquals(2, future.size());
        assertEquals(2, past.size());
        // later dates first
        assertEquals(dates[0], future.get(0).getBook_table_date_from());
        // +9 days comes before +2 days in the future list, and the past list opens with -2 days,
        // ahead of -30.
        assertEquals(dates[2], future.get(1).getBook_table_date_from());
        assertEquals(dates[3], past.get(0).getBook_table_date_from());
    }
}
