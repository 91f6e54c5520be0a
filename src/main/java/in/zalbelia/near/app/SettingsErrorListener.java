/*
 * Error callback for the settings request; it does nothing, so values saved from an earlier
 * successful response stay in preferences.
 */
package in.zalbelia.near.app;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SettingsErrorListener implements Response.ErrorListener {
    final AppController controller;

    SettingsErrorListener(AppController controller) {
        this.controller=controller;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
