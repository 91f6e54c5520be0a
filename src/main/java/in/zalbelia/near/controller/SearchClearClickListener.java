package in.zalbelia.near.controller;

import android.view.View;

/**
 * Clears the search text and reloads the suggestions, or leaves the screen when it is already empty.
 */
class SearchClearClickListener implements View.OnClickListener {
    final TSSearchSuggestionsActivity activity;
    SearchClearClickListener(TSSearchSuggestionsActivity tsSearchSuggestionsActivity) {
        this.activity = tsSearchSuggestionsActivity;
    }
    @Override
    public void onClick(View v) {
        // With text, clears it and refetches suggestions for an empty query, e.g. "q=&city=" plus
        // cityKey. With an empty box, goes back instead.
        if(activity.searchBar.getText().length() > 0) {
            activity.searchBar.setText("");
            activity.lastQuery = TSSearchSuggestionsActivity.SUGGEST_URL + "q=" + ""
                    + "&city=" + activity.cityKey;
            activity.fetchSuggestions(activity.lastQuery);
        } else {
            activity.onBackPressed();
            TSSearchSuggestionsActivity.hideKeyboardFor(activity, activity.searchBar);
        }
    }
}
