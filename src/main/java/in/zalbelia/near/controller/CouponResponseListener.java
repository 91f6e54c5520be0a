/*
 * Applies a validated coupon: it marks the coupon active, takes the discount, refreshes the
 * payable amount and shows the server's label in a dialog.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;

import org.json.JSONObject;

class CouponResponseListener implements Response.Listener<JSONObject> {
    final ServiceDetailActivity activity;

    CouponResponseListener(ServiceDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            activity.hasCoupon = true;
            // Without discountPrice the previous couponDiscount stays, although hasCoupon is
            // already true.
            if (response.has("discountPrice")) {
                activity.couponDiscount = response.getInt("discountPrice");
            }
            activity.refreshPayableAmount();
            if (response.has("label")) {
                String couponMsg = response.getString("label");
                activity.showCouponAppliedDialog(couponMsg);
            }
        } catch (Exception jsonException) {
        }
        // Sits outside the try, so the loader closes even when parsing or the dialog throws.
        activity.dismissProgress();
    }
}
