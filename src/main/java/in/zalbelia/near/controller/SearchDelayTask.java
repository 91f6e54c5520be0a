/*
 * Timer task that runs once typing has paused. If the loader reports the device online, it fetches
 * suggestions for the activity's lastQuery URL; otherwise it does nothing.
 */
package in.zalbelia.near.controller;

import java.util.TimerTask;

final class SearchDelayTask extends TimerTask {
    final SuggestionsTextWatcher watcher;

    SearchDelayTask(SuggestionsTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        if (this.watcher.suggestionLoader.isOnline()) {
            TSSearchSuggestionsActivity suggestionsActivity = this.watcher.activity;
            // This runs on the Timer's own thread, not the UI thread.
            suggestionsActivity.fetchSuggestions(suggestionsActivity.lastQuery);
        }
    }
}
