package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ServiceListErrorListener implements Response.ErrorListener {

    final ServiceListActivity activity;

    ServiceListErrorListener(ServiceListActivity act) {
        activity = act;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // An error only closes the progress dialog. The list and the loading flag are left as they
        // are.
        activity.dismissProgressDialog();
    }
}
