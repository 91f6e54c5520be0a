/*
 * On click, hides the soft keyboard first and then calls submitPin on the booking number verify
 * activity.
 */
package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.util.AppUtils;

class BookingVerifyClickListener
  implements View.OnClickListener
{
  final BookingNumberVerifyActivity activity;
  
  BookingVerifyClickListener(BookingNumberVerifyActivity verifyActivity)
  {
    activity = verifyActivity;
  }
  
  @Override
  public void onClick(View view)
  {
    AppUtils.hideKeyboard(activity);
    activity.submitPin();
  }
}
