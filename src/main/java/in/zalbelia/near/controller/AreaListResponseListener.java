/*
 * Parses the area-search response, a JSON array, into ListingSummary suggestions and refills the
 * activity's shared suggestion list. It caches the parsed list under the search key and posts an
 * adapter refresh through AdapterNotifyRunnable.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import in.zalbelia.near.model.ListingSummary;

class AreaListResponseListener implements Response.Listener<String> {

    final ServiceDetailActivity activity;
    final String key;

    AreaListResponseListener(ServiceDetailActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Clearing comes first, so a parse failure leaves the list empty or partly filled,
            // with no cache entry and no adapter refresh.
            activity.areaSuggestions.clear();
            List<ListingSummary> areas = new ArrayList<ListingSummary>();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                ListingSummary listingSummary = new ListingSummary();
                // Fields go into reused slots: key into subtitle, name into title and type into
                // phone, and the optional cityName and cityKey into category and location. key,
                // name and type are required.
                listingSummary.setSubtitle(jsonArray.getJSONObject(i).getString("key"));
                listingSummary.setTitle(jsonArray.getJSONObject(i).getString("name"));
                listingSummary.setPhone(jsonArray.getJSONObject(i).getString("type"));
                if (jsonArray.getJSONObject(i).has("cityName"))
                    listingSummary.setCategory(jsonArray.getJSONObject(i).getString("cityName"));
                if (jsonArray.getJSONObject(i).has("cityKey"))
                    listingSummary.setLocation(jsonArray.getJSONObject(i).getString("cityKey"));
                activity.areaSuggestions.add(listingSummary);
                areas.add(listingSummary);

            }
            // A separate list is cached, so a later clear of areaSuggestions does not empty the
            // cached entry.
            activity.areaCache.put(key, areas);
            activity.runOnUiThread(new AdapterNotifyRunnable(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
