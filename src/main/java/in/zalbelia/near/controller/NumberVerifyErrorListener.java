package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NumberVerifyErrorListener implements Response.ErrorListener {
    final NumberVarifyActivity activity;

    NumberVerifyErrorListener(NumberVarifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.progressDialog.dismiss();
        SignupFragment.showServerError(activity, volleyError.getMessage());
    }
}
