/*
 * Keeps app-wide state in one lazily created instance that screens read and write as the user
 * moves between steps: the hotel list and selected hotel, restaurant, room, spa, offer and
 * destination lists, profile and card data, booking drafts, flight details, weather and UI
 * indexes. Almost every member is a plain getter or setter that swaps a reference, and the list
 * getters return the stored list itself. A caller that adds to or clears a returned list therefore
 * changes what every other caller sees. The two hotel lookups scan mHotelList linearly and return
 * the first match or null. Nothing is synchronized except creation of the instance.
 */
package com.hotel.roccoforte.api;

import android.graphics.Bitmap;
import android.location.Location;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.models.AvailableRate;
import com.hotel.roccoforte.models.BookingRoom;
import com.hotel.roccoforte.models.BookingRoomSynxis;
import com.hotel.roccoforte.models.BookingSummary;
import com.hotel.roccoforte.models.Country;
import com.hotel.roccoforte.models.CreditCard;
import com.hotel.roccoforte.models.DestinationCategory;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.InRoomDiningSummary;
import com.hotel.roccoforte.models.MenuItem;
import com.hotel.roccoforte.models.MyBookSpaHistory;
import com.hotel.roccoforte.models.MyBookTableHistory;
import com.hotel.roccoforte.models.MyRequest;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.Offer;
import com.hotel.roccoforte.models.Profile;
import com.hotel.roccoforte.models.ProfileCreditCard;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.models.RoomSuites;
import com.hotel.roccoforte.models.Spa;
import com.hotel.roccoforte.models.StaticImages;
import com.hotel.roccoforte.models.TableAvailibity;
import com.hotel.roccoforte.models.weather.Weatherw;

import java.util.ArrayList;
import java.util.Date;

public class DataHelper {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile DataHelper instance;
    private Bitmap selectedImage;
    /**
     * Starts as an empty list, so lookups before setmHotelList find nothing and return null
     * instead of throwing.
     */
    private ArrayList<Hotel> mHotelList = new ArrayList<>();
    private Hotel mSelectedHotel;
    private ArrayList<RestaurantBar> mRestaurantList = new ArrayList<>();
    private ArrayList<RoomSuites> mRoomList = new ArrayList<>();
    private ArrayList<DestinationCategory> mDestinationList = new ArrayList<>();
    private ArrayList<Offer> mPackageList = new ArrayList<>();
    private ArrayList<String> mItemList = new ArrayList<>();
    private ArrayList<Integer> mIconList = new ArrayList<>();
    private ArrayList<Spa> mSpaList = new ArrayList<>();
    private Profile mProfile;
    private Bitmap shareBitmap;
    private NewProfile mNewProfile;
    private ArrayList<Country> listOfCountries = new ArrayList<>();
    private ArrayList<InRoomDiningSummary> mInRoomDiningSummaryList = new ArrayList<>();
    private ArrayList<MenuItem> mMenuItems = new ArrayList<>();
    /**
     * Unlike most list fields here, this one starts null, not empty.
     */
    private ArrayList<AvailableRate> mAvailableRates;
    /**
     * Stays null until setLastUserLocation stores a location.
     */
    private Location lastUserLocation = null;
    private StaticImages mStaticImages = null;
    private ArrayList<CreditCard> creditCardsList = new ArrayList<>();
    /**
     * Public, so other code can read or write it directly as well as through setStatus and
     * getStatus.
     */
    public boolean status;
    /**
     * Package-private; setPastTableHistoryList and getPastTableHistoryList work on this list.
     */
    ArrayList<MyBookTableHistory> mTableHistoryList = new ArrayList<>();
    ArrayList<MyBookSpaHistory> mSpaHistoryList = new ArrayList<>();
    private ArrayList<MyRequest> mMyRequestList = new ArrayList<>();
    /**
     * Public like mBottomIndex, so it can be changed without going through setTopIndex.
     */
    public int mTopIndex;
    public int mBottomIndex;
    /**
     * Stays null until setmSignInTime is called.
     */
    private Date mSignInTime = null;
    /**
     * The singleton keeps a reference to this activity for its whole lifetime, until the reference
     * is replaced or set to null.
     */
    private ContainerActivity containerActivity;
    private boolean isSettingRequest = false;
    private String flightType;
    private String flightDate;
    private String airportName;
    /**
     * The booking drafts from here down start null and stay null until a screen stores one, so a
     * getter called before its setter returns null.
     */
    private ProfileCreditCard pcc = null;
    private Weatherw weather;
    private BookingRoom br = null;
    private BookingRoomSynxis brSynxis = null;
    private TableAvailibity ta = null;
    private BookingSummary bs = null;
    /**
     * These room-booking lists start null, not empty, so callers must check for null before
     * iterating them.
     */
    private ArrayList<BookingRoom> brs = null;
    private ArrayList<BookingRoomSynxis> brsSynxis = null;


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static DataHelper getInstance() {
        if (instance == null) {
            synchronized (DataHelper.class) {
                if (instance == null) {
                    instance = new DataHelper();
                }
            }
        }
        return instance;
    }

