/*
 * Item-click listener with an empty handler, so tapping a list item does nothing; the stored
 * activity is never read here.
 */
package in.zalbelia.near.controller;

import android.view.View;
import android.widget.AdapterView;

class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    final SubSectionActivity activity;

    NoOpItemClickListener(SubSectionActivity subSectionActivity) {
        activity = subSectionActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
