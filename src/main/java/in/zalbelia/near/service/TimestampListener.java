package in.zalbelia.near.service;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

/**
 * Keeps chatService.agentMessageCount in sync with the watched value. Auth errors go to the same
 * handler as the other listeners.
 */
class TimestampListener implements ValueEventListener {
    final ChatService chatService;

    TimestampListener(ChatService chatService) {
        this.chatService = chatService;
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
        chatService.handleAuthError(firebaseError.getCode());
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // A missing value is stored as 0 rather than left at its previous value.
        if (snapshot.getValue() == null) {
            chatService.agentMessageCount = 0L;
        } else {
            chatService.agentMessageCount = (Long) snapshot.getValue();
        }
    }
}
