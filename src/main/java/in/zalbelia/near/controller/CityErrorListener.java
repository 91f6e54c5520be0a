/*
 * Handles a failed city request: it hides progress, stops location updates and, when the server
 * answered 404, tells the user the service is not available.
 */
package in.zalbelia.near.controller;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class CityErrorListener implements Response.ErrorListener {
    final TSCityActivity activity;

    CityErrorListener(final TSCityActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {

        activity.dismissProgress();
        activity.stopLocationUpdates();
        // networkResponse is null for errors with no HTTP answer, such as a timeout or no
        // connection, so only a real 404 opens the dialog and other errors end silently.
        NetworkResponse networkResponse = volleyError.networkResponse;
        if (networkResponse != null && networkResponse.statusCode == 404) {
            activity.showNotAvailableDialog();
        }
    }
}
