package in.zalbelia.near.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import in.zalbelia.near.util.AppUtils;

public class GcmRegistrationUtil {

    /**
     * Returns the stored GCM registration ID. Returns an empty string when none is stored or when
     * it was saved under a different versionCode, and callers treat that as not registered.
     */
    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = AppUtils.getAppPreferences(context);
        String registrationId = prefs.getString("GCM_REG_ID", "");
        if (registrationId.isEmpty()) {
            Log.i("GCM Tag", "Registration not found.");
            return "";
        }
        // A stored registration ID is discarded when the app version has changed.
        int registeredVersion = prefs.getInt("PROPERTY_APP_VERSION", Integer.MIN_VALUE);
        int currentVersion = AppUtils.getVersionCode(context);
        if (registeredVersion != currentVersion) {
            Log.i("GCM Tag", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    public static void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = AppUtils.getAppPreferences(context);
        // The versionCode is saved with the ID so that getRegistrationId can reject it after an
        // app update.
        int appVersion = AppUtils.getVersionCode(context);
        Log.i("GCM Tag", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("GCM_REG_ID", regId);
        editor.putInt("PROPERTY_APP_VERSION", appVersion);
        // commit() writes synchronously, so the ID is on disk before this method returns.
        editor.commit();
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * the error is recoverable, display the error dialog for it.
     */
    public static boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // 9000 is the request code passed back to the activity's onActivityResult when the
                // dialog is resolved.
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000).show();
            } else {
                Log.i("GCM Tag", "This device is not supported.");
                return false;
            }
            // Returns false whether or not a dialog was shown; true only on SUCCESS.
            return false;
        }
        return true;
    }
}
