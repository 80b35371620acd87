package com.hotel.roccoforte.widget.caldroid;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar dialog showing one month as a grid of dates, with arrows to the previous and next
 * month. The arguments give the month to show: "month" (1 to 12) and "year"; without them the
 * current month is shown. Dates before the minimum date are greyed out and cannot be picked; the
 * selected dates are highlighted. A tap on a date is reported to the CaldroidListener.
 */
public class CaldroidFragment extends DialogFragment {

    /**
     * "month" runs from 1 to 12 and is turned into the zero-based Calendar month in onCreate.
     */
    private static final String ARG_MONTH = "month";
    private static final String ARG_YEAR = "year";

    private CaldroidListener mCaldroidListener;
    private Date mSelectedFrom;
    private Date mSelectedTo;
    private Date mMinDate;

    /** First day of the month on screen. */
    private Calendar mShownMonth;
    private TextView mMonthTitle;
    private LinearLayout mDatesGrid;

    public void setCaldroidListener(CaldroidListener listener) {
        mCaldroidListener = listener;
    }

    /**
     * Highlights every date from fromDate to toDate, both included.
     */
    public void setSelectedDates(Date fromDate, Date toDate) {
        // Kept at midnight so the inclusive checks in dateCell, whose dates are also at midnight,
        // take in the whole first and last day.
        mSelectedFrom = startOfDay(fromDate);
        mSelectedTo = startOfDay(toDate);
    }

    /**
     * Dates before this day cannot be picked; the time of day is ignored.
     */
    public void setMinDate(Date minDate) {
        mMinDate = startOfDay(minDate);
    }

    /**
     * Saves the month on screen under key, for restoreDialogStatesFromKey.
     */
    public void saveStatesToKey(Bundle outState, String key) {
        // Saves a copy, so later month changes do not alter the saved bundle.
        outState.putBundle(key, new Bundle(getArguments()));
    }

    /**
     * Takes the month saved by saveStatesToKey as this dialog's arguments (the arguments stay
     * unset when nothing was saved) and dismisses the copy of the dialog that the fragment
     * manager restored under dialogTag, since the caller shows this one in its place.
     */
    public void restoreDialogStatesFromKey(FragmentManager manager, Bundle savedInstanceState,
                                           String key, String dialogTag) {
        // When nothing was saved under key, the arguments are left as they are.
        Bundle savedState = savedInstanceState.getBundle(key);
        if (savedState != null) {
            setArguments(savedState);
        }
        Fragment existingDialog = manager.findFragmentByTag(dialogTag);
        // A fragment of another type under the tag is left alone.
        if (existingDialog instanceof DialogFragment) {
            ((DialogFragment) existingDialog).dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShownMonth = Calendar.getInstance();
        mShownMonth.setTime(startOfDay(new Date()));
        // Day 1 is set before the month changes so a shorter month cannot roll over, e.g. the 31st
        // moved to February would land in March.
        mShownMonth.set(Calendar.DAY_OF_MONTH, 1);
        Bundle args = getArguments();
        // The dialog needs arguments, even an empty Bundle, since changeMonth also writes into
        // them. Without both keys the current month stays.
        if (args.containsKey(ARG_MONTH) && args.containsKey(ARG_YEAR)) {
            mShownMonth.set(Calendar.YEAR, args.getInt(ARG_YEAR));
            mShownMonth.set(Calendar.MONTH, args.getInt(ARG_MONTH) - 1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the title bar; this has to be requested before the fragment's view becomes the
        // dialog's content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        int padding = dp(8);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = cell(context, "<");
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        mMonthTitle = cell(context, null);
        mMonthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        // Weight 5 for the title and 1 for each arrow from cell() gives seven shares, so the
        // arrows line up with the first and last date columns.
        mMonthTitle.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 5));
        TextView next = cell(context, ">");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        header.addView(previous);
        header.addView(mMonthTitle);
        header.addView(next);
        root.addView(header);

        // Weeks start on Sunday.
        LinearLayout weekdays = new LinearLayout(context);
        weekdays.setOrientation(LinearLayout.HORIZONTAL);
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar weekday = Calendar.getInstance();
        // Any Sunday will do: only the weekday name is formatted, and adding a day each step walks
        // through Sunday to Saturday.
        weekday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        for (int i = 0; i < 7; i++) {
            TextView name = cell(context, weekdayFormat.format(weekday.getTime()).toUpperCase(Locale.getDefault()));
            name.setTextColor(Color.GRAY);
            weekdays.addView(name);
            weekday.add(Calendar.DAY_OF_MONTH, 1);
        }
        root.addView(weekdays);

        mDatesGrid = new LinearLayout(context);
        mDatesGrid.setOrientation(LinearLayout.VERTICAL);
        root.addView(mDatesGrid);

        // Runs after mMonthTitle and mDatesGrid exist, since showMonth writes into both.
        showMonth();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mCaldroidListener != null) {
            mCaldroidListener.onCaldroidViewCreated();
        }
    }

