/*
 * Checks the invite code field on click: non-empty text is stored in the activity's code field and
 * redeemCode is called; otherwise a toast asks for a code.
 */
package in.zalbelia.near.controller;

import android.text.TextUtils;
import android.view.View;

import in.zalbelia.near.util.AppUtils;

class InviteCodeClickListener
  implements View.OnClickListener
{
  final RedeemCodeActivity activity;
  
  InviteCodeClickListener(RedeemCodeActivity redeemCodeActivity)
  {
    activity = redeemCodeActivity;
  }
  
  @Override
  public void onClick(View view)
  {
    // This only checks for empty text, so input made only of spaces passes and is stored as typed.
    if (!TextUtils.isEmpty(activity.codeEditText.getText()))
    {
      activity.code = activity.codeEditText.getText().toString();
      activity.redeemCode();
      return;
    }
    AppUtils.showToast(activity, "Please enter an invite code");
  }
}
