/*
 * Adds a review date, text and reviewer name to the fields inherited from ResultGroup.
 */
package in.zalbelia.near.model;

public class ServiceProviderReview extends ResultGroup {

    private String reviewDate;
    private String reviewText;
    private String reviewerName;

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public String getReviewText() {
        return reviewText;
    }

    @Override
    public String toString() {
        // type, name and active come from the ResultGroup hierarchy; the review date and text are
        // left out of this text form.
        return type + " " + name + " " + reviewerName + " " + active;
    }
}
