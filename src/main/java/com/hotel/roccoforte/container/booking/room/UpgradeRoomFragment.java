/*
 * Lets the guest add extras and take a room or suite upgrade for each booked room, then sends the
 * basket and moves on to the guest profile step. newInstance packs the rooms, add-ons, per-room
 * upgrade offers and hotel into the arguments, and onCreate reads them back. onCreateView builds a
 * tab per room and two lists, and a tab click sets mCurrentIndex and redraws them. Dialog
 * callbacks and onSubmit change the BookingRoom at mCurrentIndex. Continue builds one basket entry
 * per room and posts it through loader 64, and onLoadFinished stores the returned ids and opens
 * ProfileBookRoomFragment.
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
import com.hotel.roccoforte.adapter.AddOnsRecyclerViewAdapter;
import com.hotel.roccoforte.adapter.RoomUpgradeRecyclerViewAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.api.RESTLoader.HTTPVerb;
import com.hotel.roccoforte.api.RESTLoader.RESTResponse;
import com.hotel.roccoforte.container.booking.BookingTabBarController;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.AddOn;
import com.hotel.roccoforte.models.Amount;
import com.hotel.roccoforte.models.AvailableRate;
import com.hotel.roccoforte.models.BookingRoom;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.RoomType;
import com.hotel.roccoforte.models.ShoppingBasketData;
import com.hotel.roccoforte.models.ShoppingBasketResponse;
import com.hotel.roccoforte.models.UpgradeRoomSuite;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.DividerGridItemDecoration;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the loader callback for the basket request, the listener for CustomDialogFragment
 * buttons and the receiver of add-ons chosen in AddOnDialogFragment.
 */
public class UpgradeRoomFragment extends BookingTabBarController implements LoaderManager.LoaderCallbacks<RESTResponse>, CustomDialogFragment.DialogClickListener, AddOnDialogFragment.OnSubmitListener {

    /**
     * Argument keys are written in newInstance and read in onCreate, so both sides must use the
     * same constants.
     */
    private static final String BUNDLE_KEY_BOOKING_ROOMS = "bundle_key_booking_rooms";
    private static final String BUNDLE_KEY_ADD_ONS = "bundle_key_add_on";
    private static final String BUNDLE_KEY_BG_IMAGE_URL = "bundle_key_bg_image_url";

    private static final String BUNDLE_KEY_COUNT_ROOM = "bundle_key_count_room";
    private static final String BUNDLE_KEY_UPGRADED_ROOMS = "bundle_key_upgraded_rooms";
    private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";
    private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
    private static final String BUNDLE_KEY_NIGHTS = "bundle_key_nights";

    /**
     * One UpgradeRoomSuite per room, read by tab position in refreshRoomUpgradesAndUpsells.
     */
    private ArrayList<UpgradeRoomSuite> allUpgradedRooms;
    private ArrayList<AddOn> addOnList;
    /**
     * Sets both the number of tabs and how many BookingRoom entries go into the basket request.
     */
    private int mCountRooms = 1;
    private ArrayList<BookingRoom> mBookingRooms = new ArrayList<>();
    private String mBackgroundImageUrl = "";
    private CustomTextView mContinueButton;
    private LinearLayout mRoomUpsellsContainer;
    private LinearLayout mRoomUpgradesContainer;
    private RecyclerView mRecyclerViewUpsells;
    private RecyclerView mRecyclerViewUpgrades;
    private Hotel mSelectedHotel;
    private int mNights;
    private String mDefaultLogoImage = "";
    /**
     * Null until the first upgrade tap, and replaced by each later tap before its dialog is
     * answered.
     */
    private RoomType mSelectedRoomUpgrade;
    /**
     * Position of the room tab in view, which chooses the BookingRoom that dialog answers and
     * add-ons change. It is not saved in the arguments, so a new instance starts at 0.
     */
    private int mCurrentIndex = 0;
    /**
     * Chooses which tab stack the profile screen is pushed onto after a successful basket request.
     */
    private int mScreenIndex = 0;

