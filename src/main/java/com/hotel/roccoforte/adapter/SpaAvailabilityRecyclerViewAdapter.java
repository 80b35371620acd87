/*
 * Lists spa appointment slots with date, time range and price, and lets the user pick one. The
 * chosen slot's position is kept here to drive the highlight. The slot object itself is written
 * into the owning BookSpaSelectTimeFragment's mSelectedSpaAvailibity field.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.booking.spa.BookSpaSelectTimeFragment;
import com.hotel.roccoforte.models.SpaTreatmentAvailability;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class SpaAvailabilityRecyclerViewAdapter extends RecyclerView.Adapter<SpaAvailabilityRecyclerViewAdapter.ViewHolder> {

	private ArrayList<SpaTreatmentAvailability> mSpaTreatmentAvailabilityList = new ArrayList<>();
	private BookSpaSelectTimeFragment mCurrentFragment;
	private Context mContext;
	/**
	 * Starts with no selection, so no row is highlighted before any tap.
	 */
	private int mSelectedAvailabilityPosition = RecyclerView.NO_POSITION;
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public CustomTextView date;
		public CustomTextView time;
		public CustomTextView price;
		public LinearLayout rootLayout;
		
		public ViewHolder(View view) {
			super(view);
			
			date = (CustomTextView) view.findViewById(R.id.date);
			time = (CustomTextView) view.findViewById(R.id.time);
			price = (CustomTextView) view.findViewById(R.id.price);
			rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
		}
	}
	

	public SpaAvailabilityRecyclerViewAdapter(Context context, BookSpaSelectTimeFragment currentFragment, ArrayList<SpaTreatmentAvailability> spaTreatmentAvailabilityList) {
		this.mSpaTreatmentAvailabilityList = spaTreatmentAvailabilityList;
		this.mCurrentFragment = currentFragment;
		this.mContext = context;
	}

	@Override
	public SpaAvailabilityRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spa_availability_item, viewGroup, false);
		return new SpaAvailabilityRecyclerViewAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final SpaAvailabilityRecyclerViewAdapter.ViewHolder viewholder, final int position) {
		final SpaTreatmentAvailability spaAvailability = mSpaTreatmentAvailabilityList.get(position);
		viewholder.date.setText(spaAvailability.getAvailable_appointment_date());
		// Start and end times are joined by " - ", so "10:00" and "11:00" give "10:00 - 11:00".
		// Price shows the currency and then the amount, e.g. "EUR 80".
		viewholder.time.setText(spaAvailability.getAvailable_appointment_start_time() + " - " + spaAvailability.getAvailable_appointment_end_time());
		viewholder.price.setText(spaAvailability.getAvailable_appointment_currency() + " " +spaAvailability.getAvailable_appointment_price());

		// Rows not selected are set to transparent here and the selected row is set to grey,
		// so a recycled view never keeps a stale colour.
		viewholder.rootLayout.setClickable(true);
		if(position != mSelectedAvailabilityPosition){
			viewholder.rootLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
		} else {
			viewholder.rootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_grey2));
		}

		// position is the final parameter captured at bind time, so a tap records that index.
		viewholder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is updated before notifyDataSetChanged so the full rebind paints only
				// this row grey and clears the previous one. The direct colour change on the line
				// below gives feedback before that rebind runs.
				mSelectedAvailabilityPosition = position;
				mCurrentFragment.mSelectedSpaAvailibity = spaAvailability;
				viewholder.rootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_grey2));
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		return mSpaTreatmentAvailabilityList.size();
	}
}
