/*
 * Timer task that runs the delayed city search for one typed query.
 */
package in.zalbelia.near.controller;

import java.net.URLEncoder;
import java.util.TimerTask;

class CitySearchTask extends TimerTask {
    final CitySearchWatcher watcher;
    final String query;

    CitySearchTask(final CitySearchWatcher watcher, final String query) {
        this.watcher = watcher;
        this.query = query;
    }

    @Override
    public void run() {

        // The query is URL-encoded first, so "new town" becomes "new+town". This runs on the
        // Timer's thread, not the UI thread.
        watcher.activity.searchCities(URLEncoder.encode(query));
    }
}
