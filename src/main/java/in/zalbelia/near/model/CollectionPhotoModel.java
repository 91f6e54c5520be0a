/*
 * Carries a photo's url and caption across Android Parcels, with CREATOR as the entry point the
 * platform uses to rebuild instances.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Photo of a collection: url then caption in the Parcel, as in ServiceProviderPhotoModel.
 */
public class CollectionPhotoModel implements Parcelable {
    private String url;
    private String caption;

    public static final Parcelable.Creator<CollectionPhotoModel> CREATOR = new CollectionPhotoModelCreator();

    /**
     * Reads must mirror writeToParcel field for field; swapping them would put the caption into
     * url.
     */
    public CollectionPhotoModel(Parcel in) {
        this.url = in.readString();
        this.caption = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.caption);
    }
}
