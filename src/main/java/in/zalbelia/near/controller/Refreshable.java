/*
 * Callback that WeakListenerRegistry invokes on each still-reachable registered object.
 */
package in.zalbelia.near.controller;

public interface Refreshable {
    void refresh();
}
