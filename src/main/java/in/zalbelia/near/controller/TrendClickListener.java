/*
 * Click handler for one trending-service card: it starts ServiceDetailActivity from the
 * HomeFragment reached through the TrendsResponseListener, passing trend.getCode() as serviceId
 * and from_source trends.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

import in.zalbelia.near.model.BookingPeriod;

/**
 * Opens the detail screen of a trending service.
 */
class TrendClickListener implements View.OnClickListener {
    final BookingPeriod trend;
    final TrendsResponseListener section;
    TrendClickListener(TrendsResponseListener trendsSection, BookingPeriod trendService) {
        section = trendsSection;
        trend =trendService;
    }

    @Override public void onClick(View v) {
        Intent detailIntent = new Intent(section.home.getActivity(), ServiceDetailActivity.class);
        // getCode() holds the uid value that TrendsResponseListener set when the service entry had
        // one.
        detailIntent.putExtra("serviceId", trend.getCode());
        detailIntent.putExtra("from_source", "trends");

        section.home.startActivity(detailIntent);
    }
}
