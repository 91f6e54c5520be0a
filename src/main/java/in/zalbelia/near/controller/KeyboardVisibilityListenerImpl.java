/*
 * Keyboard-visibility listener that SignupFragment registers on its signup layout; both callbacks
 * are empty, so the keyboard appearing or hiding changes nothing.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.app.OnSoftKeyboardVisibilityChangeListener;

class KeyboardVisibilityListenerImpl implements OnSoftKeyboardVisibilityChangeListener {
    final SignupFragment fragment;

    KeyboardVisibilityListenerImpl(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onKeyboardHidden() {
    }
}
