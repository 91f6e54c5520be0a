package in.zalbelia.near.controller;

import in.zalbelia.near.app.OnSoftKeyboardVisibilityChangeListener;

/**
 * Keyboard visibility is ignored here: both callbacks do nothing.
 */
class BookingVerifyCallback implements OnSoftKeyboardVisibilityChangeListener {
    final BookingNumberVerifyActivity activity;

    BookingVerifyCallback(BookingNumberVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown() {

    }

    @Override
    public void onKeyboardHidden() {

    }
}
