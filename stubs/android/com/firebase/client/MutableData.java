// Stand-in for the Firebase client's MutableData: the value a transaction reads and sets.
package com.firebase.client;

public class MutableData {

    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return Repo.copy(value);
    }

    public void setValue(Object value) {
        this.value = Repo.normalize(value);
    }
}
