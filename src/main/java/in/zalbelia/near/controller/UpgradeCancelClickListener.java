/*
 * Click handler that only closes the alert dialog it was given at construction, and does nothing
 * else.
 */
package in.zalbelia.near.controller;

import android.view.View;

final class UpgradeCancelClickListener implements android.view.View.OnClickListener {
    final android.support.v7.app.AlertDialog dialog;

    UpgradeCancelClickListener(android.support.v7.app.AlertDialog alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
