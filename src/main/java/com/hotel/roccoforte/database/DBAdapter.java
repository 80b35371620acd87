/*
 * Keeps a guest's profile, addresses, contacts, social media links, one payment card and a log of
 * screen visits in a local SQLite database named hotel_db. The nested DatabaseHelper creates the
 * schema the first time the database is opened. The outer class holds the open database in mDb and
 * exposes per-table methods that check whether a row exists, read rows into a Cursor, insert or
 * update ("add or update"), and delete. Callers must call open() before any query and close() when
 * finished, because every method works through the shared mDb handle that open() sets.
 */
package com.hotel.roccoforte.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hotel.roccoforte.models.Address;
import com.hotel.roccoforte.models.Contact;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.Profile;
import com.hotel.roccoforte.models.ProfileCreditCard;
import com.hotel.roccoforte.models.SocialMedia;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;

public class DBAdapter {

	/**
	 * File name handed to SQLiteOpenHelper; the helper creates or opens the database under this
	 * name in the app's private storage.
	 */
	private static final String DATABASE_NAME = "hotel_db";
	/**
	 * Schema version compared with the stored one on open: a new file runs onCreate, and a stored
	 * version below 2 runs onUpgrade.
	 */
	private static final int DATABASE_VERSION = 2;

	// Keys
	public static final String ID_KEY = "_id";

	// Profile Table
	public static final String TABLE_PROFILE = "profile";

	/**
	 * Column names of the profile table; the add-or-update methods use them as ContentValues keys
	 * and the queries use them in WHERE clauses.
	 */
	public static final String PROFILE_ID_TOKEN = "id_token";
	public static final String PROFILE_ID_GUEST = "id_guest";
	public static final String PROFILE_BIRTHDAY = "birthday";
	public static final String PROFILE_CARD_TYPE = "card_type";
	public static final String PROFILE_CLOUD_REF = "cloud_ref";
	public static final String PROFILE_COMPANY_NAME = "company_name";
	public static final String PROFILE_CREDIT_CARD = "credit_card";
	public static final String PROFILE_EXPIRE_MONTH = "expire_month";
	public static final String PROFILE_EXPIRE_YEAR = "expire_year";
	public static final String PROFILE_FIRST_NAME = "first_name";
	public static final String PROFILE_GENDER = "gender";
	public static final String PROFILE_GUEST_TYPE = "guest_type";
	public static final String PROFILE_HOLDER = "holder";
	public static final String PROFILE_LAST_NAME = "last_name";
	public static final String PROFILE_MAILING = "mailing";
	public static final String PROFILE_MEMBER_LOGIN = "member_login";
	public static final String PROFILE_NATIONALITY = "nationality";
	public static final String PROFILE_PASSWORD = "password";
	public static final String PROFILE_SALUTATION = "salutation";
	/**
	 * Stored as an integer column, unlike the text columns around it.
	 */
	public static final String PROFILE_LOCAL_ID = "local_id";
	public static final String PROFILE_PHONE_NUMBER = "phone_number";
	public static final String PROFILE_FAX_NUMBER = "fax_number";
	/**
	 * These five carry the same strings as the CREDIT_CARD_* column names below, and
	 * PROFILE_CREDIT_CARD_HOLDER equals PROFILE_HOLDER; none of them is used anywhere in this
	 * file.
	 */
	public static final String PROFILE_CREDIT_CARD_NUMBER = "number";
	public static final String PROFILE_CREDIT_CARD_HOLDER = "holder";
	public static final String PROFILE_CREDIT_CARD_TYPE = "type";
	public static final String PROFILE_CREDIT_CARD_EXPIRY_MONTH = "expiry_month";
	public static final String PROFILE_CREDIT_CARD_EXPIRY_YEAR = "expiry_year";

