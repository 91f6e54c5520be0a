/*
 * On a failed suggestions request, only closes the activity's loading dialog. The suggestion list
 * keeps whatever it held, and no error is shown.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SuggestionsErrorListener implements Response.ErrorListener {
    final TSSearchSuggestionsActivity activity;

    SuggestionsErrorListener(TSSearchSuggestionsActivity activity) {
        this.activity = activity;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        this.activity.dismissLoadingDialog();
    }
}
