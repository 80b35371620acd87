/*
 * Builds a booking form inside the fragment's table layout by inflating one row per section:
 * dates, rooms with per-room guest counts, city/hotel/room-type selectors and code fields. Every
 * value shown is read from the fragment's fields at draw time. Click listeners hand control back
 * to the fragment's dialog methods, and text watchers write typed values straight into fragment
 * fields. drawItems only appends rows, so a redraw must go through notifyDatasetChanged, which
 * clears the layout first.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.container.booking.BookRoomFragment;
import com.hotel.roccoforte.models.BookingRoom;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class BookRoomTablelayoutDraw {

	/**
	 * Cached enum values; drawItems walks this array in order, so the declaration order of
	 * TypeItemsIndexes is the on-screen order of the sections.
	 */
	private TypeItemsIndexes[] mViewTypes;

	/**
	 * Indexed by room position (0 for the first room row), so it needs at least as many entries as
	 * the largest selectable room count.
	 */
	String[] roomsNumberTitles;
	/**
	 * Indexed by the selector position h in drawItems, so it needs at least three entries.
	 */
	String[] hotelSectionTitles;

	private BookRoomFragment mCurrentFragment;

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * The context is later cast to ContainerActivity when the city selector is clicked, so it has
	 * to be that activity, not merely any Context.
	 */
	public BookRoomTablelayoutDraw(Context context, BookRoomFragment currentFragment) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;

		mViewTypes = TypeItemsIndexes.values();
		this.mCurrentFragment = currentFragment;

		roomsNumberTitles = mContext.getResources().getStringArray(R.array.room_number_titles_array);
		hotelSectionTitles = mContext.getResources().getStringArray(R.array.hotel_section_titles_array);
	}

	public void drawItems() {
		for (int i = 0; i < mViewTypes.length; i++) {
			TypeItemsIndexes type = mViewTypes[i];

			// The hotel selection section is hidden while editing
			if (mCurrentFragment.isEditing && type.equals(TypeItemsIndexes.TYPE_ITEM_3)) {
				continue;
			}

			// Every TypeItemsIndexes constant has its own case below, so each pass through the
			// loop assigns a row before it is added.
			TableRow tableRow = null;
			
			switch (type) {
			case TYPE_ITEM_1:
				tableRow = (TableRow) mInflater.inflate(R.layout.availability_item_1, mCurrentFragment.mTableLayout, false);

				CustomTextView checkInTextView     = (CustomTextView) tableRow.findViewById(R.id.checkin_date);
				CustomTextView checkOutTextView    = (CustomTextView) tableRow.findViewById(R.id.checkout_date);
				
				// The texts start empty and stay empty when the fragment has no date yet.
				checkInTextView.setText("");
				checkOutTextView.setText("");

				ImageButton indBeginCal  = (ImageButton) tableRow.findViewById(R.id.calendar_checkin_button);
				ImageButton indFinishCal = (ImageButton) tableRow.findViewById(R.id.calendar_checkout_button);

				indBeginCal.setOnClickListener(new View.OnClickListener() {
					@Override
						public void onClick(View view) {
						mCurrentFragment.showDatePickerDialog(BookRoomFragment.DatePickerModeIndexes.DATE_PICKER_CHECKIN);
					}
				});
				
				indFinishCal.setOnClickListener(new View.OnClickListener() {
					@Override
						public void onClick(View view) {
						mCurrentFragment.showDatePickerDialog(BookRoomFragment.DatePickerModeIndexes.DATE_PICKER_CHECKOUT);
					}
				});

				// The date is re-read from the fragment on every draw, so a date picked in the
				// dialog appears only after the form is redrawn.
				if (mCurrentFragment.getCheckinDate() != null) {
					checkInTextView.setText(MyDateUtils.format(mCurrentFragment.getCheckinDate(), "dd MMM, yyyy"));
				} else {
					checkInTextView.setText("");
				}

				if (mCurrentFragment.getCheckoutDate() != null) {
					checkOutTextView.setText(MyDateUtils.format(mCurrentFragment.getCheckoutDate(), "dd MMM, yyyy"));
				} else {
					checkOutTextView.setText("");
				}
				
				break;

			case TYPE_ITEM_2:
				tableRow = (TableRow) mInflater.inflate(R.layout.availability_item_2, mCurrentFragment.mTableLayout, false);
				
				final CustomTextView roomNumber = (CustomTextView) tableRow.findViewById(R.id.room_number);
				// The same text is parsed as an int a few lines down, so it must be plain digits
				// or parseInt throws NumberFormatException.
				roomNumber.setText(mCurrentFragment.getSelectedRoomText());
				roomNumber.setOnClickListener(new View.OnClickListener() {
					@Override
						public void onClick(View view) {
						mCurrentFragment.showSingleChoiceDialog(
								BookRoomFragment.SingleChoiceIndexes.SINGLE_CHOICE_ROOM_NUMBER,
                                mContext.getResources().getString(R.string.rooms),
								mCurrentFragment.numberOfRoomsItems);
					}
				});

				TableLayout roomsTableLayout = (TableLayout) tableRow.findViewById(R.id.rooms_table);

				// With text "2", two child rows are built, titled roomsNumberTitles[0] and [1] and
				// backed by getmBookingRooms() entries 0 and 1, so that list must hold at least
				// this many rooms.
				int totalSelectRooms = Integer.parseInt(mCurrentFragment.getSelectedRoomText());
				for (int j = 0; j < totalSelectRooms; j++) {
					// A final copy of the loop counter so each anonymous listener keeps its own
					// room position.
					final int index = j; 

					final BookingRoom bookingRoom = mCurrentFragment.getmBookingRooms().get(index);

					TableRow child2 = (TableRow) mInflater.inflate(R.layout.availability_item_2_tablerow, roomsTableLayout, false);
					((TextView) child2.findViewById(R.id.rooms_row_title)).setText(roomsNumberTitles[index]);

					CustomTextView roomAdultNumber    = (CustomTextView) child2.findViewById(R.id.adults_number);
					CustomTextView roomChildrenNumber = (CustomTextView) child2.findViewById(R.id.children_number);

					// @todo: this is a bit hacky
					if (mCurrentFragment.isEditing) {
						roomAdultNumber.setText(String.valueOf(mCurrentFragment.adults));
						roomChildrenNumber.setText(String.valueOf(mCurrentFragment.children));
					} else {
						roomAdultNumber.setText(String.valueOf(bookingRoom.getAdults()));
						roomChildrenNumber.setText(String.valueOf(bookingRoom.getChildren()));
					}

					roomAdultNumber.setOnClickListener(new View.OnClickListener() {
						@Override
							public void onClick(View view) {
							// Position 1 opens the room-2 choice and position 2 the room-3 choice;
							// position 0, and any position above 2, falls through to the room-1
							// choice.
							BookRoomFragment.SingleChoiceIndexes singleChoiceIndex = BookRoomFragment.SingleChoiceIndexes.SINGLE_CHOICE_ROOM1_ADULTS_NUMBER;
							if (index == 1) {
								singleChoiceIndex = BookRoomFragment.SingleChoiceIndexes.SINGLE_CHOICE_ROOM2_ADULTS_NUMBER;
							} else if (index == 2) {
								singleChoiceIndex = BookRoomFragment.SingleChoiceIndexes.SINGLE_CHOICE_ROOM3_ADULTS_NUMBER;
							}
							mCurrentFragment.showSingleChoiceDialog(
									singleChoiceIndex,
                                    mContext.getResources().getString(R.string.adults),
									mCurrentFragment.numberOfAdultsItems);
						}
					});

					roomChildrenNumber.setOnClickListener(new View.OnClickListener() {
						@Override
							public void onClick(View view) {
							// Same position-to-choice mapping as the adults listener, applied to
							// the children counts.
							BookRoomFragment.SingleChoiceIndexes singleChoiceIndex = BookRoomFragment.SingleChoiceIndexes.SINGLE_CHOICE_ROOM1_CHILDREN_NUMBER;
							if (index == 1) {
								singleChoiceIndex = BookRoomFragment.SingleChoiceIndexes.SINGLE_CHOICE_ROOM2_CHILDREN_NUMBER;
							} else if (index == 2) {
								singleChoiceIndex = BookRoomFragment.SingleChoiceIndexes.SINGLE_CHOICE_ROOM3_CHILDREN_NUMBER;
							}
							mCurrentFragment.showSingleChoiceDialog(
									singleChoiceIndex,
                                    mContext.getResources().getString(R.string.children),
									mCurrentFragment.numberOfChildrenItems);
						}
					});

					roomsTableLayout.addView(child2);
				}

				break;

			case TYPE_ITEM_3:
				tableRow = (TableRow) mInflater.inflate(R.layout.availability_item_3, mCurrentFragment.mTableLayout, false);
				TableLayout hotelTableLayout = (TableLayout) tableRow.findViewById(R.id.hotels_table);

				// Exactly three selector rows are built; row h pairs the label
				// hotelSectionTitles[h] with the h-th constant of the fragment's ItemsIndex, so
				// reordering either one changes that pairing.
				for (int h = 0; h < 3; h++) {
					TableRow child3 = (TableRow) mInflater.inflate(R.layout.form_select_item, hotelTableLayout, false);

					CustomTextView name = (CustomTextView) child3.findViewById(R.id.name);
					name.setText(hotelSectionTitles[h]);

					CustomTextView value = (CustomTextView) child3.findViewById(R.id.value);

					String hotelName;
					// This is BookRoomFragment.ItemsIndex, not the ItemsIndex declared in this
					// class.
					final BookRoomFragment.ItemsIndex itemsIndex = BookRoomFragment.ItemsIndex.values()[h];
					switch (itemsIndex) {
						case CITY_ITEM:
							// An empty city selection is shown as the all-cities label instead of
							// a blank value.
							if (Utils.isEmptyString(mCurrentFragment.mSelectedCity)) {
								value.setText(R.string.all_cities);
							} else {
								value.setText(Utils.makeBlankIfEmpty(mCurrentFragment.mSelectedCity));
							}
						break;
						case HOTEL_ITEM:
                            hotelName = "";

                            // A null hotel is treated the same as a hotel with an empty name,
                            // giving the all-hotels label.
                            if (mCurrentFragment.mSelectedHotel != null) {
                                hotelName = mCurrentFragment.mSelectedHotel.getHotelName();
                            }

							if (Utils.isEmptyString(hotelName)) {
								value.setText(R.string.all_hotels);
							} else {
								value.setText(Utils.makeBlankIfEmpty(hotelName));
							}
						break;
						case ROOM_TYPE_ITEM:
                            String mSelectedRoomType = "";

                            if (mCurrentFragment.mSelectedRoomType != null) {
                                mSelectedRoomType = mCurrentFragment.mSelectedRoomType;
                            }

							if (Utils.isEmptyString(mSelectedRoomType)) {
								value.setText(R.string.all_types);
							} else {
								value.setText(Utils.makeBlankIfEmpty(mSelectedRoomType));
							}
						break;
                        // ROOM TYPES (SYNXIS)
                        case ROOM_TYPE_ITEM_SYNXIS:
                            // Reads the same mSelectedRoomType field as ROOM_TYPE_ITEM, so both
                            // room-type rows display the same value.
                            String mSelectedRoomTypeSynxis = "";

                            if (mCurrentFragment.mSelectedRoomType != null) {
                                mSelectedRoomTypeSynxis = mCurrentFragment.mSelectedRoomType;
                            }

                            if (Utils.isEmptyString(mSelectedRoomTypeSynxis)) {
                                value.setText(R.string.all_types);
                            } else {
                                value.setText(Utils.makeBlankIfEmpty(mSelectedRoomTypeSynxis));
                            }
                        break;
						default:
						break;
					}

					// itemsIndex is final so the click listener dispatches on this row's own
					// selector.
					child3.setOnClickListener(new View.OnClickListener() {
						@Override
							public void onClick(View view) {
							switch (itemsIndex) {
								case CITY_ITEM:

									// The city list is loaded only when it is null or empty: the
									// activity call runs first, then the list is filled from
									// DataFilter. A later click reuses the stored list.
									if (mCurrentFragment.cities == null || mCurrentFragment.cities.size() == 0) {
										// @note: mContext should be the instance of the container activity.
										((ContainerActivity) mContext).callAllRestaurantList();
                                        mCurrentFragment.cities = DataFilter.getAllHotelsCities();
									}

									mCurrentFragment.showSingleChoiceDialog(
											BookRoomFragment.SingleChoiceIndexes.SINGLE_CHOICE_CITIES,
                                            mContext.getResources().getString(R.string.all_cities),
											Utils.arrayListToArrayOfString(mCurrentFragment.cities));
								break;
								case HOTEL_ITEM:
									// Hotel names are rebuilt from the fragment's hotels list on
									// each click, so they follow whatever list the fragment
									// currently holds.
									String[] hotelsNames = Utils.arrayListToArrayOfString(DataFilter.getHotelsNames(mCurrentFragment.hotels));
									mCurrentFragment.showSingleChoiceDialog(
											BookRoomFragment.SingleChoiceIndexes.SINGLE_CHOICE_HOTELS,
                                            mContext.getResources().getString(R.string.all_hotels),
											hotelsNames);
								break;
								case ROOM_TYPE_ITEM:
									// Room types get no dialog here; fetching and choosing them is
									// left to the fragment.
									mCurrentFragment.callRoomTypes();
								break;
                                case ROOM_TYPE_ITEM_SYNXIS:
                                    mCurrentFragment.callRoomTypesSynxis();
                                    break;
								default:
								break;
							}
						}
					});

					hotelTableLayout.addView(child3);
				}
			break;
			case TYPE_ITEM_4:
				tableRow = (TableRow) mInflater.inflate(R.layout.availability_item_4, mCurrentFragment.mTableLayout, false);
				
				CustomTextView title1 = (CustomTextView) tableRow.findViewById(R.id.title1);
				
				CustomTextView title2 = (CustomTextView) tableRow.findViewById(R.id.title2);
				
				EditText editText1 = (EditText) tableRow.findViewById(R.id.edit_text1);
				editText1.setTypeface(Utils.getFont(mContext, "fonts/opensans_regular.ttf"));
				
				EditText editText2 = (EditText) tableRow.findViewById(R.id.edit_text2);
				editText2.setTypeface(Utils.getFont(mContext, "fonts/opensans_regular.ttf"));

				// @todo: find a better way to distinguish this.
				if (mCurrentFragment.mCallerIndex == BookRoomFragment.CallerIndexes.BOOK_ROOM) {
					title1.setVisibility(View.GONE);
					title2.setVisibility(View.GONE);

					editText1.setText(mCurrentFragment.mSpecialRateCode);
					editText1.setHint(R.string.add_special_rate_code);
					editText1.setText(mCurrentFragment.mSpecialRateCode);

					editText2.setText(mCurrentFragment.mIataCode);
					editText2.setHint(R.string.add_iata_code);
					editText2.setText(mCurrentFragment.mIataCode);				
				} else {
					title1.setVisibility(View.VISIBLE);
					title1.setText(R.string.promotional_code);
					title2.setVisibility(View.VISIBLE);
					title2.setText(R.string.iata_corp_id);

					editText1.setHint(null);
					editText1.setText(mCurrentFragment.mPromotionalCode);

					editText2.setHint(null);
					editText2.setText(mCurrentFragment.mIataCode);
				}

				// The watchers are attached after the initial setText calls, so filling the fields
				// here does not fire them. The first field writes into the same fragment field
				// that the caller check above chose for display.
				editText1.addTextChangedListener(new TextWatcher() {
						@Override
							public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
							// @todo: find a better way to distinguish this.
							if (mCurrentFragment.mCallerIndex == BookRoomFragment.CallerIndexes.BOOK_ROOM) {
								mCurrentFragment.mSpecialRateCode = charSequence.toString();
							} else {
								mCurrentFragment.mPromotionalCode= charSequence.toString();
							}
						}
						@Override
							public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
						@Override
							public void afterTextChanged(Editable editable) {}
					});
				
				editText2.addTextChangedListener(new TextWatcher() {
						@Override
							public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
							// The IATA value goes into one fragment field whichever caller drew
							// the form.
							mCurrentFragment.mIataCode = charSequence.toString();
						}
						@Override
							public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
						@Override
							public void afterTextChanged(Editable editable) {}
					});
				
				break;
			default: break;
			}

			// Rows are appended after any already present, which is why notifyDatasetChanged
			// removes all views before drawing.
			mCurrentFragment.mTableLayout.addView(tableRow);
		}
	}

	public enum ItemsIndex {
		CITY_ITEM,
		HOTEL_ITEM,
		ROOM_TYPE_ITEM,
        ROOM_TYPE_ITEM_SYNXIS,
        TEST_ITEM
	};

	/**
	 * Declaration order fixes the section order: dates, rooms, hotel selectors, then codes.
	 */
	private enum TypeItemsIndexes {
		TYPE_ITEM_1,
		TYPE_ITEM_2,
		TYPE_ITEM_3,
		TYPE_ITEM_4
	};

	/**
	 * Delegates to the fragment, so it resolves strings only while that fragment can reach its
	 * resources.
	 */
	public String getString(int id) {
		return mCurrentFragment.getString(id);
	}

	/**
	 * Clears the table and then rebuilds every section from the fragment's current fields. Calling
	 * drawItems alone would duplicate all rows.
	 */
	public void notifyDatasetChanged() {
		mCurrentFragment.mTableLayout.removeAllViews();
		drawItems();
	}
}
