/*
 * Builds the seven rows of a spa-booking form inside the fragment's table layout, and wires each
 * row's taps back to that fragment. The constructor fixes an array of row kinds. drawItems walks
 * that array by position, pairing position i with the i-th ItemsIndex constant and the i-th title,
 * then inflates the matching layout, fills it from the fragment's selection fields and appends it
 * to the table. The fragment holds all state: the listeners read and write its public fields and
 * open its dialogs. notifyDatasetChanged clears the table and draws again, which is how a changed
 * selection reaches the screen.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.container.booking.BookSpaFragment;
import com.hotel.roccoforte.container.booking.BookSpaFragment.SingleChoiceIndexes;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

/**
 * Draw items in the tablelayout in booksparFragment. according to necessary
 * resources passed from the fragment (titles , enum of each caller item )
 * 
 */
public class BookSpaTablelayoutDraw {

	/**
	 * Needed as a Context for resources and dialog titles; the city listener also casts it to
	 * ContainerActivity, so it must be that activity when that row is tapped.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * One title per row, in ItemsIndex order; may be null, in which case the select, date and
	 * picker rows keep their layout's header text.
	 */
	private String[] mTitles;
	/**
	 * Source of every displayed value and target of every tap; its mTableLayout is both the
	 * inflate parent and the container the rows are added to.
	 */
	private BookSpaFragment mCurrentFragment;

	/**
	 * Picks the row layout: 1 is a tappable select row, 2 a date row with a calendar button, 3 a
	 * picker row, 4 the radio-button therapist row.
	 */
	private enum TypeItemsIndexes {
		TYPE_ITEM_1, TYPE_ITEM_2, TYPE_ITEM_3, TYPE_ITEM_4
	};

	/**
	 * The constant order is the row order: drawItems turns position i into values()[i], so
	 * reordering these constants changes which branch each row takes.
	 */
	private enum ItemsIndex {
		CITY_ITEM, HOTEL_ITEM, TREATMENTS_ITEM, TREATMENTS_TYPES_ITEM, DATE_ITEM, TIME_ITEM, THERAPIST_ITEM
	};

	/**
	 * Its length sets how many rows are drawn and must not exceed the seven ItemsIndex constants,
	 * or values()[i] throws.
	 */
	private TypeItemsIndexes[] mViewTypes;

	public BookSpaTablelayoutDraw(Context context, String[] titles, BookSpaFragment currentFragment) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mTitles = titles;
		mCurrentFragment = currentFragment;

