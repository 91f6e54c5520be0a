/*
 * Creator held in OrderListing.CREATOR: createFromParcel passes through readFromParcel to the
 * Parcel constructor, and newArray returns a null-filled OrderListing array of the given size.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderListingCreator implements Parcelable.Creator {
    @Override
    public OrderListing createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public OrderListing[] newArray(int size) {
        return newOrderListingArray(size);
    }

    public OrderListing readFromParcel(Parcel source)
    {
        return new OrderListing(source);
    }

    public OrderListing[] newOrderListingArray(int size) {
        return new OrderListing[size];
    }

}