    public ProfileCreditCard getPcc() {
        return pcc;
    }

    public void setPcc(ProfileCreditCard pcc) {
        this.pcc = pcc;
    }

    public BookingRoom getBr() {
        return br;
    }

    public BookingRoomSynxis getBrSynxis() {
        return brSynxis;
    }

    public void setBrSynxis(BookingRoomSynxis brSynxis) {
        this.brSynxis = brSynxis;
    }

    public void setBr(BookingRoom br) {
        this.br = br;
    }

    public TableAvailibity getTa() {
        return ta;
    }

    public void setTa(TableAvailibity ta) {
        this.ta = ta;
    }

    public ArrayList<BookingRoom> getBrs() {
        return brs;
    }

    public ArrayList<BookingRoomSynxis> getBrsSynxis() {
        return brsSynxis;
    }

    public void setBrs(ArrayList<BookingRoom> brs) {
        this.brs = brs;
    }

    public void setBrsSynxis(ArrayList<BookingRoomSynxis> brsSynxis) {
        this.brsSynxis = brsSynxis;
    }

    public ArrayList<Hotel> getmHotelList() {
        return mHotelList;
    }

    /**
     * Stores the reference as given. Both lookups then search whatever list was set last, and a
     * null list makes them throw when they call size().
     */
    public void setmHotelList(ArrayList<Hotel> mHotelList) {
        this.mHotelList = mHotelList;
    }

    /**
     * Returns the first hotel whose Synxis code equals code, or null when nothing matches or the
     * list is empty. Each hotel's own value is the receiver of equals, so every hotel scanned must
     * have a non-null code.
     */
    public Hotel getHotelBySynxisCode(java.lang.String code) {
        for (int i = 0; i < mHotelList.size(); i++) {
            if (mHotelList.get(i).getHotelSynxisCode().equals(code)) {
                return mHotelList.get(i);
            }
        }
        return null;
    }

    /**
     * Linear search by numeric id. It reaches the list through getInstance, which returns this
     * same object. With ids 3, 7, 7 and code 7, the second hotel is returned.
     */
    public Hotel getHotelByCode(int code) {
        for (int i = 0; i < DataHelper.getInstance().getmHotelList().size(); i++) {
            Hotel h = DataHelper.getInstance().getmHotelList().get(i);
            if (h.getHotelId() == code) {
                return h;
            }
        }
        return null;
    }

    public Hotel getmSelectedHotel() {
        return mSelectedHotel;
    }

    public void setmSelectedHotel(Hotel mSelectedHotel) {
        this.mSelectedHotel = mSelectedHotel;
    }

    public ArrayList<RestaurantBar> getmRestaurantList() {
        return mRestaurantList;
    }

    public void setmRestaurantList(ArrayList<RestaurantBar> mRestaurantList) {
        this.mRestaurantList = mRestaurantList;
    }

    /**
     * This pair and getmRestaurantList/setmRestaurantList share mRestaurantList, so a set through
     * either pair replaces the list that both getters return.
     */
    public ArrayList<RestaurantBar> getmRestaurantListByHotel() {
        return mRestaurantList;
    }

