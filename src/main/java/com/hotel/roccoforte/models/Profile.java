/*
 * Holds one guest profile and moves it between three forms: a database row read through a Cursor,
 * a JSON object from a remote reply, and an Android Parcel passed between components. Each source
 * fills a different set of fields. The cursor gives the card details and localId but no lists. The
 * JSON gives confirmed, raProfile and the three nested lists but no card details. Only the parcel
 * path carries every field. Getters and setters expose the fields with no checks, and the list
 * getters return the live lists held by the object.
 */
package com.hotel.roccoforte.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile implements Parcelable{
    @Expose
    private String id_guest;
    /**
     * Key of the local database row, read from the local_id column; the JSON constructor never
     * sets it.
     */
    private int localId;
    @Expose
    private String birthday;
    /**
     * The card fields here, together with holder, come only from the cursor, a setter or a parcel;
     * the JSON constructor never sets them.
     */
    private String card_type;
    @Expose
    private String cloud_ref;
    @Expose
    private String companyname;
    private String credit_card;
    private String expire_month;
    private String expire_year;
    @Expose
    private String firstname;
    @Expose
    private String gender;
    @Expose
    private String guesttype;
    private String holder;
    /**
     * Kept as a String; set only through its setter or a parcel, since neither the cursor nor the
     * JSON constructor reads it.
     */
    private String isConnected;
    @Expose
    private String lastname;
    /**
     * Read as an integer from both the cursor and JSON, so a JSON value that is neither a number
     * nor a numeric string makes the JSON constructor throw.
     */
    @Expose
    private int mailing;
    @Expose
    private String memberlogin;
    @Expose
    private String nationality;
    @Expose
    private String password;
    @Expose
    private String salut;
    /**
     * Filled only by the JSON constructor and the parcel; a cursor-built profile leaves it at 0.
     */
    @Expose
    private int confirmed;
    @Expose
    private String raProfile;
    /**
     * The lists start empty so the JSON constructor can append to them directly, and a
     * cursor-built profile returns empty lists rather than null.
     */
    @Expose
    private ArrayList<Address> listAddressEntries = new ArrayList<>();
    @Expose
    private ArrayList<Contact> listCommDetail = new ArrayList<>();
    @Expose
    private ArrayList<SocialMedia> listSocialMedia = new ArrayList<>();

    /**
     * Leaves every field at its default with the three lists empty, for callers that fill it
     * through setters.
     */
    public Profile() {
    }

    /**
     * Reads the row the cursor currently points at, so the cursor must already be moved onto a row
     * and contain each column named below. Cursor.getColumnIndex returns -1 for a column that is
     * not there. The column names are snake_case and differ from the field names, for example
     * company_name fills companyname. confirmed, raProfile, isConnected and the lists are not read
     * here.
     */
    public Profile(Cursor c){
        this.id_guest = c.getString(c.getColumnIndex("id_guest"));
        this.localId = c.getInt(c.getColumnIndex("local_id"));
        this.birthday = c.getString(c.getColumnIndex("birthday"));
        this.card_type = c.getString(c.getColumnIndex("card_type"));
        this.cloud_ref = c.getString(c.getColumnIndex("cloud_ref"));
        this.companyname = c.getString(c.getColumnIndex("company_name"));
        this.credit_card = c.getString(c.getColumnIndex("credit_card"));
        this.expire_month = c.getString(c.getColumnIndex("expire_month"));
        this.expire_year = c.getString(c.getColumnIndex("expire_year"));
        this.firstname = c.getString(c.getColumnIndex("first_name"));
        this.gender = c.getString(c.getColumnIndex("gender"));
        this.guesttype = c.getString(c.getColumnIndex("guest_type"));
        this.holder = c.getString(c.getColumnIndex("holder"));
        this.lastname = c.getString(c.getColumnIndex("last_name"));
        this.mailing = c.getInt(c.getColumnIndex("mailing"));
        this.memberlogin = c.getString(c.getColumnIndex("member_login"));
        this.nationality = c.getString(c.getColumnIndex("nationality"));
        this.password = c.getString(c.getColumnIndex("password"));
        this.salut = c.getString(c.getColumnIndex("salutation"));
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. The parcel holds no field
     * names, so a shifted read would put, for example, the mailing value into confirmed; both
     * methods must change together.
     */
    private Profile(Parcel in) {
        id_guest = in.readString();
        localId = in.readInt();
        birthday = in.readString();
        card_type = in.readString();
        cloud_ref = in.readString();
        companyname = in.readString();
        credit_card = in.readString();
        expire_month = in.readString();
        expire_year = in.readString();
        firstname = in.readString();
        gender = in.readString();
        guesttype = in.readString();
        holder = in.readString();
        isConnected = in.readString();
        lastname = in.readString();
        mailing = in.readInt();
        confirmed = in.readInt();
        memberlogin = in.readString();
        nationality = in.readString();
        password = in.readString();
        salut = in.readString();
        raProfile = in.readString();
        // Each list is rebuilt with its element class's loader so that its entries can be
        // recreated from the parcel.
        listAddressEntries = in.readArrayList(Address.class.getClassLoader());
        listCommDetail = in.readArrayList(Contact.class.getClassLoader());
        listSocialMedia = in.readArrayList(SocialMedia.class.getClassLoader());
    }

    /**
     * Android calls CREATOR to rebuild a Profile from a parcel and to allocate arrays of them.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    public String getId_guest() {
        return id_guest;
    }

    public void setId_guest(String id_guest) {
        this.id_guest = id_guest;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getCloud_ref() {
        return cloud_ref;
    }

    public void setCloud_ref(String cloud_ref) {
        this.cloud_ref = cloud_ref;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCredit_card() {
        return credit_card;
    }

    public void setCredit_card(String credit_card) {
        this.credit_card = credit_card;
    }

    public String getExpire_month() {
        return expire_month;
    }

    public void setExpire_month(String expire_month) {
        this.expire_month = expire_month;
    }

    public String getExpire_year() {
        return expire_year;
    }

    public void setExpire_year(String expire_year) {
        this.expire_year = expire_year;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getGuesttype() {
        return guesttype;
    }

    public void setGuesttype(String guesttype) {
        this.guesttype = guesttype;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public String getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(String isConnected) {
        this.isConnected = isConnected;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public int getMailing() {
        return mailing;
    }

    public void setMailing(int mailing) {
        this.mailing = mailing;
    }

    public String getMemberlogin() {
        return memberlogin;
    }

    public void setMemberlogin(String memberlogin) {
        this.memberlogin = memberlogin;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalut() {
        return salut;
    }

    public void setSalut(String salut) {
        this.salut = salut;
    }

    public String getRaProfile() {
        return raProfile;
    }

    public void setRaProfile(String raProfile) {
        this.raProfile = raProfile;
    }

    public ArrayList<Address> getListAddressEntries() {
        return listAddressEntries;
    }

    public void setListAddressEntries(ArrayList<Address> listAddressEntries) {
        this.listAddressEntries = listAddressEntries;
    }

    public ArrayList<Contact> getListCommDetail() {
        return listCommDetail;
    }

    public void setListCommDetail(ArrayList<Contact> listCommDetail) {
        this.listCommDetail = listCommDetail;
    }

    public ArrayList<SocialMedia> getListSocialMedia() {
        return listSocialMedia;
    }

    public void setListSocialMedia(ArrayList<SocialMedia> listSocialMedia) {
        this.listSocialMedia = listSocialMedia;
    }

    /**
     * Builds a profile from camelCase JSON keys; the guest id comes from id_neorcha_profile.
     * getString, getInt and getJSONArray throw JSONException when a key is missing, so one absent
     * field fails the whole profile. localId, the card fields, holder and isConnected are not
     * read.
     */
    public Profile(JSONObject jo) throws JSONException
    {
        birthday = jo.getString("birthDay");
        cloud_ref = jo.getString("cloud_ref");
        companyname = jo.getString("companyName");
        firstname = jo.getString("firstName");
        gender = jo.getString("gender");
        guesttype = jo.getString("guestType");
        id_guest = jo.getString("id_neorcha_profile");
        lastname = jo.getString("lastName");
        mailing = jo.getInt("mailing");
        memberlogin = jo.getString("memberLogin");
        nationality = jo.getString("nationality");
        password = jo.getString("password");
        salut = jo.getString("salut");
        confirmed = jo.getInt("confirmed");
        raProfile = jo.getString("raProfile");

        // Each array element becomes an Address, appended in array order, so an array of two
        // objects gives a list of two entries in the same order; an empty array leaves the list
        // empty.
        JSONArray arrAddressEntries = jo.getJSONArray("listAddressEntries");
        if(arrAddressEntries != null && arrAddressEntries.length() > 0) {
            for(int i = 0; i < arrAddressEntries.length(); i++) {
                JSONObject joAddressEntry = arrAddressEntries.getJSONObject(i);
                Address entry = new Address(joAddressEntry);
                listAddressEntries.add(entry);
            }
        }

        // Same pattern for contact details, each element built as a Contact.
        JSONArray arrCommDetail = jo.getJSONArray("listCommDetail");
        if(arrCommDetail != null && arrCommDetail.length() > 0) {
            for(int i = 0; i < arrCommDetail.length(); i++) {
                JSONObject joCommDetail = arrCommDetail.getJSONObject(i);
                Contact entry = new Contact(joCommDetail);
                listCommDetail.add(entry);
            }
        }

        // Same pattern for social media entries, each built as a SocialMedia.
        JSONArray arrSocialMedia = jo.getJSONArray("listSocialMedia");
        if(arrSocialMedia != null && arrSocialMedia.length() > 0) {
            for(int i = 0; i < arrSocialMedia.length(); i++) {
                JSONObject joSocialMedia = arrSocialMedia.getJSONObject(i);
                SocialMedia entry = new SocialMedia(joSocialMedia);
                listSocialMedia.add(entry);
            }
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the fixed order the Parcel constructor reads, including fields no
     * other source fills. writeList stores each element together with its class, so readArrayList
     * can restore it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id_guest);
        dest.writeInt(localId);
        dest.writeString(birthday);
        dest.writeString(card_type);
        dest.writeString(cloud_ref);
        dest.writeString(companyname);
        dest.writeString(credit_card);
        dest.writeString(expire_month);
        dest.writeString(expire_year);
        dest.writeString(firstname);
        dest.writeString(gender);
        dest.writeString(guesttype);
        dest.writeString(holder);
        dest.writeString(isConnected);
        dest.writeString(lastname);
        dest.writeInt(mailing);
        dest.writeInt(confirmed);
        dest.writeString(memberlogin);
        dest.writeString(nationality);
        dest.writeString(password);
        dest.writeString(salut);
        dest.writeString(raProfile);
        dest.writeList(listAddressEntries);
        dest.writeList(listCommDetail);
        dest.writeList(listSocialMedia);
    }
}
