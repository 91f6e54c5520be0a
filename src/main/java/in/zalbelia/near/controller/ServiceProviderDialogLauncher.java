package in.zalbelia.near.controller;

import android.os.Bundle;
import android.view.View;

import java.util.Iterator;
import java.util.Map;

class ServiceProviderDialogLauncher
  implements View.OnClickListener
{
  final ServiceDetailActivity activity;
  
  ServiceProviderDialogLauncher(ServiceDetailActivity paramServiceDetailActivity)
  {
    activity = paramServiceDetailActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Joins the selected options into one string, each pair prefixed with "&". For example,
    // {size=2, type=a} gives "&size=2&type=a"; an empty map gives "". The order follows the map's
    // iteration order.
    String str = "";
    Iterator localIterator = activity.selectedOptions.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      str = str + "&" + (String)localEntry.getKey() + "=" + (String)localEntry.getValue();
    }
    ServiceProviderDialogFragment localServiceProviderDialogFragment = new ServiceProviderDialogFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString("selectedAttributes", str);
    localBundle.putString("serviceID", activity.serviceId);
    localBundle.putString("areaKey", activity.areaKey);
    localBundle.putString("from_source", activity.fromSource);
    // serviceDetail must be loaded before this click.
    localBundle.putString("serviceName", activity.serviceDetail.getSubtitle());
    localServiceProviderDialogFragment.setArguments(localBundle);
    localServiceProviderDialogFragment.show(activity.getFragmentManager(), "ServiceProviderDialog");
  }
}