    public void setmRestaurantListByHotel(ArrayList<RestaurantBar> mRestaurantList) {
        this.mRestaurantList = mRestaurantList;
    }

    public ArrayList<DestinationCategory> getmDestinationListByHotel() {
        return mDestinationList;
    }

    /**
     * Replaces the destination list wholesale; it does not merge with the previous contents.
     */
    public void setmDestinationListByHotel(ArrayList<DestinationCategory> mDestinationList) {
        this.mDestinationList = mDestinationList;
    }

    public ArrayList<Spa> getmSpaList() {
        return mSpaList;
    }

    public void setmSpaList(ArrayList<Spa> mSpaList) {
        this.mSpaList = mSpaList;
    }

    public ArrayList<RoomSuites> getmRoomListByHotel() {
        return mRoomList;
    }

    /**
     * The room list is reachable only through this ByHotel pair, which replaces the reference
     * outright.
     */
    public void setmRoomListByHotel(ArrayList<RoomSuites> mRoomList) {
        this.mRoomList = mRoomList;
    }

    public ArrayList<Country> getListOfCountries() {
        return listOfCountries;
    }

    public void setListOfCountries(ArrayList<Country> listOfCountries) {
        this.listOfCountries = listOfCountries;
    }

    public ArrayList<Offer> getmPackageList() {
        return mPackageList;
    }

    public void setmPackageList(ArrayList<Offer> mPackageList) {
        this.mPackageList = mPackageList;
    }

    /**
     * Behaves exactly like setmPackageList: it stores whatever list is passed, empty or not.
     */
    public void setmPackageListToEmpty(ArrayList<Offer> mPackageList) {
        this.mPackageList = mPackageList;
    }

    public Profile getmProfile() {
        return mProfile;
    }

    public void setmProfile(Profile mProfile) {
        this.mProfile = mProfile;
    }

    public NewProfile getmNewProfile() {
        return mNewProfile;
    }

    public void setmNewProfile(NewProfile mNewProfile) {
        this.mNewProfile = mNewProfile;
    }

    public void setInRoomDiningSummaryList(ArrayList<InRoomDiningSummary> list) {
        this.mInRoomDiningSummaryList = list;
    }

    public ArrayList<InRoomDiningSummary> getInRoomDiningSummaryList() {
        return mInRoomDiningSummaryList;
    }

    /**
     * Empties the stored list in place, so any screen holding the same reference sees it empty
     * too. It throws if a null list was set before.
     */
    public void clearSummaryList() {
        mInRoomDiningSummaryList.clear();
    }

    public Location getLastUserLocation() {
        return lastUserLocation;
    }

