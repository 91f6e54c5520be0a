package in.zalbelia.near.model;

/**
 * Every field is a boxed type, so an unset value stays null rather than zero.
 */
public class ServiceProvider2 {

    private Long providerId;
    private String description;
    private String address;
    private String phone;
    private String name;
    private Long reviewCount;
    private Double rating;
    private Long categoryId;

    public String getName() {
        return name;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public void setProviderId(Long providerId) {
        this.providerId = providerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null until setRating is called, so unboxing it straight into a double throws.
     */
    public Double getRating() {
        return rating;
    }

    public void setReviewCount(Long reviewCount) {
        this.reviewCount = reviewCount;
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
}