		// the sort of items to be drawn (views) according to indexes
		mViewTypes = new TypeItemsIndexes[] { TypeItemsIndexes.TYPE_ITEM_1, TypeItemsIndexes.TYPE_ITEM_1, TypeItemsIndexes.TYPE_ITEM_1, TypeItemsIndexes.TYPE_ITEM_1, TypeItemsIndexes.TYPE_ITEM_2, TypeItemsIndexes.TYPE_ITEM_3, TypeItemsIndexes.TYPE_ITEM_4 };

	}

	/**
	 * draw items in the tablelayout in booksparFragment.
	 */
	public void drawItems() {

		for (int i = 0; i < mViewTypes.length; i++) {

			TypeItemsIndexes currentType = mViewTypes[i];
			TableRow rowToDraw = null;
			CustomTextView name = null;
			CustomTextView value = null;
			final ItemsIndex itemIndex = ItemsIndex.values()[i];
			// Final copy of i so the time row's listener can read its own title after the loop has
			// moved on.
			final int postion = i;

			switch (currentType) {
			case TYPE_ITEM_1:

				// attachToRoot is false so the row gets layout params from the table without being
				// added twice; it is added once at the end of the loop body.
				rowToDraw = (TableRow) mInflater.inflate(R.layout.form_select_item, mCurrentFragment.mTableLayout, false);

				// handle the view and layout

				name = (CustomTextView) rowToDraw.findViewById(R.id.name);
				value = (CustomTextView) rowToDraw.findViewById(R.id.value);

				if (mTitles != null) {
					name.setText(mTitles[i]);
				}

				// handle the values drawn
				switch (itemIndex) {
				case CITY_ITEM:
					// An empty or missing city is shown as the "all cities" label rather than a
					// blank.
					if (Utils.isEmptyString(mCurrentFragment.mSelectedCity)) {
						value.setText(R.string.all_cities);

					} else {
						value.setText(Utils.makeBlankIfEmpty(mCurrentFragment.mSelectedCity));

					}
					break;

				case HOTEL_ITEM:

					String hotelName = "";
					// A null hotel falls through to the empty name and so to the "all hotels"
					// label; the same pattern covers the treatment and treatment-type rows below.
					if (mCurrentFragment.mSelectedHotel != null) {
						hotelName = mCurrentFragment.mSelectedHotel.getHotelName();
					}
					if (Utils.isEmptyString(hotelName)) {
						value.setText(R.string.all_hotels);

					} else {

						value.setText(Utils.makeBlankIfEmpty(hotelName));
					}
					break;

				case TREATMENTS_ITEM:

					String selectedtreatmentName = "";
					if (mCurrentFragment.mSelectedTemplateCategory != null) {
						selectedtreatmentName = mCurrentFragment.mSelectedTemplateCategory.getName();
					}
					if (Utils.isEmptyString(selectedtreatmentName)) {
						value.setText(R.string.all_treatments);

					} else {
						value.setText(Utils.makeBlankIfEmpty(selectedtreatmentName));
					}
					break;

				case TREATMENTS_TYPES_ITEM:

					String selectedtreatmentTypeName = "";
					if (mCurrentFragment.mSelectedTemplateInfo != null) {
						selectedtreatmentTypeName = mCurrentFragment.mSelectedTemplateInfo.getName();
					}
					if (Utils.isEmptyString(selectedtreatmentTypeName)) {
						value.setText(R.string.all_treatments_types);

					} else {

						value.setText(Utils.makeBlankIfEmpty(selectedtreatmentTypeName));
					}
					break;
				default:
				}

				// on click listener to items of this type of views

				rowToDraw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String[] loadedHotelNames;

						// The listener reuses the captured itemIndex, so one listener class serves
						// all four select rows.
						switch (itemIndex) {
						case CITY_ITEM:
							// Cities are loaded on demand: when the fragment's list is null or
							// empty, the activity's restaurant list call runs first and the cities
							// are read again from DataFilter; if still empty, no dialog opens.
							if (mCurrentFragment.cities == null || mCurrentFragment.cities.size() == 0) {
								((ContainerActivity) mContext).callAllRestaurantList();
								mCurrentFragment.cities = DataFilter.getAllHotelsCities();
							}
							if (mCurrentFragment.cities != null && mCurrentFragment.cities.size() != 0) {

								mCurrentFragment.showSingleChoiceDialog(SingleChoiceIndexes.SINGLE_CHOICE_CITIES, mContext.getString(R.string.all_cities), Utils.arrayListToArrayOfString(mCurrentFragment.cities));
							}
							break;

						case HOTEL_ITEM:

							// The hotel choices are built from the fragment's current hotels list
							// each time the row is tapped.
							loadedHotelNames = Utils.arrayListToArrayOfString(DataFilter.getHotelsNames(mCurrentFragment.hotels));
							mCurrentFragment.showSingleChoiceDialog(SingleChoiceIndexes.SINGLE_CHOICE_HOTELS, mContext.getString(R.string.all_hotels), loadedHotelNames);
							break;

						case TREATMENTS_ITEM:
							mCurrentFragment.callAllTreatments();
							break;

						case TREATMENTS_TYPES_ITEM:
							// show the types only if the selected category
							// has any

							if (mCurrentFragment.mSelectedTemplateCategory != null && mCurrentFragment.mSelectedTemplateCategory.getTemplateInfos().size() > 0) {
								mCurrentFragment.showTreatmentsTypesDialog();
							}

							break;

						}

					}
				});

				break;

			case TYPE_ITEM_2:

				rowToDraw = (TableRow) mInflater.inflate(R.layout.tablerow_date, mCurrentFragment.mTableLayout, false);

				value = (CustomTextView) rowToDraw.findViewById(R.id.date);
				CustomTextView dateHeader = (CustomTextView) rowToDraw.findViewById(R.id.date_header);

				// In the date row only the calendar button is clickable; the date text itself has
				// no listener.
				ImageButton dateButton = (ImageButton) rowToDraw.findViewById(R.id.calendar_button);

				dateButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mCurrentFragment.showDatePickerDialog();

					}
				});

				if (mTitles != null) {
					dateHeader.setText(mTitles[i]);
				}

				// handle the values drawn
				switch (itemIndex) {
				case DATE_ITEM:

					// A null reservation date leaves the text blank; otherwise it is formatted as
					// day and month name with the "dd MMMM" pattern.
					if (mCurrentFragment.reservationDate != null) {
						value.setText(MyDateUtils.format(mCurrentFragment.reservationDate, "dd MMMM"));
					} else {
						value.setText("");
					}
					break;
				default:
				}

				break;

			case TYPE_ITEM_3:
				rowToDraw = (TableRow) mInflater.inflate(R.layout.tablerow_picker, mCurrentFragment.mTableLayout, false);

				dateHeader = (CustomTextView) rowToDraw.findViewById(R.id.value_header);
				value = (CustomTextView) rowToDraw.findViewById(R.id.value);

				if (mTitles != null) {
					dateHeader.setText(mTitles[i]);
				}

				// handle the values drawn
				switch (itemIndex) {
				case TIME_ITEM:

					// -1 marks no time chosen; any other value indexes timeArray, e.g. index 2
					// shows timeArray[2].
					if (mCurrentFragment.mSelectedTimeIndex != -1) {
						value.setText(mCurrentFragment.timeArray[mCurrentFragment.mSelectedTimeIndex]);

					} else {
						value.setText("");
					}
					break;
				default:
				}

				// on click listener to items of this type of views
				value.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						switch (itemIndex) {
						case TIME_ITEM:

							// The time dialog is titled with this row's own title, read through
							// the captured position.
							mCurrentFragment.showSingleChoiceDialog(SingleChoiceIndexes.SINGLE_CHOICE_TIME, mTitles[postion], mCurrentFragment.timeArray);

							break;
						default:
						}

					}
				});

				break;

			case TYPE_ITEM_4:
				rowToDraw = (TableRow) mInflater.inflate(R.layout.tablerow_radio_buttons, mCurrentFragment.mTableLayout, false);

				// handle the view and layout
				dateHeader = (CustomTextView) rowToDraw.findViewById(R.id.value_header);
				dateHeader.setText(mTitles[i]);

				value = (CustomTextView) rowToDraw.findViewById(R.id.value);

				// views in the layout
				final RadioGroup group = (RadioGroup) rowToDraw.findViewById(R.id.radio_group);

				final RadioButton no_preference_radio_button = (RadioButton) rowToDraw.findViewById(R.id.radio_button1);
				final RadioButton male_radio_button = (RadioButton) rowToDraw.findViewById(R.id.radio_button2);
				final RadioButton female_radio_button = (RadioButton) rowToDraw.findViewById(R.id.radio_button3);

				// The index must be valid for therapistArray; the chosen preference text is both
				// shown and used to pick the radio layout below.
				value.setText(mCurrentFragment.therapistArray[mCurrentFragment.mSelectedPreferredTherapistIndex]);

				// check if Complusary then remove the no preference radio and
				// select male radio default, so the user has to select either
				// male or female every time

				if ((mCurrentFragment.therapistArray[mCurrentFragment.mSelectedPreferredTherapistIndex]).equalsIgnoreCase(mContext.getResources().getString(R.string.compulsory))) {
					// With no-preference hidden, male is the first visible button, hence the
					// left-edge background here against the middle one in the other branch.
					no_preference_radio_button.setVisibility(View.GONE);

					// by default here male radio button must be selected
					// automatically
					male_radio_button.setChecked(true);
					male_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.white));
					male_radio_button.setBackgroundResource(R.drawable.left_button_selector);
					// An empty or "none" gender is replaced by male in the fragment, so a
					// compulsory preference always leaves a gender stored.
					if (Utils.isEmptyString(mCurrentFragment.mSelectedGender) || mCurrentFragment.mSelectedGender.equals(mContext.getResources().getString(R.string.none))) {
						mCurrentFragment.mSelectedGender = mContext.getResources().getString(R.string.male);
					}

					if (!Utils.isEmptyString(mCurrentFragment.mSelectedGender)) {

						// Any stored gender other than the male string checks female.
						if (mCurrentFragment.mSelectedGender.equals(mContext.getResources().getString(R.string.male))) {
							male_radio_button.setChecked(true);
							male_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.white));
							female_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
						} else {
							female_radio_button.setChecked(true);
							female_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.white));
							male_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));

						}
					}

				} else {
					// if any selected other than compulsary
					no_preference_radio_button.setVisibility(View.VISIBLE);
					no_preference_radio_button.setChecked(true);
					no_preference_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.white));
					male_radio_button.setBackgroundResource(R.drawable.middle_button_selector);

					if (!Utils.isEmptyString(mCurrentFragment.mSelectedGender)) {

						if (mCurrentFragment.mSelectedGender.equals(mContext.getResources().getString(R.string.none))) {
							no_preference_radio_button.setChecked(true);
							no_preference_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.white));
							female_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
							male_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));

						} else if (mCurrentFragment.mSelectedGender.equals(mContext.getResources().getString(R.string.male))) {
							male_radio_button.setChecked(true);
							male_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.white));
							female_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
							no_preference_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
						} else {
							female_radio_button.setChecked(true);
							female_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.white));
							male_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
							no_preference_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));

						}
					}

				}

				// Tapping the preference text reopens the therapist choice; a new choice shows
				// only after the table is redrawn.
				value.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mCurrentFragment.showSingleChoiceDialog(SingleChoiceIndexes.SINGLE_CHOICE_PERFERRED_THERAPIST,
								mContext.getString(R.string.preferred_therapist),
								mCurrentFragment.therapistArray);

					}
				});

				// handle the radio check changed

				group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					// Attached only after the group is filled in above, so it runs for user taps
					// only. It writes mSelectedGender and sets the checked button's text to white
					// and the other two to black.
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// find which radio button is selected
						switch (checkedId) {
						// Each case stores the matching string resource, the same strings the
						// drawing code above compares against, so a redraw restores this check.
						case R.id.radio_button1:
							mCurrentFragment.mSelectedGender = mContext.getResources().getString(R.string.none);
							no_preference_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.white));
							female_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
							male_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
							break;
						case R.id.radio_button2:
							mCurrentFragment.mSelectedGender = mContext.getResources().getString(R.string.male);
							male_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.white));
							no_preference_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
							female_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
							break;
						case R.id.radio_button3:
							mCurrentFragment.mSelectedGender = mContext.getResources().getString(R.string.female);
							female_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.white));
							male_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
							no_preference_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
							break;

						}
					}
				});

				break;

			}

			// add the resultant row drawn to the table

			mCurrentFragment.mTableLayout.addView(rowToDraw);

		}

	}

	/**
	 * notify changes in the drawn items in the table
	 */
	public void notifyDatasetChanged() {
		// Clearing first is required because drawItems only appends; without it every call would
		// add another full set of seven rows.
		mCurrentFragment.mTableLayout.removeAllViews();
		drawItems();
	}

}
