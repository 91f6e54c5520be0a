package in.zalbelia.near.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Dispatches client requests to ChatService by message code. Codes other than those handled here
 * go to the base Handler.
 */
class ServiceMessageHandler extends Handler {
    final ChatService chatService;

    ServiceMessageHandler(ChatService chatService) {
        this.chatService = chatService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Replies go to this messenger, so it must be set before any step that sends back
                // to the client.
                chatService.clientMessenger = msg.replyTo;
                chatService.isActive = false;
                chatService.startedFromService = false;
                chatService.isBackground = false;
                // The session-expired notice does not stop the rest of the setup.
                if (TextUtils.isEmpty(chatService.userId)) {
                    chatService.sendSessionExpired();
                }
                // With no token, fetching it comes first; the listeners are subscribed only when a
                // token is already present.
                if (TextUtils.isEmpty(chatService.authToken)) {
                    chatService.authRetryCount = 0;
                    chatService.fetchAuthToken();
                } else {
                    // Each listener is subscribed only if it is still null, so repeated code 1
                    // messages never add duplicates.
                    if (null == chatService.messageAddedListener) {
                        chatService.subscribeMessages();
                    }
                    if (null == chatService.userMessageCountListener) {
                        chatService.subscribeUserMessageCount();
                    }
                    if (null == chatService.agentMessageCountListener) {
                        chatService.subscribeAgentMessageCount();
                    }
                }
                chatService.initDateLabels();
                chatService.checkWorkingHours();
                chatService.cancelIdleTimer();
                break;
            case 2:
                // Clearing the messenger and lastMessageKey makes the next code 1 message start a
                // fresh message load.
                chatService.clientMessenger = null;
                chatService.isActive = true;
                chatService.lastMessageKey = null;
                chatService.removeMessagesListener();
                chatService.startIdleTimer();
                break;
            case 4:
                chatService.clientMessenger = msg.replyTo;
                String inputMessage = msg.getData().getString("inputMessage");
                String inputMessageType = msg.getData().getString("inputMessageType");
                chatService.sendMessage(inputMessage, inputMessageType);
                break;
            case 6:
                chatService.loadOlderMessages();
                break;
            // There is no break here, so after shutdown execution continues into case 12 and sets
            // isBackground to true.
            case 11:
                chatService.cancelIdleTimer();
                try {
                    chatService.notificationManager.cancel(0);
                } catch (Exception e) {
                    // ignored
                }
                chatService.shutdown();
            case 12:
                chatService.isBackground = true;
                break;
            case 13:
                chatService.isBackground = false;
                chatService.resetUserMessageCount();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
