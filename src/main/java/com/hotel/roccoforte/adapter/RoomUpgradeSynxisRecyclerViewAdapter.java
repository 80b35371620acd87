/*
 * Mirrors the upgrade card layout for RoomTypeSynxis items. Each card shows the name, a nightly
 * rate grouped into thousands with no fraction digits, both descriptions and an optional image.
 * Its button passes that item to UpgradeRoomSynxisFragment.onSelectUpgradeItem.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.booking.room.UpgradeRoomSynxisFragment;
import com.hotel.roccoforte.models.RoomTypeSynxis;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RoomUpgradeSynxisRecyclerViewAdapter extends RecyclerView.Adapter<RoomUpgradeSynxisRecyclerViewAdapter.ViewHolder>{

	public ArrayList<RoomTypeSynxis> mRoomUpgrades = new ArrayList<>();
	public UpgradeRoomSynxisFragment mCurrentFragment;
	private Context mContext;
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public CustomTextView description;
		public CustomTextView title;
		public CustomTextView rate;
		public ImageView image;
		public CustomTextView button;
		
		public ViewHolder(View view) {
			super(view);
			title = (CustomTextView) view.findViewById(R.id.title);
			rate = (CustomTextView) view.findViewById(R.id.rate);
			description = (CustomTextView) view.findViewById(R.id.description);
			image = (ImageView) view.findViewById(R.id.image);
			button = (CustomTextView) view.findViewById(R.id.button);
		}
	}
	

	public RoomUpgradeSynxisRecyclerViewAdapter(Context context, UpgradeRoomSynxisFragment currentFragment, ArrayList<RoomTypeSynxis> roomUpgrades) {
		this.mRoomUpgrades = roomUpgrades;
		this.mCurrentFragment = currentFragment;
		this.mContext = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.upgrade_item, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewholder, int position) {
		final RoomTypeSynxis roomType = mRoomUpgrades.get(position);
		viewholder.title.setText(roomType.getRoom_type_name());
		// The pattern groups thousands and drops fraction digits using the default locale's
		// symbols and half-even rounding. For example, 1234567.4 becomes 1,234,567 where the
		// locale groups with commas. A new formatter is built on each bind.
		DecimalFormat df = new DecimalFormat("#,###,###");
		String formatted = df.format(roomType.getRoom_type_selected_rate().getRateFormatted());
		// The selected rate must be present on every item, as it is read twice without a check;
		// the line ends with a slash and the localised night string.
		viewholder.rate.setText(formatted + " " + roomType.getRoom_type_selected_rate().getRateCurrency() + "/" + mContext.getResources().getString(R.string.night));
		viewholder.description.setText(roomType.getRoom_type_description()+ "\n" + roomType.getRoom_description());
		// An image loads only for a non-empty URL; otherwise the ImageView is left as it is.
		if(!Utils.isEmptyString(roomType.getRoom_type_image())){
			Glide.with(mContext).load(roomType.getRoom_type_image()).into(viewholder.image);
		}

		// The listener captures the final roomType of this bind, and a later rebind of the holder
		// replaces it.
		viewholder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentFragment.onSelectUpgradeItem(roomType);
			}
		});


	}

	@Override
	public int getItemCount() {
		return mRoomUpgrades.size();
	}
}
