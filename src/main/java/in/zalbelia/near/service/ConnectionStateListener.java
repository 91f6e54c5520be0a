/*
 * Reacts to the client's connection flag: whenever it turns true and a user id is known, the user
 * is marked online and the server is asked to set online to false when this connection drops.
 * Cancellation errors go to handleAuthError.
 */
package in.zalbelia.near.service;

import android.text.TextUtils;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

class ConnectionStateListener implements ValueEventListener {

    final ChatService service;

    ConnectionStateListener(ChatService service) {
        this.service = service;
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
        service.handleAuthError(firebaseError.getCode());
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        boolean connected = (Boolean) dataSnapshot.getValue();
        if (connected) {
            if (!TextUtils.isEmpty(service.userId)) {
                try {
                    service.setOnlineStatus(connected);
                    final Firebase statusRef = service.firebaseRef.child("/near/user/chat/" + service.userId).child("online");
                    // Disconnect operations run once and are then cleared, so registering again on
                    // every reconnect keeps the flag right after later drops.
                    statusRef.onDisconnect().setValue(false);
                } catch (Exception ex) {
                }
            }
        }
    }
}
