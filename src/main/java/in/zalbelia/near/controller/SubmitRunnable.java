package in.zalbelia.near.controller;

class SubmitRunnable implements Runnable {
    final SplashThreadRunnable host;

    SubmitRunnable(SplashThreadRunnable splashThreadRunnable) {
        host = splashThreadRunnable;
    }

    @Override
    public void run() {
        this.host.fragment.submitSignup();
    }
}
