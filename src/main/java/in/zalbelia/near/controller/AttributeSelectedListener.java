/*
 * Passes each spinner selection to the activity's selectOption with the attribute name given at
 * construction, so each listener instance serves one attribute. It sends the item position, not
 * the row id, and does nothing when the selection is cleared.
 */
package in.zalbelia.near.controller;

import android.view.View;
import android.widget.AdapterView;

class AttributeSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final ServiceDetailActivity activity;
  final String attributeName;
  
  AttributeSelectedListener(ServiceDetailActivity serviceDetailActivity, String title)
  {
    activity = serviceDetailActivity;
    attributeName = title;
  }
  
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    activity.selectOption(attributeName, position);
  }
  
  @Override
  public void onNothingSelected(AdapterView<?> parent) {}
}
