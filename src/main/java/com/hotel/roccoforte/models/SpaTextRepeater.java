/*
 * Holds a titled block of spa text, a required title plus optional MainText and SubText string
 * arrays copied from a JSON object, and passes it on as a Parcelable. Either array stays null when
 * its key is missing or holds JSON null, and the parcel code carries that null through.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaTextRepeater implements Parcelable{

    private String title;

    /**
     * Null when MainText was missing or JSON null; an empty JSON array gives a zero-length array
     * instead.
     */
    private String [] mainText;

    private String [] subText;

    public SpaTextRepeater(JSONObject jsonObject) throws JSONException {

        this.title = jsonObject.getString("Title");

        // isNull is true both for a missing key and for an explicit JSON null, so getJSONArray
        // runs only when some value exists; a value that is not an array still throws.
        if(!jsonObject.isNull("MainText")){
            JSONArray mt = jsonObject.getJSONArray("MainText");
            if(mt != null) {
                mainText = new String [mt.length()];
                for (int i=0; i<mt.length(); i++) {
                    // getString turns each element into text, so MainText ["Relax", 2] becomes
                    // {"Relax", "2"}.
                    mainText[i] = mt.getString(i);
                }
            }
        }

        if(!jsonObject.isNull("SubText")){
            JSONArray st = jsonObject.getJSONArray("SubText");
            if(st != null) {
                subText = new String [st.length()];
                for (int j=0; j<st.length(); j++) {
                    subText[j] = st.getString(j);
                }
            }
        }

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getSubText() {
        return subText;
    }

    public void setSubText(String[] subText) {
        this.subText = subText;
    }

    public String[] getMainText() {
        return mainText;
    }

    public void setMainText(String[] mainText) {
        this.mainText = mainText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * subText is written before mainText, the reverse of declaration order, and the Parcel
     * constructor reads them in that same order. writeStringArray records a null array so that
     * createStringArray returns null again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(title);
        dest.writeStringArray(subText);
        dest.writeStringArray(mainText);

    }

    public static final Creator<SpaTextRepeater> CREATOR = new Creator<SpaTextRepeater>() {


        @Override
        public SpaTextRepeater createFromParcel(Parcel source) {
            return new SpaTextRepeater(source);
        }

        @Override
        public SpaTextRepeater[] newArray(int size) {
            return new SpaTextRepeater[size];
        }
    };

    private SpaTextRepeater(Parcel parcel){

        title = parcel.readString();
        subText = parcel.createStringArray();
        mainText = parcel.createStringArray();

    }

}
