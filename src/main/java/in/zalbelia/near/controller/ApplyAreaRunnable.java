/*
 * Applies an area found from the device location: it tags the area, stops location updates, shows
 * the area in the search bar and saves it as the selected location.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.model.ListingSummary;

class ApplyAreaRunnable implements Runnable {
    final CurrentLocationListener listener;
    final ListingSummary area;

    ApplyAreaRunnable(CurrentLocationListener currentLocationListener, ListingSummary area) {
        this.listener = currentLocationListener;
        this.area = area;
    }

    @Override
    public void run() {
        // The phone field holds the entry's type, which CityListListener fills from "type"; a
        // located area is tagged "AREA".
        area.setPhone("AREA");
        listener.activity.stopLocationUpdates();
        listener.activity.searchBar.setText(area.getTitle() + ", " + area.getCategory());
        listener.activity.saveSelectedLocation(area, true);
    }
}
