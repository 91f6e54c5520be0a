/*
 * Passes the initial window of the user's latest messages, and each later one, to ChatService
 * through notifyNewMessage, counts them, records the first key as the paging pivot and signals
 * load complete at the hundredth. Other child events are ignored and cancellations go to
 * handleAuthError.
 */
package in.zalbelia.near.service;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;

import in.zalbelia.near.model.ConversationMessage;

import java.util.Map;

class NewMessagesListener implements ChildEventListener {

    final ChatService service;

    NewMessagesListener(ChatService service) {
        this.service = service;
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        // A child that cannot be parsed throws and is skipped without being counted.
        Map<String, Object> messageMap = (Map<String, Object>) dataSnapshot.getValue();
        ConversationMessage message;
        try {
            message = new ConversationMessage((String) messageMap.get("from"), (Long) messageMap.get("timestamp"),
                    (String) messageMap.get("type"), (String) messageMap.get("content"),
                    (String) messageMap.get("status"));
            if(message != null) {
                this.service.notifyNewMessage(message);
                service.loadedMessageCount++;
                // The first child of the key-ordered window is its oldest, so its key becomes the
                // endAt pivot for loadOlderMessages.
                if(service.lastMessageKey == null) {
                    service.lastMessageKey = dataSnapshot.getKey();
                }
                // The test is for exactly 100, and later live messages push the count past it, so
                // load complete goes out at most once per subscription.
                if(service.loadedMessageCount == 100) {
                    service.sendLoadComplete();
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
