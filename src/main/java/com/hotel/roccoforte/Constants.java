package com.hotel.roccoforte;

/**
 * App-wide constants.
 */
public class Constants {

	/** Name of the preferences file that holds the Twitter OAuth data (read by TwitterHelper). */
	public static final String PREFERENCE_NAME = "twitter_oauth";
}
