/*
 * Captures a context, an inflater obtained from it, the profile fragment, an int caller code and a
 * fixed list of four row types, all set once in the constructor.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.DatePicker;

import com.hotel.roccoforte.container.profile.MyProfileFragment;

public class ProfileTableLayoutDraw {

	private enum TypeItemsIndexes {
		TYPE_ITEM_1, TYPE_ITEM_2, TYPE_ITEM_3, TYPE_ITEM_4
	}

	private MyProfileFragment mCurrentFragment;
	private DatePicker mDatePicker;

	/**
	 * Stored unchanged from the constructor argument.
	 */
	private int mCaller;

	private Context mContext;
	private LayoutInflater mInflater;
	private TypeItemsIndexes[] mViewTypes;

	public ProfileTableLayoutDraw(Context context,
			MyProfileFragment mCurrentFragment, int caller) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mViewTypes = new TypeItemsIndexes[] { TypeItemsIndexes.TYPE_ITEM_1,
				TypeItemsIndexes.TYPE_ITEM_2, TypeItemsIndexes.TYPE_ITEM_3,
				TypeItemsIndexes.TYPE_ITEM_4 };
		this.mCurrentFragment = mCurrentFragment;
		this.mCaller = caller;
	}

}
