package in.zalbelia.near.controller;

import in.zalbelia.near.app.OtpSmsReceiver;

class NumberVerifyTokenCallback extends OtpSmsReceiver {
    final NumberVarifyActivity activity;

    NumberVerifyTokenCallback(NumberVarifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeReceived(String code) {
        activity.pinRequested = true;
        activity.pinEditText.setText(code);
        activity.verifyPin();
    }
}
