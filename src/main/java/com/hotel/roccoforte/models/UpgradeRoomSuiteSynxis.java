/*
 * Pairs two RoomTypeSynxis values, one as the room upgrade and one as the suite upgrade, and moves
 * them through a Parcel as nested Parcelables. Its structure matches UpgradeRoomSuite, but it
 * holds RoomTypeSynxis, so the two pair types cannot be swapped for each other.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeRoomSuiteSynxis implements Parcelable {

    public static final Parcelable.Creator<UpgradeRoomSuiteSynxis> CREATOR = new Parcelable.Creator<UpgradeRoomSuiteSynxis>() {
        public UpgradeRoomSuiteSynxis createFromParcel(Parcel in) {
            return new UpgradeRoomSuiteSynxis(in);
        }

        public UpgradeRoomSuiteSynxis[] newArray(int size) {
            return new UpgradeRoomSuiteSynxis[size];
        }
    };

    private RoomTypeSynxis mUpgradeRoom;
    private RoomTypeSynxis mUpgradeSuite;

    public UpgradeRoomSuiteSynxis(RoomTypeSynxis upgradeRoom, RoomTypeSynxis upgradeSuite) {
        mUpgradeRoom = upgradeRoom;
        mUpgradeSuite = upgradeSuite;
    }

    public RoomTypeSynxis getmUpgradeRoom() {
        return mUpgradeRoom;
    }

    public void setmUpgradeRoom(RoomTypeSynxis mUpgradeRoom) {
        this.mUpgradeRoom = mUpgradeRoom;
    }

    public RoomTypeSynxis getmUpgradeSuite() {
        return mUpgradeSuite;
    }

    public void setmUpgradeSuite(RoomTypeSynxis mUpgradeSuite) {
        this.mUpgradeSuite = mUpgradeSuite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Room first, then suite; each call writes the class name before the object's data, and a
        // null field is written as null.
        out.writeParcelable(mUpgradeRoom, flags);
        out.writeParcelable(mUpgradeSuite, flags);
    }

    private UpgradeRoomSuiteSynxis(Parcel in) {
        // readParcelable needs RoomTypeSynxis's class loader to resolve the stored class name, and
        // it must read in the written order, room before suite.
        this.mUpgradeRoom = in.readParcelable(RoomTypeSynxis.class.getClassLoader());
        this.mUpgradeSuite = in.readParcelable(RoomTypeSynxis.class.getClassLoader());
    }

}
