/*
 * After the server accepts the device registration, stores the activity's current registration ID
 * locally. The response body is not read.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;

import org.json.JSONObject;

import in.zalbelia.near.app.GcmRegistrationUtil;

class RegistrationSuccessListener implements Response.Listener<JSONObject> {
    final TSHomeActivity activity;

    RegistrationSuccessListener(final TSHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject registrationResponse) {
        // The ID is taken from the activity when the response arrives, as GcmRegisterTask set it.
        GcmRegistrationUtil.storeRegistrationId(activity, activity.registrationId);
    }

}
