package in.zalbelia.near.controller;

import com.android.volley.Response;

import org.json.JSONArray;

class SkuListResponseListener implements Response.Listener<JSONArray> {

    final ServiceDetailActivity activity;

    SkuListResponseListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray jsonArray) {
        // The count is taken before parseProviders runs, and the chosen provider is only reset
        // when the list is non-empty.
        boolean hasItems = jsonArray.length() > 0;

        activity.parseProviders(jsonArray);

        if (hasItems) {
            activity.resetProvider();
        }
        // Runs for empty lists too, so the loader always closes.
        activity.dismissProgress();
    }
}
