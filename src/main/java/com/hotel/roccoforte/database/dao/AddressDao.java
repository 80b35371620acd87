/*
 * Reads and writes rows of the address table through the shared DataBaseOpenHelper instance, and
 * each method takes the Context it needs to reach that helper. Rows are keyed by id_address and
 * grouped under a profile by id_neorcha_profile. addOrUpdateAddress calls addressExistsByIdKey
 * first and picks an UPDATE or an INSERT from the answer, so it behaves as an upsert on
 * id_address. The guest lookup hands back an open Cursor, and clear empties the whole table.
 */
package com.hotel.roccoforte.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hotel.roccoforte.database.DataBaseOpenHelper;
import com.hotel.roccoforte.models.Address;

public class AddressDao {

    /**
     * Fetches only the id_address column because only the row count matters, and the cursor is
     * closed before returning. String.valueOf turns a null id into the text "null", which is then
     * compared like any other value.
     */
    public boolean addressExistsByIdKey(Context context, String addressId) {
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getInstance(context) ;
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();

        Cursor cursor =
                db.query(
                        "address",
                        new String[] {"id_address"},
                        "id_address = ?",
                        new String[] {String.valueOf(addressId)},
                        null,
                        null,
                        null
                ) ;

        boolean exists = cursor.getCount() > 0 ;
        cursor.close();
        return exists;
    }

    public Cursor getAddressByGuestID(Context context, String _id_guest_profile) {
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getInstance(context) ;
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();

        String selectQuery = "SELECT "
                +" * "
                +" FROM address"
                +" WHERE address.id_neorcha_profile = ?";
        Cursor c = db.rawQuery(selectQuery, new String[] {String.valueOf(_id_guest_profile)});

        // Leaves the cursor on the first matching row, or past the end when no address belongs to
        // the profile, and hands it to the caller still open.
        if(c!=null) c.moveToFirst();
        return c;
    }

    public boolean addOrUpdateAddress(Context context, Address address) {
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getInstance(context) ;
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("id_address", address.getId() );
        values.put("id_neorcha_profile", address.getId_neorcha_profile() );
        values.put("address1", address.getAddress1() );
        values.put("address2", address.getAddress2() );
        values.put("address3", address.getAddress3() );
        values.put("city", address.getCity() );
        values.put("country_code", address.getCountrycode() );
        values.put("is_primary", address.getIsprimary() );
        values.put("postal_code", address.getPostalcode() );
        values.put("subdocument_id", address.getSubdocument_id() );

        boolean exists = addressExistsByIdKey(context,address.getId());
        boolean success;
        // update reports the number of changed rows and insert the new row id or -1 on failure, so
        // both are reduced to a boolean with > 0.
        if(exists)
            success = db.update("address", values, "id_address = ?", new String[] {String.valueOf(address.getId())}) > 0;
        else
            success = db.insert("address", null, values) > 0;

        return success;
    }
    public void clear(Context context) {
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getInstance(context) ;
        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();
        db.execSQL("DELETE FROM address");
        db.close();
    }
}
