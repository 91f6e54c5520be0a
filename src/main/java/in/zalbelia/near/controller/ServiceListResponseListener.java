/*
 * Parses a page of catalog entries from a JSON array into ContactDetails objects, appends them to
 * the activity's services list and refreshes the adapter. Fields are stored through the model's
 * setters as they stand: name via setPhone, serviceUid via setName, photo via setAddress. The
 * lowest price's discounted and list prices become a LocationPoint's latitude and longitude, with
 * the price unit as its address.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;

import in.zalbelia.near.model.ContactDetails;
import in.zalbelia.near.model.LocationPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServiceListResponseListener implements Response.Listener<JSONArray> {

    final ServiceListActivity activity;

    ServiceListResponseListener(ServiceListActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(JSONArray response) {
        boolean hasData = false;
        try {
            hasData = response.length() > 0;

            // A malformed entry stops the loop; entries already added stay in the list.
            for (int i = 0; i < response.length(); i++) {
                JSONObject data = response.getJSONObject(i);
                ContactDetails sd = new ContactDetails();

                if (data.has("name")) {
                    sd.setPhone(data.getString("name"));
                }
                if (data.has("serviceUid")) {
                    sd.setName(data.getString("serviceUid"));
                }
                if (data.has("lowestPrice")) {
                    JSONObject priceObj = data.getJSONObject("lowestPrice");
                    LocationPoint location = new LocationPoint();
                    // getLong drops any fractional part of the prices.
                    location.setLatitude(priceObj.getLong("discountedPrice"));
                    location.setLongitude(priceObj.getLong("listPrice"));
                    if (priceObj.has("priceUnit")) {
                        location.setAddress(priceObj.getString("priceUnit"));
                    }
                    sd.setLocation(location);
                }
                if (data.has("photo")) {
                    sd.setAddress(data.getString("photo"));
                }
                activity.services.add(sd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty page skips the adapter refresh and leaves loading as it was; the progress
        // dialog is closed in every case.
        if (hasData) {
            activity.catalogAdapter.notifyDataSetChanged();
            activity.loading = false;
        }
        activity.dismissProgressDialog();
    }
}
