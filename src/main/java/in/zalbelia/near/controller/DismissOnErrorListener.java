/*
 * Volley error handler used by the trends request: on any error it only closes the loading dialog,
 * without calling onRequestComplete.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DismissOnErrorListener implements Response.ErrorListener {
    final HomeFragment fragment;
    DismissOnErrorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.dismissProgressDialog();
    }
}
