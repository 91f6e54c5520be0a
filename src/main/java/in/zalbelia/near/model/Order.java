package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Order with its customer, payment, listing and attribute data. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, or every later field shifts.
 */
public class Order implements Parcelable {
    private String orderId;
    private String orderNumber;
    private String status;

    private Long createdAt;
    private Long updatedAt;
    private Long deliveredAt;

    private String customerName;
    private String customerPhone;

    private String address;
    private String city;
    private String pincode;
    private String notes;

    private String paymentMode;
    private String paymentStatus;

    private OrderListing listing;
    private String currency;

    private List<OrderAttribute> attributes;

    public static final Parcelable.Creator<Order> CREATOR = new OrderCreator();

    public Order() {
    }

    /**
     * Mirror of writeToParcel: three strings, three longs, nine strings, the listing, then the
     * attribute list.
     */
    public Order(Parcel in) {
        this.orderId = in.readString();
        this.orderNumber = in.readString();
        this.status = in.readString();
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        this.deliveredAt = in.readLong();
        this.customerName = in.readString();
        this.customerPhone = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.pincode = in.readString();
        this.notes = in.readString();
        this.paymentMode = in.readString();
        this.paymentStatus = in.readString();
        this.currency = in.readString();
        // OrderListing's class loader is passed so its CREATOR can be found. listing comes back
        // null if null was written.
        this.listing = (OrderListing) in.readParcelable(OrderListing.class.getClassLoader());
        // A fresh list is filled in place, so attributes is never null after reading.
        this.attributes = new ArrayList<OrderAttribute>();
        in.readList(this.attributes, OrderAttribute.class.getClassLoader());
    }

    public String getOrderId() {
        return orderId;
    }

    public void setListing(OrderListing listing) {
        this.listing = listing;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAttributes(List<OrderAttribute> attributes) {
        this.attributes = attributes;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setDeliveredAt(Long deliveredAt) {
        this.deliveredAt = deliveredAt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Long getDeliveredAt() {
        return deliveredAt;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public OrderListing getListing() {
        return listing;
    }

    public List<OrderAttribute> getAttributes() {
        return attributes;
    }

    public String getNotes() {
        return notes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderNumber);
        dest.writeString(status);
        // The three timestamps are unboxed, so each must be non-null before parcelling or this
        // throws NullPointerException.
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeLong(deliveredAt);

        dest.writeString(customerName);
        dest.writeString(customerPhone);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(pincode);
        dest.writeString(notes);
        dest.writeString(paymentMode);
        dest.writeString(paymentStatus);
        dest.writeString(currency);

        dest.writeParcelable(listing, flags);
        // Each attribute is written as a value by writeList, so elements must be types Parcel can
        // write, such as OrderAttribute.
        dest.writeList(attributes);

    }
}
