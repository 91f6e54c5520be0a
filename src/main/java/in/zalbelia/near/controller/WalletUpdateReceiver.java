/*
 * Broadcast receiver that makes WalletTransactionActivity rebuild its options menu on each intent
 * it receives; the intent's contents are not read.
 */
package in.zalbelia.near.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WalletUpdateReceiver extends BroadcastReceiver {
    final WalletTransactionActivity activity;

    WalletUpdateReceiver(WalletTransactionActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        this.activity.invalidateOptionsMenu();
    }
}