	/**
	 * id_token is the profile table's primary key, and the address, contact and social_media
	 * tables point at it from their id_neorcha_profile columns. mailing is the only integer column
	 * here; local_id becomes the second when this string is built.
	 */
	private static final String TABLE_PROFILE_CREATE = "create table "+TABLE_PROFILE+" ("
			+ PROFILE_ID_TOKEN + " text PRIMARY KEY,"
			+ PROFILE_LOCAL_ID + " integer,"
			+ PROFILE_ID_GUEST + " text,"
			+ PROFILE_BIRTHDAY + " text,"
			+ PROFILE_CARD_TYPE + " text,"
			+ PROFILE_CLOUD_REF + " text,"
			+ PROFILE_COMPANY_NAME + " text,"
			+ PROFILE_CREDIT_CARD + " text,"
			+ PROFILE_EXPIRE_MONTH + " text,"
			+ PROFILE_EXPIRE_YEAR + " text,"
			+ PROFILE_FIRST_NAME + " text,"
			+ PROFILE_GENDER + " text,"
			+ PROFILE_GUEST_TYPE + " text,"
			+ PROFILE_HOLDER + " text,"
			+ PROFILE_LAST_NAME + " text,"
			+ PROFILE_MAILING + " integer,"
			+ PROFILE_MEMBER_LOGIN + " text,"
			+ PROFILE_NATIONALITY + " text,"
			+ PROFILE_PASSWORD + " text,"
			+ PROFILE_SALUTATION + " text"
			+ ")";


	// Address Table
	public static final String TABLE_ADDRESS = "address";

	/**
	 * id_address is the primary key matched by the address exists, get, update and delete methods,
	 * while id_neorcha_profile holds the owning profile's token.
	 */
	public static final String ADDRESS_ID_ADDRESS = "id_address";
	public static final String ADDRESS_ID_NEORCHA_PROFILE = "id_neorcha_profile";
	public static final String ADDRESS_ADDRESS1 = "address1";
	public static final String ADDRESS_ADDRESS2 = "address2";
	public static final String ADDRESS_ADDRESS3 = "address3";
	public static final String ADDRESS_CITY = "city";
	public static final String ADDRESS_COUNTRY_CODE = "country_code";
	public static final String ADDRESS_IS_PRIMARY = "is_primary";
	public static final String ADDRESS_POSTAL_CODE = "postal_code";
	public static final String ADDRESS_SUBDOCUMENT_ID = "subdocument_id";

	/**
	 * is_primary is kept as an integer; every other address column is text.
	 */
	private static final String TABLE_ADDRESS_CREATE = "create table "+TABLE_ADDRESS+" ("
			+ ADDRESS_ID_ADDRESS + " text PRIMARY KEY, "
			+ ADDRESS_ADDRESS1 + " text,"
			+ ADDRESS_ADDRESS2 + " text,"
			+ ADDRESS_ADDRESS3 + " text,"
			+ ADDRESS_CITY + " text,"
			+ ADDRESS_COUNTRY_CODE + " text,"
			+ ADDRESS_IS_PRIMARY + " integer,"
			+ ADDRESS_POSTAL_CODE + " text,"
			+ ADDRESS_SUBDOCUMENT_ID + " text,"
			+ ADDRESS_ID_NEORCHA_PROFILE + " text FOREIGNKEY REFERENCES profile(id_token))";

	// Contact Table
	public static final String TABLE_CONTACT = "contact";

	/**
	 * id_contact keys the contact rows; id_neorcha_profile links each one to a profile token.
	 */
	public static final String CONTACT_ID_CONTACT = "id_contact";
	public static final String CONTACT_ID_NEORCHA_PROFILE = "id_neorcha_profile";
	/**
	 * The column string is spelled "commetail"; any SQL written by hand has to use that spelling,
	 * not the constant's name.
	 */
	public static final String CONTACT_COMMDETAIL = "commetail";
	public static final String CONTACT_COMMTYPE = "commtype";
	public static final String CONTACT_IS_PRIMARY = "is_primary";
	public static final String CONTACT_SUBDOCUMENT_ID = "subdocument_id";

	/**
	 * Same layout as the address table: a text primary key, an integer is_primary flag and a link
	 * column to the profile token.
	 */
	private static final String TABLE_CONTACT_CREATE = "create table "+TABLE_CONTACT+" ("
			+ CONTACT_ID_CONTACT + " text PRIMARY KEY, "
			+ CONTACT_COMMDETAIL + " text,"
			+ CONTACT_COMMTYPE + " text,"
			+ CONTACT_IS_PRIMARY + " integer,"
			+ CONTACT_SUBDOCUMENT_ID + " text,"
			+ CONTACT_ID_NEORCHA_PROFILE + " text FOREIGNKEY REFERENCES profile(id_token))";

	// Social Media Table
	public static final String TABLE_SOCIAL_MEDIA = "social_media";
	
