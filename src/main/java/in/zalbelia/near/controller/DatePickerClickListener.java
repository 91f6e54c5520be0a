package in.zalbelia.near.controller;

import android.view.View;

/**
 * Uses the platform fragment manager; each click shows a new dialog instance.
 */
class DatePickerClickListener
  implements View.OnClickListener
{
  final ServiceDetailActivity activity;
  
  DatePickerClickListener(ServiceDetailActivity paramServiceDetailActivity)
  {
    activity = paramServiceDetailActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    new ServiceDateDialogFragment(activity).show(activity.getFragmentManager(), "serviceDatePicker");
  }
}
