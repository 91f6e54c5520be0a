// Part of the Firebase client stand-in: one database tree kept in memory, its listeners and onDisconnect writes.
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Values are kept as Firebase hands them back: HashMap for a node with children, Long or Double,
 * Boolean, String; an empty node is removed. The trees live as long as the Android context given to
 * Firebase.setAndroidContext, i.e. for the app process. Listeners are called on the main looper.
 */
class Repo {

    private static final List<String> INFO_CONNECTED = Arrays.asList(".info", "connected");
    private static final Map<String, Repo> repos = new HashMap<>();
    private static Context context;
    private static boolean online = true;
    private static long pushCount;

    private static class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final boolean once;
        Object lastValue;
        LinkedHashMap<String, Object> lastChildren = new LinkedHashMap<>();
        boolean removed;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }
    }

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final LinkedHashMap<List<String>, Object> onDisconnect = new LinkedHashMap<>();

    private Repo() {
        root = set(null, INFO_CONNECTED, 0, online);
    }

    static synchronized Repo forUrl(String rootUrl) {
        Repo repo = repos.get(rootUrl);
        if (repo == null) {
            repo = new Repo();
            repos.put(rootUrl, repo);
        }
        return repo;
    }

    /** A new application context is a new process: it starts with empty trees, online. */
    static synchronized void setContext(Context applicationContext) {
        if (applicationContext != context) {
            context = applicationContext;
            repos.clear();
            online = true;
        }
    }

    /** Going offline runs the onDisconnect writes, as the server does when a client leaves. */
    static synchronized void setOnline(boolean isOnline) {
        online = isOnline;
        for (Repo repo : repos.values()) {
            repo.connectionChanged(isOnline);
        }
    }

    private synchronized void connectionChanged(boolean connected) {
        if (!connected) {
            for (Map.Entry<List<String>, Object> write : onDisconnect.entrySet()) {
                root = set(root, write.getKey(), 0, normalize(write.getValue()));
                changed(write.getKey());
            }
            onDisconnect.clear();
        }
        root = set(root, INFO_CONNECTED, 0, connected);
        changed(INFO_CONNECTED);
    }

    synchronized void write(List<String> path, Object value) {
        root = set(root, path, 0, normalize(value));
        changed(path);
    }

    synchronized void update(List<String> path, Map<String, Object> children) {
        for (Map.Entry<String, Object> child : children.entrySet()) {
            root = set(root, append(path, child.getKey()), 0, normalize(child.getValue()));
        }
        changed(path);
    }

    synchronized void addOnDisconnect(List<String> path, Object value) {
        onDisconnect.put(path, value);
    }

    /**
     * Unlike the real client, which may call doTransaction several times and retry when the value
     * changes under it, this stub calls it once on the calling thread, commits at once and always
     * reports a null error.
     */
    synchronized void transaction(List<String> path, Transaction.Handler handler) {
        Transaction.Result result = handler.doTransaction(new MutableData(copy(valueAt(path))));
        if (result.success) {
            root = set(root, path, 0, result.data.value);
            changed(path);
        }
        DataSnapshot snapshot = new DataSnapshot(lastKey(path), copy(valueAt(path)));
        post(() -> handler.onComplete(null, result.success, snapshot));
    }

    synchronized void addListener(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
        Registration registration = new Registration(query, valueListener, childListener, once);
        registrations.add(registration);
        deliver(registration, true);
    }

    /** Removes the listener from every query at the path, as the real client does for the plain reference. */
    synchronized void removeListener(Query query, Object listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if ((registration.valueListener == listener || registration.childListener == listener)
                    && registration.query.path.equals(query.path)) {
                registration.removed = true;
                registrations.remove(registration);
            }
        }
    }

    private void changed(List<String> path) {
        for (Registration registration : new ArrayList<>(registrations)) {
            List<String> other = registration.query.path;
            int common = Math.min(other.size(), path.size());
            if (other.subList(0, common).equals(path.subList(0, common))) {
                deliver(registration, false);
            }
        }
    }

    /** Posts the events that tell the registration's listener how its data changed since it last heard. */
    private void deliver(Registration registration, boolean initial) {
        Query query = registration.query;
        if (registration.valueListener != null) {
            Object value = query.endAt == null && query.limit == 0 ? copy(valueAt(query.path)) : filtered(query);
            if (!initial && Objects.equals(value, registration.lastValue)) {
                return;
            }
            registration.lastValue = value;
            if (registration.once) {
                registrations.remove(registration);
            }
            DataSnapshot snapshot = new DataSnapshot(lastKey(query.path), value);
            post(registration, () -> registration.valueListener.onDataChange(snapshot));
            return;
        }
        LinkedHashMap<String, Object> children = children(query);
        ChildEventListener listener = registration.childListener;
        for (Map.Entry<String, Object> old : registration.lastChildren.entrySet()) {
            if (!children.containsKey(old.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(old.getKey(), old.getValue());
                post(registration, () -> listener.onChildRemoved(snapshot));
            }
        }
        String previousKey = null;
        for (Map.Entry<String, Object> child : children.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            String previous = previousKey;
            if (!registration.lastChildren.containsKey(child.getKey())) {
                post(registration, () -> listener.onChildAdded(snapshot, previous));
            } else if (!Objects.equals(registration.lastChildren.get(child.getKey()), child.getValue())) {
                post(registration, () -> listener.onChildChanged(snapshot, previous));
            }
            previousKey = child.getKey();
        }
        registration.lastChildren = children;
    }

    /** The children of the query's node in key order, up to endAt, the last limit of them; copies. */
    private LinkedHashMap<String, Object> children(Query query) {
        Object node = valueAt(query.path);
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
        List<String> keys = new ArrayList<>();
        for (String key : map.keySet()) {
            if (query.endAt == null || key.compareTo(query.endAt) <= 0) {
                keys.add(key);
            }
        }
        // Keys sort as plain strings here; the real client's key order puts keys that parse as
        // integers first, in numeric order, so "10" comes before "9" there but after it here.
        Collections.sort(keys);
        if (query.limit > 0 && keys.size() > query.limit) {
            keys = keys.subList(keys.size() - query.limit, keys.size());
        }
        LinkedHashMap<String, Object> children = new LinkedHashMap<>();
        for (String key : keys) {
            children.put(key, copy(map.get(key)));
        }
        return children;
    }

    private Object filtered(Query query) {
        LinkedHashMap<String, Object> children = children(query);
        return children.isEmpty() ? null : new HashMap<>(children);
    }

    private Object valueAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    /** Returns the node with the value put at path; empty nodes are dropped. */
    private static Object set(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        HashMap<String, Object> map = node instanceof HashMap ? (HashMap<String, Object>) node : new HashMap<>();
        Object child = set(map.get(path.get(index)), path, index + 1, value);
        if (child == null) {
            map.remove(path.get(index));
        } else {
            map.put(path.get(index), child);
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * Turns a written value into tree form: ServerValue.TIMESTAMP becomes the current time, whole
     * numbers Long, other objects a map of their getters (as the real client's Jackson mapping does).
     */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Double) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<?, ?> map;
        if (value instanceof Map) {
            map = (Map<?, ?>) value;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                // The placeholder resolves to this device's clock here, whereas the real service
                // fills in the server's time.
                return System.currentTimeMillis();
            }
        } else {
            map = beanProperties(value);
        }
        HashMap<String, Object> node = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object child = normalize(entry.getValue());
            if (child != null) {
                node.put(String.valueOf(entry.getKey()), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    /**
     * Only public getX methods without parameters are read; Jackson, which the real client uses,
     * also maps public fields, isX getters of booleans and its annotations, none of which happens
     * here.
     */
    private static Map<String, Object> beanProperties(Object bean) {
        Map<String, Object> properties = new HashMap<>();
        try {
            for (Method method : bean.getClass().getMethods()) {
                String name = method.getName();
                if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0
                        && method.getDeclaringClass() != Object.class) {
                    properties.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), method.invoke(bean));
                }
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException("Can't read the getters of " + bean.getClass().getName(), ex);
        }
        return properties;
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** A push id: the time in milliseconds, then a count of the ids made, so ids sort in the order they were made. */
    static synchronized String pushId() {
        // The real client's push ids are 20 characters long; these differ in form and length,
        // though both sort by creation time.
        return String.format("%015d-%010d", System.currentTimeMillis(), ++pushCount);
    }

    static List<String> append(List<String> path, String pathString) {
        List<String> result = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                result.add(key);
            }
        }
        return result;
    }

    static String lastKey(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private static void post(Registration registration, Runnable event) {
        post(() -> {
            if (!registration.removed) {
                event.run();
            }
        });
    }
}
