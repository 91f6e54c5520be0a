package in.zalbelia.near.controller;

import android.view.View;

/**
 * Closes the provider dialog, with the same effect as CancelButtonListener.
 */
class CancelClickListener
  implements View.OnClickListener
{
  final ProviderProfileDialog fragment;
  
  CancelClickListener(ProviderProfileDialog paramProviderProfileDialog)
  {
    fragment = paramProviderProfileDialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    fragment.dismissDialog();
  }
}
