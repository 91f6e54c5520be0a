/*
 * Volley error handler for the home screen that only prints the error's stack trace; the user sees
 * nothing.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PrintErrorListener implements Response.ErrorListener {
    final TSHomeActivity activity;

    PrintErrorListener(final TSHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
