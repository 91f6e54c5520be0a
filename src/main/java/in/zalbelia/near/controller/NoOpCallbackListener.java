package in.zalbelia.near.controller;

/**
 * Both callbacks do nothing, and the dialog argument is not kept.
 */
class NoOpCallbackListener
  implements com.a.a.m
{
  NoOpCallbackListener(ProviderProfileDialog paramProviderProfileDialog) {}
  
  @Override
  public void a() {}
  
  @Override
  public void b() {}
}
