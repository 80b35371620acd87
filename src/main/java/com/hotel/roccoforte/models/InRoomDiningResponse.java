package com.hotel.roccoforte.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to an in-room dining order: a positive code is the order number, otherwise the message
 * says why the order was not taken.
 */
public class InRoomDiningResponse {

    private int code;
    private String message;

    public InRoomDiningResponse(JSONObject jsonObject) throws JSONException {
        // "code" is required and throws JSONException when missing; a missing "message" becomes an
        // empty string, never null.
        this.code = jsonObject.getInt("code");
        this.message = jsonObject.optString("message");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
