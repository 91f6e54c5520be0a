/*
 * Creator held in ServiceProvider.CREATOR: createFromParcel goes through readFromParcel to
 * ServiceProvider's Parcel constructor, and newArray allocates a null-filled ServiceProvider array
 * of the requested size.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceProviderCreator implements Parcelable.Creator {

    @Override
    public ServiceProvider createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public ServiceProvider[] newArray(int size) {
        return newServiceProviderArray(size);
    }

    public ServiceProvider readFromParcel(Parcel source) {
        return new ServiceProvider(source);
    }

    public ServiceProvider[] newServiceProviderArray(int size) {
        return new ServiceProvider[size];
    }

}
