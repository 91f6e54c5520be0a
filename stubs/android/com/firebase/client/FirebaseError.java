// Stand-in for the Firebase client's FirebaseError.
package com.firebase.client;

public class FirebaseError {

    public static final int INVALID_TOKEN = -7;

    private final int code;
    private final String message;

    FirebaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "FirebaseError: " + message;
    }
}
