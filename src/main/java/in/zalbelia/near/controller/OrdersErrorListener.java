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
        // The spinner stops and the failed page is asked for again by the next load; refreshing
        // stays set, so after a failed refresh the next load asks for page 0.
        orderListFragment.refreshLayout.setRefreshing(false);
        orderListFragment.page--;
        orderListFragment.isLoading = false;

    }
}
