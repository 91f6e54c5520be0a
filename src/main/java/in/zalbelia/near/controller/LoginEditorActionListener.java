/*
 * Submits the login form when the keyboard action from the password field matches the
 * login_ime_action_id integer resource.
 */
package in.zalbelia.near.controller;

import android.view.KeyEvent;
import android.widget.TextView;

import in.zalbelia.near.R;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginFragment fragment;

    LoginEditorActionListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == fragment.getResources().getInteger(R.integer.login_ime_action_id)) {
            this.fragment.submitLogin();
            // Returning true consumes the action; any other action returns false so the system
            // handles it normally.
            return true;
        }

        return false;
    }

}
