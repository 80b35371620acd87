/*
 * Holds a title, a sub-text and an array of main text lines taken from the JSON keys "Title",
 * "SubText" and "MainText", and passes them through a Parcel. Each key is read in its own try
 * block, so any key can be missing without failing construction; that field then stays null.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextRepeater implements Parcelable {

    public static final Parcelable.Creator<TextRepeater> CREATOR = new Parcelable.Creator<TextRepeater>() {
        public TextRepeater createFromParcel(Parcel in) {
            return new TextRepeater(in);
        }

        public TextRepeater[] newArray(int size) {
            return new TextRepeater[size];
        }
    };

    private String title;
    private String subText;
    private String[] mainText;

    public TextRepeater(JSONObject jsonObject) throws JSONException {
        // A missing "Title" leaves title null, and parsing continues with "SubText".
        try {
            this.title = jsonObject.getString("Title");
        } catch (JSONException e) {

        }

        try {
            this.subText = jsonObject.getString("SubText");
        } catch (JSONException e) {

        }

        try {
            JSONArray arrayText = jsonObject.getJSONArray("MainText");
            if (arrayText != null) {
                // The array is sized before it is filled, so if element 2 of 4 fails, slots 0 and
                // 1 hold text and slots 2 and 3 stay null.
                this.mainText = new String[arrayText.length()];
                for (int i = 0; i < arrayText.length(); i++) {
                    this.mainText[i] = arrayText.getString(i);
                }
            }
        } catch (JSONException e) {

        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String[] getMainText() {
        return mainText;
    }

    public void setMainText(String[] mainText) {
        this.mainText = mainText;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * writeStringArray records the length and then each string, and createStringArray rebuilds the
     * array from them; the title, sub-text, array order must match the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.title);
        out.writeString(this.subText);
        out.writeStringArray(this.mainText);
    }

    private TextRepeater(Parcel in) {
        title = in.readString();
        subText = in.readString();
        this.mainText = in.createStringArray();
    }
}
