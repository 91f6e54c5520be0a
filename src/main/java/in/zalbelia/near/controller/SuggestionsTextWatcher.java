/*
 * Debounces the suggestion search. Each text change rebuilds the activity's lastQuery URL and
 * restarts a 300 ms timer, whose SearchDelayTask then fetches that URL. Typing again within 300 ms
 * cancels the old timer, so only the last query is sent.
 */
package in.zalbelia.near.controller;

import android.text.Editable;
import android.text.TextWatcher;

import in.zalbelia.near.network.NetworkHelper;

import java.net.URLEncoder;
import java.util.Timer;

class SuggestionsTextWatcher implements TextWatcher {
    final TSSearchSuggestionsActivity activity;
    final NetworkHelper suggestionLoader;

    SuggestionsTextWatcher(TSSearchSuggestionsActivity activity, NetworkHelper suggestionLoader) {
        this.activity = activity;
        this.suggestionLoader = suggestionLoader;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The one-argument URLEncoder.encode encodes the text and city with the platform default
        // charset.
        this.activity.lastQuery = TSSearchSuggestionsActivity.SUGGEST_URL + "q=" + URLEncoder.encode(charSequence.toString()) + "&city=" + URLEncoder.encode(this.activity.cityKey);
        this.activity.debounceTask = new SearchDelayTask(this);
        if (this.activity.debounceTimer != null) {
            // A cancelled Timer can't schedule again, which is why a new one is made below.
            this.activity.debounceTimer.cancel();
        }
        this.activity.debounceTimer = new Timer();
        this.activity.debounceTimer.schedule(this.activity.debounceTask, 300L);
    }
}
