/*
 * Wraps AddressDao in a lazily created, process-wide singleton, so callers work with Address
 * objects and pass no Context for each lookup or save. The Context given to the first getInstance
 * call is stored statically and used for those calls.
 */
package com.hotel.roccoforte.database.dataprovider;

import android.content.Context;
import android.database.Cursor;

import com.hotel.roccoforte.database.dao.AddressDao;
import com.hotel.roccoforte.models.Address;

public class AddressDataProvider {
    private AddressDao addressDAO ;

    private static AddressDataProvider mInstance;
    private static Context mContext;

    private AddressDataProvider(Context context){
        mContext = context;
        addressDAO = new AddressDao();
    }

    /**
     * Double-checked locking means only the first call builds the instance, and later calls ignore
     * their context.
     */
    public static AddressDataProvider getInstance(Context context){
        if(mInstance == null){
            synchronized(AddressDataProvider.class){
                if(mInstance == null) {
                    mInstance = new AddressDataProvider(context);
                }
            }
        }
        return mInstance;
    }

    public boolean addressExistsByIdKey(String addressId) {
        return addressDAO.addressExistsByIdKey(mContext, addressId);
    }

    public Address getAddressByGuestID(String _id_guest_profile) {
        Cursor cursor = addressDAO.getAddressByGuestID(mContext,_id_guest_profile) ;
        // The Address is built from the cursor as returned, which sits on the first row or past
        // the end when the guest has no address.
        return new Address(cursor);
    }

    public boolean addOrUpdateAddress(Address address) {
        return addressDAO.addOrUpdateAddress(mContext, address) ;
    }

    public void clear(Context context) {
        addressDAO.clear(context);
    }

}
