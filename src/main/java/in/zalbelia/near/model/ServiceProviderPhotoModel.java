/*
 * Parcelable photo entry with a URL and a caption, used in ServiceProvider's photo list.
 * writeToParcel writes url then caption, and the Parcel constructor reads them back in that order.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceProviderPhotoModel implements Parcelable {
    private String url;
    private String caption;

    /**
     * ServiceProvider's readList finds this public static CREATOR to rebuild each photo.
     */
    public static final Parcelable.Creator<ServiceProviderPhotoModel> CREATOR = new ServiceProviderPhotoModelCreator();

    public ServiceProviderPhotoModel() {
    }

    public ServiceProviderPhotoModel(Parcel in) {
        this.url = in.readString();
        this.caption = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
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
