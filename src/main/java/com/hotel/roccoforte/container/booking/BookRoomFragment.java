/*
 * Drives a room-booking form: it reads the hotel, room, caller kind, promo code, screen index and
 * an optional booking to edit from its arguments. It keeps the chosen city, hotel, room type,
 * dates and per-room guest counts in fields, and BookRoomTablelayoutDraw draws them into a table
 * that is redrawn after every dialog or calendar choice. The check-availability button sends a
 * REST request through the loader manager, and the loader id decides both the HTTP verb and how
 * onLoadFinished parses the reply. A usable availability reply pushes a room-types screen that
 * receives the shared booking-room lists; other outcomes show dialogs. The requests need check-in
 * and check-out dates, which onCreate sets before any button can be pressed.
 */
package com.hotel.roccoforte.container.booking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.BookRoomTablelayoutDraw;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.api.RESTLoader.HTTPVerb;
import com.hotel.roccoforte.api.RESTLoader.RESTResponse;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.booking.room.RoomTypesAvailabilityFragment;
import com.hotel.roccoforte.container.booking.room.RoomTypesAvailabilitySynxisFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.BookingRoom;
import com.hotel.roccoforte.models.BookingRoomSynxis;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.ImageGallery;
import com.hotel.roccoforte.models.ProtelAvailableRoomTypesResponse;
import com.hotel.roccoforte.models.RoomSuites;
import com.hotel.roccoforte.models.SynxisAvailableRoomTypesResponse2;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.caldroid.CaldroidFragment;
import com.hotel.roccoforte.widget.caldroid.CaldroidListener;
import com.hotel.roccoforte.widget.caldroid.CaldroidSampleCustomFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONObject;

public class BookRoomFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<RESTResponse>, View.OnClickListener {

   /**
    * Null until a hotel is passed in, chosen from the hotel dialog or picked automatically when a
    * city has exactly one hotel; every request checks it first.
    */
   public Hotel mSelectedHotel;
   /**
    * Filled from DataFilter in onActivityCreated; the city dialog maps its tapped position
    * straight into this list.
    */
   public ArrayList<String> cities = new ArrayList<String>();
   public String mSelectedCity;

    /**
     * Hotels offered in the hotel dialog, narrowed to mSelectedCity by prepareCityHotels.
     */
    public ArrayList<Hotel> hotels = new ArrayList<Hotel>();
    /**
     * Filled by the response to loader 3; the room-type dialog reads it with a one-place shift
     * because of its leading "All types" entry.
     */
    public ArrayList<RoomSuites> roomTypes = new ArrayList<RoomSuites>();
    public String mSelectedRoomType;
    /**
     * Sent as "roomtypes" in the request-type-800 requests; null means no type filter was chosen.
     */
    public String mSelectedRoomTypeCode;

   /**
    * Decides what the button does: BOOK_ROOM calls callRoomAvailabilitySynxis, anything else calls
    * callOfferAvailability. It also decides which screen is tracked.
    */
   public CallerIndexes mCallerIndex = CallerIndexes.BOOK_ROOM;
   public boolean isEditing = false;
   public TableLayout mTableLayout;

   /**
    * Owns the drawing of the form rows; notifyDatasetChanged on it is how every state change here
    * reaches the screen.
    */
   private BookRoomTablelayoutDraw mTableLayoutDraw;
   public ListView mListView;

   private ImageView mLogoImage;
   private ImageView mRFLogoImageview;
   private CustomTextView mBookNowButton;
   private  CustomTextView mNameText;

   private CustomTextView mLogoName;
   private TextView text_title;

    private CaldroidFragment dialogCaldroidFragment;
   /**
    * Argument keys written by newInstance and read back in onCreate; both sides must use the same
    * constants.
    */
   private static final String BUNDLE_KEY_CALLER_INDEX = "bundle_key_caller_index";
   private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
   private static final String BUNDLE_KEY_ROOM_TYPE = "bundle_key_room_type";
   private static final String BUNDLE_KEY_EDIT_BOOKING_SCREEN = "bundle_key_edit_booking_screen";
   private static final String BUNDLE_KEY_PROMOTIONAL_CODE = "bundle_key_promotional_code";
   private static final String BUNDLE_KEY_SCREEN_INDEX = "bundle_key_screen_index";

    /**
     * Saved state from onCreate, kept so showDatePickerDialog can restore a calendar dialog after
     * the fragment is recreated.
     */
    Bundle state = null;

   /**
    * 0 pushes results into the current tab, any other value pushes into the search-hotel tab; it
    * is also passed on as 0 or 1 to the next screen.
    */
   private int mScreenIndex = 0;

    /**
     * Takes priority over mSpecialRateCode as the Synxis promotion code and is sent as "promocode"
     * for offers.
     */
    public String mPromotionalCode;
    /**
     * Sent as both "isocode" and "iata_code"; no code shown here assigns it, so it stays null
     * unless set from outside.
     */
    public String mIataCode;

   /**
    * Shared between showDatePickerDialog, which sets it, and the calendar listener, which reads it
    * to know which date a tap changes.
    */
   private DatePickerModeIndexes modeIndex = DatePickerModeIndexes.DATE_PICKER_CHECKIN;
   private RoomSuites mSelectedRoom;
   private BookingRoomSynxis editBookingRoom;
   private String mBackgroundImageUrl = "";

   private ViewStub mViewStub;
   private ImageView mBackgroundImage;

   /**
    * Header logo used when no hotel is selected; it stays empty if the static images are not
    * loaded.
    */
   private String mDefaultLogoImage = "";

    public String mSpecialRateCode;

    /**
     * Three room slots per list, where slot i holds room i+1; both lists are kept in step by the
     * guest-count dialog.
     */
    private ArrayList<BookingRoom> mBookingRooms = new ArrayList<>();
    private ArrayList<BookingRoomSynxis> mBookingRoomsSynxis = new ArrayList<>();

