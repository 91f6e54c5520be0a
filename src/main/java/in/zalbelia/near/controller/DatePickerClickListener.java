/*
 * Each click creates a new ServiceDateDialogFragment bound to the activity and shows it through
 * the activity's fragment manager under the tag serviceDatePicker.
 */
package in.zalbelia.near.controller;

import android.view.View;

class DatePickerClickListener
  implements View.OnClickListener
{
  final ServiceDetailActivity activity;
  
  DatePickerClickListener(ServiceDetailActivity serviceDetailActivity)
  {
    activity = serviceDetailActivity;
  }
  
  @Override
  public void onClick(View view)
  {
    new ServiceDateDialogFragment(activity).show(activity.getFragmentManager(), "serviceDatePicker");
  }
}
