package in.zalbelia.near.controller;

import android.view.View;

/**
 * Dismisses the provider dialog, with the same effect as CancelClickListener.
 */
class CancelButtonListener
  implements View.OnClickListener
{
  final ProviderProfileDialog fragment;
  
  CancelButtonListener(ProviderProfileDialog paramProviderProfileDialog)
  {
    fragment = paramProviderProfileDialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    fragment.dismissDialog();
  }
}
