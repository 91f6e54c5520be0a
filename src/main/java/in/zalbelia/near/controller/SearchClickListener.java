/*
 * Click handler for the search bar area; it opens the search suggestions screen through
 * openSearch.
 */
package in.zalbelia.near.controller;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    SearchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSearch();
    }
}
