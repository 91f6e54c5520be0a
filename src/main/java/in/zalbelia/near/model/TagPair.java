/*
 * Plain key/value pair of strings, used for LeadRequirement's options; both fields stay null until
 * set.
 */
package in.zalbelia.near.model;

public class TagPair {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
