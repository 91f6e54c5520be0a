package in.zalbelia.near.controller;

import android.widget.RadioGroup;

/**
 * checkedId is the checked button's view id, not an index, and is -1 when the selection is cleared.
 */
class TimeSlotCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final ServiceDetailActivity activity;
  final String attributeName;
  
  TimeSlotCheckedListener(ServiceDetailActivity serviceDetailActivity, String attribute)
  {
    activity = serviceDetailActivity;
    attributeName = attribute;
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    activity.selectOption(attributeName, checkedId);
  }
}
