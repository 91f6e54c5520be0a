/*
 * Takes a code delivered through OtpSmsReceiver and puts it into the verification screen's PIN
 * field. It then submits the PIN with no user input.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.app.OtpSmsReceiver;

class PhoneNumberTextWatcher extends OtpSmsReceiver {

    final BookingNumberVerifyActivity activity;

    PhoneNumberTextWatcher(BookingNumberVerifyActivity act) {
        activity = act;
    }

    @Override
    public void onCodeReceived(String code) {
        activity.verifying = true;
        activity.pinEditText.setText(code);
        activity.submitPin();
    }
}
