/*
 * Runnable for the city screen that again shows the toast saying the internet is unavailable and
 * asking the user to check the connection.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.AppUtils;

class NoInternetNoticeRetry implements Runnable {
    final TSCityActivity activity;

    NoInternetNoticeRetry(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.showToast(activity,
                "Internet not available \n Please check your internet connection.");
    }
}
