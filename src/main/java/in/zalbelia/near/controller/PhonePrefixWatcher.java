/*
 * Text watcher that restores the country code prefix whenever the activity's mobile field becomes
 * shorter than ApiConfig.countryCodeLength, then places the cursor just after the prefix.
 */
package in.zalbelia.near.controller;

import android.text.Editable;
import android.text.TextWatcher;

import in.zalbelia.near.config.ApiConfig;

class PhonePrefixWatcher
  implements TextWatcher
{
  final ServiceDetailActivity activity;
  
  PhonePrefixWatcher(ServiceDetailActivity serviceDetailActivity)
  {
    activity = serviceDetailActivity;
  }
  
  @Override
  public void afterTextChanged(Editable editable) {}
  
  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count)
  {
    // Reads the activity's mobile field, not the charSequence argument.
    if (activity.mobileEditText.getText().toString().length() < ApiConfig.countryCodeLength)
    {
      // Replaces the whole remaining text, not only the missing prefix characters.
      activity.mobileEditText.setText("+91-");
      activity.mobileEditText.setSelection(ApiConfig.countryCodeLength);
    }
  }
}
