/*
 * Holds one name, used as a child entry in ExpandListGroup's item list.
 */
package com.hotel.roccoforte.models;

public class ExpandListChild {
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
