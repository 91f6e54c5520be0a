/*
 * Empty package-private class; it declares no members and holds no state.
 */
package in.zalbelia.near.common.view;

class PlaceholderTabView {
}
