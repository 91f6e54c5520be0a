package in.zalbelia.near.controller;

import android.view.View;

final class DismissDialogClickListener2 implements android.view.View.OnClickListener {
    final android.support.v7.app.p dialog;

    DismissDialogClickListener2(android.support.v7.app.p alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
