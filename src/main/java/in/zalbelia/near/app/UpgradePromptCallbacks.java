package in.zalbelia.near.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import in.zalbelia.near.controller.SplashActivity;

/**
 * Shows the upgrade prompt that the application asks for over the screen in front. Asked before
 * any screen is up, or while the splash (which closes itself) is up, it waits for the next screen.
 */
public class UpgradePromptCallbacks implements Application.ActivityLifecycleCallbacks {
    private Activity resumedActivity;
    private Boolean pendingRequired;

    public void prompt(boolean required) {
        if (resumedActivity != null) {
            SplashActivity.promptUpdate(resumedActivity, required);
        } else {
            pendingRequired = required;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof SplashActivity) {
            return;
        }
        resumedActivity = activity;
        if (pendingRequired != null) {
            boolean required = pendingRequired;
            pendingRequired = null;
            prompt(required);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
