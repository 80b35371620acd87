/*
 * Collects payment card details for a room booking and sends either a new booking or an edit of an
 * existing one as a JSON POST through a loader. Room data comes from the arguments, but a copy
 * held in DataHelper replaces it when one exists. Card entries made so far are kept in DataHelper
 * as a ProfileCreditCard and copied back into the first room whenever the view is rebuilt. The
 * Book Now button validates the first room's card fields and then opens a booking summary dialog,
 * whose submit callback picks the new-booking or edit request. onLoadFinished tells the replies
 * apart by loader id, clears the shared DataHelper booking state on success and shows a result
 * dialog.
 */
package com.hotel.roccoforte.container.booking.room;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.RoccoforteApplication;
import com.hotel.roccoforte.adapter.CreditCardSynxisTablelayoutDraw;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.booking.BookingSummarySynxisDialogFragment;
import com.hotel.roccoforte.database.DBAdapter;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.BookingRoomSynxis;
import com.hotel.roccoforte.models.BookingSummarySynxis;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.ProfileCreditCard;
import com.hotel.roccoforte.models.ResultBookingRoom;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for Book Now, as the booking summary dialog's OnSubmitListener, as
 * the callbacks for the REST loaders it starts, and as the button listener for dialogs shown
 * through showDialog(int, String).
 */
