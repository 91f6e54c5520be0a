/*
 * Opens the detail screen for a tapped catalog row, passing the row's identifier as serviceId and
 * "catalog" as the source.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ServiceListItemClickListener implements AdapterView.OnItemClickListener {

    final ServiceListActivity activity;

    ServiceListItemClickListener(ServiceListActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity, ServiceDetailActivity.class);
        // position indexes services directly, so the list has no header row; getName holds the
        // serviceUid stored by ServiceListResponseListener.
        intent.putExtra("serviceId", activity.services.get(position).getName());
        intent.putExtra("from_source", "catalog");
        activity.startActivity(intent);
    }
}
