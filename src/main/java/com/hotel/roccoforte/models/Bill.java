/*
 * Turns an invoice JSON object into display-ready strings and lists: the owner's names, the
 * invoice date, and three amounts each joined as value and currency. It parses "items" into
 * BillItem objects, both "creditCards" and "cash" into CreditItem objects, and then builds
 * billLines as one combined list of both kinds. writeToParcel and the private Parcel constructor
 * move all nine fields in the same order, including the three lists.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bill implements Parcelable {

  private String guestFirstName;
  private String guestLastName;

  private String date;
  private String totalAmount;
  private String openAmount;
  private String paidAmount;

  /**
   * Initialised empty so the JSON constructor can append to them directly; the Parcel constructor
   * replaces all three with the lists read back.
   */
  private ArrayList<BillItem> billItems = new ArrayList<>();
  private ArrayList<CreditItem> billCredits = new ArrayList<>();
  private ArrayList<BillLine> billLines = new ArrayList<>();

  /**
   * Reads date before the names because writeToParcel writes it first; each list is read with its
   * element type's class loader so the elements' classes can be resolved.
   */
  private Bill(Parcel in) {
    this.date = in.readString();
    this.guestFirstName = in.readString();
    this.guestLastName = in.readString();
    this.totalAmount = in.readString();
    this.openAmount = in.readString();
    this.paidAmount = in.readString();
    this.billItems = in.readArrayList(BillItem.class.getClassLoader());
    this.billCredits = in.readArrayList(CreditItem.class.getClassLoader());
    this.billLines = in.readArrayList(BillLine.class.getClassLoader());
  }

  public Bill(JSONObject jsonObject) throws JSONException {

    // getJSONObject throws JSONException when "owner" is absent, so the owner, "invoiceDate", the
    // three amount objects and the three arrays below are all required keys.
    JSONObject object = jsonObject.getJSONObject("owner");
    if (object != null) {
      this.guestFirstName = object.getString("firstName");
      this.guestLastName = object.getString("name");
    }
    this.date = jsonObject.getString("invoiceDate");

    JSONObject amountObject = jsonObject.getJSONObject("totalAmount");
    if (amountObject != null) {
      // Value and currency are joined with one space, e.g. value 250.00 and currency EUR give
      // "250.00 EUR".
      this.totalAmount = amountObject.getString("value") + " " + amountObject.getString("currency");
    }
    amountObject = jsonObject.getJSONObject("openAmount");
    if (amountObject != null) {
      this.openAmount = amountObject.getString("value") + " " + amountObject.getString("currency");
    }
    amountObject = jsonObject.getJSONObject("paid");
    if (amountObject != null) {
      this.paidAmount = amountObject.getString("value") + " " + amountObject.getString("currency");
    }

    JSONArray billsArray = jsonObject.getJSONArray("items");
    if (billsArray != null && billsArray.length() > 0) {
      for (int i = 0; i < billsArray.length(); i++) {
        JSONObject tempObject = billsArray.getJSONObject(i);
        BillItem billItem = new BillItem(tempObject);
        billItems.add(billItem);
      }
    }

    // Card and cash entries go into the same billCredits list, cards first, so the list no longer
    // records which source each entry came from.
    JSONArray creditArray = jsonObject.getJSONArray("creditCards");
    if (creditArray != null && creditArray.length() > 0) {
      for (int i = 0; i < creditArray.length(); i++) {
        JSONObject tempObject = creditArray.getJSONObject(i);
        CreditItem creditItem = new CreditItem(tempObject);
        billCredits.add(creditItem);
      }
    }

    creditArray = jsonObject.getJSONArray("cash");
    if (creditArray != null && creditArray.length() > 0) {
      for (int i = 0; i < creditArray.length(); i++) {
        JSONObject tempObject = creditArray.getJSONObject(i);
        CreditItem creditItem = new CreditItem(tempObject);
        billCredits.add(creditItem);
      }
    }

    // billLines holds all bill items followed by all credits; with 2 items, 1 card and 1 cash
    // entry it has 4 lines in the order item, item, card, cash.
    for (int i = 0; i < billItems.size(); i++) {
      BillLine billLine = new BillLine(billItems.get(i));
      billLines.add(billLine);
    }

    // Uses the BillLine constructor that takes a CreditItem, so one BillLine type holds both kinds
    // of entry.
    for (int i = 0; i < billCredits.size(); i++) {
      BillLine billLine = new BillLine(billCredits.get(i));
      billLines.add(billLine);
    }

  }

  public String getGuestFirstName() {
    return guestFirstName;
  }

  public void setGuestFirstName(String guestFirstName) {
    this.guestFirstName = guestFirstName;
  }

  public String getGuestLastName() {
    return guestLastName;
  }

  public void setGuestLastName(String guestLastName) {
    this.guestLastName = guestLastName;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getTotalAmount() {
    return totalAmount;
  }

  public void setTotalAmount(String totalAmount) {
    this.totalAmount = totalAmount;
  }

  public String getOpenAmount() {
    return openAmount;
  }

  public void setOpenAmount(String openAmount) {
    this.openAmount = openAmount;
  }

  public String getPaidAmount() {
    return paidAmount;
  }

  public void setPaidAmount(String paidAmount) {
    this.paidAmount = paidAmount;
  }

  public ArrayList<BillItem> getBillItems() {
    return billItems;
  }

  /**
   * Setters replace the list reference itself; billLines is not rebuilt when billItems or
   * billCredits change.
   */
  public void setBillItems(ArrayList<BillItem> billItems) {
    this.billItems = billItems;
  }

  public ArrayList<CreditItem> getBillCredits() {
    return billCredits;
  }

  public void setBillCredits(ArrayList<CreditItem> billCredits) {
    this.billCredits = billCredits;
  }

  public ArrayList<BillLine> getBillLines() {
    return billLines;
  }

  public void setBillLines(ArrayList<BillLine> billLines) {
    this.billLines = billLines;
  }

  /**
   * Order must match the Parcel constructor; writeList writes each element by its runtime type.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.date);
    dest.writeString(this.guestFirstName);
    dest.writeString(this.guestLastName);
    dest.writeString(this.totalAmount);
    dest.writeString(this.openAmount);
    dest.writeString(this.paidAmount);
    dest.writeList(this.billItems);
    dest.writeList(this.billCredits);
    dest.writeList(this.billLines);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Bill> CREATOR = new Creator<Bill>() {
    @Override
    public Bill createFromParcel(Parcel source) {
      return new Bill(source);
    }

    @Override
    public Bill[] newArray(int size) {
      return new Bill[size];
    }
  };
}
