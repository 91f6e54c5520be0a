package in.zalbelia.near.controller;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the adapter position, whereas TimeSlotCheckedListener passes a view id to the same
 * selectOption. Clearing the selection does nothing.
 */
class AttributeSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final ServiceDetailActivity activity;
  final String attributeName;
  
  AttributeSelectedListener(ServiceDetailActivity paramServiceDetailActivity, String paramString)
  {
    activity = paramServiceDetailActivity;
    attributeName = paramString;
  }
  
  @Override
  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    activity.selectOption(attributeName, paramInt);
  }
  
  @Override
  public void onNothingSelected(AdapterView<?> paramAdapterView) {}
}
