// Stand-in for the Firebase client's Query (com.firebase.client 2.x): listeners on a path of the in-memory tree.
package com.firebase.client;

import java.util.List;

/** Children always come in key order here (nothing sets priorities), so orderByKey() keeps the query as it is. */
public class Query {

    final Repo repo;
    final List<String> path;
    final String endAt;
    final int limit;

    Query(Repo repo, List<String> path, String endAt, int limit) {
        this.repo = repo;
        this.path = path;
        this.endAt = endAt;
        this.limit = limit;
    }

    public Query orderByKey() {
        return new Query(repo, path, endAt, limit);
    }

    public Query limitToLast(int limit) {
        return new Query(repo, path, endAt, limit);
    }

    public Query endAt(String key) {
        return new Query(repo, path, key, limit);
    }

    /** The whole tree is in memory already. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        repo.addListener(this, listener, null, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.addListener(this, listener, null, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        repo.addListener(this, null, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        repo.removeListener(this, listener);
    }
}
