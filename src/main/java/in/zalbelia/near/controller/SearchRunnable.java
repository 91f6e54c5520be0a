/*
 * Runnable that, when run, has the NetworkHelper show its no-internet dialog; it holds the search
 * activity alongside that helper.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.network.NetworkHelper;

class SearchRunnable implements Runnable {
    final TSSearchSuggestionsActivity activity;
    final NetworkHelper suggestionLoader;

    SearchRunnable(TSSearchSuggestionsActivity activity, NetworkHelper suggestionLoader) {
        this.activity = activity;
        this.suggestionLoader = suggestionLoader;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.suggestionLoader.showNoInternetDialog();
    }
}
