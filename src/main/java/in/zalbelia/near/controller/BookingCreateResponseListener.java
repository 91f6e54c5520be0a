/*
 * Handles a created booking by storing the returned bookingUid as the order id. A logged-in user's
 * booking is then completed, while a guest is registered with the name, email and phone captured
 * at booking time.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.zalbelia.near.util.AppUtils;

class BookingCreateResponseListener implements Response.Listener<JSONObject> {

    final ServiceDetailActivity activity;
    final String fullName;
    final String email;
    final String phone;

    BookingCreateResponseListener(ServiceDetailActivity activity, String fullName, String email, String phone) {
        this.activity = activity;
        this.fullName = fullName;
        this.email = email;
        this.phone = phone;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // If bookingUid is missing, orderId keeps its previous value and the flow still
            // continues.
            activity.orderId = jsonObject.getString("bookingUid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppUtils.isLoggedIn(activity)) {
            activity.onBookingSuccess();
        } else {
            String firstName;
            String lastName;

            // The name is split at the first space. "A B C" gives first "A", and last "B C".
            int spaceIndex = fullName.indexOf(" ");

            if (spaceIndex != -1) {
                firstName = fullName.substring(0, spaceIndex).trim();
                // The substring keeps the leading space, which trim removes. A name that starts
                // with a space, such as " Ann", gives an empty first name and the last name "Ann".
                lastName = fullName.substring(spaceIndex, fullName.length()).trim();
            } else {
                firstName = fullName;
                lastName = "";
            }

            activity.registerUser(firstName, lastName, email, phone);
        }
    }
}
