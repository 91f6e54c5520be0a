package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrdersErrorListener implements Response.ErrorListener {
    final OrderListFragment orderListFragment;

    OrdersErrorListener(OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Only the spinner stops. page stays advanced, and refreshing stays set, so the next load
        // asks for page 0.
        orderListFragment.refreshLayout.setRefreshing(false);

    }
}
