package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

import in.zalbelia.near.model.ServiceProviderReview;

/**
 * Opens a home catalog entry: sections go to the detail screen, plain catalogs to the service list.
 */
class CatalogClickListener implements View.OnClickListener {
HomeFragment home;
    ServiceProviderReview catlog;

    CatalogClickListener(HomeFragment homeFragment, ServiceProviderReview catalog) {
        home = homeFragment;
        catlog = catalog;
    }

@Override
public void onClick(View v) {
    // Routes like CatalogOpenListener but holds the HomeFragment directly. The extra keys and the
    // "home_catalog" source are the same in both classes.
    if(catlog.isSection()) {
        Intent intent = new Intent(home.h(), ServiceDetailActivity.class);
        intent.putExtra("sectionSeoKey", catlog.getKey());
        intent.putExtra("sectionTitle", catlog.getTitle());
        intent.putExtra("from_source", "home_catalog");
        home.a(intent);
    } else {
        Intent intent = new Intent(home.h(), ServiceListActivity.class);
        intent.putExtra("catalogId", catlog.getKey());
        intent.putExtra("catalogName", catlog.getTitle());
        intent.putExtra("from_source", "home_catalog");
        home.a(intent);
    }
}
}
