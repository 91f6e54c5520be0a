/*
 * Parcelable service-provider profile holding contact details, boxed numeric facts, a three-state
 * verified flag and a list of ServiceProviderPhotoModel photos. writeToParcel and the Parcel
 * constructor walk the same field sequence, writing strings with writeString and boxed values with
 * writeValue. ServiceProviderCreator in CREATOR calls that constructor on unparcelling. Getters
 * return stored values unchanged, and setPhotos keeps the caller's list.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ServiceProvider implements Parcelable {
    private String name;
    private String ownerName;
    private String email;
    private String phone;
    private String address;

    /**
     * rating and distanceKm are Double while the counts are Long, and the constructor's casts
     * depend on these exact boxed types.
     */
    private Double rating;
    private String website;
    private Long experienceYears;
    private Long teamSize;

    private String description;
    private String category;
    private Long priceFrom;

    private Double distanceKm;

    private Long totalBookings;
    /**
     * Boxed Boolean with three states: null when unset, true or false. Unboxing a null throws
     * NullPointerException.
     */
    private Boolean verified;

    private String serviceArea;
    private String timings;
    private List<ServiceProviderPhotoModel> photos;

    /**
     * Parcel finds the creator through this public static field named CREATOR.
     */
    public static final Parcelable.Creator<ServiceProvider> CREATOR = new ServiceProviderCreator();

    /**
     * Leaves every field null, including photos.
     */
    public ServiceProvider() {
    }

    public ServiceProvider(Parcel in) {
        this.name = in.readString();
        this.ownerName = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        // Numeric fields and verified are read as values, so unset (null) ones come back null.
        this.rating = (Double) in.readValue(Double.class.getClassLoader());
        this.website = in.readString();
        // Each cast must match the type written at this position; reading a Double write as a Long
        // throws ClassCastException.
        this.experienceYears = (Long) in.readValue(Long.class.getClassLoader());
        this.teamSize = (Long) in.readValue(Long.class.getClassLoader());
        this.description = in.readString();
        this.category = in.readString();
        this.priceFrom = (Long) in.readValue(Long.class.getClassLoader());
        this.distanceKm = (Double) in.readValue(Double.class.getClassLoader());
        this.totalBookings = (Long) in.readValue(Long.class.getClassLoader());
        this.verified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.serviceArea = in.readString();
        this.timings = in.readString();
        // Starts from a new list because readList appends into it, so photos is never null after
        // unparcelling.
        this.photos = new ArrayList<>();
        // The class loader lets readList rebuild each ServiceProviderPhotoModel through its
        // CREATOR.
        in.readList(this.photos,ServiceProviderPhotoModel.class.getClassLoader());

    }

    public String getName() {
        return name;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public void setExperienceYears(Long experienceYears) {
        this.experienceYears = experienceYears;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the list reference, so later edits by the caller show through getPhotos and appear in
     * the next parcel written.
     */
    public void setPhotos(List<ServiceProviderPhotoModel> photos) {
        this.photos = photos;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setDistanceKm(Double distanceKm) {
        this.distanceKm = distanceKm;
    }

    public void setTeamSize(Long teamSize) {
        this.teamSize = teamSize;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getEmail() {
        return email;
    }

    public void setTotalBookings(Long totalBookings) {
        this.totalBookings = totalBookings;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getRating() {
        return rating;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebsite() {
        return website;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getExperienceYears() {
        return experienceYears;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Long getTeamSize() {
        return teamSize;
    }

    public void setServiceArea(String serviceArea) {
        this.serviceArea = serviceArea;
    }

    public String getDescription() {
        return description;
    }

    public void setTimings(String timings) {
        this.timings = timings;
    }

    public String getCategory() {
        return category;
    }

    /**
     * May be null, and the value is kept exactly as set, with no rounding or conversion.
     */
    public Double getDistanceKm() {
        return distanceKm;
    }

    public Long getTotalBookings() {
        return totalBookings;
    }

    /**
     * Returns the stored Boolean unchanged, so the result can be null.
     */
    public Boolean getVerified() {
        return verified;
    }

    public String getServiceArea() {
        return serviceArea;
    }

    public List<ServiceProviderPhotoModel> getPhotos() {
        return photos;
    }

    public String getTimings() {
        return timings;
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor read for read, so adding a field means
        // inserting its write and its read at the same position.
        dest.writeString(name);
        dest.writeString(ownerName);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(address);
        // Boxed values are written with writeValue, so unset (null) ones survive parcelling.
        dest.writeValue(rating);
        dest.writeString(website);
        dest.writeValue(experienceYears);
        dest.writeValue(teamSize);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeValue(priceFrom);
        dest.writeValue(distanceKm);
        dest.writeValue(totalBookings);
        dest.writeValue(verified);
        dest.writeString(serviceArea);
        dest.writeString(timings);
        // writeList writes each photo with its class name, which readList in the constructor needs
        // in order to find the right CREATOR.
        dest.writeList(photos);
    }
}
