/*
 * Click handler that hides the soft keyboard for its activity, then asks that activity to resend
 * the PIN.
 */
package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.util.AppUtils;

class BookingNumberVerifyClickListener implements View.OnClickListener {

	final BookingNumberVerifyActivity activity;
	
	BookingNumberVerifyClickListener(BookingNumberVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppUtils.hideKeyboard(this.activity);
		this.activity.resendPin();
	}

}
