package in.zalbelia.near.controller;

import android.view.View;

/**
 * Calls exitPhotoMode, the same call the back key makes in photo mode.
 */
class ConfirmClickListener
  implements View.OnClickListener
{
  final ProviderProfileDialog fragment;
  
  ConfirmClickListener(ProviderProfileDialog paramProviderProfileDialog)
  {
    fragment = paramProviderProfileDialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    fragment.exitPhotoMode();
  }
}
