/*
 * Shows the upgrade and extras step of a room booking, with one tab per room being booked.
 * onCreate reads the arguments that newInstance packed. onCreateView builds a three-column add-on
 * grid and a list of up to two upgrade options (room, then suite), then fills both for tab 0. A
 * tab click stores its position in mCurrentIndex and rebuilds the lists. Confirming an upgrade or
 * submitting an add-on changes the BookingRoomSynxis at mCurrentIndex in place. Continue clears
 * the rooms' profile fields and pushes ProfileBookRoomSynxisFragment. callNewShoppingBasketRequest
 * posts one basket entry per room through loader 64, and onLoadFinished writes the returned basket
 * and item ids back onto the rooms by position.
 */
package com.hotel.roccoforte.container.booking.room;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.AddOnsSynxisRecyclerViewAdapter;
import com.hotel.roccoforte.adapter.RoomUpgradeSynxisRecyclerViewAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.booking.BookingTabBarController;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.AddOn;
import com.hotel.roccoforte.models.Amount;
import com.hotel.roccoforte.models.AvailableRateSynxis;
import com.hotel.roccoforte.models.BookingRoomSynxis;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.RoomTypeSynxis;
import com.hotel.roccoforte.models.ShoppingBasketData;
import com.hotel.roccoforte.models.ShoppingBasketResponse;
import com.hotel.roccoforte.models.UpgradeRoomSuiteSynxis;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves three callback roles: REST loader results, CustomDialogFragment button clicks and
 * AddOnDialogFragment submissions. The dialog and add-on callbacks act on the room at
 * mCurrentIndex, and the loader callback acts on the whole mBookingRooms list.
 */
