/*
 * Click listener that only calls dismissDialog on the provider profile dialog, behaving the same
 * as CancelButtonListener.
 */
package in.zalbelia.near.controller;

import android.view.View;

class CancelClickListener
  implements View.OnClickListener
{
  final ProviderProfileDialog fragment;
  
  CancelClickListener(ProviderProfileDialog profileDialog)
  {
    fragment = profileDialog;
  }
  
  @Override
  public void onClick(View view)
  {
    fragment.dismissDialog();
  }
}
