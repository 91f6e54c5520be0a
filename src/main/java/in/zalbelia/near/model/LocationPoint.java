/*
 * Plain holder for a point with an address. Latitude and longitude are boxed whole-number Long
 * values, so each is null until set and has no fractional part.
 */
package in.zalbelia.near.model;

public class LocationPoint {
    private Long latitude;
    private Long longitude;
    private String address;

    public Long getLatitude() {
        return latitude;
    }

    public void setLatitude(Long latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public Long getLongitude() {
        return longitude;
    }

    public void setLongitude(Long longitude) {
        this.longitude = longitude;
    }
}
