package com.hotel.roccoforte.Interfaces;

/**
 * Called by CountriesAdapter when a country row is tapped.
 */
public interface CountriesClickListener {

	/** position is the row's position in the adapter's country list. */
	void click(int position);
}
