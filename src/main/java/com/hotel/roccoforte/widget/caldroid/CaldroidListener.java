package com.hotel.roccoforte.widget.caldroid;

import android.view.View;

import java.util.Date;

/**
 * Callbacks of CaldroidFragment. Only onSelectDate must be implemented.
 */
public abstract class CaldroidListener {

    /**
     * A date on or after the minimum date was tapped; the date is at midnight.
     */
    public abstract void onSelectDate(Date date, View view);

    /**
     * Called on a long press of a date that can be picked.
     */
    public void onLongClickDate(Date date, View view) {
    }

    /**
     * A month is shown; month runs from 1 to 12.
     */
    public void onChangeMonth(int month, int year) {
    }

    /**
     * Called once the dialog's view has been created.
     */
    public void onCaldroidViewCreated() {
    }
}
