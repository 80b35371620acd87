/*
 * Shows one hotel's detail screen: a header with name, address, phone, logo, background image and
 * social buttons, a paged grid of feature items, and a row of buttons for rooms, restaurants, spa,
 * gallery, weather, meetings, golf and flights. The hotel comes from the fragment arguments, or
 * from the helper's selected hotel when there are no arguments, and is written back to the helper
 * so later screens read the same hotel. Some buttons push a child fragment onto the search-hotel
 * tab stack directly. Others start a REST loader whose id tells onLoadFinished which parser to run
 * and which screen to push; when offline they show a no-connection dialog and parse a cached
 * response instead. In onCreateView, init must run before the pager adapter and the indicator dots
 * are built, because the page count comes from the filtered item list. The dots must exist before
 * the page listener added in onActivityCreated repaints them.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.RoccoforteApplication;
import com.hotel.roccoforte.adapter.GridViewFragmentPagerAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.find.findhotel.rooms.LatestWeatherFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.DestinationCategory;
import com.hotel.roccoforte.models.Golf;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.MeetingEvent;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.models.RoomSuites;
import com.hotel.roccoforte.models.Spa;
import com.hotel.roccoforte.utils.CacheSystemUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fragment is its own loader callbacks object, so every request started here through
 * restartLoader reports back to onCreateLoader and onLoadFinished on this instance.
 */
public class HotelDetailsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {
    public static final int DIALOG_FRAGMENT = 1;

    /**
     * Key under which newInstance stores the Hotel parcelable and onCreate reads it back.
     */
    private final static String BUNDLE_KEY_HOTEL = "bundle_key_hotel";

    /**
     * Kept as fields because init hides the golf and spa buttons and onLoadFinished sets several
     * of them visible again after a response.
     */
    public Button btnRoomSuites, btnRestaurantsBars, btnWeather, btnSpaServices, btnGallery, btnMeetingsEvents, btnGolf, btnFlightInfo;
    public LinearLayout linearlayoutB;
    private ImageView mHotelLogoImageView;
    private Hotel mHotel;
    /**
     * Grid labels and their drawable ids. init rebuilds both from resources and removes a
     * feature's label and icon together, so the two lists stay the same length.
     */
    private ArrayList<String> mHotelDetailItems = new ArrayList<>();
    private ArrayList<Integer> mHotelDetailIcons = new ArrayList<>();
    private ViewPager mViewPager;
    private GridViewFragmentPagerAdapter mPagerAdapter;
    private LinearLayout mIndicatorContainer;
    private ImageView[] mViewPagerIndicator;
    /**
     * Computed in onCreateView from the item count; it sizes the indicator array and bounds every
     * indicator loop. It stays zero until then.
     */
    private int mNumberPages = 0;
    /**
     * Saved so the social web view can be shown over the same background image as this screen.
     */
    private String mUrlBackgroundImage;
    /**
     * Holds the last meetings response parsed online in onLoadFinished.
     */
    private MeetingEvent meetingEvent;

