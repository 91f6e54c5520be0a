package in.zalbelia.near.controller;

import android.view.View;

final class DismissDialogClickListener2 implements android.view.View.OnClickListener {
    final android.support.v7.app.AlertDialog dialog;

    DismissDialogClickListener2(android.support.v7.app.AlertDialog alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