public class UpgradeRoomSynxisFragment extends BookingTabBarController implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>,
        CustomDialogFragment.DialogClickListener, AddOnDialogFragment.OnSubmitListener {

    /**
     * Request code given to setTargetFragment when the add-on dialog is opened in showAddOnDialog.
     */
    public static final int DIALOG_FRAGMENT = 4;

    /**
     * One entry per room tab, read by tab position in refreshRoomUpgradesAndUpsells, so it needs
     * at least as many entries as tabs shown, including index 0 for the first draw.
     */
    private ArrayList<UpgradeRoomSuiteSynxis> allUpgradedRooms = new ArrayList<>();
    /**
     * A single list shared by every tab; a grid position from the upsell adapter indexes straight
     * into it in showAddOnDialog.
     */
    private ArrayList<AddOn> addOnList = new ArrayList<>();
    private CustomTextView mContinueButton;
    private LinearLayout mRoomUpsellsContainer;
    private LinearLayout mRoomUpgradesContainer;
    private RecyclerView mRecyclerViewUpsells;
    private RecyclerView mRecyclerViewUpgrades;

    /**
     * Sets both how many tab titles are shown and how many rooms go into the shopping basket
     * request, so mBookingRooms must hold at least this many rooms.
     */
    private int mCountRooms = 1;
    /**
     * Rooms being booked, changed in place by upgrades, add-ons, basket ids and profile clearing,
     * and then passed unchanged to the next screen.
     */
    private ArrayList<BookingRoomSynxis> mBookingRooms = new ArrayList<>();
    private String mBackgroundImageUrl = "";
    private Hotel mSelectedHotel;
    private String mDefaultLogoImage = "";
    private int mNights;
    /**
     * Tab last clicked. It starts at 0 to match the initial refresh of tab 0, so confirmations
     * before any click go to the first room.
     */
    private int mCurrentIndex = 0;
    /**
     * Holds the upgrade picked in onSelectUpgradeItem until a confirmation dialog button applies
     * it.
     */
    private RoomTypeSynxis mSelectedRoomUpgrade;
    private static final String BUNDLE_KEY_UPGRADED_ROOMS = "bundle_key_upgraded_rooms";
    private static final String BUNDLE_KEY_COUNT_ROOM = "bundle_key_count_room";
    private static final String BUNDLE_KEY_NIGHTS = "bundle_key_nights";
    private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
    private static final String BUNDLE_KEY_BG_IMAGE_URL = "bundle_key_bg_image_url";
    private static final String BUNDLE_KEY_BOOKING_ROOMS = "bundle_key_booking_rooms";
    private static final String BUNDLE_KEY_ADD_ON = "bundle_key_add_on";
    private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";
    /**
     * 0 sends Continue to BOOK_ROOM_TAB with 0 for the next screen; any other value goes to
     * SEARCH_HOTEL_TAB with 1.
     */
    private int mScreenIndex = 0;

    private final static String ADDON_DIALOG_TAG = "addon_dialog_tag";


    /**
     * Packs everything into the arguments bundle under the keys that onCreate reads back, so a
     * recreated fragment gets the same state.
     */
    public static UpgradeRoomSynxisFragment newInstance(ArrayList<UpgradeRoomSuiteSynxis> listData, ArrayList<AddOn> addOn, ArrayList<BookingRoomSynxis> bookingRooms, int countRooms, String bgImage, Hotel hotel, int nights, int screenIndex) {
        UpgradeRoomSynxisFragment fragment = new UpgradeRoomSynxisFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS, bookingRooms);
        args.putParcelableArrayList(BUNDLE_KEY_ADD_ON, addOn);
        args.putParcelableArrayList(BUNDLE_KEY_UPGRADED_ROOMS, listData);
        args.putInt(BUNDLE_KEY_COUNT_ROOM, countRooms);
        args.putInt(BUNDLE_KEY_NIGHTS, nights);

        args.putString(BUNDLE_KEY_BG_IMAGE_URL, bgImage);
        args.putParcelable(BUNDLE_KEY_HOTEL, hotel);
        args.putInt(BUNDLE_KEY_SCREEN_INDEX, screenIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults, such as empty lists; onCreateView
        // would then fail on mBookingRooms.get(0) and allUpgradedRooms.get(0).
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            allUpgradedRooms = bundle.getParcelableArrayList(BUNDLE_KEY_UPGRADED_ROOMS);
            mBookingRooms = bundle.getParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS);

            mCountRooms = bundle.getInt(BUNDLE_KEY_COUNT_ROOM);
            mBackgroundImageUrl = bundle.getString(BUNDLE_KEY_BG_IMAGE_URL);
            mSelectedHotel = bundle.getParcelable(BUNDLE_KEY_HOTEL);
            mNights = bundle.getInt(BUNDLE_KEY_NIGHTS);
            addOnList = bundle.getParcelableArrayList(BUNDLE_KEY_ADD_ON);
            mScreenIndex = bundle.getInt(BUNDLE_KEY_SCREEN_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view must exist first, because mBackgroundImage, mViewStub, mLogoImage, mTabBar
        // and mAdapter are inherited fields used after this call.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The background always comes from the first room's selected room type image, whatever tab
        // is active.
        Glide.with(mActivity).load(mBookingRooms.get(0).getSelectedRoomType().getRoom_type_image()).into(mBackgroundImage);

        mContinueButton = (CustomTextView) v.findViewById(R.id.continue_button);

        // The layout has to be set before inflate, and a ViewStub can be inflated only once, so
        // this view setup runs once per view.
        mViewStub.setLayoutResource(R.layout.two_recyclerviews_button);
        View viewCurrent = mViewStub.inflate();

        mRoomUpsellsContainer = (LinearLayout) viewCurrent.findViewById(R.id.room_upsells_container);
        mRoomUpgradesContainer = (LinearLayout) viewCurrent.findViewById(R.id.room_upgrades_container);
        mRecyclerViewUpsells = (RecyclerView) viewCurrent.findViewById(R.id.recycler_view1);
        mRecyclerViewUpgrades = (RecyclerView) viewCurrent.findViewById(R.id.recycler_view2);

        mContinueButton.setText(R.string.continue_text);

        // The decoration's column count of 3 matches the GridLayoutManager's span count below;
        // change both together.
        mRecyclerViewUpsells.addItemDecoration(new DividerGridItemDecoration(getResources().getDimensionPixelSize(R.dimen.treatments_grid_spacing), 3));
        mRecyclerViewUpsells.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerViewUpsells.setLayoutManager(mLayoutManager);
        mRecyclerViewUpsells.setItemAnimator(new DefaultItemAnimator());

        // Read before handleHeaderLogos, which falls back to this image when no hotel was passed.
        mDefaultLogoImage = mActivity.mHelper.getmStaticImages().getRoccoforteLogo();
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(mActivity);
        mRecyclerViewUpgrades.setLayoutManager(mLayoutManager2);
        mRecyclerViewUpgrades.setItemAnimator(new DefaultItemAnimator());

        String[] titles = mActivity.getResources().getStringArray(R.array.rooms_array);
        // Takes the first mCountRooms titles; for example, mCountRooms 2 gives the first two
        // entries of rooms_array. A count larger than the array pads with null titles.
        String[] neededRoomItems = Arrays.copyOfRange(titles, 0, mCountRooms);
        loadTabBarItems(neededRoomItems);

        handleHeaderLogos();
        // Draws tab 0 first, which agrees with mCurrentIndex starting at 0.
        refreshRoomUpgradesAndUpsells(0);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached here because the views were created in onCreateView.
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.UPGRADE_UPSELL_SCREEN);
        mTabBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped tab and records its index before the refresh, so later
                // confirmations and add-on submissions target this room.
                mAdapter.setmSelectedIndex(position);
                mAdapter.notifyDataSetChanged();
                mCurrentIndex = position;
                refreshRoomUpgradesAndUpsells(position);
            }
        });
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueBooking();
            }
        });
    }

    /**
     * Profile fields are cleared before navigating, so the profile screen receives rooms without
     * earlier user details.
     */
    private void continueBooking() {
        eraseProfileFromCache();

        XLog.debug("rate 2: " + mBookingRooms.get(0).getSelectedRoomType().getRoom_type_selected_rate_price());
        // The value passed to newInstance mirrors the branch: 0 for the book-room tab, 1 for the
        // search-hotel tab.
        if (mScreenIndex == 0) {
            ProfileBookRoomSynxisFragment fragmentToBook = ProfileBookRoomSynxisFragment.newInstance(mBookingRooms, mCountRooms, mBackgroundImageUrl, mSelectedHotel, mNights, 0);
            mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_ROOM_TAB.name(), fragmentToBook, true, true, mActivity.mStacks, android.R.id.tabcontent, true);

        } else {
            ProfileBookRoomSynxisFragment fragmentToBook = ProfileBookRoomSynxisFragment.newInstance(mBookingRooms, mCountRooms, mBackgroundImageUrl, mSelectedHotel, mNights, 1);
            mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), fragmentToBook, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
        }
    }

    /**
     * With a hotel selected, the red logo is loaded when getLogoImage is non-empty and an empty
     * model is loaded otherwise. With no hotel, the static default logo is used.
     */
    public void handleHeaderLogos() {
        if (mSelectedHotel != null) {
            if (!Utils.isEmptyString(mSelectedHotel.getLogoImage())) {
                Glide.with(mActivity).load(mSelectedHotel.getRedLogoImage()).into(mLogoImage);
            } else {
                Glide.with(mActivity).load("").into(mLogoImage);
            }
        } else {
            Glide.with(mActivity).load(mDefaultLogoImage).into(mLogoImage);
        }
    }


    /**
     * Does nothing for an empty url. A loaded drawable is tinted red by MULTIPLY, and returning
     * false from both listener methods lets Glide carry on with its normal handling of the target.
     */
    public void loadImage(ImageView imageView, String url, int placeholder) {
        if (!Utils.isEmptyString(url)) {
            Glide.with(mActivity).load(url).placeholder(placeholder).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    resource.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                    return false;
                }

                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * The upsell grid shows the same addOnList on every tab and is rebuilt with a new adapter each
     * call; only the upgrade list depends on the index.
     */
    public void refreshRoomUpgradesAndUpsells(int mSelectedIndex) {
        if (addOnList.size() > 0) {
            mRoomUpsellsContainer.setVisibility(View.VISIBLE);
            AddOnsSynxisRecyclerViewAdapter mAdapter = new AddOnsSynxisRecyclerViewAdapter(mActivity, this, addOnList);
            mRecyclerViewUpsells.setAdapter(mAdapter);
        } else {
            mRoomUpsellsContainer.setVisibility(View.GONE);
        }

        UpgradeRoomSuiteSynxis uprgarGrade = allUpgradedRooms.get(mSelectedIndex);
        // With neither upgrade present the section is hidden. Otherwise the list holds the room
        // upgrade first and then the suite, so a tab with only a suite shows one row.
        if ((uprgarGrade.getmUpgradeRoom() == null) && (uprgarGrade.getmUpgradeSuite() == null)) {
            mRoomUpgradesContainer.setVisibility(View.GONE);
        } else {
            mRoomUpgradesContainer.setVisibility(View.VISIBLE);
            ArrayList<RoomTypeSynxis> roomUpgrades = new ArrayList<>();
            if (uprgarGrade.getmUpgradeRoom() != null) {
                roomUpgrades.add(uprgarGrade.getmUpgradeRoom());
            }
            if (uprgarGrade.getmUpgradeSuite() != null) {
                roomUpgrades.add(uprgarGrade.getmUpgradeSuite());
            }

            RoomUpgradeSynxisRecyclerViewAdapter mAdapter2 = new RoomUpgradeSynxisRecyclerViewAdapter(mActivity, this, roomUpgrades);
            mRecyclerViewUpgrades.setAdapter(mAdapter2);
        }
    }


    /**
     * Shows a progress dialog that onLoadFinished dismisses. Loader id 64 is what makes
     * onCreateLoader choose POST_JSON and makes onLoadFinished parse basket responses.
     */
    public void callNewShoppingBasketRequest() {
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name),
                    getString(R.string.progress_dialog_text), true);

            Uri uri = Uri.parse(String.format("https://apps.hotelbackend.example/hotel%s", "/request"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 801);

            params.putString("rsformat", "2");
            params.putString("hotel_code", mSelectedHotel.getHotelDataWarehouseReference());

            ArrayList<ShoppingBasketData> shoppingBasketList = new ArrayList<ShoppingBasketData>();
            // Builds one entry per booked room in tab order, which is the order onLoadFinished
            // relies on when it maps results back.
            for (int i = 0; i < mCountRooms; i++) {
                BookingRoomSynxis bookingRoom = mBookingRooms.get(i);

                ShoppingBasketData shoppingBasketData = new ShoppingBasketData();

                // Each room's entry is given the add-ons collected for that room in onSubmit.
                shoppingBasketData.setAddons(bookingRoom.getAddOnsArray());

                AvailableRateSynxis rate = bookingRoom.getSelectedAvailableRate();

                String rateNumericString = rate.getRatePrice();
                // indexes records every dot position and rateIndex the position of the second dot.
                // For "1.250.00" that gives indexes [1, 5] and rateIndex 5, so the substring keeps
                // characters 0 to 4.
                List<Integer> indexes = new ArrayList<>();
                int rateIndex = 0;
                int count = 0;
                for (int j = 0; j < rateNumericString.length(); j++) {
                    char ch = rateNumericString.charAt(j);
                    if (ch == '.') {
                        count++;
                        indexes.add(j);
                        if (count == 2) {
                            rateIndex = j;
                        }
                    }
                }
                // The comma check comes first, so a string with a comma keeps all its dots. The
                // rate must still reduce to text Float.parseFloat accepts, or a
                // NumberFormatException ends the request build.
                if (rateNumericString.contains(",")) {
                    // Drop the commas used as thousands separators
                    rateNumericString = rateNumericString.replace(",", "");
                }else if(indexes.size() > 1){
                    rateNumericString = rateNumericString.substring(0,rateIndex);
                }

                // The rate string is cut down to a plain number before parsing: when it holds a
                // comma, the commas are dropped as thousands separators, so "1,250.00" becomes
                // "1250.00"; with two or more dots and no comma, only the text before the second dot
                // is kept, so "1.250.00" becomes "1.250". The float is then truncated toward zero
                // into an int.
                int rPrice = (int) Float.parseFloat(rateNumericString);
                // An empty currency is passed on as a blank string.
                Amount mAmount = new Amount(Utils.makeBlankIfEmpty(rate.getRateCurrency()), rate.getRateFormatted(), rate.getRateNumeric(), rPrice,
                        rate.getRateNumeric() / 100);

                shoppingBasketData.setAmount(mAmount);

                shoppingBasketData.setCategoryId(bookingRoom.getSelectedRoomType().getRoom_type_ID());

                shoppingBasketData.setRateId(rate.getRate_id());
                shoppingBasketData.setDetailId(rate.getRateCodeDetailId());

                shoppingBasketData.setNumAdults(bookingRoom.getAdults());
                shoppingBasketData.setNumChild1(bookingRoom.getChildren());

                shoppingBasketData.setMpehotel(bookingRoom.getHotelProtelId());
                shoppingBasketData.setFrom(bookingRoom.getRoomFromDate());
                shoppingBasketData.setTo(bookingRoom.getRoomToDate());

                shoppingBasketList.add(shoppingBasketData);


            }

            // Gson serialises the whole per-room list as one JSON array, which travels as the
            // json_post_body parameter.
            Gson gson = new Gson();
            String jsonShoppingBasketData = gson.toJson(shoppingBasketList);
            params.putString("json_post_body", jsonShoppingBasketData);

            // These two keys must match the ones onCreateLoader checks; if either is absent it
            // returns null.
            Bundle callApiBundle = new Bundle();
            callApiBundle.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            callApiBundle.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            LoaderManager loaderManager = mActivity.getSupportLoaderManager();
            // restartLoader drops any earlier loader with id 64, so each call sends a fresh
            // request instead of reusing the last result.
            loaderManager.restartLoader(64, callApiBundle, this);


        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        }
    }

    /**
     * Sets twelve user fields to null on every room and leaves room type, rate, add-ons and basket
     * ids untouched. It runs before navigating and after a fully successful basket response.
     */
    public void eraseProfileFromCache() {
        if (mBookingRooms != null) {
            for (int j = 0; j < mBookingRooms.size(); j++) {
                BookingRoomSynxis room = mBookingRooms.get(j);
                room.setUser_salutation(null);
                room.setUser_birthdate(null);
                room.setUser_first_name(null);
                room.setUserlast_name(null);
                room.setUser_city(null);
                room.setUser_country(null);
                room.setUser_zip(null);
                room.setUser_street(null);
                room.setUser_mobile(null);
                room.setUser_fax(null);
                room.setUser_email(null);
                room.setUser_company(null);
            }
        }
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {

        // Only a bundle carrying both the URI and the params produces a loader; id 64 gets
        // POST_JSON and any other id gets GET.
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI")
                && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {

            Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

            if (id == 64) {
                return new RESTLoader(mActivity, RESTLoader.HTTPVerb.POST_JSON, uri, params);
            } else {
                return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, uri, params);
            }
        } else
            return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse response) {

        // The progress dialog is dismissed before the response is checked, so it closes on success
        // and on every error path.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        int code = response.getCode();
        String data = response.getData();

        boolean success = true;

        if (code == 200) {
            if (!data.equals("")) {
                if (loader.getId() == 64) {
                    ArrayList<ShoppingBasketResponse> result = DataParser.parseShoppingBasketResponses(data);

                    // Stops at the first unsuccessful entry and shows its message, so at most one
                    // failure dialog appears however many rooms failed.
                    for (int i = 0; i < result.size(); i++) {
                        if (!result.get(i).isSuccess()) {
                            showDialog(CustomDialogFragment.FAIL_SHOPPING_BASKET_DIALOG, result.get(i).getMessage());
                            success = false;
                            break;
                        }
                    }
                    // Ids are copied only when every entry succeeded and the count equals
                    // mCountRooms. For example, two rooms with two successful results give room 0
                    // the first basket and item ids and room 1 the second; a count mismatch
                    // changes nothing and shows no dialog.
                    if (result.size() == mCountRooms) {
                        if (success) {
                            for (int i = 0; i < result.size(); i++) {
                                mBookingRooms.get(i).setBasket_id(result.get(i).getBasketId());
                                mBookingRooms.get(i).setItem_id(result.get(i).getItemId());
                            }
                            eraseProfileFromCache();
                        }
                    }
                }
            } else {
                showDialog(CustomDialogFragment.NO_DATA_DIALOG);
            }
        } else {
            showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
        }

    }

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {

    }

    /**
     * pos is the grid position from the add-on adapter and indexes addOnList directly.
     */
    public void onSelectAddOnItem(int pos) {
        showAddOnDialog(pos);
    }

    public void showAddOnDialog(int pos) {
        FragmentManager fm = mActivity.getSupportFragmentManager();

        // The dialog is linked to this fragment under request code DIALOG_FRAGMENT and shown under
        // ADDON_DIALOG_TAG.
        AddOnDialogFragment mDialogFragment = AddOnDialogFragment.newInstance(addOnList.get(pos));
        mDialogFragment.setTargetFragment(this, DIALOG_FRAGMENT);
        mDialogFragment.show(fm, ADDON_DIALOG_TAG);
    }


    /**
     * Nothing is applied yet: the room is stored and a confirmation dialog shows its name,
     * formatted rate, currency and per-night label, for example a room name, then "250.00
     * EUR/night" on the next line.
     */
    public void onSelectUpgradeItem(RoomTypeSynxis room) {
        mSelectedRoomUpgrade = room;
        String message = room.getRoom_type_name() + "\n" + room.getRoom_type_selected_rate().getRateFormatted() + " " + room.getRoom_type_selected_rate().getRateCurrency() + "/" + getResources().getString(R.string.night);
        showDialog(CustomDialogFragment.ROOM_UPGRADE_CONFIRMATION_DIALOG, message);
    }


    @Override
    public void onPositiveButtonClick(int dialogType) {
        if (dialogType == CustomDialogFragment.ROOM_UPGRADE_CONFIRMATION_DIALOG) {
            // Confirming replaces the selected room type of the room on the current tab;
            // the neutral button does the same.
            mBookingRooms.get(mCurrentIndex).setSelectedRoomType(mSelectedRoomUpgrade);
        }
    }

    @Override
    public void onNegativeButtonClick(int dialogType) {

    }

    /**
     * Does the same as the positive button for the upgrade confirmation; any other dialog type is
     * ignored.
     */
    @Override
    public void onNeutralButtonClick(int dialogType) {
        if (dialogType == CustomDialogFragment.ROOM_UPGRADE_CONFIRMATION_DIALOG) {
            mBookingRooms.get(mCurrentIndex).setSelectedRoomType(mSelectedRoomUpgrade);
        }
    }

    @Override
    public void onSubmit(AddOn addOn) {
        // Appends to the add-on list of the room on the current tab. The list must already exist,
        // and nothing here stops the same add-on being added twice.
        mBookingRooms.get(mCurrentIndex).getAddOnsArray().add(addOn);
        showDialog(CustomDialogFragment.SUCCESS_ADDON_DIALOG);
    }

    /**
     * Each call builds a new CustomDialogFragment under the tag "dialog" with this fragment as
     * callback, so its button clicks come back to onPositiveButtonClick, onNegativeButtonClick and
     * onNeutralButtonClick.
     */
    public void showDialog(int type, String message) {
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();

        // Create and show the dialog.
        CustomDialogFragment newFragment = CustomDialogFragment.newInstance(type);
        newFragment.setmCallback(this);
        newFragment.setmMessage(message);
        newFragment.show(ft, "dialog");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the logo stays hidden after returning from another screen.
        mActivity.hideRFLogo();

    }


}
