// Stand-in for the Firebase client's AuthData: handed to onAuthenticated (the app reads nothing from it).
package com.firebase.client;

public class AuthData {

    AuthData() {
    }
}
