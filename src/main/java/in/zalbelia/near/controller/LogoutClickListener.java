/*
 * Logs the user out from the home screen's confirmation dialog. It stops the chat service, blanks
 * the stored session and profile values and clears the push registration ID, then opens
 * registration and closes the home screen.
 */
package in.zalbelia.near.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import in.zalbelia.near.app.AppController;
import in.zalbelia.near.app.GcmRegistrationUtil;
import in.zalbelia.near.util.AppUtils;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final TSHomeActivity activity;

    LogoutClickListener(final TSHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fragment in slot 2 of the provider is disconnected only if it is a ChatFragment, and
        // this happens before the stored values are cleared.
        Fragment fragment = activity.fragmentProvider.getFragment(2);
        if (fragment instanceof ChatFragment) {
            ((ChatFragment) fragment).disconnectService();
        }
        SharedPreferences preferences = AppUtils.getAppPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        // Values are blanked to "" or false rather than removed, so a check for the key still
        // finds it, but empty.
        editor.putBoolean("IsLoggedIn", false);
        editor.putBoolean("isLoginSkipClicked", false);
        editor.putString("fireBaseAuthToken", "");
        editor.putString("userId", "");
        editor.putString("userAreaKey", "");
        editor.putString("userAreaName", "");
        editor.putString("userDisplayArea", "");
        editor.putString("cityName", "");
        editor.putString("cityKey", "");
        editor.putString("userEmail", "");
        editor.putString("name", "");
        editor.putString("AccessTokenKey", "");
        editor.putString("AccessTokenValue", "");
        editor.putString("offerMsg", "");
        // commit writes synchronously, so the cleared state is saved before RegisterActivity
        // starts.
        editor.commit();
        AppController.getInstance().flushEvents();
        // An empty registration ID is stored in place of the old one.
        GcmRegistrationUtil.storeRegistrationId(activity, "");

        final Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
        dialog.dismiss();
        // finish removes the home screen, so pressing Back from registration does not return to
        // it.
        activity.finish();
    }
}
