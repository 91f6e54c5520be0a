/*
 * Watches the newest message in the user's list and shows a system notification for one sent by
 * anyone other than the user, but only while the service's isActive flag is set. Change, removal
 * and move events are ignored, and cancellations go to handleAuthError.
 */
package in.zalbelia.near.service;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;

import in.zalbelia.near.model.ConversationMessage;

import java.util.Map;

class LatestMessageListener implements ChildEventListener {

    final ChatService service;

    LatestMessageListener(ChatService service) {
        this.service = service;
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        // Each child is a map with from, timestamp, type, content and status keys; a missing map
        // or a value of the wrong type throws, and the catch skips that message.
        Map<String, Object> messageMap = (Map<String, Object>) dataSnapshot.getValue();
        ConversationMessage message;
        try {
            message = new ConversationMessage((String) messageMap.get("from"), (Long) messageMap.get("timestamp"),
                    (String) messageMap.get("type"), (String) messageMap.get("content"),
                    (String) messageMap.get("status"));
            if(message != null) {
                // The sender is compared with userId ignoring case, so the user's own messages
                // never notify.
                if (!message.getFrom().equalsIgnoreCase(service.userId)) {
                    if(service.isActive) {
                        service.showNotification(message);
                    }
                }
            }
        }
        catch(Exception ex) {
        }
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {

    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
        service.handleAuthError(firebaseError.getCode());
    }
}
