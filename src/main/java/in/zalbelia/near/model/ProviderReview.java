/*
 * Mutable record of one review: reviewer id, name and photo URL, review text, creation time,
 * review count, rating and review id, filled through setters. Only name, description, rating and
 * photo URL have getters, so the other fields can be set but not read back through this class.
 */
package in.zalbelia.near.model;

public class ProviderReview {

    private Long userId;
    private String description;
    private String profilePhotoUrl;
    private String creationTime;
    private String name;
    private Long reviewCount;
    /**
     * Boxed, so callers that unbox getRating into a double need a null check.
     */
    private Double rating;
    private Long reviewId;

    public String getName() {
        return name;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setReviewId(Long reviewId) {
        this.reviewId = reviewId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getRating() {
        return rating;
    }

    public void setReviewCount(Long reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public void setProfilePhotoUrl(String profilePhotoUrl) {
        this.profilePhotoUrl = profilePhotoUrl;
    }
}
