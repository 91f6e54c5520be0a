/*
 * Plain holder for a labelled numeric range with a unit. minimum and maximum are primitive ints
 * that default to 0, and no method checks that minimum does not exceed maximum.
 */
package in.zalbelia.near.model;

public class QuantityRange {
    private String label;
    private String unit;
    private int minimum;
    private int maximum;

    public String getLabel() {
        return label;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUnit() {
        return unit;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }
}