    /**
     * The room-count choices; selectedRoomNumberIndex points into this array, and its largest
     * value must not exceed the three booking-room slots.
     */
    public String[] numberOfRoomsItems = { "1", "2", "3" };
    public String[] numberOfAdultsItems = {"1", "2"};
    public String[] numberOfChildrenItems = {"0","1", "2"};
    public String[] nightsItems;
    /**
     * Fourteen night counts indexed by the nights dialog's tapped position, so the shown nights
     * items must line up with these entries.
     */
    public int[] numberOfNights = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
    private int selectedRoomNumberIndex = 0;

    private boolean isSynxis = true;

    /**
     * Set when a request-type-800 call parses the selected room text; the loops that copy dates
     * into the room slots run this many times.
     */
    private int mCountRooms = 1;

    /**
     * Recomputed from the two dates on every availability call, so a value taken from the nights
     * dialog lasts only until the next request.
     */
    private int mNights = 1;

   public BookRoomFragment() {
   }

   /**
    * Packs every input into the argument bundle so Android can rebuild the fragment with the same
    * data; the caller index travels as an enum ordinal.
    */
   public static BookRoomFragment newInstance(Hotel hotel, RoomSuites room, int index, String promoCode,
                                              int screenIndex, BookingRoomSynxis editRoom) {
      BookRoomFragment fragment = new BookRoomFragment();
      Bundle args = new Bundle();
      args.putParcelable(BUNDLE_KEY_HOTEL, hotel);
      args.putParcelable(BUNDLE_KEY_ROOM_TYPE, room);
      args.putParcelable(BUNDLE_KEY_EDIT_BOOKING_SCREEN, editRoom);
      args.putInt(BUNDLE_KEY_CALLER_INDEX, index);
      args.putString(BUNDLE_KEY_PROMOTIONAL_CODE,promoCode);
      args.putInt(BUNDLE_KEY_SCREEN_INDEX,screenIndex);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Reads the arguments, makes sure three room slots exist in each list, copies an edited
      // booking into the first slot, and settles the check-in and check-out dates.
      super.onCreate(savedInstanceState);

      XLog.debug("file: BookRoomFragment");

      this.state = savedInstanceState;
      Bundle args = this.getArguments();
      if(args != null) {
         int callerIndex = args.getInt(BUNDLE_KEY_CALLER_INDEX);
         // The stored int is used as a CallerIndexes ordinal: 0 gives BOOK_ROOM and 1 gives
         // BOOK_OFFER, and any value outside the enum throws ArrayIndexOutOfBoundsException.
         mCallerIndex = CallerIndexes.values()[callerIndex];
         mPromotionalCode = args.getString(BUNDLE_KEY_PROMOTIONAL_CODE);
         mSelectedHotel = args.getParcelable(BUNDLE_KEY_HOTEL);
         mSelectedRoom = args.getParcelable(BUNDLE_KEY_ROOM_TYPE);
         editBookingRoom = args.getParcelable(BUNDLE_KEY_EDIT_BOOKING_SCREEN);
         mScreenIndex = args.getInt(BUNDLE_KEY_SCREEN_INDEX);
      }

        // Three slots are needed because room counts go up to 3 and the loops index up to
        // mCountRooms - 1; the size check stops a second onCreate on the same instance from adding
        // more.
        if(mBookingRoomsSynxis.size() == 0) {
            mBookingRoomsSynxis.add(new BookingRoomSynxis(2, 0));
            mBookingRoomsSynxis.add(new BookingRoomSynxis(2, 0));
            mBookingRoomsSynxis.add(new BookingRoomSynxis(2, 0));
        }
        if(mBookingRooms.size() == 0) {
            mBookingRooms.add(new BookingRoom(2, 0));
            mBookingRooms.add(new BookingRoom(2, 0));
            mBookingRooms.add(new BookingRoom(2, 0));
        }

      // In editing mode, the guest and contact details of the booking being edited are copied into
      // the first Synxis room slot.
      if(editBookingRoom != null) {
         XLog.debug("should be editing");
         isEditing = true;
          mBookingRoomsSynxis.get(0).setAdults(editBookingRoom.getAdults());
          mBookingRoomsSynxis.get(0).setChildren(editBookingRoom.getChildren());
          mBookingRoomsSynxis.get(0).setUser_city(editBookingRoom.getUser_city());
          mBookingRoomsSynxis.get(0).setUser_country(editBookingRoom.getUser_country());
          mBookingRoomsSynxis.get(0).setUser_email(editBookingRoom.getUser_email());
          mBookingRoomsSynxis.get(0).setUser_first_name(editBookingRoom.getUser_first_name());
          mBookingRoomsSynxis.get(0).setUserlast_name(editBookingRoom.getUserlast_name());
          mBookingRoomsSynxis.get(0).setRoomFromDate(editBookingRoom.getRoomFromDate());
          mBookingRoomsSynxis.get(0).setUser_mobile(editBookingRoom.getUser_mobile());
          mBookingRoomsSynxis.get(0).setRoomToDate(editBookingRoom.getRoomToDate());
          mBookingRoomsSynxis.get(0).setUser_salutation(editBookingRoom.getUser_salutation());
          mBookingRoomsSynxis.get(0).setId_guest(editBookingRoom.getId_guest());

          // The card form sends 2575 with this confirmation number instead of booking anew.
          mBookingRoomsSynxis.get(0).setIsEditing(true);
          mBookingRoomsSynxis.get(0).setConfirmationNumber(editBookingRoom.getConfirmationNumber());
          // Editing always works on the first room, so the room-count choice is reset to one room.
          selectedRoomNumberIndex = 0;
          // Mirrors the edited guest counts into the public adults and children fields,
          // overwriting their default of 1.
          adults = mBookingRoomsSynxis.get(0).getAdults();
          children = mBookingRoomsSynxis.get(0).getChildren();

      }else {
         XLog.debug("should not edit");
         isEditing = false;
      }

      // Today's date is the fallback check-in in both branches below, with check-out one day
      // later.
      final Calendar myCal = new GregorianCalendar();
      Date time = myCal.getTime();
        if (isEditing) {
            // Stored booking dates are expected as yyyy-MM-dd. If either fails to parse, the stay
            // falls back to today and tomorrow so later requests still have dates.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                checkinDate = simpleDateFormat.parse(mBookingRoomsSynxis.get(0).getRoomFromDate());
                checkoutDate = simpleDateFormat.parse(mBookingRoomsSynxis.get(0).getRoomToDate());
            }catch (ParseException e) {
                e.printStackTrace();
                checkinDate =  time;
                checkoutDate = MyDateUtils.addDaysToDate(checkinDate, 1);
            }
        } else if (checkinDate == null && modeIndex == DatePickerModeIndexes.DATE_PICKER_CHECKIN) {
            checkinDate = time;
            checkoutDate = MyDateUtils.addDaysToDate(checkinDate, 1);
        }

