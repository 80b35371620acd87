/*
 * Builds the five fixed rows of a table-booking guest form: a title picker, first and last name,
 * email and phone, a free-text message, and a confirmation row with a checkbox. Each row reads its
 * starting values from the fragment's bookFormProfile and writes edits straight back into it, so
 * that profile object is the shared state and the adapter keeps no copy. Row labels come from a
 * string array, and most get a red asterisk. The title row opens the fragment's single-choice
 * dialog, and the message row's Done key hands control to the fragment. The confirmation checkbox
 * is exposed through a static field.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.TextView.OnEditorActionListener;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.booking.table.ProfileBookTableFragment;
import com.hotel.roccoforte.container.booking.table.ProfileBookTableFragment.PersonalInfoIndexes;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class ProfileBookTableListAdapter extends BaseAdapter {

	/**
	 * Each constant stands for one row, in display order, and its ordinal doubles as the Android
	 * view type.
	 */
	private enum TypeItemsIndexes {
		TYPE_ITEM_1, TYPE_ITEM_2, TYPE_ITEM_3, TYPE_ITEM_4, TYPE_ITEM_5
	}

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Fixed order of rows: its length sets getCount, and each entry picks the layout inflated in
	 * getView.
	 */
	private TypeItemsIndexes[] mViewTypes;
	/**
	 * Row labels indexed either by position (title row) or by a PersonalInfoIndexes ordinal (other
	 * rows), so the array needs an entry at each of those indices.
	 */
	private String[] mTitles;
	private ProfileBookTableFragment mCurrentFragment;

	/**
	 * Holds the checkbox of the confirmation row most recently built by getView; it is reassigned
	 * each time that row is inflated and stays null until then.
	 */
	public static android.widget.CheckBox check_box;

	public ProfileBookTableListAdapter(Context context,
			ProfileBookTableFragment fragment) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mViewTypes = new TypeItemsIndexes[] { TypeItemsIndexes.TYPE_ITEM_1,
				TypeItemsIndexes.TYPE_ITEM_2, TypeItemsIndexes.TYPE_ITEM_3,
				TypeItemsIndexes.TYPE_ITEM_4, TypeItemsIndexes.TYPE_ITEM_5 };
		this.mCurrentFragment = fragment;
		this.mTitles = mContext.getResources().getStringArray(
				R.array.profile_book_table_titles_array);
	}

	@Override
	public int getCount() {
		// Always five once constructed, since the constructor fills mViewTypes.
		return (mViewTypes != null ? mViewTypes.length : 0);
	}

	/**
	 * There are no backing items, so getItem and getItemId carry no data and callers must work
	 * from the position alone.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Ordinals run from 0 to 4, which stays below getViewTypeCount as ListView requires.
		return mViewTypes[position].ordinal();
	}

	public TypeItemsIndexes getItemViewCustomType(int position) {
		return mViewTypes[position];
	}

	@Override
	public int getViewTypeCount() {
		return TypeItemsIndexes.values().length;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every branch inflates a fresh layout and ignores convertView, so listeners are never
		// stacked on a recycled row, at the cost of a new inflation on each call.
		TypeItemsIndexes type = mViewTypes[position];
		Spannable spannable;
		switch (type) {
		case TYPE_ITEM_1:
			convertView = mInflater.inflate(R.layout.table_profile_1, null);

			CustomTextView ctvTitle = (CustomTextView) convertView
					.findViewById(R.id.ctvBookTableTitle);
			// The red span covers only the last character: for a label "Title" the text is "Title
			// *", length 7, so the span runs from 6 to 7 and colours just the asterisk.
			spannable = new SpannableString(mTitles[position] + " *");
			spannable
					.setSpan(
							new ForegroundColorSpan(Color.RED),
							spannable.length() - 1,
							spannable.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ctvTitle.setText(spannable, BufferType.SPANNABLE);

			final CustomTextView tvTitle = (CustomTextView) convertView
					.findViewById(R.id.ctvBookTableTitleDropDown);
			// Shows the please-select prompt until a title has been stored.
			if (!Utils.isEmptyString(mCurrentFragment.bookFormProfile
					.getTitle())) {
				tvTitle.setText(mCurrentFragment.bookFormProfile.getTitle());
			} else {
				tvTitle.setText(R.string.please_select);
			}
			tvTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Preselects the stored title in the dialog by matching it against
					// titlesItems, which relies on titlesItems and SingleChoiceTitlesIndexes
					// sharing one order; with a null title or no match, choiceTitleIndex keeps its
					// previous value.
					if (mCurrentFragment.bookFormProfile.getTitle() != null) {
						for (int i = 0; i < mCurrentFragment.titlesItems.length; i++) {
							if (mCurrentFragment.bookFormProfile.getTitle()
									.equals(mCurrentFragment.titlesItems[i])) {
								mCurrentFragment.choiceTitleIndex = ProfileBookTableFragment.SingleChoiceTitlesIndexes
										.values()[i];
								break;
							}
						}
					}

					mCurrentFragment.showSingleChoiceDialog(mContext
							.getString(R.string.title),
							mCurrentFragment.titlesItems);
					tvTitle.setText(mCurrentFragment.bookFormProfile.getTitle());
				}
			});

			break;
		case TYPE_ITEM_2:
			convertView = mInflater.inflate(R.layout.table_profile_2, null);

			CustomTextView ctvFirstName = (CustomTextView) convertView
					.findViewById(R.id.ctvFirstNameTitle);
			CustomTextView ctvLastName = (CustomTextView) convertView
					.findViewById(R.id.ctvLastNameTitle);
			// Labels here are indexed by PersonalInfoIndexes rather than by position, because this
			// single row carries two fields.
			spannable = new SpannableString(
					mTitles[PersonalInfoIndexes.FIRST_NAME.ordinal()] + " *");
			spannable
					.setSpan(
							new ForegroundColorSpan(Color.RED),
							spannable.length() - 1,
							spannable.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ctvFirstName.setText(spannable, BufferType.SPANNABLE);

			spannable = new SpannableString(
					mTitles[PersonalInfoIndexes.LAST_NAME.ordinal()] + " *");
			spannable
					.setSpan(
							new ForegroundColorSpan(Color.RED),
							spannable.length() - 1,
							spannable.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ctvLastName.setText(spannable, BufferType.SPANNABLE);

			EditText etFirstName = (EditText) convertView
					.findViewById(R.id.etFirstName);
			EditText etLastName = (EditText) convertView
					.findViewById(R.id.etLastName);
			// Values are set before the watchers are attached, so filling the fields from the
			// profile does not write back into it.
			etFirstName.setText(mCurrentFragment.bookFormProfile
					.getFirstname());
			etLastName
					.setText(mCurrentFragment.bookFormProfile.getLastname());
			// Each change copies the whole current text into the profile, so the profile matches
			// what is on screen after every keystroke.
			etFirstName.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					mCurrentFragment.bookFormProfile.setFirstname(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			etLastName.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					mCurrentFragment.bookFormProfile.setLastname(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			break;
		case TYPE_ITEM_3:
			convertView = mInflater.inflate(R.layout.table_profile_3, null);
			CustomTextView ctvEmail = (CustomTextView) convertView
					.findViewById(R.id.ctvEmailTitle);
			CustomTextView ctvPhone = (CustomTextView) convertView
					.findViewById(R.id.ctvPhoneTitle);

			spannable = new SpannableString(
					mTitles[PersonalInfoIndexes.EMAIL.ordinal()] + " *");
			spannable
					.setSpan(
							new ForegroundColorSpan(Color.RED),
							spannable.length() - 1,
							spannable.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ctvEmail.setText(spannable, BufferType.SPANNABLE);

			spannable = new SpannableString(
					mTitles[PersonalInfoIndexes.PHONE_NUMBER.ordinal()] + " *");
			spannable
					.setSpan(
							new ForegroundColorSpan(Color.RED),
							spannable.length() - 1,
							spannable.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ctvPhone.setText(spannable, BufferType.SPANNABLE);

			EditText etEmail = (EditText) convertView
					.findViewById(R.id.etEmail);
			EditText etPhone = (EditText) convertView
					.findViewById(R.id.etPhone);
			// Combines the text class with the email variation so the keyboard offers an email
			// layout.
			etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			etEmail.setText(mCurrentFragment.bookFormProfile.getEmail());
			etPhone.setText(mCurrentFragment.bookFormProfile.getPhone_number());

			etEmail.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					mCurrentFragment.bookFormProfile.setEmail(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			etPhone.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					mCurrentFragment.bookFormProfile.setPhone_number(s
							.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			break;
		case TYPE_ITEM_4:
			// The message label gets no asterisk, unlike the fields in the earlier rows.
			convertView = mInflater.inflate(R.layout.table_profile_4, null);
			((CustomTextView) convertView.findViewById(R.id.ctvMessageTitle))
					.setText(mTitles[PersonalInfoIndexes.MESSAGE.ordinal()]);

			EditText et = (EditText) convertView.findViewById(R.id.etMessage);
			et.setText(mCurrentFragment.bookFormProfile.getMessage());
			et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					mCurrentFragment.bookFormProfile
							.setMessage(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			et.setOnEditorActionListener(new OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					// Masks off the flag bits so only the action code is compared; Done triggers
					// the fragment's basket step and consumes the event, while any other action
					// returns false so the default editor handling still runs.
					if ((actionId & EditorInfo.IME_MASK_ACTION) ==  EditorInfo.IME_ACTION_DONE ) {
						mCurrentFragment.showBasketBookerIfSignedIn();
						return true;
					}
					return false;
				}
			});
			break;
		case TYPE_ITEM_5:
			// The confirmation layout's root is cast to TableRow.
			convertView = (TableRow) mInflater.inflate(R.layout.confirm_item, null);
			WebView webview = (WebView) convertView
					.findViewById(R.id.text_confirmation);
			webview.getSettings().setJavaScriptEnabled(true);
			// A transparent background lets the row's own background show behind the rendered
			// HTML.
			webview.setBackgroundColor(Color.TRANSPARENT);
			webview.loadDataWithBaseURL("",
					"<font size=\"3\"><p> <small>" + "I confirm that I have read and "
					+ "understood Northwind Resorts' <u><a" + " href=\""
					+ "https://www.resortgroup.example/details/privacy-notice/\">"+
					"data privacy policy</a>.</u></small></p></font>","text/html",
					"UTF-8", "");
			// Publishes this row's checkbox through the static field so code outside the adapter
			// can reach its checked state.
			check_box = (CheckBox) convertView.findViewById(R.id.check_box);
			break;

		}

		return convertView;
	}
}