    private void changeMonth(int months) {
        // Day 1 keeps this from overflowing, and the year follows, e.g. December plus one gives
        // January of the next year.
        mShownMonth.add(Calendar.MONTH, months);
        // Kept in the arguments so saveStatesToKey and a recreated dialog show this month.
        getArguments().putInt(ARG_MONTH, mShownMonth.get(Calendar.MONTH) + 1);
        getArguments().putInt(ARG_YEAR, mShownMonth.get(Calendar.YEAR));
        showMonth();
    }

    /**
     * Fills the grid with the weeks of mShownMonth: six rows of seven cells, the days of other
     * months left blank.
     */
    private void showMonth() {
        Context context = getActivity();
        mMonthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                .format(mShownMonth.getTime()).toUpperCase(Locale.getDefault()));
        mDatesGrid.removeAllViews();

        // Blank cells before day 1: 0 when the month starts on a Sunday, 6 when it starts on a
        // Saturday.
        int offset = mShownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = mShownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A clone, so mShownMonth stays on day 1 while the cells are filled.
        Calendar day = (Calendar) mShownMonth.clone();
        // Six rows always fit: at most 6 leading blanks plus 31 days is 37 cells, under 42.
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            week.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < 7; column++) {
                // With offset 3, row 0 column 3 is day 1 and row 1 column 0 is day 5.
                int dayOfMonth = row * 7 + column - offset + 1;
                if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                    week.addView(cell(context, null));
                } else {
                    day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    week.addView(dateCell(context, day.getTime()));
                }
            }
            mDatesGrid.addView(week);
        }

        // Also runs for the first month shown, from onCreateView.
        if (mCaldroidListener != null) {
            mCaldroidListener.onChangeMonth(mShownMonth.get(Calendar.MONTH) + 1, mShownMonth.get(Calendar.YEAR));
        }
    }

    private TextView dateCell(Context context, final Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TextView cell = cell(context, String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

        // Both dates are at midnight, so the minimum day itself can be picked. Greyed cells get no
        // click listeners.
        if (mMinDate != null && date.before(mMinDate)) {
            cell.setTextColor(Color.LTGRAY);
            return cell;
        }
        // mSelectedTo is read only when mSelectedFrom is set; setSelectedDates always sets both.
        if (mSelectedFrom != null && !date.before(mSelectedFrom) && !date.after(mSelectedTo)) {
            cell.setBackgroundColor(Color.BLACK);
            cell.setTextColor(Color.WHITE);
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCaldroidListener != null) {
                    mCaldroidListener.onSelectDate(date, v);
                }
            }
        });
        cell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCaldroidListener != null) {
                    mCaldroidListener.onLongClickDate(date, v);
                }
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });
        return cell;
    }

    /**
     * A centred text cell taking one seventh of a row.
     */
    private TextView cell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.BLACK);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cell.setMinWidth(dp(40));
        // Zero width with weight 1 shares each row equally among its seven cells.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1));
        return cell;
    }

    private int dp(int value) {
        // E.g. 8 dp at a density of 2 is 16 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Uses the default time zone and returns a new Date, leaving the argument unchanged.
     */
    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
