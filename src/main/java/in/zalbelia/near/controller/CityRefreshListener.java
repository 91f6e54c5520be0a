/*
 * On a successful city request, sends the user to the home screen and passes along whether this
 * was a refresh. The response body is ignored; it may be the empty object that CityJsonRequest
 * substitutes.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;

import org.json.JSONObject;

class CityRefreshListener implements Response.Listener<JSONObject> {
    final TSCityActivity activity;
    final boolean isRefresh;
    CityRefreshListener(final TSCityActivity activity, final boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.goToHome(isRefresh);
    }

}
