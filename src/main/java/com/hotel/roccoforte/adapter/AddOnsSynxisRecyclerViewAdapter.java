package com.hotel.roccoforte.adapter;

import android.content.Context;

import com.hotel.roccoforte.container.booking.room.UpgradeRoomSynxisFragment;
import com.hotel.roccoforte.models.AddOn;

import java.util.ArrayList;

/**
 * The add-on grid of the Synxis upgrade screen: a tap passes the cell position back to it.
 */
public class AddOnsSynxisRecyclerViewAdapter extends AddOnsRecyclerViewAdapter {

	public AddOnsSynxisRecyclerViewAdapter(Context context, UpgradeRoomSynxisFragment currentFragment, ArrayList<AddOn> addOns) {
		// Same grid and layout; only taps go to the Synxis upgrade screen.
		super(context, addOns, currentFragment::onSelectAddOnItem);
	}
}
