package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an Order through its Parcel constructor and sizes Order arrays for Parcel's typed-array
 * reads.
 */
final class OrderParcelCreator implements Parcelable.Creator {
    @Override
    public Order createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Order[] newArray(int size) {
        return newOrderArray(size);
    }

    public Order readFromParcel(Parcel source)
    {
        return new Order(source);
    }

    public Order[] newOrderArray(int size) {
        return new Order[size];
    }

}
