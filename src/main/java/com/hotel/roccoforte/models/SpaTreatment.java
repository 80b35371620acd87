/*
 * Represents one spa treatment as a title plus an ordered list of SpaTextRepeater blocks parsed
 * from the TitleAndSimpleTextRepeater array, and passes both on as a Parcelable. Spa builds one of
 * these for each element of its SpaTreatments array and parcels them through writeList and
 * readArrayList.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaTreatment  implements Parcelable{

    /**
     * Starts empty so the JSON constructor can append to it; an empty repeater array leaves it
     * empty.
     */
    private ArrayList<SpaTextRepeater> textRepeaters = new ArrayList<SpaTextRepeater>();

    private String treatmentTitle;

    /**
     * Reads the title and then the list, matching writeToParcel; the SpaTextRepeater class loader
     * lets readArrayList recreate the elements that writeList stored.
     */
    private SpaTreatment(Parcel parcel){

        treatmentTitle = parcel.readString();
        textRepeaters = parcel.readArrayList(SpaTextRepeater.class.getClassLoader());

    }

    /**
     * TreatmentTitle and the TitleAndSimpleTextRepeater array are both required, since getString
     * and getJSONArray throw JSONException when either is missing. Any repeater that fails to
     * parse aborts the whole treatment.
     */
    public SpaTreatment(JSONObject jsonObject) throws JSONException {

        this.treatmentTitle = jsonObject.getString("TreatmentTitle");
        JSONArray repeaterArray = jsonObject.getJSONArray("TitleAndSimpleTextRepeater");
        if(repeaterArray != null && repeaterArray.length() > 0){
            for(int i=0; i<repeaterArray.length(); i++){
                JSONObject trObj = repeaterArray.getJSONObject(i);
                SpaTextRepeater spaTextRepeater = new SpaTextRepeater(trObj);
                textRepeaters.add(spaTextRepeater);
            }
        }

    }

    public String getTreatmentTitle() {
        return treatmentTitle;
    }

    public void setTreatmentTitle(String treatmentTitle) {
        this.treatmentTitle = treatmentTitle;
    }

    public ArrayList<SpaTextRepeater> getTextRepeaters() {
        return textRepeaters;
    }

    public void setTextRepeaters(ArrayList<SpaTextRepeater> textRepeaters) {
        this.textRepeaters = textRepeaters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(treatmentTitle);
        dest.writeList(textRepeaters);
    }

    /**
     * Found by name when Spa's readArrayList rebuilds each stored treatment, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<SpaTreatment> CREATOR = new Creator<SpaTreatment>() {


        @Override
        public SpaTreatment createFromParcel(Parcel source) {
            return new SpaTreatment(source);
        }

        @Override
        public SpaTreatment[] newArray(int size) {
            return new SpaTreatment[size];
        }
    };

}
