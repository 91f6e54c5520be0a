/*
 * Removes an applied coupon. It logs the removal, hides the applied-coupon layout, shows the entry
 * layout again and clears the coupon state.
 */
package in.zalbelia.near.controller;

import android.view.View;
import android.widget.LinearLayout;

import in.zalbelia.near.R;

class CouponRemoveClickListener implements View.OnClickListener {

    final ServiceDetailActivity activity;
    final LinearLayout layout;

    CouponRemoveClickListener(ServiceDetailActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        activity.logCouponRemoved();
        layout.setVisibility(View.GONE);
        activity.couponLayout.setVisibility(View.VISIBLE);
        activity.couponEditText.setHint(R.string.coupon_code_hint);
        activity.hasCoupon = false;
        activity.couponDiscount = 0;
        activity.couponCode = "";
        // Runs only after the discount is zeroed, so the payable amount is refreshed without the
        // old discount.
        activity.refreshPayableAmount();
    }
}
