/*
 * Click listener fixed to one photo position at construction; each click calls showPhotoAt on the
 * provider profile dialog with that position.
 */
package in.zalbelia.near.controller;

import android.view.View;

class PositionClickListener
  implements View.OnClickListener
{
  final ProviderProfileDialog fragment;
  final int position;
  
  PositionClickListener(ProviderProfileDialog profileDialog, int photoPosition)
  {
    fragment = profileDialog;
    position = photoPosition;
  }
  
  @Override
  public void onClick(View view)
  {
    fragment.showPhotoAt(position);
  }
}
