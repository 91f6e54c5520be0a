/*
 * Watches the city search field and starts a search once the user stops typing, using the
 * activity's shared timer and task fields.
 */
package in.zalbelia.near.controller;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

class CitySearchWatcher implements TextWatcher {
    final TSCityActivity activity;

    CitySearchWatcher(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, final int start, int before, final int count) {
        final String txt = charSequence.toString();
        // Each change replaces the pending task. If "a" and then "ab" are typed within 300 ms, the
        // first timer is cancelled and only "ab" is searched.
        activity.timerTask = new CitySearchTask(this, txt);

        // Debounce: the search runs 300 ms after the last change
        if (activity.timer != null)
            activity.timer.cancel();
        // A cancelled Timer cannot schedule again, so a new one is created for every change.
        activity.timer = new Timer();
        activity.timer.schedule(activity.timerTask, 300);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
