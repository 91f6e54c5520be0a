/*
 * Callbacks CustomRelativeLayout calls when it judges the soft keyboard to have appeared or been
 * dismissed.
 */
package in.zalbelia.near.app;

public interface OnSoftKeyboardVisibilityChangeListener {
	void onKeyboardShown();

	void onKeyboardHidden();
}
