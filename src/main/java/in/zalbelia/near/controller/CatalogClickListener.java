/*
 * Click handler for a home catalog entry, holding the HomeFragment that created it; onClick uses
 * catalog.isActive() to pick the target screen and starts it through that fragment.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

import in.zalbelia.near.model.ServiceProviderReview;

/**
 * Opens a home catalog entry: sections go to the sub-section screen, plain catalogs to the service list.
 */
class CatalogClickListener implements View.OnClickListener {
HomeFragment home;
    ServiceProviderReview catalog;

    CatalogClickListener(HomeFragment homeFragment, ServiceProviderReview catalog) {
        home = homeFragment;
        this.catalog = catalog;
    }

/**
 * Both branches send catalog.getType() and catalog.getName(), but under different extra keys:
 * sectionSeoKey and sectionTitle for SubSectionActivity, catalogId and catalogName for
 * ServiceListActivity.
 */
@Override
public void onClick(View v) {
    if(catalog.isActive()) {
        Intent intent = new Intent(home.getActivity(), SubSectionActivity.class);
        intent.putExtra("sectionSeoKey", catalog.getType());
        intent.putExtra("sectionTitle", catalog.getName());
        intent.putExtra("from_source", "home_catalog");
        home.startActivity(intent);
    } else {
        Intent intent = new Intent(home.getActivity(), ServiceListActivity.class);
        intent.putExtra("catalogId", catalog.getType());
        intent.putExtra("catalogName", catalog.getName());
        intent.putExtra("from_source", "home_catalog");
        home.startActivity(intent);
    }
}
}
