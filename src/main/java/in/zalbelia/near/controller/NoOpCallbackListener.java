/*
 * Picasso load callback that ignores both success and failure; the dialog argument is not stored.
 */
package in.zalbelia.near.controller;

class NoOpCallbackListener
  implements com.squareup.picasso.Callback
{
  NoOpCallbackListener(ProviderProfileDialog dialog) {}
  
  @Override
  public void onSuccess() {}
  
  @Override
  public void onError() {}
}
