/*
 * Opens WalletTransactionActivity from InviteFragment on click, with no extras and no check of
 * whether the user is logged in.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

class InviteWalletClickListener implements View.OnClickListener {
    final InviteFragment fragment;

    InviteWalletClickListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), WalletTransactionActivity.class));
    }
}
