/*
 * Process-wide registry, created lazily by getInstance, that holds Refreshable objects through
 * weak references so registering does not keep them from being garbage collected; notifyRefresh
 * calls refresh on each one still reachable and skips cleared entries.
 */
package in.zalbelia.near.controller;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WeakListenerRegistry {
    private static WeakListenerRegistry instance;
    private ArrayList<WeakReference<Refreshable>> listeners;

    WeakListenerRegistry() {
        listeners = new ArrayList();
    }

    public static WeakListenerRegistry getInstance() {
        if(instance == null) {
            instance = new WeakListenerRegistry();
        }
        return instance;
    }

    public void register(Refreshable refreshable) {
        listeners.add(new WeakReference(refreshable));
    }

    public void notifyRefresh() {
        for (int i = 0; i < listeners.size(); i++) {
            Refreshable refreshable = listeners.get(i).get();

            if (refreshable != null) {
                refreshable.refresh();
            }
        }
    }
}
