/*
 * Stores the user profile in the user table, one row per id_token value, through the shared
 * DataBaseOpenHelper. addOrUpdateNewProfile maps a NewProfile onto columns and asks
 * profileExistsByIdKey whether that token is already stored. It then updates that row or inserts a
 * new one. getUserByIdKey returns the row as an open Cursor on its first record, and clear removes
 * all users.
 */
package com.hotel.roccoforte.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hotel.roccoforte.database.DataBaseOpenHelper;
import com.hotel.roccoforte.models.NewProfile;

public class NewProfileDao {

    public boolean profileExistsByIdKey(Context context, String guest_id) {
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getInstance(context) ;
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();

        Cursor cursor =
                db.query(
                        "user",
                        new String[] {"id_token"},
                        "id_token = ?",
                        new String[] {String.valueOf(guest_id)},
                        null,
                        null,
                        null
                ) ;

        // Only the count is used, so any row with the token is a match, and the cursor is closed
        // straight away.
        boolean exists = cursor.getCount() > 0 ;
        cursor.close();
        return exists;
    }

    public Cursor getUserByIdKey(Context context, String guest_id) {
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getInstance(context) ;
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();

        String selectQuery = "SELECT "
                +" * "
                +" FROM user"
                +" WHERE user.id_token = ?";
        Cursor c = db.rawQuery(selectQuery, new String[] {String.valueOf(guest_id)});

        // When no user has the token the cursor is still returned, but it is positioned past the
        // end.
        if(c!=null) c.moveToFirst();
        return c;
    }

    public boolean addOrUpdateNewProfile(Context context, NewProfile newProfile) {
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getInstance(context) ;
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("id_token", newProfile.getToken() );
        // A missing guest id is stored as an empty string instead of SQL NULL, so after a write
        // the column always holds text.
        if(newProfile.getGuestId() != null)
        values.put("id_guest", newProfile.getGuestId() );
        else values.put("id_guest", "" );

        values.put("local_id", newProfile.getLocalId() );
        values.put("birthday", newProfile.getDate_of_birth() );
        values.put("card_type", newProfile.getCard_type() );
        values.put("cloud_ref", newProfile.getCloudRef() );
        values.put("company_name", newProfile.getCompany_name() );
        values.put("first_name", newProfile.getFirst_name() );
        // gender and guest_type are written as empty strings on every save, so an update clears
        // whatever those columns held before.
        values.put("gender", "" );
        values.put("guest_type", "" );
        values.put("holder", newProfile.getHolder() );
        values.put("last_name", newProfile.getLast_name() );
        values.put("mailing", newProfile.getNewsletterEnabled() );
        // The member login column takes the profile's e-mail address.
        values.put("member_login", newProfile.getEmail());
        values.put("nationality", newProfile.getNationality() );
        values.put("address1", newProfile.getPostal_address1() );
        values.put("address2", newProfile.getPostal_address2() );
        values.put("city", newProfile.getCity() );
        values.put("country_code", newProfile.getCountry() );
        values.put("postal_code", newProfile.getZip_code() );
        // As with the guest id, a null password becomes an empty string.
        if(newProfile.getPassword() != null)
        values.put("password", newProfile.getPassword());
        else values.put("password","");
        values.put("salutation", newProfile.getTitle() );
        values.put("phone_number", newProfile.getPhone_number() );

        // The token is both the lookup key and the update filter. Saving a profile with token
        // "abc" twice inserts a row the first time and rewrites that same row the second time.
        boolean exists = profileExistsByIdKey(context,newProfile.getToken());
        boolean success;
        if(exists)
            success = db.update("user", values, "id_token = ?", new String[] {String.valueOf(newProfile.getToken())}) > 0;
        else
            success = db.insert("user", null, values) > 0;

        return success;
    }

    public void clear(Context context){
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getInstance(context) ;
        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();
        db.execSQL("DELETE FROM user");
        db.close();
    }
}
