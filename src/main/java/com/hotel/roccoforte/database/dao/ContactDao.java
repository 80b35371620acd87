/*
 * Keeps the contact table in step with Contact objects, using the shared DataBaseOpenHelper
 * reached through the Context passed to each method. Rows are keyed by id_contact and tied to a
 * guest through id_neorcha_profile. addOrUpdateContact runs contactExistsByIdKey first and picks
 * an UPDATE or an INSERT from its result, which gives an upsert on id_contact, and clear deletes
 * every row.
 */
package com.hotel.roccoforte.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hotel.roccoforte.database.DataBaseOpenHelper;
import com.hotel.roccoforte.models.Contact;

public class ContactDao {

    public boolean contactExistsByIdKey(Context context, String contactId) {
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getInstance(context) ;
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();

        Cursor cursor =
                db.query(
                        "contact" ,
                        new String[] {"id_contact"},
                        "id_contact = ?",
                        new String[] {String.valueOf(contactId)},
                        null,
                        null,
                        null
                ) ;

        // Any matching row counts, and the cursor is closed here because only the count is kept.
        boolean exists = cursor.getCount() > 0 ;
        cursor.close();
        return exists;
    }

    public Cursor getContactByGuestID(Context context, String _id_guest_profile) {
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getInstance(context) ;
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();

        String selectQuery = "SELECT "
                +" * "
                +" FROM contact"
                +" WHERE contact.id_neorcha_profile = ?";
        Cursor c = db.rawQuery(selectQuery, new String[] {String.valueOf(_id_guest_profile)});

        // Positions the cursor on the first contact of the profile, or past the end when there is
        // none, and returns it open for the caller to read and close.
        if(c!=null) c.moveToFirst();
        return c;
    }

    public boolean addOrUpdateContact(Context context, Contact contact) {
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getInstance(context) ;
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("id_contact", contact.getId() );
        values.put("id_neorcha_profile", contact.getId_neorcha_profile() );
        values.put("commetail", contact.getCommdetail() );
        values.put("commtype", contact.getCommtype() );
        values.put("is_primary", contact.getIsprimary() );
        values.put("subdocument_id", contact.getSubdocument_id() );

        boolean exists = contactExistsByIdKey(context,contact.getId());
        boolean success;
        // The update targets only the row with the same id_contact, so an existing contact keeps
        // its key while every listed column is overwritten. A failed insert returns -1 and so
        // gives false.
        if(exists)
            success = db.update("contact", values, "id_contact = ?", new String[] {String.valueOf(contact.getId())}) > 0;
        else
            success = db.insert("contact", null, values) > 0;

        return success;
    }

    public void clear(Context context) {
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getInstance(context) ;
        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();
        db.execSQL("DELETE FROM contact");
        db.close();
    }
}