    public void setLastUserLocation(Location lastUserLocation) {
        this.lastUserLocation = lastUserLocation;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    /**
     * Stores only the reference, so the bitmap is the same object the caller passed in.
     */
    public void setShareBitmap(Bitmap bitmap) {
        shareBitmap = bitmap;
    }

    public StaticImages getmStaticImages() {
        return mStaticImages;
    }

    public void setmStaticImages(StaticImages mStaticImages) {
        this.mStaticImages = mStaticImages;
    }

    public ArrayList<CreditCard> getCreditCardsList() {
        return creditCardsList;
    }

    public void setCreditCardsList(ArrayList<CreditCard> creditCardsList) {
        this.creditCardsList = creditCardsList;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * The top and bottom indexes are stored independently, and nothing here keeps top less than or
     * equal to bottom.
     */
    public void setTopIndex(int topIndex) {
        mTopIndex = topIndex;
    }

    public int getTopIndex() {
        return mTopIndex;
    }

    public void setBottomIndex(int bottomIndex) {
        mBottomIndex = bottomIndex;
    }

    public int getBottomIndex() {
        return mBottomIndex;
    }

    /**
     * Replaces the reference that getPastTableHistoryList returns; the previous list is not
     * cleared.
     */
    public void setPastTableHistoryList(ArrayList<MyBookTableHistory> mTableHistoryList) {
        this.mTableHistoryList = mTableHistoryList;
    }

    public ArrayList<MyBookTableHistory> getPastTableHistoryList() {
        return mTableHistoryList;
    }

    public ArrayList<MyRequest> getmMyRequestList() {
        return mMyRequestList;
    }

    public void setmMyRequestList(ArrayList<MyRequest> mMyRequestList) {
        this.mMyRequestList = mMyRequestList;
    }

    public Bitmap getSelectedImage() {
        return selectedImage;
    }

    public void setSelectedImage(Bitmap selectedImage) {
        this.selectedImage = selectedImage;
    }

    public Date getmSignInTime() {
        return mSignInTime;
    }

    /**
     * Stores the given Date reference, so later changes to that object show up through
     * getmSignInTime.
     */
    public void setmSignInTime(Date time) {
        mSignInTime = time;
    }

    public ContainerActivity getContainerActivity() {
        return containerActivity;
    }

    public void setContainerActivity(ContainerActivity containerActivity) {
        this.containerActivity = containerActivity;
    }

    public String getFlightType() {
        return flightType;
    }

    public void setFlightType(String type) {
        this.flightType = type;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public boolean isSettingRequest() {
        return isSettingRequest;
    }

    /**
     * Only the flag is stored; nothing in this class reads it to change behaviour.
     */
    public void setSettingRequest(boolean val) {
        isSettingRequest = val;
    }

    public void setWeather(Weatherw weather) {
        this.weather = weather;
    }

    public Weatherw getWeather() {
        return weather;
    }

    /**
     * Screen identifiers in a fixed order. ordinal() follows the order of declaration, starting at
     * 0 with UNKNOWN_SCREEN, so inserting a constant shifts every ordinal after it.
     */
    public enum CURRENT_SCREEN {

        UNKNOWN_SCREEN,
        HOME_SCREEN,
        HOTEL_LIST_SCREEN,
        FIND_RESTAURANT_LIST_SCREEN,
        FIND_SPA_LIST_SCREEN,
        HOTEL_DETAIL_SCREEN,
        FACEBOOK_SCREEN,
        TWITTER_SCREEN,
        INSTAGRAM_SCREEN,
        ROOMS_AND_SUITES_SCREEN,
        ROOMS_AND_SUITES_DETAILS_SCREEN,
        RESTAURANTS_AND_BARS_SCREEN,
        RESTAURANTS_AND_BARS_DETAILS_SCREEN,
        SAMPLE_MENU_SCREEN,
        OUR_TEAM_SCREEN,
        SPA_SERVICE_SCREEN,
        SPA_TREATMENTS_SCREEN,
        SPA_PRODUCTS_SCREEN,
        MEETINGS_AND_EVENTS_SCREEN,
        FLOOR_PLAN_SCREEN,
        BUY_A_GIFT_SCREEN,
        PHOTO_SCREEN,
        FLIGHT_INFORMATION_SCREEN,
        WEATHER_SCREEN,
        MAP_SCREEN,
        DESTINATION_SCREEN,
        DESTINATION_CATEGORY_DATILS_SCREEN,
        DESTINATION_ITEM_DETAILS_SCREEN,
        GOLF_SCREEN,
        GOLF_ACADEMY_SCREEN,
        GOLF_COURSES_SCREEN,
        NOTIFICATION_SCREEN,
        OFFERS_SCREEN,
        PROFILE_SCREEN,
        MYBOOKINGS_HISTORIES_SCREEN,
        MYSETTINGS_SCREEN,
        BOOK_OFFER_SCREEN,
        BOOK_ROOM_SCREEN,
        UPGRADE_UPSELL_SCREEN,
        BOOK_ROOM_AVAILABILITIES_SCREEN,
        BOOK_ROOM_PROFILE,
        BOOK_ROOM_PAYMENT,
        BOOK_TABLE_SCREEN,
        BOOK_TABLE_TIME_SCREEN,
        BOOK_TABLE_PROFILE_SCREEN,
        BOOK_SPA_SCREEN,
        BOOK_SPA_TIME_SCREEN,
        BOOK_SPA_PROFILE_SCREEN,
        IN_ROOM_SERVICE_SCREEN,
        IN_ROOM_DINNING,
        BOOK_GOLF_SCREEN,
        BOOK_GOLF_TIME_SCREEN,
        BOOK_GOLF_PROFILE_SCREEN
    }
}
