package in.zalbelia.near.controller;

import android.view.View;

/**
 * Calls exitPhotoMode, the same call the back key makes in photo mode.
 */
class ConfirmClickListener
  implements View.OnClickListener
{
  final ProviderProfileDialog fragment;
  
  ConfirmClickListener(ProviderProfileDialog profileDialog)
  {
    fragment = profileDialog;
  }
  
  @Override
  public void onClick(View view)
  {
    fragment.exitPhotoMode();
  }
}
