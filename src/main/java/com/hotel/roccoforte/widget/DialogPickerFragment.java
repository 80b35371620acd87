/*
 * Shows a date picker dialog opened on a given day and hands the chosen day to the target
 * fragment. newInstance stores the year, zero-based month and day in the arguments, and
 * onCreateDialog reads them back to open the DatePickerDialog on that date. Its listener builds a
 * GregorianCalendar for the chosen day and casts getTargetFragment() to DateWatcher, so the caller
 * must set a target fragment implementing DateWatcher before showing the dialog.
 */
package com.hotel.roccoforte.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date picker dialog. The picked date goes to the target fragment, which must implement
 * DateWatcher.
 */
public class DialogPickerFragment extends DialogFragment {

    /**
     * Argument keys written by newInstance and read back by onCreateDialog.
     */
    private static final String BUNDLE_KEY_YEAR = "bundle_key_year";
    private static final String BUNDLE_KEY_MONTH = "bundle_key_month";
    private static final String BUNDLE_KEY_DAY = "bundle_key_day";

    /**
     * The target fragment implements this to receive the chosen day.
     */
    public interface DateWatcher {
        void onDateChanged(Calendar c);
    }

    /**
     * The month is zero-based, as in Calendar.MONTH.
     */
    public static DialogPickerFragment newInstance(int year, int month, int day) {
        DialogPickerFragment fragment = new DialogPickerFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_YEAR, year);
        args.putInt(BUNDLE_KEY_MONTH, month);
        args.putInt(BUNDLE_KEY_DAY, day);
        // The values go into the arguments rather than fields, so the dialog reopens on the same
        // day when the fragment is recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picked day at midnight.
                Calendar cal = new GregorianCalendar(year, month, dayOfMonth);
                ((DateWatcher) getTargetFragment()).onDateChanged(cal);
            }
        }, args.getInt(BUNDLE_KEY_YEAR), args.getInt(BUNDLE_KEY_MONTH), args.getInt(BUNDLE_KEY_DAY));
    }
}
