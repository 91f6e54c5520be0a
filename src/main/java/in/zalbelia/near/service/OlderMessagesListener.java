/*
 * Receives one page of older messages ending at a pivot key and forwards each to the client at a
 * list position, skipping the pivot itself. It updates ChatService's shared paging state: the
 * first forwarded key becomes the next pivot, and loadedMessageCount supplies the positions. Other
 * child events are ignored and cancellations go to handleAuthError.
 */
package in.zalbelia.near.service;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;

import in.zalbelia.near.model.ConversationMessage;

import java.util.Map;

class OlderMessagesListener implements ChildEventListener {

    final ChatService service;
    /**
     * Key the query ended at; the child with this key is counted but not forwarded.
     */
    final String startKey;

    OlderMessagesListener(ChatService service, String startKey) {
        this.service = service;
        this.startKey = startKey;
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        Map<String, Object> messageMap = (Map<String, Object>) dataSnapshot.getValue();
        ConversationMessage historyMessage;
        try {
            historyMessage = new ConversationMessage((String) messageMap.get("from"), (Long) messageMap.get("timestamp"),
                    (String) messageMap.get("type"), (String) messageMap.get("content"),
                    (String) messageMap.get("status"));
            if(historyMessage != null) {
                // Children arrive in key order, so the older messages come first at positions 0 to
                // 99 and the pivot comes last; load complete goes out with the hundredth forwarded
                // message, when the count reads 99.
                if(!startKey.equalsIgnoreCase(dataSnapshot.getKey())) {
                    service.sendMessageToClient(historyMessage, service.loadedMessageCount);
                    // lastMessageKey was cleared when this page started, so the page's oldest
                    // message becomes the next pivot.
                    if (service.lastMessageKey == null) {
                        service.lastMessageKey = dataSnapshot.getKey();
                    }
                    if(service.loadedMessageCount == 99) {
                        service.sendLoadComplete();
                    }
                }
                // Counted whether forwarded or not, so positions stay in step with the order of
                // arrival.
                service.loadedMessageCount++;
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
