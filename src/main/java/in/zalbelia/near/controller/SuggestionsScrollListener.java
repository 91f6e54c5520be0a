/*
 * Hides the soft keyboard from the suggestions list whenever its scroll state changes, so starting
 * to scroll the results moves the keyboard out of the way. Scroll position updates are ignored.
 */
package in.zalbelia.near.controller;

import android.widget.AbsListView;

class SuggestionsScrollListener implements AbsListView.OnScrollListener {
    final TSSearchSuggestionsActivity activity;

    SuggestionsScrollListener(TSSearchSuggestionsActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        TSSearchSuggestionsActivity.hideKeyboardFor(this.activity, absListView);
    }
}
