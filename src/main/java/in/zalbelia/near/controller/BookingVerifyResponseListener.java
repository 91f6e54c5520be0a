/*
 * On success of the request it is attached to, closes the loader and saves the number, the email
 * and a UTC sign-up timestamp. It then logs the sign-up and opens the number-verification screen
 * for the current booking.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

import in.zalbelia.near.util.AppUtils;

class BookingVerifyResponseListener implements Response.Listener<JSONObject> {

    final ServiceDetailActivity activity;
    final String number;
    final String email;

    BookingVerifyResponseListener(ServiceDetailActivity activity, String number, String email) {
        this.activity = activity;
        this.number = number;
        this.email = email;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.progressDialog.dismiss();
        SharedPreferences preferences = AppUtils.getAppPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userNumber", number);
        editor.putString("userEmail", email);
        try {
            // The timestamp is formatted in UTC with no zone suffix: year-month-day, a literal T,
            // then hours:minutes:seconds. A formatting failure skips only this value.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = new Date();
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateString = inputFormat.format(date);
            editor.putString("user_signup_date", dateString);

        } catch (Exception e) {
        }
        // commit() writes synchronously, so the saved values are stored before the next screen
        // opens.
        editor.commit();
        activity.logSignup(number);
        Intent intent = new Intent(activity, BookingNumberVerifyActivity.class);
        intent.putExtra("isBookingCall", true);
        intent.putExtra("bookingID", activity.orderId);
        // The result returns to the activity's onActivityResult with request code 1234. The intent
        // carries isBookingCall and the orderId set when the booking was created.
        activity.startActivityForResult(intent, 1234);
    }
}
