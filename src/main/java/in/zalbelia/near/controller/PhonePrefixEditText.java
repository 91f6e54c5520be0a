package in.zalbelia.near.controller;

import android.content.Context;

import in.zalbelia.near.common.widget.AppEditText;
import in.zalbelia.near.config.ApiConfig;

class PhonePrefixEditText
  extends AppEditText
{
  final ServiceDetailActivity activity;
  /**
   * Starts just past the country code prefix.
   */
  int lastValidSelection = ApiConfig.countryCodeLength;
  
  PhonePrefixEditText(ServiceDetailActivity paramServiceDetailActivity, Context paramContext)
  {
    super(paramContext);
    activity = paramServiceDetailActivity;
  }
  
  // keeps the cursor from moving into the country code prefix
  @Override
  protected void onSelectionChanged(int paramInt1, int paramInt2)
  {
    if (paramInt1 < ApiConfig.countryCodeLength)
    {
      // Moves a cursor placed inside the prefix back to the last valid position. setSelection
      // re-enters this method with a valid value.
      setSelection(lastValidSelection);
      return;
    }
    lastValidSelection = paramInt1;
  }
}
