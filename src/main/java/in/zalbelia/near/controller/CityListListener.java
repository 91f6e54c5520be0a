/*
 * Turns the server's city and area search answer, a JSON array, into the activity's suggestion
 * list and then refreshes the list on the UI thread. Each entry becomes a ListingSummary that
 * carries the key, name, type, city name and city key.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;

import in.zalbelia.near.model.ListingSummary;

class CityListListener implements Response.Listener<String> {
    final TSCityActivity activity;

    CityListListener(final TSCityActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(String response) {

        try {
            // The list is cleared before parsing so it holds only this answer. If the body is not
            // a JSON array, the list stays empty and CityListUpdater shows the current-location
            // layout again.
            activity.suggestions.clear();
            JSONArray arr = new JSONArray(response);
            ListingSummary area;
            for (int i = 0; i < arr.length(); i++) {
                area = new ListingSummary();
                // "key", "name" and "type" are required in every entry. A missing one throws and
                // ends the loop; the list is still refreshed with the entries read before it.
                area.setSubtitle(arr.getJSONObject(i).getString("key"));
                area.setTitle(arr.getJSONObject(i).getString("name"));
                area.setPhone(arr.getJSONObject(i).getString("type"));
                // cityName and cityKey are optional and are left unset when absent.
                if (arr.getJSONObject(i).has("cityName"))
                    area.setCategory(arr.getJSONObject(i).getString("cityName"));
                if (arr.getJSONObject(i).has("cityKey"))
                    area.setLocation(arr.getJSONObject(i).getString("cityKey"));

                activity.suggestions.add(area);

            }

            activity.runOnUiThread(new CityListUpdater(this));


        } catch (JSONException je) {
            je.printStackTrace();
            // The UI is refreshed on failure too, so a partial or empty list is still displayed.
            activity.runOnUiThread(new CityListUpdater(this));
        }
    }
}
