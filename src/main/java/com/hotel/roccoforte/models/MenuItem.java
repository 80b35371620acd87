/*
 * Builds a tree of menu entries from a server JSON object. The constructor copies the button
 * fields, then calls itself for each object in the "menuItem" array and wraps each "COTGLGRP"
 * object in a COTGLGRP. The same tree can be passed between Android components as a Parcelable,
 * with the two lists written last. writeToParcel and the private Parcel constructor must handle
 * fields in the same order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuItem implements Parcelable {

    /**
     * Composite key made of IDPNL and IDBTN joined by a comma, so IDPNL 3 and IDBTN 12 give
     * "3,12".
     */
    private String id_menu;                         //id is idpnl+,+idbtn
    private String ty_btn;
    private int id_pnl;
    private int id_pnl_next;
    private String de_btn;
    private String long_desc_local;
    private String long_desc_eng;
    private String short_desc_local;
    private String short_desc_eng;
    private float tgl_gpr_cpun;
    private String id_item;

    private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
    private ArrayList<COTGLGRP> groups = new ArrayList<COTGLGRP>();

    /**
     * Throws JSONException when any key read with a get method is missing or has the wrong type,
     * and this includes both arrays. So every nested item must also carry "menuItem" and
     * "COTGLGRP", which may be empty; only IDPNLNEXT and CPUN are optional.
     */
    public MenuItem(JSONObject mJSON) throws JSONException {
        this.id_menu = "" + mJSON.getInt("IDPNL") + "," +mJSON.getInt("IDBTN");
        this.ty_btn =  mJSON.getString("TYBTN");
        this.id_pnl =  mJSON.getInt("IDPNL");
        // isNull is true both for a missing key and for JSON null, so either case leaves
        // id_pnl_next at its default 0.
        if(!mJSON.isNull("IDPNLNEXT")){ this.id_pnl_next =  mJSON.getInt("IDPNLNEXT"); }
        this.de_btn =  mJSON.getString("DEBTN");
        this.long_desc_local =  mJSON.getString("DEBTNLONGLOCAL");
        this.long_desc_eng =  mJSON.getString("DEBTNLONGEN");
        this.short_desc_local =  mJSON.getString("DEBTNSHORTLOCAL");
        this.short_desc_eng =  mJSON.getString("DEBTNSHORTEN");
        // CPUN is read as a double and narrowed to float; a null or missing value leaves 0.
        if(!mJSON.isNull("CPUN")){ this.tgl_gpr_cpun = (float) mJSON.getDouble("CPUN"); }
        this.id_item =  mJSON.getString("IDITM");

        // getJSONArray throws rather than returning null for a missing key, so the length check is
        // what skips empty arrays. Each child is parsed by this same constructor, so nesting depth
        // follows the JSON.
        JSONArray miArr = mJSON.getJSONArray("menuItem");
        if(miArr != null && miArr.length() > 0) {
            for(int i=0; i < miArr.length();i++){
                JSONObject miJSON = miArr.getJSONObject(i);
                MenuItem mi_ = new MenuItem(miJSON);
                menuItems.add(mi_);
            }
        }

        // Each group object is passed whole to the COTGLGRP constructor, and groups are kept in
        // array order.
        JSONArray cotArr = mJSON.getJSONArray("COTGLGRP");
        if(cotArr != null && cotArr.length() > 0) {
            for(int i=0; i < cotArr.length();i++){
                JSONObject cotJSON = cotArr.getJSONObject(i);
                COTGLGRP cotglgrp = new COTGLGRP(cotJSON);
                groups.add(cotglgrp);
            }
        }

    }


    public String getId_menu() {
        return id_menu;
    }

    public void setId_menu(String id_menu) {
        this.id_menu = id_menu;
    }

    public String getTy_btn() {
        return ty_btn;
    }

    public void setTy_btn(String ty_btn) {
        this.ty_btn = ty_btn;
    }

    public int getId_pnl() {
        return id_pnl;
    }

    public void setId_pnl(int id_pnl) {
        this.id_pnl = id_pnl;
    }

    public int getId_pnl_next() {
        return id_pnl_next;
    }

    public void setId_pnl_next(int id_pnl_next) {
        this.id_pnl_next = id_pnl_next;
    }

    public String getDe_btn() {
        return de_btn;
    }

    public void setDe_btn(String de_btn) {
        this.de_btn = de_btn;
    }

    public String getLong_desc_local() {
        return long_desc_local;
    }

    public void setLong_desc_local(String long_desc_local) {
        this.long_desc_local = long_desc_local;
    }

    public String getLong_desc_eng() {
        return long_desc_eng;
    }

    public void setLong_desc_eng(String long_desc_eng) {
        this.long_desc_eng = long_desc_eng;
    }

    public String getShort_desc_local() {
        return short_desc_local;
    }

    public void setShort_desc_local(String short_desc_local) {
        this.short_desc_local = short_desc_local;
    }

    public String getShort_desc_eng() {
        return short_desc_eng;
    }

    public void setShort_desc_eng(String short_desc_eng) {
        this.short_desc_eng = short_desc_eng;
    }

    public float getTgl_gpr_cpun() {
        return tgl_gpr_cpun;
    }

    public void setTgl_gpr_cpun(float tgl_gpr_cpun) {
        this.tgl_gpr_cpun = tgl_gpr_cpun;
    }

    public String getId_item() {
        return id_item;
    }

    public void setId_item(String id_item) {
        this.id_item = id_item;
    }

    /**
     * Returns the live list, so a caller's changes alter this item's children.
     */
    public ArrayList<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(ArrayList<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public ArrayList<COTGLGRP> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<COTGLGRP> groups) {
        this.groups = groups;
    }


    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must go at the
     * same position in both. readArrayList loads the list elements with the given class loader.
     */
    private MenuItem(Parcel in) {
        id_menu = in.readString();
        ty_btn = in.readString();
        id_pnl = in.readInt();
        id_pnl_next = in.readInt();
        de_btn = in.readString();
        long_desc_local = in.readString();
        long_desc_eng = in.readString();
        short_desc_local = in.readString();
        short_desc_eng = in.readString();
        tgl_gpr_cpun = in.readFloat();
        id_item = in.readString();
        menuItems = in.readArrayList(MenuItem.class.getClassLoader());
        groups = in.readArrayList(COTGLGRP.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id_menu);
        dest.writeString(ty_btn);
        dest.writeInt(id_pnl);
        dest.writeInt(id_pnl_next);
        dest.writeString(de_btn);
        dest.writeString(long_desc_local);
        dest.writeString(long_desc_eng);
        dest.writeString(short_desc_local);
        dest.writeString(short_desc_eng);
        dest.writeFloat(tgl_gpr_cpun);
        dest.writeString(id_item);

        // writeList writes each element with Parcel.writeValue, so children and groups must be
        // types it can write, such as Parcelable. Child MenuItems are written recursively through
        // this method.
        dest.writeList(menuItems);
        dest.writeList(groups);
    }
}
