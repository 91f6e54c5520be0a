/*
 * Handles the back key for the provider profile dialog: in photo mode it leaves photo mode, and
 * otherwise it closes the dialog.
 */
package in.zalbelia.near.controller;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener
  implements DialogInterface.OnKeyListener
{
  final ProviderProfileDialog fragment;
  
  BackKeyListener(ProviderProfileDialog profileDialog)
  {
    fragment = profileDialog;
  }
  
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // A back key-down event, like any other key, returns false and goes to default handling, so a
    // single press acts only once, on its non-down event.
    boolean handled = true;
    // back key, handled on any action other than key down
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_DOWN))
    {
      if (fragment.isPhotoMode) {
        fragment.exitPhotoMode();
      } else {
        fragment.dismissDialog();
      }
    }
    else {
      handled = false;
    }
    return handled;
  }
}
