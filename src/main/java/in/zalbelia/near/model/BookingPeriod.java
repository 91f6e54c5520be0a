/*
 * Plain holder for a named, coded and labelled period whose start and end are kept as boxed Long
 * values. It has no parcelling, and toString joins only the three strings.
 */
package in.zalbelia.near.model;

/**
 * Trending service with optional start and end values. Both are boxed and null until set.
 */
public class BookingPeriod {
    private String name;
    private String code;
    private String label;
    private Long startDate;
    private Long endDate;

    public String getLabel() {
        return label;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    @Override
    public String toString() {
        // Joins name, code and label with single spaces, and unset fields print as "null", so name
        // "A", code unset and label "B" give "A null B".
        return this.name + " " + this.code + " " + this.label;
    }
}
