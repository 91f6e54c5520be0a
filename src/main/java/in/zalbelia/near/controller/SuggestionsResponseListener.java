/*
 * Fills the search activity's suggestion list from a JSON array reply, replacing what it held. It
 * then refreshes the adapter and closes the loading dialog.
 */
package in.zalbelia.near.controller;

import android.util.Log;

import com.android.volley.Response;

import in.zalbelia.near.model.ConversationSummary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SuggestionsResponseListener implements Response.Listener<JSONArray> {
    final TSSearchSuggestionsActivity activity;

    SuggestionsResponseListener(TSSearchSuggestionsActivity activity) {
        this.activity = activity;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONArray response) {
        Log.d(TSSearchSuggestionsActivity.TAG, response.toString());
        // Clearing first means an empty array leaves the list empty.
        this.activity.suggestions.clear();
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject suggestionObject = response.getJSONObject(i);
                ConversationSummary conversationSummary = new ConversationSummary();
                conversationSummary.setSubject(suggestionObject.getString("name"));
                // Each item becomes a ConversationSummary with name as subject and uid as title;
                // unread is true only when type is exactly "SERVICE".
                conversationSummary.setUnread(suggestionObject.getString("type").equals("SERVICE"));
                conversationSummary.setTitle(suggestionObject.getString("uid"));
                this.activity.suggestions.add(conversationSummary);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.activity.suggestionAdapter.notifyDataSetChanged();
        this.activity.dismissLoadingDialog();
    }
}
