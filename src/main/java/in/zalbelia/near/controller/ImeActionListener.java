/*
 * Editor-action handler on the signup password field that submits the form when the keyboard
 * action matches R.integer.signup_ime_action_id.
 */
package in.zalbelia.near.controller;

import android.view.KeyEvent;
import android.widget.TextView;

import in.zalbelia.near.R;

class ImeActionListener implements TextView.OnEditorActionListener {
    final SignupFragment fragment;

    ImeActionListener(SignupFragment signupFragment) {
        fragment = signupFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action returns false, so the text view keeps its default handling.
        if (actionId != this.fragment.getResources().getInteger(R.integer.signup_ime_action_id)) {
            return false;
        }
        this.fragment.submitSignup();
        return true;
    }
}
