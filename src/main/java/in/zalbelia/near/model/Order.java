/*
 * Parcelable order record that combines customer, delivery, payment, schedule and pricing fields
 * with a nested OrderListing and a list of OrderAttribute entries. writeToParcel and the Parcel
 * constructor must walk the fields in the same sequence, with matching read and write methods.
 * OrderCreator, held in CREATOR, calls that constructor when Android unparcels an Order. Several
 * getters return a field under another name, such as getTotal for price, so a getter's name does
 * not always match its field.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Order implements Parcelable {
    private String orderId;
    private String orderNumber;
    private String status;

    /**
     * Null until set, so callers that unbox these timestamps must check for null.
     */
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

    /**
     * The nested listing is parcelled with writeParcelable, so its own field order lives in
     * OrderListing and is written inside this parcel.
     */
    private OrderListing listing;
    private String currency;

    /**
     * Attributes travel as a generic list: each element is written with its class name and read
     * back using OrderAttribute's class loader.
     */
    private List<OrderAttribute> attributes;

    private String date;
    private String area;
    private String scheduleDate;
    private String scheduleTimeSlot;
    private String serviceName;
    private String servicePrimaryPhoto;
    private String priceUnit;
    private String statusMessage;
    /**
     * Price and the two deductions are separate boxed values, and no method in this class
     * subtracts the coupon or wallet amounts from price.
     */
    private Long price;
    private Long couponDiscount;
    private Long walletAmountDebit;

    /**
     * Android finds the creator through this public static field, so it must keep the name
     * CREATOR.
     */
    public static final Parcelable.Creator<Order> CREATOR = new OrderCreator();

    /**
     * Leaves every field null, including attributes and listing, until the setters run.
     */
    public Order() {
    }

    /**
     * Mirror of writeToParcel: three strings, three longs, nine strings, the listing, the
     * attribute list, eight strings and three longs.
     */
    public Order(Parcel in) {
        this.orderId = in.readString();
        this.orderNumber = in.readString();
        this.status = in.readString();
        // Each readValue result is cast to Long, so if the matching write ever stores another
        // type, the cast throws ClassCastException here.
        this.createdAt = (Long) in.readValue(Long.class.getClassLoader());
        this.updatedAt = (Long) in.readValue(Long.class.getClassLoader());
        this.deliveredAt = (Long) in.readValue(Long.class.getClassLoader());
        this.customerName = in.readString();
        this.customerPhone = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.pincode = in.readString();
        this.notes = in.readString();
        this.paymentMode = in.readString();
        this.paymentStatus = in.readString();
        this.currency = in.readString();
        // A listing that was null when written with writeParcelable comes back null here.
        this.listing = (OrderListing) in.readParcelable(OrderListing.class.getClassLoader());
        // A fresh list is created first because readList appends into the list it is given. As a
        // result attributes is never null after unparcelling, even if it was null when written.
        this.attributes = new ArrayList<OrderAttribute>();
        in.readList(this.attributes, OrderAttribute.class.getClassLoader());
        // The strings from date through statusMessage must keep this order to match the eight
        // writes that follow writeList.
        this.date = in.readString();
        this.area = in.readString();
        this.scheduleDate = in.readString();
        this.scheduleTimeSlot = in.readString();
        this.serviceName = in.readString();
        this.servicePrimaryPhoto = in.readString();
        this.priceUnit = in.readString();
        this.statusMessage = in.readString();
        this.price = (Long) in.readValue(Long.class.getClassLoader());
        this.couponDiscount = (Long) in.readValue(Long.class.getClassLoader());
        this.walletAmountDebit = (Long) in.readValue(Long.class.getClassLoader());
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

    /**
     * Stores the caller's list itself, so later edits to that list show through getAttributes and
     * appear in the next parcel written.
     */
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

    public String getStatus() {
        return status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Returns statusMessage, not status; getStatus returns the separate status field.
     */
    public String getStatusLabel() {
        return statusMessage;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the free-text date field set by setDate, not createdAt.
     */
    public String getPlacedDate() {
        return date;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleTimeSlot(String scheduleTimeSlot) {
        this.scheduleTimeSlot = scheduleTimeSlot;
    }

    public String getScheduleTimeSlot() {
        return scheduleTimeSlot;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServicePrimaryPhoto(String servicePrimaryPhoto) {
        this.servicePrimaryPhoto = servicePrimaryPhoto;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    /**
     * Returns the stored price unchanged, without applying couponDiscount or walletAmountDebit:
     * with price 500, coupon 50 and wallet 20 it still returns 500.
     */
    public Long getTotal() {
        return price;
    }

    public void setCouponDiscount(Long couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public Long getCouponDiscount() {
        return couponDiscount;
    }

    public void setWalletAmountDebit(Long walletAmountDebit) {
        this.walletAmountDebit = walletAmountDebit;
    }

    /**
     * Returns walletAmountDebit, the value set by setWalletAmountDebit.
     */
    public Long getWalletDiscount() {
        return walletAmountDebit;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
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
        // Boxed values are written with writeValue, so unset (null) ones survive parcelling.
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        dest.writeValue(deliveredAt);

        dest.writeString(customerName);
        dest.writeString(customerPhone);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(pincode);
        dest.writeString(notes);
        dest.writeString(paymentMode);
        dest.writeString(paymentStatus);
        dest.writeString(currency);

        // flags is passed on unchanged to OrderListing's writeToParcel.
        dest.writeParcelable(listing, flags);
        // This must be read back with readList and a class loader that can load OrderAttribute, as
        // the constructor does.
        dest.writeList(attributes);
        dest.writeString(date);
        dest.writeString(area);
        dest.writeString(scheduleDate);
        dest.writeString(scheduleTimeSlot);
        dest.writeString(serviceName);
        dest.writeString(servicePrimaryPhoto);
        dest.writeString(priceUnit);
        dest.writeString(statusMessage);
        // These three writes pair with the last three readValue casts to Long in the constructor.
        dest.writeValue(price);
        dest.writeValue(couponDiscount);
        dest.writeValue(walletAmountDebit);

    }
}
