/*
 * Parcelable snapshot of a requirement lead: customer, category, place, mobile, budget, tags and
 * photos. Its only operations are writing itself to a Parcel and being rebuilt from one by the
 * creator in CREATOR, which reads the fields in the same order they are written.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyRequirementLeadModel implements Parcelable {

    public static final Parcelable.Creator CREATOR =new MyRequirementLeadModelCreator();
    private String customerName;
    /**
     * These three start as empty strings and the other strings start as null; writeString and
     * readString keep both states across parcelling.
     */
    private String subcategory = "";
    private String category = "";
    private String requirementTitle = "";
    private String city;
    private String locality;
    private String pincode;
    private String mobile;
    private double budget;
    private ArrayList<String> tags;
    private ArrayList<String> photos;
    public MyRequirementLeadModel() {
    }
    /**
     * Package-private, so only this package, including the creator, builds instances from a
     * Parcel. tags and photos are always non-null lists after it runs.
     */
    MyRequirementLeadModel(Parcel in)
    {
        this.customerName= in.readString();
        this.subcategory= in.readString();
        this.category= in.readString();
        this.requirementTitle= in.readString();
        this.city= in.readString();
        this.locality= in.readString();
        this.pincode= in.readString();
        this.mobile= in.readString();
        this.budget= in.readDouble();
        this.tags= new ArrayList<String>();
        in.readStringList(this.tags);
        this.photos= new ArrayList<String>();
        in.readStringList(this.photos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerName);
        dest.writeString(subcategory);
        dest.writeString(category);
        dest.writeString(this.requirementTitle);
        dest.writeString(city);
        dest.writeString(locality);
        dest.writeString(pincode);
        dest.writeString(mobile);
        dest.writeDouble(budget);
        dest.writeStringList(tags);
        dest.writeStringList(photos);
    }
}
