package in.zalbelia.near.controller;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener
  implements DialogInterface.OnKeyListener
{
  final ProviderProfileDialog fragment;
  
  BackKeyListener(ProviderProfileDialog paramProviderProfileDialog)
  {
    fragment = paramProviderProfileDialog;
  }
  
  @Override
  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool1 = true;
    // back key, handled on any action other than key down
    if ((paramInt == 4) && (paramKeyEvent.getAction() != 0))
    {
      // In photo mode, back returns to the info view instead of closing. Returning true consumes
      // the event.
      if (fragment.isPhotoMode) {
        fragment.exitPhotoMode();
      } else {
        fragment.dismissDialog();
      }
    }
    else {
      // Other keys and key-down events return false, so the dialog's default handling applies.
      bool1 = false;
    }
    return bool1;
  }
}
