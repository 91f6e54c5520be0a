/*
 * Refreshes the city suggestion list and shows the current-location layout only when there are no
 * suggestions.
 */
package in.zalbelia.near.controller;

import android.view.View;

class CityListUpdater implements Runnable {
    final CityListListener listener;

    CityListUpdater(CityListListener cityListListener) {
        this.listener = cityListListener;
    }

    @Override
    public void run() {
        // For example, 0 suggestions give VISIBLE and 3 give INVISIBLE, which hides the layout but
        // keeps its space.
        listener.activity.currentLocationLayout.setVisibility(listener.activity.suggestions.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        listener.activity.suggestAdapter.notifyDataSetChanged();
    }
}
