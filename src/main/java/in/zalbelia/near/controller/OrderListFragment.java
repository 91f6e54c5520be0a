/*
 * Shows the user's bookings in a paged ListView with pull-to-refresh. onViewCreated wires the
 * views and the helper listener classes. It then either shows a login prompt and registers itself
 * with WeakListenerRegistry as a Refreshable, or calls loadOrders. loadOrders picks a page and
 * queues a Volley request; its OrdersResponseListener and OrdersErrorListener write straight into
 * this fragment's package-visible fields. orders, page, isLoading and refreshing are that shared
 * state, and the adapter draws from the same orders list.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.toolbox.JsonArrayRequest;

import in.zalbelia.near.R;
import in.zalbelia.near.a.OrderListAdapter;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.common.widget.AppButton;
import in.zalbelia.near.model.Order;
import in.zalbelia.near.network.NetworkHelper;
import in.zalbelia.near.util.AppUtils;

import java.util.ArrayList;

public class OrderListFragment extends Fragment implements AbsListView.OnScrollListener, Refreshable {

    ListView orderListView;
    /**
     * True while a page request may be outstanding, and onScroll asks for nothing while it is set.
     * The offline branch, the error listener or a response with at least one order clears it, so
     * an empty page leaves it set and scrolling requests no further pages.
     */
    boolean isLoading;
    /**
     * When set, the next loadOrders asks for page 0, and OrdersResponseListener clears orders
     * before adding the new ones.
     */
    boolean refreshing;
    SharedPreferences preferences;
    /**
     * Starts at -1 so the first load that is not a refresh asks for page 0.
     */
    int page = -1;
    NetworkHelper connectionChecker;
    /**
     * The same list object is handed to the adapter, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    ArrayList<Order> orders = new ArrayList<>();
    OrderListAdapter orderAdapter;
    SwipeRefreshLayout refreshLayout;
    LinearLayout emptyView;
    AppButton exploreButton;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    /**
     * Does nothing until onViewCreated has set refreshLayout; after that it forces a page 0 reload
     * that replaces the list.
     */
    public void reloadOrders() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            refreshing = true;
            loadOrders();
        }
    }

    /**
     * position is an index into orders, already shifted past the list header by
     * OrderListItemClickListener.
     */
    public void openOrderDetail(int position) {
        Intent orderDetail = new Intent(getActivity(), OrderDetailActivity.class);
        orderDetail.putExtra("orderDetail", orders.get(position));
        startActivity(orderDetail);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        connectionChecker = new NetworkHelper(getActivity());
        preferences = AppUtils.getAppPreferences(getActivity());
        orderListView = (ListView) view.findViewById(R.id.orderListView);
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_order_list_header, null);
        // The header takes list position 0, which is why item clicks are shifted by one.
        orderListView.addHeaderView(headerView);

        orderAdapter = new OrderListAdapter(getActivity(), orders);
        // Set before the list is laid out: with only the header showing, first visible plus
        // visible count already reaches the total, so onScroll would otherwise start a second load
        // next to the one made below.
        isLoading = true;
        orderListView.setAdapter(orderAdapter);
        orderListView.setOnScrollListener(this);
        orderListView.setOnItemClickListener(new OrderListItemClickListener(this));
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pulltorefresh);
        refreshLayout.setOnRefreshListener(new OrderRefreshListener(this));
        refreshing = false;
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refreshLayout.setRefreshing(true);
        emptyView = (LinearLayout) view.findViewById(R.id.orderListEmptyLinearLayout);
        exploreButton = (AppButton) view.findViewById(R.id.orderListExploreButton);

        exploreButton.setOnClickListener(new ExploreClickListener(this));

        view.findViewById(R.id.orderLoginAppButton).setOnClickListener(new OrderLoginClickListener(this));

        if (!AppUtils.isLoggedIn(getActivity())) {
            this.rootView.findViewById(R.id.noLoginOrderListLinearLayout).setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            // No request is made here; isLoading stays true from above, so scrolling loads nothing
            // until refresh() runs.
            WeakListenerRegistry.getInstance().register(this);
        } else {
            loadOrders();
        }
    }

    /**
     * Unlike a pull, this does not set refreshing. Unless a failed pull left that flag set, the
     * page advances from its current value, from -1 to 0 on the first call.
     */
    @Override
    public void refresh() {
        rootView.findViewById(R.id.noLoginOrderListLinearLayout).setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isLoading)
            return;
        // Load the next page once the end of the list is reached
        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
            // Example: a header plus 10 orders gives a total of 11; first visible 4 plus 7 visible
            // reaches 11, and the next page is requested.
            isLoading = true;
            loadOrders();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * page becomes 0 on refresh and page + 1 otherwise. After pages 0 and 1, a scroll asks for
     * page 2 and a pull asks for page 0. When offline, page keeps its value, the spinner stops and
     * isLoading is cleared so that a later scroll tries again.
     */
    final void loadOrders() {
        if (connectionChecker.isOnline()) {
            if (refreshing) {
                this.page = 0;
            } else {
                this.page = this.page + 1;
            }
            // The page number goes into the query string, for example ?page=2, after the booking
            // path and the API base URL.
            String apiPath = ApiConfig.bookingPath() + "?page=" + page;
            JsonArrayRequest ordersRequest = new JsonArrayRequest(ApiConfig.apiV1Url()
                    + apiPath, new OrdersResponseListener(this), new OrdersErrorListener(this));
            AppController.getInstance().addToRequestQueue(ordersRequest);
        } else {
            connectionChecker.showNoInternetDialog();
            refreshLayout.setRefreshing(false);
            isLoading = false;
        }
    }

}
