/*
 * Looks up the checked radio button's view id in optionMap to get an index into the service's
 * quantity ranges, then copies that range's label and unit into the activity's time slot id and
 * schedule time. An id that is not in the map, or a null range, leaves both fields unchanged.
 */
package in.zalbelia.near.controller;

import android.widget.RadioGroup;

import java.util.HashMap;

import in.zalbelia.near.model.QuantityRange;

class AttributeCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final ServiceDetailActivity activity;
  /**
   * Raw map whose keys are Integer view ids and whose values are Integer range indexes; the casts
   * in onCheckedChanged depend on both.
   */
  final HashMap optionMap;
  
  AttributeCheckedListener(ServiceDetailActivity serviceDetailActivity, HashMap slotIds)
  {
    activity = serviceDetailActivity;
    optionMap = slotIds;
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    Integer rangeIndex = (Integer)optionMap.get(Integer.valueOf(checkedId));
    if (rangeIndex != null)
    {
      QuantityRange range = activity.serviceDetail.getRanges().get(rangeIndex.intValue());
      if (range != null)
      {
        activity.scheduleTimeSlotUid = range.getLabel();
        activity.scheduleTime = range.getUnit();
      }
    }
  }
}
