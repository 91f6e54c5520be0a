// Stand-in for the Firebase client (com.firebase.client 2.x): a database tree kept in memory for the app process.
// authWithCustomToken accepts any non-empty token (the backend stand-in hands out random ones) and refuses an empty one.
package com.firebase.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Firebase extends Query {

    public interface AuthResultHandler {
        void onAuthenticated(AuthData authData);

        void onAuthenticationError(FirebaseError error);
    }

    private static final Config defaultConfig = new Config();

    /** "https://host[:port]/a/b" names the tree of that host and the path a/b in it. */
    public Firebase(String url) {
        this(Repo.forUrl(url.replaceFirst("^(\\w+://[^/]*).*$", "$1").toLowerCase()),
                Repo.append(new ArrayList<String>(), url.replaceFirst("^\\w+://[^/]*", "")));
    }

    private Firebase(Repo repo, List<String> path) {
        super(repo, path, null, 0);
    }

    public static void setAndroidContext(Context context) {
        Repo.setContext(context.getApplicationContext());
    }

    public static Config getDefaultConfig() {
        return defaultConfig;
    }

    public static void goOnline() {
        Repo.setOnline(true);
    }

    public static void goOffline() {
        Repo.setOnline(false);
    }

    public Firebase getRoot() {
        return new Firebase(repo, new ArrayList<String>());
    }

    public Firebase child(String pathString) {
        return new Firebase(repo, Repo.append(path, pathString));
    }

    /** A child under a new push id; push ids sort in the order they were made. */
    public Firebase push() {
        return child(Repo.pushId());
    }

    public void setValue(Object value) {
        repo.write(path, value);
    }

    /** Keys may be paths below this one; the other children stay as they are. */
    public void updateChildren(Map<String, Object> children) {
        repo.update(path, children);
    }

    public void runTransaction(Transaction.Handler handler) {
        repo.transaction(path, handler);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(repo, path);
    }

    public void authWithCustomToken(String token, AuthResultHandler handler) {
        boolean accepted = token != null && !token.isEmpty();
        Repo.post(() -> {
            if (accepted) {
                handler.onAuthenticated(new AuthData());
            } else {
                handler.onAuthenticationError(new FirebaseError(FirebaseError.INVALID_TOKEN));
            }
        });
    }
}
