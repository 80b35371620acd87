/*
 * Lists the room types and rates for each booked room, one tab per room, lets the user pick
 * exactly one rate per room with checkboxes, and then moves the booking on. Arguments are read in
 * onCreate. onCreateView builds the views and shows the first room. onActivityCreated copies room
 * types into mBookingRooms and wires the tab and Continue listeners. mBookingRooms and
 * mProtelAvailableRoomTypesList are both indexed by tab position, and the checkbox listeners write
 * the chosen rate into the room at that index. Continue checks that every room has a rate, then
 * sends an articles request (loader 57). Its response either opens UpgradeRoomFragment or sends a
 * shopping-basket POST (loader 64), whose success stores basket IDs and opens
 * ProfileBookRoomFragment.
 */
package com.hotel.roccoforte.container.booking.room;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.RoomTypeRecyclerViewAdapter;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.booking.BookingTabBarController;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.AddOn;
import com.hotel.roccoforte.models.Amount;
import com.hotel.roccoforte.models.AvailableRate;
import com.hotel.roccoforte.models.BookingRoom;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.ProtelAvailableRoomTypesResponse;
import com.hotel.roccoforte.models.RoomType;
import com.hotel.roccoforte.models.ShoppingBasketData;
import com.hotel.roccoforte.models.ShoppingBasketResponse;
import com.hotel.roccoforte.models.UpgradeRoomSuite;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.DividerItemDecoration;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fields such as mActivity, mViewStub, mTabBar, mAdapter, mBackgroundImage, mLogoImage and
 * mProgressDialog come from BookingTabBarController. The fragment is the loader callback for both
 * REST requests and tells them apart by loader ID.
 */
public class RoomTypesAvailabilityFragment extends BookingTabBarController implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>
{
    /**
     * Tags under which the rate-detail and room-description dialogs are shown through the
     * activity's fragment manager.
     */
    private static final String ROOM_DIALOG_TAG = "room_dialog_tag";
    private static final String ROOM_DESCRIPTION_DIALOG_TAG = "room_description_dialog_tag";

    /**
     * Argument keys are written in newInstance and read back in onCreate, so both sides must use
     * the same constant.
     */
    private static final String BUNDLE_KEY_ROOM_TYPES = "bundle_key_room_types";
    private static final String BUNDLE_KEY_COUNT_ROOM = "bundle_key_count_room";
    private static final String BUNDLE_KEY_BG_IMAGE_URL =  "bundle_key_bg_image_url";
    private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
    private static final String BUNDLE_KEY_NIGHTS = "bundle_key_nights";
    private static final String BUNDLE_KEY_BOOKING_ROOMS = "bundle_key_booking_rooms";
    private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";

    private RecyclerView mRecyclerView;
    private RoomTypeRecyclerViewAdapter mRoomTypesAdapter;
    private CustomTextView mContinueButton;
    /**
     * One response per booked room, in tab order; refreshRoomTypes(position) reads the entry at
     * the same index it uses in mBookingRooms.
     */
    private ArrayList<ProtelAvailableRoomTypesResponse> mProtelAvailableRoomTypesList = new ArrayList<>();
    private Hotel mHotel;
    /**
     * Hotel taken from the arguments; it supplies the logos and the hotel codes sent with both
     * requests, so both request methods need it non-null.
     */
    private Hotel mSelectedHotel;

    /**
     * One BookingRoom per room. This fragment writes the selected rate, room type, hotel ID and
     * basket IDs into it and then passes the list on to the next screen.
     */
    public ArrayList<BookingRoom> mBookingRooms = new ArrayList<>();
    /**
     * Rebuilt on each articles response, with one upgrade pair per room, and handed to
     * UpgradeRoomFragment.
     */
    private ArrayList<UpgradeRoomSuite> allUpgradedRooms = new ArrayList<>();
    /**
     * Add-ons parsed from the articles response; the same list is attached to every room's basket
     * entry.
     */
    private ArrayList<AddOn> addOnList = new ArrayList<>();
    private LinearLayout llRoomTypesContainer;
    private ScrollView svRoomTypes;
    /**
     * Number of rooms being booked. It sets how many tab labels are shown and how many rooms are
     * checked and sent; an argument value replaces the default of 1.
     */
    private int mCountRoom = 1;
    /**
     * Only passed forward to the next fragments.
     */
    private int mNights;
    private String mBackgroundImageUrl = "";
    private String mDefaultLogoImage = "";
    /**
     * Set to true by a tab click when the helper status is true and the clicked tab matches the
     * adapter's position.
     */
    private boolean isChecked = false;
    /**
     * 0 sends the next screen onto BOOK_ROOM_TAB's stack; any other value sends it onto
     * SEARCH_HOTEL_TAB's stack.
     */
    private int mScreenIndex = 0;