    private static final String ADDON_DIALOG_TAG = "addon_dialog_tag";
    /**
     * Request code given to the add-on dialog through setTargetFragment.
     */
    public static final int DIALOG_FRAGMENT = 4;

    /**
     * Gives non-null lists until onCreate replaces them with the argument values.
     */
    public UpgradeRoomFragment() {
        allUpgradedRooms = new ArrayList<>();
        addOnList = new ArrayList<>();
    }

    /**
     * All values go through the arguments Bundle, so a fragment recreated by the system gets the
     * same data back in onCreate. upgradeRoomList is read by tab index, so it should hold an entry
     * for each of the countRooms rooms.
     */
    public static UpgradeRoomFragment newInstance(ArrayList<UpgradeRoomSuite> upgradeRoomList, ArrayList<AddOn> addOnList, ArrayList<BookingRoom> bookingRooms, int countRooms, String backgroundImageUrl, Hotel hotel, int nights, int screenIndex) {
        UpgradeRoomFragment fragment = new UpgradeRoomFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS, bookingRooms);
        args.putParcelableArrayList(BUNDLE_KEY_ADD_ONS, addOnList);
        args.putParcelableArrayList(BUNDLE_KEY_UPGRADED_ROOMS, upgradeRoomList);
        args.putInt(BUNDLE_KEY_COUNT_ROOM, countRooms);
        args.putInt(BUNDLE_KEY_NIGHTS, nights);
        args.putString(BUNDLE_KEY_BG_IMAGE_URL, backgroundImageUrl);
        args.putParcelable(BUNDLE_KEY_HOTEL, hotel);
        args.putInt(BUNDLE_KEY_SCREEN_INDEX, screenIndex);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Without arguments the field defaults stay: one room, empty lists and an empty background
        // URL.
        if (args != null) {
            allUpgradedRooms = args.getParcelableArrayList(BUNDLE_KEY_UPGRADED_ROOMS);
            mBookingRooms = args.getParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS);
            mCountRooms = args.getInt(BUNDLE_KEY_COUNT_ROOM);
            mBackgroundImageUrl = args.getString(BUNDLE_KEY_BG_IMAGE_URL);
            mSelectedHotel = args.getParcelable(BUNDLE_KEY_HOTEL);
            mNights = args.getInt(BUNDLE_KEY_NIGHTS);
            addOnList = args.getParcelableArrayList(BUNDLE_KEY_ADD_ONS);
            mScreenIndex = args.getInt(BUNDLE_KEY_SCREEN_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class builds the shared layout, which provides mBackgroundImage, mViewStub and
        // the views looked up below, so this call must come first.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Glide.with(mActivity).load(mBackgroundImageUrl).into(mBackgroundImage);

        mContinueButton = (CustomTextView) view.findViewById(R.id.continue_button);

        // The layout must be set before inflate, and a ViewStub can be inflated only once, so this
        // block runs once per view creation.
        mViewStub.setLayoutResource(R.layout.two_recyclerviews_button);
        View rootView = mViewStub.inflate();

        mRoomUpsellsContainer = (LinearLayout) rootView.findViewById(R.id.room_upsells_container);
        mRoomUpgradesContainer = (LinearLayout) rootView.findViewById(R.id.room_upgrades_container);

        mRecyclerViewUpsells = (RecyclerView) rootView.findViewById(R.id.recycler_view1);
        mRecyclerViewUpgrades = (RecyclerView) rootView.findViewById(R.id.recycler_view2);

        mContinueButton.setText(R.string.continue_text);

        // The divider is told 3 columns to match the 3-span GridLayoutManager set just below.
        mRecyclerViewUpsells.addItemDecoration(new DividerGridItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.treatments_grid_spacing),
                3));
        mRecyclerViewUpsells.setHasFixedSize(true);

        // use a grid layout manager
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerViewUpsells.setLayoutManager(mLayoutManager);
        mRecyclerViewUpsells.setItemAnimator(new DefaultItemAnimator());

        // Read before handleHeaderLogos, which falls back to this logo when no hotel was passed.
        mDefaultLogoImage = mActivity.mHelper.getmStaticImages().getRoccoforteLogo();

        // use a linear layout manager
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(mActivity);
        mRecyclerViewUpgrades.setLayoutManager(mLayoutManager2);
        mRecyclerViewUpgrades.setItemAnimator(new DefaultItemAnimator());

        // Takes the first mCountRooms room labels, so 2 rooms give two tabs.
        String[] tabBarItems = Arrays.copyOfRange(mActivity.getResources().getStringArray(R.array.rooms_array), 0, mCountRooms);
        loadTabBarItems(tabBarItems);

        handleHeaderLogos();
        // Shows the first room's offers, matching the starting mCurrentIndex of 0.
        refreshRoomUpgradesAndUpsells(0);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity.startTracking(DataHelper.CURRENT_SCREEN.UPGRADE_UPSELL_SCREEN);

        // Highlights the tapped tab, stores it as mCurrentIndex and redraws both lists for that
        // room, so later dialog answers and add-ons apply to this room.
        mTabBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setmSelectedIndex(position);
                mAdapter.notifyDataSetChanged();
                mCurrentIndex = position;
                refreshRoomUpgradesAndUpsells(position);
            }
        });

        // Continue only sends the basket, and moving to the next screen waits for onLoadFinished.
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNewShoppingBasketRequest();
            }
        });
    }

    /**
     * With no hotel the Roccoforte logo from the static images is shown.
     */
    public void handleHeaderLogos() {
        if (mSelectedHotel != null) {
            if (!Utils.isEmptyString(mSelectedHotel.getLogoImage()))
                Glide.with(mActivity).load(mSelectedHotel.getRedLogoImage()).into(mLogoImage);
            else
                Glide.with(mActivity).load("").into(mLogoImage);
        } else
            Glide.with(mActivity).load(mDefaultLogoImage).into(mLogoImage);
    }

    /**
     * An empty URL leaves the view as it is. The listener tints the loaded drawable red with
     * MULTIPLY, and both callbacks return false so Glide still shows the result or its own error
     * handling on the target.
     */
    public void loadImage(ImageView view, String imageUrl, int placeholderId) {
        if (!Utils.isEmptyString(imageUrl)) {
            Glide.with(mActivity).load(imageUrl)
                    .placeholder(placeholderId)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            resource.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                            return false;
                        }
                    })
                    .into(view);
        }
    }

    /**
     * The add-on list is the same for every tab, so the upsell section depends only on whether any
     * add-ons exist. Its adapter is rebuilt on each call.
     */
    public void refreshRoomUpgradesAndUpsells(int position) {
        //room upsells
        if (addOnList.size() > 0) {
            mRoomUpsellsContainer.setVisibility(View.VISIBLE);

            AddOnsRecyclerViewAdapter mAdapter1 = new AddOnsRecyclerViewAdapter(mActivity, this, addOnList);

            // set the adapter object to the Recyclerview
            mRecyclerViewUpsells.setAdapter(mAdapter1);
        } else {
            mRoomUpsellsContainer.setVisibility(View.GONE);
        }

        //room upgrades
        UpgradeRoomSuite upgradeRoomSuite = allUpgradedRooms.get(position);

        if (upgradeRoomSuite.getmUpgradeRoom() == null && upgradeRoomSuite.getmUpgradeSuite() == null) {
            mRoomUpgradesContainer.setVisibility(View.GONE);
        } else {

            mRoomUpgradesContainer.setVisibility(View.VISIBLE);

            // Holds at most two items: the room upgrade first, then the suite upgrade, each only
            // when present.
            ArrayList<RoomType> roomUpgradessList = new ArrayList<>();

            if (upgradeRoomSuite.getmUpgradeRoom() != null)
                roomUpgradessList.add(upgradeRoomSuite.getmUpgradeRoom());

            if (upgradeRoomSuite.getmUpgradeSuite() != null)
                roomUpgradessList.add(upgradeRoomSuite.getmUpgradeSuite());

            RoomUpgradeRecyclerViewAdapter mAdapter2 = new RoomUpgradeRecyclerViewAdapter(mActivity, this, roomUpgradessList);

            // set the adapter object to the Recyclerview
            mRecyclerViewUpgrades.setAdapter(mAdapter2);
        }

    }

    /**
     * Builds one ShoppingBasketData per room and posts them as one JSON body. Without a connection
     * no request is made and only the no-connection dialog is shown. The progress dialog opened
     * here is dismissed in onLoadFinished.
     */
    public void callNewShoppingBasketRequest() {
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name),
                    getString(R.string.progress_dialog_text), true);

            Uri uri = Uri.parse(String.format("https://api.example/booking%s", "/request"));

            Bundle bodyParams = new Bundle();
            bodyParams.putInt("rqtype", 801);
            bodyParams.putString("rsformat", "2");
            // mSelectedHotel must be non-null here, or this line throws.
            bodyParams.putString("hotel_code", mSelectedHotel.getHotelDataWarehouseReference());

            ArrayList<ShoppingBasketData> shoppingBaskets = new ArrayList<>();


            // Reads mBookingRooms from index 0 to mCountRooms - 1, so the list needs at least
            // mCountRooms entries.
            for (int i = 0; i < mCountRooms; i++) {
                BookingRoom bookingRoom = mBookingRooms.get(i);

                ShoppingBasketData shoppingBasketData = new ShoppingBasketData();
                // Each basket carries the room's own add-ons collected in onSubmit.
                shoppingBasketData.setAddons(bookingRoom.getAddOnsArray());

                AvailableRate selectedRate = bookingRoom.getSelectedAvailableRate();
                String ratePrice = selectedRate.getRatePrice();

                // collect the positions of the dots in the price text
                List<Integer> indexesOfDots = new ArrayList<Integer>();
                // dotCount counts every dot, and secondPositionInText keeps the index of the
                // second one. For "1.234.56" the dots are at 1 and 5, so secondPositionInText is
                // 5.
                int index = 0, dotCount = 0;
                int secondPositionInText = 0;
                while (index < ratePrice.length()) {
                    if (ratePrice.charAt(index) == '.') {
                        dotCount++;
                        indexesOfDots.add(index);

                        if (dotCount == 2)
                            secondPositionInText = index;
                    }

                    index++;
                }

                String str = ratePrice;
                // Price text is normalised before Float.parseFloat. With a comma, the commas are
                // treated as thousands separators and removed, so "1,234.56" gives "1234.56".
                // With no comma but two or more dots, the text is cut at the second dot, so
                // "1.234.56" gives "1.234". Otherwise the text is parsed as it stands.
                if (ratePrice.contains(",")) {
                    str = str.replace(",", "");
                } else if (indexesOfDots.size() > 1) {
                    str = ratePrice.substring(0, secondPositionInText);
                }
                // The float is truncated toward zero, so "1,234.56" becomes 1234.56 and then 1234.
                // Text that is still not a number, such as one with a currency sign, makes
                // Float.parseFloat throw NumberFormatException.
                int rPrice = (int) Float.parseFloat(str);

                // Amount gets the rate currency, the formatted rate, the numeric rate, the parsed
                // whole price and the numeric rate divided by 100.
                shoppingBasketData.setAmount(new Amount(Utils.makeBlankIfEmpty(selectedRate.getRateCurrency()), selectedRate.getRateFormatted(), selectedRate.getRateNumeric(), rPrice, selectedRate.getRateNumeric() / 100));
                // The category is the room type currently selected on the room, so an upgrade
                // confirmed earlier is what gets booked.
                shoppingBasketData.setCategoryId(bookingRoom.getSelectedRoomType().getRoom_type_ID());
                shoppingBasketData.setRateId(selectedRate.getRate_id());
                shoppingBasketData.setDetailId(selectedRate.getRateCodeDetailId());
                shoppingBasketData.setNumAdults(bookingRoom.getAdults());
                shoppingBasketData.setNumChild1(bookingRoom.getChildren());
                shoppingBasketData.setMpehotel(bookingRoom.getHotelProtelId());
                shoppingBasketData.setFrom(bookingRoom.getRoomFromDate());
                shoppingBasketData.setTo(bookingRoom.getRoomToDate());

                shoppingBaskets.add(shoppingBasketData);
            }

            Gson gson = new Gson();
            // Serialised as a JSON array in room order, so the responses can be matched to rooms
            // by index in onLoadFinished.
            String json = gson.toJson(shoppingBaskets);

            bodyParams.putString("json_post_body", json);

            Bundle options = new Bundle();
            // These keys must match the ones onCreateLoader checks, or it returns null and no
            // request is sent.
            options.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            options.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", bodyParams);

            // restartLoader drops any earlier loader with this id, so each tap sends a fresh
            // request. Id 64 makes onCreateLoader choose POST_JSON and onLoadFinished parse basket
            // responses.
            mActivity.getSupportLoaderManager().restartLoader(64, options, this);
        } else
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
    }

    /**
     * Clears the stored guest details on every booking room, so the profile step that follows
     * starts with empty fields. It is called only after a successful basket request.
     */
    public void eraseProfileFromCache() {
        if (mBookingRooms != null) {
            for (int i = 0; i < mBookingRooms.size(); i++) {
                BookingRoom bookingRoom = mBookingRooms.get(i);
                bookingRoom.setUser_salutation(null);
                bookingRoom.setUser_birthdate(null);
                bookingRoom.setUser_first_name(null);
                bookingRoom.setUserlast_name(null);
                bookingRoom.setUser_city(null);
                bookingRoom.setUser_country(null);
                bookingRoom.setUser_zip(null);
                bookingRoom.setUser_street(null);
                bookingRoom.setUser_mobile(null);
                bookingRoom.setUser_fax(null);
                bookingRoom.setUser_email(null);
                bookingRoom.setUser_company(null);
            }
        }
    }

    @Override
    public Loader<RESTResponse> onCreateLoader(int id, Bundle args) {
        // Any other id with both keys gets a GET loader, and missing arguments yield no loader.
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

            if (id == 64)
                return new RESTLoader(mActivity, HTTPVerb.POST_JSON, action, params);
            else
                return new RESTLoader(mActivity, HTTPVerb.GET, action, params);
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTResponse> loader, RESTResponse data) {
        // Dismissed before the status is checked, so every outcome removes the progress dialog.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        // Any status other than 200 shows the internal error dialog. A 200 with an empty body
        // shows the no-data dialog.
        int status = data.getCode();
        String response = data.getData();
        switch (status) {
            case HttpURLConnection.HTTP_OK:
                if (!response.equals("")) {
                    if (loader.getId() == 64) {
                        ArrayList<ShoppingBasketResponse> responses = DataParser.parseShoppingBasketResponses(response);
                        boolean success = true;

                        // The first failed response shows its own message and ends the check, so
                        // at most one failure dialog appears.
                        for (int i = 0; i < responses.size(); i++) {
                            if (!responses.get(i).isSuccess()) {
                                success = false;
                                showDialog(CustomDialogFragment.FAIL_SHOPPING_BASKET_DIALOG, responses.get(i).getMessage());
                                break;
                            }
                        }

                        // Moves on only when every response succeeded and there is one response
                        // per room. Response i is paired with room i, which relies on the request
                        // order.
                        if (responses.size() == mCountRooms && success) {
                            for (int i = 0; i < responses.size(); i++) {
                                BookingRoom bookingRoom = mBookingRooms.get(i);
                                bookingRoom.setBasket_id(responses.get(i).getBasketId());
                                bookingRoom.setItem_id(responses.get(i).getItemId());
                            }

                            eraseProfileFromCache();

                            // Screen index 0 pushes onto the book-room tab stack and passes 0 on.
                            // Any other value pushes onto the search-hotel tab stack and passes 1.
                            if (mScreenIndex == 0) {
                                ProfileBookRoomFragment fragment = ProfileBookRoomFragment.newInstance(mBookingRooms, mCountRooms, mBackgroundImageUrl, mSelectedHotel, mNights, 0);
                                mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_ROOM_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                            } else {
                                ProfileBookRoomFragment fragment = ProfileBookRoomFragment.newInstance(mBookingRooms, mCountRooms, mBackgroundImageUrl, mSelectedHotel, mNights, 1);
                                mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                            }
                        }
                    }

                } else
                    showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                break;
            default:
                showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<RESTResponse> loader) {

    }

    /**
     * Position is an index into addOnList, which is the list the upsell adapter shows.
     */
    public void onSelectAddOnItem(int position) {
        showAddOnDialog(position);
    }

    public void showAddOnDialog(int position) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        AddOnDialogFragment alertDialog = AddOnDialogFragment.newInstance(addOnList.get(position));
        // This fragment is the dialog's target with request code DIALOG_FRAGMENT, and it
        // implements OnSubmitListener to take the chosen add-on.
        alertDialog.setTargetFragment(this, DIALOG_FRAGMENT);
        alertDialog.show(fm, ADDON_DIALOG_TAG);
    }

    /**
     * Example title: the room type name, a line break, then the formatted rate, a space, the
     * currency, "/" and the night text.
     */
    public void onSelectUpgradeItem(RoomType mRoomType) {
        // The chosen room type is kept until the confirmation dialog answers, and it is
        // then applied to the current tab's room.
        mSelectedRoomUpgrade = mRoomType;
        String title = mRoomType.getRoom_type_name() + "\n" + mRoomType.getRoom_type_selected_rate().getRateFormatted()
                + " " + mRoomType.getRoom_type_selected_rate().getRateCurrency() + "/" + getResources().getString(R.string.night);
        showDialog(CustomDialogFragment.ROOM_UPGRADE_CONFIRMATION_DIALOG, title);
    }

    /**
     * The upgrade held in mSelectedRoomUpgrade is left unapplied, and the booking room keeps its
     * type.
     */
    @Override
    public void onNegativeButtonClick(int id) {

    }

    @Override
    public void onPositiveButtonClick(int id) {
        // Both the positive and neutral buttons apply the upgrade, and the negative
        // button discards it.
        if (id == CustomDialogFragment.ROOM_UPGRADE_CONFIRMATION_DIALOG)
            mBookingRooms.get(mCurrentIndex).setSelectedRoomType(mSelectedRoomUpgrade);
    }

    @Override
    public void onNeutralButtonClick(int id) {
        if (id == CustomDialogFragment.ROOM_UPGRADE_CONFIRMATION_DIALOG)
            mBookingRooms.get(mCurrentIndex).setSelectedRoomType(mSelectedRoomUpgrade);
    }

    /**
     * The add-on goes to the current tab's room and is sent with that room's basket entry when
     * Continue is pressed.
     */
    @Override
    public void onSubmit(AddOn addOn) {
        mBookingRooms.get(mCurrentIndex).getAddOnsArray().add(addOn);
        showDialog(CustomDialogFragment.SUCCESS_ADDON_DIALOG);
    }

    /**
     * Each call makes a new dialog whose button clicks come back to this fragment's onPositive,
     * onNegative and onNeutral methods with the dialog type as id.
     */
    public void showDialog(int dialogType, String message) {
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        CustomDialogFragment alertDialog = CustomDialogFragment.newInstance(dialogType);
        alertDialog.setmCallback(this);
        alertDialog.setmMessage(message);
        alertDialog.show(ft, "dialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.hideRFLogo();
    }
}
