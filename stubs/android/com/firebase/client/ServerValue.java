// Stand-in for the Firebase client's ServerValue: the placeholder a write resolves to the current time.
package com.firebase.client;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
