package com.hotel.roccoforte.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Utils {

	private static final HashMap<String, Typeface> mFontCache = new HashMap<String, Typeface>();

	/**
	 * A phone number: digits or bracketed digits, with at most one space, dot, dash or slash
	 * between groups, optionally starting with "+", e.g. "+44 (0)20 7123 4567". Runs such as
	 * "12.00 - 15.00" break at " - " and are dropped for having too few digits.
	 */
	private static final Pattern GENERAL_PHONE_PATTERN = Pattern.compile(
			"\\+?(?:\\(\\d+\\)|\\d)(?:[ .\\-/]?(?:\\(\\d+\\)|\\d))*");

	/** Same as GENERAL_PHONE_PATTERN without "/", so numbers written as "a/b" come out separately. */
	private static final Pattern GENERAL_PHONE_PATTERN_1 = Pattern.compile(
			"\\+?(?:\\(\\d+\\)|\\d)(?:[ .\\-]?(?:\\(\\d+\\)|\\d))*");

	/** Fewer digits than this is not taken for a phone number. */
	private static final int MIN_PHONE_DIGITS = 6;

	/** A web address with its protocol, e.g. "http://www.example.com/page". */
	private static final Pattern URL_PATTERN = Pattern.compile(
			"(https?|ftp)://[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:/~+#]*[\\w\\-@?^=%&/~+#])?");

	/** A web address without protocol, e.g. "example.com/page" (not the domain of an e-mail address). */
	private static final Pattern URL_WITHOUT_PROTOCOL_PATTERN = Pattern.compile(
			"(?<![@\\w.\\-])[\\w\\-]+(\\.[\\w\\-]+)*\\.[a-z]{2,6}\\b(/[\\w\\-.,@?^=%&:/~+#]*[\\w\\-@?^=%&/~+#])?");

	private static final Pattern NUMBER_PATTERN = Pattern.compile("\\d+");

	public Utils() {
	}

	public boolean hasPermissions(Context context, String... permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static boolean isEmptyString(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static String makeBlankIfEmpty(String str) {
		return isEmptyString(str) ? "" : str;
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/** Whether the device can place phone calls. */
	public static boolean isCallPhone(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	/** Reads a file from the assets folder; null when it cannot be read. */
	public static String readAssetFileAsString(Context context, String fileName) {
		try {
			return readStream(context.getAssets().open(fileName));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Reads the stream to its end as UTF-8 text, and closes it. */
	public static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Distance in metres from the given location to the point (lat, lng). */
	public static float distanceBetween(double lat, double lng, Location from) {
		float[] results = new float[1];
		Location.distanceBetween(from.getLatitude(), from.getLongitude(), lat, lng, results);
		return results[0];
	}

	public static double kmToMiles(float km) {
		return km * 0.621371;
	}

	/** Loads a font from the assets, each path only once. */
	public static Typeface getFont(Context context, String assetPath) {
		synchronized (mFontCache) {
			Typeface typeface = mFontCache.get(assetPath);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
				mFontCache.put(assetPath, typeface);
			}
			return typeface;
		}
	}

	/** Converts dp to pixels. */
	public static int getPixels(int dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	public static DisplayMetrics getScreenDimensions(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/** Two decimals with a dot separator, e.g. 12.5 gives "12.50". */
	public static String formatDecimal(float value) {
		return String.format(Locale.US, "%.2f", value);
	}

	public static String[] arrayListToArrayOfString(ArrayList<String> list) {
		return list.toArray(new String[list.size()]);
	}

	/** The first run of digits, e.g. "width=350" gives "350"; "" when there is none. */
	public static String extractNumber(String str) {
		Matcher matcher = NUMBER_PATTERN.matcher(str);
		if (matcher.find()) {
			return matcher.group();
		}
		return "";
	}

	/** Scrolls the list holding the row to the row's position while its text field is edited. */
	public static void ensureItemIsVisible(View view, EditText editText, int position) {
		ViewParent parent = view.getParent();
		if (parent instanceof AbsListView) {
			((AbsListView) parent).smoothScrollToPosition(position);
		}
		if (!editText.hasFocus()) {
			editText.requestFocus();
		}
	}

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * A password as the app keeps it on the device: a random salt and the PBKDF2 hash of the
	 * password with it ("salt:hash", Base64), never the password itself; null stays null.
	 */
	public static String hashPassword(String password) {
		if (password == null)
			return null;
		try {
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Luhn check of a card number; spaces are ignored. */
	public static boolean isValidCardNumber(String cardNumber) {
		String digits = cardNumber.replace(" ", "");
		if (digits.length() == 0) {
			return false;
		}
		int sum = 0;
		boolean doubleDigit = false;
		for (int i = digits.length() - 1; i >= 0; i--) {
			char ch = digits.charAt(i);
			if (!Character.isDigit(ch)) {
				return false;
			}
			int digit = ch - '0';
			if (doubleDigit) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
			doubleDigit = !doubleDigit;
		}
		return sum % 10 == 0;
	}

	/** Zero-pads to two digits, e.g. 5 gives "05". */
	public static String paddingString(int value) {
		if (value < 10) {
			return "0" + value;
		}
		return String.valueOf(value);
	}

	public static String removeLastChar(String str) {
		if (str != null && str.length() > 0) {
			return str.substring(0, str.length() - 1);
		}
		return str;
	}

	/** The first e-mail address in the text, or null. */
	public static String extractEmail(String text) {
		Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(text);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	/** The first phone number in the text, as written (spaces kept), or null. */
	public static String extractGeneralPhoneNumber(String text) {
		List<String> list = findPhoneNumbers(GENERAL_PHONE_PATTERN, text);
		return list.size() != 0 ? list.get(0) : null;
	}

	/** All phone numbers in the text, in order. */
	public static List<String> extractGeneralPhoneNumberList(String text) {
		return findPhoneNumbers(GENERAL_PHONE_PATTERN, text);
	}

	/** All phone numbers in the text; numbers joined by "/" are returned separately. */
	public static List<String> extractGeneralPhoneNumberList1(String text) {
		return findPhoneNumbers(GENERAL_PHONE_PATTERN_1, text);
	}

	/** All web addresses with protocol in the text. */
	public static List<String> extractUrls(String text) {
		return findAll(URL_PATTERN, text);
	}

	/** All web addresses written without protocol in the text, e.g. "example.com". */
	public static List<String> extractUrlsWithoutProt(String text) {
		return findAll(URL_WITHOUT_PROTOCOL_PATTERN, text);
	}

	private static List<String> findPhoneNumbers(Pattern pattern, String text) {
		List<String> list = new ArrayList<String>();
		for (String match : findAll(pattern, text)) {
			if (match.replaceAll("\\D", "").length() >= MIN_PHONE_DIGITS) {
				list.add(match);
			}
		}
		return list;
	}

	private static List<String> findAll(Pattern pattern, String text) {
		List<String> list = new ArrayList<String>();
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			list.add(matcher.group());
		}
		return list;
	}
}
