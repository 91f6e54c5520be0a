/*
 * Plain holder for search criteria: keyword, location, category, sort order and two boolean
 * switches. toString joins all of them except location into one line.
 */
package in.zalbelia.near.model;

/**
 * An offer shown on the home screen. Both flags default to false and the strings stay null until set.
 */
public class SearchFilter {
    private String keyword;
    private String location;
    private String category;
    /**
     * sortOrder is stored as free text, and no method here parses or checks it.
     */
    private String sortOrder;

    private boolean onlyVerified;
    private boolean openNow;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnlyVerified(boolean onlyVerified) {
        this.onlyVerified = onlyVerified;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOpenNow(boolean openNow) {
        this.openNow = openNow;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isOnlyVerified() {
        return onlyVerified;
    }

    public boolean isOpenNow() {
        return openNow;
    }

    @Override
    public String toString() {
        // Leaves out location and puts openNow before onlyVerified, so keyword "tea", category
        // unset, sortOrder "near", openNow true and onlyVerified false give "tea null near true
        // false".
        return this.keyword + " " + this.category + " " + this.sortOrder + " " + this.openNow + " " + this.onlyVerified;
    }
}
