/*
 * Pairs two RoomType values, one for a room upgrade and one for a suite upgrade, so they can
 * travel together through a Parcel. Each value is nested with writeParcelable and read back with
 * RoomType's class loader, in the same order.
 */
package com.hotel.roccoforte.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeRoomSuite implements Parcelable {

    public static final Parcelable.Creator<UpgradeRoomSuite> CREATOR = new Parcelable.Creator<UpgradeRoomSuite>() {
        public UpgradeRoomSuite createFromParcel(Parcel in) {
            return new UpgradeRoomSuite(in);
        }

        public UpgradeRoomSuite[] newArray(int size) {
            return new UpgradeRoomSuite[size];
        }
    };

    private RoomType mUpgradeRoom;
    private RoomType mUpgradeSuite;

    public UpgradeRoomSuite(RoomType upgradeRoom, RoomType upgradeSuite) {
        mUpgradeRoom = upgradeRoom;
        mUpgradeSuite = upgradeSuite;
    }

    public RoomType getmUpgradeRoom() {
        return mUpgradeRoom;
    }

    public void setmUpgradeRoom(RoomType mUpgradeRoom) {
        this.mUpgradeRoom = mUpgradeRoom;
    }

    public RoomType getmUpgradeSuite() {
        return mUpgradeSuite;
    }

    public void setmUpgradeSuite(RoomType mUpgradeSuite) {
        this.mUpgradeSuite = mUpgradeSuite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable stores the class name and then the object's own data, and it also
        // accepts null, so either upgrade may be absent.
        out.writeParcelable(mUpgradeRoom, flags);
        out.writeParcelable(mUpgradeSuite, flags);
    }

    private UpgradeRoomSuite(Parcel in) {
        // The class loader lets readParcelable resolve RoomType by name; the room is read before
        // the suite, matching writeToParcel.
        this.mUpgradeRoom = in.readParcelable(RoomType.class.getClassLoader());
        this.mUpgradeSuite = in.readParcelable(RoomType.class.getClassLoader());
    }

}
