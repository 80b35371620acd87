/*
 * Defines the local database's file name, schema version, table and column names, and the SQL that
 * builds its three tables. Each nested interface holds one table's name and column constants, and
 * the create strings join these constants into CREATE TABLE statements.
 * DataBaseOpenHelper.onCreate calls createDataBase, which runs the user, address and contact
 * statements in that order. Address and contact rows link to a user through a text column holding
 * that user's id_token.
 */
package com.hotel.roccoforte.database;

import android.database.sqlite.SQLiteDatabase;

public class LocalDB {
	
	// Name and Versioning
	public static final String DATABASE_NAME = "roccoforte.db";
	/**
	 * Given to SQLiteOpenHelper; when an installed database has a lower version the platform calls
	 * onUpgrade instead of onCreate, so createDataBase runs only when the database file does not
	 * yet exist, and schema edits here reach existing installs only through onUpgrade.
	 */
	public static final int DATABASE_VERSION = 8;
	
	// Keys
	public static final String ID_KEY = "_id";
		
	// USER Table
	public interface USER{
		/**
		 * Column names used by the user table below; id_token is the value that address and
		 * contact rows store to point at their user.
		 */
		public static final String TABLE_NAME = "user";

		public static final String USER_ID = "id"; 
		public static final String PROFILE_ID_TOKEN = "id_token";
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
		public static final String PROFILE_ID_GUEST = "id_guest";
		public static final String PROFILE_LAST_NAME = "last_name"; 
		public static final String PROFILE_LOCAL_ID = "local_id"; 
		public static final String PROFILE_MAILING = "mailing"; 
		public static final String PROFILE_MEMBER_LOGIN = "member_login";
		public static final String PROFILE_NATIONALITY = "nationality";
		public static final String PROFILE_PASSWORD = "password"; 
		public static final String PROFILE_PHONE_NUMBER = "phone_number"; 
		public static final String PROFILE_FAX_NUMBER = "fax_number";
		public static final String PROFILE_SALUTATION = "salutation";
		public static final String ADDRESS1 = "address1";
		public static final String ADDRESS2 = "address2";
		public static final String CITY = "city";
		public static final String COUNTRY_CODE = "country_code";
		public static final String POSTAL_CODE = "postal_code";
	}
	
	// Address TABLE
	public interface ADDRESS{

		/**
		 * Column names of the address table; nothing makes id_neorcha_profile unique, so one
		 * user's id_token may appear on several address rows.
		 */
		public static final String TABLE_NAME = "address";

		public static final String ID_ADDRESS = "id_address";
		public static final String ID_NEORCHA_PROFILE = "id_neorcha_profile";
		public static final String ADDRESS1 = "address1";
		public static final String ADDRESS2 = "address2";
		public static final String ADDRESS3 = "address3";
		public static final String CITY = "city";
		public static final String COUNTRY_CODE = "country_code";
		public static final String IS_PRIMARY = "is_primary";
		public static final String POSTAL_CODE = "postal_code";
		public static final String SUBDOCUMENT_ID = "subdocument_id";
	}
	
	// Contact Table
	public interface CONTACT{
		
		/**
		 * Column names of the contact table, which links to users the same way as address, through
		 * id_neorcha_profile.
		 */
		public static final String TABLE_NAME = "contact";

		public static final String ID_CONTACT = "id_contact";
		public static final String ID_NEORCHA_PROFILE = "id_neorcha_profile";
		public static final String COMMDETAIL = "commetail";
		public static final String COMMTYPE = "commtype";
		public static final String IS_PRIMARY = "is_primary";
		public static final String SUBDOCUMENT_ID = "subdocument_id";
	}
		
	/* Creation Queries */
	private static final String create_table_user_ = "create table "+USER.TABLE_NAME+" (" 
			+USER.PROFILE_ID_TOKEN + " text PRIMARY KEY,"
			+USER.PROFILE_LOCAL_ID + " integer,"
			+USER.PROFILE_ID_GUEST + " text,"
			+USER.PROFILE_BIRTHDAY + " text,"
			+USER.PROFILE_CARD_TYPE + " text," 
			+USER.PROFILE_CLOUD_REF + " text,"
			+USER.PROFILE_COMPANY_NAME + " text,"
			+USER.PROFILE_CREDIT_CARD + " text,"
			+USER.PROFILE_EXPIRE_MONTH + " text,"
			+USER.PROFILE_EXPIRE_YEAR + " text,"
			+USER.PROFILE_FIRST_NAME + " text,"
			+USER.PROFILE_GENDER + " text,"
			+USER.PROFILE_GUEST_TYPE + " text,"
			+USER.PROFILE_HOLDER + " text,"
			+USER.PROFILE_LAST_NAME + " text,"
			+USER.PROFILE_MAILING + " integer,"
			+USER.PROFILE_MEMBER_LOGIN + " text,"
			+USER.PROFILE_NATIONALITY + " text,"
			+USER.PROFILE_PASSWORD + " text,"
			+USER.PROFILE_SALUTATION + " text"
			+")";

