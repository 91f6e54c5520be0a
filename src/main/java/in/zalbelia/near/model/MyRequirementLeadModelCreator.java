/*
 * Creator stored in MyRequirementLeadModel.CREATOR: createFromParcel delegates to readFromParcel,
 * which calls the model's package-private Parcel constructor, and newArray delegates to a method
 * that allocates a null-filled typed array.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MyRequirementLeadModelCreator implements Parcelable.Creator {

    @Override
    public MyRequirementLeadModel createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public MyRequirementLeadModel[] newArray(int size) {
        return newMyRequirementLeadModelArray(size);
    }

    public MyRequirementLeadModel readFromParcel(Parcel source)
    {
        return new MyRequirementLeadModel(source);
    }

    public MyRequirementLeadModel[] newMyRequirementLeadModelArray(int size) {
        return new MyRequirementLeadModel[size];
    }
}
