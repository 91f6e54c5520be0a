package in.zalbelia.near.service;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import in.zalbelia.near.app.AppController;

// Stores the received count and refreshes the chat when it is positive
class UnreadCountListener implements ValueEventListener {
    final ChatService chatService;

    UnreadCountListener(ChatService chatService) {
        this.chatService = chatService;
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
        chatService.handleAuthError(firebaseError.getCode());
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        if (snapshot.getValue() == null) {
            AppController.getInstance().unreadMessageCount = 0L;
            AppController.notificationCount = 0;
        } else {
            AppController.getInstance().unreadMessageCount = (Long) snapshot.getValue();
            int messageCount = ((Long) snapshot.getValue()).intValue();
            // The chat badges (home tab, menus) read notificationCount.
            AppController.notificationCount = messageCount;
            // Only a positive count reloads messages and notifies; 0 or negative only updates the
            // stored value.
            if (messageCount > 0) {
                chatService.loadLatestMessages();
                chatService.notifyUnreadCount();
            }
        }
    }
}
