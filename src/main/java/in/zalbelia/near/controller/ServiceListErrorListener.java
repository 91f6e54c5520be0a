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
        // The list is left as it is; the failed page is asked for again by the next scroll.
        activity.dismissProgressDialog();
        activity.pageNumber--;
        activity.loading = false;
    }
}
