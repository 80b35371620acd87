/*
 * Collects form input field by field through setters, starting from an empty object, and passes
 * the filled profile between screens as a Parcelable. Every field is a String, and none is checked
 * or formatted here, so values stay exactly as the caller set them. Three fields are public and
 * can also be assigned without their setters. The fourteen strings are written and read in one
 * fixed order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Guest details entered for a table or spa booking. firstname, lastname and message are also
 * read directly by the booking summaries.
 */
public class BookFormProfile implements Parcelable {

    private String title;
    /**
     * Public, like lastname and message, so setFirstname is not the only way to change it; a
     * direct assignment and the setter write the same value.
     */
    public String firstname;
    public String lastname;
    private String gender;
    private String email;
    private String phone_number;
    /**
     * Held as free text; no date format is parsed or enforced here.
     */
    private String date_of_birth;
    private String postal_address_1;
    private String postal_address_2;
    private String postal_address_3;
    private String postal_code;
    private String city;
    private String country;
    /**
     * Public free text that stays null if the form never sets it.
     */
    public String message;

    /**
     * All fields start null. The form fills only the ones it sets, and unset ones stay null
     * through parcelling.
     */
    public BookFormProfile() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getPostal_address_1() {
        return postal_address_1;
    }

    public void setPostal_address_1(String postal_address_1) {
        this.postal_address_1 = postal_address_1;
    }

    public String getPostal_address_2() {
        return postal_address_2;
    }

    public void setPostal_address_2(String postal_address_2) {
        this.postal_address_2 = postal_address_2;
    }

    public String getPostal_address_3() {
        return postal_address_3;
    }

    public void setPostal_address_3(String postal_address_3) {
        this.postal_address_3 = postal_address_3;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen strings in declaration order. writeString accepts null, so unset fields
     * travel as null and readString restores them as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(gender);
        dest.writeString(email);
        dest.writeString(phone_number);
        dest.writeString(date_of_birth);
        dest.writeString(postal_address_1);
        dest.writeString(postal_address_2);
        dest.writeString(postal_address_3);
        dest.writeString(postal_code);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(message);
    }

    /**
     * Must read in the same order as writeToParcel, since a Parcel holds values by position, not
     * by name. Swapping two lines would silently move data between fields, e.g. email into gender.
     */
    private BookFormProfile(Parcel in) {
        title = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        gender = in.readString();
        email = in.readString();
        phone_number = in.readString();
        date_of_birth = in.readString();
        postal_address_1 = in.readString();
        postal_address_2 = in.readString();
        postal_address_3 = in.readString();
        postal_code = in.readString();
        city = in.readString();
        country = in.readString();
        message = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<BookFormProfile> CREATOR = new Creator<BookFormProfile>() {
        @Override
        public BookFormProfile createFromParcel(Parcel in) {
            return new BookFormProfile(in);
        }

        @Override
        public BookFormProfile[] newArray(int size) {
            return new BookFormProfile[size];
        }
    };
}
