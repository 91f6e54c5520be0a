package in.zalbelia.near.controller;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the area list as the user types.
 */
class AreaSearchTextWatcher implements TextWatcher {
    final TSLocationActivity activity;

    AreaSearchTextWatcher(TSLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.areaAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
