/*
 * Runnable that submits the signup form through the fragment held by the given ImeActionListener.
 */
package in.zalbelia.near.controller;

class SubmitRunnable implements Runnable {
    final ImeActionListener host;

    SubmitRunnable(ImeActionListener imeActionListener) {
        host = imeActionListener;
    }

    @Override
    public void run() {
        this.host.fragment.submitSignup();
    }
}
