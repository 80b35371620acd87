/*
 * Shows upgrade offers as cards with room name, nightly rate, description and optional image. A
 * tap on a card's button hands that card's room type to the owning UpgradeRoomFragment through
 * onSelectUpgradeItem. The list is stored by reference from the constructor, so the caller's later
 * changes appear once the adapter is notified.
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
import com.hotel.roccoforte.container.booking.room.UpgradeRoomFragment;
import com.hotel.roccoforte.models.RoomType;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class RoomUpgradeRecyclerViewAdapter extends RecyclerView.Adapter<RoomUpgradeRecyclerViewAdapter.ViewHolder>{

	public ArrayList<RoomType> mRoomUpgrades = new ArrayList<>();
	public UpgradeRoomFragment mCurrentFragment;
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
	

	public RoomUpgradeRecyclerViewAdapter(Context context, UpgradeRoomFragment currentFragment, ArrayList<RoomType> roomUpgrades) {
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
		final RoomType roomType = mRoomUpgrades.get(position);
		viewholder.title.setText(roomType.getRoom_type_name());
		// Builds the rate line from the selected rate's formatted value, a space, its currency, a
		// slash and the localised night string, so "120" and "EUR" give "120 EUR/" followed by
		// that string. Every upgrade must carry a selected rate, since it is read twice here
		// without a null check.
		viewholder.rate.setText(roomType.getRoom_type_selected_rate().getRateFormatted() + " " + roomType.getRoom_type_selected_rate().getRateCurrency() + "/" + mContext.getResources().getString(R.string.night));
		// The type description and the room description are shown on separate lines.
		viewholder.description.setText(roomType.getRoom_type_description()+ "\n" + roomType.getRoom_description());
		// An image loads only for a non-empty URL; otherwise the ImageView is left as it is.
		if(!Utils.isEmptyString(roomType.getRoom_type_image())){
			Glide.with(mContext).load(roomType.getRoom_type_image()).into(viewholder.image);
		}

		// roomType is final, so the listener acts on the item bound now; rebinding a recycled
		// holder replaces the listener.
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
