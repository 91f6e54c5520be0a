/*
 * Click listener that packs the activity's selected options and service identifiers into arguments
 * and shows a ServiceProviderDialogFragment with them.
 */
package in.zalbelia.near.controller;

import android.os.Bundle;
import android.view.View;

import java.util.Iterator;
import java.util.Map;

class ServiceProviderDialogLauncher
  implements View.OnClickListener
{
  final ServiceDetailActivity activity;
  
  ServiceProviderDialogLauncher(ServiceDetailActivity serviceDetailActivity)
  {
    activity = serviceDetailActivity;
  }
  
  @Override
  public void onClick(View view)
  {
    String selectedAttributes = "";
    Iterator<Map.Entry<String, String>> iterator = activity.selectedOptions.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry<String, String> entry = iterator.next();
      // Each entry gets a leading &, so the options size=2 and type=deep give &size=2&type=deep,
      // and no options give an empty string. Keys and values are not URL-encoded, and their order
      // follows the map's iteration order.
      selectedAttributes = selectedAttributes + "&" + entry.getKey() + "=" + entry.getValue();
    }
    ServiceProviderDialogFragment dialogFragment = new ServiceProviderDialogFragment();
    Bundle args = new Bundle();
    args.putString("selectedAttributes", selectedAttributes);
    args.putString("serviceID", activity.serviceId);
    args.putString("areaKey", activity.areaKey);
    args.putString("from_source", activity.fromSource);
    args.putString("serviceName", activity.serviceDetail.getSubtitle());
    dialogFragment.setArguments(args);
    dialogFragment.show(activity.getFragmentManager(), "ServiceProviderDialog");
  }
}