    /**
     * Putting the hotel in the arguments rather than a field lets it survive the fragment being
     * recreated by the framework.
     */
    public static HotelDetailsFragment newInstance(Hotel hotel) {
        HotelDetailsFragment fragment = new HotelDetailsFragment();
        Bundle b = new Bundle();
        b.putParcelable(BUNDLE_KEY_HOTEL, hotel);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Starts from the helper's selected hotel as a fallback, then lets the arguments override it.
     * The override is written back to the helper, so code that later calls getmSelectedHotel, such
     * as the spa login check and the gallery check, sees this hotel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        mActivity.hideBookButton();
        mHotel = mActivity.mHelper.getmSelectedHotel();

        if (b != null) {
            mHotel = b.getParcelable(BUNDLE_KEY_HOTEL);
            mActivity.mHelper.setmSelectedHotel(mHotel);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflate the hotel detail layout
        final View v = inflater.inflate(
                R.layout.hotel_detail_fragment, container, false);
        XLog.debug("hotel");
        // One listener serves all eight feature buttons and dispatches on the view id.
        final MyClickListener listener = new MyClickListener();

        // Every button starts visible here; init, called further down, may hide golf and spa
        // depending on the hotel's flags.
        btnRoomSuites = (Button) v.findViewById(R.id.btnRoomSuites);
        btnRoomSuites.setOnClickListener(listener);
        btnRoomSuites.setVisibility(Button.VISIBLE);

        btnRestaurantsBars = (Button) v.findViewById(R.id.btnRestaurantsBars);
        btnRestaurantsBars.setOnClickListener(listener);
        btnRestaurantsBars.setVisibility(Button.VISIBLE);

        btnSpaServices = (Button) v.findViewById(R.id.btnSpaServices);
        btnSpaServices.setOnClickListener(listener);
        btnSpaServices.setVisibility(Button.VISIBLE);

        btnGallery = (Button) v.findViewById(R.id.btnGallery);
        btnGallery.setOnClickListener(listener);
        btnGallery.setVisibility(Button.VISIBLE);

        btnWeather = (Button) v.findViewById(R.id.btnWeather);
        btnWeather.setOnClickListener(listener);
        btnWeather.setVisibility(Button.VISIBLE);

        btnMeetingsEvents = (Button) v.findViewById(R.id.btnMeetingsEvents);
        btnMeetingsEvents.setOnClickListener(listener);
        btnMeetingsEvents.setVisibility(Button.VISIBLE);

        btnGolf = (Button) v.findViewById(R.id.btnGolf);
        btnGolf.setOnClickListener(listener);
        btnGolf.setVisibility(Button.VISIBLE);

        btnFlightInfo = (Button) v.findViewById(R.id.btnFlightInfo);
        btnFlightInfo.setOnClickListener(listener);
        btnFlightInfo.setVisibility(Button.VISIBLE);
        linearlayoutB = (LinearLayout) v.findViewById(R.id.lnbooknow);
        final ImageView mHotelBackgroundImageView = (ImageView) v.findViewById(R.id.background_image);
        mHotelLogoImageView = (ImageView) v.findViewById(R.id.logo_img);
        mViewPager = (ViewPager) v.findViewById(R.id.view_pager);

        CustomTextView hotelNameTextView = (CustomTextView) v.findViewById(R.id.hotel_name);
        TextView addressTextView = (TextView) v.findViewById(R.id.address);
        CustomTextView cityTextView = (CustomTextView) v.findViewById(R.id.country);
        CustomTextView telephoneTextView = (CustomTextView) v.findViewById(R.id.telephone);
        ImageButton facebookButton = (ImageButton) v.findViewById(R.id.facebook_button);
        ImageButton twitterButton = (ImageButton) v.findViewById(R.id.twitter_button);
        ImageButton instagramButton = (ImageButton) v.findViewById(R.id.instagram_button);
        mIndicatorContainer = (LinearLayout) v.findViewById(R.id.indicator_container);

        // With no hotel the header views keep their layout defaults and no social button gets a
        // click handler.
        if (mHotel != null) {
            hotelNameTextView.setText(mHotel.getHotelName());
            // The trailing comma joins this line visually to the next view. For example, "1 Main
            // St," is followed by "City, 12345, Country".
            addressTextView.setText(mHotel.getAddressLine1() + ",");
            cityTextView.setText(mHotel.getCity() + ", " + mHotel.getPostCode() + ", " + mHotel.getCountry());
            telephoneTextView.setText(mHotel.getTelephone());
            // A tap on the phone number only logs an analytics event through the application
            // object; no dialer intent is started here.
            telephoneTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoccoforteApplication.getInstance().firebaseEvent(getContext(),"general_event","call_telephone");
                }
            });
            Glide.with(mActivity).load(mHotel.getRedLogoImage()).into(mHotelLogoImageView);
            mUrlBackgroundImage = mHotel.getHotelDetailUrl();
            // Gives the background view a tinted fill that shows behind whatever Glide later draws
            // into it.
            mHotelBackgroundImageView.setBackgroundColor(getResources().getColor(R.color.white80));
            Glide.with(mActivity).load(mUrlBackgroundImage).into(mHotelBackgroundImageView);
            // Each social flag counts as present only when it equals 1. INVISIBLE rather than GONE
            // keeps the hidden icon's space, so the other icons do not shift.
            if (mHotel.getHasFacebook() == 1) {
                facebookButton.setVisibility(FrameLayout.VISIBLE);
            } else
                facebookButton.setVisibility(FrameLayout.INVISIBLE);


