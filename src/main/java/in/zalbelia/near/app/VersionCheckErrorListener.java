/*
 * Error callback for the version check; it does nothing, so a failed check skips the
 * AppUtils.updateLastVersionCheck call that VersionCheckListener makes on success.
 */
package in.zalbelia.near.app;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VersionCheckErrorListener implements Response.ErrorListener {
    final AppController controller;

    VersionCheckErrorListener(AppController controller) {
        this.controller=controller;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
