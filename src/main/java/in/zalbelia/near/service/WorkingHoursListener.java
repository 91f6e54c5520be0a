/*
 * Reads the chat config once and copies startHour and endHour into ChatService, keeping the
 * default for any key that is missing. On cancellation, a null value or a parse failure, the
 * defaults stay as they are.
 */
package in.zalbelia.near.service;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.HashMap;

class WorkingHoursListener implements ValueEventListener {

    final ChatService service;

    WorkingHoursListener(ChatService service) {
        this.service = service;
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if(dataSnapshot != null) {
            try {
                // Whole numbers come back from the database as Long, hence the Long map and
                // intValue; a node that is not a map throws and is only logged.
                HashMap<String, Long> configMap = (HashMap<String, Long>) dataSnapshot.getValue();
                if (configMap != null && configMap.get("startHour") != null) {
                    service.startHour = configMap.get("startHour").intValue();
                }
                if (configMap != null && configMap.get("endHour") != null) {
                    service.endHour = configMap.get("endHour").intValue();
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
