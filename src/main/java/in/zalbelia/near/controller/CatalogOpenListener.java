package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

import in.zalbelia.near.model.ServiceProviderReview;

/**
 * Opens a home catalog entry: sections go to the detail screen, plain catalogs to the service list.
 */
class CatalogOpenListener implements View.OnClickListener {
    final CatalogResponseListener holder;
    final ServiceProviderReview catalog;
    CatalogOpenListener(CatalogResponseListener olderHolder,ServiceProviderReview catlog) {
        holder = olderHolder;
        catalog = catlog;
    }

    /**
     * A section opens the detail screen keyed by its SEO key. Any other catalog opens the service
     * list keyed by its catalog id. Both launches carry from_source "home_catalog".
     */
    @Override public void onClick(View view) {
        if(catalog.isSection()) {
            Intent intent = new Intent(holder.fragment.h(), ServiceDetailActivity.class);
            intent.putExtra("sectionSeoKey", catalog.getKey());
            intent.putExtra("sectionTitle", catalog.getTitle());
            intent.putExtra("from_source", "home_catalog");
            holder.fragment.a(intent);
        } else {
            Intent intent = new Intent(holder.fragment.h(), ServiceListActivity.class);
            intent.putExtra("catalogId", catalog.getKey());
            intent.putExtra("catalogName", catalog.getTitle());
            intent.putExtra("from_source", "home_catalog");
            holder.fragment.a(intent);
        }

    }
}
