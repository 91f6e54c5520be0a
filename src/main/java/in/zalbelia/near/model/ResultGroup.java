/*
 * Named, typed group of ServiceProviderReview items with active and featured flags. The fields are
 * protected, so subclasses and classes in the same package can reach them directly, and toString
 * prints only type, name and active.
 */
package in.zalbelia.near.model;

import java.util.List;

/**
 * Named group of catalogs. setItems keeps the caller's list itself, so later changes to that list
 * show through getItems.
 */
public class ResultGroup {
    protected String name;
    protected String type;
    /**
     * Primitive flags, so both are false until set.
     */
    protected boolean active;
    protected boolean featured;
    protected List<ServiceProviderReview> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<ServiceProviderReview> items) {
        this.items = items;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public List<ServiceProviderReview> getItems() {
        return items;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFeatured() {
        return featured;
    }

    @Override
    public String toString() {
        // Joins type, name and active with spaces, so type "top", name unset and active true give
        // "top null true".
        return this.type + " " + this.name + " " + this.active;
    }
}
