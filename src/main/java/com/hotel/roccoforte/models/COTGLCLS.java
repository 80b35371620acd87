/*
 * Holds one COTGLCLS record parsed from JSON, together with the COTGLCLSBTN entries nested under
 * its "COTGLCLSBTN" array, and carries it between Android components as a Parcelable. The JSON
 * constructor fills every field and builds each child through the COTGLCLSBTN JSON constructor.
 * The private Parcel constructor rebuilds the same state from what writeToParcel wrote, so the two
 * must handle fields in the same order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class COTGLCLS implements Parcelable {

    private int id_tgl_cls;
    private int ic_tgl_cls;
    private String nm_tgl_clas;
    private int tgl_cls_max_qte;
    private int tgl_cls_min_qte;
    /**
     * Android looks up this static CREATOR to unmarshal instances, and createFromParcel hands the
     * work to the private Parcel constructor.
     */
    public static final Creator<COTGLCLS> CREATOR = new Creator<COTGLCLS>() {
        @Override
        public COTGLCLS createFromParcel(Parcel in) {
            return new COTGLCLS(in);
        }

        @Override
        public COTGLCLS[] newArray(int size) {
            return new COTGLCLS[size];
        }
    };
    /**
     * Starts as an empty list so the JSON constructor can append to it; the Parcel constructor
     * replaces it with the list read back.
     */
    private ArrayList<COTGLCLSBTN> modifiers = new ArrayList<>();

    private COTGLCLS(Parcel in) {
        nm_tgl_clas = in.readString();
        id_tgl_cls = in.readInt();
        ic_tgl_cls = in.readInt();
        tgl_cls_max_qte = in.readInt();
        tgl_cls_min_qte = in.readInt();
        // readArrayList uses the COTGLCLSBTN class loader to recreate each Parcelable element that
        // writeList recorded.
        modifiers = in.readArrayList(COTGLCLSBTN.class.getClassLoader());

    }

    public COTGLCLS(JSONObject jsonObject) throws JSONException {

        // Each getInt or getString throws JSONException when its key is missing or cannot be
        // coerced, so a caller never receives a half-filled object from this path.
        this.id_tgl_cls = jsonObject.getInt("IDTGLCLS");
        this.ic_tgl_cls = jsonObject.getInt("ICTGLCLS");
        this.tgl_cls_max_qte = jsonObject.getInt("QUMXMTGLALW");
        this.tgl_cls_min_qte = jsonObject.getInt("QUMNMTGLALW");
        this.nm_tgl_clas = jsonObject.getString("NMTGLCLS");

        // getJSONArray throws if "COTGLCLSBTN" is absent, and an empty array leaves modifiers
        // empty. A failure in any child propagates out of this constructor.
        JSONArray cotglclsbtn = jsonObject.getJSONArray("COTGLCLSBTN");
        if (cotglclsbtn != null && cotglclsbtn.length() > 0) {
            for (int i = 0; i < cotglclsbtn.length(); i++) {
                JSONObject object = cotglclsbtn.getJSONObject(i);
                COTGLCLSBTN cotglclsbtn_ = new COTGLCLSBTN(object);
                modifiers.add(cotglclsbtn_);
            }
        }
    }

    public int getId_tgl_cls() {
        return id_tgl_cls;
    }

    public void setId_tgl_cls(int id_tgl_cls) {
        this.id_tgl_cls = id_tgl_cls;
    }

    public int getIc_tgl_cls() {
        return ic_tgl_cls;
    }

    public void setIc_tgl_cls(int ic_tgl_cls) {
        this.ic_tgl_cls = ic_tgl_cls;
    }

    public String getNm_tgl_clas() {
        return nm_tgl_clas;
    }

    public void setNm_tgl_clas(String nm_tgl_clas) {
        this.nm_tgl_clas = nm_tgl_clas;
    }

    public int getTgl_cls_max_qte() {
        return tgl_cls_max_qte;
    }

    public void setTgl_cls_max_qte(int tgl_cls_max_qte) {
        this.tgl_cls_max_qte = tgl_cls_max_qte;
    }

    public int getTgl_cls_min_qte() {
        return tgl_cls_min_qte;
    }

    public void setTgl_cls_min_qte(int tgl_cls_min_qte) {
        this.tgl_cls_min_qte = tgl_cls_min_qte;
    }

    /**
     * Returns the live list, so changes a caller makes show up in this object and in what
     * writeToParcel writes.
     */
    public ArrayList<COTGLCLSBTN> getModifiers() {
        return modifiers;
    }

    public void setModifiers(ArrayList<COTGLCLSBTN> modifiers) {
        this.modifiers = modifiers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here (the name first, then the four ints, then the list) must match the Parcel
        // constructor exactly.
        parcel.writeString(nm_tgl_clas);
        parcel.writeInt(id_tgl_cls);
        parcel.writeInt(ic_tgl_cls);
        parcel.writeInt(tgl_cls_max_qte);
        parcel.writeInt(tgl_cls_min_qte);
        parcel.writeList(modifiers);
    }
}
