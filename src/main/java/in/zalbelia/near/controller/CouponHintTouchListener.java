/*
 * Restores the normal coupon hint when the user touches a coupon field that shows the invalid-code
 * hint.
 */
package in.zalbelia.near.controller;

import android.view.MotionEvent;
import android.view.View;

import in.zalbelia.near.R;

class CouponHintTouchListener implements View.OnTouchListener {

    final ServiceDetailActivity activity;

    CouponHintTouchListener(ServiceDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the down event is checked, so one tap resets the hint once.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                && activity.couponEditText.getHint().toString().equals(activity.getResources().getString(R.string.invalid_coupon_code_hint))) {
            activity.couponEditText.setHint(R.string.coupon_code_hint);
        }
        // Returning false lets the field still take focus and place the cursor.
        return false;
    }
}
