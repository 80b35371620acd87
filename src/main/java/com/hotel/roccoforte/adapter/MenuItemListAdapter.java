/*
 * Shows menu entries as ListView rows with a title, an optional price in the selected hotel's
 * currency, and a highlight on one chosen row. getView reuses recycled rows through a ViewHolder
 * kept in the view tag, so each bind resets the price, text colour and background an earlier item
 * may have left. Callers pick the highlighted row with setmSelectedIndex, and the caller kind sets
 * the background of rows that are not highlighted.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.models.MenuItem;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class MenuItemListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MenuItem> mMenuItemList = new ArrayList<>();
	private LayoutInflater mInflater;
	/**
	 * Position of the highlighted row; -1 matches no position, so no row is highlighted until a
	 * caller sets an index.
	 */
	private int mSelectedIndex = -1;
	/**
	 * Sets the background of rows that are not selected: transparent for MENU_FRAME and a white
	 * shape for SUBMENU_FRAME.
	 */
	private CallerIndexes mCallerIndex = CallerIndexes.MENU_FRAME;

	public enum CallerIndexes {
		MENU_FRAME,
		SUBMENU_FRAME
	}

	public MenuItemListAdapter(Context context, ArrayList<MenuItem> menusList, CallerIndexes callerIndex) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.mMenuItemList = menusList;
		this.mCallerIndex = callerIndex;
	}

	@Override
	public int getCount() {
		return mMenuItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		MenuItem menuItem = mMenuItemList.get(position);

		// Only a newly inflated row looks up its child views; a recycled row takes the holder
		// saved in its tag.
		if (convertView == null) {
			// inflate the layout
			convertView = mInflater.inflate(R.layout.text_text_arrow, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			viewHolder.title = (CustomTextView) convertView.findViewById(R.id.title1);
			viewHolder.price = (CustomTextView) convertView.findViewById(R.id.title2);
			viewHolder.imageDetail = (ImageView) convertView.findViewById(R.id.image_detail);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// set view for every item
		viewHolder.title.setText(menuItem.getDe_btn());
		// A price of 0 shows no price; for example, 12.5 shows as the hotel currency, a space,
		// then Utils.formatDecimal(12.5).
		if (menuItem.getTgl_gpr_cpun() != 0) {
			String price = DataHelper.getInstance().getmSelectedHotel().getCurrency() + " " + Utils.formatDecimal(menuItem.getTgl_gpr_cpun());
			viewHolder.price.setText(price);
		} else {
			// Cleared so a recycled row does not keep the price of the item it showed before.
			viewHolder.price.setText(null);
		}

		if (position == mSelectedIndex) {
			viewHolder.title.setTextColor(mContext.getResources().getColor(android.R.color.white));
			viewHolder.rootLayout.setBackgroundResource(R.drawable.bg_cell_principal_menu_selected);
		} else {
			viewHolder.title.setTextColor(mContext.getResources().getColor(android.R.color.black));
			if (mCallerIndex == CallerIndexes.MENU_FRAME) {
				viewHolder.rootLayout.setBackgroundResource(R.drawable.transparent);
			} else {
				viewHolder.rootLayout.setBackgroundResource(R.drawable.white_shape);
			}
		}

		return convertView;
	}

	private class ViewHolder {

		public LinearLayout rootLayout;
		public CustomTextView title;
		public CustomTextView price;
		public ImageView imageDetail;

	}

	public int getmSelectedIndex() {
		return mSelectedIndex;
	}

	/**
	 * Only stores the index; rows show the new highlight the next time the list calls getView, for
	 * example after notifyDataSetChanged.
	 */
	public void setmSelectedIndex(int mSelectedIndex) {
		this.mSelectedIndex = mSelectedIndex;
	}
}
