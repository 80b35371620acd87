/*
 * Builds a card-payment form row by row in code and appends it to the fragment's table layout. The
 * fixed sequence is card owner, card number, card-type picker, expiry month/year pickers, an
 * optional note and a consent row with HTML text and a checkbox. Stored values come from the
 * fragment's first booking room and its note at draw time. Watchers push every edit back into
 * those same fields, so views and fragment share one copy of the data. Pickers delegate to the
 * fragment's single-choice dialog, and notifyDatasetChanged wipes the table and redraws it from
 * that state.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.booking.room.CreditCardFormFragment;
import com.hotel.roccoforte.container.booking.room.CreditCardFormFragment.CardInfoIndexes;
import com.hotel.roccoforte.container.booking.room.CreditCardFormFragment.SingleChoiceCardInfoIndexes;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

/**
 * This class provide the ability to draw the items of Credit Card form instead of from XML
 */

public class CreditCardTablelayoutDraw {

	private LayoutInflater mInflater;
	private String[] mTitles;
	private Context mContext;
	private CreditCardFormFragment mCurrentFragment;

	private enum TypeItemsIndexes {
		TYPE_ITEM_1, TYPE_ITEM_2, TYPE_ITEM_3, TYPE_ITEM_4, TYPE_ITEM_5
	}

	/**
	 * Row sequence to draw; the loop index doubles as a CardInfoIndexes ordinal for TYPE_ITEM_1
	 * rows, so reordering either breaks the mapping.
	 */
	private TypeItemsIndexes[] mViewTypes;
	/**
	 * Static: whichever instance drew last owns this reference, and each drawItems call overwrites
	 * it with the new consent checkbox.
	 */
	public static CheckBox check_box;

