package in.zalbelia.near.controller;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch so the view cannot be swiped or tapped directly.
 */
class ReviewTouchListener implements View.OnTouchListener {
final TSRatingReviewActivity activity;
    ReviewTouchListener(TSRatingReviewActivity tsRatingReviewActivity) {
        this.activity =tsRatingReviewActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so swipes and taps never reach the view itself.
        return true;
    }
}
