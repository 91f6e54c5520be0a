package in.zalbelia.near.model;

/**
 * Name, phone and address with an optional lowest price. location stays null unless setLocation
 * is called.
 */
public class ContactDetails {
    private String name;
    private String phone;
    private String address;
    private LocationPoint location;

    public String getName() {
        return name;
    }

    public void setLocation(LocationPoint location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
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

    public LocationPoint getLocation() {
        return location;
    }


}
