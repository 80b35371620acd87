/*
 * Builds a form of six rows, each a fixed layout of labelled fields for the booker's details.
 * Every field is bound to the booking at mCurrentIndex in the fragment's mBookingRooms. getView
 * inflates a new row on each call, fills its fields from that booking, then attaches watchers that
 * write each change back through the matching setter. Salutation, birthdate and country are not
 * typed: they go through the fragment's single-choice and date dialogs or an autocomplete list.
 * The Done action on the company field calls continueBooking. Each listener looks the booking up
 * again when it fires, so an edit lands in whichever booking is selected at that moment.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.booking.room.ProfileBookRoomSynxisFragment;
import com.hotel.roccoforte.models.Country;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.Calendar;

/**
 * Synxis twin of ProfileBookRoomListAdapter: six fixed rows of the booker's personal details, each
 * field reading from and writing to the BookingRoomSynxis the fragment currently has selected.
 */
public class ProfileBookRoomSynxisListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Row order on screen: position i shows mViewTypes[i], and that type's ordinal is the view
     * type the list sees.
     */
    private TypeItemsIndexes[] mViewTypes;
    /**
     * Labels are indexed by the ordinal of the fragment's PersonalInfoIndexes, so this string
     * array must list its labels in that enum's order.
     */
    private String[] mTitles;
    private Context mContext;
    /**
     * Every row reads and writes the bookings through this fragment and calls its pickers and
     * continueBooking; the adapter holds no booking data of its own.
     */
    private ProfileBookRoomSynxisFragment mCurrentFragment;

    public ProfileBookRoomSynxisListAdapter(Context context, ProfileBookRoomSynxisFragment profileBookRoomSynxisFragment) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        // All six types appear once, in declaration order, so getCount is 6 and each position
        // equals its type's ordinal.
        mViewTypes = new TypeItemsIndexes[]{TypeItemsIndexes.TYPE_ITEM_1, TypeItemsIndexes.TYPE_ITEM_2, TypeItemsIndexes.TYPE_ITEM_3, TypeItemsIndexes.TYPE_ITEM_4, TypeItemsIndexes.TYPE_ITEM_5, TypeItemsIndexes.TYPE_ITEM_6};
        mCurrentFragment = profileBookRoomSynxisFragment;
        mTitles = mContext.getResources().getStringArray(R.array.profile_book_room_titles_array);
    }

    @Override
    public int getCount() {
        if (mViewTypes != null) {
            return mViewTypes.length;
        }

        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Yields 0 to 5, which stays below getViewTypeCount's 6 as the list requires.
        return mViewTypes[position].ordinal();
    }

    /**
     * Returns the enum constant itself rather than its int ordinal.
     */
    public TypeItemsIndexes getItemViewCustomType(int position) {
        return mViewTypes[position];
    }

    @Override
    public int getViewTypeCount() {
        // Counts the enum constants; since each type is used exactly once, this equals the number
        // of rows.
        return TypeItemsIndexes.values().length;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each of the six cases inflates a fresh layout instead of using the passed-in view. Text
        // and listeners are therefore set on a view that only this call has configured, never on
        // one still carrying watchers from another position.
        final TypeItemsIndexes type = mViewTypes[i];
        switch (type) {
            case TYPE_ITEM_1:
                // Row 1 holds the salutation picker and the birthdate, both chosen through
                // fragment dialogs rather than typed.
                view = mInflater.inflate(R.layout.personal_info_1, null);
                CustomTextView title1 = (CustomTextView) view.findViewById(R.id.title1);
                // Each required label gets a trailing " *".
                Spannable spannable1 = new SpannableString(mTitles[ProfileBookRoomSynxisFragment.PersonalInfoIndexes.TITLE.ordinal()] + " *");
                // The span colours only the last character red. For a five-letter label the text
                // is seven characters long, so the span runs from 6 to 7 and covers just the
                // asterisk. The same pattern marks every required field below.
                spannable1.setSpan(new ForegroundColorSpan(Color.RED), spannable1.length() - "*".length(), spannable1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title1.setText(spannable1, TextView.BufferType.SPANNABLE);
                CustomTextView title2 = (CustomTextView) view.findViewById(R.id.title2);
                Spannable spannable2 = new SpannableString(mTitles[ProfileBookRoomSynxisFragment.PersonalInfoIndexes.BIRTHDATE.ordinal()] + " *");
                spannable2.setSpan(new ForegroundColorSpan(Color.RED), spannable2.length() - "*".length(), spannable2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title2.setText(spannable2, TextView.BufferType.SPANNABLE);
                final CustomTextView title_picker = (CustomTextView) view.findViewById(R.id.select);
                // A stored salutation is shown as is; otherwise the please_select prompt appears.
                if (!Utils.isEmptyString(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_salutation())) {
                    title_picker.setText(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_salutation());
                } else {
                    title_picker.setText(R.string.please_select);
                }
                title_picker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Preselects the dialog by finding the stored salutation in titlesItems.
                        // The index of the match picks the same position in
                        // SingleChoiceTitlesIndexes, so both must list titles in the same order.
                        // With no match, choiceTitleIndex keeps whatever value it had.
                        if (mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_salutation() != null) {
                            for (int i1 = 0; i1 < mCurrentFragment.titlesItems.length; i1++) {
                                if (mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_salutation().equals(mCurrentFragment.titlesItems[i1])) {
                                    mCurrentFragment.choiceTitleIndex = ProfileBookRoomSynxisFragment.SingleChoiceTitlesIndexes.values()[i1];
                                    break;
                                }
                            }
                        }
                        mCurrentFragment.showSingleChoiceDialog(mContext.getString(R.string.title), mCurrentFragment.titlesItems);

                        title_picker.setText(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_salutation());
                    }
                });
                CustomTextView date_picker = (CustomTextView) view.findViewById(R.id.date);
                // The birthdate string is shown as stored. The calendar button later parses it
                // with the pattern yyyy/MM/dd, so it is expected in that form.
                date_picker.setText(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_birthdate());
                ImageView calendarButton = (ImageView) view.findViewById(R.id.calendar_button);
                calendarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Calendar calendar = Calendar.getInstance();
                        // With no birthdate stored, the dialog starts in 1975 on the current month
                        // and day.
                        int year = 1975;
                        // Calendar.MONTH counts from 0, hence the +1. With month index 2 and day
                        // 7, the default string becomes 1975/3/7, with no zero padding.
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                        String defaultDate = year + "/" + month + "/" + day;
                        // Any non-null stored birthdate replaces the default; only null falls back
                        // to the 1975 date.
                        if (mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_birthdate() != null) {
                            defaultDate = mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_birthdate();
                        }

                        mCurrentFragment.showDatePickerDialog(MyDateUtils.dateFromStringWithFormat(defaultDate, "yyyy/MM/dd"));
                    }
                });
                break;
            case TYPE_ITEM_2:
                // Row 2 uses the two-field layout personal_info_2 for first and last name. Rows 4
                // to 6 reuse the same layout with other input types and labels.
                view = mInflater.inflate(R.layout.personal_info_2, null);
                CustomTextView firstTextView = (CustomTextView) view.findViewById(R.id.title1);
                CustomTextView secondTextView = (CustomTextView) view.findViewById(R.id.title2);
                EditText rightET = (EditText) view.findViewById(R.id.edit_text1);
                EditText leftET = (EditText) view.findViewById(R.id.edit_text2);
                // Fields are filled before the watchers below are attached. Otherwise this initial
                // setText would trigger them and write the same value back into the booking.
                rightET.setText(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_first_name());
                Spannable firstNameSpannable = new SpannableString(mTitles[ProfileBookRoomSynxisFragment.PersonalInfoIndexes.FIRST_NAME.ordinal()] + " *");
                firstNameSpannable.setSpan(new ForegroundColorSpan(Color.RED), firstNameSpannable.length() - "*".length(), firstNameSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                firstTextView.setText(firstNameSpannable, TextView.BufferType.SPANNABLE);
                leftET.setText(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUserlast_name());
                Spannable lastNameSpannable = new SpannableString(mTitles[ProfileBookRoomSynxisFragment.PersonalInfoIndexes.LAST_NAME.ordinal()] + " *");
                lastNameSpannable.setSpan(new ForegroundColorSpan(Color.RED), lastNameSpannable.length() - "*".length(), lastNameSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                secondTextView.setText(lastNameSpannable, TextView.BufferType.SPANNABLE);
                // Each watcher stores the whole current text on every change. The before and after
                // hooks stay empty because onTextChanged already receives the full new text.
                rightET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // The booking is fetched when the text changes, not when the row was
                        // built, so typing after mCurrentIndex moves goes into the newly selected
                        // booking.
                        mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).setUser_first_name(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                leftET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).setUserlast_name(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                break;
            case TYPE_ITEM_3:
                view = mInflater.inflate(R.layout.personal_info_3, null);
                // Row 3 pairs a free-text city with a country picked from an autocomplete list;
                // only the country's code is stored.
                CustomTextView firstTextView3 = (CustomTextView) view.findViewById(R.id.title1);
                Spannable firstTextView3Spannable = new SpannableString(mTitles[ProfileBookRoomSynxisFragment.PersonalInfoIndexes.CITY.ordinal()] + " *");
                firstTextView3Spannable.setSpan(new ForegroundColorSpan(Color.RED), firstTextView3Spannable.length() - "*".length(), firstTextView3Spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                firstTextView3.setText(firstTextView3Spannable, TextView.BufferType.SPANNABLE);
                CustomTextView secondTextView3 = (CustomTextView) view.findViewById(R.id.title2);
                Spannable countrySpannable = new SpannableString(mTitles[ProfileBookRoomSynxisFragment.PersonalInfoIndexes.COUNTRY.ordinal()] + " *");
                countrySpannable.setSpan(new ForegroundColorSpan(Color.RED), countrySpannable.length() - "*".length(), countrySpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                secondTextView3.setText(countrySpannable, TextView.BufferType.SPANNABLE);
                EditText leftET3 = (EditText) view.findViewById(R.id.edit_text1);
                leftET3.setBackgroundResource(R.drawable.black_thin_stroke_shape);
                leftET3.setText(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_city());
                leftET3.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).setUser_city(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                AutoCompleteTextView countryAutoCompleteET = (AutoCompleteTextView) view.findViewById(R.id.edit_text_autocomplete);
                countryAutoCompleteET.setBackgroundResource(R.drawable.black_thin_stroke_shape);
                // Suggestions come from DataHelper's country list, wrapped in a new adapter for
                // each inflated row. The local is final so the click listener can read the chosen
                // item from it.
                final CountryAutoCompleteAdapter countriesAdapter = new CountryAutoCompleteAdapter(mContext, DataHelper.getInstance().getListOfCountries());
                countryAutoCompleteET.setAdapter(countriesAdapter);

                // The booking stores a country code, which is turned back into a display name
                // here. If the code matches no country, the field is left empty.
                if (!Utils.isEmptyString(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_country())) {
                    Country country = DataFilter.getCountryByCode(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_country());
                    if (country != null) {
                        countryAutoCompleteET.setText(country.getCountryName());
                    }
                }

                countryAutoCompleteET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes the adapter's currently shown suggestions, so
                        // getItem(i) is the clicked country. Typing a name without picking it from
                        // the list changes nothing in the booking.
                        mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).setUser_country(countriesAdapter.getItem(i).getCountryCode());
                        // Records on the fragment that a country was picked from the list.
                        mCurrentFragment.setmCountryListClicked(true);
                    }
                });
                break;
            case TYPE_ITEM_4:
                // Row 4 holds the postal code in the first field and the street in the second,
                // both marked required.
                view = mInflater.inflate(R.layout.personal_info_2, null);
                CustomTextView row4FirstTextView = (CustomTextView) view.findViewById(R.id.title1);
                CustomTextView row4SecondTextView = (CustomTextView) view.findViewById(R.id.title2);
                EditText row4RightET = (EditText) view.findViewById(R.id.edit_text1);
                EditText row4LeftET = (EditText) view.findViewById(R.id.edit_text2);
                // The postal-address variation only shapes the keyboard; it does not check what is
                // typed.
                row4RightET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
                row4RightET.setText(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_zip());
                Spannable postalCodeSpannable = new SpannableString(mTitles[ProfileBookRoomSynxisFragment.PersonalInfoIndexes.POSTAL_CODE.ordinal()] + " *");
                postalCodeSpannable.setSpan(new ForegroundColorSpan(Color.RED), postalCodeSpannable.length() - "*".length(), postalCodeSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                row4FirstTextView.setText(postalCodeSpannable, TextView.BufferType.SPANNABLE);
                row4LeftET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
                row4LeftET.setText(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_street());
                Spannable streetSpannable = new SpannableString(mTitles[ProfileBookRoomSynxisFragment.PersonalInfoIndexes.STREET.ordinal()] + " *");
                streetSpannable.setSpan(new ForegroundColorSpan(Color.RED), streetSpannable.length() - "*".length(), streetSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                row4SecondTextView.setText(streetSpannable, TextView.BufferType.SPANNABLE);
                row4RightET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).setUser_zip(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                row4LeftET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).setUser_street(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                break;
            case TYPE_ITEM_5:
                view = mInflater.inflate(R.layout.personal_info_2, null);
                CustomTextView row5FirstTextView = (CustomTextView) view.findViewById(R.id.title1);
                CustomTextView row5SecondTextView = (CustomTextView) view.findViewById(R.id.title2);
                EditText row5RightET = (EditText) view.findViewById(R.id.edit_text1);
                EditText row5LeftET = (EditText) view.findViewById(R.id.edit_text2);
                // Row 5 holds mobile and fax with phone keyboards. Neither label gets the red
                // asterisk the required fields carry.
                row5RightET.setInputType(InputType.TYPE_CLASS_PHONE);
                row5RightET.setText(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_mobile());
                row5FirstTextView.setText(mTitles[ProfileBookRoomSynxisFragment.PersonalInfoIndexes.PHONE.ordinal()]);
                row5LeftET.setInputType(InputType.TYPE_CLASS_PHONE);
                row5LeftET.setText(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_fax());
                row5SecondTextView.setText(mTitles[ProfileBookRoomSynxisFragment.PersonalInfoIndexes.FAX.ordinal()]);
                row5RightET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).setUser_mobile(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                row5LeftET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).setUser_fax(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                break;
            case TYPE_ITEM_6:
                view = mInflater.inflate(R.layout.personal_info_2, null);
                CustomTextView row6FirstTextView = (CustomTextView) view.findViewById(R.id.title1);
                CustomTextView row6SecondTextView = (CustomTextView) view.findViewById(R.id.title2);
                EditText row6RightET = (EditText) view.findViewById(R.id.edit_text1);
                EditText row6LeftET = (EditText) view.findViewById(R.id.edit_text2);
                // Row 6 holds the email, with an email keyboard and a required mark, and the
                // company as unmarked text.
                row6RightET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                row6RightET.setText(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_email());
                Spannable emailSpannable = new SpannableString(mTitles[ProfileBookRoomSynxisFragment.PersonalInfoIndexes.EMAIL.ordinal()] + " *");
                emailSpannable.setSpan(new ForegroundColorSpan(Color.RED), emailSpannable.length() - "*".length(), emailSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                row6FirstTextView.setText(emailSpannable, TextView.BufferType.SPANNABLE);
                row6LeftET.setText(mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).getUser_company());
                row6SecondTextView.setText(mTitles[ProfileBookRoomSynxisFragment.PersonalInfoIndexes.COMPANY.ordinal()]);
                row6RightET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).setUser_email(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                row6LeftET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        mCurrentFragment.mBookingRooms.get(mCurrentFragment.mCurrentIndex).setUser_company(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // Pressing Done in the company field, on the last row, submits by calling the
                // fragment's continueBooking.
                row6LeftET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int imeID, KeyEvent keyEvent) {

                        // IME_MASK_ACTION strips option flags from the id, so only the action bits
                        // are compared with IME_ACTION_DONE. Returning true consumes the event;
                        // any other action returns false and gets the default handling.
                        if ((imeID & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                            mCurrentFragment.continueBooking();
                            return true;
                        }

                        return false;
                    }
                });
                break;
            // Not reached with the six types handled above; the passed-in view would come back
            // unchanged.
            default:
                break;
        }
        return view;
    }

    /**
     * Row kinds in screen order; their ordinals are the list view types.
     */
    private enum TypeItemsIndexes {
        TYPE_ITEM_1, TYPE_ITEM_2,
        TYPE_ITEM_3, TYPE_ITEM_4,
        TYPE_ITEM_5, TYPE_ITEM_6
    }
}
