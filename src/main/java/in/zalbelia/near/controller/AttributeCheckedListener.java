package in.zalbelia.near.controller;

import android.widget.RadioGroup;

import java.util.HashMap;

import in.zalbelia.near.model.QuantityRange;

class AttributeCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final ServiceDetailActivity activity;
  final HashMap optionMap;
  
  AttributeCheckedListener(ServiceDetailActivity paramServiceDetailActivity, HashMap paramHashMap)
  {
    activity = paramServiceDetailActivity;
    optionMap = paramHashMap;
  }
  
  @Override
  public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
  {
    // optionMap maps radio button view ids to indexes into the service's quantity ranges. Unmapped
    // ids, including -1 on clear, change nothing.
    Integer localInteger = (Integer)optionMap.get(Integer.valueOf(paramInt));
    if (localInteger != null)
    {
      QuantityRange localQuantityRange = (QuantityRange)activity.serviceDetail.getRanges().get(localInteger.intValue());
      if (localQuantityRange != null)
      {
        // The range's label becomes the time slot uid and its unit the schedule time. A non-empty
        // label satisfies the time-slot check in ServiceSubmitListener.
        activity.scheduleTimeSlotUid = localQuantityRange.getLabel();
        activity.scheduleTime = localQuantityRange.getUnit();
      }
    }
  }
}
