package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrderErrorListener implements Response.ErrorListener {

    final OrderDetailActivity activity;

    OrderErrorListener(OrderDetailActivity act) {
        activity = act;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.dismissProgressDialog();
    }
}
