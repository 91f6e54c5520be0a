/*
 * Turns the wallet reply into screen state for WalletTransactionActivity. Each transaction becomes
 * a ProviderPhotoInfo appended to the activity's transactions. The balance is saved to preferences
 * and shown with the rupee symbol, and the history section is made visible. With no transactions,
 * the history list layout is shown instead of calling showTransactions. The loading dialog is
 * closed last, even when parsing failed.
 */
package in.zalbelia.near.controller;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Response;

import in.zalbelia.near.R;
import in.zalbelia.near.model.ProviderPhotoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WalletResponseListener implements Response.Listener<JSONObject> {
    final WalletTransactionActivity activity;

    WalletResponseListener(WalletTransactionActivity activity) {
        this.activity = activity;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject response) {
        try {
            // Every field is optional, and an absent one leaves that item's default. The timestamp
            // goes to date.
            if (response.has("transactions")) {
                JSONArray transactionArray = response.getJSONArray("transactions");
                for (int i = 0; i < transactionArray.length(); i++) {
                    ProviderPhotoInfo walletTransaction = new ProviderPhotoInfo();
                    JSONObject transactionJson = transactionArray.getJSONObject(i);
                    if (transactionJson.has("typeLabel")) {
                        walletTransaction.setTypeLabel(transactionJson.getString("typeLabel"));
                    }
                    if (transactionJson.has("label")) {
                        walletTransaction.setLabel(transactionJson.getString("label"));
                    }
                    if (transactionJson.has("credit")) {
                        // credit and debit are read as long; a non-numeric value throws
                        // JSONException.
                        walletTransaction.setCredit(Long.valueOf(transactionJson.getLong("credit")));
                    }
                    if (transactionJson.has("debit")) {
                        walletTransaction.setDebit(Long.valueOf(transactionJson.getLong("debit")));
                    }
                    if (transactionJson.has("timestamp")) {
                        walletTransaction.setDate(transactionJson.getString("timestamp"));
                    }
                    // Items are appended, so transactions from an earlier reply stay in the list.
                    this.activity.transactions.add(walletTransaction);
                }
            }
            if (response.has("walletBalance")) {
                SharedPreferences.Editor editor = this.activity.preferences.edit();
                // getInt truncates a fractional balance, so 12.7 is stored as 12.
                editor.putInt("userWalletBalance", response.getInt("walletBalance"));
                editor.commit();
                // The shown text is read back from preferences after commit, for example the
                // symbol, a space and then 250.
                this.activity.totalBalanceText.setText(this.activity.getResources().getString(R.string.rupee_symbol) + " " + String.valueOf(this.activity.preferences.getInt("userWalletBalance", 0)));
            }
            ((LinearLayout) this.activity.findViewById(R.id.creditHistoryMainLinearLayout)).setVisibility(View.VISIBLE);
            if (this.activity.transactions.isEmpty()) {
                this.activity.historyList = (LinearLayout) this.activity.findViewById(R.id.creditHistoryListLinearLayout);
                this.activity.historyList.setVisibility(View.VISIBLE);
            } else {
                this.activity.showTransactions();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.activity.dismissLoadingDialog();
    }
}
