package in.zalbelia.near.controller;

/**
 * Keeps the splash up for a moment, then moves on to the next screen.
 */
class SplashThreadRunnable implements Runnable {
    final SplashActivity activity;

    SplashThreadRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        activity.navigateToNextScreen();
    }
}
