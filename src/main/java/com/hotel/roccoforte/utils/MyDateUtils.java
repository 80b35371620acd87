package com.hotel.roccoforte.utils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyDateUtils {

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	/** Parses the string with the pattern; null when it does not parse. */
	public static Date dateFromStringWithFormat(String dateString, String pattern) {
		// The format uses the default locale and time zone. A new one is made on each call because
		// SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			return format.parse(dateString);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String format(Date date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	/** The time of day of the given instant, as "HH:mm". */
	public static String convertMillisecondsToHHMM(long millis) {
		return format(new Date(millis), "HH:mm");
	}

	/** English month names, "January" to "December" (the card forms switch on these names). */
	public static String[] getMonthsOfYear() {
		String[] months = new String[12];
		// getMonths may return a 13th entry, so only the first 12 are copied.
		System.arraycopy(new DateFormatSymbols(Locale.ENGLISH).getMonths(), 0, months, 0, 12);
		return months;
	}

	/** The current year and the following years, n in all, e.g. "2024", "2025", ... */
	public static String[] getNYearsLaterString(int n) {
		// The year is taken in the default time zone.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		String[] years = new String[n];
		for (int i = 0; i < n; i++) {
			years[i] = String.valueOf(year + i);
		}
		return years;
	}

	public static Calendar toCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	public static Date addDaysToDate(Date date, int days) {
		Calendar calendar = toCalendar(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/** Calendar days from one date to the other, ignoring the time of day (nights of a stay). */
	public static long countDaysBetween(Date from, Date to) {
		Calendar start = toCalendar(from);
		Calendar end = toCalendar(to);
		clearTime(start);
		clearTime(end);
		// Rounding absorbs days of 23 or 25 hours at daylight-saving changes, e.g. 23 h gives
		// 0.958, which rounds to 1. The result is negative when "to" is before "from".
		return Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (double) MILLIS_PER_DAY);
	}

	/**
	 * Times are cleared in the default time zone, so a day boundary is local midnight.
	 */
	private static void clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
}
