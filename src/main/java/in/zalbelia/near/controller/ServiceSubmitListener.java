/*
 * Checks the booking form on click. When every check passes, it saves the entered contact details
 * to app preferences and calls submitBooking. Name and mobile are checked only when
 * skipProfileFields is false, email only while the email layout is visible, the time slot only
 * while time slots are visible, and the address only for at-home services. On failure it shows a
 * toast for the first problem found, in the order date, time, name, mobile, email, address.
 */
package in.zalbelia.near.controller;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import in.zalbelia.near.common.widget.AppEditText;
import in.zalbelia.near.util.AppUtils;

class ServiceSubmitListener
  implements View.OnClickListener
{
  final ServiceDetailActivity activity;
  final AppEditText emailField;
  /**
   * Set from the constructor's loggedIn argument; when true, name and mobile are neither checked
   * nor saved.
   */
  final boolean skipProfileFields;
  
  ServiceSubmitListener(ServiceDetailActivity serviceDetailActivity, AppEditText emailEditText, boolean loggedIn)
  {
    activity = serviceDetailActivity;
    emailField = emailEditText;
    skipProfileFields = loggedIn;
  }
  
  @Override
  public void onClick(View view)
  {
    boolean addressValid = false;
    // The address is trimmed for the check, so an address of only spaces counts as empty, but the
    // untrimmed text is what gets saved.
    String address = activity.addressEditText.getText().toString().trim();
    // The email is checked untrimmed but saved trimmed.
    String email = emailField.getText().toString();
    String fullName;
    // The name and mobile fields may be null; a missing field reads as empty and fails its check
    // unless skipProfileFields is set.
    if (activity.nameEditText == null) {
      fullName = "";
    } else {
      fullName = activity.nameEditText.getText().toString();
    }
    String mobile;
    if (activity.mobileEditText == null) {
      mobile = "";
    } else {
      mobile = activity.mobileEditText.getText().toString();
    }
    boolean nameValid;
    if (((!skipProfileFields) && (fullName.length() >= 5)) || (skipProfileFields)) {
      nameValid = true;
    } else {
      nameValid = false;
    }
    boolean mobileValid;
    // The whole field text, prefix included, must be exactly 14 characters long, and a longer or
    // shorter entry fails; the toast describes this as a 10 digit mobile number.
    if (((!skipProfileFields) && (mobile.length() == 14)) || (skipProfileFields)) {
      mobileValid = true;
    } else {
      mobileValid = false;
    }
    boolean emailShown;
    if (activity.emailLayout.getVisibility() == View.VISIBLE) {
      emailShown = true;
    } else {
      emailShown = false;
    }
    boolean emailValid;
    if ((!emailShown) || ((emailShown) && (AppUtils.isValidEmail(email)))) {
      emailValid = true;
    } else {
      emailValid = false;
    }
    boolean dateChosen;
    if ((activity.scheduleDate != null) && (!activity.scheduleDate.isEmpty())) {
      dateChosen = true;
    } else {
      dateChosen = false;
    }
    boolean timeChosen;
    // When time slots are hidden, no slot is needed; otherwise scheduleTimeSlotUid, which
    // AttributeCheckedListener sets from the chosen range label, must be non-empty.
    if (((activity.timeSlotsVisible) && (activity.scheduleTimeSlotUid != null) && (!activity.scheduleTimeSlotUid.isEmpty())) || (!activity.timeSlotsVisible)) {
      timeChosen = true;
    } else {
      timeChosen = false;
    }
    if (((activity.isAtHome) && (!TextUtils.isEmpty(address))) || (!activity.isAtHome)) {
      addressValid = true;
    }
    SharedPreferences.Editor editor;
    if ((dateChosen) && (timeChosen) && (emailValid) && (addressValid) && (nameValid) && (mobileValid))
    {
      editor = AppUtils.getAppPreferences(activity).edit();
      if (emailShown) {
        editor.putString("userEmail", emailField.getText().toString().trim());
      }
      editor.putString("userAddress", activity.addressEditText.getText().toString());
      if (!skipProfileFields)
      {
        editor.putString("name", fullName);
        editor.putString("phone", mobile);
      }
      // apply writes asynchronously, and submitBooking runs right away without waiting for the
      // write to finish.
      editor.apply();
      activity.submitBooking();
      return;
    }
    // The failure messages follow a fixed priority, so only the first problem is reported on each
    // click.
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
    // Every invalid name gets a toast here, and mobile, email and address are reported only after
    // the name passes.
    if (!nameValid)
    {
      if (fullName.equals(""))
      {
        AppUtils.showToast(activity, "Please enter your Full name");
        return;
      }
      if (fullName.length() < 5)
      {
        AppUtils.showToast(activity, "Please enter at least 5 characters of your full name");
        return;
      }
    }
    else
    {
      if (!mobileValid)
      {
        AppUtils.showToast(activity, "Please enter 10 digit mobile number");
        return;
      }
      if (!emailValid)
      {
        AppUtils.showToast(activity, "Please enter valid email address");
        return;
      }
      if ((activity.isAtHome) && (TextUtils.isEmpty(address))) {
        AppUtils.showToast(activity, "Please enter your address");
      }
    }
  }
}
