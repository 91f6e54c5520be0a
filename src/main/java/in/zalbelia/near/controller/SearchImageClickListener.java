/*
 * Click handler for the search icon; like the search bar handler, it opens the suggestions screen
 * through openSearch.
 */
package in.zalbelia.near.controller;

import android.view.View;

class SearchImageClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    SearchImageClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSearch();
    }
}
