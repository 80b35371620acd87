/*
 * Holds one room's booker details, filled through setters and read only by reflection-based JSON
 * serialization, since the class has no getters.
 */
package com.hotel.roccoforte.models;

/**
 * Booker profile of one room, sent with Gson: the field names are the JSON keys of the request.
 */
public class BookRoomProfile {

    /**
     * An int, so Gson writes 0 when setItemId is never called. Unset String fields stay null, and
     * Gson's default settings leave null fields out of the JSON.
     */
    private int itemId;
    private String birthday;
    private String cloudref;
    private String city;
    private String country;
    private String company;
    private String email;
    private String fax;
    private String firstname;
    private String lastname;
    private String phone;
    private String salutation;
    private String street;
    private String zip;
    /**
     * The only snake-case field. Its name is the key written to the JSON, so renaming it changes
     * the request.
     */
    private String id_guest;

    /**
     * Every field starts unset, and callers fill only what the booking needs.
     */
    public BookRoomProfile() {
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCloudref(String cloudref) {
        this.cloudref = cloudref;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setId_guest(String id_guest) {
        this.id_guest = id_guest;
    }
}
