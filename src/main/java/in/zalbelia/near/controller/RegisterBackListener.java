/*
 * Back button listener for the register screen that hides the soft keyboard and then finishes the
 * activity.
 */
package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.util.AppUtils;

class RegisterBackListener
  implements View.OnClickListener
{
  final RegisterActivity activity;
  
  RegisterBackListener(RegisterActivity registerActivity)
  {
    activity = registerActivity;
  }
  
  @Override
  public void onClick(View view)
  {
    AppUtils.hideKeyboard(activity);
    activity.finish();
  }
}
