/*
 * Runs one delayed area search on the Timer thread. It URL-encodes the typed text first, so "new
 * york" is sent as "new+york".
 */
package in.zalbelia.near.controller;

import java.net.URLEncoder;
import java.util.TimerTask;

class SearchTimerTask extends TimerTask {

    final SearchTextWatcher watcher;
    final String query;

    SearchTimerTask(SearchTextWatcher watcher, String userInput) {
        this.watcher = watcher;
        this.query = userInput;
    }

    @Override
    public void run() {
        watcher.activity.searchAreas(URLEncoder.encode(query));
    }
}
