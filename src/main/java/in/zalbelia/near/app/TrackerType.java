/*
 * Chooses which Google Analytics tracker configuration AppController.getTracker builds and caches.
 */
package in.zalbelia.near.app;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER
}
