/*
 * Holds an activity to receive soft-keyboard visibility changes; neither a shown nor a hidden
 * keyboard triggers any action.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.app.OnSoftKeyboardVisibilityChangeListener;

class BookingVerifyCallback implements OnSoftKeyboardVisibilityChangeListener {
    final android.app.Activity activity;

    BookingVerifyCallback(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown() {

    }

    @Override
    public void onKeyboardHidden() {

    }
}
