/*
 * Turns a spa booking JSON object into a list of BookingSpaID entries and an optional
 * BookingSpaResult, and carries both through a Parcel. The JSON constructor walks the "bookingIDs"
 * array one element at a time. It reads "result" only when that key is present and not JSON null.
 * The Parcel side writes the list as a typed list, then the result as a nested Parcelable.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingSpa implements Parcelable {
    private ArrayList<BookingSpaID> bookingIDsList = new ArrayList<>();
    private BookingSpaResult result;

    protected BookingSpa(Parcel in) {
        // createTypedArrayList pairs with writeTypedList and rebuilds each element through
        // BookingSpaID.CREATOR, so no class loader is needed for the ids.
        bookingIDsList = in.createTypedArrayList(BookingSpaID.CREATOR);
        result = in.readParcelable(BookingSpaResult.class.getClassLoader());
    }

    /**
     * getJSONArray throws JSONException if "bookingIDs" is missing or is not an array. That
     * exception, like one thrown by any BookingSpaID, reaches the caller, and no object is built.
     * An empty array leaves the list empty.
     */
    public BookingSpa(JSONObject jsonObject) throws JSONException {
        JSONArray bookingIDsArr = jsonObject.getJSONArray("bookingIDs");
        if (bookingIDsArr != null && bookingIDsArr.length()>0){
            for (int i=0; i<bookingIDsArr.length(); i++){
                JSONObject object = bookingIDsArr.getJSONObject(i);
                BookingSpaID bookingSpaID = new BookingSpaID(object);
                bookingIDsList.add(bookingSpaID);
            }
        }

        // isNull is true both for a missing key and for an explicit JSON null. In either case
        // result stays null and getResult returns null.
        if (!jsonObject.isNull("result")){
            JSONObject objectResult = jsonObject.getJSONObject("result");
            if (objectResult != null){
                BookingSpaResult bookingSpaResult = new BookingSpaResult(objectResult);
                result = bookingSpaResult;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first and the result second, matching the order the Parcel constructor
        // reads them.
        dest.writeTypedList(bookingIDsList);
        dest.writeParcelable(result, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookingSpa> CREATOR = new Creator<BookingSpa>() {
        @Override
        public BookingSpa createFromParcel(Parcel in) {
            return new BookingSpa(in);
        }

        @Override
        public BookingSpa[] newArray(int size) {
            return new BookingSpa[size];
        }
    };

    public ArrayList<BookingSpaID> getBookingIDsList() {
        return bookingIDsList;
    }

    public void setBookingIDsList(ArrayList<BookingSpaID> bookingIDsList) {
        this.bookingIDsList = bookingIDsList;
    }

    public BookingSpaResult getResult() {
        return result;
    }

    public void setResult(BookingSpaResult result) {
        this.result = result;
    }
}
