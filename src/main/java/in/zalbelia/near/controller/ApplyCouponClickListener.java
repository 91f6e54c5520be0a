/*
 * A click applies the coupon through the activity, the same call that the coupon field's keyboard
 * action makes.
 */
package in.zalbelia.near.controller;

import android.view.View;

class ApplyCouponClickListener implements View.OnClickListener {

    final ServiceDetailActivity activity;

    ApplyCouponClickListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.applyCoupon();
    }
}
