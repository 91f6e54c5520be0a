/*
 * On click, opens the ForgotPassword activity using the login fragment's host activity as context,
 * and the fragment starts it, so the fragment must be attached.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {

	final LoginFragment fragment;

	ForgotPasswordClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), ForgotPassword.class);
        this.fragment.startActivity(intent);
	}

}
