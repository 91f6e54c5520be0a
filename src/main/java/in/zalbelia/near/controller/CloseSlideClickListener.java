/*
 * Closes the slide show when clicked by finishing TSSlideShowActivity, whichever page is showing.
 */
package in.zalbelia.near.controller;

import android.view.View;

class CloseSlideClickListener implements View.OnClickListener {
    final TSSlideShowActivity activity;

    CloseSlideClickListener(TSSlideShowActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}
