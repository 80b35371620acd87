package com.hotel.roccoforte.widget.caldroid;

/**
 * The calendar dialog the app opens; it shows and behaves as CaldroidFragment.
 */
public class CaldroidSampleCustomFragment extends CaldroidFragment {
}
