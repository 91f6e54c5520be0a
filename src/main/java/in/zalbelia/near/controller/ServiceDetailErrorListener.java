package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Any failure placing the booking closes the loader and shows the booking error dialog.
 */
class ServiceDetailErrorListener implements Response.ErrorListener {

    final ServiceDetailActivity activity;

    ServiceDetailErrorListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.dismissProgress();
        activity.showBookErrorDialog();
    }
}
