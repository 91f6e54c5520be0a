/*
 * Saves the suggestion the user taps in the city list as the selected location.
 */
package in.zalbelia.near.controller;

import android.view.View;
import android.widget.AdapterView;

import in.zalbelia.near.model.ListingSummary;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final TSCityActivity activity;

    CityItemClickListener(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // The item is read from the activity's adapter by position, so the adapter must still hold
        // the list that was displayed. The false flag marks a picked suggestion; ApplyAreaRunnable
        // passes true for a located area.
        ListingSummary selectedItem = (ListingSummary) activity.suggestAdapter.getItem(pos);
        activity.saveSelectedLocation(selectedItem, false);
    }
}
