/*
 * Moves the slide show pager to the page given by pageAt(-1), with smooth scrolling, the mirror of
 * NextSlideClickListener.
 */
package in.zalbelia.near.controller;

import android.view.View;

class PreviousSlideClickListener implements View.OnClickListener {
    final TSSlideShowActivity activity;

    PreviousSlideClickListener(TSSlideShowActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.pager.setCurrentItem(this.activity.pageAt(-1), true);
    }
}
