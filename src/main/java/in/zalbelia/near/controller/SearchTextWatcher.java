/*
 * Debounces typing in the area search field: each change schedules a search 300 ms later and
 * cancels any pending one.
 */
package in.zalbelia.near.controller;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

class SearchTextWatcher implements TextWatcher {

    final ServiceDetailActivity activity;

    SearchTextWatcher(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        String userInput = charSequence.toString();
        activity.timerTask = new SearchTimerTask(this, userInput);
        // Cancelling the old Timer drops its unrun task, so typing "ba" then "ban" within 300 ms
        // searches only "ban".
        if (activity.timer != null) {
            activity.timer.cancel();
        }
        // A cancelled Timer cannot schedule again, so each change needs a new one. The task runs
        // on the Timer's background thread.
        activity.timer = new Timer();
        activity.timer.schedule(activity.timerTask, 300);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
