/*
 * On click, hides the soft keyboard first and then calls ForgotPassword.submitMobile, which does
 * the submission; the clicked view is not used.
 */
package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.util.AppUtils;

class ForgotPasswordSubmitClickListener implements View.OnClickListener {
    final ForgotPassword activity;

    ForgotPasswordSubmitClickListener(ForgotPassword activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AppUtils.hideKeyboard(this.activity);
        this.activity.submitMobile();
    }
}
