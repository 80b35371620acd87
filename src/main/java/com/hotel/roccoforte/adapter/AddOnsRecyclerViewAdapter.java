/*
 * Binds AddOn items to addon_grid_item cells, showing the name, the price followed by the
 * currency, and an image loaded with Glide. A tap on a cell reports its position through
 * OnSelectItemListener. The public constructor turns UpgradeRoomFragment's onSelectAddOnItem into
 * that listener with a method reference, and the protected constructor lets subclasses pass
 * another screen's handler.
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
import com.hotel.roccoforte.models.AddOn;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

/**
 * Grid of add-ons (image, name, price); a tap passes the cell position back to the owning fragment.
 */
public class AddOnsRecyclerViewAdapter extends RecyclerView.Adapter<AddOnsRecyclerViewAdapter.ViewHolder> {

	/**
	 * The empty list it starts with is replaced by the constructor's list, which is kept rather
	 * than copied; changes to it show only after the adapter is notified.
	 */
	public ArrayList<AddOn> mAddOns = new ArrayList<>();
	private OnSelectItemListener mOnSelectItem;
	private Context mContext;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView image;
		public CustomTextView title;
		public CustomTextView price;

		public ViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.image);
			title = (CustomTextView) view.findViewById(R.id.title);
			price = (CustomTextView) view.findViewById(R.id.price);
		}
	}

	public AddOnsRecyclerViewAdapter(Context context, UpgradeRoomFragment currentFragment, ArrayList<AddOn> addOns) {
		this(context, addOns, currentFragment::onSelectAddOnItem);
	}

	/** Told the position of the tapped cell. */
	protected interface OnSelectItemListener {
		void onSelectAddOnItem(int position);
	}

	protected AddOnsRecyclerViewAdapter(Context context, ArrayList<AddOn> addOns, OnSelectItemListener onSelectItem) {
		this.mContext = context;
		this.mAddOns = addOns;
		this.mOnSelectItem = onSelectItem;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.addon_grid_item, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewholder, final int position) {
		AddOn addOn = mAddOns.get(position);
		viewholder.title.setText(addOn.getName());
		// Example: price 120 and currency EUR show as "120 EUR".
		viewholder.price.setText(addOn.getPrice() + " " + addOn.getCurrency());
		// With an empty image string no load is started, and the view keeps whatever it showed
		// before.
		if (!Utils.isEmptyString(addOn.getImage())) {
			Glide.with(mContext).load(addOn.getImage()).into(viewholder.image);
		}

		viewholder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the position captured when the cell was bound, not the holder's current
				// adapter position.
				mOnSelectItem.onSelectAddOnItem(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mAddOns.size();
	}
}
