// Stand-in for the Firebase client's DataSnapshot: a copy of a node of the in-memory tree.
package com.firebase.client;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** HashMap for a node with children, else Long, Double, Boolean or String; null when absent. */
    public Object getValue() {
        return Repo.copy(value);
    }
}
