/*
 * Volley success callback for a JSON array of area names: each entry is turned into a string, the
 * strings are sorted case-insensitively, wrapped as ProviderTag labels and appended to the
 * activity's areas list, and then the adapter is told to refresh.
 */
package in.zalbelia.near.controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.android.volley.Response;

import in.zalbelia.near.model.ProviderTag;

/**
 * Fills the location list with the received area names, sorted case-insensitively.
 */
class LocationListResponseListener  implements Response.Listener< JSONArray > {
    final TSLocationActivity activity;
    LocationListResponseListener(TSLocationActivity tsLocationActivity) {
        activity = tsLocationActivity;
    }

    @Override public void onResponse(JSONArray response) {
        List<String> areaList = new ArrayList<String>();
        List<ProviderTag> finalList = new ArrayList<ProviderTag>();
        for (int i = 0; i < response.length(); i++) {
            try {
                areaList.add(response.get(i).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (areaList.size() > 0) {
            try {
                Collections.sort(areaList, String.CASE_INSENSITIVE_ORDER);
            } catch (Exception e) {

            }
        }
        for (int i = 0; i < areaList.size(); i++) {
            ProviderTag area = new ProviderTag();
            area.setLabel(areaList.get(i));
            // Areas are appended, not replaced, so each response adds its sorted names after the
            // ones already listed; for example, receiving ["b","A"] twice gives A, b, A, b.
            activity.areas.add(area);
        }
        // Without this call the list view would not show the newly added areas.
        activity.areaAdapter.notifyDataSetChanged();
    }
}
