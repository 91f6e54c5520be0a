/*
 * Error callback for the signup request. It dismisses the signup progress dialog and toasts from
 * the error message, which SignupRequest fills with the response body.
 */
package in.zalbelia.near.controller;

class RegisterErrorListener implements com.android.volley.Response.ErrorListener {
    final SignupFragment fragment;

    RegisterErrorListener(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        fragment.progressDialog.dismiss();
        SignupFragment.showServerError(fragment.getActivity(), error.getMessage());
    }
}