	/**
	 * id_media keys the social_media rows, and getSocialMediaByIGuestID filters on
	 * id_neorcha_profile.
	 */
	public static final String SOCIAL_MEDIA_ID_MEDIA = "id_media";
	public static final String SOCIAL_MEDIA_ID_NEORCHA_PROFILE = "id_neorcha_profile";
	public static final String SOCIAL_MEDIA_ACCESS = "access";
	public static final String SOCIAL_MEDIA_CODE = "code";
	public static final String SOCIAL_MEDIA_SUBDOCUMENT_ID = "subdocument_id";
	
	private static final String TABLE_SOCIAL_MEDIA_CREATE = "create table "+TABLE_SOCIAL_MEDIA+"" +
			" ("+ SOCIAL_MEDIA_ID_MEDIA +" text PRIMARY KEY, "+ SOCIAL_MEDIA_ACCESS+" text,"
					+ SOCIAL_MEDIA_CODE+" text,"
					+ SOCIAL_MEDIA_SUBDOCUMENT_ID+" text,"
					+ SOCIAL_MEDIA_ID_NEORCHA_PROFILE+" textid_neorcha_profile text FOREIGNKEY REFERENCES profile(id_token))";
	
	// Credit Card Table
	public static final String TABLE_CREDIT_CARD = "credit_card";
	
	public static final String CREDIT_CARD_ID = "id_credit_card";
	public static final String CREDIT_CARD_NUMBER = "number";
	public static final String CREDIT_CARD_HOLDER = "holder";
	public static final String CREDIT_CARD_TYPE = "type";
	public static final String CREDIT_CARD_EXPIRY_MONTH = "expiry_month";
	public static final String CREDIT_CARD_EXPIRY_YEAR = "expiry_year";
	
	/**
	 * Has no link column to a profile; its rows stand apart from the profile table.
	 */
	private static final String TABLE_CREDIT_CARD_CREATE = "create table "+TABLE_CREDIT_CARD+" ("
			+ CREDIT_CARD_ID+" integer primary key autoincrement, "
			+ CREDIT_CARD_NUMBER+" text,"
			+ CREDIT_CARD_HOLDER+" text,"
			+ CREDIT_CARD_TYPE+" text,"
			+ CREDIT_CARD_EXPIRY_MONTH+" text,"
			+ CREDIT_CARD_EXPIRY_YEAR+" text" + ")";
	
	// Tracking Table
	public static final String TABLE_TRACKING = "tracking";
	
	/**
	 * date_time holds seconds since the epoch; screen holds the integer id passed to insertScreen.
	 */
	public static final String TRACKING_DATETIME = "date_time";
	public static final String TRACKING_SCREEN = "screen";
	
	/**
	 * If a row is inserted without date_time, SQLite fills in the current time in whole seconds
	 * through strftime('%s','now').
	 */
	private static final String TABLE_TRACKING_CREATE = "create table "+TABLE_TRACKING+" (" +
			ID_KEY+" integer primary key autoincrement," +
			 TRACKING_DATETIME+" INTEGER NOT NULL DEFAULT (strftime('%s','now'))," +
			 TRACKING_SCREEN+" integer)";

	/**
	 * Kept so that open() can build the helper later; the constructor itself touches no database.
	 */
	private final Context mContext;
	/**
	 * Set by open() and used only by close(); close() before open() throws NullPointerException.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Shared handle used by every query method; it stays null until open() runs.
	 */
	private SQLiteDatabase mDb;

	/**
	 * Only stores the context, so creating an adapter is cheap and opens nothing.
	 */
	public DBAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * getWritableDatabase runs onCreate on first use or onUpgrade on a version change, then
	 * returns the handle. Each call builds a new helper, and the old one is not closed. Returns
	 * this so that new DBAdapter(ctx).open() can be chained.
	 */
	public DBAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the helper, which closes the database it opened; mDb still refers to that closed
	 * handle, so call open() again before any further query.
	 */
	public void close() {
		mDbHelper.close();
	}

