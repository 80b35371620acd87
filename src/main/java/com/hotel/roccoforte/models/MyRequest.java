/*
 * Holds one guest request with a numeric status, a description, a date and an optional job id. It
 * is built from a JSON object or restored from a Parcel, and its four values go into the Parcel in
 * a fixed order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRequest implements Parcelable{

    /**
     * "status", "rotana_description" and "request_date" are required: getInt and getString throw
     * JSONException on a missing key, and that exception reaches the caller. job_id is read only
     * when the key exists; otherwise it stays 0.
     */
    public MyRequest(JSONObject myRequest) throws JSONException {
        this.status = myRequest.getInt("status");
        this.title = myRequest.getString("rotana_description");
        this.date = myRequest.getString("request_date");
        if(myRequest.has("job_id")){
            this.job_id = myRequest.getInt("job_id");
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * There is no setter, so job_id comes only from the JSON or Parcel constructor.
     */
    public int getJob_id() {
        return job_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The order is status, title, date, then job_id. The Parcel constructor reads in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeString(this.date);
        dest.writeInt(this.job_id);
    }

    private MyRequest(Parcel in) {
        this.status = in.readInt();
        this.title = in.readString();
        this.date = in.readString();
        this.job_id = in.readInt();
    }

    public static final Creator<MyRequest> CREATOR = new Creator<MyRequest>() {
        @Override
        public MyRequest createFromParcel(Parcel source) {
            return new MyRequest(source);
        }

        @Override
        public MyRequest[] newArray(int size) {
            return new MyRequest[size];
        }
    };

    private String title;
    private int status;
    private String date;
    private int job_id;


}
