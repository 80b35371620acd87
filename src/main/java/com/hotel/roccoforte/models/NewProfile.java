/*
 * Carries a guest profile that can come from four sources: nothing, the current row of a database
 * Cursor, a Parcel, or a JSON object. Each source fills a different subset of fields. JSON
 * supplies the contact and communication details plus an optional device and newsletter
 * preference. The Cursor also supplies card, login and local storage details. The Parcel round
 * trip carries almost everything except the auth and result objects. The Gson @Expose marks pick
 * out the fields sent when Gson is set to honour them. Every constructor starts newsletterEnabled
 * at false, so the boxed flag is never null unless a caller sets it so.
 */
package com.hotel.roccoforte.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

public class NewProfile implements Parcelable {

    /**
     * Only the newsletter flag is set; every string stays null and localId stays 0.
     */
    public NewProfile(){
        this.newsletterEnabled = false;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must have moved it onto a valid
     * row first. Several column names differ from field names: "birthday" fills date_of_birth,
     * "member_login" fills email, "salutation" fills title, "country_code" fills country and
     * "postal_code" fills zip_code. The comm fields, mobile number, device and connection state
     * are not read here and stay null.
     */
    public NewProfile(Cursor cursor){
        this.newsletterEnabled = false;
        this.guestId = cursor.getString(cursor.getColumnIndex("id_guest"));
        this.token = cursor.getString(cursor.getColumnIndex("id_token"));
        this.localId = cursor.getInt(cursor.getColumnIndex("local_id"));
        this.date_of_birth = cursor.getString(cursor.getColumnIndex("birthday"));
        this.card_type = cursor.getString(cursor.getColumnIndex("card_type"));
        this.cloudRef = cursor.getString(cursor.getColumnIndex("cloud_ref"));
        this.company_name  = cursor.getString(cursor.getColumnIndex("company_name"));
        this.credit_card = cursor.getString(cursor.getColumnIndex("credit_card"));
        this.expire_month = cursor.getString(cursor.getColumnIndex("expire_month"));
        this.expire_year = cursor.getString(cursor.getColumnIndex("expire_year"));
        this.first_name = cursor.getString(cursor.getColumnIndex("first_name"));
        this.postal_address1 = cursor.getString(cursor.getColumnIndex("address1"));
        this.postal_address2 = cursor.getString(cursor.getColumnIndex("address2"));
        this.city = cursor.getString(cursor.getColumnIndex("city"));
        this.country = cursor.getString(cursor.getColumnIndex("country_code"));
        this.zip_code = cursor.getString(cursor.getColumnIndex("postal_code"));
        this.phone_number = cursor.getString(cursor.getColumnIndex("phone_number"));
        this.fax_number = cursor.getString(cursor.getColumnIndex("fax_number"));
        this.holder = cursor.getString(cursor.getColumnIndex("holder"));
        this.last_name = cursor.getString(cursor.getColumnIndex("last_name"));
        // The "mailing" column is an integer: any value above 0, such as 1, turns the newsletter
        // on, while 0 leaves it off.
        this.newsletterEnabled = cursor.getInt(cursor.getColumnIndex("mailing")) > 0;
        this.email = cursor.getString(cursor.getColumnIndex("member_login"));
        this.nationality = cursor.getString(cursor.getColumnIndex("nationality"));
        this.password = cursor.getString(cursor.getColumnIndex("password"));
        this.title = cursor.getString(cursor.getColumnIndex("salutation"));
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. The early false assignment is
     * always replaced by the int read further down.
     */
    protected NewProfile(Parcel in) {
        this.newsletterEnabled = false;
        this.comm_text = in.readString();
        this.fax_number = in.readString();
        this.phone_number = in.readString();
        this.zip_code = in.readString();
        this.comm_email = in.readString();
        this.date_of_birth = in.readString();
        this.comm_phone = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.first_name = in.readString();
        this.title = in.readString();
        this.nationality = in.readString();
        this.mobile_number = in.readString();
        this.email = in.readString();
        this.company_name = in.readString();
        this.postal_address1 = in.readString();
        this.postal_address2 = in.readString();
        // Passes the Device_ class loader so the nested Parcelable can be rebuilt. A device
        // written as null comes back null.
        this.device = in.readParcelable(Device_.class.getClassLoader());
        this.last_name = in.readString();
        // Only the value 1 restores true; writeToParcel writes 1 or 0.
        this.newsletterEnabled = in.readInt() == 1;
        this.credit_card = in.readString();
        this.expire_month = in.readString();
        this.expire_year = in.readString();
        this.localId = in.readInt();
        this.card_type = in.readString();
        this.holder = in.readString();
        this.isConnected = in.readString();
        this.password  = in.readString();
        this.guestId = in.readString();
        this.token = in.readString();
        this.cloudRef = in.readString();
    }

    /**
     * Eighteen string keys are read with getString and are all required: one missing key throws
     * JSONException and no profile is built. Card, login, token, guest id, cloud reference and
     * localId are not in this JSON and stay unset.
     */
    public NewProfile(JSONObject profile) throws JSONException {
        this.newsletterEnabled = false;
        this.comm_text = profile.getString("comm_text");
        this.fax_number = profile.getString("fax_number");
        this.phone_number = profile.getString("phone_number");
        this.zip_code = profile.getString("zip_code");
        this.comm_email = profile.getString("comm_email");
        this.date_of_birth = profile.getString("date_of_birth");
        this.comm_phone = profile.getString("comm_phone");
        this.country = profile.getString("country");
        this.city = profile.getString("city");
        this.first_name = profile.getString("first_name");
        this.title = profile.getString("title");
        this.nationality = profile.getString("nationality");
        this.mobile_number = profile.getString("mobile_number");
        this.email = profile.getString("email");
        this.company_name = profile.getString("company_name");
        this.postal_address2 = profile.getString("postal_address2");
        this.postal_address1 = profile.getString("postal_address1");
        this.last_name = profile.getString("last_name");
        // The device is optional: it is skipped when the key is absent or holds JSON null, and
        // otherwise parsed by Device_.
        if(!profile.isNull("device")){
            JSONObject device = profile.getJSONObject("device");
            if(device != null){
                this.device = new Device_(device);
            }
        }
        // Preferences are optional too. When the "email" entry is "1" in any letter case, the
        // newsletter is on; any other value turns it off. A missing entry keeps the false set at
        // the start.
        if(!profile.isNull("preferences")){
            JSONObject preferences = profile.getJSONObject("preferences");
            if(preferences.has("email")){
                if(preferences.getString("email").equalsIgnoreCase("1")){
                    this.newsletterEnabled = true;
                } else {
                    this.newsletterEnabled = false;
                }
            }
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getComm_text() {
        return comm_text;
    }

    public void setComm_text(String comm_text) {
        this.comm_text = comm_text;
    }

    public String getFax_number() {
        return fax_number;
    }

    public void setFax_number(String fax_number) {
        this.fax_number = fax_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getComm_email() {
        return comm_email;
    }

    public void setComm_email(String comm_email) {
        this.comm_email = comm_email;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getComm_phone() {
        return comm_phone;
    }

    public void setComm_phone(String comm_phone) {
        this.comm_phone = comm_phone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getPostal_address2() {
        return postal_address2;
    }

    public void setPostal_address2(String postal_address2) {
        this.postal_address2 = postal_address2;
    }

    public String getPostal_address1() {
        return postal_address1;
    }

    public void setPostal_address1(String postal_address1) {
        this.postal_address1 = postal_address1;
    }

    public Device_ getDevice() {
        return device;
    }

    public void setDevice(Device_ device) {
        this.device = device;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public NewProfileResult getResult() {
        return result;
    }

    public void setResult(NewProfileResult result) {
        this.result = result;
    }

    public NewProfileAuth getAuth() {
        return auth;
    }

    public void setAuth(NewProfileAuth auth) {
        this.auth = auth;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(String isConnected) {
        this.isConnected = isConnected;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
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

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public String getCloudRef() {
        return cloudRef;
    }

    public void setCloudRef(String cloudRef) {
        this.cloudRef = cloudRef;
    }

    /**
     * Returns the boxed flag. It starts as false in every constructor.
     */
    public Boolean getNewsletterEnabled() {
        return newsletterEnabled;
    }

    /**
     * Passing null here makes writeToParcel throw NullPointerException, because that method
     * unboxes the flag to choose 1 or 0.
     */
    public void setNewsletterEnabled(Boolean newsletterEnabled) {
        this.newsletterEnabled = newsletterEnabled;
    }

    /**
     * Static accessor returning the same CREATOR instance declared at the bottom of the class.
     */
    public static Creator<NewProfile> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returning 0 declares that no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings, the device, the newsletter flag as 1 or 0, and localId as an int, in a
     * fixed order that the Parcel constructor reads back. The device is written with the
     * PARCELABLE_WRITE_RETURN_VALUE flag. auth and result are not written, so they are null after
     * a Parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.comm_text);
        dest.writeString(this.fax_number);
        dest.writeString(this.phone_number);
        dest.writeString(this.zip_code);
        dest.writeString(this.comm_email);
        dest.writeString(this.date_of_birth);
        dest.writeString(this.comm_phone);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.first_name);
        dest.writeString(this.title);
        dest.writeString(this.nationality);
        dest.writeString(this.mobile_number);
        dest.writeString(this.email);
        dest.writeString(this.company_name);
        dest.writeString(this.postal_address1);
        dest.writeString(this.postal_address2);
        dest.writeParcelable(this.device, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(this.last_name);
        dest.writeInt(this.newsletterEnabled ? 1 : 0);
        dest.writeString(this.credit_card);
        dest.writeString(this.expire_month);
        dest.writeString(this.expire_year);
        dest.writeInt(this.localId);
        dest.writeString(this.card_type);
        dest.writeString(this.holder);
        dest.writeString(this.isConnected);
        dest.writeString(this.password);
        dest.writeString(this.guestId);
        dest.writeString(this.token);
        dest.writeString(this.cloudRef);
    }

    /**
     * Includes only the two names and guestId, so the contact, card and login fields do not show
     * up wherever this string is printed.
     */
    @Override
    public String toString() {
        return "NewProfile{" +
                "first_name='" + first_name + "\', last_name=\'" + last_name + "\'" +
                ", guestId=\'" + guestId + "\'" +
                '}';
    }

    @Expose
    private String first_name;
    @Expose
    private String last_name;
    @Expose
    private String title;
    @Expose
    private String mobile_number;
    @Expose
    private String email;
    @Expose
    private Device_ device;
    @Expose
    private String comm_phone;
    @Expose
    private String comm_text;
    @Expose
    private String comm_email;
    @Expose
    private String postal_address1;
    @Expose
    private String postal_address2;
    @Expose
    private String zip_code;
    @Expose
    private String company_name;
    @Expose
    private String country;
    @Expose
    private String city;
    @Expose
    private String fax_number;
    @Expose
    private String nationality;
    @Expose
    private String phone_number;
    @Expose
    private String date_of_birth;

    /**
     * None of these fields is annotated or read by the JSON constructor; they are filled from the
     * Cursor, the Parcel or setters.
     */
    private String credit_card;
    private String expire_month;
    private String expire_year;
    private int localId;
    private String card_type;
    private String holder;
    private String isConnected;
    private String password;
    private String guestId;
    private String token;
    private String cloudRef;

    /**
     * Boxed so Gson can map it, but each constructor assigns false, so it is not null unless
     * setNewsletterEnabled(null) is called.
     */
    @Expose
    private Boolean newsletterEnabled;

    /**
     * auth and result are set only through their setters; no constructor fills them and
     * writeToParcel leaves them out.
     */
    private NewProfileAuth auth;

    private NewProfileResult result;

    /**
     * Android uses this to rebuild single profiles and profile arrays from a Parcel through the
     * protected Parcel constructor.
     */
    public static final Creator<NewProfile> CREATOR = new Creator<NewProfile>() {
        @Override
        public NewProfile createFromParcel(Parcel source) {
            return new NewProfile(source);
        }

        @Override
        public NewProfile[] newArray(int size) {
            return new NewProfile[size];
        }
    };

}
