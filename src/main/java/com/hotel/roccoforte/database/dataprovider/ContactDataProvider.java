/*
 * Holds a single ContactDataProvider per process that turns ContactDao cursors into Contact
 * objects and forwards saves and existence checks. The Context from the first getInstance call is
 * kept in a static field and reused for all calls except clear, which uses the context it is
 * given.
 */
package com.hotel.roccoforte.database.dataprovider;

import android.content.Context;
import android.database.Cursor;

import com.hotel.roccoforte.database.dao.ContactDao;
import com.hotel.roccoforte.models.Contact;

public class ContactDataProvider {
    private ContactDao contactDAO ;

    private static ContactDataProvider mInstance;
    private static Context mContext;

    private ContactDataProvider(Context context){
        mContext = context;
        contactDAO = new ContactDao();
    }

    /**
     * Later calls return the existing instance and never look at their context argument.
     */
    public static ContactDataProvider getInstance(Context context){
        if(mInstance == null){
            synchronized(ContactDataProvider.class){
                if(mInstance == null) {
                    mInstance = new ContactDataProvider(context);
                }
            }
        }
        return mInstance;
    }

    public boolean contactExistsByIdKey(String contactId) {
        return contactDAO.contactExistsByIdKey(mContext, contactId);
    }

    public Contact getContactByGuestID(String _id_guest_profile) {
        Cursor cursor = contactDAO.getContactByGuestID(mContext,_id_guest_profile) ;
        return new Contact(cursor);
    }

    public boolean addOrUpdateContact(Contact contact) {
        return contactDAO.addOrUpdateContact(mContext, contact) ;
    }

    public void clear(Context context) {
        contactDAO.clear(context);
    }

}
