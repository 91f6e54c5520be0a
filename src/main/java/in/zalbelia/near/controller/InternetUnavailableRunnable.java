/*
 * Shows a two-line toast telling the user that the internet is unavailable and to try again.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.AppUtils;

class InternetUnavailableRunnable implements Runnable {

    final ServiceDetailActivity activity;

    InternetUnavailableRunnable(ServiceDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.showToast(activity,
                "Internet not available \n Please try again");
    }
}
