/*
 * Fills one row per order from the list the adapter was given: service name, status, status
 * message, an order number and date line, and the provider's title. The inflater is fetched once,
 * on the first getView, and reused for every row after.
 */
package in.zalbelia.near.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import in.zalbelia.near.R;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.model.Order;

import java.util.ArrayList;

/**
 * Rows of the order list. The list's header sits before them at position 0, so row i of the list
 * view is order i - 1.
 */
public class OrderListAdapter extends BaseAdapter {

    /**
     * Null until the first getView call fetches it from the activity.
     */
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<Order> orders;

    public OrderListAdapter(Activity activity, ArrayList<Order> orders) {
        this.activity = activity;
        // The fragment's own list, so rows it adds show after notifyDataSetChanged.
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched lazily so construction needs nothing but the activity reference.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // Only a new row is inflated; a recycled row keeps its views and has every text
        // overwritten below, so no field from an earlier order survives.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.adapter_order, null);

        // position indexes the orders list directly, and getItem uses the same index.
        Order order = orders.get(position);
        ((AppTextView) convertView.findViewById(R.id.orderServiceNameTextView)).setText(order.getServiceName());
        ((AppTextView) convertView.findViewById(R.id.orderStatusTextView)).setText(order.getStatus());
        ((AppTextView) convertView.findViewById(R.id.orderStatusMessageTextView)).setText(order.getStatusLabel());
        ((AppTextView) convertView.findViewById(R.id.orderDateTextView)).setText("Order # " + order.getOrderId() + "  |  " + order.getPlacedDate());
        ((AppTextView) convertView.findViewById(R.id.orderProviderTextView)).setText(order.getListing().getTitle());
        return convertView;
    }
}
