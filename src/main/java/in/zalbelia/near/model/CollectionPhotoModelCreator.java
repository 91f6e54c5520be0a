/*
 * Parcel creator that rebuilds CollectionPhotoModel objects: createFromParcel hands the parcel to
 * the model's Parcel constructor through readFromParcel, and newArray returns a null-filled typed
 * array of the requested size.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CollectionPhotoModelCreator implements Parcelable.Creator {

    @Override
    public CollectionPhotoModel createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public CollectionPhotoModel[] newArray(int size) {
        return newCollectionPhotoModelArray(size);
    }

    public CollectionPhotoModel readFromParcel(Parcel source) {
        return new CollectionPhotoModel(source);
    }

    public CollectionPhotoModel[] newCollectionPhotoModelArray(int size) {
        return new CollectionPhotoModel[size];
    }

}
