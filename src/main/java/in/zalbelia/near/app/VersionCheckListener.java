/*
 * Handles the version-check reply, calling AppUtils.updateLastVersionCheck before parsing, so it
 * runs even when the body fails to parse. A force:true reply stores the force flag with the
 * version code installed at check time, which checkForceUpdate later compares, and shows a forced
 * prompt. Otherwise upgrade:true shows an optional prompt.
 */
package in.zalbelia.near.app;

import android.content.SharedPreferences;

import com.android.volley.Response;

import in.zalbelia.near.controller.SplashActivity;
import in.zalbelia.near.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckListener implements Response.Listener<String> {
    final AppController controller;
    final int oldVersionCode;

    VersionCheckListener(AppController controller, int oldVersionCode) {
        this.controller=controller;
        this.oldVersionCode=oldVersionCode;
    }

    @Override
    public void onResponse(String response) {
        AppUtils.updateLastVersionCheck(controller);
        try {
            JSONObject json = new JSONObject(response);
            // upgrade is read first and is required: if it is missing, getBoolean throws and even
            // a force:true reply is ignored.
            boolean upgrade = json.getBoolean("upgrade");
            if (json.has("force") && json.getBoolean("force")){

                SharedPreferences.Editor editor = controller.preferences.edit();
                editor.putBoolean("IsForceUpdateApp",true);
                editor.putInt("OldVersionCode",oldVersionCode);
                // commit writes synchronously, so the flag is saved before the prompt appears.
                editor.commit();

                SplashActivity.promptUpdate(controller,true);

            } else{
                if (upgrade) {
                    SplashActivity.promptUpdate(controller,false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
