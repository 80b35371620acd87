/*
 * Turns the JSON reply of a basket call into an object holding message, basketId, errorCode, a
 * success flag and the id of an added item, and passes it on as a Parcelable. The JSON constructor
 * requires basketId and success, treats message and errorCode as optional, and reads itemId only
 * when a data object is present. The Parcel constructor restores the same five fields in the order
 * writeToParcel writes them.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingBasketResponse implements Parcelable {

    /**
     * Response model class which is return by service call.
     * Contains all response node keys as variables.
     * Gets the response form service call and set data to this model class.
     * Maintain all getter setters and it's declaration.
     * Implement each variable of the class to Parcelable interface.
     */

    private String message;

    private String basketId;

    private String errorCode;

    private int itemId;

    private boolean success;

    public ShoppingBasketResponse(JSONObject jsonObject) throws JSONException{


        // optString returns an empty string when a key is absent, whereas getString for basketId
        // and getBoolean for success throw JSONException and abort construction.
        setMessage(jsonObject.optString("message"));
        setBasketId(jsonObject.getString("basketId"));
        setErrorCode(jsonObject.optString("errorCode"));
        setSuccess(jsonObject.getBoolean("success"));

        // optJSONObject gives null when data is missing or not an object, and itemId then keeps
        // its default 0; when data exists, a missing id throws.
        JSONObject data = jsonObject.optJSONObject("data");
        if(data != null) {
            setItemId(data.getInt("id"));
        }

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBasketId() {
        return basketId;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(message);
        dest.writeString(basketId);
        dest.writeString(errorCode);
        dest.writeInt(itemId);
        // The flag is packed as a byte: true becomes 1 and false 0, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (success ? 1 : 0));

    }

    public static final Creator<ShoppingBasketResponse> CREATOR = new Creator<ShoppingBasketResponse>() {


        @Override
        public ShoppingBasketResponse createFromParcel(Parcel source) {
            return new ShoppingBasketResponse(source);
        }

        @Override
        public ShoppingBasketResponse[] newArray(int size) {
            return new ShoppingBasketResponse[size];
        }
    };

    /**
     * Reads message, basketId, errorCode, itemId and then the success byte, the same order
     * writeToParcel uses.
     */
    private ShoppingBasketResponse(Parcel parcel){

        setMessage(parcel.readString());
        setBasketId(parcel.readString());
        setErrorCode(parcel.readString());
        setItemId(parcel.readInt());
        setSuccess(parcel.readByte() != 0);

    }

}
