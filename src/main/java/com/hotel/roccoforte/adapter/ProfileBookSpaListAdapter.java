/*
 * Builds the seven rows of a spa-booking guest profile form shown in a list. Each row inflates a
 * fixed layout and binds it to the fragment's shared bookFormProfile. Values are read from that
 * profile when a row is built. Text watchers and autocomplete picks write edits straight back to
 * it. Title, gender and birth date are chosen through dialogs that the fragment shows. getCount,
 * getItemViewType and getView all index the same mViewTypes array, so position n always maps to
 * the nth enum constant. Row labels come from a string array resource indexed by
 * ProfileBookSpaIndexes ordinals, so that array's order must follow that enum.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.booking.spa.ProfileBookSpaFragment;
import com.hotel.roccoforte.models.Country;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

/**
 * Has no backing item objects: getItem returns null and getItemId returns 0, so all field data
 * lives in the fragment's bookFormProfile and the adapter only builds views around it.
 */
public class ProfileBookSpaListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Row order for the list; its length is the row count and each entry picks the layout and
	 * bindings used at that position.
	 */
	private TypeItemsIndexes[] mViewTypes;
	/**
	 * Row labels loaded once in the constructor; indexed by ProfileBookSpaIndexes ordinals, not by
	 * list position, so one row can read two labels.
	 */
	private String[] mTitles;
	/**
	 * Source and sink for every field value; its bookFormProfile, item arrays and choice indexes
	 * are read and written directly from the row listeners.
	 */
	private ProfileBookSpaFragment mCurrentFragment;

	/**
	 * One constant per row; a constant's ordinal is both its Android view type and its index in
	 * mViewTypes.
	 */
	private enum TypeItemsIndexes {
		TYPE_ITEM_1, TYPE_ITEM_2, TYPE_ITEM_3, TYPE_ITEM_4, TYPE_ITEM_5, TYPE_ITEM_6, TYPE_ITEM_7
	}

	public ProfileBookSpaListAdapter(Context context, ProfileBookSpaFragment currentFragment) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mViewTypes = new TypeItemsIndexes[] { TypeItemsIndexes.TYPE_ITEM_1, TypeItemsIndexes.TYPE_ITEM_2,
				TypeItemsIndexes.TYPE_ITEM_3, TypeItemsIndexes.TYPE_ITEM_4, TypeItemsIndexes.TYPE_ITEM_5,
				TypeItemsIndexes.TYPE_ITEM_6, TypeItemsIndexes.TYPE_ITEM_7 };
		mCurrentFragment = currentFragment;
		// Needs mContext, so it must stay after the assignment above.
		mTitles = mContext.getResources().getStringArray(R.array.profile_book_spa_titles_array);
	}

	@Override
	public int getCount() {
		// With the array built in the constructor this returns 7; the null branch yields an empty
		// list.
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
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Ordinals run 0 to 6, below the count returned by getViewTypeCount, which BaseAdapter
		// requires of every view type.
		return mViewTypes[position].ordinal();
	}

	@Override
	public int getViewTypeCount() {
		return TypeItemsIndexes.values().length;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Every case replaces convertView with a fresh inflate, so a recycled view is never reused
		// and listeners from an earlier view are not attached to the returned one.
		TypeItemsIndexes type = mViewTypes[position];
		switch (type) {
		case TYPE_ITEM_1:
			// Title and gender row; both values are picked from single-choice dialogs rather than
			// typed.
			convertView = mInflater.inflate(R.layout.profile_item_4, null);
			final CustomTextView title_view = (CustomTextView) convertView.findViewById(R.id.title1);
			LinearLayout edit_text2_container = (LinearLayout) convertView.findViewById(R.id.edit_text2_container);
			// The second column is shown here so that gender can sit beside the title.
			edit_text2_container.setVisibility(View.VISIBLE);
			title_view.setText(mTitles[ProfileBookSpaFragment.ProfileBookSpaIndexes.TITLE.ordinal()]);
			CustomTextView star_text = (CustomTextView) convertView.findViewById(R.id.star1);
			final CustomTextView select_text_view = (CustomTextView) convertView.findViewById(R.id.select);
			final CustomTextView select2_text_view = (CustomTextView) convertView.findViewById(R.id.select2);
			// A stored title that Utils.isEmptyString rejects shows the please-select placeholder
			// instead of blank text.
			if (!Utils.isEmptyString(mCurrentFragment.bookFormProfile.getTitle())) {
				select_text_view.setText(mCurrentFragment.bookFormProfile.getTitle());
			} else {
				select_text_view.setText(R.string.please_select);
			}
			select_text_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Before the dialog opens, the stored title is matched against titlesItems by
					// position and the same-position SingleChoiceTitlesIndexes constant goes into
					// choiceTitleIndex; e.g. a title equal to titlesItems[2] stores the third
					// constant. This relies on titlesItems and that enum sharing an order. When
					// nothing matches, choiceTitleIndex keeps its previous value.
					if (mCurrentFragment.bookFormProfile.getTitle() != null) {
						select_text_view.setText(mCurrentFragment.bookFormProfile.getTitle());
						for (int i = 0; i < mCurrentFragment.titlesItems.length; i++) {
							if (mCurrentFragment.bookFormProfile.getTitle().equals(mCurrentFragment.titlesItems[i])) {
								mCurrentFragment.choiceTitleIndex = ProfileBookSpaFragment.SingleChoiceTitlesIndexes
										.values()[i];
								break;
							}
						}
					} else {
						select_text_view.setText(R.string.please_select);
					}
					// Opened whether or not a title is stored; the fragment handles the chosen
					// value.
					mCurrentFragment.showSingleChoiceDialog(ProfileBookSpaFragment.SingleChoiceIndexes.TITLE,
							mContext.getString(R.string.title), mCurrentFragment.titlesItems);
				}
			});

			CustomTextView title2_view = (CustomTextView) convertView.findViewById(R.id.title2);
			title2_view.setText(mTitles[ProfileBookSpaFragment.ProfileBookSpaIndexes.GENDER.ordinal()]);
			if (!Utils.isEmptyString(mCurrentFragment.bookFormProfile.getGender())) {
				select2_text_view.setText(mCurrentFragment.bookFormProfile.getGender());
			} else {
				select2_text_view.setText(R.string.please_select);
			}
			select2_text_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProfileBookSpaFragment.ProfileBookSpaIndexes index = ProfileBookSpaFragment.ProfileBookSpaIndexes
							.values()[position];
					// Same position-based matching as for the title, using genderItems and
					// SingleChoiceGenderIndexes into choiceGenderIndex.
					if (mCurrentFragment.bookFormProfile.getGender() != null) {
						select2_text_view.setText(mCurrentFragment.bookFormProfile.getGender());
						for (int i = 0; i < mCurrentFragment.genderItems.length; i++) {
							if (mCurrentFragment.bookFormProfile.getGender().equals(mCurrentFragment.genderItems[i])) {
								mCurrentFragment.choiceGenderIndex = ProfileBookSpaFragment.SingleChoiceGenderIndexes
										.values()[i];
								break;
							}
						}
					} else {
						select2_text_view.setText(R.string.please_select);
					}
					mCurrentFragment.showSingleChoiceDialog(ProfileBookSpaFragment.SingleChoiceIndexes.GENDER,
							mContext.getString(R.string.gender), mCurrentFragment.genderItems);
				}
			});
			break;

		case TYPE_ITEM_2:
			// First and last name row; both stars are made visible, marking both fields as
			// required.
			convertView = mInflater.inflate(R.layout.profile_item_2, null);
			CustomTextView c_title_view = (CustomTextView) convertView.findViewById(R.id.title1);
			CustomTextView c_title2_view = (CustomTextView) convertView.findViewById(R.id.title2);

			CustomTextView c_star_text1_view = (CustomTextView) convertView.findViewById(R.id.star1);
			c_star_text1_view.setVisibility(View.VISIBLE);
			CustomTextView c_star_text2_view = (CustomTextView) convertView.findViewById(R.id.star2);
			c_star_text2_view.setVisibility(View.VISIBLE);
			EditText edit_text1_view = (EditText) convertView.findViewById(R.id.edit_text1);
			EditText edit_text2_view = (EditText) convertView.findViewById(R.id.edit_text2);
			edit_text1_view.setInputType(InputType.TYPE_CLASS_TEXT);
			// The stored text is set before the watcher is attached, so filling the field does not
			// fire the setter back into the profile.
			edit_text1_view.setText(mCurrentFragment.bookFormProfile.getFirstname());
			// These two labels are literal strings rather than entries from mTitles.
			c_title_view.setText("FIRST NAME");
			edit_text2_view.setInputType(InputType.TYPE_CLASS_TEXT);
			edit_text2_view.setText(mCurrentFragment.bookFormProfile.getLastname());
			c_title2_view.setText("LAST NAME");

			// onTextChanged writes the full current text on every edit, so the profile always
			// holds what is on screen with no separate save step.
			edit_text1_view.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mCurrentFragment.bookFormProfile.setFirstname(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			edit_text2_view.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mCurrentFragment.bookFormProfile.setLastname(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			break;
		case TYPE_ITEM_3:
			// City and country row; city is typed text, and country is an autocomplete field
			// backed by the country list.
			convertView = mInflater.inflate(R.layout.profile_item_tablerow_4, null);
			final CustomTextView city_title_view = (CustomTextView) convertView.findViewById(R.id.title1);
			CustomTextView city_star_text1_view = (CustomTextView) convertView.findViewById(R.id.star1);
			city_star_text1_view.setVisibility(View.VISIBLE);
			EditText c_edit_text1_view = (EditText) convertView.findViewById(R.id.edit_text1);
			c_edit_text1_view.setText(mCurrentFragment.bookFormProfile.getCity());
			city_title_view.setText(mTitles[ProfileBookSpaFragment.ProfileBookSpaIndexes.CITY.ordinal()]);
			c_edit_text1_view.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mCurrentFragment.bookFormProfile.setCity(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			CustomTextView country_title_view = (CustomTextView) convertView.findViewById(R.id.title2);
			country_title_view.setText(mTitles[ProfileBookSpaFragment.ProfileBookSpaIndexes.COUNTRY.ordinal()]);
			CustomTextView country_star_text2_view = (CustomTextView) convertView.findViewById(R.id.star2);
			country_star_text2_view.setVisibility(View.VISIBLE);
			final AutoCompleteTextView country_autocomplete = (AutoCompleteTextView) convertView.findViewById(R.id.edit_text_autocomplete);
			// A new adapter over DataHelper's country list is built on each bind; the click
			// listener below must read from this same instance.
			final CountryAutoCompleteAdapter countriesAdapter = new CountryAutoCompleteAdapter(mContext, DataHelper.getInstance().getListOfCountries());
			country_autocomplete.setAdapter(countriesAdapter);
			// The profile stores a country code; for display it is turned into a name through
			// DataFilter, and when no country matches the raw code is shown. An empty value leaves
			// the field blank.
			if (!Utils.isEmptyString(mCurrentFragment.bookFormProfile.getCountry())) {
				Country currentCountry = DataFilter.getCountryByCode(mCurrentFragment.bookFormProfile.getCountry());
				if (currentCountry != null) {
					country_autocomplete.setText(currentCountry.getCountryName());
				} else {
					country_autocomplete.setText(mCurrentFragment.bookFormProfile.getCountry());
				}
			}
			// Only picking a suggestion updates the stored code; free text typed without a pick
			// leaves the previous code in the profile. position indexes the adapter's current
			// filtered results, which is why getItem is called on countriesAdapter.
			country_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Country selectedCountry = countriesAdapter.getItem(position);
					mCurrentFragment.bookFormProfile.setCountry(selectedCountry.getCountryCode());
				}
			});
			break;
		case TYPE_ITEM_4:
			convertView = mInflater.inflate(R.layout.profile_item_2, null);
			c_title_view = (CustomTextView) convertView.findViewById(R.id.title1);
			c_title2_view = (CustomTextView) convertView.findViewById(R.id.title2);

			c_star_text1_view = (CustomTextView) convertView.findViewById(R.id.star1);
			// Postal code is optional here (star hidden but still taking space), while phone
			// number is starred.
			c_star_text1_view.setVisibility(View.INVISIBLE);
			c_star_text2_view = (CustomTextView) convertView.findViewById(R.id.star2);
			c_star_text2_view.setVisibility(View.VISIBLE);
			edit_text1_view = (EditText) convertView.findViewById(R.id.edit_text1);
			edit_text2_view = (EditText) convertView.findViewById(R.id.edit_text2);
			edit_text1_view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
			edit_text1_view.setText(mCurrentFragment.bookFormProfile.getPostal_code());
			c_title_view.setText(mTitles[ProfileBookSpaFragment.ProfileBookSpaIndexes.POSTAL_CODE.ordinal()]);
			// The phone class gives a numeric phone keypad; the text is still stored as typed,
			// with no format check here.
			edit_text2_view.setInputType(InputType.TYPE_CLASS_PHONE);
			edit_text2_view.setText(mCurrentFragment.bookFormProfile.getPhone_number());
			c_title2_view.setText(mTitles[ProfileBookSpaFragment.ProfileBookSpaIndexes.PHONE_NUMBER.ordinal()]);

			edit_text1_view.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mCurrentFragment.bookFormProfile.setPostal_code(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			edit_text2_view.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mCurrentFragment.bookFormProfile.setPhone_number(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			break;
		case TYPE_ITEM_5:
			convertView = mInflater.inflate(R.layout.profile_item_2, null);
			c_title_view = (CustomTextView) convertView.findViewById(R.id.title1);
			c_title2_view = (CustomTextView) convertView.findViewById(R.id.title2);

			c_star_text1_view = (CustomTextView) convertView.findViewById(R.id.star1);
			c_star_text1_view.setVisibility(View.VISIBLE);
			c_star_text2_view = (CustomTextView) convertView.findViewById(R.id.star2);
			c_star_text2_view.setVisibility(View.INVISIBLE);
			edit_text1_view = (EditText) convertView.findViewById(R.id.edit_text1);
			edit_text2_view = (EditText) convertView.findViewById(R.id.edit_text2);
			edit_text1_view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
			edit_text1_view.setText(mCurrentFragment.bookFormProfile.getPostal_address_1());
			c_title_view.setText(mTitles[ProfileBookSpaFragment.ProfileBookSpaIndexes.ADDRESS1.ordinal()]);
			edit_text2_view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
			edit_text2_view.setText(mCurrentFragment.bookFormProfile.getPostal_address_2());
			c_title2_view.setText(mTitles[ProfileBookSpaFragment.ProfileBookSpaIndexes.ADDRESS2.ordinal()]);

			edit_text1_view.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mCurrentFragment.bookFormProfile.setPostal_address_1(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			edit_text2_view.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mCurrentFragment.bookFormProfile.setPostal_address_2(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			break;
		case TYPE_ITEM_6:
			convertView = mInflater.inflate(R.layout.spa_profile_email_item, null);
			LinearLayout add3_layout = (LinearLayout) convertView.findViewById(R.id.add3_layout);
			add3_layout.setVisibility(View.GONE);

			c_title_view = (CustomTextView) convertView.findViewById(R.id.title1);
			c_title2_view = (CustomTextView) convertView.findViewById(R.id.title2);

			c_star_text1_view = (CustomTextView) convertView.findViewById(R.id.star1);
			c_star_text1_view.setVisibility(View.VISIBLE);
			c_star_text2_view = (CustomTextView) convertView.findViewById(R.id.star2);
			c_star_text2_view.setVisibility(View.VISIBLE);
			edit_text1_view = (EditText) convertView.findViewById(R.id.edit_text1);
			edit_text2_view = (EditText) convertView.findViewById(R.id.edit_text2);
			edit_text1_view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
			edit_text1_view.setText(mCurrentFragment.bookFormProfile.getPostal_address_3());
			c_title_view.setText(mTitles[ProfileBookSpaFragment.ProfileBookSpaIndexes.ADDRESS3.ordinal()]);
			// The email field uses the text class with the email address variation.
			edit_text2_view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			edit_text2_view.setText(mCurrentFragment.bookFormProfile.getEmail());
			c_title2_view.setText(mTitles[ProfileBookSpaFragment.ProfileBookSpaIndexes.EMAIL.ordinal()]);

			// Email is written back on each edit in the same way as the other text fields.
			edit_text2_view.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mCurrentFragment.bookFormProfile.setEmail(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			break;
		case TYPE_ITEM_7:
			// Birth date row; the date is shown as text and changed only through the calendar
			// button's picker.
			convertView = mInflater.inflate(R.layout.tablerow_profile_date, null);
			CustomTextView date_header = (CustomTextView) convertView.findViewById(R.id.date_header);
			date_header.setText(mTitles[ProfileBookSpaFragment.ProfileBookSpaIndexes.BIRTHDATE.ordinal()]);
			CustomTextView date = (CustomTextView) convertView.findViewById(R.id.date);
			date.setText(mCurrentFragment.bookFormProfile.getDate_of_birth());
			ImageButton date_picker = (ImageButton) convertView.findViewById(R.id.calendar_button);
			date_picker.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String dateString;
					// A null stored date falls back to a fixed default string, so the picker
					// always has a starting date; a stored value must follow dd/MM/yyyy (two-digit
					// day, two-digit month, four-digit year) to parse.
					if (mCurrentFragment.bookFormProfile.getDate_of_birth() != null) {
						dateString = mCurrentFragment.bookFormProfile.getDate_of_birth();
					} else {
						dateString = "15/06/1970";
					}
					// The fragment handles the picked date; this row's text changes only when
					// getView runs again for it.
					mCurrentFragment.showDatePickerDialog(MyDateUtils.dateFromStringWithFormat(dateString, "dd/MM/yyyy"));
				}
			});
			break;
		}
		// Each enum constant has a case, so the returned view is always one inflated during this
		// call.
		return convertView;
	}
}
