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
    public void onResponse(JSONObject jSONObject) {
        try {
            // Every field is optional, and an absent one leaves that item's default. Setter names
            // don't match the data: typeLabel goes to imageUrl, label to caption, credit to
            // fileSize, debit to timestamp, timestamp to mimeType.
            if (jSONObject.has("transactions")) {
                JSONArray jSONArray = jSONObject.getJSONArray("transactions");
                for (int i = 0; i < jSONArray.length(); i++) {
                    ProviderPhotoInfo providerPhotoInfo = new ProviderPhotoInfo();
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    if (jSONObject2.has("typeLabel")) {
                        providerPhotoInfo.setImageUrl(jSONObject2.getString("typeLabel"));
                    }
                    if (jSONObject2.has("label")) {
                        providerPhotoInfo.setCaption(jSONObject2.getString("label"));
                    }
                    if (jSONObject2.has("credit")) {
                        providerPhotoInfo.setFileSize(Long.valueOf(jSONObject2.getLong("credit")));
                    }
                    if (jSONObject2.has("debit")) {
                        providerPhotoInfo.setTimestamp(Long.valueOf(jSONObject2.getLong("debit")));
                    }
                    if (jSONObject2.has("timestamp")) {
                        providerPhotoInfo.setMimeType(jSONObject2.getString("timestamp"));
                    }
                    // Items are appended, so a second response adds to the transactions already
                    // held.
                    this.activity.transactions.add(providerPhotoInfo);
                }
            }
            if (jSONObject.has("walletBalance")) {
                // The balance is committed synchronously and then read back for display. For
                // example, walletBalance 250 shows the rupee symbol, a space, then 250.
                SharedPreferences.Editor edit = this.activity.preferences.edit();
                edit.putInt("userWalletBalance", jSONObject.getInt("walletBalance"));
                edit.commit();
                this.activity.totalBalanceText.setText(this.activity.getResources().getString(R.string.rupee_symbol) + " " + String.valueOf(this.activity.preferences.getInt("userWalletBalance", 0)));
            }
            ((LinearLayout) this.activity.findViewById(R.id.creditHistoryMainLinearLayout)).setVisibility(View.VISIBLE);
            // With no transactions, the history list layout is made visible instead of calling
            // showTransactions.
            if (this.activity.transactions.isEmpty()) {
                this.activity.historyList = (LinearLayout) this.activity.findViewById(R.id.creditHistoryListLinearLayout);
                this.activity.historyList.setVisibility(View.VISIBLE);
            } else {
                this.activity.showTransactions();
            }
        } catch (JSONException e) {
            // A bad field stops parsing partway; items added before it stay, and the dialog below
            // is still dismissed.
            e.printStackTrace();
        }
        this.activity.dismissLoadingDialog();
    }
}
