/*
 * Parcelable listing snapshot holding text, two string lists, price, rating and counters. The
 * Parcel constructor and writeToParcel must keep a single field sequence, and OrderListingCreator
 * in CREATOR calls that constructor when Order's readParcelable rebuilds the listing.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Listing shown inside an order and parcelled as part of Order. Field order is title, subtitle,
 * description, image URLs, locality, contact number, price, createdAt, uuid, primary photo, city,
 * phone numbers, rating, review count.
 */
public class OrderListing implements Parcelable {
    private String title;
    private String subtitle;
    private String description;
    private List<String> imageUrls;
    private String locality;
    private String contactNumber;
    /**
     * price, createdAt, rating and reviewCount are primitives, so an unset value is 0 rather than
     * null and is parcelled as 0.
     */
    private double price;
    private long createdAt;
    private String uuid;
    private String primaryPhoto;
    private String city;
    /**
     * Both lists are stored by reference through their setters, so edits the caller makes later
     * show through the getters.
     */
    private List<String> phoneNumbers;
    private double rating;
    private long reviewCount;

    /**
     * Parcel looks up this public static field named CREATOR to rebuild an OrderListing.
     */
    public static final Parcelable.Creator<OrderListing> CREATOR = new OrderListingCreator();

    public OrderListing() {
    }

    public OrderListing(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.description = in.readString();
        // A fresh list is needed because readStringList fills the list it is given, so imageUrls
        // is never null after unparcelling.
        this.imageUrls = new ArrayList<String>();
        in.readStringList(this.imageUrls);
        this.locality = in.readString();
        this.contactNumber = in.readString();
        // Each read must use the same type and position as its write, or this field and the ones
        // after it come back wrong.
        this.price = in.readDouble();
        this.createdAt = in.readLong();
        this.uuid = in.readString();
        this.primaryPhoto = in.readString();
        this.city = in.readString();
        // Same pattern as imageUrls: phoneNumbers is a non-null list after reading.
        this.phoneNumbers = new ArrayList<String>();
        in.readStringList(this.phoneNumbers);
        this.rating = in.readDouble();
        this.reviewCount = in.readLong();
    }

    public String getTitle() {
        return title;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getLocality() {
        return locality;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Returned as a primitive long, so an unset createdAt reads as 0.
     */
    public long getCreatedAt() {
        return createdAt;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns primaryPhoto, the single photo set by setPrimaryPhoto, not an entry of imageUrls.
     */
    public String getImageUrl() {
        return primaryPhoto;
    }

    public void setPrimaryPhoto(String primaryPhoto) {
        this.primaryPhoto = primaryPhoto;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public double getRating() {
        return rating;
    }

    public void setReviewCount(long reviewCount) {
        this.reviewCount = reviewCount;
    }

    public long getReviewCount() {
        return reviewCount;
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same sequence the Parcel constructor reads, so a new field must be added
        // at the same position in both.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.description);
        dest.writeStringList(this.imageUrls);
        dest.writeString(this.locality);
        dest.writeString(this.contactNumber);
        dest.writeDouble(this.price);
        dest.writeLong(this.createdAt);
        dest.writeString(this.uuid);
        dest.writeString(this.primaryPhoto);
        dest.writeString(this.city);
        // writeStringList pairs with readStringList in the constructor.
        dest.writeStringList(this.phoneNumbers);
        dest.writeDouble(this.rating);
        dest.writeLong(this.reviewCount);
    }
}
