/*
 * Login button handler that first hides the keyboard for the fragment's activity, then runs the
 * fragment's validation and submit path.
 */
package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.util.AppUtils;

class LoginClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(this.fragment.getActivity());
        this.fragment.submitLogin();
    }

}
