/*
 * Creator held in Order.CREATOR: createFromParcel delegates to readFromParcel, which runs Order's
 * Parcel constructor, and newArray returns a null-filled Order array of the given size.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderCreator implements Parcelable.Creator {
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