	/**
	 * Supplies the schema for SQLiteOpenHelper, which calls onCreate or onUpgrade inside a
	 * transaction when the database is first opened.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			// A null CursorFactory gives the platform's default cursors.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the database file does not yet exist; the statements below are not run
		 * again on an existing install.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// The profile table must exist before the loop that follows adds its seven extra text
			// columns, so this statement has to come first.
			db.execSQL(TABLE_PROFILE_CREATE);
			// NewProfile(Cursor), which reads the profile rows, also reads these columns
			for (String column : new String[] { PROFILE_PHONE_NUMBER, PROFILE_FAX_NUMBER, ADDRESS_ADDRESS1, ADDRESS_ADDRESS2, ADDRESS_CITY, ADDRESS_COUNTRY_CODE, ADDRESS_POSTAL_CODE })
				db.execSQL("alter table " + TABLE_PROFILE + " add column " + column + " text");
			// The linked tables come after profile; the order only matters for readability, since
			// SQLite does not check the REFERENCES clauses unless foreign keys are switched on.
			db.execSQL(TABLE_ADDRESS_CREATE);
			db.execSQL(TABLE_CONTACT_CREATE);
			db.execSQL(TABLE_SOCIAL_MEDIA_CREATE);
			db.execSQL(TABLE_CREDIT_CARD_CREATE);
			db.execSQL(TABLE_TRACKING_CREATE);
		}

		/**
		 * Runs when the stored version is below DATABASE_VERSION; its body only writes a debug log
		 * line, so the tables and rows stay as they were.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			XLog.debug("Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
		}
	}

	/**
	 * Counts rows whose id_token equals key and closes the cursor before returning. String.valueOf
	 * turns a null key into the text "null", so a null key matches only a row stored with that
	 * exact token.
	 */
	public boolean profileExistsByIdKey(String key) {
		Cursor cur = mDb.query(TABLE_PROFILE, new String[] { PROFILE_ID_TOKEN },
				DBAdapter.PROFILE_ID_TOKEN  + " = ?", new String[] { String.valueOf(key) }, null, null, null);
		boolean exists = cur.getCount() > 0;
		cur.close();
		return exists;
	}

	/**
	 * Returns the cursor already moved to its first row; when nothing matches, moveToFirst returns
	 * false and getCount() is 0, so check the count before reading columns. The caller owns the
	 * cursor and must close it.
	 */
	public Cursor getProfileByIdKey(String key) {
		String[] selectionArgs = { String.valueOf(key) };
		String sql = "SELECT *  FROM " + TABLE_PROFILE + " WHERE " + TABLE_PROFILE + "."+PROFILE_ID_TOKEN+" = ?";

		Cursor mCursor = mDb.rawQuery(sql, selectionArgs);
		mCursor.moveToFirst();
		return mCursor;
	}

	// IF ID NOT EXIST -> INSERT NEW ROW.
	public void addOrUpdateProfile(Profile profile) {
		// Matches on id_guest, not on the id_token primary key: if any row has that guest id,
		// every such row is overwritten, otherwise a new row is inserted. The values never set
		// id_token, so an update keeps the stored token and an insert leaves it unset. The
		// password goes through Utils.hashPassword before it is stored.
		ContentValues initialValeus = new ContentValues();
		initialValeus.put(PROFILE_ID_GUEST, profile.getId_guest());
		initialValeus.put(PROFILE_LOCAL_ID, profile.getLocalId());
		initialValeus.put(PROFILE_BIRTHDAY, profile.getBirthday());
		initialValeus.put(PROFILE_CARD_TYPE, profile.getCard_type());
		initialValeus.put(PROFILE_CLOUD_REF, profile.getCloud_ref());
		initialValeus.put(PROFILE_COMPANY_NAME, profile.getCompanyname());
		initialValeus.put(PROFILE_CREDIT_CARD, profile.getCredit_card());
		initialValeus.put(PROFILE_EXPIRE_MONTH, profile.getExpire_month());
		initialValeus.put(PROFILE_EXPIRE_YEAR, profile.getExpire_year());
		initialValeus.put(PROFILE_FIRST_NAME, profile.getFirstname());
		initialValeus.put(PROFILE_GENDER, profile.getGender());
		initialValeus.put(PROFILE_GUEST_TYPE, profile.getGuesttype());
		initialValeus.put(PROFILE_HOLDER, profile.getHolder());
		initialValeus.put(PROFILE_LAST_NAME, profile.getLastname());
		initialValeus.put(PROFILE_MAILING, profile.getMailing());
		initialValeus.put(PROFILE_MEMBER_LOGIN, profile.getMemberlogin());
		initialValeus.put(PROFILE_NATIONALITY, profile.getNationality());
		initialValeus.put(PROFILE_PASSWORD, Utils.hashPassword(profile.getPassword()));
		initialValeus.put(PROFILE_SALUTATION, profile.getSalut());

			// The cursor from this count query is not kept or closed here.
			if(mDb.query(TABLE_PROFILE, new String[] { PROFILE_ID_GUEST }, PROFILE_ID_GUEST + " = ?", new String[] { String.valueOf(profile.getId_guest()) }, null, null, null).getCount() > 0) {
				String where = DBAdapter.PROFILE_ID_GUEST  + " = ?";
				mDb.update(DBAdapter.TABLE_PROFILE, initialValeus, where, new String[] { String.valueOf(profile.getId_guest()) });
			}else{
				//Insert the new row, returning the primary key value of the new row
				mDb.insert(DBAdapter.TABLE_PROFILE, null, initialValeus);
			}
	}

