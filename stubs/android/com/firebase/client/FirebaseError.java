// Stand-in for the Firebase client's FirebaseError.
package com.firebase.client;

public class FirebaseError {

    public static final int INVALID_TOKEN = -7;

    private final int code;

    FirebaseError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
