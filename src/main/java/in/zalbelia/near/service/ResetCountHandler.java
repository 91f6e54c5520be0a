/*
 * Transaction handler that writes 0 to a counter whatever its current value; resetUserMessageCount
 * uses it on the unread counter, and the completion result is ignored.
 */
package in.zalbelia.near.service;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.MutableData;
import com.firebase.client.Transaction;

class ResetCountHandler implements Transaction.Handler {

    final ChatService service;

    ResetCountHandler(ChatService service) {
        this.service = service;
    }

    public Transaction.Result doTransaction(MutableData mutableData) {
        mutableData.setValue(0L);
        return Transaction.success(mutableData);
    }

    public void onComplete(FirebaseError firebaseError, boolean committed, DataSnapshot dataSnapshot) {
    }
}
