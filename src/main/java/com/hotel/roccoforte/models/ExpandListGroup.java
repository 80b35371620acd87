/*
 * Pairs a group name with its list of ExpandListChild entries; the list stays null until setItems
 * is called and is stored by reference.
 */
package com.hotel.roccoforte.models;

import java.util.ArrayList;

public class ExpandListGroup {
    private String Name;
    private ArrayList<ExpandListChild> Items;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public ArrayList<ExpandListChild> getItems() {
        return Items;
    }

    public void setItems(ArrayList<ExpandListChild> Items) {
        this.Items = Items;
    }
}
