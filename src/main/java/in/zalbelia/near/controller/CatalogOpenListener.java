package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

import in.zalbelia.near.model.ServiceProviderReview;

/**
 * Opens a home catalog entry: sections go to the sub-section screen, plain catalogs to the service list.
 */
class CatalogOpenListener implements View.OnClickListener {
    final CatalogResponseListener holder;
    final ServiceProviderReview catalog;
    CatalogOpenListener(CatalogResponseListener listener,ServiceProviderReview entry) {
        holder = listener;
        catalog = entry;
    }

    /**
     * A section opens the sub-section screen keyed by its SEO key. Any other catalog opens the service
     * list keyed by its catalog id. Both launches carry from_source "home_catalog".
     */
    @Override public void onClick(View view) {
        if(catalog.isActive()) {
            Intent intent = new Intent(holder.fragment.getActivity(), SubSectionActivity.class);
            intent.putExtra("sectionSeoKey", catalog.getType());
            intent.putExtra("sectionTitle", catalog.getName());
            intent.putExtra("from_source", "home_catalog");
            holder.fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(holder.fragment.getActivity(), ServiceListActivity.class);
            intent.putExtra("catalogId", catalog.getType());
            intent.putExtra("catalogName", catalog.getName());
            intent.putExtra("from_source", "home_catalog");
            holder.fragment.startActivity(intent);
        }

    }
}
