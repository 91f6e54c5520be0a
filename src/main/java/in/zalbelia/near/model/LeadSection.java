package in.zalbelia.near.model;

import java.util.List;

/**
 * Titled group of attribute values. setItems stores the given list itself, and items is null until set.
 */
public class LeadSection {
    private String title;
    private String description;
    private List<LeadItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<LeadItem> items) {
        this.items = items;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<LeadItem> getItems() {
        return items;
    }
}
