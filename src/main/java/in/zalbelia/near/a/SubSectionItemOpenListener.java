/*
 * Opens the service list for one sub-section item, passing the item's key, its name and the
 * "sub_section" source to ServiceListActivity.
 */
package in.zalbelia.near.a;

import android.content.Intent;
import android.view.View;

import in.zalbelia.near.controller.ServiceListActivity;
import in.zalbelia.near.model.ServiceProviderReview;

class SubSectionItemOpenListener implements View.OnClickListener {
    final SubSectionAdapter adapter;
    /**
     * Captured at bind time, so the tap uses the item shown when the row was last bound.
     */
    final ServiceProviderReview item;

    SubSectionItemOpenListener(SubSectionAdapter adapter, ServiceProviderReview item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ServiceListActivity.class);
        // The item's type holds the catalog key, and its name is passed as the catalog name for
        // the screen's title.
        intent.putExtra("catalogId", item.getType());
        intent.putExtra("catalogName", item.getName());
        intent.putExtra("from_source", "sub_section");
        adapter.activity.startActivity(intent);
    }
}
