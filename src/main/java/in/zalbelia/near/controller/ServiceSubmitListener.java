package in.zalbelia.near.controller;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import in.zalbelia.near.common.widget.AppEditText;
import in.zalbelia.near.util.AppUtils;

/**
 * Validates the booking form, then saves the details and submits the booking; otherwise shows a
 * toast for the first failing check.
 */
class ServiceSubmitListener
  implements View.OnClickListener
{
  final ServiceDetailActivity activity;
  final AppEditText textField;
  final boolean skipProfileFields;
  
  ServiceSubmitListener(ServiceDetailActivity paramServiceDetailActivity, AppEditText paramAppEditText, boolean paramBoolean)
  {
    activity = paramServiceDetailActivity;
    textField = paramAppEditText;
    skipProfileFields = paramBoolean;
  }
  
  @Override
  public void onClick(View paramView)
  {
    int k = 0;
    String str1 = activity.addressEditText.getText().toString().trim();
    String str4 = textField.getText().toString();
    String str2;
    if (activity.nameEditText == null) {
      str2 = "";
    } else {
      str2 = activity.nameEditText.getText().toString();
    }
    String str3;
    if (activity.mobileEditText == null) {
      str3 = "";
    } else {
      str3 = activity.mobileEditText.getText().toString();
    }
    int i;
    // The name needs at least 5 characters unless profile fields are skipped. For example, "abcd"
    // (4 characters) fails.
    if (((!skipProfileFields) && (str2.length() >= 5)) || (skipProfileFields)) {
      i = 1;
    } else {
      i = 0;
    }
    int j;
    // The mobile number must be exactly 14 characters: the 4-character "+91-" prefix from
    // PhonePrefixWatcher plus 10 digits.
    if (((!skipProfileFields) && (str3.length() == 14)) || (skipProfileFields)) {
      j = 1;
    } else {
      j = 0;
    }
    int m;
    // The email is checked only when emailLayout is VISIBLE (0).
    if (activity.emailLayout.getVisibility() == 0) {
      m = 1;
    } else {
      m = 0;
    }
    int n;
    if ((m == 0) || ((m != 0) && (AppUtils.isValidEmail(str4)))) {
      n = 1;
    } else {
      n = 0;
    }
    boolean bool1;
    if ((activity.scheduleDate != null) && (!activity.scheduleDate.isEmpty())) {
      bool1 = true;
    } else {
      bool1 = false;
    }
    boolean bool2;
    // A time slot is required only while time slots are shown.
    if (((activity.timeSlotsVisible) && (activity.scheduleTimeSlotUid != null) && (!activity.scheduleTimeSlotUid.isEmpty())) || (!activity.timeSlotsVisible)) {
      bool2 = true;
    } else {
      bool2 = false;
    }
    // An address is required only for at-home service.
    if (((activity.isAtHome) && (!TextUtils.isEmpty(str1))) || (!activity.isAtHome)) {
      k = 1;
    }
    SharedPreferences.Editor localEditor;
    if ((bool1) && (bool2) && (n != 0) && (k != 0) && (i != 0) && (j != 0))
    {
      localEditor = AppUtils.getAppPreferences(activity).edit();
      if (m != 0) {
        localEditor.putString("userEmail", textField.getText().toString().trim());
      }
      localEditor.putString("userAddress", activity.addressEditText.getText().toString());
      if (!skipProfileFields)
      {
        localEditor.putString("name", str2);
        localEditor.putString("phone", str3);
      }
      // apply writes asynchronously, and submitBooking runs without waiting for it.
      localEditor.apply();
      activity.submitBooking();
      return;
    }
    // Reports one problem per click, in this order: date, time, name, mobile, email, address.
    if (TextUtils.isEmpty(activity.scheduleDate))
    {
      AppUtils.showToast(activity, "Please select your date preference");
      return;
    }
    if ((activity.timeSlotsVisible) && (TextUtils.isEmpty(activity.scheduleTimeSlotUid)))
    {
      AppUtils.showToast(activity, "Please select your time preference");
      return;
    }
    if (i == 0)
    {
      if (str2.equals(""))
      {
        AppUtils.showToast(activity, "Please enter your Full name");
        return;
      }
      if (str2.length() < 5)
      {
        AppUtils.showToast(activity, "Please enter at least 5 characters of your full name");
        return;
      }
    }
    else
    {
      // Reached only when the name check passed.
      if (j == 0)
      {
        AppUtils.showToast(activity, "Please enter 10 digit mobile number");
        return;
      }
      if (n == 0)
      {
        AppUtils.showToast(activity, "Please enter valid email address");
        return;
      }
      if ((activity.isAtHome) && (TextUtils.isEmpty(str1))) {
        AppUtils.showToast(activity, "Please enter your address");
      }
    }
  }
}
