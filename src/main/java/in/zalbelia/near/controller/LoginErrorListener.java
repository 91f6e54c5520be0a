package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
    final LoginFragment fragment;

    LoginErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.progressDialog.dismiss();
        SignupFragment.showServerError(fragment.getActivity(), error.getMessage());
    }
}
