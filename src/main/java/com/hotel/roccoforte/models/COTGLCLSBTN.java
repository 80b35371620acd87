/*
 * Holds one entry from a COTGLCLS record's "COTGLCLSBTN" JSON array: four int ids and three
 * strings, with no nested lists. The public constructor builds it from JSON, and the private one,
 * called by CREATOR, builds it from a Parcel. The Parcel path depends on writeToParcel writing the
 * four ints before the three strings, in the same order they are read.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class COTGLCLSBTN implements Parcelable {

    private String btn_cpun;
    private String de_tgl;
    private String value;


    private int id_itm;
    private int ic_tgl;
    private int ic_tgl_cls;
    private int id_tgl_cls;

    public static final Creator<COTGLCLSBTN> CREATOR = new Creator<COTGLCLSBTN>() {
        @Override
        public COTGLCLSBTN createFromParcel(Parcel in) {
            return new COTGLCLSBTN(in);
        }

        @Override
        public COTGLCLSBTN[] newArray(int size) {
            return new COTGLCLSBTN[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every key is required. A missing key, or a non-numeric value for an int key, makes getInt or
     * getString throw JSONException, which the COTGLCLS constructor lets propagate. The "value"
     * key is lowercase, unlike the others.
     */
    public COTGLCLSBTN(JSONObject jsonObject) throws JSONException {

        this.id_itm = jsonObject.getInt("IDITM");
        this.ic_tgl = jsonObject.getInt("ICTGL");
        this.ic_tgl_cls = jsonObject.getInt("ICTGLCLS");
        this.id_tgl_cls = jsonObject.getInt("IDTGLCLS");
        this.btn_cpun = jsonObject.getString("CPUN");
        this.de_tgl = jsonObject.getString("DETGL");
        this.value = jsonObject.getString("value");
    }

    public int getId_itm() {
        return id_itm;
    }

    public void setId_itm(int id_itm) {
        this.id_itm = id_itm;
    }

    public int getIc_tgl() {
        return ic_tgl;
    }

    public void setIc_tgl(int ic_tgl) {
        this.ic_tgl = ic_tgl;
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

    public String getBtn_cpun() {
        return btn_cpun;
    }

    public void setBtn_cpun(String btn_cpun) {
        this.btn_cpun = btn_cpun;
    }

    public String getDe_tgl() {
        return de_tgl;
    }

    public void setDe_tgl(String de_tgl) {
        this.de_tgl = de_tgl;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Writes the ints and then the strings. The private constructor below reads them back in
     * exactly this sequence, so reordering either side alone puts values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id_itm);
        parcel.writeInt(ic_tgl);
        parcel.writeInt(ic_tgl_cls);
        parcel.writeInt(id_tgl_cls);

        parcel.writeString(btn_cpun);
        parcel.writeString(de_tgl);
        parcel.writeString(value);

    }

    /**
     * Reached only through CREATOR.createFromParcel.
     */
    private COTGLCLSBTN(Parcel in) {
        id_itm = in.readInt();
        ic_tgl = in.readInt();
        ic_tgl_cls = in.readInt();
        id_tgl_cls = in.readInt();

        btn_cpun = in.readString();
        de_tgl = in.readString();
        value = in.readString();
    }
}