public class CreditCardFormSynxisFragment extends BaseFragment implements View.OnClickListener,
        BookingSummarySynxisDialogFragment.OnSubmitListener, LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>,
        CustomDialogFragment.DialogClickListener {

    /**
     * Request code passed to setTargetFragment when the booking summary dialog is shown.
     */
    public static final int DIALOG_FRAGMENT = 8;
    private static final String BOOKING_SUMMARY_DIALOG_TAG = "booking_summary_dialog_tag";
    private static final String BUNDLE_KEY_BOOKING_ROOMS = "bundle_key_booking_rooms";
    private static final String BUNDLE_KEY_COUNT_ROOM = "bundle_key_count_room";
    private static final String BUNDLE_KEY_NIGHTS = "bundle_key_nights";
    private static final String BUNDLE_KEY_BG_IMAGE_URL = "bundle_key_bg_image_url";
    private static final String BUNDLE_KEY_HOTEL = "bundle_key_hotel";
    private static final String BUNDLE_KEY_CARD_TYPE_CODE = "bundle_key_card_type_code";
    private static final String BUNDLE_KEY_CARD_EXPIRY_MONTH = "bundle_key_card_expiry_month";
    private static final String BUNDLE_KEY_CARD_EXPIRY_YEAR = "bundle_key_card_expiry_year";
    /**
     * Number of rooms booked; onSaveInstanceState copies this many entries from mBookingRooms, so
     * the list must hold at least this many.
     */
    private int mCountRooms = 1;
    private int mNights;
    /**
     * Room entries; index 0 also carries the card owner, number, type and expiry shown in the
     * form, and it is the only entry read when a request body is built.
     */
    public ArrayList<BookingRoomSynxis> mBookingRooms = new ArrayList<>();
    public ListView mListView;
    public TableLayout mTableLayout;
    /**
     * Free-text note; it becomes the single comment entry in the request body and is kept in the
     * ProfileCreditCard snapshot across view rebuilds.
     */
    public String mNote;
    private String mBackgroundImageUrl = "";
    /**
     * Logo URL from the static images, which handleHeaderLogos uses when no hotel was passed; it
     * stays empty if static images are unavailable.
     */
    private String mDefaultLogoImage = "";
    /* Views */
    private ImageView mBackgroundImage;
    private ViewStub mViewStub;
    private CustomTextView mNameText;
    private CustomTextView mBookNowButton;
    private ImageView mLogoImage;
    private CustomTextView mLogoName;
    private CreditCardSynxisTablelayoutDraw mTableLayoutDraw;
    /* Database Objects */
    private DBAdapter mDbAdapter;
    /**
     * Hotel from the arguments; its getHotelSynxisCode and getHotelChainCode values go into both
     * request methods, so sending needs it to be non-null.
     */
    private Hotel mSelectedHotel;

    /* Enums */
    public enum CardInfoIndexes {
        CARD_OWNER, CARD_NUMBER, CARD_TYPE, EXPIRY_MONTH_YEAR,
        CARD_NOTE, CONFIRM_PRVACY
    }

    /**
     * Tells the shared single-choice listener which field of the first room a picked item sets.
     */
    public enum SingleChoiceCardInfoIndexes {
        SINGLE_CHOICE_TYPE, SINGLE_CHOICE_EXPIRY_MONTH,
        SINGLE_CHOICE_EXPIRY_YEAR
    }


    /**
     * Codes sent in paymentCardDetails, kept apart from the display names stored on the first
     * room. They are set by picks in showSingleChoiceDialog or restored in onCreate. Filling the
     * first room from the ProfileCreditCard snapshot restores only the names, not these codes.
     */
    String cardExpiryMonth = "";
    String cardExpiryYear = "";
    String cardTypeCode = "";



    /**
     * Packs the rooms, room count, nights, background image URL and hotel into the arguments that
     * onCreate reads back.
     */
    public static CreditCardFormSynxisFragment newInstance(ArrayList<BookingRoomSynxis> brs, int countRooms,
                                                           String bgImageUrl, Hotel hotel, int nights) {
        CreditCardFormSynxisFragment fragment = new CreditCardFormSynxisFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS, brs);
        bundle.putInt(BUNDLE_KEY_COUNT_ROOM, countRooms);
        bundle.putInt(BUNDLE_KEY_NIGHTS, nights);
        bundle.putString(BUNDLE_KEY_BG_IMAGE_URL, bgImageUrl);
        bundle.putParcelable(BUNDLE_KEY_HOTEL, hotel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mBookingRooms = args.getParcelableArrayList(BUNDLE_KEY_BOOKING_ROOMS);
            mCountRooms = args.getInt(BUNDLE_KEY_COUNT_ROOM);
            mBackgroundImageUrl = args.getString(BUNDLE_KEY_BG_IMAGE_URL);
            mSelectedHotel = args.getParcelable(BUNDLE_KEY_HOTEL);
            mNights = args.getInt(BUNDLE_KEY_NIGHTS);
        }
        // The card codes live only in the saved state and never in the arguments, so on a first
        // creation they start empty.
        if (savedInstanceState != null) {
            cardTypeCode = savedInstanceState.getString(BUNDLE_KEY_CARD_TYPE_CODE, "");
            cardExpiryMonth = savedInstanceState.getString(BUNDLE_KEY_CARD_EXPIRY_MONTH, "");
            cardExpiryYear = savedInstanceState.getString(BUNDLE_KEY_CARD_EXPIRY_YEAR, "");
        }
        /* Create Database Objects */
        mDbAdapter = new DBAdapter(mActivity);
        // A room list held in DataHelper, such as the copy onSaveInstanceState stores, replaces
        // the one read from the arguments.
        if (DataHelper.getInstance().getBrsSynxis() != null)
            mBookingRooms = DataHelper.getInstance().getBrsSynxis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.form_container, container, false);
        mBackgroundImage = (ImageView) view.findViewById(R.id.background_image);
        /* Inflate the header */
        mViewStub = (ViewStub) view.findViewById(R.id.viewstub);
        // Header and scroll content come from a ViewStub, so the header views are looked up in the
        // inflated stub, not in the container layout.
        mViewStub.setLayoutResource(R.layout.header_and_scroller);
        View inflatedView = mViewStub.inflate();
        mNameText = (CustomTextView) inflatedView.findViewById(R.id.name);
        mBookNowButton = (CustomTextView) inflatedView.findViewById(R.id.book_now_button);
        mLogoImage = (ImageView) inflatedView.findViewById(R.id.logo_img);
        mLogoImage.setVisibility(View.VISIBLE);
        CustomTextView logoName = (CustomTextView) inflatedView.findViewById(R.id.logo_name);
        if (logoName != null) {
            logoName.setVisibility(View.GONE);
        }
        // Background and default logo load only when static images exist; otherwise the background
        // is not loaded here and mDefaultLogoImage stays empty.
        if (mActivity.mHelper.getmStaticImages() != null) {
            mDefaultLogoImage = mActivity.mHelper.getmStaticImages().getRoccoforteLogo();
            Glide.with(mActivity).load(mBackgroundImageUrl).into(mBackgroundImage);
            Glide.with(mActivity).load(mDefaultLogoImage).into(mLogoImage);
        }
        // Runs after the default logo load, so when a hotel is set its logo replaces the default
        // one.
        handleHeaderLogos();
        String text = getString(R.string.book_now).toUpperCase();
        mBookNowButton.setText(text);
        mBookNowButton.setTypeface(Utils.getFont(mActivity, "fonts/opensans_bold.ttf"));
        /* Load Credit Cards Data */
        DataParser.fillCreditCardsData();
        // Pan mode moves the window so the focused card field stays visible when the keyboard
        // opens, instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        /* Set Scroller View */
        ScrollView scrollView = (ScrollView) inflatedView.findViewById(R.id.content_scroll);
        scrollView.setVisibility(View.VISIBLE);
        mTableLayout = (TableLayout) inflatedView.findViewById(R.id.content_table);
        /* Set Actions on Views */
        mBookNowButton.setOnClickListener(this);

        // The snapshot written in onSaveInstanceState is copied back here, so card entries survive
        // the view being rebuilt. onBackPressed and a successful reply set it to null, and after
        // that the form is not prefilled.
        if (DataHelper.getInstance().getPcc() != null) {
            /* If we have saved Credit Card values that have not been
            persisted
             */
            ProfileCreditCard pcc = DataHelper.getInstance().getPcc();
            // Only the first room receives the card values, matching where validation and the
            // request bodies read them.
            mBookingRooms.get(0).setCard_number(pcc.getCardNumber());
            mBookingRooms.get(0).setCard_owner(pcc.getCardOwner());
            mBookingRooms.get(0).setCard_type(pcc.getCardType());
            mBookingRooms.get(0).setExpiryMonth(pcc.getExpiryMonth());
            mBookingRooms.get(0).setExpiryYear(pcc.getExpiryYear());
            mNote = pcc.getNotes();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.BOOK_ROOM_PAYMENT);
        getCreditCardFromDatabase();
        // The drawer is given this fragment, and showSingleChoiceDialog calls the drawer's
        // notifyDatasetChanged after each pick, so it must exist before any choice dialog opens.
        mTableLayoutDraw = new CreditCardSynxisTablelayoutDraw(mActivity, this);
        mTableLayout.removeAllViews();
        mTableLayoutDraw.drawItems();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The codes go into the bundle because the rooms and the snapshot in DataHelper hold only
        // the display names.
        outState.putString(BUNDLE_KEY_CARD_TYPE_CODE, cardTypeCode);
        outState.putString(BUNDLE_KEY_CARD_EXPIRY_MONTH, cardExpiryMonth);
        outState.putString(BUNDLE_KEY_CARD_EXPIRY_YEAR, cardExpiryYear);
        // Saves the first room's card fields as a ProfileCreditCard in DataHelper, which
        // onCreateView copies back, so typed values outlive the view.
        ProfileCreditCard pcc = new ProfileCreditCard(mBookingRooms.get(0).getCard_number(), mBookingRooms.get(0).getCard_owner(),
                mBookingRooms.get(0).getCard_type(), mBookingRooms.get(0).getExpiryMonth(), mBookingRooms.get(0).getExpiryYear());
        pcc.setNotes(mNote);
        DataHelper.getInstance().setPcc(pcc);
        /* Save Booking Rooms */
        if (DataHelper.getInstance().getBrsSynxis() == null) {
            ArrayList<BookingRoomSynxis> booking_rooms = new ArrayList<>();
            // Requires mBookingRooms to hold at least mCountRooms entries; for example,
            // mCountRooms 3 copies entries 0, 1 and 2.
            for (int i = 0; i < mCountRooms; i++) {
                BookingRoomSynxis br = new BookingRoomSynxis(mBookingRooms.get(i).getAdults(),
                        mBookingRooms.get(i).getChildren());

                br.setBasket_id(mBookingRooms.get(i).getBasket_id());
                br.setItem_id(mBookingRooms.get(i).getItem_id());
                br.setRoomFromDate(mBookingRooms.get(i).getRoomFromDate());
                br.setRoomToDate(mBookingRooms.get(i).getRoomToDate());
                br.setSelectedAvailableRate(mBookingRooms.get(i).getSelectedAvailableRate());
                br.setSelectedRoomType(mBookingRooms.get(i).getSelectedRoomType());
                br.setRoomTypes(mBookingRooms.get(i).getRoomTypes());
                br.setHotelProtelId(mBookingRooms.get(i).getHotelProtelId());
                br.setAddOnsArray(mBookingRooms.get(i).getAddOnsArray());

                br.setUser_first_name(mBookingRooms.get(i).getUser_first_name());
                br.setUserlast_name(mBookingRooms.get(i).getUserlast_name());
                br.setUser_birthdate(mBookingRooms.get(i).getUser_birthdate());
                br.setUser_cloud_ref(mBookingRooms.get(i).getUser_cloud_ref());
                br.setUser_salutation(mBookingRooms.get(i).getUser_salutation());
                br.setUser_country(mBookingRooms.get(i).getUser_country());
                br.setUser_fax(mBookingRooms.get(i).getUser_fax());
                br.setUser_email(mBookingRooms.get(i).getUser_email());
                br.setUser_mobile(mBookingRooms.get(i).getUser_mobile());
                br.setUser_company(mBookingRooms.get(i).getUser_company());
                br.setUser_street(mBookingRooms.get(i).getUser_street());
                br.setUser_zip(mBookingRooms.get(i).getUser_zip());
                br.setUser_city(mBookingRooms.get(i).getUser_city());
                br.setId_guest(mBookingRooms.get(i).getId_guest());

                br.setCard_number(mBookingRooms.get(i).getCard_number());
                br.setCard_owner(mBookingRooms.get(i).getCard_owner());
                br.setCard_type(mBookingRooms.get(i).getCard_type());
                br.setExpiryMonth(mBookingRooms.get(i).getExpiryMonth());
                br.setExpiryYear(mBookingRooms.get(i).getExpiryYear());

                booking_rooms.add(br);
            }
            DataHelper.getInstance().setBrsSynxis(booking_rooms);
        }
    }

    /**
     * Picks the header logo. A hotel whose getLogoImage is non-empty gets its getRedLogoImage
     * loaded, a hotel without one gets an empty path, and with no hotel mDefaultLogoImage is used.
     */
    public void handleHeaderLogos() {
        if (mSelectedHotel != null) {
            if (!Utils.isEmptyString(mSelectedHotel.getLogoImage())) {
                Glide.with(mActivity).load(mSelectedHotel.getRedLogoImage())
                        .into(mLogoImage);
            } else {
                Glide.with(mActivity).load("")
                        .into(mLogoImage);
            }
        } else {
            Glide.with(mActivity).load(mDefaultLogoImage)
                    .into(mLogoImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the Book Now id is handled; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.book_now_button:
                sendBookingRequest();
                break;
            default:

                break;
        }
    }

    /**
     * Checks run in a fixed order and show one dialog for the first failure: empty number, empty
     * type, a number failing Utils.isValidCardNumber, a missing month or year, then an empty
     * holder name. An invalid number is therefore reported only once a type has been chosen.
     */
    public void sendBookingRequest() {
        /* Check if all info are shown and valid */
        boolean allInfoOk = false;
        BookingRoomSynxis br = mBookingRooms.get(0);
        if (Utils.isEmptyString(br.getCard_number()))
            showDialog(CustomDialogFragment.EMPTY_CREDIT_CARD_NUMBER_DIALOG);
        else if (Utils.isEmptyString(br.getCard_type()))
            showDialog(CustomDialogFragment.EMPTY_CREDIT_CARD_TYPE_DIALOG);
        else if (!Utils.isValidCardNumber(br.getCard_number()))
            showDialog(CustomDialogFragment.INVALID_CREDIT_CARD_DIALOG);
        else if (Utils.isEmptyString(br.getExpiryMonth())
                || Utils.isEmptyString(br.getExpiryYear()))
            showDialog(CustomDialogFragment.INVALID_CREDIT_CARD_DIALOG);
        else if (Utils.isEmptyString(br.getCard_owner()))
            showDialog(CustomDialogFragment.EMPTY_CARD_HOLDER_NAME_DIALOG);
        else allInfoOk = true;
        // With valid card data, the drawer's static check box must be ticked before the summary
        // opens; otherwise the confirm dialog is shown and nothing is sent.
        if (allInfoOk) {
            if (CreditCardSynxisTablelayoutDraw.check_box.isChecked())
                showBookingSummaryDialog();
            else
                showDialog(CustomDialogFragment.CONFIRM_DIALOG);
        }
    }

    /**
     * Shows a plain list dialog. A tap stores the chosen text on the first room and, for type and
     * month, maps it to the code sent in the request, then redraws the table. Text outside the
     * listed names leaves the previous code unchanged; for example, "Maestro" gives "SW".
     */
    public void showSingleChoiceDialog(String title, final SingleChoiceCardInfoIndexes choiceIndex, final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (choiceIndex) {
                    case SINGLE_CHOICE_TYPE:
                        mBookingRooms.get(0).setCard_type(items[which]);
                        switch (items[which]) {
                            case "American Express":
                                cardTypeCode = "AX";
                                break;
                            case "MasterCard":
                                cardTypeCode = "MC";
                                break;
                            case "Visa":
                                cardTypeCode = "VI";
                                break;
                            case "JCB International":
                                cardTypeCode = "JC";
                                break;
                            case "Diners Club":
                                cardTypeCode = "DN";
                                break;
                            case "Maestro":
                                cardTypeCode = "SW";
                                break;
                        }
                        break;
                    case SINGLE_CHOICE_EXPIRY_MONTH:
                        mBookingRooms.get(0).setExpiryMonth(items[which]);
                        // Month names map to two-digit codes, for example "September" gives "09",
                        // so the expiry part always has two characters when a listed name is
                        // picked.
                        switch (items[which]) {
                            case "January":
                                cardExpiryMonth = "01";
                                break;
                            case "February":
                                cardExpiryMonth = "02";
                                break;
                            case "March":
                                cardExpiryMonth = "03";
                                break;
                            case "April":
                                cardExpiryMonth = "04";
                                break;
                            case "May":
                                cardExpiryMonth = "05";
                                break;
                            case "June":
                                cardExpiryMonth = "06";
                                break;
                            case "July":
                                cardExpiryMonth = "07";
                                break;
                            case "August":
                                cardExpiryMonth = "08";
                                break;
                            case "September":
                                cardExpiryMonth = "09";
                                break;
                            case "October":
                                cardExpiryMonth = "10";
                                break;
                            case "November":
                                cardExpiryMonth = "11";
                                break;
                            case "December":
                                cardExpiryMonth = "12";
                                break;
                        }
                        break;
                    case SINGLE_CHOICE_EXPIRY_YEAR:
                        mBookingRooms.get(0).setExpiryYear(items[which]);
                        String mStringYear = items[which];
                        // Drops the first two characters, so "2031" becomes "31". A choice shorter
                        // than two characters would throw StringIndexOutOfBoundsException.
                        cardExpiryYear = mStringYear.substring(2);
                        break;
                    default:
                        break;

                }
                // Runs after every branch, including default, so the table always reflects the
                // latest pick.
                mTableLayoutDraw.notifyDatasetChanged();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds a BookingSummarySynxis from the hotel, rooms, room count and nights, and shows it
     * with the BOOK_ROOM index and the note.
     */
    public void showBookingSummaryDialog() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        BookingSummarySynxis bookingSummary = new BookingSummarySynxis();
        bookingSummary.setHotel(mSelectedHotel);
        bookingSummary.setBookingRooms(mBookingRooms);
        bookingSummary.setCountRooms(mCountRooms);
        bookingSummary.setNights(mNights);

        BookingSummarySynxisDialogFragment fragment = BookingSummarySynxisDialogFragment
                .newInstance(bookingSummary, BookingSummarySynxisDialogFragment
                        .BookingSummaryIndexes.BOOK_ROOM.ordinal(), mNote);
        // Sets this fragment as target with request code DIALOG_FRAGMENT; this fragment implements
        // the dialog's OnSubmitListener, whose onSubmit sends the request.
        fragment.setTargetFragment(this, DIALOG_FRAGMENT);
        fragment.show(fm, BOOKING_SUMMARY_DIALOG_TAG);
    }

    /**
     * Sends an edit of an existing reservation. It uses the same query parameters as
     * callBookingRequest except rqtype, adds the first room's confirmation number, and omits
     * roomTypeName from the body. Loader id 89 makes onLoadFinished report an edit.
     */
    public void callEditRequest() {
        if (Utils.isConnected(mActivity)) {
            // The progress dialog goes into the inherited field so onLoadFinished can dismiss it
            // when the reply arrives.
            mProgressDialog = ProgressDialog.show(
                    mActivity,
                    getString(R.string.app_name),
                    getString(R.string.progress_dialog_text), true);

            String path = String.format("https://booking.example/synxis_hotel%s", "/request");
            Uri imagesUri = Uri.parse(path);
            Bundle params = new Bundle();
            params.putInt("rqtype", 2575);
            params.putString("rsformat", "2");
            params.putString("hotel_code", mSelectedHotel.getHotelSynxisCode());
            params.putString("start_date", mBookingRooms.get(0).getRoomFromDate());
            params.putString("end_date", mBookingRooms.get(0).getRoomToDate());
            params.putString("chain_code", mSelectedHotel.getHotelChainCode());
            // guestId() returns the first room's guest id when it is non-null, and otherwise the
            // signed-in guest's id.
            params.putString("user_id", guestId());
            params.putString("confirmation_number", mBookingRooms.get(0).getConfirmationNumber());
            params.putString("cloudRef", mBookingRooms.get(0).getUser_cloud_ref());

            /*********************************************************************************
             * Build Json Array To Edit Room
             * ******************************************************************************
             */
            JsonObject jo = new JsonObject();
            // Room type and rate come from the first room's selections; both must be set by now or
            // the chained getter throws NullPointerException.
            jo.addProperty("roomTypeCode", mBookingRooms.get(0).getSelectedRoomType().getRoom_type_code());
            // The body always describes a single room, whatever mCountRooms is.
            jo.addProperty("numberOfUnits", "1");
            jo.addProperty("ratePlanCode", mBookingRooms.get(0).getSelectedAvailableRate().getRatePlanCode());
            jo.addProperty("promotionCode", mBookingRooms.get(0).getPromotionCode());
            jo.addProperty("amountAfterTax", mBookingRooms.get(0).getSelectedRoomType().getAmountAfterTax());
            jo.addProperty("lastname", mBookingRooms.get(0).getUserlast_name());
            jo.addProperty("firstname", mBookingRooms.get(0).getUser_first_name());
            jo.addProperty("email", mBookingRooms.get(0).getUser_email());
            jo.addProperty("title", mBookingRooms.get(0).getUser_salutation());
            jo.addProperty("mobile", mBookingRooms.get(0).getUser_mobile());
            jo.addProperty("countryCode", mBookingRooms.get(0).getUser_country());
            // Looks up the display name for the first room's country code. When several entries
            // match, the last one wins; with no match, the body has countryCode but no country.
            for (int j = 0; j < DataHelper.getInstance().getListOfCountries().size(); j++) {
                if (DataHelper.getInstance().getListOfCountries().get(j).getCountryCode().equals(mBookingRooms.get(0).getUser_country())) {
                    jo.addProperty("country", DataHelper.getInstance().getListOfCountries().get(j).getCountryName());
                }
            }
            jo.addProperty("city", mBookingRooms.get(0).getUser_city());

            // Two guest count entries are sent: the first room's adult count, then its child
            // count, each tagged with its own ageQualifyingCode.
            JsonArray that_days_guestCountsDetails_pair = new JsonArray();

            JsonObject first_adult = new JsonObject();
            first_adult.addProperty("ageQualifyingCode", "10");
            first_adult.addProperty("count", mBookingRooms.get(0).getAdults());
            JsonObject second_adult = new JsonObject();
            second_adult.addProperty("ageQualifyingCode", "8");
            second_adult.addProperty("count", mBookingRooms.get(0).getChildren());

            that_days_guestCountsDetails_pair.add(first_adult);
            that_days_guestCountsDetails_pair.add(second_adult);
            Gson gson = new Gson();
            jo.add("guestCountsDetails", that_days_guestCountsDetails_pair);

            JsonArray that_days_commentsDetails_pair = new JsonArray();
            JsonObject additionalInfo = new JsonObject();
            additionalInfo.addProperty("text", mNote);
            that_days_commentsDetails_pair.add(additionalInfo);
            jo.add("comments", that_days_commentsDetails_pair);

            // Card details pair the code set by the type pick with the number and holder name
            // stored on the first room.
            JsonObject paymentDetails = new JsonObject();
            paymentDetails.addProperty("cardCode", cardTypeCode);
            paymentDetails.addProperty("cardNumber", mBookingRooms.get(0).getCard_number());
            // The expiry is sent as the month code followed by the two-digit year, e.g. "03" +
            // "27" gives "0327". Both parts are set by picking from the single-choice dialog and
            // are kept in the saved instance state when the fragment is recreated.
            paymentDetails.addProperty("expireDate", cardExpiryMonth + cardExpiryYear);
            paymentDetails.addProperty("cardHolderName", mBookingRooms.get(0).getCard_owner());
            jo.add("paymentCardDetails", paymentDetails);
            // The body is serialized once and sent as the "json_post_body" parameter alongside the
            // plain query parameters.
            String postBodyString = gson.toJson(jo);
            params.putString("json_post_body", postBodyString);
            // sending parameters:
            Bundle args = new Bundle();
            // The URI and parameters travel under the keys onCreateLoader looks for; if either is
            // missing, it returns null.
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", imagesUri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            // Call or restart our RESTful Call
            mActivity.getSupportLoaderManager().restartLoader(89, args, this);

        } else showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
    }

    /**
     * Creates a new reservation from the first room and the card data. The body has the same
     * fields as the edit plus roomTypeName, and no confirmation number is sent.
     */
    public void callBookingRequest() {
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(
                    mActivity,
                    getString(R.string.app_name),
                    getString(R.string.progress_dialog_text), true);

            String path = String.format("https://booking.example/synxis_hotel%s", "/request");
            Uri imagesUri = Uri.parse(path);
            Bundle params = new Bundle();
            params.putInt("rqtype", 2530);
            params.putString("rsformat", "2");
            params.putString("hotel_code", mSelectedHotel.getHotelSynxisCode());
            params.putString("start_date", mBookingRooms.get(0).getRoomFromDate());
            params.putString("end_date", mBookingRooms.get(0).getRoomToDate());
            params.putString("chain_code", mSelectedHotel.getHotelChainCode());
            // A typed or picked guest is booked for the signed-in guest.
            params.putString("user_id", guestId());
            params.putString("cloudRef", mBookingRooms.get(0).getUser_cloud_ref());
            /*********************************************************************************
             * Build Json Array To Book Room
             ********************************************************************************* */
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("roomTypeCode", mBookingRooms.get(0).getSelectedRoomType().getRoom_type_code());
            jsonObject.addProperty("roomTypeName", mBookingRooms.get(0).getSelectedRoomType().getRoom_type_name());
            jsonObject.addProperty("numberOfUnits", "1");
            jsonObject.addProperty("ratePlanCode", mBookingRooms.get(0).getSelectedAvailableRate().getRatePlanCode());
            jsonObject.addProperty("promotionCode", mBookingRooms.get(0).getPromotionCode());
            jsonObject.addProperty("amountAfterTax", mBookingRooms.get(0).getSelectedRoomType().getAmountAfterTax());
            jsonObject.addProperty("lastname", mBookingRooms.get(0).getUserlast_name());
            jsonObject.addProperty("firstname", mBookingRooms.get(0).getUser_first_name());
            jsonObject.addProperty("email", mBookingRooms.get(0).getUser_email());
            jsonObject.addProperty("title", mBookingRooms.get(0).getUser_salutation());
            jsonObject.addProperty("mobile", mBookingRooms.get(0).getUser_mobile());
            jsonObject.addProperty("countryCode", mBookingRooms.get(0).getUser_country());
            for (int j = 0; j < DataHelper.getInstance().getListOfCountries().size(); j++) {
                if (DataHelper.getInstance().getListOfCountries().get(j).getCountryCode().equals(mBookingRooms.get(0).getUser_country())) {
                    jsonObject.addProperty("country", DataHelper.getInstance().getListOfCountries().get(j).getCountryName());
                }
            }
            jsonObject.addProperty("city", mBookingRooms.get(0).getUser_city());

            JsonArray that_days_guestCountsDetails_pair = new JsonArray();

            JsonObject first_adult = new JsonObject();
            first_adult.addProperty("ageQualifyingCode", "10");
            first_adult.addProperty("count", mBookingRooms.get(0).getAdults());
            JsonObject second_adult = new JsonObject();
            second_adult.addProperty("ageQualifyingCode", "8");
            second_adult.addProperty("count", mBookingRooms.get(0).getChildren());

            that_days_guestCountsDetails_pair.add(first_adult);
            that_days_guestCountsDetails_pair.add(second_adult);
            Gson gson = new Gson();
            jsonObject.add("guestCountsDetails", that_days_guestCountsDetails_pair);

            JsonArray that_days_commentsDetails_pair = new JsonArray();
            JsonObject additionalInfo = new JsonObject();
            additionalInfo.addProperty("text", mNote);
            that_days_commentsDetails_pair.add(additionalInfo);
            jsonObject.add("comments", that_days_commentsDetails_pair);

            JsonObject paymentDetails = new JsonObject();
            paymentDetails.addProperty("cardCode", cardTypeCode);
            paymentDetails.addProperty("cardNumber", mBookingRooms.get(0).getCard_number());
            // Each part is whatever the last pick or restore left, and an empty string if neither
            // happened.
            paymentDetails.addProperty("expireDate", cardExpiryMonth + cardExpiryYear);
            paymentDetails.addProperty("cardHolderName", mBookingRooms.get(0).getCard_owner());
            jsonObject.add("paymentCardDetails", paymentDetails);
            params.putString("json_post_body", gson.toJson(jsonObject));

            // sending parameters:
            Bundle args = new Bundle();
            args.putParcelable("com.hotel.roccoforte.ARGS_URI", imagesUri);
            args.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
            // Call or restart our RESTful Call
            mActivity.getSupportLoaderManager().restartLoader(88, args, this);

        } else showDialog(CustomDialogFragment.NO_CONNECTION_DIALOG);
    }

    /**
     * Builds a POST_JSON RESTLoader from the URI and parameter bundle the request methods put in
     * args; returns null when args lacks either key.
     */
    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        // Create a new Uri and Bundle of parameters to send to our service
        Uri imageUri = null;
        Bundle params = null;
        if (args != null && args.containsKey("com.hotel.roccoforte.ARGS_URI")
                && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {
            imageUri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
            return new RESTLoader(mActivity, RESTLoader.HTTPVerb.POST_JSON, imageUri, params);
        } else return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader,
                               RESTLoader.RESTResponse data) {
        // The progress dialog is dismissed first, so it closes for every outcome, including
        // non-200 codes and empty bodies.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        int code = data.getCode();
        String resp = data.getData();
        // Only HTTP 200 with a non-empty body reaches the per-loader handling. A 200 with an empty
        // body shows the no-data dialog, and any other code shows the internal error dialog.
        if (code == 200) {
            if (resp != null && !resp.equals("")) {
                switch (loader.getId()) {
                    // Id 66 uses DataParser.parseResultBookingRoom. A null result or error code 0
                    // counts as success, 1 shows the test card dialog, 2 shows the failure dialog,
                    // and any other code shows nothing.
                    case 66:
                        ResultBookingRoom br = DataParser.parseResultBookingRoom(resp);
                        boolean showDialog = false;
                        if (br == null)
                            showDialog = true;
                        else if (br.getErrorCode() == 0)
                            showDialog = true;
                        if (showDialog) {
                            /*********************************************************************************
                             *   Response Code Correct
                             ********************************************************************************* */
                            DataHelper.getInstance().setPcc(null);      // Credit Card Saved Clear it
                            // Clearing the card snapshot and both room holders means the next
                            // booking starts from its arguments, and onCreateView will not refill
                            // the card.
                            DataHelper.getInstance().setBrSynxis(null);
                            DataHelper.getInstance().setBrsSynxis(null);
                            showDialog(CustomDialogFragment.SUCCESS_RESERVATION_DIALOG, getString(R.string.success_reservation));
                            RoccoforteApplication.getInstance().firebaseEvent(getContext(), "booking_event",
                                    "book_room");
                        } else if (br.getErrorCode() == 1) {
                            showDialog(CustomDialogFragment.TEST_CREDIT_CARD_DIALOG);
                        } else if (br.getErrorCode() == 2) {
                            showDialog(CustomDialogFragment.FAIL_RESERVATION_DIALOG);
                        }
                        break;
                    // The reply must be an object whose "result" array has a first object; success
                    // depends only on that object's "errors" member.
                    case 88:
                        XLog.debug("json resp: " + resp);
                        try {
                            JSONObject object = new JSONObject(resp);
                            JSONArray jsonArray = object.getJSONArray("result");
                            // isNull is true when "errors" is absent or JSON null, so
                            // {"result":[{"errors":null}]} and {"result":[{}]} both succeed, while
                            // {"result":[{"errors":[]}]} fails.
                            int errorCode = jsonArray.getJSONObject(0).isNull("errors") ? 0 : 1;
                            if (errorCode == 0) {
                                /*********************************************************************************
                                 *   Response Code Correct
                                 ********************************************************************************* */
                                DataHelper.getInstance().setPcc(null);      // Credit Card Saved Clear it
                                DataHelper.getInstance().setBrSynxis(null);
                                DataHelper.getInstance().setBrsSynxis(null);
                                showDialog(CustomDialogFragment.SUCCESS_RESERVATION_DIALOG, getString(R.string.success_reservation));
                                RoccoforteApplication.getInstance().firebaseEvent(getContext(), "booking_event",
                                        "book_room");
                            } else {
                                showDialog(CustomDialogFragment.FAIL_RESERVATION_DIALOG);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, lacks "result" or has an empty array throws
                            // JSONException and is shown as a failed reservation.
                            showDialog(CustomDialogFragment.FAIL_RESERVATION_DIALOG);
                            e.printStackTrace();
                        }
                        break;
                    // Edit replies use the same check as id 88 but show the edit success message
                    // and log a different event name.
                    case 89:
                        XLog.debug("json resp: " + resp);
                        try {
                            JSONObject object = new JSONObject(resp);
                            JSONArray jsonArray = object.getJSONArray("result");
                            int errorCode = jsonArray.getJSONObject(0).isNull("errors") ? 0 : 1;
                            if (errorCode == 0) {
                                /*********************************************************************************
                                 *   Response Code Correct
                                 ********************************************************************************* */
                                DataHelper.getInstance().setPcc(null);      // Credit Card Saved Clear it
                                DataHelper.getInstance().setBrSynxis(null);
                                DataHelper.getInstance().setBrsSynxis(null);
                                showDialog(CustomDialogFragment.SUCCESS_RESERVATION_DIALOG, getString(R.string.success_reservation_edit));
                                RoccoforteApplication.getInstance().firebaseEvent(getContext(), "booking_event",
                                        "edit_room_booking");
                            } else {
                                showDialog(CustomDialogFragment.FAIL_RESERVATION_DIALOG);
                            }
                        } catch (JSONException e) {
                            showDialog(CustomDialogFragment.FAIL_RESERVATION_DIALOG);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } else showDialog(CustomDialogFragment.NO_DATA_DIALOG);
        } else showDialog(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
    }

    /**
     * onLoadFinished keeps no reference to loader data, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {

    }

    @Override
    public void onSubmit() {

        // The first room's editing flag decides between the edit call, which sends its
        // confirmation number, and a new booking.
        if (mBookingRooms.get(0).getIsEditing()) {
            XLog.debug("is editing");
            callEditRequest();
        } else {
            callBookingRequest();
        }
    }

    /**
     * Any positive button, whatever its request code, clears the current tab's back stack and goes
     * home, so it fits the success dialog after a booking.
     */
    @Override
    public void onPositiveButtonClick(int requestCode) {
        // requestCode is ignored. The current tab must have an entry in mStacks, or get returns
        // null and clear throws.
        mActivity.mStacks.get(mActivity.getmCurrentTabTag()).clear();
        mActivity.showHomeScreen();
    }

    @Override
    public void onNegativeButtonClick(int requestCode) {

    }

    @Override
    public void onNeutralButtonClick(int requestCode) {

    }

    @Override
    public void onStart() {
        // The database is opened in onStart and closed in onStop, so it is open only while the
        // fragment is started.
        super.onStart();
        /* Gets DataBase Objects */
        mDbAdapter.open();
    }

    @Override
    public void onStop() {
        super.onStop();
        /* Closes DataBase Objects */
        mDbAdapter.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.hideRFLogo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving the form discards entered card data: the snapshot is dropped and the card fields
        // of the first stored room are blanked. The separate card codes are left as they are.
        DataHelper.getInstance().setPcc(null);
        if (DataHelper.getInstance().getBrsSynxis() != null) {
            DataHelper.getInstance().getBrsSynxis().get(0).setCard_number("");
            DataHelper.getInstance().getBrsSynxis().get(0).setCard_owner("");
            DataHelper.getInstance().getBrsSynxis().get(0).setCard_type("");
            DataHelper.getInstance().getBrsSynxis().get(0).setExpiryYear("");
            DataHelper.getInstance().getBrsSynxis().get(0).setExpiryMonth("");
        }

    }

    /**
     * Shows a CustomDialogFragment with a custom message and registers this fragment as its
     * listener, so its buttons land in the onPositiveButtonClick, onNegativeButtonClick and
     * onNeutralButtonClick methods.
     */
    public void showDialog(int dialogNumber, String mMessage) {
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(dialogNumber);
        dialog.setmCallback(this);
        dialog.setmMessage(mMessage);
        dialog.show(ft, "dialog");
    }


    public void getCreditCardFromDatabase() {

    }

    /** The guest id "Personal details" filled in, else the signed-in guest's. */
    private String guestId() {
        String guestId = mBookingRooms.get(0).getId_guest();
        // Only null triggers the fallback: a first room with id "g1" yields "g1", and an empty
        // string is returned as is rather than replaced by DataParser.getIDGuest.
        return guestId != null ? guestId : DataParser.getIDGuest(mActivity);
    }
}
