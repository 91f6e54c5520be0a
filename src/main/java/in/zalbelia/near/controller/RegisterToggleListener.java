/*
 * Click listener that skips the login step through the register activity and then stores a
 * logged-out status with AppUtils.saveLoginStatus(false).
 */
package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.util.AppUtils;

class RegisterToggleListener
  implements View.OnClickListener
{
  final RegisterActivity activity;
  
  RegisterToggleListener(RegisterActivity registerActivity)
  {
    activity = registerActivity;
  }
  
  @Override
  public void onClick(View view)
  {
    activity.skipLogin();
    AppUtils.saveLoginStatus(false);
  }
}
