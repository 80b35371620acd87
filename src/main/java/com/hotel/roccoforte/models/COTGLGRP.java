/*
 * Top of a three-level tree parsed from JSON: a group holds a list of COTGLCLS records, and each
 * of those holds its COTGLCLSBTN entries. The JSON constructor builds the whole tree in one pass.
 * Parcel round trips rely on writeToParcel and the private Parcel constructor using the same field
 * order, with the nested list restored through its element class loader.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class COTGLGRP implements Parcelable {

    private int id_tgl_group;
    private String nm_tgl_gpr;
    private String tgl_gpr_cpun;
    private ArrayList<COTGLCLS> cotglcls = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id_tgl_group);
        dest.writeString(nm_tgl_gpr);
        dest.writeString(tgl_gpr_cpun);
        // Each COTGLCLS in the list is written through its own writeToParcel, which in turn writes
        // its child list.
        dest.writeList(cotglcls);
    }

    public static final Creator<COTGLGRP> CREATOR = new Creator<COTGLGRP>() {
        @Override
        public COTGLGRP createFromParcel(Parcel in) {
            return new COTGLGRP(in);
        }

        @Override
        public COTGLGRP[] newArray(int size) {
            return new COTGLGRP[size];
        }
    };

    private COTGLGRP(Parcel in) {
        id_tgl_group = in.readInt();
        nm_tgl_gpr = in.readString();
        tgl_gpr_cpun = in.readString();
        cotglcls = in.readArrayList(COTGLCLS.class.getClassLoader());
    }

    public COTGLGRP(JSONObject jsonObject) throws JSONException {

        // The name and id are required and throw JSONException when absent.
        this.nm_tgl_gpr = jsonObject.getString("NMTGLGRP");
        this.id_tgl_group = jsonObject.getInt("IDTGLGRP");

        // optString does not throw on a missing "CPUN", unlike the other keys, so a group without
        // it still parses.
        this.tgl_gpr_cpun = jsonObject.optString("CPUN");
        // getJSONArray throws when "COTGLCLS" is absent, and an empty array leaves the list empty.
        JSONArray cotglclsArr = jsonObject.getJSONArray("COTGLCLS");
        if (cotglclsArr != null && cotglclsArr.length() > 0) {
            for (int i = 0; i < cotglclsArr.length(); i++) {

                JSONObject jsObj = cotglclsArr.getJSONObject(i);
                COTGLCLS item = new COTGLCLS(jsObj);
                cotglcls.add(item);

            }
        }
    }

    public int getId_tgl_group() {
        return id_tgl_group;
    }

    public void setId_tgl_group(int id_tgl_group) {
        this.id_tgl_group = id_tgl_group;
    }

    public String getNm_tgl_gpr() {
        return nm_tgl_gpr;
    }

    public void setNm_tgl_gpr(String nm_tgl_gpr) {
        this.nm_tgl_gpr = nm_tgl_gpr;
    }

    public ArrayList<COTGLCLS> getCotglcls() {
        return cotglcls;
    }

    public void setCotglcls(ArrayList<COTGLCLS> cotglcls) {
        this.cotglcls = cotglcls;
    }

    public String getTgl_gpr_cpun() {
        return tgl_gpr_cpun;
    }

    public void setTgl_gpr_cpun(String tgl_gpr_cpun) {
        this.tgl_gpr_cpun = tgl_gpr_cpun;
    }
}
