/*
 * Creator held in OrderAttribute.CREATOR: createFromParcel goes through readFromParcel to the
 * Parcel constructor, and newArray allocates a null-filled OrderAttribute array of the given size.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderAttributeCreator implements Parcelable.Creator {
    @Override
    public OrderAttribute createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public OrderAttribute[] newArray(int size) {
        return newOrderAttributeArray(size);
    }

    public OrderAttribute readFromParcel(Parcel source)
    {
        return new OrderAttribute(source);
    }

    public OrderAttribute[] newOrderAttributeArray(int size) {
        return new OrderAttribute[size];
    }

}
