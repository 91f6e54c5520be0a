/*
 * Runnable for the city screen that shows a toast saying the internet is unavailable and asking
 * the user to check the connection.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.AppUtils;

class NoInternetNotice implements Runnable {
    final TSCityActivity activity;

    NoInternetNotice(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.showToast(activity,
                "Internet not available \n Please check your internet connection.");
    }
}
