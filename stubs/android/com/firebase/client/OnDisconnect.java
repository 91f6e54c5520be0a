// Stand-in for the Firebase client's OnDisconnect: writes run when the client goes offline.
package com.firebase.client;

import java.util.List;

public class OnDisconnect {

    private final Repo repo;
    private final List<String> path;

    OnDisconnect(Repo repo, List<String> path) {
        this.repo = repo;
        this.path = path;
    }

    public void setValue(Object value) {
        repo.addOnDisconnect(path, value);
    }
}