    /*--------------------------------------------------------------------------------------------*/

    public static RoomTypesAvailabilityFragment newInstance(ArrayList<ProtelAvailableRoomTypesResponse> list, ArrayList<BookingRoom> bookingRooms, int countRooms, String backgroundImageUrl, Hotel selectedHotel, int nights, int fromScreen)
    {
        // Stores every input in the arguments Bundle, which the framework keeps when it re-creates
        // the fragment, so onCreate can rebuild the state from there.
        RoomTypesAvailabilityFragment f = new RoomTypesAvailabilityFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS, bookingRooms);
        args.putParcelableArrayList(BUNDLE_KEY_ROOM_TYPES, list);
        args.putInt(BUNDLE_KEY_COUNT_ROOM, countRooms);
        args.putInt(BUNDLE_KEY_NIGHTS,nights);
        args.putString(BUNDLE_KEY_BG_IMAGE_URL, backgroundImageUrl);
        args.putParcelable(BUNDLE_KEY_HOTEL,selectedHotel);
        args.putInt(BUNDLE_KEY_SCREEN_INDEX,fromScreen);
        f.setArguments(args);

        return f;
    }

    /*--------------------------------------------------------------------------------------------*/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Get input arguments
        Bundle args = getArguments();
        // With no arguments the field defaults stay: empty lists, one room and screen index 0.
        if (args != null)
        {
            // A missing key makes getParcelableArrayList return null, which
            // prepareAvailabilityData checks for but refreshRoomTypes does not.
            mProtelAvailableRoomTypesList = args.getParcelableArrayList(BUNDLE_KEY_ROOM_TYPES);
            mBookingRooms = args.getParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS);
            // getInt returns 0 for a missing key, which would give zero tab labels and skip every
            // validation loop.
            mCountRoom = args.getInt(BUNDLE_KEY_COUNT_ROOM);
            mBackgroundImageUrl = args.getString(BUNDLE_KEY_BG_IMAGE_URL);
            mSelectedHotel = args.getParcelable(BUNDLE_KEY_HOTEL);
            mNights = args.getInt(BUNDLE_KEY_NIGHTS);
            mScreenIndex = args.getInt(BUNDLE_KEY_SCREEN_INDEX);
        }
    }

    /*--------------------------------------------------------------------------------------------*/

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base layout returned here holds the continue button, the background and logo images
        // and the view stub filled below.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        mContinueButton = (CustomTextView) v.findViewById(R.id.continue_button);

        // Request background image
        Glide.with(mActivity).load(mBackgroundImageUrl).into(mBackgroundImage);


        // Inflate layout
        mViewStub.setLayoutResource(R.layout.recyclerview);
        // A ViewStub can be inflated only once, and doing so replaces the stub with the
        // RecyclerView layout whose container and scroll view are looked up next.
        View inflated = mViewStub.inflate();
        mRecyclerView = (RecyclerView)inflated.findViewById(R.id.recycler_view);
        llRoomTypesContainer = (LinearLayout)inflated.findViewById(R.id.llRoomTypesContainer);
        svRoomTypes = (ScrollView)inflated.findViewById(R.id.svRoomTypes);

        // Vertical list manager for the room-type adapter, which refreshRoomTypes replaces on each
        // refresh.
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(llm);

        // Set item decorator
        mRecyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(mActivity, R.drawable.transparent_image)));

        // Set Booking tab bar
        loadTabBarItems(Arrays.copyOfRange(mActivity.getResources().getStringArray(R.array.rooms_array), 0, mCountRoom));


        // Must run after the container and scroll view lookups because it fills
        // llRoomTypesContainer. It shows room 0. The tab labels above are the first mCountRoom
        // entries of rooms_array, for example indices 0 and 1 when two rooms are booked.
        refreshRoomTypes(0);



        //Set logo
        handleHeaderLogos();

 

        // Load cached base values
        if (mActivity.mHelper.getmStaticImages() != null)
        {
            // Read after handleHeaderLogos has run, so this value is used by later calls to that
            // method, not by the one just made.
            mDefaultLogoImage = mActivity.mHelper.getmStaticImages().getRoccoforteLogo();
        }

        if (mSelectedHotel != null)
        {
            // When a hotel is set, its red logo is loaded into the header logo view.
            Glide.with(mActivity).load(mSelectedHotel.getRedLogoImage()).into(mLogoImage);
        }


        return v;
    }

    /*--------------------------------------------------------------------------------------------*/

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The listeners below use views from onCreateView, so they are attached only once the view
        // and activity exist.
        super.onActivityCreated(savedInstanceState);

        // On ACTION_DOWN, and only when the list has children, the listener asks its parents not
        // to intercept the touch sequence, so the list keeps the gesture.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
            {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
            {
                if(rv.getChildCount() > 0)
                {
                    rv.findChildViewUnder(e.getX(), e.getY());
                    if(e.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        rv.requestDisallowInterceptTouchEvent(true);
                    }
                }
                //returns false to propagate event to scrollview
                return false;
            }
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e)
            {
            }
        });

        // Records this screen for tracking each time the activity is created.
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_ROOM_AVAILABILITIES_SCREEN);

        // Prepare the data for the next steps of booking
        prepareAvailabilityData();

        // Selecting a tab switches the shown room: it moves the tab highlight and rebuilds the
        // rate list for that room index.
        mTabBar.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Both values are read before refreshRoomTypes, because the refresh replaces
                // mRoomTypesAdapter with one built for the new position.
                boolean checkedStatus = mActivity.mHelper.getStatus();
                int adapterPosition = mRoomTypesAdapter.getPosition();

                mAdapter.notifyDataSetChanged();
                mAdapter.setmSelectedIndex(position);
                refreshRoomTypes(position);
                // Shows a toast and sets isChecked when the clicked tab is the adapter's current
                // room and the helper reports a true status.
                if(adapterPosition == position && checkedStatus == true){
                    Toast.makeText(getActivity(), "selected !!", Toast.LENGTH_SHORT).show();

                    isChecked=true;
                }


            }
        });

        // Continue first checks every room and then sends the articles request; the basket request
        // follows only from that response.
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             callHotelArticles();
            }
        });
    }


    /*--------------------------------------------------------------------------------------------*/

    //----------------------------------------------------------------------------------------------------------------------------

    public void handleHeaderLogos()
    {
        // With a hotel, a non-empty logo field loads the red logo image and an empty one loads an
        // empty path. Without a hotel, the cached default logo is used.
        if(mSelectedHotel != null)
        {
            if(!Utils.isEmptyString(mSelectedHotel.getLogoImage()))
            {
                Glide.with(mActivity).load(mSelectedHotel.getRedLogoImage()).into(mLogoImage);
            }
            else
            {
                Glide.with(mActivity).load(("")).into(mLogoImage);

            }

        }
        else
        {
            Glide.with(mActivity).load(mDefaultLogoImage).into(mLogoImage);

        }
    }

    /*--------------------------------------------------------------------------------------------*/
    public void refreshRoomTypes(final int position)
    {
        // Clears the rows from the previous tab so that clearAllCheckboxes and the checked states
        // apply to this room only, then scrolls back to the top. position must be a valid index in
        // both mProtelAvailableRoomTypesList and mBookingRooms.
        llRoomTypesContainer.removeAllViews();
        svRoomTypes.fullScroll(ScrollView.FOCUS_UP);
        ProtelAvailableRoomTypesResponse ptArt = mProtelAvailableRoomTypesList.get(position);


        // Each room type adds one header row, followed by one checkbox row per available rate.
        for(int a = 0; a < ptArt.getListRoomTypes().size(); a++)
        {
            final RoomType rt = ptArt.getListRoomTypes().get(a);

            // Inflate Room Header
            RelativeLayout rl = (RelativeLayout) getLayoutInflater().inflate(R.layout.room_type_header, llRoomTypesContainer, false);
            CustomTextView roomTypeTitle = (CustomTextView)rl.findViewById(R.id.ctvHeaderTitle);
            roomTypeTitle.setText(rt.getRoom_type_name());

            // The description button opens a dialog for this room type; rt is final so the
            // listener can capture it.
            rl.findViewById(R.id.ctvDescriptionButton).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    FragmentManager fm = mActivity.getSupportFragmentManager();

                    RoomDescriptionDialodFragment dialog = RoomDescriptionDialodFragment.newInstance(rt);
                    dialog.show(fm, ROOM_DESCRIPTION_DIALOG_TAG);
                }
            });



            // The header is added before its rate rows, so each rate appears under its room type.
            llRoomTypesContainer.addView(rl);

            ArrayList<AvailableRate> availableRates = rt.getRoom_type_list_rates();



            for(int b = 0; b < availableRates.size(); b++)
            {

                final AvailableRate ar = availableRates.get(b);

                // Inflate Item
                final RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.room_type_single_item, llRoomTypesContainer, false);

                // Format Price
                DecimalFormat decim = new DecimalFormat("#,###,###");
                // The pattern groups thousands and has no decimal places, so a value of 12500
                // prints as "12,500".
                String formatF = decim.format(ar.getRateFormatted());
                // Joins the rate name, the formatted price, the currency, a slash and the
                // localized night string, for example rate name, "12,500", currency, "/" and the
                // night text.
                String printRateText = ar.getRateName() + " " + formatF + " " + ar.getRateCurrency() +"/" + mActivity.getResources().getString(R.string.night);
                CustomTextView rateNameCtv = (CustomTextView)itemLayout.findViewById(R.id.ctvRoomTypeName);
                rateNameCtv.setText(printRateText);

                // Open Moreinfo dialog
                itemLayout.findViewById(R.id.ctvRoomTypeName).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fm = mActivity.getSupportFragmentManager();

                        // Opens the rate details dialog for this rate, together with the image of
                        // its room type.
                        RoomDialogFragment dialog = RoomDialogFragment.newInstance(ar, rt.getRoom_type_image());
                        dialog.show(fm, ROOM_DIALOG_TAG);
                    }
                });

                // Checkbox State
                if(mBookingRooms.get(position).getSelectedAvailableRate() == ar)
                {
                    // The == is an identity comparison, so the box starts checked only when the
                    // stored rate is this same AvailableRate object from the list.
                    CheckBox cbRateName = (CheckBox)itemLayout.findViewById(R.id.cbRoomType);
                    // The state is set before the listener is attached below, so restoring it does
                    // not run the selection logic.
                    cbRateName.setChecked(true);
                }
                else
                {
                    CheckBox cbRateName = (CheckBox)itemLayout.findViewById(R.id.cbRoomType);
                    cbRateName.setChecked(false);
                }


                // Add listener
                ((CheckBox) itemLayout.findViewById(R.id.cbRoomType)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // Unchecking a box only drops the selection when this rate was the one
                        // selected for the room.
                        if (!isChecked)
                        {
                            // Identity check again; a box holding a different rate leaves the
                            // room's selection alone.
                            if (mBookingRooms.get(position).getSelectedAvailableRate() == ar)
                            {
                                mBookingRooms.get(position).setSelectedAvailableRate(null);
                            }
                            return;
                        }

                        // The tag marks the box that was just toggled so clearAllCheckboxes skips
                        // it; it is reset to "" afterwards so the next selection can uncheck this
                        // box.
                        buttonView.setTag("checked");

                        // Checking a box makes this rate the selection for the room at this tab
                        // position; the rate and room type are stored together so the basket
                        // request can read both.
                        mBookingRooms.get(position).setSelectedAvailableRate(ar);
                        mBookingRooms.get(position).setSelectedRoomType(rt);

                        // Runs after the new rate is stored. When the other boxes are unchecked
                        // their listeners receive false, but their rate no longer matches the
                        // selection, so they leave it in place.
                        clearAllCheckboxes(llRoomTypesContainer, (CheckBox) itemLayout.findViewById(R.id.cbRoomType));

                        buttonView.setTag("");
                    }
                });

                // Add item
                llRoomTypesContainer.addView(itemLayout);
            }
        }

         // A new adapter is built on every refresh and carries the room position that the tab
         // click listener later reads back through getPosition.
         mRoomTypesAdapter = new RoomTypeRecyclerViewAdapter(mActivity,this,ptArt.getListRoomTypes(), position);
         mRecyclerView.setAdapter(mRoomTypesAdapter);
    }

    /**
     * Walks the view tree depth-first because each checkbox sits inside an inflated item layout,
     * not directly in the container.
     */
    private void clearAllCheckboxes(ViewGroup parent, CheckBox excludeCbView)
    {
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);

            if (child instanceof ViewGroup)
            {
                // Nested groups are searched recursively, so checkboxes at any depth are reached.
                clearAllCheckboxes((ViewGroup) child, excludeCbView);
            }
            else if (child != null && child instanceof CheckBox)
            {
                CheckBox cb = (CheckBox) child;

                if(cb.getTag() != "checked")
                {
                    cb.setChecked(false);
                }
            }
        }
    }

    /*--------------------------------------------------------------------------------------------*/

    public void loadImage(ImageView img, String imageUrl, int placeHolderImage)
    {
        // An empty URL does nothing, so the view keeps whatever image it already shows.
        if (!Utils.isEmptyString(imageUrl))
        {
            // The placeholder is shown while the image loads; the listener tints the image once it
            // arrives.
            Glide.with(mActivity).load(imageUrl).placeholder(placeHolderImage).listener(new RequestListener<String, GlideDrawable>()
            {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
                {
                    // Returning false lets Glide handle the failure in its usual way.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
                {
                    // Tints the loaded drawable red with MULTIPLY. Returning false lets Glide
                    // still place it into the view.
                    resource.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                    return false;
                }

            }).into(img);
        }
    }

    /*--------------------------------------------------------------------------------------------*/

    public void prepareAvailabilityData()
    {
        // Copies each response's room types and hotel ID into the room at the same index.
        // mBookingRooms must have at least as many entries as the response list.
        if(mProtelAvailableRoomTypesList != null)
        {
            for(int i = 0; i < mProtelAvailableRoomTypesList.size(); i++)
            {
                mBookingRooms.get(i).setRoomTypes(mProtelAvailableRoomTypesList.get(i).getListRoomTypes());
                mBookingRooms.get(i).setHotelProtelId(mProtelAvailableRoomTypesList.get(i).getHotelProtelId());

            }
        }
    }


    /*--------------------------------------------------------------------------------------------*/


public void callHotelArticles()
    {
        // Checks rooms in order and stops at the first room without a rate. It switches to that
        // room's tab, shows its rates and names it 1-based in the dialog, so index 1 is reported
        // as room 2.
        boolean bookingReady = true;

        for(int a = 0 ; a < mCountRoom; a++)
        {
           if(mBookingRooms.get(a).getSelectedAvailableRate() == null)
            {
                bookingReady = false;
                mAdapter.setmSelectedIndex(a);
                mAdapter.notifyDataSetChanged();
                refreshRoomTypes(a);
                showDialog(CustomDialogFragment.SELECT_RATE_DIALOG, getString(R.string.select_rate) + " " + (a + 1));
                break;
            }
        }
        if(bookingReady == true)
        {
            // Is connected to Internet?
            if (Utils.isConnected(mActivity))
            {
                // Show progress dialog
                mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name), getString(R.string.progress_dialog_text), true);

                // Build Uri
                Uri uri = Uri.parse(String.format("https://apps.example/hotel%s", "/request"));

                // Build parameters
                Bundle params = new Bundle();
                // Parameters for the articles GET; this request sends the numeric hotel ID.
                params.putInt("rqtype", 804);
                // Reads mSelectedHotel, so a null hotel here throws.
                params.putInt("hotel_code", mSelectedHotel.getHotelId());
                params.putString("rsformat", "2");

                //Package params to send
                Bundle extras = new Bundle();
                // onCreateLoader reads the URI and parameters back under these two keys.
                extras.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
                // restartLoader with ID 57 drops any earlier loader with that ID, so each tap
                // sends a fresh request, and onLoadFinished picks the articles branch by this ID.
                extras.putParcelable("com.hotel.roccoforte.ARGS_PARAMS",params);

                // Initialize REST loader
                mActivity.getSupportLoaderManager().restartLoader(57, extras, this);
            }
            else
            {
                // With no connection, no request is made and no progress dialog is shown.
                showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            }
        }
    }



    /*--------------------------------------------------------------------------------------------*/

    public void showDialog(int id, String errorMsg)
    {
        // Show simple error dialog
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Builds the dialog by type ID, sets its message, and shows it in a new transaction under
        // the tag "dialog".
        CustomDialogFragment newFragment = CustomDialogFragment.newInstance(id);
        newFragment.setmMessage(errorMsg);
        newFragment.show(ft, "dialog");
    }

    /*--------------------------------------------------------------------------------------------*/

    public void callNewShoppingBasketRequest()
    {
        // Runs the same first-missing-rate check as callHotelArticles, because this method is also
        // reached straight from the articles response.
        boolean bookingReady = true;

        for(int a = 0 ; a < mCountRoom; a++)
        {

            if(mBookingRooms.get(a).getSelectedAvailableRate() == null)
            {
                bookingReady = false;

                mAdapter.setmSelectedIndex(a);
                mAdapter.notifyDataSetChanged();
                refreshRoomTypes(a);

                 showDialog(CustomDialogFragment.SELECT_RATE_DIALOG);

                showDialog(CustomDialogFragment.SELECT_RATE_DIALOG, getString(R.string.select_rate) + " " + (a + 1));

                break;
            }
        }

        if(bookingReady == true)
        {
            // Is connected to Internet?
            if (Utils.isConnected(mActivity))
            {
                // Show progress dialog
                mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name), getString(R.string.progress_dialog_text), true);

                // Build Uri
                Uri uri = Uri.parse(String.format("https://apps.example/hotel%s", "/request"));

                // Build parameters
                Bundle params = new Bundle();
                // Unlike the articles request, this one sends the hotel's warehouse reference as a
                // string hotel code.
                params.putInt("rqtype", 801);
                params.putString("rsformat", "2");
                params.putString("hotel_code", mSelectedHotel.getHotelDataWarehouseReference());

                // One basket entry per room, in room order; onLoadFinished pairs the responses
                // back to the rooms by this same index.
                ArrayList<ShoppingBasketData> shoppingData = new ArrayList<>();

                for(int s = 0; s < mCountRoom; s++)
                {
                    BookingRoom br = mBookingRooms.get(s);

                    ShoppingBasketData sbd = new ShoppingBasketData();
                    // Every room's entry gets the same add-on list that was parsed from the
                    // articles response.
                    sbd.setAddons(addOnList);

                    AvailableRate ar = br.getSelectedAvailableRate();
                    // Drops thousands commas and truncates the parsed price toward zero, e.g.
                    // "1,149.90" gives 1149; a non-numeric price throws NumberFormatException.
                    int rateCurrencyInt = (int)Float.parseFloat(ar.getRatePrice().replace(",", ""));
                    // The currency is blanked when empty, and the truncated integer price from the
                    // line above is passed alongside the rate's formatted and numeric values.
                    Amount am = new Amount(Utils.makeBlankIfEmpty(ar.getRateCurrency()), ar.getRateFormatted(), ar.getRateNumeric(), rateCurrencyInt, ar.getRateNumeric()/100);
                    sbd.setAmount(am);
                    // The room type is stored together with the rate in the checkbox listener, so
                    // a room that passed the check has both.
                    sbd.setCategoryId(br.getSelectedRoomType().getRoom_type_ID());
                    sbd.setRateId(ar.getRate_id());
                    sbd.setDetailId(ar.getRateCodeDetailId());
                    sbd.setNumAdults(br.getAdults());
                    sbd.setNumChild1(br.getChildren());
                    // The hotel ID was copied in by prepareAvailabilityData.
                    sbd.setMpehotel(br.getHotelProtelId());
                    sbd.setFrom(br.getRoomFromDate());
                    sbd.setTo(br.getRoomToDate());

                    shoppingData.add(sbd);
                }


                Gson gson = new Gson();
                // Gson serializes the list as a JSON array, which is sent as the POST body
                // parameter.
                String json = gson.toJson(shoppingData);
                params.putString("json_post_body",json);

                //Package params to send
                Bundle extras = new Bundle();
                extras.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
                // Loader ID 64 makes onCreateLoader choose a JSON POST and makes onLoadFinished
                // take the basket branch.
                extras.putParcelable("com.hotel.roccoforte.ARGS_PARAMS",params);

                // Initialize REST loader
                mActivity.getSupportLoaderManager().restartLoader(64, extras, this);
            }
            else
            {
                showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            }
        }
    }

    /*--------------------------------------------------------------------------------------------*/

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args)
    {
        // Returns a loader only when both keys are present; otherwise it returns null.
        if (args != null &&
                args.containsKey("com.hotel.roccoforte.ARGS_URI") &&
                args.containsKey("com.hotel.roccoforte.ARGS_PARAMS"))
        {
            Uri action = (Uri) args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle q = (Bundle) args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

            // The shopping basket loader posts JSON, everything else is a GET
            if(id == 64)
            {
                return new RESTLoader(mActivity, RESTLoader.HTTPVerb.POST_JSON, action, q);
            }
            else
            {
                return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, action, q);
            }
        }
        return null;
    }

    /*--------------------------------------------------------------------------------------------*/

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse result)
    {
        // The progress dialog is dismissed before any result check, so it closes on both success
        // and error paths.
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
        }

        // Server returned "OK" 200?
        if (result.getCode() == HttpURLConnection.HTTP_OK)
        {
            // Check does we have any data in server response?
            if (!result.getData().equals(""))
            {
                // The loader ID tells which request finished: 57 for articles, 64 for the basket.
                int loaderState = loader.getId();

                if (loaderState == 57)
                {
                    // show becomes true when any room has an upgrade room or suite.
                    boolean show = false;
                    addOnList = DataParser.parseAddOnList(result.getData());
                    allUpgradedRooms = new ArrayList<>();

                    for(int a = 0; a < mCountRoom; a++)
                    {


                        // Filters each room's upgrade room by rate ID and its upgrade suite by
                        // sort order, and stores both as one pair per room.
                        if(mBookingRooms.size() != 0 && mBookingRooms.get(a) != null )
                        {

                            RoomType upgradeRoomType = DataFilter.filterRoomTypeByRateId(mBookingRooms.get(a)); // Upgrade room
                            RoomType upgradeSuite = DataFilter.filterSuitesBySortOrder(mBookingRooms.get(a)); //Upgrade suite
                            UpgradeRoomSuite upgradeRoomSuite = new UpgradeRoomSuite(upgradeRoomType, upgradeSuite);
                            // allUpgradedRooms starts empty for each articles response, so it
                            // holds one entry per room.
                            allUpgradedRooms.add(upgradeRoomSuite);
                        }

                    }

                    for(int a = 0; a < allUpgradedRooms.size(); a++)
                    {
                        UpgradeRoomSuite upgradeRoomSuite = allUpgradedRooms.get(a);

                        // A single pair with either option is enough to set show, so the loop
                        // stops there.
                        if(upgradeRoomSuite.getmUpgradeRoom() != null || upgradeRoomSuite.getmUpgradeSuite() != null)
                        {
                            show = true;
                            break;
                        }
                    }

                    // With no upgrades and no add-ons, the upgrade screen is skipped and the
                    // basket request is sent at once.
                    if(show == false && addOnList.size() <= 0)
                    {
                        callNewShoppingBasketRequest();
                    }
                    else
                    {
                        // Clears add-ons left on the rooms from an earlier pass before the upgrade
                        // screen collects them again.
                        eraseAddOnsFromCache();

                        if(mScreenIndex == 0)
                        {
                            //from home screen

                            UpgradeRoomFragment fragment = UpgradeRoomFragment.newInstance(allUpgradedRooms, addOnList, mBookingRooms, mCountRoom, mBackgroundImageUrl, mSelectedHotel, mNights, 0);
                            // Pushes the upgrade screen onto the home booking tab's stack and
                            // passes 0 so it keeps the same flow.
                            mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_ROOM_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                        }
                        else
                        {
                            //from search hotel screen

                            UpgradeRoomFragment fragment = UpgradeRoomFragment.newInstance(allUpgradedRooms, addOnList, mBookingRooms, mCountRoom, mBackgroundImageUrl, mSelectedHotel, mNights, 1);
                            // For any non-zero screen index, the upgrade screen goes onto the
                            // hotel-search tab's stack with index 1.
                            mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                        }
                    }
                }

                else if (loaderState == 64)
                {
                    // One response per basket entry; the first failed entry shows its message and
                    // stops the loop.
                    ArrayList<ShoppingBasketResponse> sbr = DataParser.parseShoppingBasketResponses(result.getData());
                    boolean success = true;
                    for(int a = 0; a < sbr.size(); a++)
                    {
                        if(sbr.get(a).isSuccess() == false)
                        {
                            showDialog(CustomDialogFragment.FAIL_SHOPPING_BASKET_DIALOG, sbr.get(a).getMessage());
                            success = false;
                            break;
                        }
                    }

                    // The booking moves on only when the response count equals the room count and
                    // no entry failed. Otherwise nothing is pushed.
                    if(sbr.size() == mCountRoom && success == true)
                    {
                        for(int a = 0; a < sbr.size(); a++)
                        {
                            // Response a belongs to room a because the entries were built in room
                            // order.
                            BookingRoom br = mBookingRooms.get(a);

                            br.setBasket_id(sbr.get(a).getBasketId());
                            br.setItem_id(sbr.get(a).getItemId());
                        }


                        // Clears profile fields left from an earlier pass before the profile
                        // screen opens.
                        eraseProfileFromCache();

                        if(mScreenIndex == 0)
                        {
                            // From Home screen

                            ProfileBookRoomFragment profileBookRoomFragment = ProfileBookRoomFragment.newInstance(mBookingRooms, mCountRoom, mBackgroundImageUrl, mSelectedHotel, mNights, 0);
                            // Pushes the profile screen onto the home booking tab's stack with
                            // index 0.
                            mActivity.pushFragments(ContainerActivity.TabIndexes.BOOK_ROOM_TAB.name(), profileBookRoomFragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                        }
                        else
                        {
                            // From Hotel screen

                            ProfileBookRoomFragment profileBookRoomFragment = ProfileBookRoomFragment.newInstance(mBookingRooms, mCountRoom, mBackgroundImageUrl, mSelectedHotel, mNights, 1);
                            // For any non-zero screen index, the profile screen goes onto the
                            // hotel-search tab's stack with index 1.
                            mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), profileBookRoomFragment, true, true, mActivity.mStacks, android.R.id.tabcontent, true);
                        }
                    }
                }
            }
            else
            {
                // A 200 response with an empty body shows the no-data dialog.
                showDialog(CustomDialogFragment.NO_DATA_DIALOG);
            }
        }
        else
        {
            // Any status other than 200 shows the internal error dialog.
            showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
        }
    }

    /*--------------------------------------------------------------------------------------------*/

    public void eraseAddOnsFromCache()
    {
        // Empties each room's add-on list in place and skips rooms whose list is null.
        if(mBookingRooms != null)
        {
            for(int a = 0; a < mBookingRooms.size(); a++)
            {
                BookingRoom br = mBookingRooms.get(a);

                if(br.getAddOnsArray() != null)
                {
                    br.getAddOnsArray().clear();
                }
            }
        }
    }

    /*--------------------------------------------------------------------------------------------*/

    public void eraseProfileFromCache()
    {
        // Sets every stored guest profile field on each room to null.
        if(mBookingRooms != null)
        {
            for(int a = 0; a < mBookingRooms.size(); a++)
            {
                BookingRoom br = mBookingRooms.get(a);

                br.setUser_salutation(null);
                br.setUser_birthdate(null);
                br.setUser_first_name(null);
                br.setUserlast_name(null);
                br.setUser_city(null);
                br.setUser_country(null);
                br.setUser_zip(null);
                br.setUser_street(null);
                br.setUser_mobile(null);
                br.setUser_fax(null);
                br.setUser_email(null);
                br.setUser_company(null);
            }
        }
    }

    /*--------------------------------------------------------------------------------------------*/

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader)
    {
    }

    /*--------------------------------------------------------------------------------------------*/

    @Override
    public void onResume()
    {
        // Calls the activity's hideRFLogo each time the fragment resumes.
        super.onResume();

        mActivity.hideRFLogo();
    }
}
