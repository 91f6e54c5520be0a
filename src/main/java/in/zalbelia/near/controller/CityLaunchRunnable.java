package in.zalbelia.near.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * After login: back into the app when it asked for the login, else on to the city screen.
 */
class CityLaunchRunnable implements Runnable {
    final LoginFragment fragment;

    CityLaunchRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (fragment.calledFromInsideApp) {
            activity.setResult(Activity.RESULT_OK);
            WeakListenerRegistry.getInstance().notifyRefresh();
        } else {
            Intent intent = new Intent(activity, TSCityActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
