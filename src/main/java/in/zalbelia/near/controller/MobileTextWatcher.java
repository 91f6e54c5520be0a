package in.zalbelia.near.controller;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Puts the "+91-" prefix of a mobile field back when part of it is deleted, keeping the digits.
 */
class MobileTextWatcher implements TextWatcher {
    final EditText mobileInput;

    MobileTextWatcher(SignupFragment fragment) {
        mobileInput = fragment.mobileInput;
    }

    MobileTextWatcher(LoginFragment fragment) {
        mobileInput = fragment.mobileEditText;
    }

    MobileTextWatcher(ForgotPassword activity) {
        mobileInput = activity.mobileInput;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (!text.startsWith("+91-")) {
            mobileInput.setText("+91-" + text.replaceFirst("^\\+?9?1?-?", ""));
            mobileInput.setSelection(mobileInput.getText().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
