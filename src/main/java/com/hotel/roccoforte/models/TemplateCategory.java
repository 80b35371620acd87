/*
 * Builds a category from a JSON object by taking the identifier entry whose source is TAC and the
 * name entry whose language is en, and moves the category between Android components through a
 * Parcel. The JSON constructor never fills the template list. That list starts empty and changes
 * only through setTemplateInfos or when it is read back from a Parcel.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateCategory implements Parcelable {

    public static final Parcelable.Creator<TemplateCategory> CREATOR = new Parcelable.Creator<TemplateCategory>() {
        public TemplateCategory createFromParcel(Parcel in) {
            return new TemplateCategory(in);
        }

        public TemplateCategory[] newArray(int size) {
            return new TemplateCategory[size];
        }
    };
    private String templateCategoryId;
    private String name;
    private ArrayList<TemplateInfo> templateInfos = new ArrayList<>();

    /**
     * Reads id, name and list in the same order writeToParcel writes them; changing either side
     * alone shifts every later value.
     */
    private TemplateCategory(Parcel in) {
        this.templateCategoryId = in.readString();
        this.name = in.readString();
        this.templateInfos = in.readArrayList(TemplateInfo.class.getClassLoader());
    }

    public TemplateCategory(JSONObject templateInfo) throws JSONException {
        // getJSONArray throws when the key is missing, so JSON without "templateCategoryIDs" or
        // "name" fails construction instead of leaving the field null.
        JSONArray templateCategoryIDs = templateInfo.getJSONArray("templateCategoryIDs");
        if (templateCategoryIDs != null) {
            for (int i = 0; i < templateCategoryIDs.length(); i++) {
                JSONObject pxo = templateCategoryIDs.getJSONObject(i);
                if (pxo != null) {
                    // The match ignores case, so "tac" also counts, and the break keeps the first
                    // match. With no match the id stays null, and an entry lacking "source" throws
                    // before later entries are tried.
                    if (pxo.getString("source").equalsIgnoreCase("TAC")) {
                        this.templateCategoryId = pxo.getString("_value");
                        break;
                    }
                }
            }
        }

        JSONArray names = templateInfo.getJSONArray("name");
        if (names != null) {
            for (int i = 0; i < names.length(); i++) {
                JSONObject pxo = names.getJSONObject(i);
                if (pxo != null) {
                    // Same first-match rule for the English name: for
                    // [{"language":"fr","_value":"Chambres"},{"language":"EN","_value":"Rooms"}]
                    // the name becomes "Rooms".
                    if (pxo.getString("language").equalsIgnoreCase("en")) {
                        this.name = pxo.getString("_value");
                        break;
                    }
                }
            }
        }
    }

    public String getTemplateCategoryId() {
        return templateCategoryId;
    }

    public void setTemplateCategoryId(String templateCategoryId) {
        this.templateCategoryId = templateCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<TemplateInfo> getTemplateInfos() {
        return templateInfos;
    }

    public void setTemplateInfos(ArrayList<TemplateInfo> templateInfos) {
        this.templateInfos = templateInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (id, name, list) must mirror the Parcel constructor.
        dest.writeString(this.templateCategoryId);
        dest.writeString(this.name);
        dest.writeList(this.templateInfos);
    }
}