      // The static-image set may not be loaded yet; in that case the background URL stays empty.
      if(mActivity.mHelper.getmStaticImages() != null) {
         if(mActivity.mHelper.getmStaticImages().getBookingRoomAllImage() != null)
            mBackgroundImageUrl = mActivity.mHelper.getmStaticImages().getMyBookingRoomsImage();
      }

       // Localised labels for the nights choice, read once the activity's resources are available.
       nightsItems = mActivity.getResources().getStringArray(R.array.book_room_nights_items_array);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Runs before inflation so the layout and strings below resolve with the forced English
       // configuration.
       setLocale();
      mActivity.hideRFLogo();

      // Inflate the layout for this fragment
      View view = inflater.inflate(R.layout.form_container, container, false);

      mBackgroundImage = (ImageView)view.findViewById(R.id.background_image);
      mViewStub = (ViewStub)view.findViewById(R.id.viewstub);

       // The stub's layout must be set before inflate(); the header and scroll content are looked
       // up in the returned view, not in the outer one.
       mViewStub.setLayoutResource(R.layout.header_and_scroller);
      View stub = mViewStub.inflate();

      mNameText = (com.hotel.roccoforte.widget.CustomTextView)stub.findViewById(R.id.name);
      mBookNowButton = (CustomTextView)stub.findViewById(R.id.book_now_button);
      mBookNowButton.setWidth(150);
      mLogoImage = (ImageView)stub.findViewById(R.id.logo_img);
      mRFLogoImageview = (ImageView)stub.findViewById(R.id.logo_image);

       text_title = (TextView)view.findViewById(R.id.text_title);
       text_title.setText("BOOK A ROOM");


      // Both images load only when the static image set exists; otherwise the default logo URL
      // stays empty and nothing is requested.
      if(mActivity.mHelper.getmStaticImages() != null) {
         mDefaultLogoImage = mActivity.mHelper.getmStaticImages().getRoccoforteLogo();
         Glide.with(mActivity).load(mBackgroundImageUrl).into(mBackgroundImage);
         Glide.with(mActivity).load(mDefaultLogoImage).into(mLogoImage);
      }

      String buttonTitle = getString(R.string.check_availability);
      mBookNowButton.setText(buttonTitle.toUpperCase());
      mBookNowButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_bold.ttf"));

      final Calendar myCal = new GregorianCalendar();

      ScrollView scroller = (ScrollView)stub.findViewById(R.id.content_scroll);
      scroller.setVisibility(View.VISIBLE);
      mTableLayout = (TableLayout)stub.findViewById(R.id.content_table);

      mTableLayoutDraw = new BookRoomTablelayoutDraw(mActivity, this);
      // Clearing first keeps rows from being added twice when the view is created again for the
      // same fragment.
      mTableLayout.removeAllViews();
      mTableLayoutDraw.drawItems();

      mBookNowButton.setOnClickListener(this);

      // The activity's own book button is hidden while this form shows its own check-availability
      // button.
      mActivity.hideBookButton();
      mActivity.showHomeButton();

