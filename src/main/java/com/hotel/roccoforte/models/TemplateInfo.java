/*
 * Turns one template's JSON into a category id, a template id, an English name and description,
 * and a list of prices, and carries them through a Parcel. Each field is parsed in its own try
 * block, so bad or missing JSON for one field leaves only that field unset and never stops
 * construction. The Parcel constructor and writeToParcel must keep the same field order, which
 * differs from the order the fields are declared in.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateInfo implements Parcelable {

    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances from a
     * Parcel, so the name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<TemplateInfo> CREATOR = new Parcelable.Creator<TemplateInfo>() {
        public TemplateInfo createFromParcel(Parcel in) {
            return new TemplateInfo(in);
        }

        public TemplateInfo[] newArray(int size) {
            return new TemplateInfo[size];
        }
    };
    private String templateCategoryId;
    private String name;
    private String description;
    private ArrayList<TemplateInfoPrice> prices = new ArrayList<>();
    private String templateId;

    /**
     * Read order is category id, template id, name, description, prices, matching writeToParcel
     * rather than the field declarations.
     */
    private TemplateInfo(Parcel in) {
        this.templateCategoryId = in.readString();
        this.templateId = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.prices = in.readArrayList(TemplateInfoPrice.class.getClassLoader());
    }

    public TemplateInfo(JSONObject templateInfo) throws JSONException {

        try {
            // Only the first element of "templateCategories" is consulted; ids in later categories
            // are ignored. An empty or missing array throws and is swallowed below, leaving the
            // category id null.
            JSONArray templateCategories = templateInfo.getJSONArray("templateCategories").getJSONObject(0).getJSONArray
                    ("templateCategoryIDs");
            if (templateCategories != null) {
                for (int i = 0; i < templateCategories.length(); i++) {
                    JSONObject pxo = templateCategories.getJSONObject(i);
                    if (pxo != null) {
                        // Keeps the first entry whose source equals TAC ignoring case; later TAC
                        // entries are skipped by the break.
                        if (pxo.getString("source").equalsIgnoreCase("TAC")) {
                            this.templateCategoryId = pxo.getString("_value");
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {

        }

        try {
            JSONArray templateIds = templateInfo.getJSONArray("templateIDs");
            if (templateIds != null) {
                for (int i = 0; i < templateIds.length(); i++) {
                    JSONObject pxo = templateIds.getJSONObject(i);
                    if (pxo != null) {
                        // Same first-TAC rule as the category id, applied to "templateIDs".
                        if (pxo.getString("source").equalsIgnoreCase("TAC")) {
                            this.templateId = pxo.getString("_value");
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {

        }

        try {
            JSONArray names = templateInfo.getJSONArray("name");
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    JSONObject pxo = names.getJSONObject(i);
                    if (pxo != null) {
                        // An entry without "language" throws here, so an English entry placed
                        // after it is never reached and the name stays null.
                        if (pxo.getString("language").equalsIgnoreCase("en")) {
                            this.name = pxo.getString("_value");
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {

        }

        try {
            JSONArray descriptions = templateInfo.getJSONArray("description");
            if (descriptions != null) {
                for (int i = 0; i < descriptions.length(); i++) {
                    JSONObject pxo = descriptions.getJSONObject(i);
                    if (pxo != null) {
                        // Same language rule as the name; for [{"language":"en","_value":"Spa
                        // day"}] the description becomes "Spa day".
                        if (pxo.getString("language").equalsIgnoreCase("en")) {
                            this.description = pxo.getString("_value");
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {

        }

        try {
            JSONArray prices = templateInfo.getJSONArray("prices");
            if (prices != null) {
                // Prices are appended one by one, so when the third entry fails, the first two
                // stay in the list and the rest are dropped.
                for (int i = 0; i < prices.length(); i++) {
                    JSONObject pxo = prices.getJSONObject(i);
                    // The TemplateInfoPrice constructor throws when the entry has no "price"
                    // object, which ends this loop through the catch below.
                    TemplateInfoPrice price = new TemplateInfoPrice(pxo);
                    this.prices.add(price);
                }
            }
        } catch (JSONException e) {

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<TemplateInfoPrice> getPrices() {
        return prices;
    }

    public void setPrices(ArrayList<TemplateInfoPrice> prices) {
        this.prices = prices;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the Parcel constructor; writeList stores each price as a
        // Parcelable.
        dest.writeString(this.templateCategoryId);
        dest.writeString(this.templateId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeList(this.prices);
    }
}
