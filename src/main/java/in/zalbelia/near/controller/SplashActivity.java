/*
 * Splash screen that starts a background thread with a SplashThreadRunnable built from this
 * activity, and holds the routing that picks the next screen from saved preferences. The routing
 * first records the install event once. It then chooses among home, city selection, onboarding,
 * registration and number verification using the login, location, verification, onboarding and
 * skip flags, opens that screen and finishes itself. The static promptUpdate shows the upgrade
 * dialog over an activity and hands any other context to the app-wide upgrade prompt.
 */
package in.zalbelia.near.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.common.widget.AppButton;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.util.AppUtils;

/**
 * Splash screen activity shown at app start.
 */
public class SplashActivity extends Activity {

    /**
     * Shows a dialog to upgrade the app.
     *
     * @param context  context to show the dialog in
     * @param required should upgrade be forced offering no cancel option
     */
    public static void promptUpdate(Context context, boolean required) {
        // Any context that is not an activity, such as the application context, goes to the shared
        // upgradePrompt with the same required flag.
        if (!(context instanceof Activity)) {
            // A dialog needs an activity window: it is shown over the screen in front.
            AppController.getInstance().upgradePrompt.prompt(required);
            return;
        }
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent because the builder attaches it through setView.
        View layout = inflater.inflate(R.layout.dialog_app_upgrade,
                null);
        builder.setView(layout);

        AppTextView dialogText = (AppTextView) layout.findViewById(R.id.txtViewAppUpgrade);
        // The required flag picks the wording: unsupported-version text when true,
        // optional-upgrade text when false.
        if (required) {
            dialogText.setText("This version is no longer supported. Please download the latest version from Google Play.");
        } else {
            dialogText.setText("A new version is available. Please upgrade the app from Google Play.");
        }

        AppButton btnYes = (AppButton) layout.findViewById(R.id.btnAppUpgradeYes);

        // The Yes button listener receives the same context the dialog is shown in.
        btnYes.setOnClickListener(new ContextActionClickListener(context));

        // A forced upgrade hides the cancel area and blocks Back and outside taps, so Yes is the
        // only way out of the dialog.
        if (required) {
            RelativeLayout layoutCancel = (RelativeLayout) layout.findViewById(R.id.appUpgradeCancelLayout);
            layoutCancel.setVisibility(View.GONE);
            // set not cancellable
            builder.setCancelable(false);
        }

        // create the alert dialog
        android.support.v7.app.AlertDialog dialog = builder.create();

        // The cancel listener is attached only after create() because it is given the dialog
        // instance it must close; a forced upgrade gets no cancel listener.
        if (!required) {
            AppButton btnNo = (AppButton) layout.findViewById(R.id.btnAppUpgradeCancel);
            btnNo.setOnClickListener(new UpgradeCancelClickListener(dialog));
        }

        dialog.show();
    }

    public void navigateToNextScreen() {

        SharedPreferences preferences = AppUtils.getAppPreferences(this);

        // get saved app version
        int appVersion = preferences.getInt("PROPERTY_APP_VERSION", -1);

        // The install event fires only when the flag is still false and no app version was ever
        // saved (the -1 default). On a fresh install neither key exists, so the event is tracked
        // and the flag is set to true, and later launches skip it.
        boolean installEventCaptured = preferences.getBoolean("IsAppInstallEventCaptured", false);
        // track app_install once
        if (installEventCaptured == false && appVersion == -1) {
            AppController.getInstance().trackAppsFlyer();
            AppController.getInstance().trackEvent("app_install", null);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("IsAppInstallEventCaptured", true);
            editor.apply();
        }


        boolean isLoggedIn = preferences.getBoolean("IsLoggedIn", false);

        Intent newActivityIntent = null;
        if (isLoggedIn) {
            // Start the home screen if the user is logged in and a city has been set.
            if (AppUtils.hasUserLocationSet(this)) {
                newActivityIntent = new Intent(getBaseContext(), TSHomeActivity.class);
            } else {
                newActivityIntent = new Intent(getBaseContext(), TSCityActivity.class);
            }
        } else {
            // user not logged in, check number verified
            boolean isNumberVerified = preferences.getBoolean("isNumberVerified", true);

            // The verification flag defaults to true, so only an explicitly stored false sends the
            // user to number verification.
            if (isNumberVerified) {

                // Onboarding also defaults to true, so a first launch with no stored flag lands on
                // onboarding with the get-started button visible.
                boolean isOnboarding = preferences.getBoolean("IsOnboardingRequired",true );

                // Starts onboarding for the very first time use.
                if (isOnboarding) {
                    newActivityIntent = new Intent(getBaseContext(), OnboardingActivity.class);
                    newActivityIntent.putExtra("isGetStartedVisible",true);
                } else {
                    // A user who has not skipped login goes to registration; one who skipped goes
                    // to city selection or home, depending on whether a location is saved.
                    boolean isUserSkipped = preferences.getBoolean("isLoginSkipClicked",false);
                    if(!isUserSkipped) {
                        newActivityIntent = new Intent(getBaseContext(), RegisterActivity.class);
                    }else {
                        boolean isAreaSet = AppUtils.hasUserLocationSet(this);
                        if (!isAreaSet) {
                            newActivityIntent = new Intent(getBaseContext(), TSCityActivity.class);
                        } else {
                            newActivityIntent = new Intent(getBaseContext(), TSHomeActivity.class);
                        }
                    }
                }
            } else {
                newActivityIntent = new Intent(getBaseContext(), NumberVarifyActivity.class);
            }
        }
        // Kick off the target activity
        this.startActivity(newActivityIntent);
        // Finishing takes the splash off the back stack so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Startup work runs off the UI thread; the runnable is given this activity.
        new Thread(new SplashThreadRunnable(this)).start();
    }
}
