/*
 * Calls openChat on WalletTransactionActivity when the wallet screen's button is clicked; the
 * clicked view is not used.
 */
package in.zalbelia.near.controller;

import android.view.View;

class WalletButtonClickListener implements View.OnClickListener {
    final WalletTransactionActivity activity;

    WalletButtonClickListener(WalletTransactionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.openChat();
    }
}
