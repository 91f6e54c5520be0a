package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.util.AppUtils;

class NumberVerifyResendClick implements View.OnClickListener {
    final NumberVarifyActivity activity;

    NumberVerifyResendClick(NumberVarifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity);
        activity.resendPin();
    }
}
