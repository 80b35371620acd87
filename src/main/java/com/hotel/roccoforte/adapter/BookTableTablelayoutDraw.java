/*
 * Builds the rows of the table-booking form inside the fragment's table layout, one row per form
 * field, and sends each row's taps back to dialogs and calls on that fragment. drawItems walks a
 * fixed list of six row layouts, and each row's position also picks the field it shows through the
 * ItemsIndex ordinal. Every value shown is read from the fragment's selection fields (city, hotel,
 * restaurant, date, time index, persons) at draw time. After a selection changes,
 * notifyDatasetChanged clears the table and draws it again. Titles are optional and are matched to
 * rows by position.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableRow;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.container.booking.BookTableFragment;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class BookTableTablelayoutDraw {

    /**
     * Option lists read from string-array resources once per instance; peopleArray is also the
     * choice list of the persons dialog and is indexed by person count minus one.
     */
    String[] peopleArray, timeArray;
    private LayoutInflater mInflater;
    private Context mContext;
    private String[] mTitles;
    private BookTableFragment mCurrentFragment;
    /**
     * Layout kind of each row in display order: three select rows, one date row and two picker
     * rows. Index i here also selects ItemsIndex.values()[i], so this array must keep the same
     * order as ItemsIndex and must not be longer than its six constants.
     */
    private TypeItemsIndexes[] mViewTypes;

    public BookTableTablelayoutDraw(Context context, String[] titles, BookTableFragment current) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.mTitles = titles;
        this.mCurrentFragment = current;
        mViewTypes = new TypeItemsIndexes[]{
                TypeItemsIndexes.TYPE_ITEM_1,
                TypeItemsIndexes.TYPE_ITEM_1,
                TypeItemsIndexes.TYPE_ITEM_1,
                TypeItemsIndexes.TYPE_ITEM_2,
                TypeItemsIndexes.TYPE_ITEM_3,
                TypeItemsIndexes.TYPE_ITEM_3,
        };

        // Resources are taken through the fragment, so the fragment must be attached to its host
        // when this object is built.
        peopleArray = mCurrentFragment.getResources().getStringArray(R.array.book_table_people_array);
        timeArray = mCurrentFragment.getResources().getStringArray(R.array.book_table_time_array);
    }

    /**
     * Appends rows without clearing the table first, so calling it twice shows every row twice;
     * notifyDatasetChanged clears the table before calling it.
     */
    public void drawItems() {
        for (int i = 0; i < mViewTypes.length; i++) {
            TypeItemsIndexes type = mViewTypes[i];
            TableRow row = null;
            // Final copy of the loop index, so the anonymous click listener can read this row's
            // title later.
            final int position_ = i;
            // The row position picks the field: row 0 is the city, row 3 the date and row 5 the
            // number of persons.
            final ItemsIndex itemIndex = ItemsIndex.values()[i];
            String aux = "";
            switch (type) {
                case TYPE_ITEM_1:
                    // Inflated against the table layout with attachToRoot false, so the table's
                    // layout parameters apply but the row is only added at the end of the loop.
                    row = (TableRow) mInflater.inflate(R.layout.form_select_item, mCurrentFragment.mTableLayout, false);
                    CustomTextView name = (CustomTextView) row.findViewById(R.id.name);
                    CustomTextView value = (CustomTextView) row.findViewById(R.id.value);

                    // With no titles, the header keeps the text from the layout.
                    if (mTitles != null) {
                        name.setText(mTitles[i]);
                    }

                    switch (itemIndex) {
                        case CITY_ITEM:
                            // No selected city shows the all-cities label instead of a blank
                            // value.
                            if (Utils.isEmptyString(mCurrentFragment.mSelectedCity)) {
                                value.setText(R.string.all_cities);
                            } else {
                                value.setText(Utils.makeBlankIfEmpty(mCurrentFragment.mSelectedCity));
                            }
                            break;
                        case HOTEL_ITEM:
                            // aux is reset in each case; a null hotel and a hotel with an empty
                            // name both fall back to the all-hotels label.
                            aux = "";
                            if (mCurrentFragment.mSelectedHotel != null) {
                                aux = mCurrentFragment.mSelectedHotel.getHotelName();
                            }
                            if (Utils.isEmptyString(aux)) {
                                value.setText(R.string.all_hotels);
                            } else {
                                value.setText(Utils.makeBlankIfEmpty(aux));
                            }
                            break;
                        case RESTAURANT_ITEM:
                            aux = "";
                            if (mCurrentFragment.mSelectedRestaurant != null) {
                                aux = mCurrentFragment.mSelectedRestaurant.getName();
                            }
                            if (Utils.isEmptyString(aux)) {
                                value.setText(R.string.all_restaurants);
                            } else {
                                value.setText(Utils.makeBlankIfEmpty(aux));
                            }
                            break;
                    }

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (itemIndex) {
                                case CITY_ITEM:
                                    // first time, ensure we load data
                                    if (mCurrentFragment.cities == null ||
                                            mCurrentFragment.cities.size() == 0) {
                                        ((ContainerActivity) mContext).callAllRestaurantList();
                                        // If this still returns an empty list, the check above
                                        // runs again on the next tap.
                                        mCurrentFragment.cities = DataFilter.getAllHotelsCities();
                                    }

                                    // The fragment tells the result apart by SINGLE_CHOICE_CITIES;
                                    // the dialog title is the all-cities label.
                                    mCurrentFragment.showSingleChoiceDialog(
                                            BookTableFragment.SingleChoiceIndexes.SINGLE_CHOICE_CITIES,
                                            getString(R.string.all_cities),
                                            Utils.arrayListToArrayOfString(mCurrentFragment.cities)
                                    );

                                    break;
                                case HOTEL_ITEM:
                                    // Hotel names come from the fragment's current hotels list at
                                    // tap time, not at draw time.
                                    String[] listHotelNames = Utils.arrayListToArrayOfString(
                                            DataFilter.getHotelsNames(mCurrentFragment.hotels));

                                    mCurrentFragment.showSingleChoiceDialog(
                                            BookTableFragment.SingleChoiceIndexes.SINGLE_CHOICE_HOTELS,
                                            getString(R.string.all_hotels),
                                            listHotelNames
                                    );

                                    break;
                                case RESTAURANT_ITEM:
                                    // Restaurant choice is handed to the fragment as a whole; no
                                    // dialog is opened here.
                                    mCurrentFragment.callHotelRestaurantsBars();
                                    break;
                            }
                        }
                    });

                    break;
                case TYPE_ITEM_2:
                    row = (TableRow) mInflater.inflate(R.layout.tablerow_date, mCurrentFragment.mTableLayout, false);
                    final CustomTextView dateTextView = (CustomTextView) row.findViewById(R.id.date);
                    CustomTextView dateheader = (CustomTextView) row.findViewById(R.id.date_header);
                    ImageButton calendar = (ImageButton) row.findViewById(R.id.calendar_button);
                    // Only the calendar button opens the date picker; tapping elsewhere on the
                    // date row does nothing.
                    calendar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // show DatePickerDialog
                            mCurrentFragment.showDatePickerDialog();
                        }
                    });

                    if (mTitles != null) {
                        dateheader.setText(mTitles[i]);
                    }
                    switch (itemIndex) {
                        case DATE_ITEM:
                            // A null reservation date shows an empty value; otherwise the date is
                            // formatted with the day-and-month pattern.
                            if (mCurrentFragment.reservationDate != null) {
                                dateTextView.setText(MyDateUtils.format(mCurrentFragment.reservationDate, "dd MMMM"));
                            } else {
                                dateTextView.setText("");
                            }
                            break;
                    }
                    break;
                case TYPE_ITEM_3:
                    row = (TableRow) mInflater.inflate(R.layout.tablerow_picker, mCurrentFragment.mTableLayout, false);
                    CustomTextView value_header = (CustomTextView) row.findViewById(R.id.value_header);
                    final CustomTextView valueTxtView = (CustomTextView) row.findViewById(R.id.value);

                    if (mTitles != null) {
                        value_header.setText(mTitles[i]);
                    }

                    switch (itemIndex) {
                        case TIME_ITEM:
                            // The time is shown as an index into the selected restaurant's
                            // sessions, with -1 meaning none chosen. The index must be valid for
                            // the restaurant that is selected now.
                            if (mCurrentFragment.mSelectedRestaurant != null && mCurrentFragment.mSelectedTimeIndex != -1) {
                                valueTxtView.setText(
                                        mCurrentFragment.mSelectedRestaurant.getSessionsAsArray()[mCurrentFragment.mSelectedTimeIndex]
                                );

                            } else {
                                valueTxtView.setText("");
                            }
                            break;
                        case PERSON_ITEM:
                            // The count is 1-based and 0 means none chosen: 2 persons reads
                            // peopleArray[1].
                            if (mCurrentFragment.mSelectedNumberOfPersons != 0) {
                                valueTxtView.setText(peopleArray[mCurrentFragment.mSelectedNumberOfPersons - 1]);
                            } else {
                                valueTxtView.setText("");
                            }
                            break;
                    }

                    // The listener sits on the value text, not on the whole row. Both dialogs
                    // below read mTitles by this row's position, so titles must be given for these
                    // taps.
                    valueTxtView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (itemIndex) {
                                case TIME_ITEM:
                                    // Without a selected restaurant there are no sessions to list,
                                    // and the tap does nothing.
                                    if (mCurrentFragment.mSelectedRestaurant != null) {
                                        mCurrentFragment.showSingleChoiceDialog(
                                                BookTableFragment.SingleChoiceIndexes.SINGLE_CHOICE_TIME,
                                                mTitles[position_],
                                                mCurrentFragment.mSelectedRestaurant.getSessionsAsArray()
                                        );
                                    }
                                    break;
                                case PERSON_ITEM:
                                    mCurrentFragment.showSingleChoiceDialog(
                                            BookTableFragment.SingleChoiceIndexes.SINGLE_CHOICE_PEOPLE,
                                            mTitles[position_],
                                            peopleArray
                                    );
                                    break;
                            }
                        }
                    });
                    break;
            }

            // Every row kind assigns row above, so a row is added for each entry of mViewTypes.
            mCurrentFragment.mTableLayout.addView(row);
        }
    }

    /**
     * Removing all views first keeps drawItems from stacking a second copy of the rows.
     */
    public void notifyDatasetChanged() {
        mCurrentFragment.mTableLayout.removeAllViews();
        drawItems();
    }

    /**
     * Strings are resolved through the fragment, so the fragment must still be attached when a row
     * is tapped.
     */
    public String getString(int res) {
        return mCurrentFragment.getString(res);
    }

    /**
     * Row layout kinds: a select row with name and value, a date row with a calendar button, and a
     * picker row.
     */
    private enum TypeItemsIndexes {
        TYPE_ITEM_1,
        TYPE_ITEM_2,
        TYPE_ITEM_3
    }

    /**
     * Form fields in row order; the ordinal equals the row position in drawItems.
     */
    private enum ItemsIndex {
        CITY_ITEM,
        HOTEL_ITEM,
        RESTAURANT_ITEM,
        DATE_ITEM,
        TIME_ITEM,
        PERSON_ITEM
    }
}