	public CreditCardTablelayoutDraw(Context context, CreditCardFormFragment fragment) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mViewTypes = new TypeItemsIndexes[] { TypeItemsIndexes.TYPE_ITEM_1, TypeItemsIndexes.TYPE_ITEM_1,
				TypeItemsIndexes.TYPE_ITEM_2, TypeItemsIndexes.TYPE_ITEM_3, TypeItemsIndexes.TYPE_ITEM_4,
				TypeItemsIndexes.TYPE_ITEM_5 };
		mCurrentFragment = fragment;
		// Looked up by CardInfoIndexes ordinal, so the resource order must follow that enum.
		mTitles = mContext.getResources().getStringArray(R.array.credit_card_titles_array);
		// Loaded once at construction and reused by every card-type picker click.
		mCreditCardTypes = DataParser.getCreditCardNames();
	}

	public String[] mCreditCardTypes;

	/**
	 * Only appends, never clears, so a second direct call doubles the rows; use
	 * notifyDatasetChanged to redraw. Each branch reads mBookingRooms.get(0), which requires a
	 * non-empty list.
	 */
	public void drawItems() {

		for (int i = 0; i < mViewTypes.length; i++) {

			TableRow row = null;
			TypeItemsIndexes itemIndex = mViewTypes[i];
			switch (itemIndex) {
			case TYPE_ITEM_1:

				// Inflated with the table as parent for layout params but not attached; the row is
				// added once after the switch.
				row = (TableRow) mInflater.inflate(R.layout.credit_card_item, mCurrentFragment.mTableLayout, false);

				TableLayout tbl = (TableLayout) row.findViewById(R.id.hotels_table);

				CustomTextView title1 = (CustomTextView) row.findViewById(R.id.title1);
				CustomTextView star1 = (CustomTextView) row.findViewById(R.id.star1);
				EditText edit_Text1 = (EditText) row.findViewById(R.id.edit_text1);

				// Only i = 0 and i = 1 reach this branch, giving the first two CardInfoIndexes
				// constants; the switch fills titles only for CARD_OWNER and CARD_NUMBER.
				final CardInfoIndexes currentItemIndex = CardInfoIndexes.values()[i];

				switch (currentItemIndex) {
				case CARD_OWNER:
					title1.setText(mTitles[CardInfoIndexes.CARD_OWNER.ordinal()]);
					star1.setVisibility(View.VISIBLE);
					// Owner name gets a text keyboard with the postal-address variation, while the
					// number field below accepts digits only.
					edit_Text1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
					// Filled before the watcher is added, so populating does not trigger a write
					// back.
					edit_Text1.setText(mCurrentFragment.mBookingRooms.get(0).getCard_owner());
					break;
				case CARD_NUMBER:
					title1.setText(mTitles[CardInfoIndexes.CARD_NUMBER.ordinal()]);
					star1.setVisibility(View.VISIBLE);
					edit_Text1.setInputType(InputType.TYPE_CLASS_NUMBER);
					edit_Text1.setText(mCurrentFragment.mBookingRooms.get(0).getCard_number());
					break;
				default:
					break;
				}

				// Each keystroke replaces the matching field of the first booking room with the
				// full current text.
				edit_Text1.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start, int before, int count) {

						switch (currentItemIndex) {
						case CARD_OWNER:
							mCurrentFragment.mBookingRooms.get(0).setCard_owner(s.toString());
							break;
						case CARD_NUMBER:
							mCurrentFragment.mBookingRooms.get(0).setCard_number(s.toString());
							break;
						default:
							break;
						}

					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});

				edit_Text1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {

						// Strips IME option flags so the comparison sees only the action code.
						int result = actionId & EditorInfo.IME_MASK_ACTION;
						switch (result) {
						// Done always returns true and consumes the event, but submits the booking
						// only for a CARD_NOTE row; other actions return false.
						case EditorInfo.IME_ACTION_DONE:
							switch (currentItemIndex) {
							case CARD_NOTE:
								mCurrentFragment.sendBookingRequest();
								break;
							default:
								break;
							}
							return true;
						default:
							break;
						}

						return false;
					}
				});

				break;
			case TYPE_ITEM_2:

				row = (TableRow) mInflater.inflate(R.layout.credit_card_item2, mCurrentFragment.mTableLayout, false);

				TableLayout table2 = (TableLayout) row.findViewById(R.id.hotels_table);

				LinearLayout edit_text2_container = (LinearLayout) row.findViewById(R.id.edit_text2_container);
				// The card-type row needs only the picker, so the layout's second input area is
				// hidden.
				edit_text2_container.setVisibility(View.GONE);

				((CustomTextView) row.findViewById(R.id.title1)).setText(mTitles[CardInfoIndexes.CARD_TYPE.ordinal()]);
				((CustomTextView) row.findViewById(R.id.star1)).setVisibility(View.VISIBLE);
				final CustomTextView select = (CustomTextView) row.findViewById(R.id.select);

				// Blank when no type is stored yet; otherwise the saved type is shown.
				if (!Utils.isEmptyString(mCurrentFragment.mBookingRooms.get(0).getCard_type()))
					select.setText(mCurrentFragment.mBookingRooms.get(0).getCard_type());
				else
					select.setText("");

				select.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hands the stored card-name list to the fragment's dialog, which takes
						// care of the selection.
						mCurrentFragment.showSingleChoiceDialog(mContext.getString(R.string.title),
								SingleChoiceCardInfoIndexes.SINGLE_CHOICE_TYPE, mCreditCardTypes);
					}
				});

				break;
			case TYPE_ITEM_3:
				row = (TableRow) mInflater.inflate(R.layout.credit_card_item3, mCurrentFragment.mTableLayout, false);

				TableLayout table3 = (TableLayout) row.findViewById(R.id.hotels_table);

				CustomTextView title3 = (CustomTextView) row.findViewById(R.id.title1);
				CustomTextView title4 = (CustomTextView) row.findViewById(R.id.title2);
				title3.setText(mTitles[CardInfoIndexes.EXPIRY_MONTH_YEAR.ordinal()]);
				// The year title sits at the next ordinal after the month/year title, so mTitles
				// needs that extra element.
				title4.setText(mTitles[CardInfoIndexes.EXPIRY_MONTH_YEAR.ordinal() + 1]);

				((CustomTextView) row.findViewById(R.id.star1)).setVisibility(View.VISIBLE);
				((CustomTextView) row.findViewById(R.id.star2)).setVisibility(View.VISIBLE);

				CustomTextView select2 = (CustomTextView) row.findViewById(R.id.select);
				CustomTextView select3 = (CustomTextView) row.findViewById(R.id.select2);

				select2.setText(mCurrentFragment.mBookingRooms.get(0).getExpiryMonth());
				select3.setText(mCurrentFragment.mBookingRooms.get(0).getExpiryYear());

				select2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mCurrentFragment.showSingleChoiceDialog(mContext.getString(R.string.title),
								SingleChoiceCardInfoIndexes.SINGLE_CHOICE_EXPIRY_MONTH, MyDateUtils.getMonthsOfYear());
					}
				});
				select3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Year options are produced by MyDateUtils from the argument 20.
						mCurrentFragment.showSingleChoiceDialog(mContext.getString(R.string.title),
								SingleChoiceCardInfoIndexes.SINGLE_CHOICE_EXPIRY_YEAR,
								MyDateUtils.getNYearsLaterString(20));
					}
				});

				break;
			case TYPE_ITEM_4:
				row = (TableRow) mInflater.inflate(R.layout.credit_card_item, mCurrentFragment.mTableLayout, false);

				TableLayout table4 = (TableLayout) row.findViewById(R.id.hotels_table);

				CustomTextView title5 = (CustomTextView) row.findViewById(R.id.title1);
				CustomTextView star5 = (CustomTextView) row.findViewById(R.id.star1);
				EditText edit_Text2 = (EditText) row.findViewById(R.id.edit_text1);

				title5.setText(R.string.note);
				// The note field is optional, so the required marker is hidden.
				star5.setVisibility(View.GONE);
				edit_Text2.setInputType(InputType.TYPE_CLASS_TEXT);
				edit_Text2.setText(mCurrentFragment.mNote);

				edit_Text2.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// The note is held on the fragment rather than on the booking room.
						mCurrentFragment.mNote = s.toString();
					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});

				break;
			case TYPE_ITEM_5:
				row = (TableRow) mInflater.inflate(R.layout.confirm_item, mCurrentFragment.mTableLayout, false);

				WebView confirm_text = (WebView) row.findViewById(R.id.text_confirmation);
				// Enables JavaScript and sets a fully transparent background (alpha 0) so the
				// WebView blends with the row.
				confirm_text.getSettings().setJavaScriptEnabled(true);
				confirm_text.setBackgroundColor(0x00000000);
				// Loads fixed HTML with empty base and history URLs; the link leads to the privacy
				// notice.
				confirm_text
						.loadDataWithBaseURL(
								"",
								"<font size=\"3\"><p> "
										+ "<small>I confirm that I have read and understood Sample Resort Group's <u><a href=\"https://www.sampleresorts.example/details/privacy-notice/\">"
										+ "data privacy policy</a>.</u></small></p></font>", "text/html", "UTF-8", "");

				// Exposed through the static field; each redraw points it at the new row's
				// checkbox.
				check_box = (CheckBox) row.findViewById(R.id.check_box);

				break;
			}

			// All five enum cases set row, so addView always receives a row.
			mCurrentFragment.mTableLayout.addView(row);

		}
	}

	/**
	 * Clears the table before redrawing so rows are not doubled; values come back from the
	 * fragment's current state.
	 */
	public void notifyDatasetChanged() {
		mCurrentFragment.mTableLayout.removeAllViews();
		drawItems();
	}

	/**
	 * Delegates to the fragment, which must be attached to a context for the lookup to work.
	 */
	public String getString(int resId) {
		return mCurrentFragment.getString(resId);
	}
}
