/*
 * Plain holder for one labelled value with its unit, all stored as strings; LeadSection groups
 * these, and every field stays null until set.
 */
package in.zalbelia.near.model;

public class LeadItem {
    private String label;
    private String value;
    private String unit;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
