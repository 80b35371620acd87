/*
 * Acts as a singleton front for NewProfileDao that looks up and saves the user profile by its
 * token. It keeps the Context of the first getInstance call statically and passes it to the DAO
 * for lookups, existence checks and saves, while clear uses the context it receives.
 */
package com.hotel.roccoforte.database.dataprovider;

import android.content.Context;
import android.database.Cursor;

import com.hotel.roccoforte.database.dao.NewProfileDao;
import com.hotel.roccoforte.models.NewProfile;

public class NewProfileDataProvider {

    private NewProfileDao profileDAO ;

    private static NewProfileDataProvider mInstance;
    private static Context mContext;

    private NewProfileDataProvider(Context context){
        mContext = context;
        profileDAO = new NewProfileDao();
    }

    public static NewProfileDataProvider getInstance(Context context){
        if(mInstance == null){
            synchronized(NewProfileDataProvider.class){
                if(mInstance == null) {
                    mInstance = new NewProfileDataProvider(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Checks the user table by id_token, so profileId must be a token.
     */
    public boolean courseExistsByIdKey(String profileId) {
        return profileDAO.profileExistsByIdKey(mContext, profileId);
    }


    public NewProfile getProfileByToken(String _id_token) {
        Cursor cursor = profileDAO.getUserByIdKey(mContext,_id_token) ;
        NewProfile newProfile = null ;

        // A null cursor yields null instead of a NewProfile, while a cursor with no rows is still
        // passed to the NewProfile constructor.
        if (cursor != null) {
            newProfile = new NewProfile(cursor);
        }
        return newProfile;
    }

    public boolean addOrUpdateNewProfile(NewProfile newProfile) {

        return profileDAO.addOrUpdateNewProfile(mContext, newProfile) ;
    }

    public void clear(Context context) {
        profileDAO.clear(context);
    }

}
