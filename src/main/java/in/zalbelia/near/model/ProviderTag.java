/*
 * Holds one tag label, reachable both as a public field and through accessors.
 */
package in.zalbelia.near.model;

public class ProviderTag {

    public String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
