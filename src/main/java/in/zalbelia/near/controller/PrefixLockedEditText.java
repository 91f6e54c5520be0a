/*
 * Mobile input that keeps the cursor out of the country prefix: any selection starting before
 * PREFIX_LENGTH is moved back to prefixLength, the last allowed start seen.
 */
package in.zalbelia.near.controller;

import android.content.Context;

import in.zalbelia.near.common.widget.AppEditText;

/* Custom EditText restricting to allow text before prefix or overwriting prefix per se */
class PrefixLockedEditText extends AppEditText {

    final LoginFragment fragment;
    int prefixLength = LoginFragment.PREFIX_LENGTH;

    PrefixLockedEditText(LoginFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (selStart < LoginFragment.PREFIX_LENGTH) {
            setSelection(prefixLength);
        } else {
            // Remembers the last legal cursor start, so a tap inside +91- returns the cursor to
            // where it was, for example 8 after four digits have been typed.
            prefixLength = selStart;
        }
    }
}
