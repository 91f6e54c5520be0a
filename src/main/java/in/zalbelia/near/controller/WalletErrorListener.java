/*
 * On a failed wallet request, closes the activity's loading dialog and nothing else. The
 * transaction list and the balance stay as they were.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WalletErrorListener implements Response.ErrorListener {
    final WalletTransactionActivity activity;

    WalletErrorListener(WalletTransactionActivity activity) {
        this.activity = activity;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        this.activity.dismissLoadingDialog();
    }
}
