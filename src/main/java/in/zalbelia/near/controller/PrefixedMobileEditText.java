/*
 * Mobile-number input used by SignupFragment; its selection hook remembers the last cursor
 * position past the +91- prefix.
 */
package in.zalbelia.near.controller;

import android.content.Context;

import in.zalbelia.near.common.widget.AppEditText;

class PrefixedMobileEditText extends AppEditText {
    final SignupFragment fragment;
    /**
     * Last cursor position at or past the prefix, where a tap inside the prefix snaps back to.
     * Example: cursor at 8, tap at 2, selection returns to 8.
     */
    int prefixLength = SignupFragment.COUNTRY_PREFIX_LENGTH;
    PrefixedMobileEditText(SignupFragment signupFragment, Context context) {
        super(context);
        fragment = signupFragment;
    }

    // Keeps the cursor out of the country prefix
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (selStart < SignupFragment.COUNTRY_PREFIX_LENGTH) {
            setSelection(this.prefixLength);
        } else {
            this.prefixLength = selStart;
        }
    }
}
