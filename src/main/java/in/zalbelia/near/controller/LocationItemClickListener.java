/*
 * Item-click handler for the location list: it reads the tapped ProviderTag from the activity's
 * areaAdapter and passes its label to saveSelectedArea.
 */
package in.zalbelia.near.controller;

import android.view.View;
import android.widget.AdapterView;

import in.zalbelia.near.model.ProviderTag;

/**
 * Saves the area picked from the location list.
 */
class LocationItemClickListener implements AdapterView.OnItemClickListener {
TSLocationActivity activity;
    LocationItemClickListener(TSLocationActivity tsLocationActivity) {
        activity =tsLocationActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception, such as a ClassCastException when the adapter item is not a ProviderTag,
        // is printed and swallowed instead of ending the screen.
        try {
            ProviderTag area = (ProviderTag)activity.areaAdapter.getItem(position);
            activity.saveSelectedArea(area.getLabel());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
