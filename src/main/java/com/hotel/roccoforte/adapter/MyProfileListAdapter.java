/*
 * Builds the rows of an editable profile form for a list view. A fixed array of eight row kinds
 * decides which section each position shows, and getView builds that section from scratch on every
 * call. Each input is filled from, and written back through a TextWatcher into, the string arrays
 * held by the owning MyProfileFragment, so the fragment rather than the views holds the form data.
 * Boolean fields here remember which collapsible sections are open, so a rebuilt row comes back as
 * the user left it. The last row's buttons compare a stored sign-in time with now through
 * printDifference, which leaves its result in mDays, mHours and mMinutes for the caller to read.
 */
package com.hotel.roccoforte.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.Interfaces.CountriesClickListener;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.profile.MyProfileFragment;
import com.hotel.roccoforte.container.profile.MyProfileFragment.MailingIndexes;
import com.hotel.roccoforte.container.profile.MyProfileFragment.SingleChoiceGenderIndexes;
import com.hotel.roccoforte.container.profile.MyProfileFragment.SingleChoiceIndexes;
import com.hotel.roccoforte.container.profile.MyProfileFragment.SingleChoiceTitlesIndexes;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Country;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.PrefUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.caldroid.CaldroidFragment;
import com.hotel.roccoforte.widget.caldroid.CaldroidListener;
import com.hotel.roccoforte.widget.caldroid.CaldroidSampleCustomFragment;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A BaseAdapter whose count, view types and row content all come from mViewTypes rather than from
 * a list of data items. It works only with a context that is a ContainerActivity, because several
 * handlers cast mContext to that type.
 */
