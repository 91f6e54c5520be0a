/*
 * Broadcast receiver that, for any intent it receives, asks the service detail activity to rebuild
 * its options menu; the intent's contents are not read.
 */
package in.zalbelia.near.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceMenuRefreshReceiver
  extends BroadcastReceiver
{
  final ServiceDetailActivity activity;
  
  ServiceMenuRefreshReceiver(ServiceDetailActivity serviceDetailActivity)
  {
    activity = serviceDetailActivity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    activity.invalidateOptionsMenu();
  }
}
