/*
 * Reads the area the server resolves for the device location and applies it as the selected
 * location through ApplyAreaRunnable on the UI thread.
 */
package in.zalbelia.near.controller;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.zalbelia.near.model.ListingSummary;

class CurrentLocationListener implements Response.Listener<String> {
    final TSCityActivity activity;

    CurrentLocationListener(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {


        try {
            Log.d("cityActivity", "currentLoc " + response);
            // Suggestions are cleared before parsing, so a failed parse leaves the list empty and
            // applies nothing.
            activity.suggestions.clear();

            JSONObject location = new JSONObject(response);
            ListingSummary area = new ListingSummary();
            // areaKey and areaName are required, and a missing one throws so the location is
            // dropped. cityName and cityKey are optional.
            area.setSubtitle(location.getString("areaKey"));
            area.setTitle(location.getString("areaName"));
            if (location.has("cityName"))
                area.setCategory(location.getString("cityName"));
            if (location.has("cityKey"))
                area.setLocation(location.getString("cityKey"));


            // The area is applied on the UI thread because doing so updates the search bar.
            activity.runOnUiThread(new ApplyAreaRunnable(this, area));


        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
}
