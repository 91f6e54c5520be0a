/*
 * Signup button handler that hides the soft keyboard, then runs the same validation and submission
 * as the keyboard action.
 */
package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.util.AppUtils;

class SignupClickListener implements View.OnClickListener {
    final SignupFragment fragment;

    SignupClickListener(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(fragment.getActivity());
        this.fragment.submitSignup();
    }
}
