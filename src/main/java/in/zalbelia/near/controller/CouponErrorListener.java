/*
 * On a failed coupon request, closes the loader and empties the coupon field. It then shows the
 * invalid-code hint and displays the error's message as a server error.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.zalbelia.near.R;

class CouponErrorListener implements Response.ErrorListener {
    final ServiceDetailActivity activity;

    CouponErrorListener(ServiceDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.dismissProgress();
        activity.couponEditText.setText("");
        // CouponHintTouchListener swaps this hint back to the normal one on the next touch.
        activity.couponEditText.setHint(R.string.invalid_coupon_code_hint);
        String errorMessage = volleyError.getMessage();
        SignupFragment.showServerError(activity, errorMessage);
    }
}
