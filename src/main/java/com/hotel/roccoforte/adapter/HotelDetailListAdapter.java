/*
 * Fills a grid with one cell per label. getView inflates hotel_detail_grid_item only when no
 * recycled cell is offered, and caches its icon and text views in a ViewHolder kept as the view's
 * tag. It then fills both views from the two lists at the cell's position.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

/**
 * Grid of the hotel detail items: each cell shows the icon and the label found at the same
 * position of the two lists.
 */
public class HotelDetailListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mItems = new ArrayList<String>();
	private ArrayList<Integer> mIcons = new ArrayList<Integer>();

	/**
	 * The lists are stored by reference. Because getCount follows items and getView reads icons at
	 * the same position, icons needs at least as many entries as items.
	 */
	public HotelDetailListAdapter(Context context, ArrayList<String> items, ArrayList<Integer> icons) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItems = items;
		mIcons = icons;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no cell to recycle. A new cell is inflated and its
		// holder stored as the tag, so later reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hotel_detail_grid_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.imageview);
			holder.label = (CustomTextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.icon.setImageResource(mIcons.get(position));
		holder.label.setText(mItems.get(position));

		return convertView;
	}

	private class ViewHolder {
		public ImageView icon;
		public CustomTextView label;
	}
}
