/*
 * Item-click handler for the search suggestion list: the tapped position indexes
 * activity.suggestions, and suggestion.isUnread() decides whether ServiceDetailActivity or
 * ServiceListActivity is started, both tagged with from_source search_suggestion.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import in.zalbelia.near.model.ConversationSummary;

/**
 * Opens a picked search suggestion as a service detail or as a catalog list.
 */
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
final TSSearchSuggestionsActivity activity;
    SuggestionItemClickListener(TSSearchSuggestionsActivity searchSuggestionsActivity) {
        this.activity =searchSuggestionsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // The position is used directly as a list index, so the list view must show
            // suggestions in the same order as this list; an out-of-range index is caught below
            // and only printed.
            ConversationSummary suggestion =
                    activity.suggestions.get(position);
            Intent serviceIntent = null;
            if(suggestion.isUnread()) {
                serviceIntent = new Intent(activity, ServiceDetailActivity.class);
                // getTitle() supplies the id in both branches: as serviceId for the detail screen,
                // or as catalogId with getSubject() as the name for the list screen.
                serviceIntent.putExtra("serviceId", suggestion.getTitle());
                serviceIntent.putExtra("from_source", "search_suggestion");
            } else {
                serviceIntent = new Intent(activity, ServiceListActivity.class);
                serviceIntent.putExtra("catalogId", suggestion.getTitle());
                serviceIntent.putExtra("catalogName", suggestion.getSubject());
                serviceIntent.putExtra("from_source", "search_suggestion");
            }
            activity.startActivity(serviceIntent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