public class MyProfileListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private MyProfileFragment mCurrentFragment;
	private int mCaller;

	/**
	 * Display order of the rows: index i is the kind of row shown at list position i. This order,
	 * not the enum's declaration order, decides where each section appears.
	 */
	private TypeItemsIndexes[] mViewTypes;

	/**
	 * Indexed by list position, not by row kind, so entry i must be the title of whatever kind
	 * sits at position i of mViewTypes.
	 */
	String[] sectionTitles;

	/**
	 * Assigned each time a personal-details row is built, so it always points at the newest such
	 * row; the calendar listener writes the picked date into it.
	 */
	private CustomTextView date_picker;
	/**
	 * Last date picked in the calendar dialog, set by the listener's onSelectDate.
	 */
	private Date flightDate;
	/**
	 * Created by showDatePickerDialog and dismissed by the listener once a date is picked.
	 */
	private CaldroidFragment dialogCaldroidFragment;
	private DatePicker mDatePicker;
	/**
	 * Each open flag mirrors whether its section's body is visible. getView reads the flag to
	 * restore the section after a rebuild, and the section header's click handler updates it.
	 */
	private boolean personalDetailsOpen = false;
	private boolean contactDetailsOpen = false;
	private boolean loginOpen = false;
	private boolean newsletterOpen = false;
	private boolean benefitsOpen = false;

	/**
	 * Written only by printDifference; each holds one part of a split duration, not a total. For 1
	 * day, 2 hours and 5 minutes they hold 1, 2 and 5.
	 */
	private long mDays = 0;
	private long mHours = 0;
	private long mMinutes = 0;

	private TableRow trPersonalDetails;

	/**
	 * When non-null, showDatePickerDialog restores the calendar dialog from this bundle instead of
	 * building fresh month and year arguments.
	 */
	Bundle state = null;

	/**
	 * Only onSelectDate acts: it keeps the picked date, writes it into date_picker as day, full
	 * month name and year, and closes the dialog.
	 */
	final CaldroidListener listener = new CaldroidListener() {

		public void onSelectDate(Date date, View view) {
			flightDate = date;
			date_picker.setText(MyDateUtils.format(date, "dd MMMM yyyy"));
			// The dialog field is assigned only in showDatePickerDialog, so it may still be null
			// when this runs.
			if (dialogCaldroidFragment != null) {
				dialogCaldroidFragment.dismiss();
			}
		}

		public void onChangeMonth(int month, int year) {
		}

		public void onCaldroidViewCreated() {
		}

		@Override
		public void onLongClickDate(Date date, View view) {
		}
	};

	// =============================================================================
	// Implementation
	// =============================================================================
	public MyProfileListAdapter(Context context, MyProfileFragment fragment, int caller) {
		// The adapter needs an inflater for every row it builds, and the context for string
		// arrays, strings and the activity casts.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		// Positions 0 to 7 get these kinds in this order. For example, the login row is
		// TYPE_ITEM_1 at position 3, so it shows sectionTitles[3].
		mViewTypes = new TypeItemsIndexes[] { TypeItemsIndexes.TYPE_ITEM_2, TypeItemsIndexes.TYPE_ITEM_3,
				TypeItemsIndexes.TYPE_ITEM_4, TypeItemsIndexes.TYPE_ITEM_1, TypeItemsIndexes.TYPE_ITEM_5,
				TypeItemsIndexes.TYPE_ITEM_6, TypeItemsIndexes.TYPE_ITEM_7, TypeItemsIndexes.TYPE_ITEM_8 };
		mCurrentFragment = fragment;

		mCaller = caller;

		// The titled rows sit at positions 0 to 4 and 6, so this array needs at least seven
		// entries or getView throws ArrayIndexOutOfBoundsException.
		sectionTitles = mContext.getResources().getStringArray(R.array.profile_section_array);
	}

	/**
	 * Always eight once constructed, one row per entry of mViewTypes.
	 */
	public int getCount() {
		if (mViewTypes != null)
			return mViewTypes.length;
		return 0;
	}

	/**
	 * Rows carry no data item; their content comes from the fragment's arrays, so the item is null
	 * and the id is always 0.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The enum ordinal doubles as the view type id, always in the range 0 to 7.
		return mViewTypes[position].ordinal();
	}

	/**
	 * Gives callers the enum kind at a position rather than the bare ordinal.
	 */
	public TypeItemsIndexes getItemViewCustomType(int position) {
		return mViewTypes[position];
	}

	@Override
	public int getViewTypeCount() {
		// Eight types, matching the ordinals returned by getItemViewType, as BaseAdapter requires.
		return TypeItemsIndexes.values().length;
	}

	/**
	 * Picks the row kind for the position and builds its section. Fields are filled from the
	 * fragment's arrays and wired to write edits back, and each collapsible header gets a click
	 * handler that flips its body and its open flag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every case below replaces v with a fresh inflation, so recycled views are never reused
		// and listeners are attached anew on each call; only the default case would hand
		// convertView back unchanged.
		View v = convertView;

		TypeItemsIndexes data = mViewTypes[position];

		switch (data) {
		case TYPE_ITEM_1: {
			// Inflated with no parent, so the layout's own root layout parameters are not resolved
			// against the list.
			v = mInflater.inflate(R.layout.profile_item, null);
			((CustomTextView) v.findViewById(R.id.section_title)).setText(sectionTitles[position]);

			final TableLayout table1 = (TableLayout) v.findViewById(R.id.content_table);
			final TableRow tableRow1 = (TableRow) mInflater.inflate(R.layout.profile_item_tablerow_1, table1, false);
			final String[] accounts = mContext.getResources().getStringArray(R.array.account_info_array);

			((CustomTextView) tableRow1.findViewById(R.id.title1)).setText(accounts[MyProfileFragment.AccountIndexes.LOGIN.ordinal()]);

			((CustomTextView) tableRow1.findViewById(R.id.star1)).setVisibility(View.VISIBLE);
			((CustomTextView) tableRow1.findViewById(R.id.star2)).setVisibility(View.VISIBLE);

			((CustomTextView) tableRow1.findViewById(R.id.title2)).setText(accounts[MyProfileFragment.AccountIndexes.PASSWORD.ordinal()]);

			final EditText edit_text1 = (EditText) tableRow1.findViewById(R.id.edit_text1);
			final EditText edit_text2 = (EditText) tableRow1.findViewById(R.id.edit_text2);

			// The watcher is added after setText, so filling the field does not write back into
			// the array; only later edits do.
			edit_text1.setText(mCurrentFragment.mAccountInformationArray[MyProfileFragment.AccountIndexes.LOGIN.ordinal()]);

			final View view1 = v;

			edit_text1.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

					// Before storing the text, passes the whole row, the field and its position to
					// Utils.ensureItemIsVisible.
					Utils.ensureItemIsVisible(view1, edit_text1, position);

					mCurrentFragment.mAccountInformationArray[MyProfileFragment.AccountIndexes.LOGIN.ordinal()] = s.toString();
				}
			});

			// Set before the text so the stored password is masked from the start.
			edit_text2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edit_text2.setText(mCurrentFragment.mAccountInformationArray[MyProfileFragment.AccountIndexes.PASSWORD.ordinal()]);

			edit_text2.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					mCurrentFragment.mAccountInformationArray[MyProfileFragment.AccountIndexes.PASSWORD.ordinal()] = s.toString();
				}
			});

			table1.addView(tableRow1);

			final View headerLayout = v;
			final CustomTextView tv = (CustomTextView) v.findViewById(R.id.section_title);
			final TableRow tableRowFirst = ((TableRow) v.findViewById(R.id.tablerowFirst));

			// Restores the open or closed look after a rebuild, using the flag kept in this
			// adapter.
			if (loginOpen) {
				tableRowFirst.setVisibility(View.VISIBLE);

				tv.setTextColor(Color.WHITE);
				tv.setBackgroundColor(Color.BLACK);
			} else {
				tableRowFirst.setVisibility(View.GONE);

				tv.setBackgroundResource(R.drawable.bg_button_border);
				tv.setTextColor(Color.BLACK);
			}

			// The toggle tests the body's current visibility rather than loginOpen, then brings
			// the flag into line, so view and flag agree after each click.
			tv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					final TextView sectionTitle = ((TextView) headerLayout.findViewById(R.id.section_title));

					final TableRow tableRowFirst = ((TableRow) headerLayout.findViewById(R.id.tablerowFirst));

					if (tableRowFirst.getVisibility() == View.VISIBLE) {
						loginOpen = false;

						tableRowFirst.setVisibility(View.GONE);
						sectionTitle.setBackgroundResource(R.drawable.bg_button_border);
						sectionTitle.setTextColor(Color.BLACK);
					} else {
						loginOpen = true;

						tableRowFirst.setVisibility(View.VISIBLE);
						sectionTitle.setTextColor(Color.WHITE);
						sectionTitle.setBackgroundColor(Color.BLACK);
					}
				}
			});

			break;
		}
		case TYPE_ITEM_2: {
			v = mInflater.inflate(R.layout.profile_item, null);
			((CustomTextView) v.findViewById(R.id.section_title)).setText(sectionTitles[position]);

			final TableLayout table2 = (TableLayout) v.findViewById(R.id.content_table);
			// Labels for the personal fields; the named enum ordinals pick the matching entries.
			final String[] personal = mContext.getResources().getStringArray(R.array.personal_info_array);

			final TableRow tableRow2 = (TableRow) mInflater.inflate(R.layout.test_tr_personal_details, table2, false);

			CustomTextView tvSelect = (CustomTextView) tableRow2.findViewById(R.id.select);
			tvSelect.setText(personal[MyProfileFragment.PersonalInfoIndexes.TITLE.ordinal()]);
			// Required-field marker: a "*" is appended and only that last character is coloured
			// red. For the label "Title" the text becomes "Title*", length 6, and the span covers
			// [5, 6).
			Spannable wordtoSpan = new SpannableString(personal[MyProfileFragment.PersonalInfoIndexes.TITLE.ordinal()] + "*");
			wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), wordtoSpan.length() - 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvSelect.setText(wordtoSpan, BufferType.SPANNABLE);

			CustomTextView tv = (CustomTextView) tableRow2.findViewById(R.id.tvFirstName);
			wordtoSpan = new SpannableString(personal[MyProfileFragment.PersonalInfoIndexes.FIRST_NAME.ordinal()] + "*");
			wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), wordtoSpan.length() - 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(wordtoSpan, BufferType.SPANNABLE);

			tv = (CustomTextView) tableRow2.findViewById(R.id.tvLastName);
			wordtoSpan = new SpannableString(personal[MyProfileFragment.PersonalInfoIndexes.LAST_NAME.ordinal()] + "*");
			wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), wordtoSpan.length() - 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(wordtoSpan, BufferType.SPANNABLE);

			tv = (CustomTextView) tableRow2.findViewById(R.id.tvNationality);
			wordtoSpan = new SpannableString(personal[6] + "*");
			wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), wordtoSpan.length() - 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(wordtoSpan, BufferType.SPANNABLE);

			tv = (CustomTextView) tableRow2.findViewById(R.id.tvDOB);
			wordtoSpan = new SpannableString(personal[5] + "*");
			wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), wordtoSpan.length() - 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(wordtoSpan, BufferType.SPANNABLE);

			final CustomTextView star1View = (CustomTextView) tableRow2.findViewById(R.id.star1);
			final CustomTextView title_picker = (CustomTextView) tableRow2.findViewById(R.id.select);

			// Left at the layout's default text when no title is stored yet.
			if (mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.TITLE.ordinal()] != null)
				title_picker.setText((mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.TITLE.ordinal()]));

			title_picker.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Finds the stored title in titlesItems and presets the dialog's choice to the
					// enum constant at the same index, so titlesItems and
					// SingleChoiceTitlesIndexes must list titles in the same order. With no match,
					// the previous choice is kept.
					if (mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.TITLE.ordinal()] != null) {
						for (int i = 0; i < mCurrentFragment.titlesItems.length; ++i) {
							if (mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.TITLE.ordinal()].equals(mCurrentFragment.titlesItems[i])) {
								mCurrentFragment.choiceTitleIndex = SingleChoiceTitlesIndexes.values()[i];
								break;
							}
						}
					}

					mCurrentFragment.showSingleChoiceDialog(SingleChoiceIndexes.TITLE, mContext.getString(R.string.title), mCurrentFragment.titlesItems);

					// Copies the fragment's current title into the field once the dialog call
					// returns.
					title_picker.setText((mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.TITLE.ordinal()]));
				}
			});

			final EditText personalFirstNameEdit = (EditText) tableRow2.findViewById(R.id.etFirstName);
			final EditText personalLastNameEdit = (EditText) tableRow2.findViewById(R.id.etLastName);
			final AutoCompleteTextView personalNationalityEdit = (AutoCompleteTextView) tableRow2.findViewById(R.id.actvNationality);
			final TextView personalDOBEdit = (TextView) tableRow2.findViewById(R.id.tvDOBField);

			personalFirstNameEdit.setText(mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.FIRST_NAME.ordinal()]);
			personalFirstNameEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.FIRST_NAME.ordinal()] = s.toString();
				}
			});

			personalLastNameEdit.setText(mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.LAST_NAME.ordinal()]);
			personalLastNameEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.LAST_NAME.ordinal()] = s.toString();
				}
			});

			// Suggestions come from the country list held by DataHelper.
			final CountryAutoCompleteAdapter personalCountriesAdapter = new CountryAutoCompleteAdapter(mContext, DataHelper.getInstance().getListOfCountries());

			// The field first shows the raw stored value; if that value is non-empty and
			// DataFilter resolves it as a country code, the country's name replaces it. For a code
			// with no match, the raw value stays.
			if (mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()] != null)
				personalNationalityEdit.setText(mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()]);
			personalNationalityEdit.setAdapter(personalCountriesAdapter);

			if (!Utils.isEmptyString(mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()])) {
				Country country = DataFilter.getCountryByCode(mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()]);
				if (country != null)
					personalNationalityEdit.setText(country.getCountryName());
			}

			// Picking a suggestion stores the country's code, while the watcher below stores
			// whatever text the field holds, so the array slot ends up with the value from the
			// later of the two events.
			personalNationalityEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()] = personalCountriesAdapter
							.getItem(position).getCountryCode();
				}

			});

			// Attached after the name lookup above, so showing the country's name does not
			// overwrite the stored code.
			personalNationalityEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()] = s.toString();
				}
			});

			// Shows the stored birth date, if any, as plain text.
			if (mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.DATE_BIRTH.ordinal()] != null)
				personalDOBEdit.setText(mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.DATE_BIRTH.ordinal()]);
			personalDOBEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.DATE_BIRTH.ordinal()] != null) {
						final String date = mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.DATE_BIRTH.ordinal()];

					}

					// The picker opens at the date parsed from this fixed literal, whatever birth
					// date is stored.
					final Date currentDate = MyDateUtils.dateFromStringWithFormat("15/06/1970", "dd/MM/yyyy");
					mCurrentFragment.showDatePickerDialog(currentDate);
				}
			});

			// Runs whether or not a date is stored; a null value leaves the field empty.
			personalDOBEdit.setText(mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.DATE_BIRTH.ordinal()]);

			table2.addView(tableRow2);

			// Second row of the section, reused here with its gender parts hidden and its
			// nationality part shown.
			final TableRow tableRow3 = (TableRow) mInflater.inflate(R.layout.profile_item_tablerow_3, table2, false);
			final CustomTextView tvGenderTitle2 = (CustomTextView) tableRow3.findViewById(R.id.title1);
			tvGenderTitle2.setVisibility(View.GONE);

			final LinearLayout select_layout = ((LinearLayout) tableRow3.findViewById(R.id.select_layout));
			// INVISIBLE rather than GONE, so the empty select area still takes its space and the
			// other columns keep their positions.
			select_layout.setVisibility(View.INVISIBLE);

			final CustomTextView tvBirthTitle2 = (CustomTextView) tableRow3.findViewById(R.id.title2);
			wordtoSpan = new SpannableString("Date of Birth*");
			wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), wordtoSpan.length() - 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvBirthTitle2.setText(wordtoSpan, BufferType.SPANNABLE);

			final CustomTextView gender_picker2 = (CustomTextView) tableRow3.findViewById(R.id.select);
			// The gender picker is hidden, but it still gets its text and click handler below.
			gender_picker2.setVisibility(View.GONE);
			if (mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.GENDER.ordinal()] != null)
				gender_picker2.setText((mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.GENDER.ordinal()]));

			gender_picker2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same lookup as for the title: the index of the stored gender in genderItems
					// picks the SingleChoiceGenderIndexes constant at that index, so both must
					// share order.
					if (mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.GENDER.ordinal()] != null) {
						for (int i = 0; i < mCurrentFragment.genderItems.length; ++i) {
							if (mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.GENDER.ordinal()]
									.equals(mCurrentFragment.genderItems[i])) {
								mCurrentFragment.choiceGenderIndex = SingleChoiceGenderIndexes.values()[i];
								break;
							}
						}
					}

					mCurrentFragment.showSingleChoiceDialog(SingleChoiceIndexes.GENDER, mContext.getString(R.string.gender), mCurrentFragment.genderItems);

					gender_picker2.setText((mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.GENDER.ordinal()]));
				}
			});

			final LinearLayout layoutNationality2 = (LinearLayout) tableRow3.findViewById(R.id.nationality_layout);
			final CustomTextView tvNationality2 = (CustomTextView) tableRow3.findViewById(R.id.title);

			final LinearLayout layoutDateOfBirth2 = (LinearLayout) tableRow3.findViewById(R.id.layout_);

			// Within this row only the nationality block is shown; the date-of-birth block is
			// hidden.
			layoutNationality2.setVisibility(View.VISIBLE);
			layoutDateOfBirth2.setVisibility(View.GONE);

			wordtoSpan = new SpannableString("Nationality*");
			wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), wordtoSpan.length() - 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvNationality2.setText(wordtoSpan, BufferType.SPANNABLE);

			// A second nationality field bound to the same NATIONALITY slot as the first, so an
			// edit in either one replaces the value stored by the other.
			final AutoCompleteTextView nationality_edit2 = (AutoCompleteTextView) tableRow3.findViewById(R.id.edit_text_autocomplete);
			nationality_edit2.setVisibility(View.VISIBLE);
			final CountryAutoCompleteAdapter nationalityCountriesAdapter = new CountryAutoCompleteAdapter(mContext, DataHelper.getInstance().getListOfCountries());

			if (mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()] != null)
				nationality_edit2.setText(mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()]);
			nationality_edit2.setAdapter(nationalityCountriesAdapter);

			if (!Utils.isEmptyString(mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()])) {
				Country country = DataFilter.getCountryByCode(mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY
						.ordinal()]);
				if (country != null)
					nationality_edit2.setText(country.getCountryName());
			}

			nationality_edit2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()] = nationalityCountriesAdapter.getItem(
							position).getCountryCode();
				}
			});
			nationality_edit2.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()] = s.toString();
				}
			});

			// Rebinds the shared field so the calendar listener writes into this newest row.
			date_picker = (CustomTextView) tableRow3.findViewById(R.id.date_picker);
			if (mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.DATE_BIRTH.ordinal()] != null)
				date_picker.setText((mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.DATE_BIRTH.ordinal()]));

			date_picker.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Same handler as the birth-date field above: it opens the fragment's picker
					// at the fixed starting date.
					if (mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.DATE_BIRTH.ordinal()] != null) {
						final String date = mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.DATE_BIRTH.ordinal()];

					}

					final Date currentDate = MyDateUtils.dateFromStringWithFormat("15/06/1970", "dd/MM/yyyy");
					mCurrentFragment.showDatePickerDialog(currentDate);
				}
			});

			date_picker.setText(mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.DATE_BIRTH.ordinal()]);

			table2.addView(tableRow3);

			final CustomTextView tv2 = (CustomTextView) v.findViewById(R.id.section_title);

			final TableRow tableRowThird = (TableRow) v.findViewById(R.id.tablerowThird);
			final TableRow tableRowPersonalDetails = (TableRow) v.findViewById(R.id.trPersonalDetails);
			// This section's body is trPersonalDetails; personalDetailsOpen restores its state
			// after a rebuild.
			if (personalDetailsOpen) {
				tableRowPersonalDetails.setVisibility(View.VISIBLE);
				tv2.setTextColor(Color.WHITE);
				tv2.setBackgroundColor(Color.BLACK);
			} else {
				tableRowPersonalDetails.setVisibility(View.GONE);
				tv2.setBackgroundColor(Color.WHITE);
				tv2.setTextColor(Color.BLACK);
				tv2.setBackgroundResource(R.drawable.bg_button_border);
			}

			// Toggles by the body's current visibility and keeps personalDetailsOpen in step with
			// it.
			tv2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (tableRowPersonalDetails.getVisibility() == View.VISIBLE) {
						personalDetailsOpen = false;

						tableRowPersonalDetails.setVisibility(View.GONE);
						tv2.setBackgroundColor(Color.WHITE);
						tv2.setTextColor(Color.BLACK);
						tv2.setBackgroundResource(R.drawable.bg_button_border);
					} else {
						personalDetailsOpen = true;

						tableRowPersonalDetails.setVisibility(View.VISIBLE);
						tv2.setTextColor(Color.WHITE);
						tv2.setBackgroundColor(Color.BLACK);
					}
				}
			});

			break;
		}
		case TYPE_ITEM_3: {
			v = mInflater.inflate(R.layout.profile_item, null);
			((CustomTextView) v.findViewById(R.id.section_title)).setText(sectionTitles[position]);

			final TableLayout table3 = (TableLayout) v.findViewById(R.id.content_table);
			final TableRow tableRow4 = (TableRow) mInflater.inflate(R.layout.test_tr, table3, false);
			// Labels for the mailing fields; label i belongs to MailingIndexes constant i.
			final String[] mailing = mContext.getResources().getStringArray(R.array.mailing_array);
			// One pass per label, each wiring one label and field pair of the single tableRow4.
			// MailingIndexes.values()[i] throws if this array holds more labels than the enum has
			// constants.
			for (int i = 0; i < mailing.length; i++) {
				final MailingIndexes index = MyProfileFragment.MailingIndexes.values()[i];
				switch (index) {
				case POSTAL_ADDRESS1:
					final CustomTextView tv1 = (CustomTextView) tableRow4.findViewById(R.id.tvAddOneTitle);
					tv1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
					Spannable wordtoSpan = new SpannableString(mailing[MyProfileFragment.MailingIndexes.POSTAL_ADDRESS1.ordinal()] + "*");
					wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), wordtoSpan.length() - 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv1.setText(wordtoSpan, BufferType.SPANNABLE);

					final EditText edit_text1 = (EditText) tableRow4.findViewById(R.id.etAddOne);
					edit_text1.setText(mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.POSTAL_ADDRESS1.ordinal()]);

					edit_text1.addTextChangedListener(new TextWatcher() {

						@Override
						public void afterTextChanged(Editable s) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
						}

						@Override
						public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
							mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.POSTAL_ADDRESS1.ordinal()] = s.toString();
						}
					});
					break;
				// No asterisk on this label, unlike the required address, zip, city and country
				// labels.
				case POSTAL_ADDRESS2:
					final CustomTextView tv2 = (CustomTextView) tableRow4.findViewById(R.id.tvAddTwoTitle);
					tv2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
					tv2.setText(mailing[MyProfileFragment.MailingIndexes.POSTAL_ADDRESS2.ordinal()]);

					final EditText edit_text2 = (EditText) tableRow4.findViewById(R.id.etAddTwo);
					edit_text2.setText(mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.POSTAL_ADDRESS2.ordinal()]);
					edit_text2.addTextChangedListener(new TextWatcher() {

						@Override
						public void afterTextChanged(Editable s) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
						}

						@Override
						public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
							mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.POSTAL_ADDRESS2.ordinal()] = s.toString();
						}
					});
					break;
				case ZIP_CODE:
					final CustomTextView tv3 = (CustomTextView) tableRow4.findViewById(R.id.tvZipTitle);
					tv3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
					wordtoSpan = new SpannableString(mailing[MyProfileFragment.MailingIndexes.ZIP_CODE.ordinal()] + "*");
					wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), wordtoSpan.length() - 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv3.setText(wordtoSpan, BufferType.SPANNABLE);
					final EditText edit_text3 = (EditText) tableRow4.findViewById(R.id.etZip);
					edit_text3.setText(mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.ZIP_CODE.ordinal()]);
					edit_text3.addTextChangedListener(new TextWatcher() {

						@Override
						public void afterTextChanged(Editable s) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
						}

						@Override
						public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
							mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.ZIP_CODE.ordinal()] = s.toString();
						}
					});

					break;
				case CITY:
					final CustomTextView tv4 = (CustomTextView) tableRow4.findViewById(R.id.tvCityTitle);
					tv4.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
					wordtoSpan = new SpannableString(mailing[MyProfileFragment.MailingIndexes.CITY.ordinal()] + "*");
					wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), wordtoSpan.length() - 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv4.setText(wordtoSpan, BufferType.SPANNABLE);

					final EditText edit_text4 = (EditText) tableRow4.findViewById(R.id.etCity);
					edit_text4.setText(mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.CITY.ordinal()]);
					edit_text4.addTextChangedListener(new TextWatcher() {

						@Override
						public void afterTextChanged(Editable s) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
						}

						@Override
						public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
							mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.CITY.ordinal()] = s.toString();
						}
					});
					break;
				// Country is picked from a dialog list instead of typed, so this field gets no
				// text watcher.
				case COUNTRY:
					final CustomTextView tv5 = (CustomTextView) tableRow4.findViewById(R.id.tvCountryTitle);
					tv5.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
					wordtoSpan = new SpannableString(mailing[MyProfileFragment.MailingIndexes.COUNTRY.ordinal()] + "*");
					wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), wordtoSpan.length() - 1, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv5.setText(wordtoSpan, BufferType.SPANNABLE);

					final EditText etCountry = (EditText) tableRow4.findViewById(R.id.etCountry);
					etCountry.setText(mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.COUNTRY.ordinal()]);

					final Dialog dialog = new Dialog(mContext);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(true);
					dialog.setContentView(R.layout.countries_dialog);

					// -1 is MATCH_PARENT, so the dialog window fills the screen both ways.
					dialog.getWindow().setLayout(-1, -1);
					// Sorts the list returned by DataHelper in place, by name and ignoring case,
					// so positions in the dialog follow alphabetical order.
					ArrayList<Country> ct = DataHelper.getInstance().getListOfCountries();
					Collections.sort(ct, new Comparator<Country>() {
						@Override
						public int compare(Country object1, Country object2) {
							return object1.getCountryName().compareToIgnoreCase(object2.getCountryName());
						}
					});

					final ArrayList<Country> countries1 = ct;
					// The callback gets a position in the sorted list. It stores that country's
					// code as the mailing country, copies it to nationality only when nationality
					// is still empty, shows the name and closes the dialog.
					final CountriesAdapter countriesAdapter1 = new CountriesAdapter(countries1, new CountriesClickListener() {
						@Override
						public void click(int country) {
							mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.COUNTRY.ordinal()] = countries1.get(country).getCountryCode();
							if (Utils.isEmptyString(mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()]))
								mCurrentFragment.mPersonalInformationArray[MyProfileFragment.PersonalInfoIndexes.NATIONALITY.ordinal()] = countries1.get(country)
										.getCountryCode();
							etCountry.setText(countries1.get(country).getCountryName());
							dialog.dismiss();
						}
					});
					RecyclerView rvCountries = (RecyclerView) dialog.findViewById(R.id.rvCountries);
					rvCountries.setLayoutManager(new LinearLayoutManager(mContext));
					rvCountries.setItemAnimator(new DefaultItemAnimator());
					rvCountries.setAdapter(countriesAdapter1);

					// Only a gain of focus opens the list; tapping the field while it already has
					// focus does not reopen it.
					etCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								dialog.show();
							}
						}
					});

					break;
				case COMPANY_NAME:
					final CustomTextView tv6 = (CustomTextView) tableRow4.findViewById(R.id.tvCompanyTitle);
					tv6.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
					tv6.setText(mailing[MyProfileFragment.MailingIndexes.COMPANY_NAME.ordinal()]);

					final EditText edit_text6 = (EditText) tableRow4.findViewById(R.id.etCompany);
					edit_text6.setText(mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.COMPANY_NAME.ordinal()]);
					edit_text6.addTextChangedListener(new TextWatcher() {

						@Override
						public void afterTextChanged(Editable s) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
						}

						@Override
						public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
							mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.COMPANY_NAME.ordinal()] = s.toString();
						}
					});
					break;
				case MOBILE_NUMBER:
					final CustomTextView tv7 = (CustomTextView) tableRow4.findViewById(R.id.tvPhoneTitle);
					tv7.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
					tv7.setText(mailing[MyProfileFragment.MailingIndexes.MOBILE_NUMBER.ordinal()]);

					final EditText edit_text7 = (EditText) tableRow4.findViewById(R.id.etPhone);
					edit_text7.setText(mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.MOBILE_NUMBER.ordinal()]);
					edit_text7.addTextChangedListener(new TextWatcher() {

						@Override
						public void afterTextChanged(Editable s) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
						}

						@Override
						public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
							mCurrentFragment.mMailingInformationArray[MyProfileFragment.MailingIndexes.MOBILE_NUMBER.ordinal()] = s.toString();
						}
					});
					break;
				default:
					break;
				}
				// The same tableRow4 is added on every pass, so it is first detached from its
				// parent; addView throws IllegalStateException for a view that already has a
				// parent. In the end the row appears once.
				if (tableRow4.getParent() != null) {
					((ViewGroup) tableRow4.getParent()).removeView(tableRow4);
				}
				table3.addView(tableRow4);
			}

			final CustomTextView tv3 = (CustomTextView) v.findViewById(R.id.section_title);

			// Contact-details body and contactDetailsOpen, restored and toggled as in the other
			// sections.
			final TableRow tableRowContactDetails = (TableRow) v.findViewById(R.id.trContactDetails);
			if (contactDetailsOpen) {
				tableRowContactDetails.setVisibility(View.VISIBLE);
				tv3.setTextColor(Color.WHITE);
				tv3.setBackgroundColor(Color.BLACK);
			} else {
				tableRowContactDetails.setVisibility(View.GONE);
				tv3.setBackgroundResource(R.drawable.bg_button_border);
				tv3.setTextColor(Color.BLACK);
			}

			tv3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (tableRowContactDetails.getVisibility() == View.VISIBLE) {
						contactDetailsOpen = false;

						tableRowContactDetails.setVisibility(View.GONE);
						tv3.setBackgroundResource(R.drawable.bg_button_border);
						tv3.setTextColor(Color.BLACK);
					} else {
						contactDetailsOpen = true;

						tableRowContactDetails.setVisibility(View.VISIBLE);
						tv3.setTextColor(Color.WHITE);
						tv3.setBackgroundColor(Color.BLACK);
					}
				}
			});

			break;
		}
		case TYPE_ITEM_4: {
			// Title and table of this section are both set GONE, so the row is built but shows
			// nothing.
			v = mInflater.inflate(R.layout.profile_item, null);
			final CustomTextView tv4 = ((CustomTextView) v.findViewById(R.id.section_title));
			tv4.setText(sectionTitles[position]);
			XLog.debug("title " + position + ": " + sectionTitles[position]);
			tv4.setVisibility(View.GONE);

			final TableLayout table4 = (TableLayout) v.findViewById(R.id.content_table);
			table4.setVisibility(View.GONE);

			final String[] contacts = mContext.getResources().getStringArray(R.array.contact_array);
			final String[] accounts1 = mContext.getResources().getStringArray(R.array.account_info_array);

			final TableRow tableRow5 = (TableRow) mInflater.inflate(R.layout.profile_item_tablerow_1, table4, false);

			((CustomTextView) tableRow5.findViewById(R.id.title1)).setText(contacts[MyProfileFragment.ContactIndexes.MOBILE_NUMBER.ordinal()]);
			((CustomTextView) tableRow5.findViewById(R.id.star1)).setVisibility(View.VISIBLE);

			((CustomTextView) tableRow5.findViewById(R.id.title2)).setText(contacts[MyProfileFragment.ContactIndexes.PHONE_NUMBER.ordinal()]);

			final EditText edit_text5 = (EditText) tableRow5.findViewById(R.id.edit_text1);
			// Phone input type gives the numeric phone keypad for the mobile and phone fields.
			edit_text5.setInputType(InputType.TYPE_CLASS_PHONE);
			final EditText edit_text6 = (EditText) tableRow5.findViewById(R.id.edit_text2);
			edit_text6.setInputType(InputType.TYPE_CLASS_PHONE);

			edit_text5.setText(mCurrentFragment.mContactInformationArray[MyProfileFragment.ContactIndexes.MOBILE_NUMBER.ordinal()]);
			edit_text5.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					mCurrentFragment.mContactInformationArray[MyProfileFragment.ContactIndexes.MOBILE_NUMBER.ordinal()] = s.toString();
				}
			});

			edit_text6.setText(mCurrentFragment.mContactInformationArray[MyProfileFragment.ContactIndexes.PHONE_NUMBER.ordinal()]);

			edit_text6.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					mCurrentFragment.mContactInformationArray[MyProfileFragment.ContactIndexes.PHONE_NUMBER.ordinal()] = s.toString();
				}
			});

			table4.addView(tableRow5);

			final TableRow tableRow6 = (TableRow) mInflater.inflate(R.layout.profile_item_tablerow_1, table4, false);

			((CustomTextView) tableRow6.findViewById(R.id.title1)).setText(contacts[MyProfileFragment.ContactIndexes.FAX_NUMBER.ordinal()]);
			((LinearLayout) tableRow6.findViewById(R.id.edit_text2_container)).setVisibility(View.VISIBLE);

			final EditText edit_text7 = (EditText) tableRow6.findViewById(R.id.edit_text1);
			edit_text7.setInputType(InputType.TYPE_CLASS_PHONE);

			edit_text7.setText(mCurrentFragment.mContactInformationArray[MyProfileFragment.ContactIndexes.FAX_NUMBER.ordinal()]);
			edit_text7.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					mCurrentFragment.mContactInformationArray[MyProfileFragment.ContactIndexes.FAX_NUMBER.ordinal()] = s.toString();
				}
			});

			table4.addView(tableRow6);

			final View headerLayout5 = v;
			// No open flag is kept for this section, so after a rebuild the body starts at the
			// layout's default visibility.
			tv4.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					final CustomTextView sectionTitle = ((CustomTextView) headerLayout5.findViewById(R.id.section_title));

					final TableRow tableRowFirst = ((TableRow) headerLayout5.findViewById(R.id.tablerowFirst));

					if (tableRowFirst.getVisibility() == View.VISIBLE) {
						tableRowFirst.setVisibility(View.GONE);
						sectionTitle.setBackgroundColor(Color.WHITE);
						sectionTitle.setTextColor(Color.BLACK);
						sectionTitle.setBackgroundResource(R.drawable.bg_button_border);
					} else {
						tableRowFirst.setVisibility(View.VISIBLE);
						sectionTitle.setTextColor(Color.WHITE);
						sectionTitle.setBackgroundColor(Color.BLACK);
					}
				}
			});
			break;
		}
		case TYPE_ITEM_5: {
			v = mInflater.inflate(R.layout.profile_item, null);
			((CustomTextView) v.findViewById(R.id.section_title)).setText(sectionTitles[position]);

			final TableLayout table6 = (TableLayout) v.findViewById(R.id.content_table);
			final TableRow tableRow7 = (TableRow) mInflater.inflate(R.layout.mailing_permission, table6, false);

			final RadioGroup radioGroup = (RadioGroup) tableRow7.findViewById(R.id.radio_group);
			final RadioButton yes_radio_button = (RadioButton) tableRow7.findViewById(R.id.radio_button1);
			final RadioButton no_radio_button = (RadioButton) tableRow7.findViewById(R.id.radio_button2);

			// The choice is written straight into the fragment's mNewProfile. Any checked id other
			// than radio_button1 counts as no, and nothing is pre-checked here, so the flag
			// changes only on a user choice.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// find which radio button is selected
					if (checkedId == R.id.radio_button1) {
						NewProfile newProfile = mCurrentFragment.mNewProfile;
						newProfile.setNewsletterEnabled(true);

						yes_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.white));
						yes_radio_button.setBackgroundResource(R.drawable.mailing_permission_radio_button);
						no_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
					} else {
						NewProfile newProfile = mCurrentFragment.mNewProfile;
						newProfile.setNewsletterEnabled(false);

						no_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.white));
						no_radio_button.setBackgroundResource(R.drawable.mailing_permission_radio_button);
						yes_radio_button.setTextColor(mContext.getResources().getColor(android.R.color.black));
					}
				}
			});

			table6.addView(tableRow7);

			// Link row that asks the fragment to show its privacy policies dialog.
			final TableRow tableRow8 = (TableRow) mInflater.inflate(R.layout.privacy_policies, table6, false);
			((CustomTextView) tableRow8.findViewById(R.id.privacy_policies)).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mCurrentFragment.showPrivacyPoliciesDialog();
				}
			});

			table6.addView(tableRow8);

			final CustomTextView tv6 = (CustomTextView) v.findViewById(R.id.section_title);

			final TableRow tableRowMailingPermission = (TableRow) v.findViewById(R.id.tablerowMailingPermission);
			final TableRow tabelRowPrivacy = (TableRow) v.findViewById(R.id.tablerowPrivacy);
			// newsletterOpen governs both the permission row and the privacy row at once.
			if (newsletterOpen) {
				tableRowMailingPermission.setVisibility(View.VISIBLE);
				tabelRowPrivacy.setVisibility(View.VISIBLE);
				tv6.setTextColor(Color.WHITE);
				tv6.setBackgroundColor(Color.BLACK);
			} else {
				tableRowMailingPermission.setVisibility(View.GONE);
				tabelRowPrivacy.setVisibility(View.GONE);
				tv6.setBackgroundColor(Color.WHITE);
				tv6.setTextColor(Color.BLACK);
				tv6.setBackgroundResource(R.drawable.bg_button_border);
			}

			// Each of the two rows is flipped by its own visibility. They start in the same state,
			// so they stay in step, and the second block's styling of the title, which runs last,
			// matches the first.
			tv6.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (tableRowMailingPermission.getVisibility() == View.VISIBLE) {
						newsletterOpen = false;

						tableRowMailingPermission.setVisibility(View.GONE);
						tv6.setBackgroundColor(Color.WHITE);
						tv6.setTextColor(Color.BLACK);
						tv6.setBackgroundResource(R.drawable.bg_button_border);
					} else {
						newsletterOpen = true;

						tableRowMailingPermission.setVisibility(View.VISIBLE);
						tv6.setTextColor(Color.WHITE);
						tv6.setBackgroundColor(Color.BLACK);
					}

					if (tabelRowPrivacy.getVisibility() == View.VISIBLE) {
						tabelRowPrivacy.setVisibility(View.GONE);
						tv6.setBackgroundColor(Color.WHITE);
						tv6.setTextColor(Color.BLACK);
						tv6.setBackgroundResource(R.drawable.bg_button_border);
					} else {
						tabelRowPrivacy.setVisibility(View.VISIBLE);
						tv6.setTextColor(Color.WHITE);
						tv6.setBackgroundColor(Color.BLACK);
					}
				}
			});
			break;
		}
		case TYPE_ITEM_6: {
			// Title hidden: this row holds only the privacy policies link.
			v = mInflater.inflate(R.layout.profile_item, null);
			((CustomTextView) v.findViewById(R.id.section_title)).setVisibility(View.GONE);

			final TableLayout table5 = (TableLayout) v.findViewById(R.id.content_table);
			final TableRow tableRow9 = (TableRow) mInflater.inflate(R.layout.privacy_policies, table5, false);
			((CustomTextView) tableRow9.findViewById(R.id.privacy_policies)).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mCurrentFragment.showPrivacyPoliciesDialog();
				}
			});

			table5.addView(tableRow9);
			break;
		}
		case TYPE_ITEM_7: {
			v = mInflater.inflate(R.layout.profile_item, null);
			((CustomTextView) v.findViewById(R.id.section_title)).setText(sectionTitles[position]);

			final TableLayout table7 = (TableLayout) v.findViewById(R.id.content_table);

			// Fixed list of benefit lines, each starting with a bullet character and placed on its
			// own line after a leading blank line.
			final TableRow tableRow10 = (TableRow) mInflater.inflate(R.layout.rf_account_benefits, table7, false);
			((CustomTextView) tableRow10.findViewById(R.id.rf_account_benefits)).setText("\n"
					+ "\u2022 Guaranteed late check-out and early check-in where possible" + "\n" + "\u2022 Complimentary high-speed WiFi" + "\n"
					+ "\u2022 15% off drinking and dining experiences" + "\n" + "\u2022 15% off selected wellness experiences" + "\n"
					+ "\u2022 Our best rates guaranteed" + "\n" + "\u2022 Bespoke cultural experiences and offers");

			table7.addView(tableRow10);

			final CustomTextView tv7 = (CustomTextView) v.findViewById(R.id.section_title);

			final TableRow tableRowAccountBenefits = (TableRow) v.findViewById(R.id.tablerowAccountBenefits);
			if (benefitsOpen) {
				tableRowAccountBenefits.setVisibility(View.VISIBLE);
				tv7.setTextColor(Color.WHITE);
				tv7.setBackgroundColor(Color.BLACK);
			} else {
				tableRowAccountBenefits.setVisibility(View.GONE);
				tv7.setBackgroundColor(Color.WHITE);
				tv7.setTextColor(Color.BLACK);
				tv7.setBackgroundResource(R.drawable.bg_button_border);
			}

			tv7.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (tableRowAccountBenefits.getVisibility() == View.VISIBLE) {
						benefitsOpen = false;

						tableRowAccountBenefits.setVisibility(View.GONE);
						tv7.setBackgroundColor(Color.WHITE);
						tv7.setTextColor(Color.BLACK);
						tv7.setBackgroundResource(R.drawable.bg_button_border);
					} else {
						benefitsOpen = true;

						tableRowAccountBenefits.setVisibility(View.VISIBLE);
						tv7.setTextColor(Color.WHITE);
						tv7.setBackgroundColor(Color.BLACK);
					}
				}
			});

			break;
		}
		case TYPE_ITEM_8: {
			// Title hidden: this row holds the account action buttons.
			v = mInflater.inflate(R.layout.profile_item, null);
			((CustomTextView) v.findViewById(R.id.section_title)).setVisibility(View.GONE);

			final TableLayout table8 = (TableLayout) v.findViewById(R.id.content_table);
			final TableRow tableRow11 = (TableRow) mInflater.inflate(R.layout.profile_buttons, table8, false);

			final Button btnSignIn = (Button) tableRow11.findViewById(R.id.sign_in_button);
			final Button btnRegister = (Button) tableRow11.findViewById(R.id.register_button);
			final Button changePasswordButton = (Button) tableRow11.findViewById(R.id.change_password);
			final Button deleteCreditCardButton = (Button) tableRow11.findViewById(R.id.delete_credit_card__button);

			// Each cast requires mContext to be a ContainerActivity; any other context throws
			// ClassCastException here.
			changePasswordButton.setTypeface(Utils.getFont((ContainerActivity) mContext, "fonts/opensans_bold.ttf"));
			btnSignIn.setTypeface(Utils.getFont((ContainerActivity) mContext, "fonts/opensans_bold.ttf"));
			btnRegister.setTypeface(Utils.getFont((ContainerActivity) mContext, "fonts/opensans_bold.ttf"));
			deleteCreditCardButton.setTypeface(Utils.getFont((ContainerActivity) mContext, "fonts/opensans_bold.ttf"));
			
			// Labels follow the sign-in state at build time; the click handlers below check the
			// state again when clicked.
			if (DataParser.getIsSignedIn((ContainerActivity) mContext)) {
				btnSignIn.setText(R.string.sign_out);
				btnRegister.setText(R.string.update);
				changePasswordButton.setVisibility(View.VISIBLE);
			} else {
				btnSignIn.setText(R.string.sign_in);
				btnRegister.setText(R.string.register);
				changePasswordButton.setVisibility(View.GONE);
			}

			btnSignIn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (DataParser.getIsSignedIn((ContainerActivity) mContext)) {
						mCurrentFragment.signOut();
					} else {
						mCurrentFragment.showSignInDialog(-1);
					}
				}
			});

			btnRegister.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sign-in time is read from prefs and split against now. mMinutes holds only
					// the minutes left over after whole hours, so days and hours are checked
					// first. For 1 hour 5 minutes, mMinutes is 5 and would pass alone, but mHours
					// is 1, so the sign-in dialog is shown. For 14 minutes 59 seconds, all checks
					// fail and the update proceeds.
					if (DataParser.getIsSignedIn((ContainerActivity) mContext)) {

						Date age1 = PrefUtils.getDateFromPrefs((ContainerActivity) mContext, "__SIGNIN__");
						Date age2 = new Date();
						printDifference(age1, age2);

						// the sign-in expires after 15 minutes
						if (mDays >= 1 || mHours >= 1) {
							mCurrentFragment.showSignInDialog(-1);
						} else {
							if (mMinutes >= 15) {
								mCurrentFragment.showSignInDialog(-1);
							} else {
								mCurrentFragment.callJoinNowOrUpdateProfile(23, 659);
								// After starting the update, stores the profile's email and a
								// hashed form of its password in prefs.
								PrefUtils.saveToPrefs((ContainerActivity) mContext, "__USERNAME__", mCurrentFragment.mNewProfile.getEmail());
								PrefUtils.saveToPrefs((ContainerActivity) mContext, "__PASSWORD__", Utils.hashPassword(mCurrentFragment.mNewProfile.getPassword()));
							}
						}
					} else {
						mCurrentFragment.callJoinNowOrUpdateProfile(22, 660);
					}
				}
			});

			deleteCreditCardButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletes first, then shows the confirmation dialog.
					mCurrentFragment.deleteCreditCardDetails();
					mCurrentFragment.showDialog(CustomDialogFragment.CREDIT_CARD_DELETED_DIALOG);
				}
			});

			changePasswordButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same freshness rule as the update button: any full day or hour, or 15 or
					// more minutes, since sign-in asks for sign-in again instead of opening the
					// change-password dialog.
					Date age1 = PrefUtils.getDateFromPrefs((ContainerActivity) mContext, "__SIGNIN__");
					Date age2 = new Date();
					printDifference(age1, age2);

					if (mDays >= 1 || mHours >= 1) {
						mCurrentFragment.showSignInDialog(0);
					} else {
						if (mMinutes >= 15) {
							mCurrentFragment.showSignInDialog(0);
						} else {
							mCurrentFragment.showChangePwdDialog();
						}
					}
				}
			});

			table8.addView(tableRow11);

			break;
		}
		default:
			break;
		}
		return v;
	}

	/**
	 * Builds a new calendar dialog with today selected as both start and end of the range and
	 * attaches the shared listener. It then either restores saved dialog state or supplies the
	 * current month and year, and shows the dialog.
	 */
	public void showDatePickerDialog() {
		dialogCaldroidFragment = new CaldroidSampleCustomFragment();

		GregorianCalendar cal = new GregorianCalendar();
		Date date = cal.getTime();
		dialogCaldroidFragment.setSelectedDates(date, date);
		dialogCaldroidFragment.setCaldroidListener(listener);

		if (state != null) {
			// Restores under the same tag used by show below, so the two tags must stay equal for
			// the saved dialog to be found.
			dialogCaldroidFragment.restoreDialogStatesFromKey(((ContainerActivity) mContext).getSupportFragmentManager(), state,
					"DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");
			Bundle bundle = dialogCaldroidFragment.getArguments();
			// Ensures the restored fragment has an arguments bundle.
			if (bundle == null) {
				bundle = new Bundle();
				dialogCaldroidFragment.setArguments(bundle);
			}
		} else {
			// Setup arguments
			Bundle bundle = new Bundle();

			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(date);

			// Calendar.MONTH counts from 0, so one is added: a date in June gives 5, stored as 6.
			bundle.putInt("month", cal2.get(Calendar.MONTH) + 1);
			bundle.putInt("year", cal2.get(Calendar.YEAR));

			dialogCaldroidFragment.setArguments(bundle);
		}

		dialogCaldroidFragment.show(((ContainerActivity) mContext).getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
	}

	/**
	 * Signs out through the activity, clears the shown profile name and replaces all four form
	 * arrays with new arrays of nulls sized to their enums. Watchers read the fragment's arrays
	 * when each edit happens, so they write into the new arrays.
	 */
	public void signOut() {
		((ContainerActivity) mContext).signOut();

		mCurrentFragment.mProfileName.setText("");

		mCurrentFragment.mAccountInformationArray = new String[MyProfileFragment.AccountIndexes.values().length];
		mCurrentFragment.mPersonalInformationArray = new String[MyProfileFragment.PersonalInfoIndexes.values().length];
		mCurrentFragment.mMailingInformationArray = new String[MyProfileFragment.MailingIndexes.values().length];
		mCurrentFragment.mContactInformationArray = new String[MyProfileFragment.ContactIndexes.values().length];

		// Rebuilds every row, so each field is filled again from the now empty arrays.
		mCurrentFragment.mAdapter.notifyDataSetChanged();
	}

	/**
	 * Splits the time from startDate to endDate into days, hours, minutes and seconds, and stores
	 * the first three in mDays, mHours and mMinutes for the button handlers.
	 */
	public void printDifference(Date startDate, Date endDate) {

		// round both dates to whole seconds before comparing
		Format formatter = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
		// Formatting and parsing back with a pattern that stops at seconds drops the milliseconds,
		// so both dates are compared at whole-second precision.
		String s = formatter.format(startDate);
		String s2 = formatter.format(endDate);

		startDate = MyDateUtils.dateFromStringWithFormat(s, "dd/M/yyyy HH:mm:ss");
		endDate = MyDateUtils.dateFromStringWithFormat(s2, "dd/M/yyyy HH:mm:ss");

		// If startDate is after endDate this is negative, and the parts below come out zero or
		// negative, which fails every at-least check in the callers.
		long different = endDate.getTime() - startDate.getTime();

		System.out.println("startDate : " + startDate);
		System.out.println("endDate : " + endDate);
		System.out.println("different : " + different);

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		// Each part is a quotient and the remainder moves on to the next unit. For 3,725,000 ms: 0
		// days, then 1 hour with 125,000 left, then 2 minutes with 5,000 left, then 5 seconds.
		mDays = different / daysInMilli;
		different = different % daysInMilli;

		mHours= different / hoursInMilli;
		different = different % hoursInMilli;

		mMinutes = different / minutesInMilli;
		different = different % minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;

		System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", mDays, mHours, mMinutes, elapsedSeconds);
	}

	/**
	 * The ordinals serve as view type ids for getItemViewType; display order is set separately by
	 * mViewTypes.
	 */
	private enum TypeItemsIndexes {
		TYPE_ITEM_1, TYPE_ITEM_2, TYPE_ITEM_3, TYPE_ITEM_4, TYPE_ITEM_5, TYPE_ITEM_6, TYPE_ITEM_7, TYPE_ITEM_8
	}
}
