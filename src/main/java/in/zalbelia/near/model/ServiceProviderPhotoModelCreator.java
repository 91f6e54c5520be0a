/*
 * Rebuilds ServiceProviderPhotoModel objects from a Parcel by handing the Parcel to the model's
 * Parcel constructor, and makes typed arrays for the Parcelable framework.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Custom parcelable creator for ServiceProviderPhotoModel
 */
final class ServiceProviderPhotoModelCreator implements Parcelable.Creator<ServiceProviderPhotoModel> {

    public ServiceProviderPhotoModel createFromParcel(Parcel in) {
        return new ServiceProviderPhotoModel(in);
    }

    public ServiceProviderPhotoModel[] newArray(int size) {
        // The new array holds size null slots.
        return new ServiceProviderPhotoModel[size];
    }
};