	/**
	 * Returns true when at least one row was removed. It deletes only the profile row; address,
	 * contact and social_media rows with that token in id_neorcha_profile stay.
	 */
	public boolean deleteProfile(String id_token) {
		return mDb.delete(TABLE_PROFILE, PROFILE_ID_TOKEN + "=?", new String[] { String.valueOf(id_token) }) > 0;
	}

	/**
	 * Same check as profileExistsByIdKey, applied to id_address; addOrUpdateAddress uses it to
	 * choose between update and insert.
	 */
	public boolean addressExistsByIdKey(String key) {
		Cursor cur = mDb.query(TABLE_ADDRESS, new String[] { ADDRESS_ID_ADDRESS },
				DBAdapter.ADDRESS_ID_ADDRESS  + " = ?", new String[] { String.valueOf(key) }, null, null, null);
		boolean exists = cur.getCount() > 0;
		cur.close();
		return exists;
	}

	/**
	 * At most one row, because id_address is the primary key; the cursor comes back on its first
	 * row and the caller must close it.
	 */
	public Cursor getAddressByIdKey(String key) {
		String[] selectionArgs = { String.valueOf(key) };
		String sql = "SELECT *  FROM " + TABLE_ADDRESS + " WHERE " + TABLE_ADDRESS + "."+ADDRESS_ID_ADDRESS+" = ?";

		Cursor mCursor = mDb.rawQuery(sql, selectionArgs);
		mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Matches on id_neorcha_profile, so the key is a profile token and may match several rows; the
	 * cursor starts on the first of them, and the caller moves through the rest and closes it.
	 */
	public Cursor getAddressByGuestID(String key) {
		String[] selectionArgs = { String.valueOf(key) };
		String sql = "SELECT *  FROM " + TABLE_ADDRESS + " WHERE " + TABLE_ADDRESS + "."+ADDRESS_ID_NEORCHA_PROFILE+" = ?";

		Cursor mCursor = mDb.rawQuery(sql, selectionArgs);
		mCursor.moveToFirst();
		return mCursor;
	}

	// IF ID NOT EXIST -> INSERT NEW ROW.
	public void addOrUpdateAddress(Address address) {
		// Puts the address's own id in the values, so an update writes the same key back and an
		// insert stores it as the primary key. Example: for an id of "A1" that is already stored,
		// the row "A1" is overwritten; otherwise a row "A1" is added.
		ContentValues initialValeus = new ContentValues();
		initialValeus.put(ADDRESS_ID_ADDRESS, address.getId());
		initialValeus.put(ADDRESS_ID_NEORCHA_PROFILE, address.getId_neorcha_profile());
		initialValeus.put(ADDRESS_ADDRESS1, address.getAddress1());
		initialValeus.put(ADDRESS_ADDRESS2, address.getAddress2());
		initialValeus.put(ADDRESS_ADDRESS3, address.getAddress3());
		initialValeus.put(ADDRESS_CITY, address.getCity());
		initialValeus.put(ADDRESS_COUNTRY_CODE, address.getCountrycode());
		initialValeus.put(ADDRESS_IS_PRIMARY, address.getIsprimary());
		initialValeus.put(ADDRESS_POSTAL_CODE, address.getPostalcode());
		initialValeus.put(ADDRESS_SUBDOCUMENT_ID, address.getSubdocument_id());
		// The existence check and the write are separate statements and are not wrapped in a
		// transaction.
		if(addressExistsByIdKey(address.getId())) {
			String where = DBAdapter.ADDRESS_ID_ADDRESS  + " = ?";
			mDb.update(DBAdapter.TABLE_ADDRESS, initialValeus, where, new String[] { String.valueOf(address.getId()) });
		}else{
			 //Insert the new row, returning the primary key value of the new row
			mDb.insert(DBAdapter.TABLE_ADDRESS, null, initialValeus);
		}
	}

	/**
	 * Returns false when no row had that id.
	 */
	public boolean deleteAddress(String id_address) {
		return mDb.delete(TABLE_ADDRESS, ADDRESS_ID_ADDRESS + "=?", new String[] { String.valueOf(id_address) }) > 0;
	}

	/**
	 * Closes its cursor before returning, as addOrUpdateContact expects.
	 */
	public boolean contactExistsByIdKey(String key) {
		Cursor cur = mDb.query(TABLE_CONTACT, new String[] { CONTACT_ID_CONTACT },
				DBAdapter.CONTACT_ID_CONTACT  + " = ?", new String[] { String.valueOf(key) }, null, null, null);
		boolean exists = cur.getCount() > 0;
		cur.close();
		return exists;
	}

	public Cursor getContactByIdKey(String key) {
		String[] selectionArgs = { String.valueOf(key) };
		String sql = "SELECT *  FROM " + TABLE_CONTACT + " WHERE " + TABLE_CONTACT + "."+CONTACT_ID_CONTACT+" = ?";

		Cursor mCursor = mDb.rawQuery(sql, selectionArgs);
		mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Like getAddressByGuestID: filters on the profile token and may return several contacts; the
	 * cursor is left on the first one.
	 */
	public Cursor getContactByGuestID(String key) {
		String[] selectionArgs = { String.valueOf(key) };
		String sql = "SELECT *  FROM " + TABLE_CONTACT + " WHERE " + TABLE_CONTACT + "."+CONTACT_ID_NEORCHA_PROFILE+" = ?";

		Cursor mCursor = mDb.rawQuery(sql, selectionArgs);
		mCursor.moveToFirst();
		return mCursor;
	}

	// IF ID NOT EXIST -> INSERT NEW ROW.
	public void addOrUpdateContact(Contact contact) {
		// Keyed on id_contact: the id is part of the values, an existing row with that id is
		// rewritten and a missing one is inserted.
		ContentValues initialValeus = new ContentValues();
		initialValeus.put(CONTACT_ID_CONTACT, contact.getId());
		initialValeus.put(CONTACT_ID_NEORCHA_PROFILE, contact.getId_neorcha_profile());
		initialValeus.put(CONTACT_COMMDETAIL, contact.getCommdetail());
		initialValeus.put(CONTACT_COMMTYPE, contact.getCommtype());
		initialValeus.put(CONTACT_IS_PRIMARY, contact.getIsprimary());
		initialValeus.put(CONTACT_SUBDOCUMENT_ID, contact.getSubdocument_id());
		if(contactExistsByIdKey(contact.getId())){
			String where = DBAdapter.CONTACT_ID_CONTACT  + " = ?";
			mDb.update(DBAdapter.TABLE_CONTACT, initialValeus, where, new String[] { String.valueOf(contact.getId()) });
		}else{
			//Insert the new row, returning the primary key value of the new row
			mDb.insert(DBAdapter.TABLE_CONTACT, null, initialValeus);
		}
	}

	/**
	 * Returns true when at least one contact row was removed.
	 */
	public boolean deleteContact(String id_contact) {
		return mDb.delete(TABLE_CONTACT, CONTACT_ID_CONTACT + "=?", new String[] { String.valueOf(id_contact) }) > 0;
	}

	/**
	 * Returns whether any row has this id_media; the cursor it opens is never closed.
	 */
	public boolean socialMediaExistsByIdKey(String key) {
		Cursor cur = mDb.query(TABLE_SOCIAL_MEDIA, new String[] { SOCIAL_MEDIA_ID_MEDIA },
				DBAdapter.SOCIAL_MEDIA_ID_MEDIA  + " = ?", new String[] { String.valueOf(key) }, null, null, null);
		return cur.getCount() > 0;
	}

	public Cursor getSocialMediaByIdKey(String key) {
		String[] selectionArgs = { String.valueOf(key) };
		String sql = "SELECT *  FROM " + TABLE_SOCIAL_MEDIA + " WHERE " + TABLE_SOCIAL_MEDIA + "."+SOCIAL_MEDIA_ID_MEDIA+" = ?";

		Cursor mCursor = mDb.rawQuery(sql, selectionArgs);
		mCursor.moveToFirst();
		return mCursor;
	}
	
	/**
	 * Takes a profile token and returns every social media row linked to it, with the cursor on
	 * the first one.
	 */
	public Cursor getSocialMediaByIGuestID(String key) {
		String[] selectionArgs = { String.valueOf(key) };
		String sql = "SELECT *  FROM " + TABLE_SOCIAL_MEDIA + " WHERE " + TABLE_SOCIAL_MEDIA + "."+SOCIAL_MEDIA_ID_NEORCHA_PROFILE+" = ?";

		Cursor mCursor = mDb.rawQuery(sql, selectionArgs);
		mCursor.moveToFirst();
		return mCursor;
	}

	// IF ID NOT EXIST -> INSERT NEW ROW.
	public void addOrUpdateSocialMedia(SocialMedia socialMedia){
		// Chooses update or insert through socialMediaExistsByIdKey; either way the id_media value
		// comes from the object.
		ContentValues initialValeus = new ContentValues();
		initialValeus.put(SOCIAL_MEDIA_ID_MEDIA, socialMedia.getId());
		initialValeus.put(SOCIAL_MEDIA_ID_NEORCHA_PROFILE, socialMedia.getIdNeorchaProfile());
		initialValeus.put(SOCIAL_MEDIA_ACCESS, socialMedia.getAccess());
		initialValeus.put(SOCIAL_MEDIA_CODE, socialMedia.getCode());
		initialValeus.put(SOCIAL_MEDIA_SUBDOCUMENT_ID, socialMedia.getSubdocument_id());
		if(socialMediaExistsByIdKey(socialMedia.getId())){
			String where = DBAdapter.SOCIAL_MEDIA_ID_MEDIA  + " = ?";
			mDb.update(DBAdapter.TABLE_SOCIAL_MEDIA, initialValeus, where, new String[] { String.valueOf(socialMedia.getId()) });
		}else{
			//Insert the new row, returning the primary key value of the new row
			mDb.insert(DBAdapter.TABLE_SOCIAL_MEDIA, null, initialValeus);
		}
	}

	/**
	 * Returns false when no row had that id_media.
	 */
	public boolean deleteSocialMedia(String id_media) {
		return mDb.delete(TABLE_SOCIAL_MEDIA, SOCIAL_MEDIA_ID_MEDIA + "=?", new String[] { String.valueOf(id_media) }) > 0;
	}
	
	/**
	 * The key is written into the WHERE text as a quoted literal such as '1'; the column has
	 * integer affinity, so SQLite turns the text into a number before comparing. Its cursor is
	 * never closed.
	 */
	public boolean creditCardExistsByIdKey(int key) {
		Cursor cur = mDb.query(TABLE_CREDIT_CARD,
				new String[] { CREDIT_CARD_ID },
				CREDIT_CARD_ID + " = '" + key + "'", null, null, null, null);
		return cur.getCount() > 0;
	}

	/**
	 * The int is joined into the SQL without a bind argument, giving for example "... WHERE
	 * credit_card.id_credit_card = 1".
	 */
	public Cursor getCreditCardByIdKey(int key) {
		String sql = "SELECT *  FROM " + TABLE_CREDIT_CARD + " WHERE "
				+ TABLE_CREDIT_CARD + "." + CREDIT_CARD_ID + " = " + key;

		Cursor mCursor = mDb.rawQuery(sql, null);
		mCursor.moveToFirst();
		return mCursor;
	}

	// Only one card is stored, always under id 1.
	public void addOrUpdateCreditCard(ProfileCreditCard creditCard) {
		// The values leave out the id column, so an insert takes the next autoincrement id, and
		// the update targets row 1 only.
		ContentValues initialValeus = new ContentValues();
		initialValeus.put(CREDIT_CARD_NUMBER, creditCard.getCardNumber());
		initialValeus.put(CREDIT_CARD_HOLDER, creditCard.getCardOwner());
		initialValeus.put(CREDIT_CARD_TYPE, creditCard.getCardType());
		initialValeus.put(CREDIT_CARD_EXPIRY_MONTH, creditCard.getExpiryMonth());
		initialValeus.put(CREDIT_CARD_EXPIRY_YEAR, creditCard.getExpiryYear());
		if (creditCardExistsByIdKey(1)) {
			String where = CREDIT_CARD_ID + " = "+1;
			mDb.update(TABLE_CREDIT_CARD, initialValeus, where, null);
		} else {
			mDb.insert(TABLE_CREDIT_CARD, null, initialValeus);
		}
	}

	/**
	 * Returns true when a row with that integer id was removed.
	 */
	public boolean deleteCreditCard(int key) {
		return mDb.delete(TABLE_CREDIT_CARD, CREDIT_CARD_ID + "=" + key, null) > 0;
	}


	/**
	 * Matches on the id_token primary key, unlike addOrUpdateProfile, and fills the same profile
	 * table from a NewProfile. A null guest id or password is stored as an empty string; a
	 * non-null password is passed through Utils.hashPassword first. gender and guest_type are
	 * always set to empty strings, and the credit_card column is never written, so an update keeps
	 * its old value.
	 */
	public void addOrUpdateNewProfile(NewProfile profile){
		ContentValues initialValeus = new ContentValues();
		initialValeus.put(PROFILE_ID_TOKEN, profile.getToken());
		if(profile.getGuestId() != null){
			initialValeus.put(PROFILE_ID_GUEST, profile.getGuestId());
		}else
		{
			initialValeus.put(PROFILE_ID_GUEST, "");
		}
		initialValeus.put(PROFILE_LOCAL_ID, profile.getLocalId());
		initialValeus.put(PROFILE_BIRTHDAY, profile.getDate_of_birth());
		initialValeus.put(PROFILE_CARD_TYPE, profile.getCard_type());
		initialValeus.put(PROFILE_CLOUD_REF, profile.getCloudRef());
		initialValeus.put(PROFILE_COMPANY_NAME, profile.getCompany_name());
		initialValeus.put(PROFILE_EXPIRE_MONTH, profile.getExpire_month());
		initialValeus.put(PROFILE_EXPIRE_YEAR, profile.getExpire_year());
		initialValeus.put(PROFILE_FIRST_NAME, profile.getFirst_name());
		initialValeus.put(PROFILE_GENDER, "");
		initialValeus.put(PROFILE_GUEST_TYPE, "");
		initialValeus.put(PROFILE_HOLDER, profile.getHolder());
		initialValeus.put(PROFILE_LAST_NAME, profile.getLast_name());
		initialValeus.put(PROFILE_MAILING, profile.getNewsletterEnabled());
		initialValeus.put(PROFILE_MEMBER_LOGIN, profile.getEmail());
		initialValeus.put(PROFILE_NATIONALITY, profile.getNationality());
    	if(profile.getPassword() != null){
            initialValeus.put(PROFILE_PASSWORD, Utils.hashPassword(profile.getPassword()));
        }else
        {
            initialValeus.put(PROFILE_PASSWORD, "");
        }
		initialValeus.put(PROFILE_SALUTATION, profile.getTitle());

		// The token is also in the values, so an update writes the same key back and an insert
		// uses it as the new primary key.
		if(profileExistsByIdKey(profile.getToken())) {
			String where = DBAdapter.PROFILE_ID_TOKEN  + " = ?";
			mDb.update(DBAdapter.TABLE_PROFILE, initialValeus, where, new String[] { String.valueOf(profile.getToken()) });
		}else{
			//Insert the new row, returning the primary key value of the new row
			mDb.insert(DBAdapter.TABLE_PROFILE, null, initialValeus);
		}
	}

	/**
	 * Returns every tracking row with no ORDER BY, so the row order is whatever SQLite produces;
	 * the cursor starts on the first row, or reports a count of 0 when the table is empty.
	 */
	public Cursor getAllScreens(){
		Cursor mCursor = mDb.rawQuery("SELECT * FROM tracking", null);
		mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Converts milliseconds to seconds with integer division to match the column default, for
	 * example 1500 becomes 1 and 999 becomes 0. SQLiteDatabase.insert returns -1 on failure and
	 * otherwise the new row id, which is at least 1 here, so the result is true only when a row
	 * was added.
	 */
	public boolean insertScreen(int idScreen, long millis){

		ContentValues initialValeus = new ContentValues();
		initialValeus.put(TRACKING_DATETIME, millis/1000);
		initialValeus.put(TRACKING_SCREEN, idScreen);

		return mDb.insert(TABLE_TRACKING, null, initialValeus) > 0;
	}

	/**
	 * Null clauses remove every row; the result is false when the table was already empty.
	 */
	public boolean deleteAllScreens(){
		return mDb.delete(TABLE_TRACKING,null,null) > 0;
	}

}
