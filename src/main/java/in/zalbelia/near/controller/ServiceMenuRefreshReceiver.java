package in.zalbelia.near.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast it receives rebuilds the options menu; the intent's contents are ignored.
 */
class ServiceMenuRefreshReceiver
  extends BroadcastReceiver
{
  final ServiceDetailActivity activity;
  
  ServiceMenuRefreshReceiver(ServiceDetailActivity paramServiceDetailActivity)
  {
    activity = paramServiceDetailActivity;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    activity.invalidateOptionsMenu();
  }
}
