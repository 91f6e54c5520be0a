package in.zalbelia.near.controller;

import android.text.Editable;
import android.text.TextWatcher;

import in.zalbelia.near.config.ApiConfig;

class PhonePrefixWatcher
  implements TextWatcher
{
  final ServiceDetailActivity activity;
  
  PhonePrefixWatcher(ServiceDetailActivity paramServiceDetailActivity)
  {
    activity = paramServiceDetailActivity;
  }
  
  @Override
  public void afterTextChanged(Editable paramEditable) {}
  
  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // When text is deleted into the prefix, the whole field is rewritten to "+91-", dropping any
    // digits typed, and the cursor is placed at countryCodeLength.
    if (activity.mobileEditText.getText().toString().length() < ApiConfig.countryCodeLength)
    {
      activity.mobileEditText.setText("+91-");
      activity.mobileEditText.setSelection(ApiConfig.countryCodeLength);
    }
  }
}
