// Stand-in for the Firebase client's ChildEventListener.
package com.firebase.client;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildKey);

    void onChildChanged(DataSnapshot snapshot, String previousChildKey);

    void onChildRemoved(DataSnapshot snapshot);

    /**
     * The in-memory Repo never calls onChildMoved or onCancelled; the real client calls
     * onCancelled when the server refuses a read.
     */
    void onChildMoved(DataSnapshot snapshot, String previousChildKey);

    void onCancelled(FirebaseError error);
}
