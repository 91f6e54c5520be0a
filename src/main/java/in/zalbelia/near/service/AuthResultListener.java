/*
 * Receives the result of a custom-token sign-in for ChatService: success clears and reattaches the
 * service's data listeners, and failure counts the attempt and fetches a new token.
 */
package in.zalbelia.near.service;

import com.firebase.client.AuthData;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

class AuthResultListener implements Firebase.AuthResultHandler {

    final ChatService service;

    AuthResultListener(ChatService service) {
        this.service = service;
    }

    @Override
    public void onAuthenticated(AuthData authData) {
        // Detaching first keeps a repeated sign-in from attaching a second copy of each listener.
        service.removeListeners();
        // A service start needs only the unread counter; otherwise the message stream and both
        // counters are attached.
        if(!service.startedFromService) {
            if(service.messageAddedListener == null) {
                service.subscribeMessages();
            }
            if(service.userMessageCountListener == null) {
                service.subscribeUserMessageCount();
            }
            if(service.agentMessageCountListener == null) {
                service.subscribeAgentMessageCount();
            }
        }
        else {
            if(service.userMessageCountListener == null) {
                service.subscribeUserMessageCount();
            }
        }
    }

    @Override
    public void onAuthenticationError(FirebaseError firebaseError) {
        // authenticate checks this count, so a second failure ends in the session-expired notice
        // instead of another try.
        service.authRetryCount++;
        service.fetchAuthToken();
    }
}
