/*
 * Edit text for the mobile number that keeps the cursor at or after a prefix of
 * ApiConfig.countryCodeLength characters and remembers the last cursor start that was allowed.
 */
package in.zalbelia.near.controller;

import android.content.Context;

import in.zalbelia.near.common.widget.AppEditText;
import in.zalbelia.near.config.ApiConfig;

class PhonePrefixEditText
  extends AppEditText
{
  final ServiceDetailActivity activity;
  /**
   * Starts just past the prefix, so the first rejected move lands there.
   */
  int lastValidSelection = ApiConfig.countryCodeLength;
  
  PhonePrefixEditText(ServiceDetailActivity serviceDetailActivity, Context context)
  {
    super(context);
    activity = serviceDetailActivity;
  }
  
  // keeps the cursor from moving into the country code prefix
  @Override
  protected void onSelectionChanged(int selStart, int selEnd)
  {
    if (selStart < ApiConfig.countryCodeLength)
    {
      // Only selStart is checked and selEnd is ignored; a rejected selection collapses to a single
      // cursor at lastValidSelection.
      setSelection(lastValidSelection);
      return;
    }
    lastValidSelection = selStart;
  }
}