      return view;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      // Picks the analytics screen from the caller kind, then either fills the form from a
      // passed-in hotel or builds the hotel list for the current city.
      super.onActivityCreated(savedInstanceState);
      if(mCallerIndex == CallerIndexes.BOOK_ROOM)
         mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_ROOM_SCREEN);
      else
         mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_OFFER_SCREEN);

      cities = DataFilter.getAllHotelsCities();
      if(mSelectedHotel != null) {
         mSelectedCity = mSelectedHotel.getCity();
         // A copy of the full hotel list, so later clear() calls on hotels leave DataHelper's list
         // untouched.
         hotels = new ArrayList<>(DataHelper.getInstance().getmHotelList());

         mNameText.setText(mSelectedHotel.getHotelName());
         if(mSelectedRoom != null) {
            mSelectedRoomType = mSelectedRoom.getName();
            mSelectedRoomTypeCode = mSelectedRoom.getCodeFilter();

            ArrayList<ImageGallery> photos = mSelectedRoom.getImageGallery();
            com.hotel.roccoforte.models.ImageGallery photo = photos.get(0);
            String mSelectedRoomTypeImage = photo.getImageSrc();
         }
         // Header and table are refreshed only on this branch; the city branch leaves the table as
         // drawCreated drew it.
         handleHeaderLogos();
         mTableLayoutDraw.notifyDatasetChanged();
      }
      else {
         prepareCityHotels();
      }
   }

   public void handleHeaderLogos() {
      // With a hotel selected, its red logo is shown when its logo image field is set; with no
      // hotel, the default logo comes back.
      if(mSelectedHotel != null) {
         if(Utils.isEmptyString(mSelectedHotel.getLogoImage()))
            Glide.with(mActivity).load("").into(mLogoImage);
         else {
            Glide.with(mActivity).load(mSelectedHotel.getRedLogoImage()).into(mLogoImage);
         }
      }
      else {
         Glide.with(mActivity).load(mDefaultLogoImage).into(mLogoImage);
      }
   }

   /**
    * Clears and rebuilds the hotel choices; a city with exactly one hotel selects that hotel at
    * once, so the user skips the hotel dialog.
    */
   public void prepareCityHotels() {
      hotels.clear();
      if(!Utils.isEmptyString(mSelectedCity)) {
         hotels = DataFilter.getHotelsByCity(mSelectedCity, DataHelper.getInstance().getmHotelList());
          if(hotels != null && hotels.size() == 1) {
            mSelectedHotel = hotels.get(0);
          }
      }
      else
         hotels = new ArrayList<Hotel>(DataHelper.getInstance().getmHotelList());
   }

   /**
    * Loads a remote image with a placeholder and, once loaded, tints it red with a multiply
    * filter; an empty URL leaves the view untouched.
    */
   public void loadImage(ImageView imageView, String url, int defaultImage) {
      if(!Utils.isEmptyString(url)) {
         Glide.with(mActivity).load(url).placeholder(defaultImage).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
               // Returning false in both callbacks lets Glide go on and put the error or the
               // loaded drawable into the view itself.
               return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String o, Target<GlideDrawable> target, boolean b, boolean b1) {
               glideDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
               return false;
            }
         }).into(imageView);
      }
   }

   /**
    * Shows a list dialog whose tapped position is read according to index; items must be the array
    * that index expects, because the guest cases parse items[which] as an int and the other cases
    * index their own lists by position.
    */
   public void showSingleChoiceDialog(final SingleChoiceIndexes index, String title, final String[] items) {
      AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
      builder.setTitle(title);
      DialogInterface.OnClickListener dialogItemListener = new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            switch (index) {
               case SINGLE_CHOICE_NIGHTS:
                   // For example, tapping the third entry gives numberOfNights[2], which is 3
                   // nights.
                   mNights = numberOfNights[which];
                   break;

               case SINGLE_CHOICE_ROOM_NUMBER:
                  // Only the position is stored; getSelectedRoomText turns it into the room count
                  // when a request is built.
                  selectedRoomNumberIndex = which;
                  break;

               case SINGLE_CHOICE_ROOM1_ADULTS_NUMBER:
                   // Both lists get the same count so both request paths see the guest numbers the
                   // user chose.
                   mBookingRooms.get(0).setAdults(Integer.parseInt(items[which]));
                   mBookingRoomsSynxis.get(0).setAdults(Integer.parseInt(items[which]));
                  break;

               case SINGLE_CHOICE_ROOM1_CHILDREN_NUMBER:
                   mBookingRooms.get(0).setChildren(Integer.parseInt(items[which]));
                   mBookingRoomsSynxis.get(0).setChildren(Integer.parseInt(items[which]));
                  break;

               case SINGLE_CHOICE_ROOM2_ADULTS_NUMBER:
                   mBookingRooms.get(1).setAdults(Integer.parseInt(items[which]));
                   mBookingRoomsSynxis.get(1).setAdults(Integer.parseInt(items[which]));
                  break;

               case SINGLE_CHOICE_ROOM2_CHILDREN_NUMBER:
                   mBookingRooms.get(1).setChildren(Integer.parseInt(items[which]));
                   mBookingRoomsSynxis.get(1).setChildren(Integer.parseInt(items[which]));
                  break;

               case SINGLE_CHOICE_ROOM3_ADULTS_NUMBER:
                   mBookingRooms.get(2).setAdults(Integer.parseInt(items[which]));
                   mBookingRoomsSynxis.get(2).setAdults(Integer.parseInt(items[which]));
                  break;

               case SINGLE_CHOICE_ROOM3_CHILDREN_NUMBER:
                   mBookingRooms.get(2).setChildren(Integer.parseInt(items[which]));
                   mBookingRoomsSynxis.get(2).setChildren(Integer.parseInt(items[which]));
                  break;

               case SINGLE_CHOICE_CITIES:
                  // A new city clears the hotel and room type because they may not belong to it,
                  // then rebuilds the hotel choices.
                  mSelectedCity = cities.get(which);
                  mSelectedHotel = null;
                  mSelectedRoomType = null;
                  mSelectedRoomTypeCode = null;
                  handleHeaderLogos();
                  mNameText.setText(R.string.hotel_name);

                  prepareCityHotels();
                  break;

               case SINGLE_CHOICE_HOTELS:
                  // Picking a hotel also sets the city to the hotel's own, and clears the room
                  // type chosen for the previous hotel.
                  mSelectedHotel = hotels.get(which);
                  mSelectedCity = mSelectedHotel.getCity();

                  mNameText.setText(mSelectedHotel.getHotelName());
                  mSelectedRoomType = null;
                  mSelectedRoomTypeCode = null;
                  handleHeaderLogos();
                  break;

               case SINGLE_CHOICE_ROOM_TYPES:

                  // the first entry is "All types", so room types are shifted by one
                  if(which != 0) {
                     mSelectedRoomType = roomTypes.get(which - 1).getName();
                     mSelectedRoomTypeCode = roomTypes.get(which - 1).getCodeFilter();

                     // The first photo's URL is read only when the gallery has photos; nothing
                     // else is done with it here.
                     ArrayList<ImageGallery> photos = roomTypes.get(which - 1).getImageGallery();
                     if(!photos.isEmpty()) {
                        com.hotel.roccoforte.models.ImageGallery photo = photos.get(0);
                        String mSelectedRoomTypeImage = photo.getImageSrc();
                     }
                  }
                  else {
                     // "All types" removes the type filter and resets the header logo.
                     mSelectedRoomType = null;
                     mSelectedRoomTypeCode = null;
                     handleHeaderLogos();
                  }
                  break;

               default:
                  break;
            }

            // Runs after every case so the form always shows the new choice.
            mTableLayoutDraw.notifyDatasetChanged();
         }
      };
      builder.setItems(items, dialogItemListener);
      builder.create().show();
   }

   @Override
   public void onClick(View v) {
      // Only the check-availability button is handled; the caller kind picks the request.
      switch (v.getId()) {
        case R.id.book_now_button:
           if(mCallerIndex == CallerIndexes.BOOK_ROOM) {

               callRoomAvailabilitySynxis();
           }
            else
              callOfferAvailability();
         break;

         default:
            break;
      }
   }

   /**
    * Asks for the selected hotel's room types with request type 517 over GET (loader 3); the reply
    * opens the room-type dialog in onLoadFinished.
    */
   public void callRoomTypes() {
      if(mSelectedHotel != null) {
         if (Utils.isConnected(mActivity)) {
            // The progress dialog is dismissed in onLoadFinished, whatever the outcome.
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
            Uri uri = Uri.parse(String.format("https://apps.hotelbackend.example/hotelapp%s", "/request"));
            Bundle params = new Bundle();
            params.putInt("rqtype", 517);
            params.putInt("hotel_code", mSelectedHotel.getHotelId());
            params.putString("rsformat", "2");

            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            // restartLoader drops any earlier loader with id 3, so each call sends a new request
            // instead of reusing an old result.
            mActivity.getSupportLoaderManager().restartLoader(3, args, this);
         } else
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
      } else
         showDialog(CustomDialogFragment.SELECT_HOTEL_DIALOG);
   }

    /**
     * Uses the same loader id 3 as callRoomTypes, so its reply is also sent by GET and parsed as a
     * room-suites list.
     */
    public void callRoomTypesSynxis() {
        if (mSelectedHotel != null) {
            if (Utils.isConnected(mActivity)) {
                mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
                Uri uri = Uri.parse(String.format("https://apps.hotelbackend.example/synxis_hotelapp%s", "/request?rsformat=2&rqtype=2508&hotel_code_list=65214&start_date=2019-07-02&end_date=2019-07-03&promotion_code_list=&quantity=1&exactMatchOnly=false&bestOnly=false"));
                Bundle params = new Bundle();
                params.putInt("rqtype", 517);
                params.putInt("hotel_code", mSelectedHotel.getHotelId());
                params.putString("rsformat", "2");

                Bundle args = new Bundle();
                args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
                args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

                mActivity.getSupportLoaderManager().restartLoader(3, args, this);
            } else
                showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        } else
            showDialog(CustomDialogFragment.SELECT_HOTEL_DIALOG);
    }


    /**
     * Sends a request-type-800 availability query (loader 56, posted as JSON) with the stay
     * length, dates, room count, hotel and one guest entry per booked room.
     */
    public void callRoomAvailability() {
         // All three values must be set; otherwise the missing-data dialog shows and nothing is
         // sent.
         if (mSelectedHotel != null && checkinDate != null && checkoutDate != null) {
            if (Utils.isConnected(mActivity)) {
                mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
                Uri uri = Uri.parse(String.format("https://apps.hotelbackend.example/hotelapp%s", "/request"));
                Bundle params = new Bundle();
                params.putInt("rqtype", 800);

                mNights = (int)MyDateUtils.countDaysBetween(checkinDate, checkoutDate);

                params.putInt("length_of_stay", mNights);
                String fromDate = MyDateUtils.format(checkinDate, "yyyy-MM-dd");
                params.putString("from_date", fromDate);
                String toDate = MyDateUtils.format(checkoutDate, "yyyy-MM-dd");
                params.putString("to_date", toDate);
                // Assigning mCountRooms inside the call keeps the field equal to the count sent;
                // for example a selected index of 1 gives "2" and two rooms.
                params.putInt("count_rooms", mCountRooms = Integer.parseInt(getSelectedRoomText()));
                params.putString("location", mSelectedHotel.getAddress());
                params.getString("location", mSelectedHotel.getHotelName());
                params.putString("isocode", mIataCode);
                params.putString("roomtypes", mSelectedRoomTypeCode);
                params.putInt("hotel_code", mSelectedHotel.getHotelId());

                params.putString("rsformat", "2");

                JsonArray jsonArray = new JsonArray();
                // Writes the stay dates into the first mCountRooms slots of both lists and adds
                // one guest object per room; with two rooms the body is an array of two objects,
                // each with that slot's adults and children.
                for(int ii = 0; ii < mCountRooms; ii++) {
                    mBookingRooms.get(ii).setRoomFromDate(fromDate);
                    mBookingRooms.get(ii).setRoomToDate(toDate);
                    mBookingRoomsSynxis.get(ii).setRoomFromDate(fromDate);
                    mBookingRoomsSynxis.get(ii).setRoomToDate(toDate);
                    JsonObject jo = new JsonObject();
                    jo.addProperty("adults", mBookingRooms.get(ii).getAdults());
                    jo.addProperty("children", mBookingRooms.get(ii).getChildren());
                    jsonArray.add(jo);
                }

                Gson gson = new Gson();
                String json = gson.toJson(jsonArray);
                params.putString("json_post_body", json);
                Bundle args = new Bundle();
                args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
                args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

                mActivity.getSupportLoaderManager().restartLoader(56, args, this);
            } else
                showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
            }
            else
                showDialog(CustomDialogFragment.MISSING_DATA_DIALOG);
   }

   /**
    * Sends the availability query used by the book-room button: request type 2508 over loader 85,
    * posted as JSON, with the hotel's Synxis code, the dates and a promotion code.
    */
   public void callRoomAvailabilitySynxis() {
        if (mSelectedHotel != null && checkinDate != null && checkoutDate != null) {
            if (Utils.isConnected(mActivity)) {
                mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
                Uri uri = Uri.parse(String.format("https://apps.hotelbackend.example/synxis_hotelapp%s", "/request"));
                XLog.debug("callRoomAvailabilitySynxis url: " + uri);
                Bundle params = new Bundle();
                params.putInt("rqtype", 2508);
                params.putString("rsformat", "2");
                params.putString("hotel_code_list", mSelectedHotel.getHotelSynxisCode());

                XLog.debug("hotel code: " + mSelectedHotel.getHotelSynxisCode());
                String fromDate = MyDateUtils.format(checkinDate, "yyyy-MM-dd");
                params.putString("start_date", fromDate);
                String toDate = MyDateUtils.format(checkoutDate, "yyyy-MM-dd");
                params.putString("end_date", toDate);
                // Only the nights count is refreshed here; mCountRooms keeps whatever value it
                // last had, which is 1 unless a request-type-800 call changed it.
                mNights = (int)MyDateUtils.countDaysBetween(checkinDate, checkoutDate);

                // The room form keeps the typed rate code in mSpecialRateCode.
                String promotionCode = mPromotionalCode != null ? mPromotionalCode : mSpecialRateCode;
                params.putString("promotion_code_list", promotionCode);
                // Quantity is fixed at 1, and only the first slot's guest counts go into the body
                // below.
                params.putInt("quantity", 1);
                params.putBoolean("exactMatchOnly", false);
                params.putBoolean("bestOnly", false);

                // Dates are copied into the slots so the next screen, which receives this list,
                // carries the searched stay.
                for (int ii = 0; ii < mCountRooms; ii++) {
                    mBookingRoomsSynxis.get(ii).setRoomFromDate(fromDate);
                    mBookingRoomsSynxis.get(ii).setRoomToDate(toDate);
                }

                // The code is stored on the first slot so later screens see which code was
                // searched.
                mBookingRoomsSynxis.get(0).setPromotionCode(promotionCode);


                // The body holds two entries, the first slot's adult count under code "10" and its
                // child count under code "8", each count sent as a string.
                JsonArray jsonArray = new JsonArray();

                JsonObject adultObj = new JsonObject();
                adultObj.addProperty("count", String.valueOf(mBookingRoomsSynxis.get(0).getAdults()));
                adultObj.addProperty("ageQualifyingCode", "10");

                JsonObject childObj = new JsonObject();
                childObj.addProperty("count", String.valueOf(mBookingRoomsSynxis.get(0).getChildren()));
                childObj.addProperty("ageQualifyingCode", "8");

                jsonArray.add(adultObj);
                jsonArray.add(childObj);
                String postBody = new Gson().toJson(jsonArray);

                params.putString("json_post_body", postBody);

                XLog.debug("Params: " + postBody);
                Bundle args = new Bundle();
                args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
                args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

                // Loader id 85 is what makes onLoadFinished parse the reply as Synxis room types.
                mActivity.getSupportLoaderManager().restartLoader(85, args, this);
            } else
                showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
        } else
            showDialog(CustomDialogFragment.MISSING_DATA_DIALOG);
   }

    /**
     * Offer path of the button: the same request-type-800 query as callRoomAvailability, plus
     * promo and IATA codes, with check-out derived from check-in and nights.
     */
    public void callOfferAvailability() {
      if(mSelectedHotel != null && checkinDate != null && checkoutDate != null) {
         if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.app_name),
               getString(R.string.progress_dialog_text), true);
             Uri uri = Uri.parse(String.format("https://apps.hotelbackend.example/hotelapp%s", "/request"));
            Bundle params = new Bundle();
            params.putInt("rqtype", 800);
            mNights = (int)MyDateUtils.countDaysBetween(checkinDate, checkoutDate);
            params.putInt("length_of_stay", mNights);
            String fromDate =  MyDateUtils.format(checkinDate, "yyyy-MM-dd");
            params.putString("from_date", fromDate);
            // Check-out is computed from check-in plus the nights between the picked dates.
            // Example: a check-in on the 10th with 3 nights gives a to_date of the 13th.
            String toDate =  MyDateUtils.format( MyDateUtils.addDaysToDate(checkinDate, mNights), "yyyy-MM-dd");
            params.putString("to_date", toDate);
            // As in callRoomAvailability, mCountRooms is set to the room count being sent so the
            // loop below and the result check use the same number.
            params.putInt("count_rooms", mCountRooms = Integer.parseInt(getSelectedRoomText()));
            params.putString("location", mSelectedHotel.getAddress());
            params.putString("isocode", mIataCode);
            params.putString("roomtypes", mSelectedRoomTypeCode);
            params.putInt("hotel_code", mSelectedHotel.getHotelId());
            params.putString("promocode", mPromotionalCode);
            params.putString("iata_code", mIataCode);
            params.putString("rsformat", "2");

            JsonArray jsonArray = new JsonArray();
            // Each of the first mCountRooms slots in both lists gets the computed dates and adds
            // its guest counts to the posted array.
            for(int ii = 0; ii < mCountRooms; ii++) {
               mBookingRooms.get(ii).setRoomFromDate(fromDate);
               mBookingRooms.get(ii).setRoomToDate(toDate);
               mBookingRoomsSynxis.get(ii).setRoomFromDate(fromDate);
               mBookingRoomsSynxis.get(ii).setRoomToDate(toDate);
               JsonObject jo = new JsonObject();
               jo.addProperty("adults", mBookingRooms.get(ii).getAdults());
               jo.addProperty("children", mBookingRooms.get(ii).getChildren());
               jsonArray.add(jo);
            }

            Gson gson = new Gson();
            String json = gson.toJson(jsonArray);
            params.putString("json_post_body", json);
            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            mActivity.getSupportLoaderManager().restartLoader(56, args, this);
         }
         else
            showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
      }
      else
         showDialog(CustomDialogFragment.SELECT_HOTEL_DIALOG);
    }

   @Override
   public Loader<RESTResponse> onCreateLoader(int id, Bundle args) {
      if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI") &&
         args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {

         Uri action = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
         Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
         if(id == 3)
            return new RESTLoader(mActivity, HTTPVerb.GET, action, params);
         else
            return new RESTLoader(mActivity, HTTPVerb.POST_JSON, action, params);
      }
      return null;
   }

   @Override
   public void onLoadFinished(Loader<RESTResponse> loader, RESTResponse data) {
      // Dismissed first so the spinner closes on every outcome below.
      if (mProgressDialog != null)
         mProgressDialog.dismiss();

      int statusCode = data.getCode();
      // Any status other than 200 shows the no-data dialog; a 200 with an empty body shows nothing
      // at all.
      if (statusCode == 200) {
         String strBody = data.getData();
         if (!strBody.equals("")) {
            int id = loader.getId();
            switch (id) {
                // Reply to a request-type-800 query: status 0 or 1 on an entry shows a dialog and
                // stops scanning, and entries with status 2 are collected as available.
                case 56:
                    ArrayList<ProtelAvailableRoomTypesResponse> roomsAvailable = DataParser.parseProtelAvailableRoomTypesResponse(strBody);
                    ArrayList<ProtelAvailableRoomTypesResponse> roomsAvailable2 = new ArrayList<>();
                    for (int ii = 0; ii < roomsAvailable.size(); ii++) {
                        if (roomsAvailable.get(ii).getStatus() == 0) {
                            showDialog(CustomDialogFragment.AVAILABILITY_OTHER_DATE_DIALOG);
                            break;
                        } else if (roomsAvailable.get(ii).getStatus() == 1) {
                            showDialog(CustomDialogFragment.AVAILABILITY_OTHER_HOTEL_DIALOG);
                            break;
                        } else if (roomsAvailable.get(ii).getStatus() == 2) {
                            roomsAvailable2.add(roomsAvailable.get(ii));
                        }
                    }

                    // The next screen opens only when every requested room came back available;
                    // for example, with 2 rooms and one status-2 entry the no-availability dialog
                    // shows.
                    if (roomsAvailable2.size() == mCountRooms) {
                        // Screen index 0 pushes onto the current tab; otherwise the result goes to
                        // the search-hotel tab, and the new screen is told which with 0 or 1.
                        if (mScreenIndex == 0) {
                            RoomTypesAvailabilityFragment fragment = RoomTypesAvailabilityFragment.newInstance(
                                    roomsAvailable2,
                                    mBookingRooms, mCountRooms,
                                    mBackgroundImageUrl,
                                    mSelectedHotel, mNights, 0);

                            mActivity.pushFragments(mActivity.getmCurrentTabTag(),
                                    fragment, true, true,
                                    mActivity.mStacks,
                                    android.R.id.tabcontent, true);
                        } else {
                            RoomTypesAvailabilityFragment fragment = RoomTypesAvailabilityFragment.newInstance(
                                    roomsAvailable2,
                                    mBookingRooms, mCountRooms,
                                    mBackgroundImageUrl,
                                    mSelectedHotel, mNights, 1);
                            mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                                    fragment, true, true,
                                    mActivity.mStacks,
                                    android.R.id.tabcontent, true);
                        }
                    } else {
                        showDialog(CustomDialogFragment.NO_AVAILABILITY_DIALOG);
                    }

                    break;
                case 3:
                    // Reply to loader 3. A non-empty list feeds the room-type dialog; an empty one
                    // shows the no-data dialog.
                    roomTypes = DataParser.parseRoomSuitesList(strBody);
                    if (roomTypes.size() != 0) {
                        String[] roomTypesNames = Utils.arrayListToArrayOfString(DataFilter.getRoomSuitesNames(roomTypes));
                        // "All types" goes first, so the dialog's positions are one above the
                        // list's; with types A and B the items are All types, A, B, and tapping
                        // position 2 picks B.
                        String[] allRoomTypesNames = new String[roomTypesNames.length + 1];
                        allRoomTypesNames[0] = "All types";
                        for (int ii = 0; ii < roomTypesNames.length; ii++)
                            allRoomTypesNames[ii + 1] = roomTypesNames[ii];

                        showSingleChoiceDialog(SingleChoiceIndexes.SINGLE_CHOICE_ROOM_TYPES, getString(R.string.all_types), allRoomTypesNames);
                    } else {
                        showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                        roomTypes.clear();
                    }
                    break;
                case 85:

                    // A body that is not a JSON object, or one without a "result" key, throws
                    // here; the exception is only printed, so the user sees no dialog.
                    try {
                        XLog.debug("resp: " + strBody);
                        JSONObject jsonObject = new JSONObject(strBody);
                        // a plain string "result" means no availability data came back
                        if (jsonObject.get("result") instanceof String) {
                            showDialog(CustomDialogFragment.NO_DATA_DIALOG);
                        } else {
                        ArrayList<SynxisAvailableRoomTypesResponse2> roomsAvailableSynxis = DataParser.parseSynxisAvailableRoomTypesResponse2(strBody);

                        // Any non-empty list opens the next screen; unlike loader 56, the count is
                        // not compared with mCountRooms.
                        if (roomsAvailableSynxis.size() > 0) {
                            if (mScreenIndex == 0) {
                                RoomTypesAvailabilitySynxisFragment fragment = RoomTypesAvailabilitySynxisFragment.newInstance(
                                                roomsAvailableSynxis,
                                                mBookingRoomsSynxis, mCountRooms,
                                                mBackgroundImageUrl,
                                                mSelectedHotel, mNights, 0);

                                mActivity.pushFragments(mActivity.getmCurrentTabTag(),
                                        fragment, true, true,
                                        mActivity.mStacks,
                                        android.R.id.tabcontent, true);
                            } else {
                                RoomTypesAvailabilitySynxisFragment fragment = RoomTypesAvailabilitySynxisFragment.newInstance(
                                                roomsAvailableSynxis,
                                                mBookingRoomsSynxis, mCountRooms,
                                                mBackgroundImageUrl,
                                                mSelectedHotel, mNights, 1);
                                mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                                        fragment, true, true,
                                        mActivity.mStacks,
                                        android.R.id.tabcontent, true);
                            }
                        } else {
                            showDialog(CustomDialogFragment.NO_AVAILABILITY_DIALOG);
                        }
                    }} catch(Exception e){
                        e.printStackTrace();
                    }

                    break;
            }
         }
      }
      else {
         showDialog(CustomDialogFragment.NO_DATA_DIALOG);
      }
   }

   @Override
   public void onLoaderReset(Loader<RESTResponse> loader) {

   }


   /**
    * Opens the calendar for check-in or check-out. Check-in cannot be before today, and check-out
    * cannot be before the current check-out date.
    */
   public void showDatePickerDialog(DatePickerModeIndexes index) {
       dialogCaldroidFragment = new CaldroidSampleCustomFragment();

       Date now = new GregorianCalendar().getTime();
       // Stored so the shared listener knows which date the next tap changes.
       modeIndex = index;

       // Fills in today and tomorrow if no dates exist yet, so the calendar always has a date to
       // highlight.
       if (checkinDate == null) {
           checkinDate = now;
           checkoutDate = MyDateUtils.addDaysToDate(checkinDate, 1);
       }
       if (index == DatePickerModeIndexes.DATE_PICKER_CHECKIN) {
           dialogCaldroidFragment.setSelectedDates(checkinDate, checkinDate);
           dialogCaldroidFragment.setMinDate(new GregorianCalendar().getTime());
       }

       else {
           dialogCaldroidFragment.setSelectedDates(checkoutDate, checkoutDate);
           dialogCaldroidFragment.setMinDate(checkoutDate);
       }
       // Setup listener
       dialogCaldroidFragment.setCaldroidListener(listener);

       // If activity is recovered from rotation
       final String dialogTag = "CALDROID_DIALOG_FRAGMENT";
       // Whenever the fragment was recreated from saved state, the dialog is restored from the
       // saved key and the month and year arguments are not set; state is never cleared, so later
       // openings take this branch too.
       if (state != null) {
           dialogCaldroidFragment.restoreDialogStatesFromKey(mActivity.getSupportFragmentManager(), state,
                   "DIALOG_CALDROID_SAVED_STATE", dialogTag);
           Bundle args = dialogCaldroidFragment.getArguments();
           if (args == null) {
               args = new Bundle();
               dialogCaldroidFragment.setArguments(args);
           }
       } else {
           // Setup arguments
           Bundle bundle = new Bundle();
           Calendar cal = Calendar.getInstance();
           if (index == DatePickerModeIndexes.DATE_PICKER_CHECKIN)
               cal.setTime(checkinDate);
           else
               cal.setTime(checkoutDate);

           // Calendar months start at 0, so one is added; a check-in in March gives MONTH 2 and
           // sends 3.
           bundle.putInt("month", cal.get(Calendar.MONTH) + 1);
           bundle.putInt("year", cal.get(Calendar.YEAR));

           dialogCaldroidFragment.setArguments(bundle);
       }

       dialogCaldroidFragment.show(mActivity.getSupportFragmentManager(), dialogTag);
   }

    /**
     * Shared by every calendar dialog this fragment opens; only date taps are handled, the other
     * callbacks do nothing.
     */
    final CaldroidListener listener = new CaldroidListener() {
        @Override
        public void onSelectDate(Date date, View view) {
            if (modeIndex == DatePickerModeIndexes.DATE_PICKER_CHECKIN) {
                // A new check-in always moves check-out to the following day; for example picking
                // the 10th sets check-out to the 11th, even if a later check-out had been chosen.
                checkinDate = date;
                checkoutDate = MyDateUtils.addDaysToDate(checkinDate, 1);
            } else
                checkoutDate = date;

            if(dialogCaldroidFragment != null)
                dialogCaldroidFragment.dismiss();

            // Redraws the form so the new dates show at once.
            mTableLayoutDraw.notifyDatasetChanged();
        }

        @Override
        public void onChangeMonth(int month, int year) {
        }

        @Override
        public void onLongClickDate(Date date, View view) {

        }

        @Override
        public void onCaldroidViewCreated() {
        }

    };

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the calendar dialog under the same key that showDatePickerDialog restores from.
        if (dialogCaldroidFragment != null)
            dialogCaldroidFragment.saveStatesToKey(bundle, "DIALOG_CALDROID_SAVED_STATE");
    }


    /**
     * Package-visible and null until onCreate or the date picker sets them; all three availability
     * calls refuse to send without both.
     */
    Date checkoutDate;
    Date checkinDate;

    public enum ItemsIndex {
        CITY_ITEM,
        HOTEL_ITEM,
        ROOM_TYPE_ITEM,
        ROOM_TYPE_ITEM_SYNXIS
    }

   /**
    * Passed through the arguments as an ordinal, so reordering these constants changes how
    * existing callers' ints are read.
    */
   public enum CallerIndexes {
      BOOK_ROOM,
      BOOK_OFFER
   }

   public enum DatePickerModeIndexes {
      DATE_PICKER_CHECKIN,
      DATE_PICKER_CHECKOUT
   }

   public Date getCheckoutDate() {
      return checkoutDate;
   }

   public void setCheckoutDate(Date checkoutDate) {
      this.checkoutDate = checkoutDate;
   }

   public Date getCheckinDate() {
      return checkinDate;
   }

   public void setCheckinDate(Date checkinDate) {
      this.checkinDate = checkinDate;
   }

   /**
    * Tells showSingleChoiceDialog how to read the tapped position; each constant must be used with
    * the items array its case expects.
    */
   public enum SingleChoiceIndexes {
      SINGLE_CHOICE_ROOM_NUMBER,
      SINGLE_CHOICE_ROOM1_ADULTS_NUMBER,
      SINGLE_CHOICE_ROOM1_CHILDREN_NUMBER,
      SINGLE_CHOICE_ROOM2_ADULTS_NUMBER,
      SINGLE_CHOICE_ROOM2_CHILDREN_NUMBER,
      SINGLE_CHOICE_ROOM3_ADULTS_NUMBER,
      SINGLE_CHOICE_ROOM3_CHILDREN_NUMBER,
      SINGLE_CHOICE_CITIES,
      SINGLE_CHOICE_HOTELS,
      SINGLE_CHOICE_ROOM_TYPES,
      SINGLE_CHOICE_NIGHTS
   }

   /**
    * Maps the stored position to its label, for example position 2 to "3"; callers parse this
    * label to get the room count.
    */
   public String getSelectedRoomText() {
      return numberOfRoomsItems[selectedRoomNumberIndex];
   }

   /**
    * Public guest counts; in editing mode onCreate overwrites both with the first room's values.
    */
   public int adults = 1;
   public int children = 1;

   /**
    * Returns the live list, so changes made by the caller show up in this fragment's later
    * requests.
    */
   public ArrayList<BookingRoomSynxis> getmBookingRoomsSynxis() {
      return mBookingRoomsSynxis;
   }
   public ArrayList<BookingRoom> getmBookingRooms() {
      return mBookingRooms;
   }

   /**
    * The new list replaces the old one and must hold at least three slots, since the dialogs index
    * slots 0 to 2.
    */
   public void setmBookingRooms(ArrayList<BookingRoom> mBookingRooms) {
      this.mBookingRooms = mBookingRooms;
   }

    public void setmBookingRoomsSynxis(ArrayList<BookingRoomSynxis> mBookingRoomsSynxis) {
        this.mBookingRoomsSynxis = mBookingRoomsSynxis;
    }

    /**
     * Forces an English default locale for the whole process and updates the activity's resources,
     * so strings and date formats after this call use English.
     */
    public void setLocale(){
        Locale locale = new Locale("en", "EN");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mActivity.getResources().updateConfiguration(config,
                mActivity.getResources().getDisplayMetrics());
    }

   @Override
   public void onResume() {
      // Hides the logo again every time the fragment comes to the front, not only when its view is
      // created.
      super.onResume();
      mActivity.hideRFLogo();
   }
}
