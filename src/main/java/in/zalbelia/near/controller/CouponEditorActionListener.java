/*
 * Applies the coupon when the keyboard action's id matches the coupon_apply_ime_action_id integer
 * resource.
 */
package in.zalbelia.near.controller;

import android.view.KeyEvent;
import android.widget.TextView;

import in.zalbelia.near.R;

class CouponEditorActionListener implements TextView.OnEditorActionListener {

    final ServiceDetailActivity activity;

    CouponEditorActionListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // Any other action returns false, so the TextView keeps its default handling for it.
        if (actionId == activity.getResources().getInteger(R.integer.coupon_apply_ime_action_id)) {
            activity.applyCoupon();
            handled = true;
        }
        return handled;
    }
}
