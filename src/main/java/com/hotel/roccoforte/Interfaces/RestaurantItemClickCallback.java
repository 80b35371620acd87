package com.hotel.roccoforte.Interfaces;

/**
 * Called by RestaurantsListAdapter when a restaurant row is tapped.
 */
public interface RestaurantItemClickCallback {

	/**
	 * position is the index of the tapped row.
	 */
	void onItemClick(int position);
}
