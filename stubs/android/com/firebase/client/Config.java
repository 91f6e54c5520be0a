// Stand-in for the Firebase client's Config: the tree is in memory for the process whatever is set here.
package com.firebase.client;

public class Config {

    Config() {
    }

    public void setPersistenceEnabled(boolean persistenceEnabled) {
    }
}