	/**
	 * Keys user rows by an autoincrementing integer _id, so id_token carries no PRIMARY KEY or
	 * UNIQUE constraint and two rows may hold the same token. Each fragment ends with a comma
	 * except the last, and the closing parenthesis is appended alone, giving text like create
	 * table user (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_token text,birthday text, ...
	 * ,postal_code text); a new column must keep that comma pattern.
	 */
	private static final String create_table_user = "create table "+USER.TABLE_NAME+" (" +
			""+ ID_KEY +" INTEGER PRIMARY KEY AUTOINCREMENT, "
			+USER.PROFILE_ID_TOKEN + " text,"
			+USER.PROFILE_BIRTHDAY + " text,"
			+USER.PROFILE_CARD_TYPE + " text,"
			+USER.PROFILE_CLOUD_REF + " text,"
			+USER.PROFILE_COMPANY_NAME + " text,"
			+USER.PROFILE_CREDIT_CARD + " text,"
			+USER.PROFILE_EXPIRE_MONTH + " text,"
			+USER.PROFILE_EXPIRE_YEAR + " text,"
			+USER.PROFILE_FIRST_NAME + " text,"
			+USER.PROFILE_GENDER + " text,"
			+USER.PROFILE_GUEST_TYPE + " text,"
			+USER.PROFILE_HOLDER + " text,"
			+USER.PROFILE_ID_GUEST + " integer,"
			+USER.PROFILE_LAST_NAME + " text,"
			+USER.PROFILE_LOCAL_ID + " integer,"
			+USER.PROFILE_MAILING + " integer,"
			+USER.PROFILE_MEMBER_LOGIN + " text,"
			+USER.PROFILE_NATIONALITY + " text,"
			+USER.PROFILE_PASSWORD + " text,"
			+USER.PROFILE_PHONE_NUMBER + " text,"
			+USER.PROFILE_FAX_NUMBER + " text,"
			+USER.PROFILE_SALUTATION + " text,"
			+USER.ADDRESS1 + " text,"
			+USER.ADDRESS2 + " text,"
			+USER.CITY + " text,"
			+USER.COUNTRY_CODE + " text,"
			+USER.POSTAL_CODE + " text"
			+")";
	
	/**
	 * Address rows are keyed by the text id_address, so an insert repeating an existing id is
	 * rejected unless a conflict rule is given; the last column names user(id_token) as the row's
	 * owner.
	 */
	private static final String create_table_address = "create table "+ADDRESS.TABLE_NAME+" (" +
			ADDRESS.ID_ADDRESS + " text PRIMARY KEY, "
			+ADDRESS.ADDRESS1 + " text,"
			+ADDRESS.ADDRESS2 + " text,"
			+ADDRESS.ADDRESS3 + " text,"
			+ADDRESS.CITY + " text,"
			+ADDRESS.COUNTRY_CODE + " text,"
			+ADDRESS.IS_PRIMARY + " integer,"
			+ADDRESS.POSTAL_CODE + " text,"
			+ADDRESS.SUBDOCUMENT_ID + " text,"
			+ADDRESS.ID_NEORCHA_PROFILE+" text FOREIGNKEY REFERENCES user(id_token))";

	
	/**
	 * Built the same way as the address statement, keyed by text id_contact and pointing at
	 * user(id_token) through id_neorcha_profile.
	 */
	private static final String create_table_contact = "create table "+CONTACT.TABLE_NAME+" (" +
			CONTACT.ID_CONTACT + " text PRIMARY KEY, "
			+CONTACT.COMMDETAIL + " text,"
			+CONTACT.COMMTYPE + " text,"
			+CONTACT.IS_PRIMARY + " integer,"
			+CONTACT.SUBDOCUMENT_ID + " text,"
			+CONTACT.ID_NEORCHA_PROFILE+" text FOREIGNKEY REFERENCES user(id_token))";
	
	
	/* Data base Creation */
	public static void createDataBase(SQLiteDatabase db){
		// SQLiteOpenHelper runs onCreate inside a transaction and records the version only after
		// it returns, so if any of these statements throws, no table is kept and creation is tried
		// again on the next open.
		db.execSQL(create_table_user);
		db.execSQL(create_table_address);
		db.execSQL(create_table_contact);
	}
}
