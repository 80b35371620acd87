/*
 * Builds a fixed five-row credit card form inside a list. Each row type comes from mViewTypes: a
 * text input, a card type selector, or an expiry month and year pair. Values are read from and
 * written to the first booking room and the note on the owning CreditCardFormFragment. Text rows
 * store each keystroke back through a TextWatcher. Selector rows open the fragment's single-choice
 * dialog, and this adapter reads the chosen value back from the booking room the next time the row
 * is built.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.booking.room.CreditCardFormFragment;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class CreditCardListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Row titles, indexed by the ordinal of CreditCardFormFragment.CardInfoIndexes.
     */
    private String[] mTitles;
    private CreditCardFormFragment mCurrentFragment;
    public String[] mCreditCardTypes;
    private LayoutInflater mInflater;
    /**
     * One entry per row, in display order, so its length is the row count.
     */
    private CreditCardListAdapter.TypeItemsIndexes[] mViewTypes;

    /**
     * The row kinds: a free-text input, a single selector, and a two-column expiry selector.
     */
    private enum TypeItemsIndexes {
        TYPE_ITEM_1,
        TYPE_ITEM_2,
        TYPE_ITEM_3
    }

    public CreditCardListAdapter(Context context, CreditCardFormFragment creditCardFormFragment) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        // Positions 0, 1 and 4 are text rows, position 2 is the card type selector and position 3
        // is the expiry pair, giving getCount a value of 5.
        mViewTypes = new CreditCardListAdapter.TypeItemsIndexes[]{TypeItemsIndexes.TYPE_ITEM_1,
                                                                    TypeItemsIndexes.TYPE_ITEM_1,
                                                                    TypeItemsIndexes.TYPE_ITEM_2,
                                                                    TypeItemsIndexes.TYPE_ITEM_3,
                                                                    TypeItemsIndexes.TYPE_ITEM_1
                                                                };
        mCurrentFragment = creditCardFormFragment;
        mTitles = mContext.getResources().getStringArray(R.array.credit_card_titles_array);
        mCreditCardTypes = DataParser.getCreditCardNames();
    }

    @Override
    public int getCount() {
        return (mViewTypes != null) ? mViewTypes.length : 0;
    }

    @Override
    public Object getItem(int i) {
        // Rows are not backed by item objects; all form state lives on the fragment, so getItem
        // and getItemId carry no data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal falls between 0 and 2, below the three types reported by getViewTypeCount,
        // as a ListView requires.
        return mViewTypes[position].ordinal();
    }

    /**
     * Same lookup as getItemViewType, but returns the enum instead of its ordinal.
     */
    public CreditCardListAdapter.TypeItemsIndexes getItemViewCustomType(int position) {
        return mViewTypes[position];
    }

    @Override
    public int getViewTypeCount() {
        return CreditCardListAdapter.TypeItemsIndexes.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final CreditCardFormFragment.CardInfoIndexes currentItemIndex;
        CreditCardListAdapter.TypeItemsIndexes currentType = mViewTypes[position];

        switch (currentType) {

            case TYPE_ITEM_1: {
                CustomTextView titleTextView;
                CustomTextView starTextView;
                EditText inputEditText;

                // A fresh view is inflated on every call instead of reusing convertView, so the
                // TextWatcher added below is never attached twice to one EditText.
                convertView = mInflater.inflate(R.layout.credit_card_item, null);
                titleTextView = (CustomTextView)convertView.findViewById(R.id.title1);
                starTextView = (CustomTextView)convertView.findViewById(R.id.star1);
                inputEditText = (EditText)convertView.findViewById(R.id.edit_text1);
                // The row position is also the CardInfoIndexes ordinal, so a text row only fills
                // in if the constant at its position is one the switch below handles; any other
                // constant leaves the layout's defaults and a watcher that stores nothing.
                currentItemIndex = CreditCardFormFragment.CardInfoIndexes.values()[position];

                switch (currentItemIndex) {

                    case CARD_OWNER:
                        titleTextView.setText(mTitles[CreditCardFormFragment.CardInfoIndexes.CARD_OWNER.ordinal()]);
                        starTextView.setVisibility(View.VISIBLE);
                        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                        // Only the first booking room is read and written, so mBookingRooms must
                        // hold at least one entry before the list is shown.
                        inputEditText.setText(mCurrentFragment.mBookingRooms.get(0).getCard_owner());
                        break;

                    case CARD_NUMBER:
                        titleTextView.setText(mTitles[CreditCardFormFragment.CardInfoIndexes.CARD_NUMBER.ordinal()]);
                        starTextView.setVisibility(View.VISIBLE);
                        inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        inputEditText.setText(mCurrentFragment.mBookingRooms.get(0).getCard_number());

                        break;

                    case CARD_NOTE:
                        // The note row takes its title from a string resource instead of mTitles,
                        // and its star is hidden.
                        titleTextView.setText(R.string.note);
                        starTextView.setVisibility(View.GONE);
                        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputEditText.setText(mCurrentFragment.mNote);
                        break;

                }

                // currentItemIndex is final, so each watcher keeps the field of the row it was
                // created for.
                inputEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

                    @Override
                    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                        // Every change is written straight to the fragment's data, so values
                        // survive rows being rebuilt as the list scrolls.
                        switch (currentItemIndex) {

                            case CARD_OWNER:
                                mCurrentFragment.mBookingRooms.get(0).setCard_owner(s.toString());
                                break;

                            case CARD_NUMBER:
                                mCurrentFragment.mBookingRooms.get(0).setCard_number(s.toString());
                                break;

                            case CARD_NOTE:
                                mCurrentFragment.mNote = s.toString();
                                break;

                        }
                    }

                    @Override
                    public void afterTextChanged(final Editable editable) {}
                });

                break;
            }

            case TYPE_ITEM_2: {
                convertView = mInflater.inflate(R.layout.profile_item_5, null);
                ((LinearLayout)convertView.findViewById(R.id.edit_text2_container)).setVisibility(View.GONE);
                ((CustomTextView)convertView.findViewById(R.id.title1)).setText(mTitles[CreditCardFormFragment.CardInfoIndexes.CARD_TYPE.ordinal()]);
                ((CustomTextView)convertView.findViewById(R.id.star1)).setVisibility(View.VISIBLE);
                final CustomTextView select = (CustomTextView)convertView.findViewById(R.id.select);

                // An empty or missing card type shows a blank selector instead of stale text.
                if (!Utils.isEmptyString(mCurrentFragment.mBookingRooms.get(0).getCard_type())){
                    select.setText(mCurrentFragment.mBookingRooms.get(0).getCard_type());
                } else {
                    select.setText("");
                }

                select.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the fragment's dialog listing the card names loaded from
                        // DataParser; the choice is not stored here.
                        mCurrentFragment.showSingleChoiceDialog(mContext.getString(R.string.title), CreditCardFormFragment.SingleChoiceCardInfoIndexes.SINGLE_CHOICE_TYPE, mCreditCardTypes);
                    }
                });

                break;
            }

            case TYPE_ITEM_3: {
                convertView = mInflater.inflate(R.layout.profile_item_4, null);
                CustomTextView titleTextView1 = (CustomTextView)convertView.findViewById(R.id.title1);
                CustomTextView titleTextView2 = (CustomTextView)convertView.findViewById(R.id.title2);
                titleTextView1.setText(mTitles[CreditCardFormFragment.CardInfoIndexes.EXPIRY_MONTH_YEAR.ordinal()]);
                // The second title is the entry right after EXPIRY_MONTH_YEAR's, so mTitles needs
                // an element at that ordinal plus one.
                titleTextView2.setText(mTitles[CreditCardFormFragment.CardInfoIndexes.EXPIRY_MONTH_YEAR.ordinal() + 1]);
                ((CustomTextView)convertView.findViewById(R.id.star1)).setVisibility(View.VISIBLE);
                ((CustomTextView)convertView.findViewById(R.id.star2)).setVisibility(View.VISIBLE);
                final CustomTextView select1 = (CustomTextView)convertView.findViewById(R.id.select);
                final CustomTextView select2 = (CustomTextView)convertView.findViewById(R.id.select2);
                // Month and year are shown as currently stored on the first booking room.
                select1.setText(mCurrentFragment.mBookingRooms.get(0).getExpiryMonth());
                select2.setText(mCurrentFragment.mBookingRooms.get(0).getExpiryYear());

                select1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Month choices come from MyDateUtils.getMonthsOfYear.
                        mCurrentFragment.showSingleChoiceDialog(mContext.getString(R.string.title), CreditCardFormFragment.SingleChoiceCardInfoIndexes.SINGLE_CHOICE_EXPIRY_MONTH, MyDateUtils.getMonthsOfYear());
                    }
                });

                select2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Year choices come from MyDateUtils.getNYearsLaterString, called with 20.
                        mCurrentFragment.showSingleChoiceDialog(mContext.getString(R.string.title), CreditCardFormFragment.SingleChoiceCardInfoIndexes.SINGLE_CHOICE_EXPIRY_YEAR, MyDateUtils.getNYearsLaterString(20));
                    }
                });

                break;
            }

            // All three row types are handled above, so this branch is reached only if a new type
            // is added without a case.
            default:
                break;
        }
        return convertView;
    }


}
