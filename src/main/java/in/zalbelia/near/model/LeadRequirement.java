/*
 * Plain holder for a requested service: text fields, a LocationPoint, a boxed budget and four
 * lists built from strings, LeadSection, TagPair and QuantityRange. It is not Parcelable, and no
 * method in it checks or combines the fields.
 */
package in.zalbelia.near.model;

import java.util.List;

/**
 * Service detail with free text, keywords, sections, options and time slots. The list setters
 * keep the caller's lists without copying, so the getters return those same lists.
 */
public class LeadRequirement {
    private String title;
    private String subtitle;
    private String category;
    /**
     * location is kept by reference, so changes made to the LocationPoint after setLocation show
     * through getLocation.
     */
    private LocationPoint location;
    /**
     * Boxed, so an unset budget stays null rather than 0, and callers that unbox it must check for
     * null first.
     */
    private Long budget;
    private String description;
    private List<String> keywords;

    /**
     * Each LeadSection carries its own titled list of LeadItem values, which gives a two-level
     * structure.
     */
    private List<LeadSection> sections;

    /**
     * options holds key/value TagPair entries, and ranges holds labelled QuantityRange
     * minimum/maximum pairs.
     */
    private List<TagPair> options;
    private List<QuantityRange> ranges;

    public String getSubtitle() {
        return subtitle;
    }

    public void setLocation(LocationPoint location) {
        this.location = location;
    }

    public LocationPoint getLocation() {
        return location;
    }

    public void setBudget(Long budget) {
        this.budget = budget;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public String getCategory() {
        return category;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSections(List<LeadSection> sections) {
        this.sections = sections;
    }

    public Long getBudget() {
        return budget;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setOptions(List<TagPair> options) {
        this.options = options;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRanges(List<QuantityRange> ranges) {
        this.ranges = ranges;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<LeadSection> getSections() {
        return sections;
    }

    public List<TagPair> getOptions() {
        return options;
    }

    public List<QuantityRange> getRanges() {
        return ranges;
    }
}
