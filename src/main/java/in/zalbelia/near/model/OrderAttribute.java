/*
 * Parcelable name/value pair attached to an Order. writeToParcel writes name then value, and the
 * Parcel constructor, reached through OrderAttributeCreator, reads them back in that order.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderAttribute implements Parcelable {
    private String name;
    private String value;
    /**
     * Public static CREATOR is what Order's readList uses to rebuild each attribute.
     */
    public static final Parcelable.Creator<OrderAttribute> CREATOR = new OrderAttributeCreator();
    public OrderAttribute() {
    }

    public OrderAttribute(Parcel in)
    {
        this.name=in.readString();
        this.value=in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }
}
