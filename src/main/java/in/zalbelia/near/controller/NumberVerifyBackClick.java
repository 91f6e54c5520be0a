package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.util.AppUtils;

class NumberVerifyBackClick implements View.OnClickListener {
    final NumberVarifyActivity activity;

    NumberVerifyBackClick(NumberVarifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity);
        activity.verifyPin();
    }
}
