package in.zalbelia.near.controller;

class SubmitRunnable implements Runnable {
    final ImeActionListener host;

    SubmitRunnable(ImeActionListener splashThreadRunnable) {
        host = splashThreadRunnable;
    }

    @Override
    public void run() {
        this.host.fragment.submitSignup();
    }
}