            if (mHotel.getHasTwitter() == 1) {
                twitterButton.setVisibility(FrameLayout.VISIBLE);
            } else
                twitterButton.setVisibility(FrameLayout.INVISIBLE);

            if (mHotel.getHasInstagram() == 1) {
                instagramButton.setVisibility(FrameLayout.VISIBLE);
            } else
                instagramButton.setVisibility(FrameLayout.INVISIBLE);
            // Prefers an app deep link. getFacebookPageURL returns null when the app is not
            // installed, and the page then opens in the in-app web view with the plain web
            // address.
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = getFacebookPageURL(mActivity);
                    if (url != null) {
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        showSocialWebView(String.format("https://www.facebook.com/%s", mHotel.getFacebookUsername()));
                    }
                }
            });

            // Twitter and Instagram always open in the in-app web view, built from the hotel's
            // stored username.
            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSocialWebView(String.format("https://twitter.com/%s", mHotel.getTwitterUsername()));
                }
            });
            instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSocialWebView(String.format("https://instagram.com/%S", mHotel.getInstagramUsername()));
                }
            });
        }

        // Must come after the buttons are looked up, because it hides some of them, and before the
        // adapter is built, because the adapter takes the lists it fills.
        init();


        // The child fragment manager is used because the grid pages are fragments nested inside
        // this one.
        FragmentManager fragmentManager = getChildFragmentManager();
        mPagerAdapter = new GridViewFragmentPagerAdapter(fragmentManager);
        mPagerAdapter.setmIconList(mHotelDetailIcons);
        mPagerAdapter.setmItemList(mHotelDetailItems);
        // Six grid items per page
        if (mHotelDetailItems.size() % 6 == 0)
            mNumberPages = mHotelDetailItems.size() / 6;
        else
            mNumberPages = (mHotelDetailItems.size() / 6) + 1;
        // The page count above is the ceiling of items divided by six. For example, 13 items give
        // 2 full pages plus a remainder, so 3 pages; 12 items give exactly 2; 10 items, after
        // three features are removed, give 2.
        mPagerAdapter.setmNumberPages(mNumberPages);
        mViewPager.setAdapter(mPagerAdapter);

        // Built only now, once mNumberPages is known, because it sizes the dot array.
        setImageIndicator();


        // Return the View
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen to the activity's tracking as the hotel detail screen.
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.HOTEL_DETAIL_SCREEN);

        // Registered here, after onCreateView has created the dots, so each page selection can
        // safely repaint them.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateIndicatorState();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Rebuilds both grid lists from scratch on every call. Labels come from the string array and
     * icons from a fixed 13-entry array, and the two are handed to the adapter side by side.
     * Features the hotel lacks are then removed from both lists; with no hotel, nothing is
     * removed.
     */
    public void init() {

        // initialize the ArrayList
        String[] detailListArr = getResources().getStringArray(R.array.hotel_detail_items_array);

        Integer[] detailListIcon = {
                R.drawable.rooms_icon, R.drawable.restaurant_icon, R.drawable.spa_icon,
                R.drawable.gallery_icon, R.drawable.weather_icon, R.drawable.flight_icon,
                R.drawable.destination_icon, R.drawable.golf_icon, R.drawable.meeting_icon,
                R.drawable.inroom_dinning_icon, R.drawable.inroom_service_icon, R.drawable.location_icon,
                R.drawable.gift_icon
        };

        mHotelDetailItems = new ArrayList<String>(Arrays.asList(detailListArr));
        mHotelDetailIcons = new ArrayList<Integer>(Arrays.asList(detailListIcon));

        if (mHotel != null) {

            // remove(Object) drops only the first equal element and does nothing if the label is
            // not in the array.
            if (mHotel.getHasDestination() == 0) {
                mHotelDetailItems.remove(getString(R.string.destination));
                // Boxing into an Integer forces the List.remove(Object) overload. Passing the raw
                // int would call remove(int index) and treat the drawable id as a position.
                mHotelDetailIcons.remove(new Integer(R.drawable.destination_icon));
            }

            // Golf and spa also hide their buttons with GONE; destination has no button on this
            // screen, so only its grid entry is removed.
            if (mHotel.getHasGolf() == 0) {
                btnGolf.setVisibility(Button.GONE);
                mHotelDetailItems.remove(getString(R.string.golf));
                mHotelDetailIcons.remove(new Integer(R.drawable.golf_icon));
            }

            if (mHotel.getHasSpa() == 0) {
                btnSpaServices.setVisibility(Button.GONE);
                mHotelDetailItems.remove(getString(R.string.spa_services));
                mHotelDetailIcons.remove(new Integer(R.drawable.spa_icon));
            }
        }
    }

    /**
     * Adds one dot per page to the indicator container, each with a right margin from
     * Utils.getPixels(10, ...). The first dot starts lit, and updateIndicatorState then syncs the
     * dots with the pager's actual current item.
     */
    private void setImageIndicator() {
        mViewPagerIndicator = new ImageView[mNumberPages];

        for (int i = 0; i < mNumberPages; i++) {
            mViewPagerIndicator[i] = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, Utils.getPixels(10, mActivity), 0);
            mViewPagerIndicator[i].setLayoutParams(params);

            if (i == 0) {
                mViewPagerIndicator[i].setImageResource(R.drawable.indicator_circle_red_on);
            } else {
                mViewPagerIndicator[i].setImageResource(R.drawable.indicator_circle_off);
            }

            mIndicatorContainer.addView(mViewPagerIndicator[i]);

        }

        updateIndicatorState();
    }

    /**
     * Turns every dot off, then lights the one at the pager's current index. It expects
     * setImageIndicator to have built at least one dot, since the current item is used directly as
     * the array index.
     */
    public void updateIndicatorState() {
        for (int i = 0; i < mNumberPages; i++) {
            mViewPagerIndicator[i].setImageResource(R.drawable.indicator_circle_off);
        }

        mViewPagerIndicator[mViewPager.getCurrentItem()].setImageResource(R.drawable.indicator_circle_red_on);
    }


    /**
     * Each case sets the tapped button visible again before running that feature's logic method.
     */
    public class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btnRoomSuites:
                    btnRoomSuites.setVisibility(Button.VISIBLE);
                    viewRoomSuitesLogic();
                    break;

                case R.id.btnRestaurantsBars:
                    btnRestaurantsBars.setVisibility(Button.VISIBLE);
                    viewRestaurantsBarsLogic();
                    break;

                case R.id.btnSpaServices:
                    btnSpaServices.setVisibility(Button.VISIBLE);
                    // When the selected hotel's spa-login flag is 1, the guest check-in dialog is
                    // shown instead of loading spa data. viewSpaServicesLogic repeats the same
                    // check for direct callers.
                    if (mActivity.mHelper.getmSelectedHotel().getSpaRequireLogin() == 1)
                        showDialog(CustomDialogFragment.SERVICE_CHECKIN_GUEST_DIALOG);
                    else
                        viewSpaServicesLogic();

                    break;

                case R.id.btnGallery:
                    btnGallery.setVisibility(Button.VISIBLE);
                    viewGalleryLogic();
                    break;

                case R.id.btnWeather:
                    btnWeather.setVisibility(Button.VISIBLE);
                    viewWeatherLogic();
                    break;

                case R.id.btnMeetingsEvents:
                    btnMeetingsEvents.setVisibility(Button.VISIBLE);
                    viewMeetingsEventsLogic();
                    break;

                case R.id.btnGolf:
                    btnGolf.setVisibility(Button.VISIBLE);
                    viewGolfLogic();
                    break;

                case R.id.btnFlightInfo:
                    btnFlightInfo.setVisibility(Button.VISIBLE);
                    viewFlightLogic();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Hides the book button, then pushes a web view fragment onto the search-hotel tab that shows
     * the given page over this screen's background image.
     */
    public void showSocialWebView(String url) {
        mActivity.hideBookButton();
        SocialWebViewFragment fragment = SocialWebViewFragment.newInstance(url, mUrlBackgroundImage);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), fragment, true, true, mActivity.mStacks,
                android.R.id.tabcontent, false);
    }

    /**
     * A NameNotFoundException from the lookup means the app is not installed, and the hotel's page
     * then opens in the in-app web view.
     */
    public void openFacebookUrl() {
        PackageManager packageManager = mActivity.getPackageManager();
        try {

            PackageInfo info = packageManager.getPackageInfo("com.facebook.katana", 0);
            if (info.toString().contains("facebook")) {
                getOpenFacebookIntent(mActivity, String.format("https://www.facebook.com/%s", mHotel.getFacebookUsername()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            showSocialWebView(String.format("https://www.facebook.com/%s", mHotel.getFacebookUsername()));

        }

    }

    public String getFacebookPageURL(Context context) {
        final String FACEBOOK_URL = "https://www.facebook.com/" + mHotel.getFacebookUsername();
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // Newer Facebook app versions open pages through the facewebmodal link
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else {
                return "fb://page/" + mHotel.getFacebookUsername();
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Intent getOpenFacebookIntent(Context context, String tag) {

        try {
            // Used only as an installed-app check. Its result is ignored, and when the app is
            // absent the lookup throws into the catch.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);

            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + mHotel.getFacebookUsername()));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/<user_name_here>"));
        }
    }


    /**
     * Does nothing for an empty url; otherwise it loads into the logo view with a placeholder. On
     * success the drawable is multiplied by the translucent white color, and returning false from
     * both callbacks lets Glide still put the result on the target.
     */
    public void loadBackImage(String url, int imagePlaceHolder) {
        if (!Utils.isEmptyString(url))
            Glide.with(mActivity).load(url).placeholder(imagePlaceHolder).
                    listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b2) {
                            glideDrawable.setColorFilter(getResources()
                                    .getColor(R.color.white80), PorterDuff.Mode.MULTIPLY);
                            return false;
                        }
                    })
                    .into(mHotelLogoImageView);

    }


    /**
     * Sends the same rooms request as the online branch of viewRoomSuitesLogic, but has no offline
     * fallback.
     */
    public void callHotelRoomAndSuites() {
        if (Utils.isConnected(mActivity)) {
            // Stored in the inherited dialog field so onLoadFinished can dismiss it whatever the
            // response is.
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);

            final Uri uri = Uri.parse(String.format("https://apps.hotelapp.example/app%s", "/request"));

            Bundle params = new Bundle();
            // The request type chooses what the server returns for the given hotel code. It is
            // paired here with loader id 3, which is what onLoadFinished switches on.
            params.putInt("rqtype", 517);
            params.putInt("hotel_code", mHotel.getHotelId());
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            // restartLoader, unlike initLoader, discards any earlier loader with the same id, so a
            // repeat tap always sends a fresh request. The ids live in the activity's
            // LoaderManager and are shared across that activity.
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // Launch the loader
            mActivity.getSupportLoaderManager().restartLoader(3, args,
                    this);
        }
    }

    /**
     * Returns null unless the args carry both the URI and the params bundle; otherwise it builds a
     * GET RESTLoader from them.
     */
    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        Loader<RESTLoader.RESTResponse> loader = null;

        if (args != null &&
                args.containsKey("com.hotel.roccoforte.ARGS_URI") &&
                args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {

            Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

            loader = new RESTLoader(mActivity,
                    RESTLoader.HTTPVerb.GET, action, params);

        }

        return loader;
    }

    /**
     * Dismisses the progress dialog first, so it closes even on errors. Only an HTTP 200 with a
     * non-empty body goes on to parsing; any other response shows nothing further.
     */
    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {

        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        int code = data.getCode();
        String response = data.getData();
        if (code == 200 && !response.equals("")) {

            // The loader id selects the parser: 3 rooms, 4 restaurants, 5 spa, 6 meetings, 7
            // destinations, 37 golf. In every case an empty list or a null model shows the no-data
            // dialog instead of navigating.
            switch (loader.getId()) {
                case 3:
                    /** parse response to Model Here **/
                    ArrayList<RoomSuites> roomSuitesArrayList = DataParser.parseRoomSuitesList(response);
                    if (roomSuitesArrayList.size() != 0) {
                        // The list is stored in the helper before the screen is pushed, so other
                        // screens can read the rooms for this hotel.
                        mActivity.mHelper.setmRoomListByHotel(roomSuitesArrayList);

                        com.hotel.roccoforte.container.find.findhotel.rooms.RoomSuitesFragment roomSuitesFragment =
                                com.hotel.roccoforte.container.find.findhotel.rooms.RoomSuitesFragment.newInstance(roomSuitesArrayList);
                        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), roomSuitesFragment, true, true, mActivity.mStacks,
                                android.R.id.tabcontent, true);
                    } else {
                        showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                    }

                    break;

                case 4:
                    /** parse response to Model Here **/
                    ArrayList<RestaurantBar> restaurantBarArrayList = DataParser.parseRestaurantBarList(response);
                    btnRestaurantsBars.setVisibility(Button.VISIBLE);
                    if (restaurantBarArrayList.size() != 0) {
                        mActivity.mHelper.setmRestaurantListByHotel(restaurantBarArrayList);
                        com.hotel.roccoforte.container.find.findhotel.restaurant.RestaurantBarFragment restaurantBarFragment =
                                com.hotel.roccoforte.container.find.findhotel.restaurant.RestaurantBarFragment.newInstance(restaurantBarArrayList);
                        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), restaurantBarFragment, true, true, mActivity.mStacks,
                                android.R.id.tabcontent, true);
                    } else {
                        showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                    }

                    break;

                case 5:
                    /** parse response to Model Here **/
                    ArrayList<Spa> spaArrayList = DataParser.parseSpaList(response);
                    btnSpaServices.setVisibility(Button.VISIBLE);
                    if (spaArrayList.size() != 0) {
                        // The raw response is cached so the offline path of viewSpaServicesLogic
                        // has something to parse; goToSpaService then shows only the first entry.
                        CacheSystemUtils.writeToCacheFile(mActivity, response, CacheSystemUtils.CacheDataIndexes.HOTEL_SPA);
                        goToSpaService(spaArrayList);
                    } else {
                        showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                    }

                    break;

                case 6:
                    /** parse response to Model Here **/
                    btnMeetingsEvents.setVisibility(Button.VISIBLE);
                    meetingEvent = DataParser.parseMeetingEvent(response);
                    if (meetingEvent != null) {
                        // Cached so that viewMeetingsEventsLogic can parse it again when offline.
                        CacheSystemUtils.writeToCacheFile(mActivity, response, CacheSystemUtils.CacheDataIndexes.HOTEL_MEETINGS);
                        goToMeetingsAndEvents(meetingEvent);
                    } else {
                        showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                    }

                    break;

                case 7:
                    /** parse response to Model Here **/
                    ArrayList<DestinationCategory> destinationList = DataParser.parseDestinationCategoryList(response);
                    if (destinationList.size() != 0) {

                        // Stored in the helper and cached under the category-list index before the
                        // destination screen is pushed.
                        mActivity.mHelper.setmDestinationListByHotel(destinationList);
                        CacheSystemUtils.writeToCacheFile(mActivity, response, CacheSystemUtils.CacheDataIndexes.HOTEL_LIST_CATEGORIES);

                        goToDestination(destinationList);
                    } else {
                        showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                    }

                    break;

                case 37:
                    /** parse response to Model Here **/
                    btnGolf.setVisibility(Button.VISIBLE);
                    Golf golf = DataParser.parseGolf(response);
                    if (golf != null) {
                        // Cached so that viewGolfLogic can show the last golf data when offline.
                        CacheSystemUtils.writeToCacheFile(mActivity, response, CacheSystemUtils.CacheDataIndexes.HOTEL_GOLFS);
                        goToGolf(golf);
                    } else {
                        showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                    }

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Holds no reference to loader results, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {
    }


    /**
     * Drops the pager and adapter references once the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mPagerAdapter = null;
        mViewPager = null;
    }

    public Hotel getmHotel() {
        return mHotel;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Runs every time the screen returns, for example after a child screen is popped, so the logo
     * is hidden again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivity.hideRFLogo();
    }

    /**
     * Online, it starts loader 3, and onLoadFinished pushes the rooms screen. Offline, it shows
     * the no-connection dialog and also tries the cached rooms response, pushing the screen only
     * when that parse yields at least one room.
     */
    public void viewRoomSuitesLogic() {

        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);

            final Uri uri = Uri.parse(String.format("https://apps.hotelapp.example/app%s", "/request"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 517);
            params.putInt("hotel_code", mHotel.getHotelId());
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // Launch the loader
            mActivity.getSupportLoaderManager().restartLoader(3, args,
                    this);

        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            // The cached response is read under the rooms-and-suites index and is navigated to
            // only when the parsed list is non-empty.
            ArrayList<RoomSuites> roomSuitesArrayList = DataParser.parseRoomSuitesList(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.HOTEL_ROOMS_AND_SUITES));

            if (roomSuitesArrayList.size() != 0)
                goToRoomAndSuites(roomSuitesArrayList);
        }
    }

    /**
     * Same pattern as rooms, using loader id 4 and its own request type, with the cached
     * restaurants response as the offline fallback.
     */
    public void viewRestaurantsBarsLogic() {

        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);

            Uri uri = Uri.parse(String.format("https://apps.hotelapp.example/app%s", "/request"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 510);
            params.putInt("hotel_code", mHotel.getHotelId());
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // Launch the loader
            mActivity.getSupportLoaderManager().restartLoader(4, args,
                    this);

        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);

            ArrayList<RestaurantBar> RestaurantArrayList = DataParser.parseRestaurantBarList(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.HOTEL_RESTAURANTS));
            if (RestaurantArrayList.size() != 0)
                goToRestaurantsAndBars(RestaurantArrayList);
        }
    }

    /**
     * Checks the spa-login flag first, so callers that bypass the click listener also get the
     * check-in dialog. Otherwise it uses loader id 5 when online.
     */
    public void viewSpaServicesLogic() {

        if (mActivity.mHelper.getmSelectedHotel().getSpaRequireLogin() == 1)
            showDialog(CustomDialogFragment.SERVICE_CHECKIN_GUEST_DIALOG);
        else if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);

            Uri uri = Uri.parse(String.format("https://apps.hotelapp.example/app%s", "/request"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 507);
            params.putInt("hotel_code", mHotel.getHotelId());
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // Launch the loader
            mActivity.getSupportLoaderManager().restartLoader(5, args,
                    this);

        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            ArrayList<Spa> spaArrayList = DataParser.parseSpaList(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.HOTEL_SPA));
        }
    }

    /**
     * Online, it uses loader id 6. Offline, it falls back to the cached meetings response and
     * navigates only when that parse gives a non-null model.
     */
    public void viewMeetingsEventsLogic() {

        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);

            Uri uri = Uri.parse(String.format("https://apps.hotelapp.example/app%s", "/request"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 504);
            params.putInt("hotel_code", mHotel.getHotelId());
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // Launch the loader
            mActivity.getSupportLoaderManager().restartLoader(6, args,
                    this);

        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            MeetingEvent meetingEvent = DataParser.parseMeetingEvent(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.HOTEL_MEETINGS));
            if (meetingEvent != null)
                goToMeetingsAndEvents(meetingEvent);
        }
    }

    /**
     * Needs no network: it checks the selected hotel's gallery list and pushes PhotoFragment
     * without arguments when the list has at least one image, otherwise it shows the no-data
     * dialog.
     */
    public void viewGalleryLogic() {

        if (mActivity.mHelper.getmSelectedHotel().getImageGallery().size() > 0)
            mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), new PhotoFragment(), true, true, mActivity.mStacks,
                    android.R.id.tabcontent, true);
        else {
            showDialog(CustomDialogFragment.NO_DATA_DIALOG);
        }
    }

    /**
     * Pushes the weather screen directly, with no connectivity or data checks.
     */
    public void viewWeatherLogic() {
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), new LatestWeatherFragment(), true, true, mActivity.mStacks,
                android.R.id.tabcontent, true);
    }

    /**
     * Online, it uses loader id 37. Offline, it falls back to the cached golf response and pushes
     * the golf screen only for a non-null model.
     */
    public void viewGolfLogic() {

        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);

            Uri uri = Uri.parse(String.format("https://apps.hotelapp.example/app%s", "/request"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 518);
            params.putInt("hotel_code", mHotel.getHotelId());
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // Launch the loader
            mActivity.getSupportLoaderManager().restartLoader(37, args,
                    this);

        } else {
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            Golf golf = DataParser.parseGolf(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.HOTEL_GOLFS));
            if (golf != null)
                goToGolf(golf);
        }
    }

    /**
     * Pushes the flight information screen directly, with no connectivity or data checks.
     */
    public void viewFlightLogic() {
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), new FlightInformationFragment(), true, true, mActivity.mStacks,
                android.R.id.tabcontent, true);
    }

    /**
     * Same push as case 3 of onLoadFinished, used here for the offline cached list.
     */
    public void goToRoomAndSuites(ArrayList<RoomSuites> roomSuitesArrayList) {
        com.hotel.roccoforte.container.find.findhotel.rooms.RoomSuitesFragment roomSuitesFragment =
                com.hotel.roccoforte.container.find.findhotel.rooms.RoomSuitesFragment.newInstance(roomSuitesArrayList);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), roomSuitesFragment, true, true, mActivity.mStacks,
                android.R.id.tabcontent, true);
    }


    /**
     * The restaurant and bar list (RestaurantBarFragment) is the screen pushed for restaurants and bars.
     */
    public void goToRestaurantsAndBars(ArrayList<RestaurantBar> restaurantBarArrayList) {
        // The list goes through newInstance, so the restaurant screen does not depend on the
        // helper's stored copy.
        com.hotel.roccoforte.container.find.findhotel.restaurant.RestaurantBarFragment restaurantBarFragment =
                com.hotel.roccoforte.container.find.findhotel.restaurant.RestaurantBarFragment.newInstance(restaurantBarArrayList);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), restaurantBarFragment, true, true, mActivity.mStacks,
                android.R.id.tabcontent, true);
    }


    /**
     * Shows only the first Spa of the list, so the list must be non-empty; the caller in
     * onLoadFinished checks its size before calling.
     */
    public void goToSpaService(ArrayList<Spa> spaArrayList) {
        SpaServicesFragment spaServicesFragment =
                SpaServicesFragment.newInstance(spaArrayList.get(0), ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), 1);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), spaServicesFragment, true, true, mActivity.mStacks,
                android.R.id.tabcontent, true);
    }

    /**
     * Hands the parsed meetings model to MeetingsEventsFragment through newInstance and pushes it
     * onto the search-hotel tab.
     */
    public void goToMeetingsAndEvents(MeetingEvent meetingEvent) {
        MeetingsEventsFragment meetingsEventsFragment =
                MeetingsEventsFragment.newInstance(meetingEvent);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), meetingsEventsFragment, true, true, mActivity.mStacks,
                android.R.id.tabcontent, true);
    }

    /**
     * Reached from loader case 7 once the destination categories have been stored and cached.
     */
    public void goToDestination(ArrayList<DestinationCategory> destinationList) {
        com.hotel.roccoforte.container.find.findhotel.destination.DestinationFragment destinationFragment =
                com.hotel.roccoforte.container.find.findhotel.destination.DestinationFragment.newInstance(destinationList);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), destinationFragment, true, true, mActivity.mStacks,
                android.R.id.tabcontent, true);
    }

    /**
     * Called both with a freshly parsed golf model and with one rebuilt from the cache.
     */
    public void goToGolf(Golf golf) {
        GolfFragment golfFragment = GolfFragment.newInstance(golf);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), golfFragment, true, true, mActivity.mStacks,
                android.R.id.tabcontent, true);

    }

}
