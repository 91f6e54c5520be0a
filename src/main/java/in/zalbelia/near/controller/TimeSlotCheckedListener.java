package in.zalbelia.near.controller;

import android.widget.RadioGroup;

/**
 * paramInt is the checked button's view id, not an index, and is -1 when the selection is cleared.
 */
class TimeSlotCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final ServiceDetailActivity activity;
  final String attributeName;
  
  TimeSlotCheckedListener(ServiceDetailActivity paramServiceDetailActivity, String paramString)
  {
    activity = paramServiceDetailActivity;
    attributeName = paramString;
  }
  
  @Override
  public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
  {
    activity.selectOption(attributeName, paramInt);
  }
}
