/*
 * On click, closes the provider profile dialog through dismissDialog, the same call the back key
 * makes outside photo mode.
 */
package in.zalbelia.near.controller;

import android.view.View;

class CancelButtonListener
  implements View.OnClickListener
{
  final ProviderProfileDialog fragment;
  
  CancelButtonListener(ProviderProfileDialog profileDialog)
  {
    fragment = profileDialog;
  }
  
  @Override
  public void onClick(View view)
  {
    fragment.dismissDialog();
  }
}
