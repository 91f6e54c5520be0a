/*
 * Registers the device for cloud messaging in the background, then hands the registration ID to
 * the activity to report to the server. The messaging instance and the ID are kept on the activity
 * for later use.
 */
package in.zalbelia.near.controller;

import android.os.AsyncTask;

import java.io.IOException;

class GcmRegisterTask extends AsyncTask<Void, Void, String> {
    final TSHomeActivity activity;

    GcmRegisterTask(final TSHomeActivity activity) {
        this.activity = activity;
    }

    protected String doRegistration(Void... params) {
        String msg = "";
        try {
            // The instance is created once and cached on the activity, so later runs reuse it.
            if (activity.instanceId == null) {
                activity.instanceId = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(activity);
            }
            // register makes a blocking network call, which is why it runs in doInBackground. On
            // IOException the ID keeps its old value and registerDevice is skipped.
            activity.registrationId = activity.instanceId.register("YOUR_GCM_SENDER_ID");
            msg = "Device registered, registration ID=" + activity.registrationId;
            activity.registerDevice(activity.registrationId);
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    @Override
    protected String doInBackground(Void... params) {
        return doRegistration(params);
    }

    @Override
    protected void onPostExecute(String msg) {
        onRegistered(msg);
    }

    /**
     * Runs on the UI thread with the status message but does nothing with it here.
     */
    protected void onRegistered(String results) {
    }
}
