/*
 * Transaction handler that adds one to a counter node, treating a missing value as 0 so the first
 * increment writes 1; the completion result is ignored.
 */
package in.zalbelia.near.service;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.MutableData;
import com.firebase.client.Transaction;

class IncrementCountHandler implements Transaction.Handler {

    final ChatService service;

    IncrementCountHandler(ChatService service) {
        this.service = service;
    }

    /**
     * The library may call this again with a fresher value if another client wrote in between, so
     * the result is derived only from mutableData: a read of 4 writes 5.
     */
    public Transaction.Result doTransaction(MutableData mutableData) {
        Long currentValue;
        if (mutableData.getValue() == null) {
            currentValue = 1L;
        }
        else {
            currentValue = (Long) mutableData.getValue();
            currentValue++;
        }
        mutableData.setValue(currentValue);
        return Transaction.success(mutableData);
    }

    public void onComplete(FirebaseError firebaseError, boolean committed, DataSnapshot dataSnapshot) {
    }
}
