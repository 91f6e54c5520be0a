/*
 * Edit text tied to a ForgotPassword screen that keeps the last selection start it accepted in
 * lastSelection.
 */
package in.zalbelia.near.controller;

import android.content.Context;

import in.zalbelia.near.common.widget.AppEditText;

class PasswordEditText extends AppEditText {
    final ForgotPassword activity;
    int lastSelection;

    PasswordEditText(ForgotPassword activity, Context context) {
        super(context);
        this.activity = activity;
    }

    // Keeps the cursor out of the fixed prefix
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (selStart < ForgotPassword.prefixLength) {
            // A selection starting inside the prefix is sent back to the last accepted position;
            // with prefixLength 3 and the cursor last at 5, a tap at 1 puts it back at 5.
            setSelection(this.lastSelection);
        } else {
            this.lastSelection = selStart;
        }
    }
}
