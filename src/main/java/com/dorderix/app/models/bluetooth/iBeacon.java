/*
 * Holds one iBeacon reading (proximity UUID, major, minor, transmit power), the scanned device's
 * name and address, and a distance estimate, and passes it between Android components as a
 * Parcelable. The three public constructors chain: the BluetoothDevice one reads name and address,
 * the name/address one adds them, and the innermost parses the UUID string. The distance estimate
 * is supplied later through setAccuracy and turned into a TriggerMoment by getDistance. Equality
 * and hashing use UUID, major, minor and address, while ordering uses only UUID, minor and major.
 */
package com.dorderix.app.models.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.beacons.actions.TriggerMoment;

import java.util.UUID;

public class iBeacon extends BaseParcelableDataModel implements Comparable<iBeacon> {
    private UUID    mUuid;
    private int     mMajor;
    private int     mMinor;
    private int     mTxPower;
    private String  mAddress;
    private String  mName;
    /**
     * Stays 0.0 until setAccuracy is called, so an unset beacon reports IMMEDIATE rather than
     * UNKNOWN from getDistance.
     */
    private double  mAccuracy;

    /**
     * Arguments are passed in minor-then-major order, the same order the other constructors
     * expect.
     */
    public iBeacon(final BluetoothDevice device, final String uuid, final int minor, final int major, final int txPower) {
        this(device.getName(), device.getAddress(), uuid, minor, major, txPower);
    }

    public iBeacon(final String name, final String address, final String uuid, final int minor, final int major, final int txPower){
        this(uuid, minor, major, txPower);
        mName = name;
        mAddress = address;
    }

    public iBeacon(final String uuid, final int minor, final int major, final int txPower){
        // A malformed uuid string makes UUID.fromString throw IllegalArgumentException, so no
        // beacon is built.
        mUuid   = UUID.fromString(uuid);
        mMinor  = minor;
        mMajor  = major;
        mTxPower = txPower;
    }

    public String               getName                 ()              { return getStringProperty(mName); }
    public String               getAddress              ()              { return getStringProperty(mAddress); }
    public UUID                 getUuid                 ()              { return mUuid; }
    public int                  getMajor                ()              { return mMajor; }
    public int                  getMinor                ()              { return mMinor; }
    public int                  getTxPower              ()              { return mTxPower; }
    public void                 setAccuracy             (double accuracy) { mAccuracy = accuracy; }
    public double               getAccuracy             ()              { return mAccuracy; }

    /**
     * Buckets accuracy by half-open ranges, e.g. 0.4 gives IMMEDIATE, exactly 1.0 or 2.5 gives
     * NEAR, exactly 3.0 gives FAR.
     */
    public TriggerMoment getDistance() {
        // The -1.0 marker must be tested before the < 1.0 branch, otherwise it would fall into
        // IMMEDIATE; any other negative value still does.
        if (mAccuracy == -1.0) {
            return TriggerMoment.UNKNOWN;
        } else if (mAccuracy < 1.0) {
            return TriggerMoment.IMMEDIATE;
        } else if (mAccuracy < 3.0) {
            return TriggerMoment.NEAR;
        } else {
            return TriggerMoment.FAR;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof iBeacon)) return false;
        final iBeacon iBeacon = (iBeacon) o;
        if (mMajor != iBeacon.mMajor) return false;
        if (mMinor != iBeacon.mMinor) return false;
        // Null-safe comparison, so two beacons both lacking a UUID count as matching on this
        // field.
        if (mUuid != null ? !mUuid.equals(iBeacon.mUuid) : iBeacon.mUuid != null) return false;
        return mAddress != null ? mAddress.equals(iBeacon.mAddress) : iBeacon.mAddress == null;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields equals checks, keeping equal beacons on equal hash codes.
        int result = mUuid != null ? mUuid.hashCode() : 0;
        result = 31 * result + mMajor;
        result = 31 * result + mMinor;
        result = 31 * result + (mAddress != null ? mAddress.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(iBeacon beacon) {
        if(beacon == null) {
            return -1;
        }

        int compare = this.getUuid().compareTo(beacon.getUuid());
        if(compare != 0) {
            return compare;
        }

        // Minor is compared before major, so beacons with the same UUID sort by minor first.
        compare = Integer.valueOf(this.mMinor).compareTo(beacon.getMinor());
        if(compare != 0) {
            return compare;
        }

        compare = Integer.valueOf(this.mMajor).compareTo(beacon.getMajor());
        if(compare != 0) {
            return compare;
        }

        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.mUuid);
        dest.writeInt(this.mMajor);
        dest.writeInt(this.mMinor);
        dest.writeInt(this.mTxPower);
        dest.writeString(this.mAddress);
        dest.writeString(this.mName);
        dest.writeDouble(this.mAccuracy);
    }

    protected iBeacon(Parcel in) {
        this.mUuid = (UUID) in.readSerializable();
        this.mMajor = in.readInt();
        this.mMinor = in.readInt();
        this.mTxPower = in.readInt();
        this.mAddress = in.readString();
        this.mName = in.readString();
        this.mAccuracy = in.readDouble();
    }

    public static final Parcelable.Creator<iBeacon> CREATOR = new Parcelable.Creator<iBeacon>() {
        @Override
        public iBeacon createFromParcel(Parcel source) {
            return new iBeacon(source);
        }

        @Override
        public iBeacon[] newArray(int size) {
            return new iBeacon[size];
        }
    };
}
